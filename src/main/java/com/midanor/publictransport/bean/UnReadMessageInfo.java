package com.midanor.publictransport.bean;

/**
 * Answer of user/message/getUserUnreadMessage, as far as the home page reads it: whether any
 * message is unread.
 */
public class UnReadMessageInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private boolean hasUnread;

        public boolean isHasUnread() {
            return hasUnread;
        }
    }
}
