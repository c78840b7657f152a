/*
 * Lets the user pick a stop on a bus line for an error report and returns that stop's name to the
 * caller. initView reads the cached CommitErrorRouteInfo. For the two line-error actions it fills
 * a header (line name and origin→terminal) and a stop list from the forward route. Each direction
 * switch rebinds the same adapter list and flips `forward`. The first switch to the opposite
 * direction asks the presenter to load it, and the result arrives in showOpRoutes. A stop click
 * finishes the activity with RESULT_OK and the stop name under "SELECTSTATION".
 */
package com.torratix.error_correction.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.CommitErrorRouteInfo;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.RouteStopBean;
import com.torratix.dtcommon.bean.RoutesBean;
import com.torratix.dtcommon.bean.StopsBean;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.error_correction.adapter.StationAdapter;
import com.torratix.error_correction.presenter.SelectStationContract;
import com.torratix.error_correction.presenter.SelectStationPresenter;
import com.torratix.main.R;
import com.torratix.ui.iconfont.IconFontView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/error/selectstation")
public class SelectStationActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener, SelectStationContract.IView {
    // 线路，站点
    private RoutesBean routesBean;
    // 反向线路，站点
    private RoutesBean opRoutesBean;

    /**
     * The three header views belong to the inflated header layout rather than the activity layout,
     * so initView looks them up by hand instead of through BindView.
     */
    private ImageView changeButton;

    private TextView busLineText;
    private TextView fromToText;
    private StationAdapter stationAdapter;

    @BindView(com.torratix.error_correction.R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(com.torratix.error_correction.R2.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(2131493358)
    TextView mTvHeaderTitle;


    /**
     * Stops of the direction currently shown, which onItemClick indexes by position; null until
     * the first bind, so clicks before that are ignored.
     */
    private List<StopsBean> stops;

    /**
     * The one list instance handed to StationAdapter; setCurrent refills it in place so the
     * adapter keeps seeing the current data.
     */
    private ArrayList<StopsBean> stopList = new ArrayList<>();

    /**
     * True while the stops of routesBean are shown, false while those of opRoutesBean are;
     * switchDirection reads it and bindRoute flips it.
     */
    private boolean forward = true;
    /**
     * Cached route context set by the previous screen; null when nothing was cached, in which case
     * the list stays empty.
     */
    CommitErrorRouteInfo errorInfo;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SelectStationPresenter createPresenter() {
        return new SelectStationPresenter(this);
    }

    @Override
    public int initLayout() {
        return com.torratix.error_correction.R.layout.activity_select_station;
    }

    @Override
    public void initView() {
        errorInfo = LocalDataCache.getInstance().getCommitErrorRoute();
        // The header is inflated with no parent and attached as the adapter's header view, so it
        // scrolls with the stop list.
        View view = View.inflate(SelectStationActivity.this, com.torratix.error_correction.R.layout.item_select_station_header, null);
        changeButton = (ImageView) view.findViewById(com.torratix.error_correction.R.id.iv_change);
        busLineText = (TextView) view.findViewById(com.torratix.error_correction.R.id.tv_busline);
        fromToText = (TextView) view.findViewById(com.torratix.error_correction.R.id.tv_fromto);

        stationAdapter = new StationAdapter(stopList);
        stationAdapter.addHeaderView(view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecyclerView.setAdapter(stationAdapter);
        mTvHeaderTitle.setText(getString(com.torratix.error_correction.R.string.select_station));


        // Defaults to an empty action so the check below fails when errorInfo is missing; only the
        // two listed actions bind any route data.
        String action = "";
        if (null != errorInfo) {
            action = errorInfo.getAction();
        }
        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action) || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            if (null != errorInfo) {
                // `forward` is still true here, so only routesBean is read; opRoutesBean is filled
                // later by showOpRoutes.
                if (forward) {
                    routesBean = errorInfo.getRoutesBean();
                } else {
                    opRoutesBean = errorInfo.getOpRoutesBean();
                }
                if (forward && null != routesBean) {
                    bindRoutes();
                } else if (null != opRoutesBean) {
                    bindOpRoutes();
                }
            }
        }
    }

    /**
     * 绑定反向线路站点数据
     */
    private void bindOpRoutes() {
        RouteBean route = opRoutesBean.getRoute();
        if (route != null) {
            String routeName = route.getRouteName();
            if (!TextUtils.isEmpty(routeName)) {
                busLineText.setText(routeName);
            }

            String origin = route.getOrigin();
            String terminal = route.getTerminal();
            if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                // Joins origin and terminal with a right arrow, e.g. origin "A" and terminal "B"
                // give "A→B"; if either is empty the header keeps its previous text.
                String fromTo = origin + "\u2192" + terminal;
                fromToText.setText(fromTo);
            }
        }
        List<StopsBean> stops = opRoutesBean.getStops();
        if (stops != null) {
            // bindOpRoutes and bindRoutes do not touch `forward`, unlike bindRoute, so the initial
            // bind leaves the direction flag as it was.
            setCurrent(stops, stationAdapter, stopList);
        }
    }

