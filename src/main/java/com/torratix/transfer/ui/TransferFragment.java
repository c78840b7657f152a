/*
 * Shows the route-search screen: a start/end point picker above one list that mixes history
 * records, saved places and an ad, all held in historyItems and drawn by a single adapter. The
 * presenter fills the list through showHistory, showAd and removeAd. Row clicks are routed by the
 * item's integer type to the picker, to dialogs, or to presenter calls that add or delete records.
 * Route data also arrives from newInstance arguments and from EventBus events; the fragment
 * registers on the default bus in onCreate and unregisters in onDestroy. initOnClick uses the
 * adapter that initView creates, so initView must run first.
 */
package com.torratix.transfer.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.route.RouteSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpFragment;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CommonPositionInfo;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.LocationInfo;
import com.torratix.dtcommon.bean.TransFragmentItem;
import com.torratix.dtcommon.bean.TransferHistoryMultipleItem;
import com.torratix.dtcommon.event.DataRefreshEvent;
import com.torratix.dtcommon.event.PointViewDataEvent;
import com.torratix.dtcommon.impl.DialogClickListener;
import com.torratix.dtcommon.impl.LocationView;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager2.LocationManager2;
import com.torratix.dtcommon.rx.rxalertview.AlertViewBuilder;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPagePermission;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.CommonDialog;
import com.torratix.dtcommon.ui.view.ViewEmpty;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.transfer.R;
import com.torratix.transfer.adapter.TransferHistoryAdapter;
import com.torratix.transfer.presenter.TransferContract;
import com.torratix.transfer.presenter.TransferFragmentPresenter;
import com.torratix.transferdetail.ui.view.StartAndEndPointsView;
import com.torratix.ui.iconfont.IconFontView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 换乘搜索界面
 */
