package com.midanor.publictransport.event;

/**
 * Posted when the share board is to close.
 */
public class ShareDismissEvent {
}
