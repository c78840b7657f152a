/*
 * Pairs the map search screen's view with its presenter. The view shows a loading state, an empty
 * state or a merged list of results. The presenter declares the search, history, click and
 * conversion steps that a concrete presenter must supply. Those abstract methods have package
 * access, so only a subclass in this package can override them.
 */
package com.torratix.homesearch.presenter;

import android.app.Activity;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.SearchStopInfo;
import com.torratix.dtcommon_search.bean.SearchMultiBean;

import java.util.ArrayList;
import java.util.Map;

public interface MapSearchContract {
    public interface MapSearchView extends MvpView {
        void showLoading(boolean clearData);

        void showEmpty();

        /**
         * @param results 结合结果
         */
        void showResults(ArrayList<SearchMultiBean> results);
    }

    public abstract class MapSearchPresenter extends BasePresenter {

        abstract void initData();
        /**
         * 处理view的点击事件
         */
        abstract void handleViewClick(android.view.View view);

        abstract void querySuggest(String keyword);

        abstract void searchKeyword(String keyword);
        
        abstract void deleteHistory(HistoryInfo.ItemsBean info);
        
        abstract void refreshData();

        abstract void release();

        abstract void adjustTipBottom(Activity activity);

        abstract void handleClick(android.view.View view);

        abstract void searchPoi(String keyword);

        abstract void addHistory(HistoryInfo.ItemsBean info);

        abstract void convertStop(SearchStopInfo.ItemsBean stationItem, String key);

        /**
         * The coordinates and the keyword are passed separately from the POI itself.
         */
        abstract void convertPoi(PoiItem poiItem, double latitude, double longitude, String keyword);

        abstract void convertRoute(RouteBean routeItem);

        abstract void saveHistory(Map<String, String> params);
    }
}
