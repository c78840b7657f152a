/*
 * Tracks one moving vehicle on the map: its id, its latitude and longitude, its SmoothMoveMarker
 * and a needDelete flag. Equality and hashing use only busId, so a collection can find an existing
 * marker by id after the vehicle's position has changed.
 */
package com.midanor.publictransport.bean;

import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

/**
 * 电子站牌班次车辆标记
 */
public class CbMarker {
    private String busId;
    private double lat;
    private double lng;
    private SmoothMoveMarker marker;
    /**
     * Plain flag with no logic in this class; it is set and read only through its accessors.
     */
    private boolean needDelete;

    public boolean isNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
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

    /**
     * Returns the marker field under the name SmoothMoveMarker. It is null until the setter is
     * called.
     */
    public SmoothMoveMarker getSmoothMoveMarker() {
        return marker;
    }

    public void setSmoothMoveMarker(SmoothMoveMarker marker) {
        this.marker = marker;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CbMarker)) {
            return false;
        }

        CbMarker cbMarker = (CbMarker) o;

        // Compares ids in a null-safe way: two markers with null ids are equal, and a null id
        // never equals a non-null one. Coordinates, the marker and the flag are ignored.
        return busId != null ? busId.equals(cbMarker.busId) : cbMarker.busId == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This matches equals, which treats all null-id markers as one.
        return busId != null ? busId.hashCode() : 0;
    }
}
