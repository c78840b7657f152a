package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's walk of a bus plan: distance (metres), duration (seconds) and
 * its walk steps (one straight step from the stand-in server).
 */
public class RouteBusWalkItem {

    private final float distance;
    private final long duration;
    private final List<WalkStep> steps;

    RouteBusWalkItem(float distance, long duration, List<WalkStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
