package com.midanor.publictransport.event;

import com.midanor.publictransport.bean.CommonPositionInfo;

/**
 * The place picked on a position screen that was opened after an ErrorModeEvent.
 */
public class CommonPositionEvent {

    private CommonPositionInfo.ItemsBean item;

    public CommonPositionInfo.ItemsBean getItem() {
        return item;
    }

    public void setItem(CommonPositionInfo.ItemsBean item) {
        this.item = item;
    }
}
