package com.midanor.publictransport.event;

import com.midanor.publictransport.bean.CommonPositionInfo;

/**
 * The place picked on a position screen (keyword search, the map, or the device's own position)
 * for the trip planner.
 */
public class CommonPositionEvent2 {

    private CommonPositionInfo.ItemsBean item;
    /**
     * The place is where the device is.
     */
    private boolean myLocation;

    public CommonPositionInfo.ItemsBean getItemsBean() {
        return item;
    }

    public void setItem(CommonPositionInfo.ItemsBean item) {
        this.item = item;
    }

    public boolean isCurrentPosition() {
        return myLocation;
    }

    public void setMyLocation(boolean myLocation) {
        this.myLocation = myLocation;
    }
}
