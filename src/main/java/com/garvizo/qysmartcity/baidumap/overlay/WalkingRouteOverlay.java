/*
 * Gives MapOverlay the walking route's points and its own line colour. setData has to come before
 * addToMap, since a null route makes getRoutePoints return null.
 */
package com.garvizo.qysmartcity.baidumap.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：起点、各段入口、终点连成折线
 */
public class WalkingRouteOverlay extends MapOverlay {

	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	protected List<LatLng> getRoutePoints() {
		if (routeLine == null) {
			return null;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(routeLine.getStarting().getLocation());
		// Steps are iterated as Object and cast. Each contributes its entrance, so 4 steps become
		// 6 points including start and terminal.
		for (Object step : routeLine.getAllStep()) {
			points.add(((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation());
		}
		points.add(routeLine.getTerminal().getLocation());
		return points;
	}

	@Override
	protected int getLineColor() {
		// This ARGB colour is used only for walking polylines.
		return 0xCCF08519;
	}
}
