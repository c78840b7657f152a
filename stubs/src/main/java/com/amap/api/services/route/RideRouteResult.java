package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's ride route result. The app plans bus routes only, so no such
 * result is ever made.
 */
public class RideRouteResult {
}
