// Stand-in for the Baidu map SDK (com.baidu.mapapi) TransitRouteLine: a public-transport route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }

    public static class TransitStep extends RouteStep {

        private final VehicleInfo vehicleInfo;

        TransitStep(RouteNode entrance, String instructions, int distance, int duration, VehicleInfo vehicleInfo) {
            super(entrance, instructions, distance, duration);
            this.vehicleInfo = vehicleInfo;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
