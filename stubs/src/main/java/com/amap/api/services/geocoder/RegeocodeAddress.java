package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's address of a point: its formatted address (empty outside
 * the stand-in server's city).
 */
public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
