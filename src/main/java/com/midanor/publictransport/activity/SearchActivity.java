/*
 * Runs a search screen in which text typed into the box becomes a search once it has been left
 * unchanged for 300 ms. Each search saves a record, asks the presenter for suggestions and sends a
 * city-limited AMap POI query. Bus line, stop and POI results arrive through onBuslineResult,
 * onStopResult and onPoiResult. Each kind is kept in its own list, wrapped in searchInfos by type
 * (1 bus line, 2 stop, 3 POI) and shown sorted in the search list, while an empty box shows
 * history and favourites from cacheInfos instead. Tapping a result shows it on the map or opens a
 * detail or route page, depending on isFromMap. Routing to a POI needs the user's position, so the
 * permission and location callbacks lead into routeToSelectedPoi.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CacheAdapter;
import com.midanor.publictransport.adapter.SearchResultAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.bean.CacheInfo;
import com.midanor.publictransport.bean.CheckMoreRouterInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchInfo;
import com.midanor.publictransport.bean.SearchLocationInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.listener.ConfirmListener;
import com.midanor.publictransport.listener.OnHistoryItemClickListener;
import com.midanor.publictransport.listener.OnSearchItemClickListener;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.SearchContract;
import com.midanor.publictransport.mvp.presenter.SearchPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.ConfirmDialog;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the router at "/app/search". initView registers the activity with PageNavigator
 * and EventBus, and onDestroy unregisters it from EventBus.
 */
