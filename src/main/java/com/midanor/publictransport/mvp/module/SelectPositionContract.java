/*
 * Callbacks the map picker screen uses to show a found location, or to show that none was found.
 */
package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Picking a place on the map.
 */
public interface SelectPositionContract {

    interface SelectPositionView extends BaseView {

        void showLocation(LocationInfo location);

        void showNoLocation();
    }
}
