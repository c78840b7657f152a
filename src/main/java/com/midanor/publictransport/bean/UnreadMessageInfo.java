package com.midanor.publictransport.bean;

/**
 * Answer of user/message/getUserUnreadMessage: per message type the newest title and time and
 * whether any message of it is unread.
 */
public class UnreadMessageInfo {

    private NewMessageShowInfo item;

    public NewMessageShowInfo getItem() {
        return item;
    }
}
