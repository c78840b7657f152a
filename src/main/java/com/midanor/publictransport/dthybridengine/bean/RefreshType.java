package com.midanor.publictransport.dthybridengine.bean;

/**
 * What the web page does when it shows again: reload after a login, go back when the login was
 * left, or nothing.
 */
public enum RefreshType {
    REFRESH_LOGIN, REFRESH_NO, REFRESH_NORMAL
}
