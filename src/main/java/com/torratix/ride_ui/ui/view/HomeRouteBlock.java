/*
 * Shows one bus-route card for a stop. bindStopRoutes reads the route and only the first bus of a
 * StopRoutesBean, then sets the arrival status, countdown, stop count, line name, terminal, no-bus
 * text and favourite icon. The bean is kept so that a tap on the root can open that route's detail
 * view through EventBusManager. Taps made before binding, or when there is no route, do nothing.
 * Long press is hooked only when the card is bound with state 2, and it just consumes the event.
 */
package com.torratix.ride_ui.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torratix.dtcommon.bean.BuslineDetailRouterInfo;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.StopRoutesBean;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.R2;

public class HomeRouteBlock extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R2.id.ll_top)
    RelativeLayout mLlTop;
    @BindView(R2.id.iv_route_favourit)
    ImageView mIvRouteFavourit;
    @BindView(R2.id.tv_arrive)
    TextView mTvArrive;
    @BindView(R2.id.tv_next_station)
    TextView mTvNextStation;
    @BindView(R2.id.tv_arrive_time)
    TextView mTvArriveTime;
    @BindView(R2.id.tv_station_count)
    TextView mTvStationCount;
    @BindView(R2.id.tv_busline)
    TextView mTvBusline;
    @BindView(R2.id.tv_stop)
    TextView mTvStop;
    @BindView(R2.id.tv_distance)
    TextView mTvDistance;
    @BindView(R2.id.tv_no)
    TextView mTvNo;
    @BindView(R2.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R2.id.rl_count)
    RelativeLayout mRlCount;

    private PopupWindow popupWindow;
    /**
     * The last bound bean, read by onClick; it stays null until bindStopRoutes runs, or when a
     * null bean is bound.
     */
    private StopRoutesBean stopRoutes;
    private int measuredHeight, measuredWidth;

    public HomeRouteBlock(Context context) {
        this(context, null);
    }

    public HomeRouteBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRouteBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = View.inflate(context, R.layout.item_ride_busline_item, this);
        ButterKnife.bind(this, inflate);
        mRlRoot.setOnClickListener(this);
    }

    /**
     * Once state 2 has added the long-click listener, a later call with another state does not
     * remove it. A null bean is stored before the early return, so the views keep the text from
     * any earlier bind while taps stop working.
     */
    public void bindStopRoutes(int state, StopRoutesBean stopRoutes) {
        if (state == 2) {
            mRlRoot.setOnLongClickListener(this);
        }
        this.stopRoutes = stopRoutes;
        if (null == stopRoutes) {
            return;
        }
        RouteBean route = stopRoutes.getRoute();
        boolean hasState = (route != null);
        // A bus counts only if the list is non-empty and its first entry is non-null; every value
        // below reads that first bus alone.
        boolean hasBus = !(stopRoutes.getBuses() == null || stopRoutes.getBuses().isEmpty() || stopRoutes.getBuses().get(0) == null);
        // Example: 0 stops away, or 1 stop with distance 250, shows the arrival label; 1 stop at
        // exactly 300, or 2 or more stops, shows the stop count instead. A negative count matches
        // neither flag.
        boolean showArrive = hasBus && (stopRoutes.getBuses().get(0).getTargetStopCount() == 0 ||
                (stopRoutes.getBuses().get(0).getTargetStopCount() == 1 &&
                        stopRoutes.getBuses().get(0).getTargetDistance() < 300));
        boolean showStop = hasBus && (stopRoutes.getBuses().get(0).getTargetStopCount() > 1 ||
                (stopRoutes.getBuses().get(0).getTargetStopCount() == 1 &&
                        stopRoutes.getBuses().get(0).getTargetDistance() >= 300));
        // The text follows the same rule as showArrive: 0 stops gives "arrived", and 1 stop under
        // 300 gives "arriving soon".
        String arrive = "";
        if (hasBus && stopRoutes.getBuses().get(0).getTargetStopCount() == 0) {
            arrive = "已到站";
        } else if (hasBus && stopRoutes.getBuses().get(0).getTargetStopCount() == 1 &&
                stopRoutes.getBuses().get(0).getTargetDistance() < 300) {
            arrive = "即将到站";
        }
        mTvArrive.setText(arrive);
        mTvNextStation.setText(stopRoutes.getRoute() == null || TextUtils.isEmpty(stopRoutes.getRoute().getTerminal()) ? "" : "开往 " + stopRoutes.getRoute().getTerminal());
        // Zero seconds leaves the countdown empty instead of formatting 0.
        mTvArriveTime.setText((hasBus && (stopRoutes.getBuses().get(0).getTargetSeconds() != 0))
                ? AppUtils.formatSeconds((long) stopRoutes.getBuses().get(0).getTargetSeconds()) : "");
        mTvStationCount.setText(hasBus ? String.valueOf(stopRoutes.getBuses().get(0).getTargetStopCount()) : "");
        mTvBusline.setText(stopRoutes.getRoute() == null || TextUtils.isEmpty(stopRoutes.getRoute().getRouteName()) ? "" : stopRoutes.getRoute().getRouteName());

        // At 0 stops the countdown is hidden, because the arrival label takes its place.
        mTvArriveTime.setVisibility(hasBus && stopRoutes.getBuses().get(0).getTargetStopCount() != 0 ? VISIBLE : GONE);
        mTvArrive.setVisibility(showArrive ? VISIBLE : GONE);
        mTvStop.setVisibility(showStop ? VISIBLE : GONE);
        mTvStationCount.setVisibility(showStop ? VISIBLE : GONE);
        mTvDistance.setVisibility(showStop ? VISIBLE : GONE);
        // The no-bus text is shown exactly when there is no first bus, and it falls back to
        // R.string.noBus when the bean gives no description.
        mTvNo.setVisibility(hasBus ? GONE : VISIBLE);
        String noBus = TextUtils.isEmpty(stopRoutes.getNoBusDesc()) ? AppUtils.getString(R.string.noBus) : stopRoutes.getNoBusDesc();
        mTvNo.setText(noBus);

        // hasState is checked first, so isFavorite() is never called on a null route.
        mIvRouteFavourit.setVisibility(hasState && stopRoutes.getRoute().isFavorite() ? VISIBLE : GONE);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Returns before the route is read, for a card that has not been bound yet.
        if (stopRoutes == null) {
            return;
        }
        RouteBean route = stopRoutes.getRoute();
        if (viewId == R.id.tv_delete) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (null == route) {
                return;
            }
            if (TextUtils.isEmpty(route.getRouteId())) {
                return;
            }
        } else if (viewId == R.id.rl_root) {
            if (null == route) {
                return;
            }
            // Passes the route's id and name to the detail screen, together with a fixed action
            // string.
            BuslineDetailRouterInfo buslineDetailRouterInfo = new BuslineDetailRouterInfo();
            buslineDetailRouterInfo.setAction("com.midanor.publictransport.HOME_LINE");
            buslineDetailRouterInfo.setBuslineId(route.getRouteId());
            buslineDetailRouterInfo.setBuslineName(route.getRouteName());
            EventBusManager.openBuslineDetail(buslineDetailRouterInfo);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
