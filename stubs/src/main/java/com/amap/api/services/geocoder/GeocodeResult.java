package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's forward-geocoding result. The app only reverse-geocodes, so
 * no such result is ever made.
 */
public class GeocodeResult {
}
