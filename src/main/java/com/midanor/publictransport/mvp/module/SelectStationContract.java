package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The station choice of the error reports and its presenter.
 */
public interface SelectStationContract {

    interface SelectStationView extends BaseView {
        /**
         * The other direction of the line, with its stops.
         */
        void onRoutesLoaded(BuslineDetailInfo.ItemsBean.RoutesBean route);

        void showLoading(boolean active);
    }
}
