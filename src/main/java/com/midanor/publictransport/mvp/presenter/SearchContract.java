/*
 * Declares what the search presenter calls on its view: one result call for each list (lines,
 * stations, history and favourites), each given a list, plus the loading switch.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * The search screen: lines and stations found by name, and the user's history and favourites.
 */
public interface SearchContract {

    interface View extends BaseView {

        void onBuslineResult(ArrayList<SearchBuslineInfo.ItemsBean> items);

        void onStopResult(ArrayList<SearchStopInfo.ItemsBean> items);

        void onHistoryResult(ArrayList<HistoryInfo.ItemsBean> items);

        void onFavouriteResult(ArrayList<FavouritInfo.ItemsBean> items);

        /**
         * Turned on for the history and favourites loads, and off when both are back or dropped.
         */
        void setLoading(boolean isLoading);
    }
}
