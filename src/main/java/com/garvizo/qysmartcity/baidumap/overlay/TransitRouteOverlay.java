/*
 * Gives MapOverlay the transit route's points and a line colour of its own. Until setData is given
 * a route, getRoutePoints returns null and addToMap draws nothing.
 */
package com.garvizo.qysmartcity.baidumap.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线覆盖物：起点、各段入口、终点连成折线
 */
public class TransitRouteOverlay extends MapOverlay {

	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	protected List<LatLng> getRoutePoints() {
		if (routeLine == null) {
			return null;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(routeLine.getStarting().getLocation());
		// Each transit step adds only its entrance, so a route with 2 steps yields 4 points:
		// start, 2 entrances and terminal.
		for (Object step : routeLine.getAllStep()) {
			points.add(((TransitRouteLine.TransitStep) step).getEntrance().getLocation());
		}
		points.add(routeLine.getTerminal().getLocation());
		return points;
	}

	@Override
	protected int getLineColor() {
		// This ARGB colour distinguishes transit lines from the driving and walking overlays.
		return 0xCC22A350;
	}
}
