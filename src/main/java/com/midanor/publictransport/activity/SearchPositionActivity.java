/*
 * Lets the user pick a place by searching a keyword, reusing a history or favourite entry as the
 * keyword, taking the current location, or opening map selection; a picked place is posted on
 * EventBus and the screen closes. Typed text is debounced and trimmed: blank text reloads the
 * history and favourites cache through PositionPresenter, and other text starts an AMap POI search
 * limited to the current city. Presenter replies arrive through the PositionView callbacks, which
 * refill the shared lists and choose which of the cache list, search list and empty view is shown.
 */
package com.midanor.publictransport.activity;

import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CacheAdapter;
import com.midanor.publictransport.adapter.SearchResultAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CacheInfo;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.CommonPositionEvent2;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.event.RefreshEvent;
import com.midanor.publictransport.listener.ConfirmListener;
import com.midanor.publictransport.listener.OnHistoryItemClickListener;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.PositionContract;
import com.midanor.publictransport.mvp.presenter.PositionPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.ConfirmDialog;
import com.midanor.publictransport.view.DividerItemDecoration;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reached through the ARouter path /app/searchposition; it implements the AMap geocode and POI
 * listeners itself, so it is the callback target of every search it starts.
 */
@Route(path = "/app/searchposition")
public class SearchPositionActivity extends BaseMvpActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        BaseQuickAdapter.OnItemClickListener, OnHistoryItemClickListener, PositionContract.PositionView {
    /**
     * Type code passed to clearHistory; 1 is also the history type in cacheList, in
     * onHistoryItemClick and in saved search records.
     */
    private int historyType = 1;

    /**
     * Refilled in place by the load callbacks; the update loops point the cache entries of type 1
     * and 2 at these same list objects.
     */
    private ArrayList<HistoryInfo.ItemsBean> historyList = new ArrayList<>();
    private ArrayList<FavouritInfo.ItemsBean> favouriteList = new ArrayList<>();
    /**
     * Sections shown by cacheAdapter, re-sorted on every refresh in updateCacheVisibility.
     */
    private ArrayList<CacheInfo> cacheList = new ArrayList<>();
    /**
     * Maximum number of POIs requested per search.
     */
    private int pageSize = 20;
    /**
     * Results of the latest accepted POI search; searchAdapter is built on this list, so it is
     * only cleared and refilled.
     */
    private ArrayList<PoiItem> poiResults = new ArrayList<>();
    private SearchResultAdapter searchAdapter;
    private CacheAdapter cacheAdapter;
    /**
     * The most recent query; replies whose query differs are dropped in onPoiSearched.
     */
    private PoiSearch.Query poiQuery;
    /**
     * Set by a sticky ErrorModeEvent and never reset here; picks CommonPositionEvent when true and
     * CommonPositionEvent2 when false.
     */
    private boolean pickFromMap = false;

    //取消
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    //输入
    @BindView(R.id.et_search)
    EditText mEtSearch;
    //移除
    @BindView(R.id.ll_remove)
    LinearLayout mLlRemove;
    //我的位置
    @BindView(R.id.ll_myposiiton)
    LinearLayout mLlMyposiiton;
    //地图选点
    @BindView(R.id.ll_map2position)
    LinearLayout mLlMap2position;

    //搜索结果
    @BindView(R.id.recy_search)
    RecyclerView mRecySearch;
    /**
     * Shown only when a POI search returns zero results.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.recy_cache)
    RecyclerView mRecyCache;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Overriding this swaps the presenter, but it must still be a PositionPresenter or the casts
     * of mPresenter throw ClassCastException.
     */
    protected PositionPresenter createPresenter(){
        return new PositionPresenter(this);
    }
    @Override
    public int initLayout() {
        return R.layout.activity_search_position;
    }

    @Override
    public void initView() {
        // Registering first means an already posted sticky ErrorModeEvent is delivered now,
        // setting pickFromMap before any selection can be made.
        EventBus.getDefault().register(this);
        mLlRemove.setVisibility(View.INVISIBLE);
        // Must run before bindSearchInput and initOnClick, which rely on the lists and
        // searchAdapter it creates.
        initRecyclerViews();
        bindSearchInput();
    }

