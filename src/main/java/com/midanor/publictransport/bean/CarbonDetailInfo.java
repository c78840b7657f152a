package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of carboncoin/getCarbonCoinBill: one page of the carbon coin records, newest first.
 */
public class CarbonDetailInfo {

    /**
     * total : 12
     * items : [{"id":1,"title":"每日签到","carbonCoinCount":5,"balance":25,"createTime":1552000000000}]
     */

    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private int id;
        private String title;
        /**
         * Positive for coins earned, negative for coins spent.
         */
        private int carbonCoinCount;
        private int balance;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCarbonCoinCount() {
            return carbonCoinCount;
        }

        public int getBalance() {
            return balance;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
