package com.midanor.publictransport.event;

/**
 * The user closed the arrival reminder that is set.
 */
public class AlertRemovedEvent {
}
