/*
 * Gives MapOverlay the driving route's points and line colour, and MapOverlay draws them. setData
 * must be called before addToMap; otherwise getRoutePoints returns null and nothing is drawn.
 */
package com.garvizo.qysmartcity.baidumap.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物：起点、各段入口、终点连成折线
 */
public class DrivingRouteOverlay extends MapOverlay {

	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	protected List<LatLng> getRoutePoints() {
		if (routeLine == null) {
			return null;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(routeLine.getStarting().getLocation());
		// Only each step's entrance is added, so a route with 3 steps gives 5 points: start, 3
		// entrances and terminal.
		for (Object step : routeLine.getAllStep()) {
			points.add(((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation());
		}
		points.add(routeLine.getTerminal().getLocation());
		return points;
	}

	@Override
	protected int getLineColor() {
		// This ARGB value is passed straight to the polyline.
		return 0xCC3A7BDB;
	}
}
