package com.midanor.publictransport.bean;

/**
 * The user's (or the device's) settings kept on the server.
 */
public class SettingInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        /**
         * How an arrival reminder alerts: 1 vibrate, 2 ring, 3 both.
         */
        private int remindType;

        public int getRemindType() {
            return remindType;
        }
    }
}
