/*
 * Drives the transit-planning screen: the user fills a start and an end field from places picked
 * on the location page, saved home, work and favorite spots, past searches or the device location,
 * and the fragment hands both points to the route page. The two field texts, isForward, the four
 * coordinate fields and pendingAction form the shared state; most handlers edit texts and
 * coordinates and then call tryPlanRoute. tryPlanRoute either calls planRoute at once or, when a
 * side reads "my position", first gets location permission and a fix, whose callback fills the
 * matching coordinates and then calls planRoute. searchRoute records a history entry and opens the
 * route page. Saved places and history are fetched through TransferPresenter and come back through
 * onCommonPositionsLoaded and onHistoryLoaded, while EventBus events deliver refresh requests and
 * picked locations.
 */
package com.midanor.publictransport.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.RouteSearch;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.HistoryAdapter;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpFragment;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.event.CommonPositionEvent2;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.listener.ConfirmListener;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.TransferContract;
import com.midanor.publictransport.mvp.presenter.TransferPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.ConfirmDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own click, item-click, long-click and location callback, and as the view half of
 * TransferContract; every presenter call casts the base presenter field to TransferPresenter,
 * which createPresenter supplies.
 */
public class TransferFragment extends BaseMvpFragment implements View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LocationCallback, TransferContract.TransferView {

    /**
     * Minimum gap in milliseconds between accepted taps; onClick, the history rows in onItemClick
     * and onLongClick all measure against the one lastClickTime, so a tap on one control also
     * blocks taps on the others for this window.
     */
    public static final int CLICK_INTERVAL = 500;
    @BindView(R.id.ll_trans)
    LinearLayout mLlTrans;
    @BindView(R.id.tv_query)
    TextView mTvQuery;
    @BindView(R.id.tv_myPosition)
    TextView mTvMyPosition;
    @BindView(R.id.tv_terminalPoint)
    TextView mTvTerminalPoint;
    @BindView(R.id.lv_trans)
    ListView mLvTrans;
    private ImageView workMoreIcon;
    /**
     * true表示从“我的位置”到某个点，false表示从某个点到“我的位置”
     */
    private boolean isForward = true;

    /**
     * 11、12、15分别表示设置家、公司和新增常用地点，13、14分别表示选择终点和起点。
     */
    private int pendingAction;

    private HistoryAdapter historyAdapter;
    /**
     * Shared with historyAdapter, which is built on this same list; onHistoryLoaded refills it in
     * place so the adapter only needs notifying.
     */
    private ArrayList<HistoryInfo.ItemsBean> historyItems = new ArrayList<>();

    private RelativeLayout homeLayout;
    private RelativeLayout workLayout;
    private LinearLayout addPositionLayout;
    private LinearLayout commonContainer;

    private TextView homeTextView;
    private TextView workTextView;

    private TextView homeAddText;
    private TextView workAddText;

    /**
     * Coordinates handed to route search. The side showing "my position" gets its pair from the
     * latest location fix, and isForward picks which pair that is.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    /**
     * Scratch slot used only by swapPoints.
     */
    private double tempCoord;

    /**
     * Time of the last accepted tap in milliseconds; the initial zero lets the first tap through.
     */
    private long lastClickTime = 0;
    private  ImageView homeMoreIcon;
    /**
     * Text the start field carries when no start is chosen; several checks compare the trimmed
     * field against it to detect an empty start.
     */
    private String startHint = "输入起点";



    @Override
    protected BasePresenter createPresenter() {
        // The casts to TransferPresenter throughout the handlers rely on this being the presenter
        // the base class stores.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events between onCreate and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void initView() {
        // The header holds the home, work, add-favorite and favorites-container views; it is
        // inflated with the application context rather than the activity.
        View headerView = View.inflate(AppUtils.getContext(), R.layout.layout_trans_list_header, null);
        homeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_family);
        workLayout = (RelativeLayout) headerView.findViewById(R.id.rl_work);
        addPositionLayout = (LinearLayout) headerView.findViewById(R.id.ll_addPosition);
        commonContainer = (LinearLayout) headerView.findViewById(R.id.ll_content);

        homeTextView = (TextView) headerView.findViewById(R.id.tv_setHome);
        workTextView = (TextView) headerView.findViewById(R.id.tv_setWork);

        homeAddText = (TextView) headerView.findViewById(R.id.tv_home_add);
        workAddText = (TextView) headerView.findViewById(R.id.tv_work_add);
        homeMoreIcon = (ImageView) headerView.findViewById(R.id.iv_home_more);
        workMoreIcon = (ImageView) headerView.findViewById(R.id.iv_work_more);

