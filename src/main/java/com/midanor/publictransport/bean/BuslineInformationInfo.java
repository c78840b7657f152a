package com.midanor.publictransport.bean;

/**
 * Answer of announcement/getAnnouncementById: one notice in full.
 */
public class BuslineInformationInfo {

    private InformationInfo.ItemsBean item;

    public InformationInfo.ItemsBean getItem() {
        return item;
    }
}
