package com.midanor.publictransport.bean;

/**
 * Answer of Pay/getPayUrl: the page where the user pays the fare.
 */
public class PayInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
