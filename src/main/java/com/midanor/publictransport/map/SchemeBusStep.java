package com.midanor.publictransport.map;

import com.amap.api.services.route.BusStep;

/**
 * One row of a bus plan's step list: a copy of a plan step marked with what the row shows (the
 * start, a walk, a ride by bus, railway or taxi, the arrival walk, or the end).
 */
public class SchemeBusStep extends BusStep {

    private boolean start;
    private boolean end;
    private boolean walk;
    private boolean bus;
    private boolean railway;
    private boolean taxi;
    private boolean arrive;
    /**
     * A walk of (almost) no distance: the ride starts where the last one ended.
     */
    private boolean sameStaion;

    /**
     * step may be null for the start, end and arrival rows.
     */
    public SchemeBusStep(BusStep step) {
        if (step != null) {
            setBusLines(step.getBusLines());
            setWalk(step.getWalk());
            setRailway(step.getRailway());
            setTaxi(step.getTaxi());
            setEntrance(step.getEntrance());
            setExit(step.getExit());
        }
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isWalk() {
        return walk;
    }

    public void setWalk(boolean walk) {
        this.walk = walk;
    }

    public boolean isBus() {
        return bus;
    }

    public void setBus(boolean bus) {
        this.bus = bus;
    }

    public boolean isRailway() {
        return railway;
    }

    public void setRailway(boolean railway) {
        this.railway = railway;
    }

    public boolean isTaxi() {
        return taxi;
    }

    public void setTaxi(boolean taxi) {
        this.taxi = taxi;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public boolean isSameStaion() {
        return sameStaion;
    }

    public void setSameStaion(boolean sameStaion) {
        this.sameStaion = sameStaion;
    }
}
