package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's bus plan: its fare (yuan), duration (seconds, waits
 * included), walking distance (metres) and steps.
 */
public class BusPath {

    private final float cost;
    private final long duration;
    private final float walkDistance;
    private final List<BusStep> steps;

    BusPath(float cost, long duration, float walkDistance, List<BusStep> steps) {
        this.cost = cost;
        this.duration = duration;
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    public float getCost() {
        return cost;
    }

    public long getDuration() {
        return duration;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
