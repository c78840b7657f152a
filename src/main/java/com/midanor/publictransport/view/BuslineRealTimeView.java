/*
 * Shows live arrival info for the next buses of one route in one of four exclusive panels: a
 * no-bus panel, or panels for one, two or three buses. bindRoute stores the route and passes the
 * route's next-bus data to bindNextBuses. bindNextBuses hides every panel, picks one by the size
 * of the bus list, and fills each bus slot through setBusText or, when the target is the current
 * stop, through setBusStatus. setBusStatus picks a countdown layout or a stop-count layout; the
 * stop-count layout shares arrivalFlag across the buses of one bind, so buses must be handled in
 * list order. Clicks on the no-bus panel go to an optional NoBusClickListener.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.listener.NoBusClickListener;
import com.midanor.publictransport.utils.AppUtils;

import java.util.List;

public class BuslineRealTimeView extends FrameLayout implements View.OnClickListener {
    /**
     * Only one of these four panels is shown at a time; for non-null data, bindNextBuses hides all
     * of them before making one visible.
     */
    private RelativeLayout singleBusLayout;
    private RelativeLayout noBusLayout;
    private LinearLayout twoBusLayout;
    private LinearLayout threeBusLayout;

    private TextView arriveStationView;
    private TextView noBusTextView;

    /**
     * Per-bus views named by panel and slot: singleBus for the one-bus panel, twoBus1 and twoBus2
     * for the two-bus panel, threeBus1 to threeBus3 for the three-bus panel, each slot pairing a
     * distance view with a stop-count view.
     */
    private TextView singleBusDistanceView;
    private TextView twoBus1DistanceView;
    private TextView twoBus2DistanceView;
    private TextView threeBus1DistanceView;
    private TextView threeBus2DistanceView;
    private TextView threeBus3DistanceView;
    private TextView singleBusStopCountView;
    private TextView twoBus1StopCountView;
    private TextView twoBus2StopCountView;
    private TextView threeBus1StopCountView;
    private TextView threeBus2StopCountView;
    private TextView threeBus3StopCountView;

    /**
     * Static labels shared by all instances; arrivingText is used for a bus on its last stop whose
     * getTargetDistance() is under 300, arrivedText for a bus whose stop count is 0.
     */
    private static String arrivingText = "即将到站";
    private static String arrivedText = "已到站";

    /**
     * Size of the last non-empty bus list; a null or empty list leaves it unchanged, so getSize
     * can still report the previous count.
     */
    private int busCount;
    /**
     * Sizes in sp: setArrivedStatus enlarges the stop view to largeTextSize, and setBusText
     * shrinks both views to smallTextSize.
     */
    private float largeTextSize = 17.28F;
    private float smallTextSize = 11.52F;
    /**
     * Set by bindRoute; bindNextBuses reads it only for an empty bus list, to choose the no-GPS
     * text or the no-bus text, so a direct call to bindNextBuses uses the last route bound.
     */
    private BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route;
    private NoBusClickListener noBusClickListener;
    /**
     * Shown only in the no-bus panel, and only when the route has GPS.
     */
    private ImageView carImageView;
    /**
     * arriveView and arriveStationView are single views shared by all bus slots, so when several
     * buses are drawn the last one processed decides their visibility.
     */
    private TextView arriveView;
    /**
     * Reset at the start of each bindNextBuses and set by setArrivedStatus once a bus is at the
     * stop or within 300 on its last stop; later buses in the same bind then get
     * formatStopCountAfterArrival instead of formatStopCount.
     */
    private boolean arrivalFlag;

    /**
     * Returns busCount, which is 0 until a non-empty list has been bound and can be larger than 3.
     */
    public int getSize(){
        return busCount;
    }

    public BuslineRealTimeView(Context context) {
        this(context, null);
    }

    public BuslineRealTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates its layout and looks up its views
     * before any bind call.
     */
    public BuslineRealTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflates into this view as parent, using the AppUtils context rather than the
        // constructor's, so the lookups below find the new children.
        View.inflate(AppUtils.getContext(), R.layout.layout_busline_realtime, this);
        singleBusLayout = (RelativeLayout)findViewById(R.id.rl_1);
        noBusLayout = (RelativeLayout) findViewById(R.id.rl_0);
        twoBusLayout = (LinearLayout)findViewById(R.id.ll_2);
        threeBusLayout = (LinearLayout)findViewById(R.id.ll_3);
        carImageView = (ImageView) findViewById(R.id.iv_car);
        arriveView = (TextView) findViewById(R.id.arrive);

        noBusTextView = (TextView) findViewById(R.id.tv_distance0);

        singleBusDistanceView = (TextView)findViewById(R.id.tv_distance1);
        twoBus1DistanceView = (TextView)findViewById(R.id.tv_distance2_1);
        twoBus2DistanceView = (TextView)findViewById(R.id.tv_distance2_2);
        threeBus1DistanceView = (TextView)findViewById(R.id.tv_distance3_1);
        threeBus2DistanceView = (TextView)findViewById(R.id.tv_distance3_2);
        threeBus3DistanceView = (TextView)findViewById(R.id.tv_distance3_3);
        singleBusStopCountView = (TextView)findViewById(R.id.tv_stopCount1);
        twoBus1StopCountView = (TextView)findViewById(R.id.tv_stopCount2_1);
        twoBus2StopCountView = (TextView)findViewById(R.id.tv_stopCount2_2);
        threeBus1StopCountView = (TextView)findViewById(R.id.tv_stopCount3_1);
        threeBus2StopCountView = (TextView)findViewById(R.id.tv_stopCount3_2);
        threeBus3StopCountView = (TextView)findViewById(R.id.tv_stopCount3_3);

        arriveStationView = (TextView) findViewById(R.id.tv_arriveStation);

        // Only the no-bus panel is registered, so onClick receives clicks from that panel alone.
        noBusLayout.setOnClickListener(this);

        // Stores a tracking value under tag_burying_point, built from this view and the key
        // noBusInfo.
        noBusLayout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "noBusInfo"));
    }
    /**
     * Null data is ignored and leaves route and all views unchanged; route is updated before
     * bindNextBuses so the empty-list branch sees the current route.
     */
    public void bindRoute(BuslineDetailInfo.ItemsBean.RoutesBean data, boolean targetIsCurrentStop) {
        if (data != null){
            BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses = data.getNextBuses();
            route = data.getRoute();
            bindNextBuses(nextBuses, targetIsCurrentStop);
        }
    }

    /**
     * Null data changes no panel or text; only arrivalFlag is reset.
     */
    public void bindNextBuses(BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean data, boolean targetIsCurrentStop) {
        arrivalFlag = false;
        if (data != null){
            List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = data.getBuses();
            // Hiding every panel first means only the chosen one ends up visible, whichever panel
            // the previous bind showed.
            noBusLayout.setVisibility(View.GONE);
            singleBusLayout.setVisibility(View.GONE);
            twoBusLayout.setVisibility(View.GONE);
            threeBusLayout.setVisibility(View.GONE);
            if (buses == null || buses.size() == 0){
                noBusLayout.setVisibility(View.VISIBLE);
                singleBusLayout.setVisibility(View.GONE);
                twoBusLayout.setVisibility(View.GONE);
                threeBusLayout.setVisibility(View.GONE);
                // With no route bound, the panel is shown but its text and car icon keep whatever
                // the last bind left.
                if (route != null) {
                    // A route with GPS shows the server's no-bus description when it is non-empty,
                    // else the nowNoBus string, and shows the car; without GPS it shows
                    // nowNoRuntime and hides the car.
                    if (route.isHasGps()) {
                        String noBusDesc = data.getNoBusDesc();
                        if (TextUtils.isEmpty(noBusDesc)) {
                            noBusTextView.setText(AppUtils.getString(R.string.nowNoBus));
                        } else {
                            noBusTextView.setText(noBusDesc);
                        }
                        carImageView.setVisibility(View.VISIBLE);


                    } else {
                        noBusTextView.setText(AppUtils.getString(R.string.nowNoRuntime));
                        carImageView.setVisibility(View.GONE);

                    }
                }
            } else {
                busCount = buses.size();
                // Sizes 1 and 2 have their own panels; any size of 3 or more falls to default,
                // which draws only the first three buses. Size 0 never gets here because the empty
                // list is handled above.
                switch (busCount){
                    case 1:
                        noBusLayout.setVisibility(View.GONE);
                        singleBusLayout.setVisibility(View.VISIBLE);
                        twoBusLayout.setVisibility(View.GONE);
                        threeBusLayout.setVisibility(View.GONE);
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus = buses.get(0);
                        if (bus != null){
                            // When the target is not the current stop, the distance view first
                            // gets the formatted distance, a colon and the bus id; setBusText then
                            // sets the stop label and hides that distance view if the bus is at
                            // the stop.
                            if (targetIsCurrentStop) {
                                setBusStatus(bus, singleBusStopCountView, singleBusDistanceView);
                            } else {
                                singleBusDistanceView.setText(AppUtils.formatDistance(bus.getTargetDistance()) + ":" + bus.getBusId());
                                setBusText(bus, singleBusStopCountView, singleBusDistanceView);
                            }
                        }
                        // Only the one-bus panel sets the arrival stop name, with a fixed
                        // placeholder when the stop name is empty.
                        arriveStationView.setText(TextUtils.isEmpty(data.getStopName())?"暂无":data.getStopName());
                        break;
                    case 2:
                        noBusLayout.setVisibility(View.GONE);
                        singleBusLayout.setVisibility(View.GONE);
                        twoBusLayout.setVisibility(View.VISIBLE);
                        threeBusLayout.setVisibility(View.GONE);
                        // Buses are handled in list order, so an arrivalFlag set by the first bus
                        // can change how the second bus's stop count is formatted.
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean busTwo1 = buses.get(0);
                        if (busTwo1 != null){
                            if (targetIsCurrentStop) {
                                setBusStatus(busTwo1, twoBus1StopCountView, twoBus1DistanceView);
                            } else {
                                twoBus1DistanceView.setText(AppUtils.formatDistance(busTwo1.getTargetDistance()) + ":" + busTwo1.getBusId());
                                setBusText(busTwo1, twoBus1StopCountView, twoBus1DistanceView);
                            }
                        }
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean busTwo2 = buses.get(1);
                        if (busTwo2 != null){
                            if (targetIsCurrentStop) {
                                setBusStatus(busTwo2, twoBus2StopCountView, twoBus2DistanceView);
                            } else {
                                twoBus2DistanceView.setText(AppUtils.formatDistance(busTwo2.getTargetDistance()) + ":" + busTwo2.getBusId());
                                setBusText(busTwo2, twoBus2StopCountView, twoBus2DistanceView);
                            }
                        }
                        break;
                    default:
                        noBusLayout.setVisibility(View.GONE);
                        singleBusLayout.setVisibility(View.GONE);
                        twoBusLayout.setVisibility(View.GONE);
                        threeBusLayout.setVisibility(View.VISIBLE);
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean busThree1 = buses.get(0);
                        if (busThree1 != null){
                            if (targetIsCurrentStop) {
                                setBusStatus(busThree1, threeBus1StopCountView, threeBus1DistanceView);
                            } else {
                                threeBus1DistanceView.setText(AppUtils.formatDistance(busThree1.getTargetDistance()) + ":" + busThree1.getBusId());
                                setBusText(busThree1, threeBus1StopCountView, threeBus1DistanceView);
                            }
                        }
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean busThree2 = buses.get(1);
                        if (busThree2 != null){
                            if (targetIsCurrentStop) {
                                setBusStatus(busThree2, threeBus2StopCountView, threeBus2DistanceView);
                            } else {
                                threeBus2DistanceView.setText(AppUtils.formatDistance(busThree2.getTargetDistance()) + ":" + busThree2.getBusId());
                                setBusText(busThree2, threeBus2StopCountView, threeBus2DistanceView);
                            }
                        }
                        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean busThree3 = buses.get(2);
                        if (busThree3 != null){
                            if (targetIsCurrentStop) {
                                setBusStatus(busThree3, threeBus3StopCountView, threeBus3DistanceView);
                            } else {
                                threeBus3DistanceView.setText(AppUtils.formatDistance(busThree3.getTargetDistance()) + ":" + busThree3.getBusId());
                                setBusText(busThree3, threeBus3StopCountView, threeBus3DistanceView);
                            }
                        }
                        break;
                }
            }


        }
    }


    /**
     * Plain layout: both views shrink to smallTextSize, and the stop label gets the plate in
     * parentheses whenever getBusPlate() is non-empty. Example with plate P: stop count 3 gives
     * the count, the stop character and (P); count 1 at distance 120 gives arrivingText(P); count
     * 0 gives arrivedText(P) and hides the distance view.
     */
    private void setBusText(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus, TextView stopView, TextView distanceView){
        stopView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        if (bus.getTargetStopCount() == 1){
            distanceView.setVisibility(VISIBLE);
            // Distance matters only on the last stop: under 300 the label becomes arrivingText,
            // and from 300 up it falls back to the plain stop count.
            if (bus.getTargetDistance() < 300) {
                if (TextUtils.isEmpty(bus.getBusPlate())) {
                    stopView.setText(arrivingText);
                } else {
                    stopView.setText(arrivingText + "(" + bus.getBusPlate() + ")");
                }
            } else {
                if (TextUtils.isEmpty(bus.getBusPlate())) {
                    stopView.setText(bus.getTargetStopCount() + "站");
                } else {
                    stopView.setText(bus.getTargetStopCount() + "站(" + bus.getBusPlate() + ")");
                }
            }
        } else if (bus.getTargetStopCount() == 0) {
            distanceView.setVisibility(GONE);
            if (TextUtils.isEmpty(bus.getBusPlate())) {
                stopView.setText(arrivedText);
            } else {
                stopView.setText(arrivedText + "(" + bus.getBusPlate() + ")");
            }
        } else {
            distanceView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(bus.getBusPlate())) {
                stopView.setText(bus.getTargetStopCount() + "站");
            } else {
                stopView.setText(bus.getTargetStopCount() + "站(" + bus.getBusPlate() + ")");
            }
        }
    }

    /**
     * A targetSeconds of exactly 0 takes the stop-count layout in setArrivedStatus; any other
     * value, negative ones included, takes the countdown layout in setArrivingStatus.
     */
    private void setBusStatus(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus, TextView stopView, TextView distanceView){
        if (bus.getTargetSeconds() == 0) {
            setArrivedStatus(bus, stopView, distanceView);
        } else {
            setArrivingStatus(bus, stopView, distanceView);
        }
    }

    /**
     * Countdown layout; text sizes stay as earlier calls left them. Example: count 1, distance
     * 800, seconds 120 shows formatSeconds(120) in the stop view and 1 stop / formatDistance(800)
     * in the distance view; with distance 120 the stop view shows the styled arrivingText instead.
     */
    private void setArrivingStatus(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus, TextView stopView, TextView distanceView) {
        int targetStopCount = bus.getTargetStopCount();
        int targetDistance = bus.getTargetDistance();
        int targetSeconds = bus.getTargetSeconds();
        if (targetStopCount == 1){
            distanceView.setVisibility(VISIBLE);
            arriveView.setVisibility(VISIBLE);
            arriveStationView.setVisibility(VISIBLE);
            if (targetDistance < 300) {
                stopView.setText(AppUtils.styleArrivingText(arrivingText));
            } else {
                stopView.setText(AppUtils.styleTimeText("" + AppUtils.formatSeconds((long) targetSeconds)));
            }
            distanceView.setText(AppUtils.styleDistanceText(targetStopCount + "站 / " + AppUtils.formatDistance(targetDistance)));
        } else if (targetStopCount == 0) {
            distanceView.setVisibility(GONE);
            arriveView.setVisibility(GONE);
            arriveStationView.setVisibility(GONE);
            stopView.setText(AppUtils.styleArrivedText(arrivedText));
        } else {
            distanceView.setVisibility(VISIBLE);
            arriveView.setVisibility(VISIBLE);
            arriveStationView.setVisibility(VISIBLE);
            String showText = targetStopCount + "站 / " + AppUtils.formatDistance(targetDistance);
            stopView.setText(AppUtils.styleTimeText("" + AppUtils.formatSeconds((long) targetSeconds)));
            distanceView.setText(AppUtils.styleDistanceText(showText));
        }
    }

    /**
     * Stop-count layout: the stop view is enlarged, and the distance view gets the bare formatted
     * distance before the branch, so it holds that text in every case, even when hidden.
     */
    private void setArrivedStatus(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus, TextView stopView, TextView distanceView){
        stopView.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeTextSize);
        distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        distanceView.setText(AppUtils.formatDistance(bus.getTargetDistance()));
        if (bus.getTargetStopCount() == 1){
            distanceView.setVisibility(VISIBLE);
            arriveView.setVisibility(VISIBLE);
            arriveStationView.setVisibility(VISIBLE);
            // Reaching the stop, or coming within 300 on the last stop, sets arrivalFlag; nothing
            // here clears it, so it holds for the remaining buses of this bind.
            if (bus.getTargetDistance() < 300) {
                stopView.setText(AppUtils.styleArrivingText(arrivingText));
                arrivalFlag = true;
            } else {
                // Example: if the first bus had stop count 0, a second bus at count 1 and distance
                // 900 shows formatStopCountAfterArrival(1); had no earlier bus arrived, it would
                // show formatStopCount(1).
                if (arrivalFlag) {
                    stopView.setText(AppUtils.formatStopCountAfterArrival(bus.getTargetStopCount()));
                } else {
                    stopView.setText(AppUtils.formatStopCount(bus.getTargetStopCount()));
                }
            }
        } else if (bus.getTargetStopCount() == 0) {
            distanceView.setVisibility(GONE);
            arriveView.setVisibility(GONE);
            arriveStationView.setVisibility(GONE);
            stopView.setText(AppUtils.styleArrivedText(arrivedText));
            arrivalFlag = true;
        } else {
            distanceView.setVisibility(VISIBLE);
            arriveView.setVisibility(VISIBLE);
            arriveStationView.setVisibility(VISIBLE);
            if (arrivalFlag) {
                stopView.setText(AppUtils.formatStopCountAfterArrival(bus.getTargetStopCount()));
            } else {
                stopView.setText(AppUtils.formatStopCount(bus.getTargetStopCount()));
            }
        }

    }

    /**
     * Replaces any earlier listener; null stops clicks from being forwarded.
     */
    public void setOnNoBusClickListener(NoBusClickListener noBusClickListener){
        this.noBusClickListener = noBusClickListener;
    }

    @Override
    public void onClick(View v) {
        if (noBusClickListener != null){
            noBusClickListener.onNoBusClick(v);
        }
    }
}
