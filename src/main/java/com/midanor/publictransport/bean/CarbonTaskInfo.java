package com.midanor.publictransport.bean;

import java.util.ArrayList;

/**
 * Answer of carboncoin/getTasks: every carbon task with the user's state of it.
 */
public class CarbonTaskInfo {

    /**
     * items : [{"taskId":4,"desc":"分享应用","carbonCoinCount":5,"completed":false}]
     */

    private ArrayList<ItemsBean> items;

    public ArrayList<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        /**
         * 1 to 5, as in CarbonTaskType.
         */
        private int taskId;
        private String desc;
        private int carbonCoinCount;
        private boolean completed;

        public int getTaskId() {
            return taskId;
        }

        public String getDesc() {
            return desc;
        }

        public int getCarbonCoinCount() {
            return carbonCoinCount;
        }

        public boolean isCompleted() {
            return completed;
        }
    }
}
