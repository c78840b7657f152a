package com.midanor.publictransport.event;

/**
 * Posted when an H5 page asks the app to start over from its home page.
 */
public class ClearCacheEvent {
}
