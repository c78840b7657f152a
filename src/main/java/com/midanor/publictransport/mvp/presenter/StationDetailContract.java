package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.HandledBusStationInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The station screen: the lines through a station with their next buses.
 */
public interface StationDetailContract {

    interface View extends BaseView {

        void showLoading(boolean shouldShow);

        /**
         * A load has been sent; the screen shows its content, or the loading state while it has
         * none.
         */
        void updateContentState();

        void showErrorState();

        /**
         * Both directions of one line, for reporting an error about it.
         */
        void onBuslineDetailLoaded(BuslineDetailInfo buslineDetailInfo);

        void onStationInfoLoaded(HandledBusStationInfo stationInfo);

        void onFavouritAdded(AddFavouritInfo addFavouritInfo);

        void onFavouritRemoved();
    }
}
