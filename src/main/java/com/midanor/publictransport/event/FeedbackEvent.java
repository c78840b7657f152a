package com.midanor.publictransport.event;

/**
 * Posted by the main page when the feedback red point changed (the "feedback" setting).
 */
public class FeedbackEvent {
}
