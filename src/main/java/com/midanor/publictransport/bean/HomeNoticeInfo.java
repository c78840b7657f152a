package com.midanor.publictransport.bean;

/**
 * Answer of notice/getNoticeByCity: the city's newest notice, or no item when it has none.
 */
public class HomeNoticeInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