    /**
     * Wires the search box and both lists: debounced text drives cache reloads or POI searches,
     * the keyboard action searches at once, and scrolling either list hides the keyboard.
     */
    private void bindSearchInput() {
        //搜索框的输入回车和延时监听
        RxTextView.textChanges(mEtSearch)
                .debounce(300, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        // Example: "  bus stop " becomes "bus stop"; whitespace-only input becomes
                        // empty and is handled like a cleared box.
                        return trim((CharSequence) o);
                    }
                    public String trim(@NonNull CharSequence str) throws Exception {
                        return str.toString().trim();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Fires 300 ms after the last change, so typing "bus" quickly gives one
                        // search for "bus", not three; textChanges also emits the initial text,
                        // which adds one cache load at start.
                        onKeywordChanged((String) o);
                    }


                    public void onKeywordChanged(@NonNull String keyword) throws Exception {
                        //输入框字符改变
                        mLlRemove.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        //检索联想词
                        if (TextUtils.isEmpty(keyword)) {
                            // Blank box: history and favourites replace whatever search results
                            // were shown.
                            loadCacheData();
                        } else {
                            // Each call builds a new query, so only the reply for the latest
                            // keyword is applied.
                            searchKeyword(keyword);
                        }
                    }
                });
        // Only editor action id 3 passes; any other keyboard action is ignored.
        RxTextView.editorActions(mEtSearch).filter(new Predicate<Integer>() {
            @Override
            public boolean test(@NonNull Integer integer) throws Exception {
                return 3 == integer;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onEnterPressed((Integer) o);
                    }

                    public void onEnterPressed(@NonNull Integer integer) throws Exception {
                        //键盘回车搜索
                        String key = mEtSearch.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            // Searches without waiting for the debounce; the debounced watcher may
                            // still issue the same search after 300 ms.
                            searchKeyword(key);
                        }
                    }
                });
        //搜索结果滑动,隐藏输入法
        RxRecyclerView.scrollStateChanges(mRecySearch).filter(new Predicate<Integer>() {
            @Override
            public boolean test(@NonNull Integer integer) throws Exception {
                // Dragging and settling both pass, so the keyboard hides as soon as a list moves;
                // reaching idle does nothing.
                return integer!= RecyclerView.SCROLL_STATE_IDLE;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        hideKeyboard((Integer) o);
                    }

                    public void hideKeyboard(@NonNull Integer event) throws Exception {
                        hideInput(mEtSearch);
                    }
                });
        //历史记录滑动,隐藏输入法
        RxRecyclerView.scrollStateChanges(mRecyCache).filter(new Predicate<Integer>() {
            @Override
            public boolean test(@NonNull Integer integer) throws Exception {
                return integer!=RecyclerView.SCROLL_STATE_IDLE;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        hideKeyboard((Integer) o);
                    }

                    public void hideKeyboard(@NonNull Integer event) throws Exception {
                        hideInput(mEtSearch);
                    }
                });
    }




    @Override
    public void initOnClick() {
        // All four views share this activity as listener and are told apart by id in onClick;
        // searchAdapter must already exist, so initView has to run first.
        mTvCancel.setOnClickListener(this);
        mLlMap2position.setOnClickListener(this);
        mLlMyposiiton.setOnClickListener(this);
        searchAdapter.setOnItemClickListener(this);
        mLlRemove.setOnClickListener(this);

        mLlMyposiiton.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"myPoi"));
        mLlMap2position.setTag(R.id.tag_burying_point,AppUtils.getBuryingPoint(this,"selectPoi"));
    }




    private void initRecyclerViews() {
        // Both lists start hidden; a later cache or search callback decides which one appears.
        mRecyCache.setVisibility(View.GONE);
        mRecySearch.setVisibility(View.GONE);
        searchAdapter = new SearchResultAdapter(poiResults);
        mRecySearch.setHasFixedSize(true);
        mRecySearch.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecySearch.addItemDecoration(new DividerItemDecoration(this, 1));
        // Inflated against the list's parent for layout params but not attached, since
        // addHeaderView places it in the adapter.
        View headerView = getLayoutInflater().inflate(R.layout.item_search_title, (ViewGroup) mRecySearch.getParent(), false);
        TextView titleTv = (TextView) headerView.findViewById(R.id.tv_search_title);
        titleTv.setText("搜索结果");
        searchAdapter.addHeaderView(headerView);
        mRecySearch.setAdapter(searchAdapter);
        //历史收藏数据
        cacheAdapter = new CacheAdapter(cacheList);
        cacheAdapter.setOnHistoryItemClickListener(this);
        mRecyCache.setHasFixedSize(true);
        mRecyCache.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecyCache.setAdapter(cacheAdapter);
        // First load of history and favourites, before anything is typed.
        loadCacheData();
    }

    /**
     * When logged out, favouriteList and historyList are cleared and the visibility is updated.
     */
    private void loadCacheData() {
        ((PositionPresenter)mPresenter).loadCommonPositions();
        //获取收藏和历史数据
        if (!((PositionPresenter) mPresenter).isLoggedOut()) {
            ((PositionPresenter) mPresenter).startLoading();
           // Both requests go out one after another after startLoading; each reply arrives in its
           // own callback and calls updateCacheVisibility separately.
           loadHistory();
           loadFavourites();
         } else {
            favouriteList.clear();
            historyList.clear();
            // With a blank box, as for the keyword and RefreshEvent callers, both lists being
            // empty hides all three views.
            updateCacheVisibility();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Hidden on pause and shown again in onResume, so coming back from another page brings the
        // keyboard back.
        hideInput(mEtSearch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInput(mEtSearch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rebuilt screen keeps the sticky ErrorModeEvent, so it picks in error mode again.
        if (isFinishing()) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        // Unregistered on every destroy, unlike the sticky events, which are removed only when
        // finishing.
        EventBus.getDefault().unregister(this);
    }

    private void searchKeyword(String keyword) {
        // Single entry point for the text watcher and the keyboard action; only POI search is
        // used.
        searchPoi(keyword);
    }

    private void loadHistory() {
         ((PositionPresenter)mPresenter).loadHistory();
    }

    /*
     * 加载收藏
     */
    public void loadFavourites() {
        ((PositionPresenter)mPresenter).loadFavourites();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel closes without posting any event.
                finish();
                break;
            case R.id.ll_remove:
                // Clearing the text goes through the debounced watcher, which hides this button
                // and reloads the cache.
                mEtSearch.setText("");
                break;
            case R.id.ll_myposiiton:
                onMyPositionClick();
                break;
            case R.id.ll_map2position:
                // Opens map selection without finishing; this screen closes later when a
                // CommonPositionEvent or CommonPositionEvent2 reaches the subscribers at the end
                // of the class.
                PageNavigator.toSelectPosition();
                break;
        }
    }


    private void onMyPositionClick() {
        // The keyboard is hidden before the presenter looks up the location; the presenter reports
        // back through the PositionView callbacks.
        hideInput(mEtSearch);
        ((PositionPresenter)mPresenter).getMyLocation();

    }




    public void searchPoi(String keyword) {
        // Scoped to LocationManager's current city, and setCityLimit(true) keeps results inside
        // it; replacing poiQuery here makes a slower reply for an older keyword fail the check in
        // onPoiSearched.
        poiQuery = new PoiSearch.Query(keyword, "", LocationManager.getInstance().getCity());
        poiQuery.setCityLimit(true);
        poiQuery.setPageSize(pageSize);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // Asynchronous; the result arrives in onPoiSearched on this activity.
        poiSearch.searchPOIAsyn();
    }


    private void updateCacheVisibility() {
        // Text in the box or any loaded history or favourite shows the cache list; all three empty
        // hides every view. Example: blank box, two history entries, no favourites, so the cache
        // list is shown and the others are hidden.
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim()) && favouriteList.isEmpty() && historyList.isEmpty()) {
            mRecySearch.setVisibility(View.GONE);
            mRecyCache.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
        } else {
            mRecyCache.setVisibility(View.VISIBLE);
            mRecySearch.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            // Sorted by CacheInfo's natural ordering on every refresh, because the history and
            // favourites replies can arrive in either order.
            Collections.sort(cacheList);
            cacheAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 is handled; other codes leave the current results and views
        // unchanged.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                //搜索poi的结果
                if (poiResult.getQuery().equals(poiQuery)) {
                    poiResults.clear();
                    // Contents are replaced in place because searchAdapter was built on this list.
                    poiResults.addAll(poiResult.getPois());
                    updateSearchVisibility();
                }
            }
        }
    }

    private void updateSearchVisibility() {
        // Non-empty results show the search list, and zero results show the empty view; the cache
        // list is hidden in both cases.
        if (!poiResults.isEmpty()) {
            mLlEmpty.setVisibility(View.GONE);
            mRecyCache.setVisibility(View.GONE);
            mRecySearch.setVisibility(View.VISIBLE);
            searchAdapter.notifyDataSetChanged();
        } else {
            mRecySearch.setVisibility(View.GONE);
            mRecyCache.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Closes the dialog opened by geocodeLocation before any branch, so it is also dismissed
        // on failure.
        dismissDialog();
        if (resultCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // Keeps the text after the first "区": "A市B区C路" becomes "C路". Without "区", indexOf
                // gives -1, the start index is 0, and the whole address is kept.
                String result = addressName.substring(addressName.indexOf("区") + 1);
                // Coordinates come from the query point, not from the address text.
                LatLonPoint curpoint = regeocodeResult.getRegeocodeQuery().getPoint();
                CommonPositionInfo.ItemsBean item = new CommonPositionInfo.ItemsBean();
                item.setName(result);
                item.setLat(curpoint.getLatitude());
                item.setLng(curpoint.getLongitude());
                // Same event choice as onItemClick, but only CommonPositionEvent2 is marked as my
                // location here.
                if(pickFromMap){
                    CommonPositionEvent event = new CommonPositionEvent();
                    event.setItem(item);
                    EventBus.getDefault().post(event);
                }else{
                    CommonPositionEvent2 event = new CommonPositionEvent2();
                    event.setItem(item);
                    event.setMyLocation(true);
                    EventBus.getDefault().post(event);
                }

                // This activity's own subscribers also receive the posted event and call finish.
                finish();
            }
        } else {
            // Other codes only show a toast; the screen stays open.
            AppUtils.showToastRes(R.string.location_error);
        }
    }

    @Override
    public void onHistoryItemClick(Parcelable item, int type) {
        if (item != null) {
            hideInput(mEtSearch);
            // Type 1 is history and 2 is favourite; any other type does nothing.
            if (type == 1) {
                //历史数据
                HistoryInfo.ItemsBean historyItem = (HistoryInfo.ItemsBean) item;
                // Setting the text feeds the debounced watcher, which searches for this content
                // after 300 ms; the cursor goes to the end.
                mEtSearch.setText(historyItem.getContent());
                mEtSearch.setSelection(historyItem.getContent().length());
            } else if (type == 2) {
                //收藏
                FavouritInfo.ItemsBean favouriteItem = (FavouritInfo.ItemsBean) item;
                mEtSearch.setText(favouriteItem.getContent());
                mEtSearch.setSelection(favouriteItem.getContent().length());
            }
        }
    }

    @Override
    public void showClearHistoryDialog() {
        hideInput(mEtSearch);
        // Confirm clears history of historyType through the presenter; cancel does nothing.
        ConfirmDialog dialog = new ConfirmDialog(this, -1, getString(R.string.clear_all_history), "",
                getString(R.string.clear_all), getString(R.string.cancel), null, new ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                ((PositionPresenter)mPresenter).clearHistory(historyType);
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
    }

    @Override
    public void showDeleteDialog(Parcelable item, final int itemType, final int type) {
        if (item != null) {
            hideInput(mEtSearch);
            // Copied into a final local so the anonymous listener can capture it.
            final Parcelable finalItem = item;
            ConfirmDialog dialog = new ConfirmDialog(this, -1, getString(R.string.prompt), getString(R.string.is_delete), new ConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    // itemType picks the cast: callers must pass a HistoryInfo item with 1 and a
                    // FavouritInfo item with 2, or confirm throws ClassCastException.
                    if (itemType == 1) {
                        HistoryInfo.ItemsBean historyItem = (HistoryInfo.ItemsBean) finalItem;
                        if (historyItem != null) {
                            ((PositionPresenter)mPresenter).deleteHistory(historyItem);
                        }
                    } else if (itemType == 2) {
                        FavouritInfo.ItemsBean favouriteItem = (FavouritInfo.ItemsBean) finalItem;
                        if (favouriteItem != null) {
                            ((PositionPresenter)mPresenter).deleteFavourite(favouriteItem);
                        }
                    }
                }

                @Override
                public void onCancel(View view) {

                }
            });
            dialog.show();
        }
    }


    @Override
    public void onHistoryLoaded(ArrayList<HistoryInfo.ItemsBean> dataList ) {
        //加载历史数据
        historyList.clear();
        // Refilled in place, so a cache entry already pointing at historyList sees the new data.
        historyList.addAll(dataList);
        CacheInfo historyCache = new CacheInfo(1, historyList);
        // contains relies on CacheInfo.equals; on a match, every type 1 entry is pointed at
        // historyList, and otherwise a new entry is appended.
        if (cacheList.contains(historyCache)) {
            //更新
            for (CacheInfo cacheInfo : cacheList) {
                if (cacheInfo.type == historyCache.type) {
                    cacheInfo.obj = historyList;
                }
            }
        } else {
            //添加
            cacheList.add(historyCache);
        }
        updateCacheVisibility();
    }


    @Override
    public void onFavouritesLoaded(ArrayList<FavouritInfo.ItemsBean> dataList) {
        favouriteList.clear();
        favouriteList.addAll(dataList);
        CacheInfo favouriteCache = new CacheInfo(2, favouriteList);
        // Same update-or-append step as onHistoryLoaded, with type 2.
        if (cacheList.contains(favouriteCache)) {
            //更新
            for (CacheInfo cacheInfo : cacheList) {
                if (cacheInfo.type == favouriteCache.type) {
                    cacheInfo.obj = favouriteList;
                }
            }
        } else {
            //添加
            cacheList.add(favouriteCache);
        }
        updateCacheVisibility();
    }

    @Override
    public void showLoading(boolean flag) {
        if(flag){
            showDialog();
        }else{
            dismissDialog();
        }
    }

    @Override
    public void geocodeLocation(LocationInfo info) {
        // A null location is ignored and no dialog is shown.
        if (info != null) {
            showDialog();
            GeocodeSearch geoSearcher = new GeocodeSearch(this);
            LatLonPoint curpoint = new LatLonPoint(info.getLat(), info.getLng());
            // Reverse geocodes with radius 200 in AMap coordinates; the reply reaches
            // onRegeocodeSearched, which dismisses the dialog shown above.
            geoSearcher.getFromLocationAsyn(new RegeocodeQuery(curpoint, 200, GeocodeSearch.AMAP));
            geoSearcher.setOnGeocodeSearchListener(this);
        }
    }

    @Override
    public void showLocationError() {
         AppUtils.showToastRes(R.string.location_error);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of poiResults.
        if (position < poiResults.size()) {
            PoiItem poiInfo = poiResults.get(position);
            CommonPositionInfo.ItemsBean info = new CommonPositionInfo.ItemsBean();
            info.setName(poiInfo.getTitle());
            info.setLat(poiInfo.getLatLonPoint().getLatitude());
            info.setLng(poiInfo.getLatLonPoint().getLongitude());
            // The pick is saved as a type 1 history record before the event is posted.
            saveSearchRecord(info);
            if(pickFromMap){
                CommonPositionEvent event = new CommonPositionEvent();
                event.setItem(info);
                EventBus.getDefault().post(event);
            }else{
                // Unlike the location path, myLocation is not set here.
                CommonPositionEvent2 event = new CommonPositionEvent2();
                event.setItem(info);
                EventBus.getDefault().post(event);
            }

            finish();
        }
    }


    /**
     * 保存历史记录
     */
    private void saveSearchRecord(CommonPositionInfo.ItemsBean item) {
        HashMap<String, String> params = new HashMap<>();
        // Type 1 matches the history type used in the cache list; content is the POI title.
        params.put("type", String.valueOf(1));
        params.put("content", item.getName());
        ((PositionPresenter)mPresenter).saveHistory(params);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Reloads only when the box is blank, so visible search results are not replaced by the
        // cache list.
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            loadCacheData();
        }
    }

    @Subscribe(priority = 1)
    public void onEventMainThread(CommonPositionEvent2 event) {
        finish();
    }

    @Subscribe(priority = 1)
    public void onEventMainThread(CommonPositionEvent event) {
        finish();
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(ErrorModeEvent event){
        // Sticky, so an event posted before this screen registered still arrives during initView.
        pickFromMap = true;
    }
}
