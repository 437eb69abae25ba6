/*
 * Holds one route-planning result for display: the Baidu map RouteLine, its length and time, the
 * stop names along it, and a plan label. All fields are set through setters.
 */
package com.garvizo.qysmartcity.domain;

import com.baidu.mapapi.search.core.RouteLine;
import java.util.List;

/**
 * 一条路线规划结果
 */
public class RoutePlanLineModel {
    private RouteLine routeLine;	//路线
    /**
     * Distance and duration have setters but no getters, so they can't be read back through this
     * class. Distance is in meters and duration in seconds, so 2500 and 1800 mean 2.5 km and 30
     * minutes.
     */
    private int distance;	//距离（米）
    private int duration;	//用时（秒）
    /**
     * The names are kept in route order as given; the list reference is stored, not copied.
     */
    private List<String> nodeTitleList;	//途经站点名称
    private String planName;	//方案名称

    public RouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getNodeTitleList() {
        return nodeTitleList;
    }

    public void setNodeTitleList(List<String> nodeTitleList) {
        this.nodeTitleList = nodeTitleList;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
