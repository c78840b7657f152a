/*
 * Carries what a small weather display needs: a temperature string, a drawable resource id, and
 * two flags read through isShowTvTemp and isShowIvTemp. Setters store values without checks; an
 * unset temp is null and both flags default to false.
 */
package com.midanor.publictransport.bean;

public class SimpleWeatherInfo {

    private String temp; //温度
    private int drawableId;//图片
    private boolean showTvTemp;//是否显示温度信息
    private boolean showIvTemp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isShowTvTemp() {
        return showTvTemp;
    }

    public void setShowTvTemp(boolean showTvTemp) {
        this.showTvTemp = showTvTemp;
    }

    public boolean isShowIvTemp() {
        return showIvTemp;
    }

    public void setShowIvTemp(boolean showIvTemp) {
        this.showIvTemp = showIvTemp;
    }
}
