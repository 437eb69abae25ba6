/*
 * Base for route overlays: subclasses supply an ordered point list and a colour. addToMap turns
 * them into a polyline plus optional start and end markers on the BaiduMap. The points of the last
 * addToMap are kept for zoomToSpan, and the added overlays are kept for onMarkerClick. Both
 * therefore act on the most recent draw and need addToMap to have run first.
 */
package com.garvizo.qysmartcity.baidumap.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物基类：子类给出路线经过的点，这里画成折线并在起终点放图标，可缩放地图到整条路线
 */
public abstract class MapOverlay implements BaiduMap.OnMarkerClickListener {

	protected BaiduMap baiduMap;
	private List<Overlay> overlayList = new ArrayList<Overlay>();
	private List<LatLng> pointList = new ArrayList<LatLng>();

	public MapOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/**
	 * 路线按顺序经过的点（含起点和终点），没有数据时返回null
	 */
	protected abstract List<LatLng> getRoutePoints();

	/**
	 * 路线颜色(ARGB)
	 */
	protected abstract int getLineColor();

	/**
	 * 起点图标，子类可覆盖；为null时不画起点标记
	 */
	public BitmapDescriptor getStartIcon() {
		return null;
	}

	/**
	 * 终点图标，子类可覆盖；为null时不画终点标记
	 */
	public BitmapDescriptor getEndIcon() {
		return null;
	}

	/**
	 * 把路线加到地图上
	 */
	public void addToMap() {
		// Both lists are reset on each call, so they describe only this draw.
		overlayList.clear();
		pointList.clear();
		List<LatLng> points = getRoutePoints();
		if (points == null || points.size() == 0) {
			return;
		}
		pointList.addAll(points);
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// A single point gets no polyline, only markers if icons are provided.
		if (points.size() > 1) {
			options.add(new PolylineOptions().points(points).width(10).color(getLineColor()));
		}
		// With the default null icons, only the polyline is added.
		if (getStartIcon() != null) {
			options.add(new MarkerOptions().position(points.get(0)).icon(getStartIcon()));
		}
		if (getEndIcon() != null) {
			options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getEndIcon()));
		}
		for (OverlayOptions option : options) {
			// Each returned Overlay is kept so that onMarkerClick can recognise this route's
			// markers.
			overlayList.add(baiduMap.addOverlay(option));
		}
	}

	/**
	 * 缩放地图，使整条路线可见
	 */
	public void zoomToSpan() {
		// There is nothing to fit before addToMap has run or when the route had no points.
		if (pointList.size() == 0) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : pointList) {
			builder.include(point);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/**
	 * 点击本路线的起终点标记时消费该点击
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns true, consuming the click, only for overlays this object added; any other marker
		// returns false.
		return overlayList.contains(marker);
	}
}