        // The header is added before setupAdapter installs the adapter, which older ListView
        // versions require; it becomes list position 0, which is why the item handlers offset
        // history rows.
        mLvTrans.addHeaderView(headerView);
        mLvTrans.setVerticalScrollBarEnabled(false);
        setupAdapter();
        subscribeInputChanges();

    }

    private void subscribeInputChanges() {
        // Recomputes the query button color whenever either field text changes. combineLatest
        // waits for one value from each source, and RxTextView emits the current text on
        // subscribe, so a first value arrives at once.
        Observable.combineLatest(
                RxTextView.textChanges(mTvMyPosition),
                RxTextView.textChanges(mTvTerminalPoint),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence startChars, @NonNull CharSequence endChars) throws Exception {
                        return isRouteEmpty(startChars, endChars);
                    }

                    public Boolean isRouteEmpty(@NonNull CharSequence startChars,
                                                @NonNull CharSequence endChars) throws Exception {
                        // Empty means both fields still show the placeholders of one direction:
                        // forward shows "my position" to the end placeholder, backward shows the
                        // start hint to "my position". Any other pair, including a half-filled one
                        // such as start hint with end placeholder, counts as not empty.
                        return (AppUtils.getString(R.string.myposition).equals(startChars
                                .toString()) && AppUtils.getString(R.string.terminalPoint)
                                .equals(endChars.toString())) ||
                                (startHint.equals(startChars.toString()) &&
                                        AppUtils.getString(R.string.myposition).equals(endChars.toString()));
                    }
                }).compose(RxLifecycleUtils.bindToLifecycle(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The combiner always returns a Boolean, so this cast holds.
                updateQueryColor((Boolean) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void updateQueryColor(Boolean routeEmpty) {
                // The stream is tied to this fragment's lifecycle by bindToLifecycle; the null
                // check covers a value arriving while the view field is not set.
                if (mTvQuery != null) {
                    mTvQuery.setTextColor(AppUtils.getContext().getResources().getColor(routeEmpty ? R.color.C0063B2 :R.color.CFFFFFF ));
                }
            }
        });

    }

    protected TransferPresenter newPresenter() {
        return new TransferPresenter(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page span covers the resumed period.
        MobclickAgent.onPageStart("RoutePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoutePage");
    }

    private void refreshCommonPositions() {
        // Logged-out users get the default header with no saved places and no presenter call.
        if(isNotLogin()) {//如果没有登录
            resetHeaderViews();
        } else {
            // Only refetches when the shared AppConfig flag is set; onCommonPositionsLoaded clears
            // it, so repeated initData calls do not reload unchanged data.
            if(AppConfig.getInstance().commonPositionChanged) {
                Logger.d("常用地点刷新");
                ((TransferPresenter)presenter).requestCommonPositions();
                ((TransferPresenter)presenter).loadCommonPositions();
            } else {
                Logger.d("常用地点不刷新");
            }

        }
    }

    /**
     * Returns the header to its no-data state. The null home and work tags are what route a later
     * tap on those rows to the set flow instead of route planning; the keyed burying-point tags
     * are separate and stay in place.
     */
    private void resetHeaderViews() {
        //恢复默认状态
        homeTextView.setText(AppUtils.getString(R.string.settingHome));
        workTextView.setText(AppUtils.getString(R.string.settingWork));
        commonContainer.removeAllViews();

        workTextView.setVisibility(View.VISIBLE);
        homeTextView.setVisibility(View.VISIBLE);
        homeAddText.setVisibility(View.GONE);
        workAddText.setVisibility(View.GONE);
        homeMoreIcon.setVisibility(View.GONE);
        workMoreIcon.setVisibility(View.GONE);
        homeLayout.setTag(null);
        workLayout.setTag(null);

    }

    private void setupAdapter() {
        // Creates the adapter once over historyItems; later calls only notify it, which relies on
        // historyItems remaining the same list instance.
        if(historyAdapter == null) {
            historyAdapter = new HistoryAdapter(historyItems);
            mLvTrans.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initOnClick() {
        // Home, work and the add row live in the header and are only found in initView, so this
        // needs initView to have run. Favorite rows get their listeners in onCommonPositionsLoaded
        // instead.
        mTvTerminalPoint.setOnClickListener(this);
        mTvMyPosition.setOnClickListener(this);
        mLlTrans.setOnClickListener(this);
        mTvQuery.setOnClickListener(this);
        addPositionLayout.setOnClickListener(this);
        mLvTrans.setOnItemClickListener(this);
        workLayout.setOnClickListener(this);
        mLvTrans.setOnItemLongClickListener(this);
        homeLayout.setOnClickListener(this);
        homeMoreIcon.setOnClickListener(this);
        workMoreIcon.setOnClickListener(this);

        // Each value from AppUtils.getBuryingPoint is stored under the tag_burying_point key;
        // keyed tags leave the plain tag, used for saved places, untouched.
        mTvQuery.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "checkRout"));
        mTvMyPosition.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "startPoi"));
        mTvTerminalPoint.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "endPoi"));
        mLlTrans.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "trans"));
        homeLayout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "goHome"));
        workLayout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "goCompany"));
        addPositionLayout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "addPoi"));
        homeMoreIcon.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "setHome"));
        workMoreIcon.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "setCompany"));

    }

    private void refreshHistory() {
        // Same flag pattern as refreshCommonPositions; onHistoryLoaded clears historyChanged.
        if(AppConfig.getInstance().historyChanged) {
            Logger.d("历史记录已改变");
            ((TransferPresenter) presenter).requestHistory();
            ((TransferPresenter) presenter).loadHistory();
        } else {
            Logger.d("历史记录未改变");
        }
    }

    @Override
    public void initData() {
        // Runs the refreshes only when unbinder is set, since refreshCommonPositions writes header
        // views directly.
        if (unbinder != null) {
            refreshHistory();
            refreshCommonPositions();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps closer than CLICK_INTERVAL to the last accepted one are dropped: with a tap
        // accepted at 1000 ms, one at 1300 ms is ignored and one at 1600 ms is accepted and
        // becomes the new reference.
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.tv_query:
                    checkRoute();
                    break;
                case R.id.tv_myPosition:
                    selectStartPoi();
                    break;
                case R.id.tv_terminalPoint:
                    selectEndPoi();
                    break;
                case R.id.ll_trans:
                    swapPoints();
                    break;
                case R.id.rl_family:
                    onHomePositionClick(v);
                    break;
                case R.id.iv_home_more:
                    showHomeMoreMenu();
                    break;
                case R.id.rl_work:
                    onWorkPositionClick(v);
                    break;
                case R.id.iv_work_more:
                    showWorkMoreMenu();
                    break;
                // rl_root is the row inside each favorite item inflated in
                // onCommonPositionsLoaded; all favorite rows share this id.
                case R.id.rl_root:
                    onFavoritePositionClick(v);
                    break;
                case R.id.ll_addPosition:
                    addPosition();
                    break;
            }
        }
    }

    private void showWorkMoreMenu() {
        String[] workMoreArrays = AppUtils.getContext().getResources()
                .getStringArray(R.array.setAddress);

        // Action sheet over R.array.setAddress; index 0 runs the set flow and index 1 deletes, any
        // other index does nothing.
        new AlertView(null, null, "取消", null,
                workMoreArrays, activity,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    setWorkPosition();

                } else if (position == 1) {
                    deleteWorkPosition();
                }
            }
        }).setCancelable(true).show();
    }

    private void deleteWorkPosition() {
        // The tag holds the saved work bean only after onCommonPositionsLoaded found one; null
        // means nothing is saved, so no delete is sent.
        final CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) workLayout.getTag();
        if(itemsBean != null) {
            ((TransferPresenter)presenter).deleteCommonPosition(itemsBean.getId());
        }
    }

    private void showHomeMoreMenu() {
        String[] homeMoreArrays = AppUtils.getContext().getResources()
                .getStringArray(R.array.setAddress);

        new AlertView(null, null, "取消", null,
                homeMoreArrays, activity,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    setHomePosition();

                } else if (position == 1) {
                    deleteHomePosition();
                }
            }
        }).setCancelable(true).show();

    }

    private void deleteHomePosition() {
        // Same rule as deleteWorkPosition, using the home slot's tag.
        final CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) homeLayout.getTag();
        if(itemsBean != null) {
            ((TransferPresenter)presenter).deleteCommonPosition(itemsBean.getId());
        }
    }

    private void checkRoute() {
        // In forward mode the end must not read "my position"; in backward mode the start must not
        // be the hint. A forward end placeholder passes this check, so tryPlanRoute still requests
        // a fix for the "my position" start, and searchRoute then refuses the placeholder end.
        final String startText = mTvMyPosition.getText().toString()
                .trim();
        final String endText = mTvTerminalPoint.getText()
                .toString().trim();
        if(isForward) {
            if(!AppUtils.getContext().getResources().getString(R.string.myposition).equals(endText)) {
                tryPlanRoute();
            }
        } else {
            if(!startHint.equals(startText)){
                tryPlanRoute();
            }
        }
    }

    private String tempPosition;

    public boolean isNotLogin() {
        // A stored user_id of 0, which is also the default when none is stored, means logged out.
        return SpUtils.getInt("user_id", 0) == 0;
    }

    private void selectEndPoi() {
        // Remembers that the next picked location is the end; applyLocationSelection reads this
        // when the CommonPositionEvent2 arrives.
        pendingAction = 13;
        PageNavigator.openLocationSetting();
    }

    private void selectStartPoi() {
        // 14 marks the next picked location as the start.
        pendingAction = 14;
        PageNavigator.openLocationSetting();
    }


    private void setWorkPosition() {
        // Setting work needs a login; without one only the login dialog appears and pendingAction
        // is left as it was.
        if(isNotLogin()) {//如果没有登录
            showLoginDialog();
        } else {
            pendingAction = 12;
            PageNavigator.openLocationSetting();
        }
    }

    private void showLoginDialog() {
        // Confirm opens login; cancel does nothing, and no pendingAction is set on either path, so
        // no place is saved afterwards.
        new ConfirmDialog(activity, -1, "登录后才能设置",
                "是否登录", new ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                PageNavigator.openLogin(true);
            }

            @Override
            public void onCancel(View view) {

            }
        }).show();
    }

    private void setHomePosition() {
        if(isNotLogin()) {//如果没有登录
            showLoginDialog();
        } else {
            pendingAction = 11;
            PageNavigator.openLocationSetting();
        }
    }

    private void onWorkPositionClick(View v) {
        // The tag is the saved work bean set in onCommonPositionsLoaded, or null after
        // resetHeaderViews.
        final CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) v.getTag();
        if(itemsBean == null) {
            setWorkPosition();
        } else {
            // The saved place becomes the end of a forward route; a start still showing the hint
            // is switched to "my position", so tryPlanRoute goes through a location fix to fill
            // the start coordinates.
            isForward = true;
            String startText = mTvMyPosition.getText().toString();
            if(startHint.equals(startText)) {
                mTvMyPosition.setText(getString(R.string.myposition));
            }
            mTvTerminalPoint.setText(itemsBean.getName());

            setEndLocation(itemsBean.getLat(), itemsBean.getLng());
            tryPlanRoute();
        }
    }

    public void setEndLocation(double lat, double lng) {
        endLat = lat;
        endLng = lng;
    }
    public void setStartLocation(double lat, double lng) {
        startLat = lat;
        startLng = lng;
    }

    private void onHomePositionClick(View v) {
        final CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) v.getTag();
        if (itemsBean == null) {
            setHomePosition();
        } else {//跳转路线
            // Same forward route as the work row, to the saved home place.
            isForward = true;
            String startText = mTvMyPosition.getText().toString();
            if(startHint.equals(startText)) {
                mTvMyPosition.setText(getString(R.string.myposition));
            }
            mTvTerminalPoint.setText(itemsBean.getName());

            setEndLocation(itemsBean.getLat(), itemsBean.getLng());
            tryPlanRoute();
        }

    }

    private void onFavoritePositionClick(View v) {
        // Two-step lookup: the row's tag is the inflated item view, and that view's tag is the
        // bean, as set in onCommonPositionsLoaded.
        final View tagView = (View) v.getTag();
        CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) tagView.getTag();
        isForward = true;
        mTvTerminalPoint.setText(itemsBean.getName());

        String startText = mTvMyPosition.getText().toString();
        if(startHint.equals(startText)) {
            mTvMyPosition.setText(getString(R.string.myposition));
        }
        setEndLocation(itemsBean.getLat(), itemsBean.getLng());
        tryPlanRoute();
    }

    private void addPosition() {
        if(isNotLogin()) {//如果没有登录
            showLoginDialog();
        } else {
            // 15 makes the returned place a favorite of type 3.
            pendingAction = 15;
            PageNavigator.openLocationSetting();
        }
    }

    /**
     * 交换起点和终点
     */
    private void swapPoints() {
        // Swaps texts, both coordinate pairs and the direction. Example: forward with start "my
        // position" and end the end placeholder first becomes start equal to that placeholder,
        // which is replaced by startHint, leaving the backward empty pair of startHint to "my
        // position".
        tempPosition = mTvMyPosition.getText().toString()
                .trim();
        mTvMyPosition.setText(mTvTerminalPoint.getText().toString().trim());
        mTvTerminalPoint.setText(tempPosition);

        // Both branches swap the coordinates the same way; they differ only in which placeholder
        // they repair afterwards.
        if(isForward){
            tempCoord = startLat;
            startLat = endLat;
            endLat = tempCoord;
            tempCoord = startLng;
            startLng = endLng;
            endLng = tempCoord;

            if(AppUtils.getContext().getResources().getString(R.string.terminalPoint)
                    .equals(mTvMyPosition.getText().toString().trim())) {
                mTvMyPosition.setText(startHint);
            }
        }else {
            tempCoord = startLat;
            startLat = endLat;
            endLat = tempCoord;
            tempCoord = startLng;
            startLng = endLng;
            endLng = tempCoord;

            // Going back to forward: a start hint that moved into the end field becomes the end
            // placeholder, restoring the forward empty pair.
            if(startHint.equals(mTvTerminalPoint.getText().toString().trim())) {
                mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.terminalPoint));
            }
        }
        isForward = !isForward;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the list layout: 0 is the header view and 1 is not a history row,
        // history item i sits at i+2, and size+2 is the clear-history row. Example: with 3 items,
        // positions 2 to 4 map to items 0 to 2 and 5 clears. The clear row skips the tap debounce.
        if(position == historyItems.size()+2){
            // Clears history type 3, the same type saveHistory writes.
            new ConfirmDialog(activity, -1, "清空历史记录?",
                    "", "立即清空", "取消",
                    null, new ConfirmListener() {
                @Override
                public void onConfirm(View v) {
                    ((TransferPresenter)presenter).clearHistory(3);
                }

                @Override
                public void onCancel(View v) {
                }
            }).show();
        } else if(position > 1) {
            final long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > CLICK_INTERVAL) {
                lastClickTime = currentTime;
                // position-2 converts the list position back to a historyItems index.
                applyHistory(position-2);
            }

        }
    }

    private void applyHistory(int position) {
        final HistoryInfo.ItemsBean itemsBean = historyItems.get(position);
        String contents = itemsBean.getContent();
        // Entries are stored by saveHistory as start, "|&|", end; split takes a regex, hence the
        // escaped bars. Trailing empty strings are dropped, so "A|&|" yields one part and the
        // entry is ignored, while "A|&|B" yields A and B.
        String[] args = contents.split("\\|&\\|");
        if(args.length > 1) {
            mTvMyPosition.setText(args[0]);
            mTvTerminalPoint.setText(args[1]);

            if(!TextUtils.isEmpty(args[0]) && !TextUtils.isEmpty(args[1])) {
                //判断从我到某处还是某处到我的
                if(AppUtils.getContext().getResources().getString(R.string.myposition).equals(args[0])) {
                    // A "my position" start means forward: only the end coordinates are restored,
                    // and the start comes from a fresh fix requested by tryPlanRoute.
                    isForward = true;
                    setEndLocation(itemsBean.getDestinationLatitude(), itemsBean.getDestinationLongitude());

                } else if (AppUtils.getContext().getResources().getString(R.string.myposition).equals(args[1])) {
                    // A "my position" end means backward, with only the start coordinates restored
                    // and the end filled by the fix.
                    isForward = false;
                    setStartLocation(itemsBean.getDepartureLatitude(), itemsBean.getDepartureLongitude());
                } else {
                    // Two named places: both pairs come from the record and isForward keeps its
                    // current value.
                    setStartLocation(itemsBean.getDepartureLatitude(), itemsBean.getDepartureLongitude());
                    setEndLocation(itemsBean.getDestinationLatitude(), itemsBean.getDestinationLongitude());
                }
                tryPlanRoute();
            }
        }
    }

    private void saveCommonPosition(CommonPositionInfo.ItemsBean itemsBean, int i) {
        // The type tells saved places apart: 1 home, 2 work, 3 favorite, matching the checks in
        // onCommonPositionsLoaded.
        itemsBean.setType(i);
        ((TransferPresenter)presenter).addCommonPosition(itemsBean);
    }

    /**
     * Puts the picked POI at the end of a forward route from "my position". Without a LatLonPoint
     * the end keeps its previous coordinates, yet tryPlanRoute still runs and requests a fix for
     * the start.
     */
    public void onPoiSelected(PoiItem item) {
        if (item != null) {
            isForward = true;
            mTvTerminalPoint.setText(item.getTitle());
            mTvMyPosition.setText(activity.getString(R.string.myposition));
            if (item.getLatLonPoint() != null)
                setEndLocation(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            tryPlanRoute();
        }
    }

    /**
     * Nothing happens while the start still shows the hint. If either side reads "my position", a
     * location fix is needed first. The fix is delivered to onLocationSuccess or
     * onLocationUpdated, which then call planRoute.
     */
    private void tryPlanRoute() {
        final String startText = mTvMyPosition.getText().toString()
                .trim();
        final String endText = mTvTerminalPoint.getText().toString().trim();

        //确保起点不为空
        if(!startHint.equals(startText)) {
            // Either side may read "my position": the location callbacks put the fix in the start
            // pair when isForward is true and in the end pair otherwise.
            if(AppUtils.getContext().getResources().getString(R.string.myposition).equals(startText) ||
                    AppUtils.getContext().getResources().getString(R.string.myposition).equals(endText)){
                //重新定位
                requestLocation();
                Logger.d("HomeFragment===location");
            } else {
                //直接路线规划
                planRoute();
            }
        }
    }

    private void requestLocation() {
        // The request continues in TransferPresenter.locate or, after a grant, in getLocationYes.
        requestLocationPermission();
    }

    private void planRoute() {
        final String startAddress = mTvMyPosition.getText().toString()
                .trim();
        final String endAddress = mTvTerminalPoint.getText()
                .toString().trim();
        searchRoute(startAddress, endAddress);

    }

    private void searchRoute(String startAddress, String endAddress) {
        // Refuses a start hint or an end placeholder even after a location fix arrived; only past
        // this check is history written and the route page opened.
        if(!startHint.equals(startAddress) &&
                !AppUtils.getContext().getResources().getString(R.string.terminalPoint).equals(endAddress)) {
            // History is written before navigation with the coordinates current at this point,
            // which applyHistory later restores.
            saveHistory(startAddress, endAddress, startLat, startLng, endLat, endLng);

            final LatLonPoint startPoint = new LatLonPoint(startLat, startLng);
            final LatLonPoint dest = new LatLonPoint(endLat, endLng);

            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, dest);
            // The label uses the same "|&|" joiner as the saved history content.
            PageNavigator.openTransitRoute(startAddress + "|&|" + endAddress, fromAndTo);
            // After opening a route whose two sides read the same, the non-location side is reset:
            // forward mode restores the end placeholder, backward mode the start hint.
            if (startAddress.equals(endAddress)) {
                if(isForward) {
                    mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.terminalPoint));
                } else {
                    mTvMyPosition.setText(startHint);
                }
            }
        }
    }

    private void saveHistory(String startAddress, String endAddress,
                             double departureLatitude, double departureLongitude,
                             double destinationLatitude, double destinationLongitude) {
        HistoryInfo.ItemsBean itemsBean = new HistoryInfo.ItemsBean();
        // Type 3 is the type that clearHistory(3) in onItemClick empties.
        itemsBean.setType(3);
        itemsBean.setContent(startAddress + "|&|" + endAddress);
        itemsBean.setDepartureLatitude(departureLatitude);
        itemsBean.setDepartureLongitude(departureLongitude);
        itemsBean.setDestinationLatitude(destinationLatitude);
        itemsBean.setDestinationLongitude(destinationLongitude);

        ((TransferPresenter)presenter).addHistory(itemsBean);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        // A refresh event reruns the flag-gated reloads; nothing reloads unless the AppConfig
        // flags are set.
        initData();
    }

    @Subscribe
    public void onEventMainThread(CommonPositionEvent2 event) {
        // Delivered after a location is picked; its meaning depends on the pendingAction set
        // before the picker opened.
        final CommonPositionInfo.ItemsBean itemsBean = event.getItemsBean();
        final boolean isCurrentPosition = event.isCurrentPosition();
        applyLocationSelection(isCurrentPosition,itemsBean);
    }

    private void applyLocationSelection(boolean isCurrentPosition, CommonPositionInfo.ItemsBean itemsBean) {
        // A null bean is ignored for every action. pendingAction is not cleared here; it stays in
        // force until a selector sets a new one.
        if (pendingAction == 13 && itemsBean != null) { //选择的是终点
            // Current position chosen as end turns the route backward. If the start also read "my
            // position" it becomes the hint and tryPlanRoute then does nothing; otherwise the fix
            // requested by tryPlanRoute overwrites these end coordinates.
            if(isCurrentPosition) {
                mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.myposition));
                if(AppUtils.getContext().getResources().getString(R.string.myposition).equals(mTvMyPosition.getText().toString().trim())) {
                    mTvMyPosition.setText(startHint);
                }
                setEndLocation(itemsBean.getLat(), itemsBean.getLng());
                isForward = false;
                tryPlanRoute();
            } else {
                // An unnamed pick resets the end placeholder and leaves coordinates and route
                // untouched.
                if (TextUtils.isEmpty(itemsBean.getName())) {
                    mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.terminalPoint));
                } else {
                    // Picking the same name as the start clears the start to the hint, so
                    // tryPlanRoute below stops at its hint check.
                    if(itemsBean.getName().equals(mTvMyPosition.getText().toString().trim())){
                        mTvMyPosition.setText(startHint);
                    }
                    mTvTerminalPoint.setText(itemsBean.getName());
                    setEndLocation(itemsBean.getLat(), itemsBean.getLng());
                    tryPlanRoute();
                }
            }
        } else if (pendingAction == 14 && itemsBean != null) { // 选择的是起点
            // Current position chosen as start gives a forward route; an end that also read "my
            // position" goes back to its placeholder, and tryPlanRoute asks for a fix that
            // overwrites these start coordinates.
            if(isCurrentPosition) {
                mTvMyPosition.setText(AppUtils.getContext().getResources().getString(R.string.myposition));
                if(AppUtils.getContext().getResources().getString(R.string.myposition).equals(mTvTerminalPoint.getText().toString().trim())) {
                    mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.terminalPoint));
                }
                isForward = true;
                setStartLocation(itemsBean.getLat(), itemsBean.getLng());
                tryPlanRoute();
            } else {
                // An unnamed pick sets the start to "my position", not to the hint, and no route
                // is tried.
                if (TextUtils.isEmpty(itemsBean.getName())) {
                    mTvMyPosition.setText(AppUtils.getContext().getResources().getString(R.string.myposition));
                } else {
                    if(itemsBean.getName().equals(mTvTerminalPoint.getText().toString().trim())){
                        mTvTerminalPoint.setText(AppUtils.getContext().getResources().getString(R.string.terminalPoint));
                    }
                    mTvMyPosition.setText(itemsBean.getName());
                    setStartLocation(itemsBean.getLat(), itemsBean.getLng());
                    tryPlanRoute();
                }
            }
        } else if (pendingAction == 15 && itemsBean != null) { // 选择的是新增的常用地点
            // Saved places only go to the presenter here; the header changes only when
            // onCommonPositionsLoaded next runs.
            saveCommonPosition(itemsBean, 3);
        } else if (pendingAction == 12 && itemsBean != null) { // 选择的是公司
            saveCommonPosition(itemsBean, 2);
        } else if (pendingAction == 11 && itemsBean != null) { // 选择的是家
            saveCommonPosition(itemsBean, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 长按删除常用地点
     */
    @Override
    public boolean onLongClick(final View v) {
        // Shares the debounce with onClick. The long-pressed view is a favorite row whose tag is
        // the item view carrying the bean, the same two-step lookup as onFavoritePositionClick.
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            new ConfirmDialog(activity, -1, getString(R.string.prompt),
                    getString(R.string.is_delete), new ConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    final CommonPositionInfo.ItemsBean itemsBean = (CommonPositionInfo.ItemsBean) ((View) v.getTag()).getTag();
                    ((TransferPresenter)presenter).deleteCommonPosition(itemsBean.getId());
                }

                @Override
                public void onCancel(View view) {

                }
            }).show();
        }
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }

    /**
     * 长按删除历史记录
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The header row, position 1 and the clear row are not history; true still consumes the
        // press. Otherwise position - 2 picks the item, read when the user confirms.
        if(position == 0 || position == 1 || position == historyItems.size()+2) {
            return true;
        }
        new ConfirmDialog(activity, -1, getString(R.string.prompt),
                getString(R.string.is_delete), new ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                ((TransferPresenter)presenter).deleteHistory(historyItems.get(position - 2));
            }

            @Override
            public void onCancel(View view) {

            }
        }).show();
        return true;
    }
    //--------------------------------permission---------------------------
    private void requestLocationPermission() {
        // With permission, location goes through TransferPresenter.locate; otherwise request code
        // 123 is sent and the answer returns through onRequestPermissionsResult to the methods
        // annotated with 123.
        if(AndPermission.hasPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ((TransferPresenter)presenter).locate();
        } else {
            AndPermission.with(this).requestCode(123).permission(Manifest.permission.ACCESS_COARSE_LOCATION).send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission matches the request code to this object's @PermissionYes or @PermissionNo
        // method.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(123)
    private void getLocationYes(List<String> grantedPermissions) {
        // Same start sequence as startLocating: loading shown, this fragment set as callback, fix
        // requested. onLocationSuccess and onLocationFailed hide the loading.
        showLoading();
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> deniedPermissions) {
        // Denied: offers the app's system details page, where the permission can be granted; the
        // negative button only shows a location error toast. With setCancelable(false) the dialog
        // closes only through its buttons.
        new AlertDialog.Builder(activity).setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.showToastRes(R.string.location_error);
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onCommonPositionsLoaded(ArrayList<CommonPositionInfo.ItemsBean> itemsBeans) {
        // Clears the change flag, then rebuilds the header from its default state, so the list
        // fully replaces the previously shown saved places.
        AppConfig.getInstance().commonPositionChanged = false;
        resetHeaderViews();
        for (int i = 0; i < itemsBeans.size(); i++) {
            final CommonPositionInfo.ItemsBean itemsBean = itemsBeans.get(i);
            if(itemsBean != null) {
                // Type 1 fills the home slot and type 2 the work slot; if several share a type,
                // the last one wins. Type 3 adds a favorite row; other types and null entries are
                // skipped.
                if (itemsBean.getType() == 1) {
                    homeAddText.setVisibility(View.VISIBLE);
                    homeTextView.setVisibility(View.GONE);
                    homeMoreIcon.setVisibility(View.VISIBLE);
                    homeAddText.setText(itemsBean.getName());
                    homeLayout.setTag(itemsBean);
                } else if (itemsBean.getType() == 2) {
                    workAddText.setVisibility(View.VISIBLE);
                    workTextView.setVisibility(View.GONE);
                    workMoreIcon.setVisibility(View.VISIBLE);
                    workAddText.setText(itemsBean.getName());
                    workLayout.setTag(itemsBean);
                } else if (itemsBean.getType() == 3) {
                    final View favoritePositionView = View.inflate(activity, R.layout.layout_add_position, null);
                    final RelativeLayout favoritePositionLayout = (RelativeLayout) favoritePositionView.findViewById(R.id.rl_root);
                    // The bean sits on the item view and the item view on its inner row, giving
                    // the two-step tag lookup in onFavoritePositionClick and onLongClick.
                    favoritePositionView.setTag(itemsBean);
                    favoritePositionLayout.setTag(favoritePositionView);

                    // Row clicks go through onClick's rl_root case and long presses ask to delete
                    // the favorite.
                    favoritePositionLayout.setOnClickListener(this);
                    favoritePositionLayout.setOnLongClickListener(this);
                    final TextView tvPosition = (TextView) favoritePositionView.findViewById(R.id.tv_position);
                    tvPosition.setText(itemsBean.getName());
                    commonContainer.addView(favoritePositionView);
                }
            }
        }
    }

    @Override
    public void onHistoryLoaded(ArrayList<HistoryInfo.ItemsBean> itemsBeans) {
        // Replaces the list contents in place so historyAdapter, built on the same list, sees the
        // new items once notified.
        AppConfig.getInstance().historyChanged = false;
        historyItems.clear();
        historyItems.addAll(itemsBeans);
        setupAdapter();
    }

    @Override
    public void setLoading(boolean isloading) {
        if(isloading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onLocationUpdated(LocationInfo result) {
        // Null results are ignored. The locals shadow the coordinate fields; the fix goes to the
        // start in forward mode and to the end in backward mode, then planRoute runs.
        if(result != null) {
            double startLat = result.getLat();
            double startLon = result.getLng();
            if(isForward){
                setStartLocation(startLat, startLon);
            }else {
                setEndLocation(startLat, startLon);
            }
            planRoute();
        }

    }

    @Override
    public void startLocating() {
        // View-contract entry with the same sequence as getLocationYes.
        showLoading();
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();
    }

    //定位成功之后进行的回调函数
    @Override
    public void onLocationSuccess() {  //不需要任何传递的参数，在里面直接去LocationManager里取
        // Coordinates come from LocationManager rather than a parameter; isForward decides which
        // pair they fill, the same rule as onLocationUpdated.
        hideLoading();
        if(isForward){
            setStartLocation(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
        }else {
            setEndLocation(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
        }
            planRoute();
    }

    @Override
    public void onLocationFailed() {
        // Failure only hides the loading; no route is planned and the coordinates keep their last
        // values.
        hideLoading();
    }

}
