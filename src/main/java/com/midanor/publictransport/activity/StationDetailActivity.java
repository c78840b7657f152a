/*
 * Shows the bus routes at one station, refreshes them on a timer while the screen is in the
 * foreground, and lets the user favourite the station or report an error. The launch intent
 * supplies the route info, whose map becomes the request parameters, and a flag that picks the
 * presenter's same-station or normal load. onStart and onResume start a Handler loop that reloads
 * on each AppUtils.getRefreshInterval tick; onPause, an error with no data or an empty result
 * stops it. The presenter answers through the View callbacks, which update the list, the favourite
 * button and the state view. The error chooser lists the loaded stations; picking one loads line
 * detail, which then opens the line error page.
 */
package com.midanor.publictransport.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.StationDetailAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BusStationSimpleInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.bean.HandledBusStationInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.StationDetailContract;
import com.midanor.publictransport.mvp.presenter.StationDetailPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.ListDividerDecoration;
import com.midanor.publictransport.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/stationdetail")
public class StationDetailActivity extends BaseMvpActivity implements StationDetailContract.View {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_favourit)
    ImageView mIvFavourit;
    @BindView(R.id.tv_favourit)
    TextView mTvFavourit;
    @BindView(R.id.ll_favourit)
    LinearLayout mLlFavourit;
    @BindView(R.id.ll_refresh)
    LinearLayout mLlRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    private Button retryButton;
    private Button locationRetryButton;

    @Autowired(name = "stationdetail_info")
    StationDetailRouteInfo stationDetailInfo;
    @Autowired(name = "issamestation")
    boolean isSameStation;

    private AlertView stationChooserView;
    private HashMap<String, String> requestParams;

    private String[] stationNameOptions;
    /**
     * Never replaced, only cleared and refilled, because the adapter keeps a reference to this
     * list.
     */
    private ArrayList<BusStationSimpleInfo> busStationSimpleInfos = new ArrayList<>();
    private StationDetailAdapter stationAdapter;
    private String stationName;
    private int favouritId;

    private BuslineDetailInfo.ItemsBean.RoutesBean routesBean;
    private BuslineDetailInfo.ItemsBean.RoutesBean opRoutesBean;
    /**
     * One entry per station row, passed to the adapter; it is sized on the first non-empty load
     * and then kept.
     */
    private int[] itemStates;

    private boolean isFavourited;
    private boolean forceRefresh;
    private Handler refreshHandler = new Handler();
    /**
     * Each tick clears forceRefresh so timed reloads are not forced, then reposts itself. The loop
     * runs until stopRefresh removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            forceRefresh = false;
            refreshData();
            refreshHandler.postDelayed(this, AppUtils.getRefreshInterval());
        }
    };

    @Override
    protected BasePresenter initPresenter() {
        return createStationDetailPresenter();
    }

    protected StationDetailPresenter createStationDetailPresenter() {
        return new StationDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_station_detail;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // State views 1 and 4 hold the two retry buttons, which initOnClick needs.
        retryButton = (Button) mStateView.getStateView(1)
                .findViewById(R.id.btn_retry);
        locationRetryButton = (Button) mStateView.getStateView(4)
                .findViewById(R.id.btn_location_retry);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addItemDecoration(
                new ListDividerDecoration(this,
                        1));

        if (stationDetailInfo != null) {
            requestParams = stationDetailInfo.getMap();
        }

        mTvHeaderTitle.setText(getString(R.string.station_detail));
    }

    private void refreshData() {
        loadStationDetail();
    }

    private void updateFavouritState() {
        mIvFavourit.setImageResource(
                isFavourited ? R.drawable.collection_z_on : R.drawable.collection_z_off);
        mTvFavourit.setText(getString(isFavourited ? R.string.favourited : R.string.favourit));
    }

    @Override
    protected void onStart() {
        super.onStart();
        startRefresh();
    }

    private void loadStationDetail() {
        if (requestParams == null) {
            return;
        }
        if (isSameStation) {
            ((StationDetailPresenter)mPresenter).loadSameStationDetail(requestParams, forceRefresh);
        } else {
            ((StationDetailPresenter)mPresenter).loadStationDetail(requestParams, forceRefresh);
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mLlFavourit.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        locationRetryButton.setOnClickListener(this);
        mLlRefresh.setOnClickListener(this);
        mLlError.setOnClickListener(this);

        // Each tappable area carries a value from AppUtils.getBuryingPoint under
        // tag_burying_point, keyed by "refresh", "collect" or "errorRecovery".
        mLlRefresh.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "refresh"));
        mLlFavourit.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "collect"));
        mLlError.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "errorRecovery"));
    }

    @Override
    public void onClick(View view) {
        // Calls the base class handler first, then handles this screen's own view ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_favourit:
                toggleFavourit();
                break;
            // Both retry buttons restart the polling loop, which reloads straight away.
            case R.id.btn_location_retry:
                startRefresh();
                break;
            case R.id.btn_retry:
                retryLoad();
                break;
            case R.id.ll_refresh:
                // Only a tap on refresh forces a reload. The flag stays true until the next timed
                // tick resets it.
                forceRefresh = true;
                refreshData();
                break;
            case R.id.ll_error:
                showStationChooser();
                break;
            default:
                break;
        }
    }

    private void showStationChooser() {
        if (busStationSimpleInfos == null) {
            return;
        }

        // Holds one slot per loaded station plus a final manual-entry slot. For example, 3
        // stations give indexes 0 to 2 for names and 3 for manual entry.
        stationNameOptions = new String[busStationSimpleInfos.size() + 1];
        for (int i = 0; i < busStationSimpleInfos.size(); i++) {
            stationNameOptions[i] = busStationSimpleInfos.get(i).title;
        }
        // Last option lets the user type the station manually
        stationNameOptions[stationNameOptions.length - 1] = "手动输入";
        stationChooserView = new AlertView(null, null,
                getString(R.string.cancel), null, stationNameOptions, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Manual entry opens the line error page with the STATION_TO_ERROR action and only
                // the station name.
                if (position == stationNameOptions.length - 1) {
                    CommitErrorRouteInfo commitErrorRouteInfo = new CommitErrorRouteInfo();
                    commitErrorRouteInfo.setAction("com.midanor.publictransport.STATION_TO_ERROR");
                    commitErrorRouteInfo.setStationName(stationName);
                    PageNavigator.openLineError(commitErrorRouteInfo);
                    return;
                }

                // A position of -1 is ignored, so the sheet closes without acting.
                if (position == -1) {
                    return;
                }

                // Polling can refill the list while the sheet is open. If its size no longer
                // matches the options, the tap is ignored rather than reading the wrong station.
                if (busStationSimpleInfos != null
                        && busStationSimpleInfos.size() == stationNameOptions.length - 1) {
                    BusStationSimpleInfo stationInfo = busStationSimpleInfos.get(position);
                    requestStationRoutes(stationInfo);
                }
            }
        });
        stationChooserView.setCancelable(true);
        stationChooserView.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chooser sheet; it only leaves the screen when no sheet is
        // showing.
        if (stationChooserView != null && stationChooserView.isShowing()) {
            stationChooserView.dismiss();
            return;
        }

        super.onBackPressed();
    }

    private void requestStationRoutes(BusStationSimpleInfo stationInfo) {
        BusStationInfo.ItemsBean.StopsBean.RoutesBean routesBean;

        // Prefers the direction the station marks as current and falls back to the other. If both
        // are null, no request is made.
        if (stationInfo.isForward) {
            if (stationInfo.forward != null) {
                routesBean = stationInfo.forward;
            } else {
                routesBean = stationInfo.reverse;
            }
        } else {
            if (stationInfo.reverse != null) {
                routesBean = stationInfo.reverse;
            } else {
                routesBean = stationInfo.forward;
            }
        }

        if (routesBean != null) {
            HashMap<String, String> params = new HashMap<>();
            // Sends both directions in one value, such as route 101 with opposite 102 giving
            // "101,102".
            params.put("routeId", routesBean.getRoute().getRouteId()
                    + "," + routesBean.getRoute().getOppositeId());
            ((StationDetailPresenter)mPresenter).loadBuslineDetail(params);
        }
    }

    private void retryLoad() {
        startRefresh();

    }

    private void toggleFavourit() {
        // Without a login, the login page opens and no favourite change is sent.
        if (((StationDetailPresenter)mPresenter).needLogin()) {
            PageNavigator.openLogin(false);
            return;
        }

        // The add or remove result arrives in onFavouritAdded or onFavouritRemoved, which update
        // the button and the stored id.
        if (isFavourited) {
            ((StationDetailPresenter)mPresenter).removeFavourit(favouritId);
        } else {
            ((StationDetailPresenter)mPresenter).addFavourit(2, stationName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

    private void stopRefresh() {
        if (refreshHandler != null) {
            // A null token removes every pending callback, which stops the refresh loop. onStart
            // and onResume restart it.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startRefresh() {
        // Removing before posting keeps exactly one loop pending, even when onStart, onResume and
        // the retry buttons call this repeatedly.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.post(refreshRunnable);
    }

    @Override
    public void showLoading(boolean shouldShow) {
        if (shouldShow) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void updateContentState() {
        // State 3 is used when no stations are held, and state 0 otherwise.
        if (busStationSimpleInfos.isEmpty()) {
            mStateView.setViewState(3);
        } else {
            mStateView.setViewState(0);
        }
    }

    @Override
    public void showErrorState() {
        // When stations are already shown, an error leaves them on screen and polling keeps going.
        // Only with no data does the screen switch to state 1 and stop polling.
        if (busStationSimpleInfos.isEmpty()) {
            mStateView.setViewState(1);
            stopRefresh();
        }
    }

    @Override
    public void onBuslineDetailLoaded(BuslineDetailInfo buslineDetailInfo) {
        // Any missing level of the response ends here without opening the error page.
        if (buslineDetailInfo == null
                || buslineDetailInfo.getItems() == null || buslineDetailInfo.getItems().isEmpty()
                || buslineDetailInfo.getItems().get(0) == null
                || buslineDetailInfo.getItems().get(0).getRoutes() == null) {
            return;
        }

        List<BuslineDetailInfo.ItemsBean.RoutesBean> routesBeans =
                buslineDetailInfo.getItems().get(0).getRoutes();
        // One route fills only routesBean and two routes fill both fields. For any other size, or
        // a null first entry, both keep the values they already held.
        if (routesBeans.size() == 1 && routesBeans.get(0) != null) {
            routesBean = routesBeans.get(0);
        } else if (routesBeans.size() == 2 && routesBeans.get(0) != null) {
            routesBean = routesBeans.get(0);
            opRoutesBean = routesBeans.get(1);
        }

        CommitErrorRouteInfo commitErrorRouteInfo = new CommitErrorRouteInfo();
        commitErrorRouteInfo.setAction("com.midanor.publictransport.STATION_LINE_TO_ERROR");
        commitErrorRouteInfo.setStationName(stationName);
        commitErrorRouteInfo.setRoutesBean(routesBean);
        commitErrorRouteInfo.setOpRoutesBean(opRoutesBean);
        PageNavigator.openLineError(commitErrorRouteInfo);
    }

    @Override
    public void onStationInfoLoaded(HandledBusStationInfo stationInfo) {
        // stationInfo is dereferenced without a check, so the presenter must not pass null.
        stationName = stationInfo.getStationName();
        mTvHeaderTitle.setText(stationInfo.getStationName());
        isFavourited = stationInfo.isFavourit();
        favouritId = stationInfo.getFavouritId();
        ArrayList<BusStationSimpleInfo> busStationSimpleInfos
                = stationInfo.getBusStationSimpleInfo();
        boolean isStationInfoEmpty = busStationSimpleInfos == null || busStationSimpleInfos.isEmpty();
        if (!isStationInfoEmpty) {
            mStateView.setViewState(0);
            // Copies into the activity's own list so the adapter's reference stays valid across
            // refreshes.
            this.busStationSimpleInfos.clear();
            this.busStationSimpleInfos.addAll(busStationSimpleInfos);

            // Sized only on the first load; later loads with a different station count reuse the
            // first array.
            if (itemStates == null) {
                itemStates = new int[busStationSimpleInfos.size()];
            }
            if (stationAdapter == null) {
                stationAdapter = new StationDetailAdapter(this.busStationSimpleInfos, itemStates);
                mRecyclerView.setAdapter(stationAdapter);
            } else {
                stationAdapter.notifyDataSetChanged();
            }

            updateFavouritState();
        } else {
            // An empty result shows state 2 and stops polling until onStart, onResume or a retry
            // restarts it.
            mStateView.setViewState(2);
            stopRefresh();
        }
    }

    @Override
    public void onFavouritAdded(AddFavouritInfo addFavouritInfo) {
        mIvFavourit.setImageResource(R.drawable.collection_z_on);
        mTvFavourit.setText(R.string.favourited);
        // Keeps the new id so a later removal can send it to removeFavourit.
        favouritId = addFavouritInfo.getItem().getId();
        isFavourited = true;
    }

    @Override
    public void onFavouritRemoved() {
        mIvFavourit.setImageResource(R.drawable.collection_z_off);
        mTvFavourit.setText(R.string.favourit);
        isFavourited = false;
    }
}
