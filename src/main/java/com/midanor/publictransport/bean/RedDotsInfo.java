package com.midanor.publictransport.bean;

/**
 * Answer of app/getRedDots: which red points the app shows.
 */
public class RedDotsInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        /**
         * The user has feedback with an unread reply.
         */
        private boolean feedback;

        public boolean isFeedback() {
            return feedback;
        }
    }
}
