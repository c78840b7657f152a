package com.midanor.publictransport.bean;

/**
 * Answer of carboncoin/getTaskCompleteInfo: the oldest finished task whose reward the user has not
 * seen yet; item is null when there is none.
 */
public class CarbonTaskCompleteInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        /**
         * The id that carboncoin/readCompleteTaskInfo confirms.
         */
        private int id;
        private String desc;
        private int carbonCoinCount;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public int getCarbonCoinCount() {
            return carbonCoinCount;
        }
    }
}