public class TransferFragment
        extends BaseMvpFragment
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, LocationView, TransferContract.View2,
        StartAndEndPointsView.StartAndEndPointsListener {

    @BindView(R.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy)
    RecyclerView mRecy;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.startAndEndPointsView)
    StartAndEndPointsView startAndEndPointsView;
    /**
     * 上一次点击的时间
     */
    private long lastClickTime = 0;
    /**
     * 点击间隔事件,小于此值不进行响应
     */
    public static final int CLICK_INTERVAL_MS = 500;
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String KEY_FROM_TO = "key_from_to";
    private static final String KEY_TITLE = "key_title";
    /**
     * 设置常用地址回调
     */
    public static final int REQUEST_SET_HOME = 11;
    /**
     * dispatchCommonPosition turns these request codes into saved-position types: REQUEST_SET_HOME
     * gives 1, REQUEST_SET_COMPANY gives 2, REQUEST_SET_OTHER gives 3.
     */
    public static final int REQUEST_SET_COMPANY = 12;
    public static final int REQUEST_SET_OTHER = 15;

    private TransferHistoryAdapter adapter;
    /**
     * The adapter is built on this same list, so showHistory, showAd and removeAd edit it in place
     * and then notify the adapter instead of replacing the reference.
     */
    private ArrayList<TransferHistoryMultipleItem> historyItems = new ArrayList<>();

    public TransferFragment() {
        // Required empty public constructor
    }

    @Override
    protected BasePresenter initPresenter() {
        // Every presenter call in this class casts mPresenter to TransferFragmentPresenter, so an
        // override of createPresenter must return that type or a subclass.
        return createPresenter();
    }

    /**
     * @param fromTo 起点和终点
     * @param title 头部文案
     */
    public static TransferFragment newInstance(RouteSearch.FromAndTo fromTo, String title) {
        TransferFragment fragment = new TransferFragment();
        // Both values are required; if either is missing no arguments are set, and initView then
        // neither applies a route nor runs the automatic query.
        if (fromTo != null && !TextUtils.isEmpty(title)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_FROM_TO, fromTo);
            bundle.putString(KEY_TITLE, title);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept registered for the whole fragment lifetime, so PointViewDataEvent and
        // DataRefreshEvent are handled on the main thread even while the view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    protected TransferFragmentPresenter createPresenter() {
        return new TransferFragmentPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void initView() {
        // Hidden by default; setBackVisible changes it only once the views are bound, because
        // before that mIfvBack is null.
        mIfvBack.setVisibility(View.GONE);
        startAndEndPointsView.setStartAndEndPointsListener(this);

        if (getArguments() != null) {
            applyRouteInfo(getArguments().getParcelable(KEY_FROM_TO), getArguments().getString(KEY_TITLE));
            // Simulates a tap on the query button so a route passed in arguments is searched at
            // once. It goes through onClick, so the page-validity check and the 500 ms debounce
            // apply.
            onClick(mTvHeaderRight);
        }

        mTvHeaderTitle.setText(AppUtils.getContext().getResources().getText(R.string.route));
        mViewDivider.setVisibility(View.GONE);
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(AppUtils.getContext().getResources().getText(R.string.queryline));


        adapter = new TransferHistoryAdapter(historyItems);
        mRecy.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        // The footer sits after the last item, which is why the click handlers reject any position
        // >= historyItems.size().
        adapter.addFooterView(new ViewEmpty(AppUtils.getContext()));
        mRecy.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointViewDataChange(PointViewDataEvent event) {
        applyRouteInfo(event.fromAndTo, event.title);

    }

    private void applyRouteInfo(RouteSearch.FromAndTo fromAndTo, String title) {

        if (fromAndTo != null) {
            // Assumes getFrom() and getTo() are non-null whenever fromAndTo is non-null.
            startAndEndPointsView.setStartPoint(fromAndTo.getFrom().getLatitude(), fromAndTo.getFrom().getLongitude());
            startAndEndPointsView.setEndPoint(fromAndTo.getTo().getLatitude(), fromAndTo.getTo().getLongitude());
        }

        if (!TextUtils.isEmpty(title)) {
            // Splits on the literal separator "|&|", the same one onRouteSearch writes. For
            // example, "Home|&|Office" gives ["Home", "Office"]. A title without the separator
            // yields one element, and the point names are left unchanged.
            String[] routeInfoArrays = title.split("\\|&\\|");
            if (routeInfoArrays.length > 1){
                startAndEndPointsView.setPointNames(routeInfoArrays[0], routeInfoArrays[1]);
            }
        }

    }

    public void setBackVisible(boolean visible) {
        // Null until the views are bound, so calls made before initView are ignored.
        if (mIfvBack != null) {
            mIfvBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("RoutePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoutePage");
    }

    /**
     * Asks the presenter to refresh and then load saved positions; the history list itself is
     * requested by loadData.
     */
    private void loadHistory() {
        ((TransferFragmentPresenter) mPresenter).refreshCommonPositions();
        ((TransferFragmentPresenter) mPresenter).loadCommonPositions();
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Calls only the presenter's loadIflyAd with the hosting activity.
     */
    private void requestLocation() {
        ((TransferFragmentPresenter) mPresenter).loadIflyAd(getActivity());
    }

    @Override
    public void removeAd() {
        // Removes just the first type-8 row, notifies, and stops. When there is no such row the
        // adapter is not notified.
        for (int i = 0; i < historyItems.size(); i++) {
            TransferHistoryMultipleItem item = historyItems.get(i);
            if (item.getItemType() == 8) {
                historyItems.remove(item);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void showAd(TransFragmentItem adItem) {
        // Ignores an ad with empty content. Otherwise it reports exposure, drops any existing
        // type-8 row, and inserts the new ad directly after the first type-4 row; for example,
        // types [1,3,4,5] become [1,3,4,8,5]. The adapter is notified only when the insert
        // happens.
        if (adItem != null && !TextUtils.isEmpty(adItem.getContent())) {
            ((TransferFragmentPresenter) mPresenter).onAdExpose(mRecy);

            //删除有可能存在的广告
            for (int j = 0; j < historyItems.size(); j++) {
                TransferHistoryMultipleItem item = historyItems.get(j);
                if (item.getItemType() == 8) {
                    historyItems.remove(item);
                    break;
                }
            }
            //添加广告

            for (int i = 0; i < historyItems.size(); i++) {
                TransferHistoryMultipleItem item = historyItems.get(i);
                if (item.getItemType() == 4) {
                    if (!TextUtils.isEmpty(adItem.getContent())) {
                        historyItems.add(i + 1, new TransferHistoryMultipleItem(8, adItem));
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    private void loadData() {
        ((TransferFragmentPresenter) mPresenter).loadHistory();
    }

    @Override
    public void refreshData() {
        // Does nothing until rootView exists, so a DataRefreshEvent that arrives earlier is
        // dropped. When the view exists it requests history, then saved positions, then the ad.
        if (rootView != null) {
            loadData();
            loadHistory();
            requestLocation();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isPageInvalid()) {
            return;
        }
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Debounce: with the last accepted click at 1000 ms, a click at 1400 is ignored (400 is
        // not > 500) and a click at 1501 is accepted and becomes the new reference.
        if (nowTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = nowTime;
            switch (v.getId()) {
                case R.id.tv_headerRight:
                    queryRoute();
                    break;
                case R.id.ifv_back:
                    activityRef.get().finish();
                    break;
            }
        }

    }

    /**
     * Opened by a child click on a type-7 row. Choice 0 goes to onSetHome and choice 1 deletes
     * this saved item by its id; -1 is filtered out first.
     */
    private void showAddressDialog(final TransFragmentItem item) {
        String[] choiceArray = AppUtils.getContext().getResources().getStringArray(R.array.setAddress);
        new AlertViewBuilder()
                .setItems(choiceArray)
                .show(getActivity())
                .filter(TransferFragment::isValidChoice)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        handleChoice(value);
                    }

                    private void handleChoice(Integer choice) {
                        if (choice == 0) {
                            onSetHome();
                        } else if (choice == 1) {
                            ((TransferFragmentPresenter) mPresenter).deleteCommonPosition(item.getId());
                        }
                    }
                });


    }

    /**
     * 是否是有效的选择
     */
    private static boolean isValidChoice(Integer choice) throws Exception {
        // Used as the filter in showAddressDialog, so handleChoice never receives -1.
        return choice != -1;
    }

    /**
     * Opened by a child click on a type-6 row. Choice 0 goes to onSetCompany and choice 1 deletes
     * this saved item by its id.
     */
    private void showAddressChoiceDialog(final TransFragmentItem item) {
        String[] choiceArray = AppUtils.getContext().getResources().getStringArray(R.array.setAddress);
        new AlertViewBuilder()
                .setItems(choiceArray)
                .show(getActivity())
                .filter(TransferFragment::isNotCancelled)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        handleChoice(value);
                    }

                    private void handleChoice(Integer choice) {
                        if (choice == 0) {
                            onSetCompany();
                        } else if (choice == 1) {
                            ((TransferFragmentPresenter) mPresenter).deleteCommonPosition(item.getId());
                        }
                    }
                });

    }

    /**
     * 是否未取消
     */
    private static boolean isNotCancelled(Integer choice) throws Exception {
        // Same test as isValidChoice, used by showAddressChoiceDialog.
        return choice != -1;
    }

    private void queryRoute() {

        // The picker view runs the search; it talks back through the StartAndEndPointsListener
        // registered in initView.
        startAndEndPointsView.search();
    }

    private void loadCommonPosition(int requestCode) {
        // Each call makes a new subscription. Only successful results with non-empty data pass,
        // they are parsed from JSON into an ItemsBean, and each one is saved under the requestCode
        // captured here.
        EventBusManager.selectPosition()
                .filter(TransferFragment::isLocationValid)
                .map(TransferFragment::parsePosition)
                .subscribe(new ErrorObserver<CommonPositionInfo.ItemsBean>() {
                    @Override
                    public void onNext(CommonPositionInfo.ItemsBean value) {
                        handleItem(value);
                    }

                    private void handleItem(CommonPositionInfo.ItemsBean itemsBean) {
                        dispatchCommonPosition(requestCode, itemsBean);
                    }
                });
    }

    /**
     * 位置是否有效
     */
    private static boolean isLocationValid(RxPageResult result) throws Exception {
        return result.isSuccess() &&
                !TextUtils.isEmpty(result.getData());
    }

    private static CommonPositionInfo.ItemsBean parsePosition(RxPageResult result) throws Exception {
        return new Gson().fromJson(result.getData(), CommonPositionInfo.ItemsBean.class);
    }

    /**
     * Tourists get the login prompt instead. Otherwise a picked position is saved through
     * REQUEST_SET_COMPANY, which stores type 2.
     */
    private void onSetHome() {
        if (((TransferFragmentPresenter) mPresenter).isTourist()) {
            showLoginDialog();
            return;
        }
        loadCommonPosition(REQUEST_SET_COMPANY);

    }

    /**
     * Any request code other than the three constants is ignored, and nothing is saved.
     */
    private void dispatchCommonPosition(int requestCode, CommonPositionInfo.ItemsBean itemsBean) {
        if (requestCode == REQUEST_SET_OTHER) {
            saveCommonPosition(itemsBean, 3);
        } else if (requestCode == REQUEST_SET_COMPANY) {
            saveCommonPosition(itemsBean, 2);
        } else if (requestCode == REQUEST_SET_HOME) {
            saveCommonPosition(itemsBean, 1);
        }
    }

    private void showLoginDialog() {
        if (isPageInvalid()) {
            return;
        }
        new CommonDialog(activityRef.get(), -1, "登录后才能设置", "是否登录", new DialogClickListener() {

            @Override
            public void onConfirm(View v) {
                // The dialog can be confirmed after the fragment has detached, so the activity is
                // checked again before login starts.
                if (getActivity() != null) {
                    EventBusManager.startLogin(getActivity());
                }
            }

            @Override
            public void onCancel(View v) {

            }
        }).show();
    }

    /**
     * Tourists get the login prompt. Otherwise a picked position is saved through
     * REQUEST_SET_HOME, which stores type 1.
     */
    private void onSetCompany() {

        if (((TransferFragmentPresenter) mPresenter).isTourist()) {
            showLoginDialog();
            return;
        }
        loadCommonPosition(REQUEST_SET_HOME);
    }

    /**
     * A type-7 row with empty content starts the onSetHome flow; a row with content becomes the
     * picker's target.
     */
    private void handleType7Item(TransFragmentItem transFragmentItem) {
        if (TextUtils.isEmpty(transFragmentItem.getContent())) {
            onSetHome();
        } else {
            startAndEndPointsView.setTarget(transFragmentItem);
        }
    }

    /**
     * A type-6 row with empty content starts the onSetCompany flow; a row with content becomes the
     * picker's target.
     */
    private void handleType6Item(TransFragmentItem transFragmentItem) {
        if (TextUtils.isEmpty(transFragmentItem.getContent())) {
            onSetCompany();
        } else {
            startAndEndPointsView.setTarget(transFragmentItem);
        }

    }

    private void handleType5Item(TransFragmentItem transFragmentItem) {

        startAndEndPointsView.setTarget(transFragmentItem);
    }

    /**
     * Tourists get the login prompt. Otherwise a picked position is saved through
     * REQUEST_SET_OTHER, which stores type 3.
     */
    private void onSetOther() {
        if (((TransferFragmentPresenter) mPresenter).isTourist()) {
            showLoginDialog();
            return;
        }
        loadCommonPosition(REQUEST_SET_OTHER);
    }

    private void saveCommonPosition(CommonPositionInfo.ItemsBean itemsBean, int type) {
        // Overwrites whatever type the parsed bean carried before it is handed to the presenter.
        itemsBean.setType(type);
        ((TransferFragmentPresenter) mPresenter).addCommonPosition(itemsBean);
    }

    @Override
    public void onRouteSearch(String startAddress, String endAddress, double startLat, double startLng, double endLat, double endLng) {

        // Stored as history type 3. The content joins the two names with "|&|", so "A" and "B"
        // become "A|&|B", which applyRouteInfo can split back.
        HistoryInfo.ItemsBean itemsBean = new HistoryInfo.ItemsBean();
        itemsBean.setType(3);
        itemsBean.setContent(startAddress + "|&|" + endAddress);
        itemsBean.setDepartureLatitude(startLat);
        itemsBean.setDepartureLongitude(startLng);
        itemsBean.setDestinationLatitude(endLat);
        itemsBean.setDestinationLongitude(endLng);
        ((TransferFragmentPresenter) mPresenter).addHistoryRecord(itemsBean);
    }

    @Override
    public void onRouteSelected(RouteSearch.FromAndTo fromAndTo, String select, String routeInfo) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataRefreshEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showHistory(ArrayList<TransferHistoryMultipleItem> items) {
        // Copies the elements into the adapter's own list; the list passed in is not kept.
        historyItems.clear();
        historyItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载进度
     *
     * @param pro true显示进度，false 隐藏进度
     */
    @Override
    public void showProgress(boolean pro) {
        if (pro) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onLocationChanged(LocationInfo location) {
        if (location != null) {
            final double lat = location.getLat();
            final double lng = location.getLng();
            startAndEndPointsView.setCurrentLocation(lat, lng);
        }

    }

    @Override
    public void startLocation() {
        showLoading();
        LocationManager2 locationManager2 = LocationManager2.getInstance();
        locationManager2.setListener(this);
        locationManager2.start();
    }

    @Override
    public void onLocationFailed() {
        hideLoading();
        double lat, lng;
        // On failure the picker falls back to the coordinates CityManager holds.
        lat = CityManager.getInstance().getLat();
        lng = CityManager.getInstance().getLng();
        startAndEndPointsView.setCurrentLocation(lat, lng);
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= historyItems.size()) {
            return;
        }

        if (isPageInvalid()) {
            return;
        }

        LogUtils.debug("onItemClick", "onItemClick:" + position);
        final TransferHistoryMultipleItem item = historyItems.get(position);
        if (item == null) {
            return;
        }
        final int viewType = item.getItemType();

        // Type-1 rows do nothing when clicked.
        if (viewType == 1) {
            return;
        }

        // A type-2 row asks for confirmation and then deletes history of type 3, the type
        // onRouteSearch gives new records. Execution then continues to the type checks below, none
        // of which handle type 2.
        if (viewType == 2) {
            new CommonDialog(
                    activityRef.get(), -1, AppUtils.getString(R.string.clear_all_history), "",
                    AppUtils.getString(R.string.clear_all), AppUtils.getString(R.string.cancel),
                    null, new DialogClickListener() {
                @Override
                public void onConfirm(View v) {
                    ((TransferFragmentPresenter) mPresenter).deleteHistoryItem(3);
                }

                @Override
                public void onCancel(View v) {

                }
            }).show();
        }

        TransFragmentItem transFragmentItem = item.getTransfragmentItem();
        if (transFragmentItem == null) {
            return;
        }
        // Type mapping: 3 fills the picker from a history record, 5 to 7 are saved places, 4 adds
        // another saved place, and 8 is the ad row.
        if (viewType == 3) {
            final HistoryInfo.ItemsBean itemsBean = toHistoryItem(transFragmentItem);
            startAndEndPointsView.applyHistory(itemsBean);

        } else if (viewType == 5) {
            handleType5Item(transFragmentItem);
        } else if (viewType == 6) {
            handleType6Item(transFragmentItem);
        } else if (viewType == 7) {
            handleType7Item(transFragmentItem);
        } else if (viewType == 4) {
            onSetOther();
        } else if (viewType == 8) {
            // Logs an analytics event and then lets the presenter handle the ad click with the
            // clicked view.
            AppUtils.onEvent("AdvertRouteIFLYAd");
            ((TransferFragmentPresenter) mPresenter).onAdClick(view);
        }
    }

    @NonNull
    private HistoryInfo.ItemsBean toHistoryItem(TransFragmentItem transFragmentItem) {
        final HistoryInfo.ItemsBean itemsBean = new HistoryInfo.ItemsBean();
        itemsBean.setContent(transFragmentItem.getContent());
        itemsBean.setId(transFragmentItem.getId());
        itemsBean.setDepartureLatitude(transFragmentItem.getDepartureLatitude());
        itemsBean.setDepartureLongitude(transFragmentItem.getDepartureLongitude());
        itemsBean.setDestinationLatitude(transFragmentItem.getDestinationLatitude());
        itemsBean.setDestinationLongitude(transFragmentItem.getDestinationLongitude());
        return itemsBean;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Every path returns true, so the long press is always consumed, even when nothing
        // happens.
        if (position >= historyItems.size()) {
            return true;
        }

        if (isPageInvalid()) {
            return true;
        }

        LogUtils.debug("onItemLongClick", "onItemLongClick:" + position);
        final TransferHistoryMultipleItem item = historyItems.get(position);
        if (item == null) {
            return true;
        }
        final int viewType = item.getItemType();

        // These types are consumed with no action. Any other type reaches showDeleteItemDialog,
        // which acts only for types 3 and 5.
        if (viewType == 4
                || viewType == 2
                || viewType == 1
                || viewType == 7
                || viewType == 6
                || viewType == 8) {
            return true;
        }

        TransFragmentItem transFragmentItem = item.getTransfragmentItem();
        if (transFragmentItem == null) {
            return true;
        }

        final HistoryInfo.ItemsBean itemsBean = toHistoryItem(transFragmentItem);

        showDeleteItemDialog(viewType, itemsBean, transFragmentItem);

        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= historyItems.size()) {
            return;
        }
        LogUtils.debug("onItemLongClick", "onItemLongClick:" + position);
        final TransferHistoryMultipleItem item = historyItems.get(position);
        if (item == null) {
            return;
        }
        final int viewType = item.getItemType();
        TransFragmentItem adItem = item.getTransfragmentItem();
        if (adItem == null) {
            return;
        }
        // Only types 6 and 7 react to a child click; other types are ignored.
        if (viewType == 6) {
            showAddressChoiceDialog(adItem);
        } else if (viewType == 7) {
            showAddressDialog(adItem);
        }
    }

    private void showDeleteItemDialog(int viewType, HistoryInfo.ItemsBean item, TransFragmentItem transFragmentItem) {
        new CommonDialog(activityRef.get(), -1, getString(R.string.prompt), getString(R.string.is_delete), new DialogClickListener() {

            @Override
            public void onConfirm(View v) {
                // Type 3 deletes a history record through the copied bean, and type 5 deletes a
                // saved position by its id.
                if (viewType == 3) {
                    ((TransferFragmentPresenter) mPresenter).deleteHistoryRecord(item);
                } else if (viewType == 5){
                    ((TransferFragmentPresenter) mPresenter).deleteCommonPosition(transFragmentItem.getId());
                }
            }

            @Override
            public void onCancel(View v) {

            }
        }).show();
    }

    /**
     * @param enable 是否可用
     */
    @Override
    public void setQueryEnabled(boolean enable) {
        if (mTvHeaderRight != null) {
            // Only dims the button to 50% when disabled; its click listener stays attached.
            mTvHeaderRight.setAlpha(enable ? 1 : 0.5f);
        }
    }

    @Override
    public void checkLocationPermission() {
        // With permission already granted, locating goes through the presenter. Otherwise the
        // request result's data is parsed from JSON into a PermissionStatus. HAVE_PERMISSION
        // starts LocationManager2 directly, as startLocation does, and CANCEL_PERMISSION shows a
        // toast. Any other status is ignored.
        if (RxPagePermission.hasLocationPermission()) {//已授权
            ((TransferFragmentPresenter) mPresenter).locate();
        } else {
            RxPagePermission.requestLocationPermission()
                    .map(TransferFragment::parsePermissionStatus)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<PermissionStatus>() {
                        @Override
                        public void onNext(PermissionStatus value) {
                            handlePermissionStatus(value);
                        }

                        private void handlePermissionStatus(PermissionStatus permissionStatus) {
                            if (permissionStatus == PermissionStatus.HAVE_PERMISSION) {
                                LogUtils.debug("TransferFragment", "有定位权限");
                                showLoading();
                                LocationManager2 locationManager2 = LocationManager2.getInstance();
                                locationManager2.setListener(TransferFragment.this);
                                locationManager2.start();
                            } else if (permissionStatus == PermissionStatus.CANCEL_PERMISSION) {//拒绝授权
                                LogUtils.debug("TransferFragment", "取消定位权限");
                                AppUtils.showToast(R.string.location_error);
                            }
                        }
                    });
        }
    }

    private static PermissionStatus parsePermissionStatus(RxPageResult result) throws Exception {
        return new Gson().fromJson(result.getData(), PermissionStatus.class);
    }
}
