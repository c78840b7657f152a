package com.midanor.publictransport.bean;

/**
 * A line's promotion: its icon and the page it opens; item is null when the line has none.
 */
public class RouteActivityInfo {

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
        private String activityImage;//活动图标地址
        private String activityH5;//活动地址

        public String getActivityImage() {
            return activityImage;
        }

        public String getActivityH5() {
            return activityH5;
        }
    }
}
