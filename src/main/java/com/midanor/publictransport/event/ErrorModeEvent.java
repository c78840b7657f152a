package com.midanor.publictransport.event;

/**
 * Posted sticky before a position screen opens, so that the picked place comes back as a
 * CommonPositionEvent.
 */
public class ErrorModeEvent {
}
