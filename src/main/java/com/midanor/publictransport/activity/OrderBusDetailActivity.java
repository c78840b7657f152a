/*
 * A screen where the user picks a boarding point, an alighting point, and boarding, alighting and
 * optional return times, then submits them as a bus order. The point rows open the location
 * screen, and the choice comes back as a CommonPositionEvent that poiSelectType routes to the
 * boarding or alighting slot. Time rows open hour-and-minute pickers that write to both a Date
 * field and a label. An Rx stream over the four required labels enables the submit button, and
 * submitOrder checks the stored address and coordinate fields again before handing a parameter map
 * to OrderBusPresenter. After a successful order the presenter calls showOrderBusView, which
 * changes where the back key and the success overlay lead.
 */
package com.midanor.publictransport.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.listener.OrderBusViewClickListener;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.OrderBusContract;
import com.midanor.publictransport.mvp.presenter.OrderBusPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.OrderBusView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Reached through the ARouter path "/app/orderbusdetail"; it is the View2 side of OrderBusContract
 * and the click listener for both its own views and the success overlay.
 */
@Route(path = "/app/orderbusdetail")
public class OrderBusDetailActivity extends BaseMvpActivity implements OrderBusViewClickListener, OrderBusContract.View2 {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_up_poi)
    TextView mTvUpPoi;
    @BindView(R.id.rl_up_poi)
    RelativeLayout mRlUpPoi;
    @BindView(R.id.tv_down_poi)
    TextView mTvDownPoi;
    @BindView(R.id.rl_down_poi)
    RelativeLayout mRlDownPoi;
    @BindView(R.id.tv_up_time)
    TextView mTvUpTime;
    @BindView(R.id.rl_up_time)
    RelativeLayout mRlUpTime;
    @BindView(R.id.tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.rl_down_time)
    RelativeLayout mRlDownTime;
    @BindView(R.id.tv_back_time)
    TextView mTvBackTime;
    @BindView(R.id.rl_back_time)
    RelativeLayout mRlBackTime;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Set from the intent by the ARouter injector; when true, the success overlay and the back key
     * close this screen instead of going to the main page.
     */
    @Autowired(name = "isfromh5")
    boolean isFromH5;
    // 14: choosing the boarding point, 13: choosing the alighting point
    private int poiSelectType = 14;
    /**
     * Becomes true only in showOrderBusView, after which back goes to the main page unless the
     * screen was opened with isfromh5.
     */
    private boolean orderBusShown;
    /**
     * The three Date fields only preset their pickers and stay null until a first pick;
     * submitOrder sends the label text, not these values.
     */
    private Date backTime;
    private Date upTime;
    private Date downTime;
    private String upAddress;
    /**
     * Coordinates stay 0 until a point is chosen, and submitOrder treats 0 as missing, so a real
     * coordinate of exactly 0 also blocks submission.
     */
    private double upLat;
    private double upLng;
    private String downAddress;
    private double downLat;
    private double downLng;

    /**
     * Goes through createPresenter so a subclass can supply another OrderBusPresenter; submitOrder
     * casts mPresenter to that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected OrderBusPresenter createPresenter() {
        return new OrderBusPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_bus_detail;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy, and it must happen
     * before any point is chosen or the CommonPositionEvent is missed. The button starts disabled
     * and the stream below keeps it in sync from then on.
     */
    @Override
    public void initView() {
        PageNavigator.register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mTvHeaderTitle.setText(getString(R.string.sing_up));
        mBtnSubmit.setEnabled(false);
        observeSubmitEnabled();
    }

    /**
     * combineLatest emits only after each of the four labels has emitted, and textChanges emits
     * the current text on subscription, so a first false arrives at once. The return time is left
     * out, so it is optional. For example, with both points and only the boarding time set, the
     * empty alighting label yields false.
     */
    private void observeSubmitEnabled() {
        Observable.combineLatest(RxTextView.textChanges(mTvUpPoi),
                RxTextView.textChanges(mTvDownPoi),
                RxTextView.textChanges(mTvUpTime),
                RxTextView.textChanges(mTvDownTime), new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence upPoi, @NonNull CharSequence downPoi, @NonNull CharSequence upTime, @NonNull CharSequence downTime) throws Exception {
                        return !TextUtils.isEmpty(upPoi) && !TextUtils.isEmpty(downPoi)
                                && !TextUtils.isEmpty(upTime)
                                && !TextUtils.isEmpty(downTime);
                    }
                }).compose(RxLifecycleUtils.bindToLifecycle(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        mBtnSubmit.setEnabled(aBoolean);
                    }
                });
    }

    /**
     * Each clickable view also carries a value from AppUtils.getBuryingPoint under the
     * tag_burying_point key, so code reading that tag can tell the views apart by name.
     */
    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mRlUpPoi.setOnClickListener(this);
        mRlDownPoi.setOnClickListener(this);
        mRlUpTime.setOnClickListener(this);
        mRlBackTime.setOnClickListener(this);
        mRlDownTime.setOnClickListener(this);
        mRlUpPoi.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "upPoi"));
        mRlDownPoi.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "downPoi"));
        mRlUpTime.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"upTime"));
        mRlBackTime.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"backTime"));
        mRlDownTime.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"downTime"));
        mBtnSubmit.setTag(R.id.tag_burying_point,AppUtils.getBuryingPoint(this,"submit"));
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, including ids the switch below ignores.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_up_poi:
                chooseUpPoi();
                break;
            case R.id.rl_down_poi:
                chooseDownPoi();
                break;
            case R.id.rl_up_time:
                showUpTimePicker();
                break;
            case R.id.rl_down_time:
                showDownTimePicker();
                break;
            case R.id.rl_back_time:
                showBackTimePicker();
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * The non-cyclic hour-and-minute picker opens preset to downTime. A selection stores the Date
     * and sets the formatted label, and that label change feeds the submit-enable stream.
     */
    private void showDownTimePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTime(downTime);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                downTime = date;
                mTvDownTime.setText(AppUtils.formatTime(date));
            }
        });
        timePickerView.show();
    }

    /**
     * Same as the other pickers, but this label is not in the enable check, so submitOrder may
     * send an empty backTime.
     */
    private void showBackTimePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTime(backTime);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                backTime = date;
                mTvBackTime.setText(AppUtils.formatTime(date));
            }
        });
        timePickerView.show();
    }

    private void showUpTimePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTime(upTime);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                upTime = date;
                mTvUpTime.setText(AppUtils.formatTime(date));
            }
        });
        timePickerView.show();
    }

    /**
     * poiSelectType must be set before the location screen opens, because the returned event is
     * routed by it. The ErrorModeEvent is posted sticky, so a subscriber that registers later
     * still receives the last one.
     */
    private void chooseUpPoi() {
        poiSelectType = 14;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ErrorModeEvent());
        PageNavigator.openLocationSetting();
    }

    private void chooseDownPoi() {
        poiSelectType = 13;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ErrorModeEvent());
        PageNavigator.openLocationSetting();
    }

    /**
     * Order matters. A user_id of 0 goes to login first. Any missing address, zero coordinate or
     * empty time label returns silently. Two checks then show toasts, and only after that is the
     * map built and sent.
     */
    private void submitOrder() {
        int userId = SpUtils.getInt("user_id", 0);
        if (userId == 0) {
            PageNavigator.openLogin(false);
        } else {
            String upTimeStr = mTvUpTime.getText().toString();
            String downTimeStr = mTvDownTime.getText().toString();
            if (TextUtils.isEmpty(upAddress) || upLat == 0 || upLng == 0
                    || TextUtils.isEmpty(downAddress) || downLat == 0 || downLng == 0
                    || TextUtils.isEmpty(upTimeStr) || TextUtils.isEmpty(downTimeStr)) {
                return;
            }
            // Only the point names and the label text are compared, not the coordinates; for
            // example, "08:30" for both boarding and alighting is rejected with the same-time
            // toast.
            if (upAddress.equals(downAddress)) {
                AppUtils.showToast(getString(R.string.order_bus_same_poi));
            } else if (upTimeStr.equals(downTimeStr)) {
                AppUtils.showToast(getString(R.string.order_bus_same_time));
            } else {
                // Every value is sent as a string, so 31.2 becomes "31.2" through String.valueOf,
                // and the token falls back to "" when none is stored.
                HashMap<String, String> params = new HashMap<>();
                params.put("token", SpUtils.getString("user_token", ""));
                params.put("upAddress", upAddress);
                params.put("downAddress", downAddress);
                params.put("upTime", upTimeStr);
                params.put("downTime", downTimeStr);
                params.put("upLat", String.valueOf(upLat));
                params.put("upLng", String.valueOf(upLng));
                params.put("downLat", String.valueOf(downLat));
                params.put("downLng", String.valueOf(downLng));
                params.put("backTime", mTvBackTime.getText().toString());

                ((OrderBusPresenter) mPresenter).submitOrder(params);
            }
        }
    }

    /**
     * Both setters are public and overwrite the pair with no check, so values set from outside are
     * what submitOrder later tests against 0.
     */
    public void setDownLocation(double latitude, double longitude) {
        downLat = latitude;
        downLng = longitude;
    }

    public void setUpLocation(double latitude, double longitude) {
        upLat = latitude;
        upLng = longitude;
    }

    /**
     * Called from the success overlay: an H5 launch returns to its caller, and any other launch
     * goes to the main page.
     */
    @Override
    public void onOrderBusViewClick(View view) {
        if (isFromH5) {
            finish();
        } else {
            PageNavigator.toMain();
        }
    }

    @Override
    public void onBackPressed() {
        if (orderBusShown && !isFromH5) {
            PageNavigator.toMain();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * The overlay is added to the window's decor view, so it covers the whole screen including the
     * header; this screen listens for its click.
     */
    @Override
    public void showOrderBusView() {
        orderBusShown = true;
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        OrderBusView orderBusSuccessView = new OrderBusView(this, decorView);
        orderBusSuccessView.setOnOrderBusViewClickListener(this);
        decorView.addView(orderBusSuccessView);
    }

    /**
     * The presenter toggles the base class's dialog around the request.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, whatever this method is
     * called. Events with a null item, or that arrive while poiSelectType is neither 14 nor 13,
     * are dropped.
     */
    @Subscribe
    public void onEventMainThread(CommonPositionEvent commonPosition) {
        CommonPositionInfo.ItemsBean item = commonPosition.getItem();
        if (poiSelectType == 14 && item != null) {
            bindPoiName(item, mTvUpPoi, AppUtils.getContext().getResources().getString(R.string.input_start),true);
        } else if (poiSelectType == 13 && item != null) {
            bindPoiName(item, mTvDownPoi, AppUtils.getContext().getResources().getString(R.string.terminalPoint),false);
        }
    }

    /**
     * A blank name puts the hint into the label and leaves the stored address and coordinates
     * unchanged. Only a named item updates the label, the address and the coordinates together,
     * which keeps the label and submitOrder's fields in agreement.
     */
    private void bindPoiName(CommonPositionInfo.ItemsBean item, TextView textView, String hint, boolean isUpPoi) {
        if (item == null) {
            textView.setText(hint);
        } else if (TextUtils.isEmpty(item.getName())) {
            textView.setText(hint);
        } else {
            textView.setText(item.getName());
            if (isUpPoi) {
                upAddress = item.getName();
                setUpLocation(item.getLat(), item.getLng());
            } else {
                downAddress = item.getName();
                setDownLocation(item.getLat(), item.getLng());
            }
        }
    }
}
