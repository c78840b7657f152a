package com.midanor.publictransport.bean;

/**
 * A line's timetable: the departures as a comma list, and a free-text description.
 */
public class TimetableInfo {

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
        private String timetable;//发车时刻
        private String schedDescription;//时刻说明

        public String getTimetable() {
            return timetable;
        }

        public String getSchedDescription() {
            return schedDescription;
        }
    }
}
