/*
 * Holds a latitude and longitude as a Parcelable, so a found place can be handed over in an Intent
 * or Bundle. Both values are set in a constructor, and no setter changes them afterwards.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A searched place that the map page centres on.
 */
public class SearchLocationInfo implements Parcelable {
    private double lat;//纬度
    private double lng;//经度

    public SearchLocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude goes first and the Parcel constructor reads it first. Swapping either order
        // would exchange the two doubles without any error.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    protected SearchLocationInfo(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Creator<SearchLocationInfo> CREATOR = new Creator<SearchLocationInfo>() {
        @Override
        public SearchLocationInfo createFromParcel(Parcel source) {
            return new SearchLocationInfo(source);
        }

        @Override
        public SearchLocationInfo[] newArray(int size) {
            return new SearchLocationInfo[size];
        }
    };
}
