/*
 * Holds what the message overview shows for four categories: user, activity, line and system. Each
 * category has a title string, a long timestamp and a flag that says whether to show a dot. These
 * are plain fields with no logic, so every title is null, every time is 0 and every flag is false
 * until the setters are called.
 */
package com.midanor.publictransport.bean;

public class NewMessageShowInfo {
    private String userTitle;
    private String activityTitle;
    private String lineTitle;
    private String systemTitle;
    /**
     * Four long times, one per category; nothing here fixes their unit, and each is 0 until set.
     */
    private long userTime;
    private long activityTime;
    private long lineTime;
    private long systemTime;
    /**
     * One dot flag per category, each independent of that category's title and time.
     */
    private boolean isShowUserPoint;
    private boolean isShowActivityPoint;
    /**
     * Read by isShowLinePint and written by setShowLinePint; the accessors keep the field's
     * spelling.
     */
    private boolean isShowLinePint;
    private boolean isShowSystemPoint;

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public String getSystemTitle() {
        return systemTitle;
    }

    public void setSystemTitle(String systemTitle) {
        this.systemTitle = systemTitle;
    }

    public long getUserTime() {
        return userTime;
    }

    public void setUserTime(long userTime) {
        this.userTime = userTime;
    }

    public long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public long getLineTime() {
        return lineTime;
    }

    public void setLineTime(long lineTime) {
        this.lineTime = lineTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isShowUserPoint() {
        return isShowUserPoint;
    }

    public void setShowUserPoint(boolean showUserPoint) {
        isShowUserPoint = showUserPoint;
    }

    public boolean isShowActivityPoint() {
        return isShowActivityPoint;
    }

    public void setShowActivityPoint(boolean showActivityPoint) {
        isShowActivityPoint = showActivityPoint;
    }

    public boolean isShowLinePint() {
        return isShowLinePint;
    }

    public void setShowLinePint(boolean showLinePint) {
        isShowLinePint = showLinePint;
    }

    public boolean isShowSystemPoint() {
        return isShowSystemPoint;
    }

    public void setShowSystemPoint(boolean showSystemPoint) {
        isShowSystemPoint = showSystemPoint;
    }

}
