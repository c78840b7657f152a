package com.torratix.dtcommon.event;

/**
 * Posted after the chosen city code changed.
 */
public class CityChangedEvent {
}
