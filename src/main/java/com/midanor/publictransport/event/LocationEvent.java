package com.midanor.publictransport.event;

/**
 * Posted by LocationService after each location fix; the position is in LocationManager.
 */
public class LocationEvent {
}
