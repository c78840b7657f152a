/*
 * Shows the stops of a bus route passed in a CommitErrorRouteInfo extra and returns the tapped
 * stop's name to the caller as the "SELECTSTATION" result. The route is shown only for the two
 * line-error actions checked in initView. The header's change button flips between the forward
 * route and the opposite one; the opposite route is fetched through the presenter and then cached.
 * isForward records which direction the list shows, stopList backs the adapter and is refilled in
 * place, and stops is the list that clicks index into.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.StopListAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.module.SelectStationContract;
import com.midanor.publictransport.mvp.module.SelectStationPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/selectstation")
public class SelectStationActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener, SelectStationContract.SelectStationView {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.lv_station)
    ListView mLvStation;

    /**
     * Backing list held by the adapter; each display path clears and refills it rather than
     * replacing it, so the adapter sees the new contents after notifyDataSetChanged.
     */
    private ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stopList = new ArrayList<>();
    private StopListAdapter stopAdapter;
    /**
     * The stop list of the route last shown; onItemClick reads from it, so it must match what the
     * adapter displays.
     */
    private List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops;
    private ImageView ivChange;
    private TextView tvBusline;
    private TextView tvFromTo;
    /**
     * Not private because the ARouter injector assigns it directly from the same package.
     */
    @Autowired(name = "commiterror_info")
    CommitErrorRouteInfo commitErrorInfo;
    private BuslineDetailInfo.ItemsBean.RoutesBean lineRoute;
    /**
     * True while the forward route is shown, and before any switch; showRouteBean flips it on each
     * switch that changes the list.
     */
    private boolean isForward = true;
    /**
     * Null until a switch loads it through the presenter; reused after that.
     */
    private BuslineDetailInfo.ItemsBean.RoutesBean oppositeLineRoute;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SelectStationPresenter createPresenter() {
        return new SelectStationPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_select_station;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // Inflated without a parent and added as a header, which puts it at list position 0, ahead
        // of the stops.
        View headerView = View.inflate(this, R.layout.item_select_station_header, null);
        ivChange = headerView.findViewById(R.id.iv_change);
        tvBusline = headerView.findViewById(R.id.tv_busline);
        tvFromTo = headerView.findViewById(R.id.tv_fromto);
        mLvStation.addHeaderView(headerView);

        mLvStation.setVerticalScrollBarEnabled(false);
        mTvHeaderTitle.setText(getString(R.string.select_station));
        // The empty default means a missing commitErrorInfo matches neither action, which leaves
        // the list empty; calling equals on the literal also copes with a null action.
        String action = "";
        if (commitErrorInfo != null) {
            action = commitErrorInfo.getAction();
        }

        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action) || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            //选择线路

            if (commitErrorInfo != null) {
                // isForward starts true, so the forward route is read here, and the list is filled
                // from it when it is present.
                if (isForward) {
                    lineRoute = commitErrorInfo.getRoutesBean();
                } else {
                    oppositeLineRoute = commitErrorInfo.getOpRoutesBean();
                }
                if (isForward && lineRoute != null) {
                    showLineRoute();
                } else {
                    if (oppositeLineRoute != null) {
                        showOppositeRoute();
                    }
                }
            }
        }
    }

    /**
     * Fills the header and the list from oppositeLineRoute without touching isForward, unlike
     * showRouteBean. The name and origin→terminal text change only when non-empty; otherwise the
     * earlier text stays.
     */
    private void showOppositeRoute() {
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = oppositeLineRoute.getRoute();
        if (route != null) {
            String routeName = route.getRouteName();
            if (!TextUtils.isEmpty(routeName)) {
                tvBusline.setText(routeName);
            }
            String origin = route.getOrigin();
            String terminal = route.getTerminal();
            if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                tvFromTo.setText(origin + "→" + terminal);
            }
        }
        List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stopsList = oppositeLineRoute.getStops();
        if (stopsList != null) {
            stops = stopsList;
            stopList.clear();
            stopList.addAll(stops);
            if (stopAdapter == null) {
                stopAdapter = new StopListAdapter(stopList);
                mLvStation.setAdapter(stopAdapter);
            } else {
                stopAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as showOppositeRoute, but reads lineRoute; the caller has already checked that it is
     * non-null.
     */
    private void showLineRoute() {
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = lineRoute.getRoute();
        if (route != null) {
            String routeName = route.getRouteName();
            if (!TextUtils.isEmpty(routeName)) {
                tvBusline.setText(routeName);
            }
            String origin = route.getOrigin();
            String terminal = route.getTerminal();
            if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                tvFromTo.setText(origin + "→" + terminal);
            }
        }
        List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stopsList = lineRoute.getStops();
        if (stopsList != null) {
            stops = stopsList;
            stopList.clear();
            stopList.addAll(stops);
            if (stopAdapter == null) {
                stopAdapter = new StopListAdapter(stopList);
                mLvStation.setAdapter(stopAdapter);
            } else {
                stopAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initOnClick() {
        // ivChange comes from the inflated header, so initView must have run before this.
        ivChange.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLvStation.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change:
                switchRoute();
                break;
        }
    }

    private void switchRoute() {
        // From the opposite direction, switching shows the cached forward route again.
        if (!isForward) {
            showRouteBean(lineRoute);
        } else {
            // Until an opposite route is cached, each tap asks the presenter for it by the forward
            // route's oppositeId; the reply lands in onRoutesLoaded, which caches and shows it.
            if (oppositeLineRoute == null) {
                if (lineRoute != null) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = lineRoute.getRoute();
                    if (route != null) {
                        String oppositeId = route.getOppositeId();
                        ((SelectStationPresenter) mPresenter).loadOppositeRoute(oppositeId);
                    }
                }
            } else {
                showRouteBean(oppositeLineRoute);
            }

        }

    }

    /**
     * Header text may update even when the route has no stop list, but the list and isForward
     * change only when stops exist.
     */
    private void showRouteBean(BuslineDetailInfo.ItemsBean.RoutesBean route) {
        if (route != null) {
            BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean routesBean = route.getRoute();
            if (routesBean != null) {
                String routeName = routesBean.getRouteName();
                if (!TextUtils.isEmpty(routeName)) {
                    tvBusline.setText(routeName);
                }
                String origin = routesBean.getOrigin();
                String terminal = routesBean.getTerminal();
                if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(terminal)) {
                    tvFromTo.setText(origin + "→" + terminal);
                }
            }
            List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stopsList = route.getStops();
            if (stopsList != null) {
                stops = stopsList;
                stopList.clear();
                stopList.addAll(stops);
                if (stopAdapter == null) {
                    stopAdapter = new StopListAdapter(stopList);
                    mLvStation.setAdapter(stopAdapter);
                } else {
                    stopAdapter.notifyDataSetChanged();
                }
                // Flipping only after the list has changed keeps isForward in step with what is
                // displayed.
                isForward = !isForward;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header view, which has no stop.
        if (i == 0) {
            return;
        }
        // Rows are shifted by the header; for example, the third stop sits at position 3 and maps
        // to stops.get(2).
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(i - 1);
        if (stopsBean != null) {
            BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStopBean = stopsBean.getRouteStop();
            // A stop without route-stop data leaves the screen open with no result.
            if (routeStopBean != null) {
                String stopName = routeStopBean.getStopName();
                Intent intent = new Intent();
                intent.putExtra("SELECTSTATION", stopName);
                // The caller receives the stop name under "SELECTSTATION" with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    public void onRoutesLoaded(BuslineDetailInfo.ItemsBean.RoutesBean route) {
        // A null reply leaves oppositeLineRoute null, so the next tap on the change button asks
        // again.
        if (route != null) {
            oppositeLineRoute = route;
            showRouteBean(oppositeLineRoute);
        }

    }

    @Override
    public void showLoading(boolean active) {
        // Maps the presenter's loading flag onto the base activity's dialog.
        if (active) {
            showDialog();
        } else {
            dismissDialog();
        }
    }
}
