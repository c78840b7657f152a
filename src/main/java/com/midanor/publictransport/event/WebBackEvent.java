package com.midanor.publictransport.event;

/**
 * Posted when an H5 page asks its screen to go back one page.
 */
public class WebBackEvent {
}
