/*
 * Carries four string fields for a bus line as a Parcelable, so it can travel in an Intent or
 * Bundle between Android components. writeToParcel and the protected constructor are mirror
 * images, and the static CREATOR ties them together for the framework.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuslineDetailRouterInfo implements Parcelable {
    private String action;
    private String buslineId;
    private String buslineOpId;
    private String buslineName;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBuslineId() {
        return buslineId;
    }

    public void setBuslineId(String buslineId) {
        this.buslineId = buslineId;
    }

    public String getBuslineOpId() {
        return buslineOpId;
    }

    public void setBuslineOpId(String buslineOpId) {
        this.buslineOpId = buslineOpId;
    }

    public String getBuslineName() {
        return buslineName;
    }

    public void setBuslineName(String buslineName) {
        this.buslineName = buslineName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the fields in a fixed order: action, id, OpId, name. The Parcel constructor reads
     * them back in exactly that order, so adding or reordering a field must change both methods
     * together, or every later field is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.buslineId);
        dest.writeString(this.buslineOpId);
        dest.writeString(this.buslineName);
    }

    public BuslineDetailRouterInfo() {
    }

    /**
     * Called only through CREATOR when a Parcel is turned back into an object. Null strings
     * written earlier are read back as null.
     */
    protected BuslineDetailRouterInfo(Parcel in) {
        this.action = in.readString();
        this.buslineId = in.readString();
        this.buslineOpId = in.readString();
        this.buslineName = in.readString();
    }

    /**
     * Android looks this static field up by its name to rebuild instances. newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<BuslineDetailRouterInfo> CREATOR = new Creator<BuslineDetailRouterInfo>() {
        @Override
        public BuslineDetailRouterInfo createFromParcel(Parcel source) {
            return new BuslineDetailRouterInfo(source);
        }

        @Override
        public BuslineDetailRouterInfo[] newArray(int size) {
            return new BuslineDetailRouterInfo[size];
        }
    };
}
