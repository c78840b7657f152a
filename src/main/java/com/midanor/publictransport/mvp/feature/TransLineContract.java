/*
 * Lets the plan's map screen receive the device position from its presenter.
 */
package com.midanor.publictransport.mvp.feature;

import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * One bus plan on the map.
 */
public interface TransLineContract {

    interface TransLineView extends BaseView {

        void showLocation(LocationInfo apply);
    }
}
