package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * Picking a place by keyword: the searched names, the favourites and the device's position.
 */
public interface PositionContract {

    interface PositionView extends BaseView {

        void onHistoryLoaded(ArrayList<HistoryInfo.ItemsBean> dataList);

        void onFavouritesLoaded(ArrayList<FavouritInfo.ItemsBean> dataList);

        void showLoading(boolean flag);

        /**
         * The device's position, for the view to find its address.
         */
        void geocodeLocation(LocationInfo info);

        void showLocationError();
    }
}
