// Stand-in for the Baidu map SDK (com.baidu.mapapi) RoutePlanSearch. It knows no roads or lines: each search answers,
// on the main looper, one route line of one step straight from start to end, its distance computed from the two
// coordinates (haversine) and its duration from that distance at a typical speed (driving 40 km/h, transit 20 km/h,
// walking 5 km/h). A search without both points answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Collections;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (hasPoints(option.from, option.to)) {
            int distance = distance(option.from, option.to);
            RouteNode start = RouteNode.location(option.from.getLocation());
            RouteNode end = RouteNode.location(option.to.getLocation());
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(start,
                    "从起点驾车行驶" + formatDistance(distance) + "到达终点", distance, duration(distance, 40));
            result.getRouteLines().add(new DrivingRouteLine(start, end, Collections.singletonList(step)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        // Always true in this stub; the Baidu SDK returns false when the search could not be
        // started.
        return true;
    }

    /**
     * The option's city is ignored here, while the Baidu SDK looks for transit lines within that
     * city.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        if (hasPoints(option.from, option.to)) {
            int distance = distance(option.from, option.to);
            RouteNode start = RouteNode.location(option.from.getLocation());
            RouteNode end = RouteNode.location(option.to.getLocation());
            TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep(start,
                    "乘公交行驶" + formatDistance(distance) + "到达终点", distance, duration(distance, 20),
                    new VehicleInfo("公交"));
            result.getRouteLines().add(new TransitRouteLine(start, end, Collections.singletonList(step)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (hasPoints(option.from, option.to)) {
            int distance = distance(option.from, option.to);
            RouteNode start = RouteNode.location(option.from.getLocation());
            RouteNode end = RouteNode.location(option.to.getLocation());
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(start,
                    "从起点步行" + formatDistance(distance) + "到达终点", distance, duration(distance, 5));
            result.getRouteLines().add(new WalkingRouteLine(start, end, Collections.singletonList(step)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    /** No answer is delivered after destroy(). */
    public void destroy() {
        listener = null;
    }

    private static boolean hasPoints(PlanNode from, PlanNode to) {
        return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
    }

    /** Metres along the great circle between the two points. */
    private static int distance(PlanNode from, PlanNode to) {
        LatLng a = from.getLocation();
        LatLng b = to.getLocation();
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h)));
    }

    /** Seconds to cover the distance at the speed in km/h. */
    private static int duration(int distanceM, int speedKmH) {
        return (int) Math.round(distanceM * 3.6 / speedKmH);
    }

    private static String formatDistance(int distanceM) {
        if (distanceM < 1000) {
            return distanceM + "米";
        }
        return String.format(java.util.Locale.CHINA, "%.1f公里", distanceM / 1000.0);
    }
}
