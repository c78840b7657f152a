package com.midanor.publictransport.event;

/**
 * Posted when the signed-in user changes (login, logout, profile): screens showing the user reload.
 */
public class UserRefreshEvent {
}
