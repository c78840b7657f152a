package com.midanor.publictransport.bean;

/**
 * The newest announcement about a line; item is null when there is none.
 */
public class BuslineNoticeInfo {

    private int result;//状态码
    private String message;//错误提示
    private ItemBean item;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        private int id;//通知id
        private int announceId;//公告id
        private String title;//标题

        public int getId() {
            return id;
        }

        public int getAnnounceId() {
            return announceId;
        }

        public String getTitle() {
            return title;
        }
    }
}
