package com.midanor.publictransport.event;

/**
 * Posted by the home page after it has shown new nearby stops.
 */
public class HomeDataRefreshEvent {
}
