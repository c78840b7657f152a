package com.midanor.publictransport.bean;

/**
 * Answer of app/getStartPage: the start page (advert) shown after the splash, or no item when
 * there is none.
 */
public class StartPageInfo {

    /**
     * item : {"id":"1","type":1,"imageUrl":"...","h5Url":"...","showTime":3,"showAdTip":true}
     */

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String id;
        /**
         * 1 image, 2 gif.
         */
        private int type;
        private String imageUrl;
        /**
         * Page opened when the advert is tapped; may be empty.
         */
        private String h5Url;
        /**
         * Seconds the advert stays.
         */
        private int showTime;
        /**
         * Whether the "advert" mark is shown on it.
         */
        private boolean showAdTip;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getShowTime() {
            return showTime;
        }

        public boolean isShowAdTip() {
            return showAdTip;
        }
    }
}
