/*
 * Pairs the search screen's view, which only receives result lists, with a presenter. The
 * presenter saves history, expands a "check more" request into a list, and turns a chosen route,
 * stop or place into a history entry. The abstract methods have package access, so they are
 * implemented in this package.
 */
package com.torratix.homesearch.presenter;

import com.amap.api.services.core.PoiItem;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.SearchStopInfo;
import com.torratix.dtcommon_search.bean.CheckMoreRouterInfo;
import com.torratix.dtcommon_search.bean.SearchMultiBean;

import java.util.List;
import java.util.Map;

public interface SearchContract {
    public interface View extends MvpView {
        void showSearchResults(List<SearchMultiBean> items);
    }

    public abstract class SearchPresenter extends BasePresenter {
        abstract void saveHistory(Map<String, String> params);

        abstract void addHistory(HistoryInfo.ItemsBean info);

        abstract void showCheckMore(CheckMoreRouterInfo sourceInfo);

        abstract void convertRoute(RouteBean info);

        abstract void convertStop(SearchStopInfo.ItemsBean info, String lineId);

        abstract void convertPoi(PoiItem poiItem, double lat, double lon, String poiKey);
    }
}
