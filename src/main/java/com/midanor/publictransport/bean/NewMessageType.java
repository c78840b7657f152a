/*
 * Four message category codes stored as strings "1" to "4". Because they are strings, code
 * comparing a received category to these constants should use equals rather than ==.
 */
package com.midanor.publictransport.bean;

public interface NewMessageType {
    String USER_MESSAGE = "4";
    String ACTIVITY_MESSAGE = "3";
    String LINE_MESSAGE = "2";
    String SYSTEM_MESSAGE = "1";
}
