/*
 * Builds a view URI for an external map app and opens it. The baidumap-scheme methods take bd09ll
 * coordinates; the amap-scheme methods expect gcj02, which convertLatLng produces from bd09ll.
 * When no app handles the first URI, open() falls back to a geo: URI at the destination, and shows
 * a toast when nothing handles that either. Names and addresses are URI-encoded, and null is sent
 * as empty.
 */
package com.garvizo.qysmartcity.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用外部地图应用导航：百度地图用百度坐标(bd09ll)，高德地图用国测局坐标(gcj02，先经convertLatLng转换)。
 * 对应应用未安装时改用通用的geo:地址，仍无应用可打开时提示。
 * mode：0 驾车，1 公交，2 步行
 */
public class RouteNavigator {

	/**
	 * Indexed by mode; modeIndex keeps the index within 0–2.
	 */
	private static final String[] BAIDU_MODES = { "driving", "transit", "walking" };

	/**
	 * 百度地图：从起点到终点的路线
	 */
	public static void navigate(Activity activity, double fromLat, double fromLng, String fromName,
			double toLat, double toLng, String toName, int mode) {
		// Example: mode 1 gives "&mode=transit", while mode 7 falls back to index 0, which is
		// "driving".
		String uri = "baidumap://map/direction?origin=latlng:" + fromLat + "," + fromLng + "|name:" + encode(fromName)
				+ "&destination=latlng:" + toLat + "," + toLng + "|name:" + encode(toName)
				+ "&mode=" + BAIDU_MODES[modeIndex(mode)] + "&coord_type=bd09ll";
		open(activity, uri, toLat, toLng, toName);
	}

	/**
	 * 百度地图：只标出目的地（没有定位到自己时）
	 */
	public static void navigateToAddress(Activity activity, double lat, double lng, String name, String address) {
		String uri = "baidumap://map/marker?location=" + lat + "," + lng + "&title=" + encode(name)
				+ "&content=" + encode(address) + "&coord_type=bd09ll";
		open(activity, uri, lat, lng, name);
	}

	/**
	 * 高德地图：从起点到终点的路线（坐标为gcj02）
	 */
	public static void navigateTransit(Activity activity, double fromLat, double fromLng, String fromName,
			double toLat, double toLng, String toName, int mode) {
		// The t parameter gets the same clamped index, so mode 3 is sent as t=0.
		String uri = "amapuri://route/plan/?slat=" + fromLat + "&slon=" + fromLng + "&sname=" + encode(fromName)
				+ "&dlat=" + toLat + "&dlon=" + toLng + "&dname=" + encode(toName) + "&dev=0&t=" + modeIndex(mode);
		open(activity, uri, toLat, toLng, toName);
	}

	/**
	 * 高德地图：只标出目的地（坐标为gcj02）
	 */
	public static void navigateToLocation(Activity activity, double lat, double lng, String name) {
		String uri = "androidamap://viewMap?sourceApplication=qysmartcity&poiname=" + encode(name)
				+ "&lat=" + lat + "&lon=" + lng + "&dev=0";
		open(activity, uri, lat, lng, name);
	}

	/**
	 * 百度坐标(bd09ll)转为国测局坐标(gcj02)，结果的键为"latitude"和"longitude"
	 */
	public static Map<String, Double> convertLatLng(double lat, double lng) {
		// Works in a shifted polar form: subtract the fixed offsets, compute radius z and angle
		// theta with small sine and cosine corrections, then project back to latitude and
		// longitude.
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = lng - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		// Each call returns a new map whose keys are exactly "latitude" and "longitude".
		Map<String, Double> result = new HashMap<String, Double>();
		result.put("latitude", z * Math.sin(theta));
		result.put("longitude", z * Math.cos(theta));
		return result;
	}

	private static int modeIndex(int mode) {
		return mode >= 0 && mode < BAIDU_MODES.length ? mode : 0;
	}

	private static String encode(String text) {
		// null becomes "" so that no "null" text reaches the URI.
		return text == null ? "" : Uri.encode(text);
	}

	private static void open(Activity activity, String uri, double lat, double lng, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// resolveActivity returns null when no installed app handles the intent; startActivity
		// would then throw ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			// 没有装对应的地图应用，交给任意能打开geo:的应用
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng
					+ "(" + encode(name) + ")"));
			// The fallback only marks the destination, as geo:lat,lng?q=lat,lng(name); the start
			// point and the mode are lost.
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				Toast.makeText(activity, "未检测到地图应用，无法导航", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		activity.startActivity(intent);
	}
}
