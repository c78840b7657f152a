package com.midanor.publictransport.bean;

/**
 * A position the app has found: the device's last fix, or a chosen place.
 */
public class LocationInfo {

    private double lat;
    private double lng;
    private String name;

    public LocationInfo() {
    }

    public LocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
