package com.midanor.publictransport.event;

/**
 * Posted by the update page when the user is done with it.
 */
public class UpdateFinishedEvent {
}
