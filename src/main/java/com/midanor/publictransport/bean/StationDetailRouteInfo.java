/*
 * Lets a map of query parameters for the station detail page travel in an Intent or Bundle as a
 * Parcelable; the whole map is written and read back as one Serializable value.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Carries the station detail query (stopId, amapStopId, or stopName with routeId) to the station
 * detail page.
 */
public class StationDetailRouteInfo implements Parcelable {
    private HashMap<String, String> map;//查询参数

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public StationDetailRouteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The map is the only value written, so the constructor below must read exactly one
        // Serializable to stay in step; a null map is written and read back as null.
        dest.writeSerializable(this.map);
    }

    @SuppressWarnings("unchecked")
    protected StationDetailRouteInfo(Parcel in) {
        // The cast is unchecked because readSerializable returns a plain Serializable; it holds
        // only while writeToParcel writes nothing but this HashMap of strings.
        this.map = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<StationDetailRouteInfo> CREATOR = new Creator<StationDetailRouteInfo>() {
        @Override
        public StationDetailRouteInfo createFromParcel(Parcel source) {
            return new StationDetailRouteInfo(source);
        }

        @Override
        public StationDetailRouteInfo[] newArray(int size) {
            return new StationDetailRouteInfo[size];
        }
    };
}
