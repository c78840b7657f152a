package com.midanor.publictransport.bean;

/**
 * Answer to adding an arrival reminder: its id and how many stops ahead it fires.
 */
public class AlertInfo {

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
        private int id;//提醒id
        private int preCount;//提前站数
        private String routeId;//线路id
        private String stopId;//站点id

        public int getId() {
            return id;
        }

        public int getPreCount() {
            return preCount;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getStopId() {
            return stopId;
        }
    }
}
