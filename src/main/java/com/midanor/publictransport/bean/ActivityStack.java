/*
 * Declares three named constants that the shown code gives no behavior beyond their order and
 * names.
 */
package com.midanor.publictransport.bean;

public enum ActivityStack {
    APP_ACTIVITY,
    LOGIN_ACTIVITY,
    ORDER_ACTIVITY
}