@Route(path = "/app/search")
public class SearchActivity extends BaseMvpActivity implements
        PoiSearch.OnPoiSearchListener, OnHistoryItemClickListener, OnSearchItemClickListener,
        LocationCallback, SearchContract.View {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * The clear button is visible only while the trimmed input is non-empty. Tapping it empties
     * the box, and the text stream then reloads the cache view.
     */
    @BindView(R.id.ll_remove)
    LinearLayout mLlRemove;
    @BindView(R.id.recy_cache)
    RecyclerView mRecyCache;
    @BindView(R.id.recy_search)
    RecyclerView mRecySearch;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * updateCacheView and updateSearchView toggle this tip together with the two lists and
     * mLlEmpty, so only one of the four is visible at a time.
     */
    @BindView(R.id.ll_search_tip)
    LinearLayout mLlSearchTip;

    /**
     * Holds the latest POI query. onPoiSearched compares each result's query with it, so answers
     * to older keywords that arrive late are dropped.
     */
    private PoiSearch.Query searchQuery;
    private PoiSearch poiSearch;

    /**
     * Used for every POI query. pageNum stays 0 throughout this class, so each query asks for the
     * same page of up to 20 items.
     */
    private int pageSize = 20;
    private int pageNum = 0;

    private CacheAdapter cacheAdapter;
    private SearchResultAdapter searchAdapter;
    /**
     * Set when a POI is tapped. routeToSelectedPoi and saveMyLocationRoute read it later, possibly
     * only after a permission prompt or a location fix.
     */
    private PoiItem selectedPoi;
    private BusLineQuery busLineQuery;
    /**
     * Set when a bus line is tapped. openBuslineRoute reads its first route and relies on the
     * checks made in onSearchItemClick.
     */
    private SearchBuslineInfo.ItemsBean selectedBusline;

    /**
     * Filled by PageNavigator.register from the "isfrommap" extra, false when absent. It chooses
     * between showing a result on the map and opening a detail or route page.
     */
    @Autowired(name = "isfrommap")
    boolean isFromMap;

    //Cache list
    private ArrayList<HistoryInfo.ItemsBean> historyItems = new ArrayList<>();
    private ArrayList<FavouritInfo.ItemsBean> favouriteItems = new ArrayList<>();
    //Search list
    private ArrayList<SearchBuslineInfo.ItemsBean> buslineItems = new ArrayList<>();
    /**
     * Each of these lists is cleared and refilled in place, so the SearchInfo or CacheInfo that
     * wraps it keeps pointing at the current data.
     */
    private ArrayList<SearchStopInfo.ItemsBean> stopItems = new ArrayList<>();
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    private ArrayList<SearchInfo> searchInfos = new ArrayList<>(); //Available search data list
    private ArrayList<CacheInfo> cacheInfos = new ArrayList<>(); //Cache data list(History,Favourite)

    /**
     * mPresenter, which is cast to SearchPresenter throughout this class, is the value returned
     * here.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy. resetViews hides both lists and
     * loads the cache before setupRxListeners starts reacting to input.
     */
    @Override
    public void initView() {
        PageNavigator.register(this);
        EventBus.getDefault().register(this);
        mLlRemove.setVisibility(View.INVISIBLE); //Set invisible, because the search box is empty

        mLlSearchTip.setVisibility(View.VISIBLE);
        resetViews();

        setupRxListeners();
    }

    /**
     * Attaches four streams, each bound to the activity lifecycle through RxLifecycleUtils:
     * debounced text changes, the keyboard search action, and scroll starts on each of the two
     * lists.
     */
    private void setupRxListeners() {
        //Search for input boxes
        RxTextView.textChanges(mEtSearch)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(@NonNull CharSequence charSequence) throws Exception {
                        return charSequence.toString().trim();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        // Whitespace-only input counts as empty, so the clear button hides and the
                        // cache view returns. RxTextView.textChanges also emits the current text
                        // when subscribed, so this runs once at startup with an empty string.
                        mLlRemove.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        if (TextUtils.isEmpty(s)) {
                            //No search data
                            refreshSearch();
                        } else { //Available search data
                            // Each value that survives 300 ms without further typing becomes a
                            // search. For example, pausing after "bu" and then after "bus" runs
                            // two searches, and each saves its own record.
                            search(s);
                        }
                    }
                });

        //监听搜索框回车键事件
        RxTextView.editorActions(mEtSearch)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer actionId) throws Exception {
                        // Only the IME search action passes; editor actions with any other id are
                        // ignored.
                        return EditorInfo.IME_ACTION_SEARCH == actionId;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer actionId) throws Exception {
                        String keyword = mEtSearch.getText().toString().trim();
                        // The keyboard action skips the debounce and searches at once with the
                        // trimmed text. The same keyword can therefore be searched again by the
                        // text stream if it was typed less than 300 ms earlier.
                        if (!TextUtils.isEmpty(keyword)) {
                            search(keyword);
                        }
                    }
                });

        //监听Cache滑动事件
        RxRecyclerView.scrollStateChanges(mRecyCache)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer scrollState) throws Exception {
                        // Any state other than idle (dragging or settling) hides the keyboard, so
                        // it closes as soon as a scroll starts.
                        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer scrollState) throws Exception {
                        hideInput(mEtSearch);
                    }
                });

        //监听Search Result滑动事件
        RxRecyclerView.scrollStateChanges(mRecySearch)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer scrollState) throws Exception {
                        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer scrollState) throws Exception {
                        hideInput(mEtSearch);
                    }
                });
    }

    /**
     * Sends three requests per keyword. The POI query is asynchronous, and its result, like the
     * bus line and stop results, redraws the search view separately when it arrives.
     */
    private void search(@NonNull String keyword) {
        saveSearchRecord(keyword);
        loadSuggestions(keyword);
        //Search POI
        searchPoi(keyword);
    }

    /**
     * Shows the keyboard on every resume, including a return from a detail page; onPause hides it
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showInput(mEtSearch);
    }

    /**
     * 隐藏列表，重新加载Cache记录
     */
    private void resetViews() {
        // Both lists start hidden. refreshSearch then uses the presenter to decide whether cached
        // history and favourites are loaded or cleared.
        mRecyCache.setVisibility(View.GONE);
        mRecySearch.setVisibility(View.GONE);
        refreshSearch();
    }

    /**
     * Refresh display cache data
     */
    private void refreshSearch() {
        ((SearchPresenter) mPresenter).prepareCacheRefresh();
        // When the presenter says to skip the cache, favouriteItems and historyItems are emptied
        // and the cache view is redrawn.
        if (!((SearchPresenter) mPresenter).shouldSkipCache()) {
            ((SearchPresenter) mPresenter).syncCache();
            // History and favourites load separately. Each arrives in onHistoryResult or
            // onFavouriteResult, and each of those redraws the cache view.
            loadSearchHistory();
            loadFavourites();
        } else {
            //clear data of favouriteinfo
            favouriteItems.clear();
            historyItems.clear();
            updateCacheView();
        }

    }

    /**
     * 展示Cache历史数据缓存数据
     */
    private void loadSearchHistory() {
        ((SearchPresenter) mPresenter).loadSearchHistory();
    }

    /**
     * 加载收藏记录
     */
    public void loadFavourites() {
        ((SearchPresenter) mPresenter).loadFavourites();
    }

    /**
     * Update Cache view
     */
    private void updateCacheView() {
        // Runs whenever the cache lists change, and always hides the empty-results view. The tip
        // replaces both lists only when the box is blank and neither history nor favourites has an
        // item.
        mLlEmpty.setVisibility(View.GONE);
        // Example: with an empty box, 0 favourites and 2 history items, the else branch shows the
        // cache list with the history entry. If the box holds text, the cache list is shown even
        // when both lists are empty.
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())
                && favouriteItems.isEmpty() && historyItems.isEmpty()) {
            //Show search tip
            mLlSearchTip.setVisibility(View.VISIBLE);
            mRecyCache.setVisibility(View.GONE);
            mRecySearch.setVisibility(View.GONE);
        } else {//Show local save data
            mLlSearchTip.setVisibility(View.GONE);
            mRecyCache.setVisibility(View.VISIBLE);
            mRecySearch.setVisibility(View.GONE);
            //Sort listed data
            Collections.sort(cacheInfos);

            // The adapter is created once over cacheInfos itself, and later calls only notify it.
            // This works because cacheInfos and its obj lists are changed in place and never
            // replaced.
            if (cacheAdapter == null) {
                cacheAdapter = new CacheAdapter(cacheInfos);
                cacheAdapter.setOnHistoryItemClickListener(this);
                mRecyCache.setHasFixedSize(true);
                mRecyCache.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
                mRecyCache.setAdapter(cacheAdapter);
            } else {
                cacheAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initOnClick() {
        // Both clicks go through onClick, which applies a one-second throttle.
        mTvCancel.setOnClickListener(this);
        mLlRemove.setOnClickListener(this);

        //埋点
        mTvCancel.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "cancel"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks less than 1000 ms after the last accepted one are ignored. For example, with the
        // last click at 5000 ms, a click at 5800 ms is dropped and one at 6001 ms is handled and
        // becomes the new lastClickTime. super.onClick runs before this check, so it is not
        // throttled.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.ll_remove:
                    // Clearing the text does not reset the lists directly. The text stream sees
                    // the empty string and calls refreshSearch after the debounce.
                    mEtSearch.setText("");
                    break;
                case R.id.tv_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param content 搜索内容
     */
    private void saveSearchRecord(String content) {
        ((SearchPresenter) mPresenter).saveSearchRecord(content);
    }

    /**
     * Search results of POI based on keywords
     *
     * @param keyword Keyword
     */
    public void searchPoi(String keyword) {
        // A new Query and PoiSearch are built for each keyword and limited to the city reported by
        // LocationManager. The new query is kept in searchQuery so that onPoiSearched can ignore
        // answers to earlier ones.
        searchQuery = new PoiSearch.Query(keyword, "", LocationManager.getInstance().getCity());
        searchQuery.setPageSize(pageSize);
        searchQuery.setPageNum(pageNum);
        searchQuery.setCityLimit(true); //限制在当前城市
        poiSearch = new PoiSearch(this, searchQuery);
        poiSearch.setOnPoiSearchListener(this);
        // Results come back later in onPoiSearched, because this activity is registered as the
        // listener.
        poiSearch.searchPOIAsyn();
    }

    /**
     * @param content Keyword
     */
    private void loadSuggestions(String content) {
        ((SearchPresenter) mPresenter).loadSuggestions(content);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only successful results whose query equals the latest searchQuery are applied. Failures
        // and stale answers leave the POI list untouched and cause no redraw.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(searchQuery)) {
                    onPoiResult(poiResult);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(mEtSearch);
    }

    /**
     * Shows the empty view when all three result lists are empty, and the sorted search list
     * otherwise; the cache list and the tip are hidden in both cases. Each callback updates only
     * its own list, so the other two may still hold items from the previous keyword until their
     * results arrive.
     */
    private void updateSearchView() {
        if (buslineItems.isEmpty() && stopItems.isEmpty() && poiItems.isEmpty()) {
            //Show empty view
            mRecyCache.setVisibility(View.GONE);
            mRecySearch.setVisibility(View.GONE);
            mLlSearchTip.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyCache.setVisibility(View.GONE);
            mRecySearch.setVisibility(View.VISIBLE);
            mLlSearchTip.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);

            //Sort listed data
            Collections.sort(searchInfos);

            // Built once with the isFromMap value of that moment. Later redraws only notify it,
            // since searchInfos is edited in place.
            if (searchAdapter == null) {
                searchAdapter = new SearchResultAdapter(searchInfos, isFromMap);
                searchAdapter.setOnItemClickListener(this);
                mRecySearch.setHasFixedSize(true);
                mRecySearch.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
                mRecySearch.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * POI搜索结果
     */
    private void onPoiResult(PoiResult result) {
        // A null POI list keeps the previous items but still redraws the view.
        List<PoiItem> items = result.getPois();
        if (items != null) {
            poiItems.clear();
            poiItems.addAll(items);
            //对于TYPE相同的只更新Obj
            SearchInfo searchInfo = new SearchInfo(3, poiItems);
            if (searchInfos.contains(searchInfo)) {
                for (SearchInfo info : searchInfos) {
                    if (info.type == searchInfo.type) {
                        info.obj = poiItems;
                    }
                }
            } else {
                searchInfos.add(searchInfo);
            }
        }
        updateSearchView();
    }

    /**
     * 检查定位权限，以当前位置为起点规划路线
     */
    private void checkLocationPermission() {
        // Three paths can follow. With permission and a known location, the route opens at once.
        // With permission but no fix, LocationHelper starts and onLocationSuccess routes. Without
        // permission, the request uses code 123, which getLocationYes or getSDNo handles.
        if (AndPermission.hasPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (LocationManager.getInstance().isLocated()) {
                double startLatitude = LocationManager.getInstance().getLatitude();
                double startLongitude = LocationManager.getInstance().getLongitude();
                routeToSelectedPoi(startLatitude, startLongitude);
            } else {
                // The progress dialog stays up until onLocationSuccess or onLocationFailed
                // dismisses it.
                showDialog();
                LocationHelper helper = LocationHelper.getInstance();
                helper.setLocationCallback(this);
                helper.startLocation();
            }
        } else {
            AndPermission.with(this).requestCode(123).permission(Manifest.permission.ACCESS_COARSE_LOCATION).send();
        }
    }

    /**
     * If no POI is selected or it has no coordinates, nothing happens: no history entry is saved
     * and no route page opens.
     */
    private void routeToSelectedPoi(double startLatitude, double startLongitude) {
        if (selectedPoi != null && selectedPoi.getLatLonPoint() != null) {
            //End coordinates
            double endLatitude = selectedPoi.getLatLonPoint().getLatitude();
            double endLongitude = selectedPoi.getLatLonPoint().getLongitude();
            //Save route
            saveMyLocationRoute(startLatitude, startLongitude, endLatitude, endLongitude);
            //Get Route Data
            LatLonPoint mLatLonPoint = new LatLonPoint(startLatitude, startLongitude);
            // This point holds the POI's coordinates, so FromAndTo runs from the current position
            // to the selected POI.
            LatLonPoint mStartLatLonPoint = new LatLonPoint(endLatitude, endLongitude);
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mLatLonPoint, mStartLatLonPoint);
            // The title joins the localized "my position" text and the POI title with the "|&|"
            // separator. It is the same string that saveMyLocationRoute stores as history content.
            PageNavigator.openTransitRoute(AppUtils.getString(R.string.myposition) + "|&|" + selectedPoi.getTitle(), mFromAndTo);
        }
    }

    /**
     * 存储我的位置--路线信息
     */
    private void saveMyLocationRoute(double mStartLatitude, double mStartLongitude, double mEndLatitude, double mEndLongitude) {
        // Stores a type 3 history item with both coordinate pairs. It reads selectedPoi, which
        // routeToSelectedPoi has already checked for null.
        HistoryInfo.ItemsBean locationInfo = new HistoryInfo.ItemsBean();
        locationInfo.setType(3);
        locationInfo.setContent(AppUtils.getString(R.string.myposition) + "|&|" + selectedPoi.getTitle());
        locationInfo.setDepartureLatitude(mStartLatitude);
        locationInfo.setDepartureLongitude(mStartLongitude);
        locationInfo.setDestinationLatitude(mEndLatitude);
        locationInfo.setDestinationLongitude(mEndLongitude);
        ((SearchPresenter) mPresenter).saveRouteHistory(locationInfo);
    }

    @Override
    public void onHistoryItemClick(Parcelable parcelable, int position) {
        if (parcelable != null) {
            hideInput(mEtSearch);
            // position acts as a kind here: 1 means a history item and 2 a favourite, and other
            // values do nothing. Putting the content into the box triggers the text stream, which
            // runs the search; the caret is placed at the end.
            if (position == 1) {
                HistoryInfo.ItemsBean historyItem = (HistoryInfo.ItemsBean) parcelable;
                mEtSearch.setText(historyItem.getContent());
                mEtSearch.setSelection(historyItem.getContent().length());
            } else if (position == 2) {
                FavouritInfo.ItemsBean favouriteItem = (FavouritInfo.ItemsBean) parcelable;
                mEtSearch.setText(favouriteItem.getContent());
                mEtSearch.setSelection(favouriteItem.getContent().length());
            }
        }
    }

    @Override
    public void showClearHistoryDialog() {
        // Confirming asks the presenter to clear records of type 1, the type history uses in this
        // class; cancelling does nothing.
        new ConfirmDialog(this, -1, getString(R.string.clear_all_history), "", getString(R.string.clear_all), getString(R.string.cancel),
                null, new ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                ((SearchPresenter) mPresenter).clearHistory(1);
            }

            @Override
            public void onCancel(View v) {
            }
        }).show();
    }

    @Override
    public void showDeleteDialog(final Parcelable parcelable, final int type, int position) {
        if (parcelable != null) {
            hideInput(mEtSearch);
            new ConfirmDialog(this, -1, getString(R.string.prompt), getString(R.string.is_delete), new ConfirmListener() {
                @Override
                public void onConfirm(View v) {

                    // type decides both the cast and the presenter call: 1 deletes a history item,
                    // 2 a favourite, and anything else does nothing. The parcelable must be of the
                    // class that matches its type.
                    if (type == 1) { //删除历史单条记录
                        HistoryInfo.ItemsBean historyItem = (HistoryInfo.ItemsBean) parcelable;
                        if (historyItem != null) {
                            ((SearchPresenter) mPresenter).deleteHistory(historyItem);
                        }
                    } else if (type == 2) {
                        FavouritInfo.ItemsBean favouriteItem = (FavouritInfo.ItemsBean) parcelable;
                        if (favouriteItem != null) {
                            ((SearchPresenter) mPresenter).deleteFavourite(favouriteItem);
                        }
                    }
                }

                @Override
                public void onCancel(View v) {
                }
            }).show();
        }
    }

    /**
     * 点击展示详细的路线或站点或POI
     *
     * @param parcelable item
     * @param type       1：路线，2：站点，3：POI
     */
    @Override
    public void onSearchItemClick(Parcelable parcelable, int type) {
        switch (type) {
            case 1: //路线
                selectedBusline = (SearchBuslineInfo.ItemsBean) parcelable;
                // Only bus lines with a non-null first route are handled. That first route
                // supplies the name saved to history and the ids passed on.
                if (selectedBusline != null && selectedBusline.getRoutes() != null && !selectedBusline.getRoutes().isEmpty()
                        && selectedBusline.getRoutes().get(0) != null) {
                    //Save this search history
                    saveHistory(selectedBusline.getRoutes().get(0).getRouteName());

                    if (isFromMap) { //Search at map, draw line in map
                        openBuslineRoute();
                    } else { //BuslineSearch, open busline detail
                        //Open Busline detail
                        BuslineDetailRouterInfo info = new BuslineDetailRouterInfo();
                        info.setAction("com.midanor.publictransport.BuslineDetailActivity.FromSearchActivity");
                        info.setBuslineId(selectedBusline.getRoutes().get(0).getRouteId());
                        info.setBuslineOpId(selectedBusline.getRoutes().get(0).getOppositeId());
                        info.setBuslineName(selectedBusline.getRoutes().get(0).getRouteName());
                        PageNavigator.toBuslineDetail(info);
                    }
                }
                break;
            case 2: //站点
                SearchStopInfo.ItemsBean stopItem = (SearchStopInfo.ItemsBean) parcelable;
                // Stops use the same guard. The first stop gives the saved name and, when the
                // search came from the map, the coordinates shown there.
                if (stopItem != null && stopItem.getStops() != null && !stopItem.getStops().isEmpty() && stopItem.getStops().get(0) != null) {
                    SearchStopInfo.ItemsBean.StopsBean stopDetail = stopItem.getStops().get(0);
                    //Save this search history
                    saveHistory(stopDetail.getStopName());
                    if (isFromMap) {
                        //Open target stationm detail
                        PageNavigator.toSearchLocation(true, new SearchLocationInfo(stopDetail.getLat(), stopDetail.getLng()));
                    } else { //聚合站点展示站点信息
                        //拼接stopsId
                        List<SearchStopInfo.ItemsBean.StopsBean> stopsBeans = stopItem.getStops();
                        // Joins all stop ids with commas and no trailing comma. For example, ids
                        // 11, 12 and 13 become "11,12,13", and a single stop gives just its id.
                        StringBuffer stopIds = new StringBuffer();
                        for (int i = 0; i < stopsBeans.size(); i++) {
                            SearchStopInfo.ItemsBean.StopsBean stoppBean = stopsBeans.get(i);
                            if (i == stopsBeans.size() - 1) { //最后一个
                                stopIds.append(stoppBean.getStopId());
                            } else {
                                stopIds.append(stoppBean.getStopId() + ",");
                            }
                        }
                        // The joined ids travel under the "stopId" key in the map held by
                        // StationDetailRouteInfo.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("stopId", stopIds.toString());

                        //Route detail
                        StationDetailRouteInfo con = new StationDetailRouteInfo();
                        con.setMap(params);
                        PageNavigator.openStationDetail(false, con);
                    }
                }
                break;
            case 3: //POI
                // Kept in the field because routing may finish later, in onLocationSuccess or
                // after the permission result.
                selectedPoi = (PoiItem) parcelable;
                if (selectedPoi != null) {
                    //Save this search history
                    saveHistory(selectedPoi.getTitle());

                    // From a map search, the POI is shown on the map only if it has coordinates;
                    // otherwise the tap saves history and does nothing more. From a plain search,
                    // the tap leads to a route from the current location.
                    if (isFromMap) {
                        //Open target destination
                        LatLonPoint latLonPoint = selectedPoi.getLatLonPoint();
                        //If miss latlon, illega datas;
                        if (latLonPoint != null) {
                            PageNavigator
                                    .toSearchLocation(true, new SearchLocationInfo(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        }
                    } else {
                        //位置检索  选择从我的位置到当前点的路线
                        checkLocationPermission();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always sends type "1" with the keyword as content, so bus lines, stops and POIs are saved to
     * history the same way.
     */
    private void saveHistory(String keyword) {
        //Save map
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        map.put("content", keyword);
        ((SearchPresenter) mPresenter).saveHistory(map);

    }

    @Override
    public void onMoreClick(ArrayList<? extends Parcelable> list, int type) {
        // type matches the result kinds (1 bus lines, 2 stops, 3 POIs). The list is cast unchecked
        // to the matching item list and passed to openMore together with isFromMap.
        switch (type) {
            case 1:
                CheckMoreRouterInfo info = new CheckMoreRouterInfo();
                info.setAction("com.midanor.publictransport.MoreActivity.Busline");
                info.setLineData((ArrayList<SearchBuslineInfo.ItemsBean>) list);
                PageNavigator.openMore(info, isFromMap);
                break;
            case 2:
                CheckMoreRouterInfo info2 = new CheckMoreRouterInfo();
                info2.setAction("com.midanor.publictransport.MoreActivity.BusStation");
                info2.setStopData((ArrayList<SearchStopInfo.ItemsBean>) list);
                PageNavigator.openMore(info2, isFromMap);
                break;
            case 3:
                CheckMoreRouterInfo info3 = new CheckMoreRouterInfo();
                info3.setAction("com.midanor.publictransport.MoreActivity.Poi");
                info3.setPoiItem((ArrayList<PoiItem>) list);
                PageNavigator.openMore(info3, isFromMap);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the first route of selectedBusline without any checks, so it must run after the guard
     * in onSearchItemClick, which is where it is called. The stop id is left empty.
     */
    public void openBuslineRoute() {
        BuslineRouteInfo content = new BuslineRouteInfo();
        content.setBuslineId(selectedBusline.getRoutes().get(0).getRouteId());
        content.setStopId("");
        content.setBuslineName(selectedBusline.getRoutes().get(0).getRouteName());
        PageNavigator.openRouteMap(content);
    }

    /**
     * Refreshes in place like onPoiResult, with type 1. items must not be null, because addAll
     * would throw.
     */
    @Override
    public void onBuslineResult(ArrayList<SearchBuslineInfo.ItemsBean> items) {
        buslineItems.clear();
        buslineItems.addAll(items);

        //对于TYPE相同的只更新Obj
        SearchInfo searchInfo = new SearchInfo(1, buslineItems);
        if (searchInfos.contains(searchInfo)) {
            for (SearchInfo info : searchInfos) {
                if (info.type == searchInfo.type) {
                    info.obj = buslineItems;
                }
            }
        } else {
            searchInfos.add(searchInfo);
        }
        updateSearchView();
    }

    /**
     * Same in-place refresh with type 2 for stops, followed by a redraw of the search view.
     */
    @Override
    public void onStopResult(ArrayList<SearchStopInfo.ItemsBean> items) {
        stopItems.clear();
        stopItems.addAll(items);
        //对于TYPE相同的只更新Obj
        SearchInfo searchInfo = new SearchInfo(2, stopItems);
        if (searchInfos.contains(searchInfo)) {
            for (SearchInfo info : searchInfos) {
                if (info.type == searchInfo.type) {
                    info.obj = stopItems;
                }
            }
        } else {
            searchInfos.add(searchInfo);
        }
        updateSearchView();
    }

    /**
     * Wraps history as CacheInfo type 1 and redraws the cache view. Favourites use type 2 in
     * onFavouriteResult, and updateCacheView sorts the two entries.
     */
    @Override
    public void onHistoryResult(ArrayList<HistoryInfo.ItemsBean> items) {
        historyItems.clear();
        historyItems.addAll(items);
        //对于TYPE相同的只更新Obj
        CacheInfo searchInfo = new CacheInfo(1, historyItems);
        if (cacheInfos.contains(searchInfo)) {
            for (CacheInfo info : cacheInfos) {
                if (info.type == searchInfo.type) {
                    info.obj = historyItems;
                }
            }
        } else {
            cacheInfos.add(searchInfo);
        }
        updateCacheView();
    }

    @Override
    public void onFavouriteResult(ArrayList<FavouritInfo.ItemsBean> items) {
        favouriteItems.clear();
        favouriteItems.addAll(items);

        //对于TYPE相同的只更新Obj
        CacheInfo searchInfo = new CacheInfo(2, favouriteItems);
        if (cacheInfos.contains(searchInfo)) {
            for (CacheInfo info : cacheInfos) {
                if (info.type == searchInfo.type) {
                    info.obj = favouriteItems;
                }
            }
        } else {
            cacheInfos.add(searchInfo);
        }
        updateCacheView();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }

    }

    /**
     * Reloads the cache view only while the box is blank, so a result list being shown is not
     * replaced; when text is present the event is ignored.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            //empty list
            refreshSearch();
        }
    }

    /**
     * Undoes the EventBus registration made in initView, and stops LocationHelper, which
     * checkLocationPermission or getLocationYes may have started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Once permission is granted, a new location is always requested, and onLocationSuccess then
     * routes to selectedPoi.
     */
    @PermissionYes(123)
    private void getLocationYes(List<String> permissions) {
        showDialog();
        LocationHelper helper = LocationHelper.getInstance();
        helper.setLocationCallback(this);
        helper.startLocation();
    }

    /**
     * The dialog cannot be cancelled. The positive button opens this app's system settings page;
     * the negative one only shows a location error toast, and no route is planned.
     */
    @PermissionNo(123)
    private void getSDNo(List<String> permissions) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 取消
                AppUtils.showToastRes(R.string.location_error);
            }
        }).setCancelable(false).show();
    }

    /**
     * Takes the coordinates from LocationManager, because the callback carries none, then routes
     * to the POI kept in selectedPoi.
     */
    @Override
    public void onLocationSuccess() { //定位成功
        dismissDialog();

        double startLatitude = LocationManager.getInstance().getLatitude();
        double startLongitude = LocationManager.getInstance().getLongitude();
        routeToSelectedPoi(startLatitude, startLongitude);
    }

    @Override
    public void onLocationFailed() {
        dismissDialog();
    }

}