    /**
     * 绑定线路站点数据
     */
    private void bindRoutes() {
        RouteBean route = routesBean.getRoute();
        if (route != null) {
            String routeName = route.getRouteName();
            if (!TextUtils.isEmpty(routeName)) {
                busLineText.setText(routeName);
            }

            String origin = route.getOrigin();
            String terminal = route.getTerminal();


            if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                String fromTo = origin + "\u2192" + terminal;
                fromToText.setText(fromTo);
            }
        }
        List<StopsBean> stops = routesBean.getStops();
        if (stops != null) {
            setCurrent(stops, stationAdapter, stopList);
        }
    }

    @Override
    public void initOnClick() {
        // The activity itself handles both header and back clicks; onClick tells them apart by
        // view id.
        changeButton.setOnClickListener(this);
        mIfvBack.setOnClickListener(this);
        stationAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.torratix.error_correction.R.id.iv_change) {
            switchDirection();
        } else if (id == com.torratix.error_correction.R.id.ifv_back) {
            finish();
        }

    }

    /**
     * 切换方向
     */
    private void switchDirection() {
        // When the opposite direction is shown, the forward route is already held, so it is
        // rebound directly with no request.
        if (!forward) {
            bindRoute(routesBean);
        } else {
            // The opposite route is fetched once, by the oppositeId of the forward route, and
            // stays cached in opRoutesBean afterwards; this branch does nothing if routesBean is
            // null.
            if (null == opRoutesBean && null != routesBean) {
                RouteBean route = routesBean.getRoute();
                if (route != null) {
                    String oppositeId = route.getOppositeId();
                    ((SelectStationPresenter) mPresenter).loadOpRoutes(oppositeId);
                }
            } else {
                bindRoute(opRoutesBean);
            }
        }
    }

    /**
     * 绑定线路数据
     */
    private void bindRoute(RoutesBean bean) {
        if (bean != null) {
            RouteBean route = bean.getRoute();
            if (route != null) {
                String routeName = route.getRouteName();
                if (!TextUtils.isEmpty(routeName)) {
                    busLineText.setText(routeName);
                }

                String origin = route.getOrigin();
                String terminal = route.getTerminal();


                if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                    String fromTo = origin + "\u2192" + terminal;
                    fromToText.setText(fromTo);
                }
            }

            // Header text changes even when the stop list is null, but the stops and `forward`
            // only change when it is present, so a route without stops leaves the direction flag
            // unchanged.
            List<StopsBean> stops = bean.getStops();
            if (stops != null) {
                setCurrent(stops, stationAdapter, stopList);
                // Toggling here, rather than in switchDirection, means an asynchronous load flips
                // the direction only once its data is actually shown.
                forward = !forward;
            }
        }
    }

    /**
     * 展示相反方向的数据
     *
     * @param routes 反向线路数据
     */
    @Override
    public void showOpRoutes(RoutesBean routes) {
        if (routes != null) {
            // Caching the loaded route makes later switches go through bindRoute without another
            // request.
            this.opRoutesBean = routes;
            bindRoute(opRoutesBean);
        }
    }

    @Override
    public void setLoading( boolean isLoading) {
        // The presenter drives the base class's progress dialog around the opposite-route request.
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (stops == null) {
            return;
        }

        // The position is used directly as an index into the shown stops; any position at or past
        // its size is ignored.
        if (position >= stops.size()) {
            return;
        }
        StopsBean bean = stops.get(position);
        if (bean != null) {
            RouteStopBean routeStop = bean.getRouteStop();
            if (routeStop != null) {
                String stopName = routeStop.getStopName();
                Intent intent = new Intent();
                intent.putExtra("SELECTSTATION", stopName);
                // -1 is Activity.RESULT_OK; the caller reads the stop name from the
                // "SELECTSTATION" extra.
                setResult(-1, intent);
                finish();
            }
        }
    }

    /**
     * set the stops of the shown direction as the station list data.
     *
     * @param historyBeans stops of the shown direction;
     * @param adapter      station list adapter;
     * @param allList      list backing the adapter;
     */
    private void setCurrent(List<StopsBean> historyBeans, StationAdapter adapter, List<StopsBean> allList) {
        // Keeps the direction's own list for click lookup, but copies its items into stopList,
        // because the adapter was built on that instance and a new list would not be seen.
        this.stops = historyBeans;
        allList.clear();
        allList.addAll(historyBeans);
        adapter.notifyDataSetChanged();

    }
}
