/*
 * Wraps one row of the search list for a multi-type adapter: each instance holds an integer view
 * type plus the payload its constructor was given, which is a route, station, POI, ad, history
 * record or title string. A history row can also carry its raw history record through the chaining
 * setter, and SearchPresenter sets showDivider on each row after it has built the list.
 */
package com.torratix.dtcommon_search.bean;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.IflyAdInfoBean;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.SearchStopInfo;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.CrashReporter;

public class SearchMultiBean implements MultiItemEntity {

    /**
     * View-type codes returned by getItemType(). 0 is not among them and is treated as invalid
     * there. Plain-text history rows use TYPE_HISTORY, while TYPE_HISTORY_LINE,
     * TYPE_HISTORY_STATION and TYPE_HISTORY_POI carry a decoded route, station or POI next to the
     * history record.
     */
    public static final int TITLE = 1;
    public static final int TYPE_LINE = 2;//线路
    public static final int TYPE_STATION = 3;
    public static final int TYPE_POI = 4;
    public static final int MORE_LINE = 5;
    public static final int MORE_STATION = 6;
    public static final int MORE_POI = 7;
    public static final int SEARCH_EMPTY = 8;
    public static final int TYPE_HISTORY = 9;
    public static final int TYPE_CLEAR_ALL = 10;
    public static final int SEARCH_TIP = 11;
    public static final int HISTORY_TITLE = 12;
    public static final int IFLY_HOME_AD = 13;
    public static final int IFLY_TRANSFER_AD = 14;
    //历史记录
    public static final int TYPE_HISTORY_LINE = 15;
    public static final int TYPE_HISTORY_STATION = 16;
    public static final int TYPE_HISTORY_POI = 17;
    public static final int TYPE_POSITION_POI = 18;
    /**
     * 是否需要显示分割线
     */
    private boolean showDivider;
    /**
     * Payload fields. Each constructor fills exactly one of these or title, and the rest stay null
     * unless a setter is called later.
     */
    private RouteBean lineItem;
    private SearchStopInfo.ItemsBean stationItem;
    private PoiItem poiItem;
    private IflyAdInfoBean iflyAdItemInfo;
    /**
     * 历史搜索Item
     */
    private HistoryInfo.ItemsBean historyItem;
    private String title;
    /**
     * Set only by the constructors. If it is left at 0, getItemType() rewrites it to SEARCH_EMPTY.
     */
    private int itemType;

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Creates a row with no payload. SearchPresenter uses it for SEARCH_EMPTY, for SEARCH_TIP and
     * for an ad slot whose ad came back without data.
     */
    public SearchMultiBean(int itemType) {
        this.itemType = itemType;
    }

    public SearchMultiBean(RouteBean lineItem, int itemType) {
        this.lineItem = lineItem;
        this.itemType = itemType;
    }

    public SearchMultiBean(SearchStopInfo.ItemsBean stationItem, int itemType) {
        this.stationItem = stationItem;
        this.itemType = itemType;
    }

    public SearchMultiBean(PoiItem poiItem, int itemType) {
        this.poiItem = poiItem;
        this.itemType = itemType;
    }

    public SearchMultiBean(String title, int itemType) {
        this.itemType = itemType;
        this.title = title;
    }

    public SearchMultiBean(HistoryInfo.ItemsBean historyItem, int itemType) {
        this.historyItem = historyItem;
        this.itemType = itemType;
    }

    public SearchMultiBean(IflyAdInfoBean iflyAdItemInfo, int itemType) {
        this.iflyAdItemInfo = iflyAdItemInfo;
        this.itemType = itemType;
    }

    /**
     * Returns this, so a history row can be built and tagged with its record in one expression.
     */
    public SearchMultiBean setHistoryItem(HistoryInfo.ItemsBean historyItem) {
        this.historyItem = historyItem;
        return this;
    }

    public HistoryInfo.ItemsBean getHistoryItem() {
        return historyItem;
    }

    public RouteBean getLineItem() {
        return lineItem;
    }

    public SearchStopInfo.ItemsBean getStationItem() {
        return stationItem;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    /**
     * Never returns null. A row built without a title yields an empty string.
     */
    public String getTitle() {
        if (title != null) {
            return title;
        }
        return "";
    }

    @Override
    public int getItemType() {
        // A zero type matches no view type, so it is reported and replaced. Because the field
        // itself is overwritten, later calls return SEARCH_EMPTY without reporting again.
        if (itemType == 0) {
            CrashReporter.reportError(AppUtils.getContext(), "SearchMultiBean's itemType = 0");
            itemType = SearchMultiBean.SEARCH_EMPTY;
        }
        return itemType;
    }

    public IflyAdInfoBean getIflyAdItemInfo() {
        return iflyAdItemInfo;
    }

    public void setIflyAdItemInfo(IflyAdInfoBean iflyAdItemInfo) {
        this.iflyAdItemInfo = iflyAdItemInfo;
    }
}
