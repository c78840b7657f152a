/*
 * Builds the search screen's list rows from stored history and from ad results, and writes history
 * entries. Stored history flows from LocalDataCache.getHistory() through buildHistoryList, which
 * decodes each record by its type code into a typed row and adds a title, a clear-all row or a
 * tip. The route, station and POI param builders serialise an item into a type/content/info map,
 * which saveHistory turns into a cache record and postHistory sends to the server. Ad loading
 * keeps the last ad's data in adData and its row in headerItem; composeItems places that row above
 * the results, and the click and release methods act on the same adData.
 */
package com.torratix.dtcommon_search.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.torratix.adver.core.AdManager;
import com.torratix.dtcommon.base.SchedulerTransformer;
import com.torratix.dtcommon.bean.AddHistoryInfo;
import com.torratix.dtcommon.bean.HistoryExtraBean;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.IflyAdInfoBean;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.SearchStopInfo;
import com.torratix.dtcommon.bean.StopBean;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon_search.bean.SearchMultiBean;
import com.example.ifly.data.IflyAdItemInfo;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends SchedulerTransformer {

    /**
     * Data of the most recently loaded ad with content, shared by the home and transfer loaders.
     * Loading one kind of ad replaces the other, and releaseAd() sets it back to null.
     */
    private AdManager.AdverData adData;

    /**
     * Row placed first by composeItems(). It stays set after the ad observable finishes, so later
     * composeItems calls keep the same header until another ad load replaces it.
     */
    private SearchMultiBean headerItem;

    public Observable<ArrayList<SearchMultiBean>> loadHistory() {
        // Reads the cache on an io thread, builds the rows there, then applies the base class's
        // defaultSchedulers() for delivery. A Gson parse exception thrown inside buildHistoryList
        // arrives as an onError on this observable.
        return LocalDataCache.getInstance().getHistory()
                .subscribeOn(Schedulers.io())
                .map(this::mapHistory)
                .compose(defaultSchedulers());
    }

    private ArrayList mapHistory(HistoryInfo historyInfo) throws Exception {
        return buildHistoryList(historyInfo);
    }

    /**
     * Type code 1 is a plain-text entry, and it is also the default saveHistory uses when no type
     * is given. The codes 1001, 1002 and 1003 are the ones the route, station and POI param
     * builders write, and their info field holds that JSON. Null records, records with empty info
     * and records with unknown codes produce no row.
     */
    private ArrayList<SearchMultiBean> buildHistoryList(@NonNull HistoryInfo historyInfo) {
        ArrayList<SearchMultiBean> mBeans = new ArrayList<>();
        if (historyInfo != null && historyInfo.getItems() != null && !historyInfo.getItems().isEmpty()) {
            HistoryInfo.ItemsBean itemsBean;
            for (int i = 0; i < historyInfo.getItems().size(); i++) {
                itemsBean = historyInfo.getItems().get(i);
                if (itemsBean != null) {
                    switch (itemsBean.getType()) {
                    case 1:
                        mBeans.add(new SearchMultiBean(itemsBean, SearchMultiBean.TYPE_HISTORY));
                        break;
                    case 1001:
                        if (TextUtils.isEmpty(itemsBean.getInfo())) {
                            continue;
                        }
                        // A new Gson is created for each record, and the parsed extra bean is used
                        // only for its embedded item. If the embedded route is absent, the record
                        // is dropped.
                        RouteBean lineItem = new Gson().fromJson(itemsBean.getInfo(), HistoryExtraBean.class).getLineItem();
                        if (lineItem != null) {
                            mBeans.add(new SearchMultiBean(lineItem, SearchMultiBean.TYPE_HISTORY_LINE).setHistoryItem(itemsBean));
                        }
                        break;
                    case 1002:
                        if (TextUtils.isEmpty(itemsBean.getInfo())) {
                            continue;
                        }
                        SearchStopInfo.ItemsBean stationItem = new Gson().fromJson(itemsBean.getInfo(), HistoryExtraBean.class).getStationItem();
                        if (stationItem != null) {
                            mBeans.add(new SearchMultiBean(stationItem, SearchMultiBean.TYPE_HISTORY_STATION).setHistoryItem(itemsBean));
                        }
                        break;
                    case 1003:
                        if (TextUtils.isEmpty(itemsBean.getInfo())) {
                            continue;
                        }
                        PoiItem poiItem = new Gson().fromJson(itemsBean.getInfo(), HistoryExtraBean.class).getPoiItem();
                        if (poiItem != null) {
                            mBeans.add(new SearchMultiBean(poiItem, SearchMultiBean.TYPE_HISTORY_POI).setHistoryItem(itemsBean));
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        // Dividers are set before the title row is inserted, so the first history entry never
        // shows a divider line above it. For example, with three entries the flags are false,
        // true, true.
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).setShowDivider(i != 0);
        }
        // A non-empty list becomes the title row, the entries and then the clear-all row, so three
        // entries give five rows. With no usable entries the result is the single SEARCH_TIP row.
        if (!mBeans.isEmpty()) {
            mBeans.add(0, new SearchMultiBean("历史记录", SearchMultiBean.HISTORY_TITLE));
            mBeans.add(new SearchMultiBean("清空搜索记录", SearchMultiBean.TYPE_CLEAR_ALL));
        } else {
            mBeans.add(new SearchMultiBean(SearchMultiBean.SEARCH_TIP));
        }
        return mBeans;
    }

    /**
     * Deletes the plain-text type and each of the three structured type codes that
     * buildHistoryList can display.
     */
    public void clearAllHistory() {
        deleteHistory(1);
        deleteHistory(1001);
        deleteHistory(1002);
        deleteHistory(1003);
    }

    public void deleteHistory(int type) {
        LocalDataCache.getInstance().removeHistoryAt(type);
    }

    /**
     * The removal runs immediately when this method is called, not when the observable is
     * subscribed. Unlike loadHistory, no defaultSchedulers() is composed here, so the caller
     * chooses the observer thread.
     */
    public Observable<ArrayList<SearchMultiBean>> saveHistoryItem(HistoryInfo.ItemsBean itemsBean) {
        LocalDataCache.getInstance().removeHistoryItem(itemsBean);
        return LocalDataCache.getInstance().getHistory()
                .subscribeOn(Schedulers.io())
                .map(this::mapHistoryAfterSave);
    }

    private ArrayList mapHistoryAfterSave(HistoryInfo historyInfo) throws Exception {
        return buildHistoryList(historyInfo);
    }

    /**
     * The info key is left out when info is null or empty, so saveHistory then stores a null info
     * and buildHistoryList skips that record for the structured types.
     */
    private HashMap<String, String> buildHistoryParams(String content, String info, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("content", content);
        if (!TextUtils.isEmpty(info)) {
            params.put("info", info);
        }
        return params;
    }

    public void saveHistory(Map<String, String> params) {
        HistoryInfo.ItemsBean itemsBean = new HistoryInfo.ItemsBean();
        // A missing or empty type falls back to 1, and a non-numeric type makes Integer.parseInt
        // throw NumberFormatException. The empty map returned by the param builders for invalid
        // input therefore stores a type-1 entry with null content.
        if (TextUtils.isEmpty(params.get("type"))) {
            itemsBean.setType(1);
        } else {
            itemsBean.setType(Integer.parseInt(params.get("type")));
        }
        itemsBean.setContent(params.get("content"));
        itemsBean.setInfo(params.get("info"));
        LocalDataCache.getInstance().addHistoryItem(itemsBean);
    }

    public Observable<AddHistoryInfo> postHistory(Map<String, String> params) {
        // Creates the API service on every call, and the request runs only when the returned
        // observable is subscribed.
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        return apiService.addHistory(params);
    }

    /**
     * The whole RouteBean is embedded as lineItem, so buildHistoryList can rebuild the row from
     * info alone. The route name is what becomes the visible content.
     */
    public HashMap<String, String> routeHistoryParams(RouteBean routeBean) {
         if (routeBean == null) {
            return new HashMap<>();
        }
        String routeId = routeBean.getRouteId();
        String oppositeId = routeBean.getOppositeId();
        String routeName = routeBean.getRouteName();
        long routeNo = routeBean.getRouteNo();
        HistoryExtraBean historyExtraBean = new HistoryExtraBean();
        historyExtraBean.setRouteId(routeId);
        historyExtraBean.setOppositeId(oppositeId);
        historyExtraBean.setType(1001);
        historyExtraBean.setRouteName(routeName);
        historyExtraBean.setRouteNo(routeNo);
        historyExtraBean.setLineItem(routeBean);
        historyExtraBean.setDirection(routeBean.getDirection());
        return buildHistoryParams(routeName, new Gson().toJson(historyExtraBean), 1001);
    }

    /**
     * Only the first stop supplies the displayed name and the coordinates. stopId comes from the
     * caller and is not read from the stop, and an item without a usable first stop yields an
     * empty map.
     */
    public HashMap<String, String> stationHistoryParams(SearchStopInfo.ItemsBean itemsBean, String stopId) {
        if (itemsBean == null) {
            return new HashMap<>();
        }
        if (itemsBean.getStops() == null) {
            return new HashMap<>();
        }
        if (itemsBean.getStops().isEmpty()) {
            return new HashMap<>();
        }
        StopBean stopBean;
        if(itemsBean.getStops().get(0) == null){
            return new HashMap<>();
        }else {
            stopBean = itemsBean.getStops().get(0);
        }

        HistoryExtraBean historyExtraBean = new HistoryExtraBean();
        historyExtraBean.setStopId(stopId);
        historyExtraBean.setType(1002);
        historyExtraBean.setLatitude(stopBean.getLat());
        historyExtraBean.setLongitude(stopBean.getLng());
        historyExtraBean.setStationItem(itemsBean);
        return buildHistoryParams(stopBean.getStopName(), new Gson().toJson(historyExtraBean), 1002);
    }

    /**
     * The POI must have a LatLonPoint to be accepted, yet the stored latitude and longitude are
     * the caller's arguments, not the point's. content is also supplied by the caller and not
     * taken from the POI.
     */
    public HashMap<String, String> poiHistoryParams(PoiItem item, double latitude, double longitude, String content) {
        if (item == null) {
            return new HashMap<>();
        }
        if (item.getLatLonPoint() == null) {
            return new HashMap<>();
        }
        HistoryExtraBean historyExtraBean = new HistoryExtraBean();
        historyExtraBean.setLatitude(latitude);
        historyExtraBean.setLongitude(longitude);
        historyExtraBean.setType(1003);
        historyExtraBean.setPoiItem(item);
        return buildHistoryParams(content, new Gson().toJson(historyExtraBean), 1003);
    }

    /**
     * Each ad result becomes one list. An ad without data still produces a no-payload row of
     * itemType, which then becomes the header placed ahead of dataList.
     */
    public Observable<ArrayList<SearchMultiBean>> loadIflyHomeAd(Activity activity, final ArrayList<SearchMultiBean> dataList, final int itemType) {
        return com.example.ifly.manager.IflyAdManager.getInstance().loadHomeAd(activity)
                .subscribeOn(Schedulers.io())
                .map(iflyAdItemInfo -> homeAdItem(itemType, iflyAdItemInfo))
                .map(searchMultiBean -> attachHomeHeader(dataList, searchMultiBean));
    }

    /**
     * Records the ad's data in the shared adData before building the row, so clicks and releases
     * later target this ad.
     */
    private SearchMultiBean homeAdItem(int itemType, IflyAdItemInfo iflyAdItemInfo) throws Exception{
        if (iflyAdItemInfo.getAdverData() == null) {
            return new SearchMultiBean(itemType);
        }
        adData = iflyAdItemInfo.getAdverData();
        return buildAdItem(itemType);
    }
    private ArrayList attachHomeHeader(ArrayList dataList, SearchMultiBean adSearchMultiBean) throws Exception{
        // Replaces any earlier header, whether it was a home ad or a transfer ad.
        headerItem = adSearchMultiBean;
        return composeItems(dataList);
    }

    /**
     * Follows the same path as loadIflyHomeAd but uses the transfer ad source; both write the same
     * adData and headerItem.
     */
    public Observable<ArrayList<SearchMultiBean>> loadIflyTransferAd(Activity activity, final ArrayList<SearchMultiBean> dataList, final int itemType) {
        return com.example.ifly.manager.IflyAdManager.getInstance().loadTransferAd(activity)
                .subscribeOn(Schedulers.io())
                .map(iflyAdItemInfo -> transferAdItem(itemType, iflyAdItemInfo))
                .map(searchMultiBean -> attachTransferHeader(dataList, searchMultiBean));
    }

    private SearchMultiBean transferAdItem(int itemType, IflyAdItemInfo iflyAdItemInfo) throws Exception{
        if (iflyAdItemInfo.getAdverData() == null) {
            return new SearchMultiBean(itemType);
        }
        adData = iflyAdItemInfo.getAdverData();
        return buildAdItem(itemType);
    }

    private ArrayList attachTransferHeader(ArrayList dataList, SearchMultiBean adSearchMultiBean) throws Exception{
        headerItem = adSearchMultiBean;
        return composeItems(dataList);
    }

    /**
     * Only the first impression's text and image are used. If the impression list is empty, the ad
     * row still carries the advertiser name but no text or image.
     */
    private SearchMultiBean buildAdItem(int itemType) {
        if (adData == null) {
            return new SearchMultiBean(itemType);
        }
        IflyAdInfoBean iflyAdInfoBean = new IflyAdInfoBean();
        if (adData.getImp() != null && adData.getImp().size() > 0) {
            iflyAdInfoBean.setText(adData.getImp().get(0).getText());
            iflyAdInfoBean.setImage(adData.getImp().get(0).getImage());
        }
        iflyAdInfoBean.setAdSourceMark(adData.getAdvertiserName());
        return new SearchMultiBean(iflyAdInfoBean, itemType);
    }

    /**
     * Throwables from opening the ad are caught and only logged, so a failed open does not reach
     * the caller.
     */
    public void clickAd(Activity activity) {
        try{
            if (adData != null) {
                AdManager.getInstance().openAd(activity, adData.getCid());
            }
        }catch (Throwable t){
            LogUtils.printLog("TransferLinePresenter", "广告点击");
        }

    }

    public void onAdViewClick(View view) {
        if (adData != null) {
            AdManager.getInstance().reportAdClick(adData.getCid());
        }
    }

    /**
     * The result is a new list, and dataList itself is not modified. With a header and an empty
     * dataList, the result is the header followed by one SEARCH_EMPTY row.
     */
    public ArrayList<SearchMultiBean> composeItems(ArrayList<SearchMultiBean> dataList) {
        ArrayList<SearchMultiBean> newBeans = new ArrayList<>();
        if (headerItem != null) {
            newBeans.add(headerItem);
        }
        if (dataList.isEmpty()) {
            newBeans.add(new SearchMultiBean(SearchMultiBean.SEARCH_EMPTY));
        } else {
            newBeans.addAll(dataList);
        }
        return newBeans;
    }

    /**
     * After this call the click methods do nothing until another ad with data is loaded;
     * headerItem is left unchanged.
     */
    public void releaseAd(){
        if (adData != null) {
            AdManager.getInstance().releaseAd(adData.getCid());
        }
        adData = null;
    }

}
