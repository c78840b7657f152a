/*
 * Pairs one nearby-stop item with a flag marking whether that stop is a favourite, as one entry of
 * home screen data.
 */
package com.midanor.publictransport.bean;

/**
 * 首页数据实体类
 */

public class HomeInfo {
    public NearbyStopInfo.ItemsBean itemsBean;
    public boolean isFavourit;

    public HomeInfo(NearbyStopInfo.ItemsBean itemsBean, boolean isFavourit) {
        this.itemsBean = itemsBean;
        this.isFavourit = isFavourit;
    }
}
