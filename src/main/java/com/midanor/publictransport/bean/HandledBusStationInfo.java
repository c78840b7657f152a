/*
 * Groups what is shown for one station: its name, whether it is a favourite, a favourite id and a
 * list of route entries. Nothing here ties the id to the flag, so callers keep them consistent.
 */
package com.midanor.publictransport.bean;

import java.util.ArrayList;

public class HandledBusStationInfo {
    /**
     * Defaults to 0 until set.
     */
    private int favouritId;
    private boolean isFavourit;
    private String stationName;
    /**
     * Route entries whose equality depends on title alone, so two entries with the same title
     * count as duplicates in contains or remove.
     */
    private ArrayList<BusStationSimpleInfo> busStationSimpleInfo;

    public int getFavouritId() {
        return favouritId;
    }

    public void setFavouritId(int favouritId) {
        this.favouritId = favouritId;
    }

    public boolean isFavourit() {
        return isFavourit;
    }

    public void setFavourit(boolean favourit) {
        isFavourit = favourit;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public ArrayList<BusStationSimpleInfo> getBusStationSimpleInfo() {
        return busStationSimpleInfo;
    }

    public void setBusStationSimpleInfo(ArrayList<BusStationSimpleInfo> busStationSimpleInfo) {
        this.busStationSimpleInfo = busStationSimpleInfo;
    }


}
