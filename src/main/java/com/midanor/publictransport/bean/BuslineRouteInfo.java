/*
 * Carries a bus line id, a stop id, the stop's position and the line name between Android
 * components as a Parcelable. writeToParcel and the protected constructor must keep the same field
 * order, and CREATOR links them for the framework.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuslineRouteInfo implements Parcelable {
    private String buslineId;//线路ID
    private String stopId;//站点ID
    private int currentPoi;//站点position
    private String buslineName;//线路名称

    public String getBuslineId() {
        return buslineId;
    }

    public void setBuslineId(String buslineId) {
        this.buslineId = buslineId;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public int getCurrentPoi() {
        return currentPoi;
    }

    public void setCurrentPoi(int currentPoi) {
        this.currentPoi = currentPoi;
    }

    public String getBuslineName() {
        return buslineName;
    }

    public void setBuslineName(String buslineName) {
        this.buslineName = buslineName;
    }

    public BuslineRouteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is string, string, int, string. If the reader's order drifts, the int is read
     * from a string slot and every later field is corrupted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buslineId);
        dest.writeString(this.stopId);
        dest.writeInt(this.currentPoi);
        dest.writeString(this.buslineName);
    }

    /**
     * Mirrors writeToParcel step by step. currentPoi comes back as the same int, and a null string
     * field comes back as null.
     */
    protected BuslineRouteInfo(Parcel in) {
        this.buslineId = in.readString();
        this.stopId = in.readString();
        this.currentPoi = in.readInt();
        this.buslineName = in.readString();
    }

    /**
     * Android finds this creator by its field name. createFromParcel delegates to the protected
     * constructor, and newArray returns null slots.
     */
    public static final Parcelable.Creator<BuslineRouteInfo> CREATOR = new Parcelable.Creator<BuslineRouteInfo>() {
        @Override
        public BuslineRouteInfo createFromParcel(Parcel source) {
            return new BuslineRouteInfo(source);
        }

        @Override
        public BuslineRouteInfo[] newArray(int size) {
            return new BuslineRouteInfo[size];
        }
    };
}
