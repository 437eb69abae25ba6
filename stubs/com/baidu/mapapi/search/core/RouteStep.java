// Stand-in for the Baidu map SDK (com.baidu.mapapi) RouteStep: one step of a route line, from its entrance.
package com.baidu.mapapi.search.core;

public class RouteStep {

    private final RouteNode entrance;
    private final String instructions;
    private final int distance;
    private final int duration;

    protected RouteStep(RouteNode entrance, String instructions, int distance, int duration) {
        this.entrance = entrance;
        this.instructions = instructions;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public String getInstructions() {
        return instructions;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
