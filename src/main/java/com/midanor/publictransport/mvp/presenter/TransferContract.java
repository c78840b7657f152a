package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * The trip planner tab: the user's common places, the planned trips and the device's position.
 */
public interface TransferContract {

    interface TransferView extends BaseView {

        void onCommonPositionsLoaded(ArrayList<CommonPositionInfo.ItemsBean> itemsBeans);

        void onHistoryLoaded(ArrayList<HistoryInfo.ItemsBean> itemsBeans);

        void setLoading(boolean isloading);

        /**
         * The device's position, known already.
         */
        void onLocationUpdated(LocationInfo result);

        /**
         * No position is known yet: the view locates.
         */
        void startLocating();

        void onLocationFailed();
    }
}
