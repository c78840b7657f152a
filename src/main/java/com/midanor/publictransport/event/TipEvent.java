package com.midanor.publictransport.event;

/**
 * Asks the main page to show its first-use tip over the home tab.
 */
public class TipEvent {
}
