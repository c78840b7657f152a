/*
 * Home screen fragment for an MVP setup: it builds a HomePresenter with itself as the view, asks
 * it for the top ad, modules, extra info, weather, notice, content and nearby stops, and shows the
 * results through its show* methods. A Handler re-runs a permission check at an interval from
 * AppUtils. Each check reads a PermissionStatus from RxPageManager and then starts location
 * updates, ends the loop, or falls back to non-real location and requeues itself. EventBus events
 * and click, refresh and scroll callbacks drive the same loads and the title bar styling.
 * Registration in onCreate pairs with unregistering and stopping the loop in onDestroy.
 */
package com.torratix.ride_ui.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torratix.dtcommon.base.BaseMvpFragment;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.HomeNearbyStopMultipleItem;
import com.torratix.dtcommon.bean.HomeNoticeInfo;
import com.torratix.dtcommon.event.CityResetEvent;
import com.torratix.dtcommon.event.CurrentCityChangedEvent;
import com.torratix.dtcommon.event.LoginStatusEvent;
import com.torratix.dtcommon.event.PermissionChangedEvent;
import com.torratix.dtcommon.impl.HomeListener;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager2.LocationManager2;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPageManager;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.DtSearchBar;
import com.torratix.dtcommon.ui.view.MoveImageView;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.ImageUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.ride.ride_service.bean.HomeIcon;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride.ride_service.bean.SimpleWeatherInfo;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.callback.PageCallback;
import com.torratix.ride_ui.contract.HomeContract;
import com.torratix.ride_ui.presenter.HomePresenter;
import com.torratix.ride_ui.ui.view.HomeContentLayout;
import com.torratix.ride_ui.ui.view.HomeItemTitleLayout;
import com.torratix.ride_ui.ui.view.HomeUnLoginTipView;
import com.torratix.ui.tab.TabView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:首页
 */
public class HomeFragment extends BaseMvpFragment implements HomeListener, MoveImageView.OnSuspendIconClickListener, HomeContract.View2, PageCallback {

    @BindView(R.id.home_header)
    HomeContentLayout mHomeContentLayout;
    @BindView(R.id.move_image)
    MoveImageView mMoveImage;
    @BindView(R.id.layout_header)
    ConstraintLayout mTitleLayout;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.ifv_back)
    TextView mTvLeft;
    @BindView(R.id.dtSearchBar)
    DtSearchBar mDtSearchBar;
    @BindView(R.id.home_un_login_tip)
    HomeUnLoginTipView mHomeUnLoginTipView;
    @BindView(R.id.home_item_title_layout)
    HomeItemTitleLayout mHomeItemTitleLayout;
    @BindView(R.id.ifv_msg)
    TabView msgView;

    /**
     * Holds the last icon that had a non-null item, as passed to showIcons; onSuspendIconClick and
     * openIconAction read its type, login flag and url.
     */
    private HomeIcon homeIcon;
    /**
     * True once the solid primary-colour background is in place, so onPageScrolled swaps the
     * background resource only once each time dy goes above 10.
     */
    private boolean titleColored = false;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createRidePresenter so a subclass can supply its own HomePresenter.
        return createRidePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Subscribe methods below receive events only while registered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    protected HomePresenter createRidePresenter() {
        return new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ride;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics time only the visible period of the page.
        MobclickAgent.onPageStart("HomePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePage");
    }

    @Override
    public void resetTitleBackground() {
        mTitleLayout.setBackgroundResource(R.drawable.home_title_bg);
    }

    /**
     * Starts four independent presenter loads; their results come back later through show*
     * methods, so the city label set below does not wait for them.
     */
    private void loadHomeData() {
        ((HomePresenter) presenter).loadTopAd();
        ((HomePresenter) presenter).loadModule();
        ((HomePresenter) presenter).loadExtraInfo();
        ((HomePresenter) presenter).loadWeatherAndNotice();
        // This view has the id ifv_back but shows the current city, and onClick sends its clicks
        // to checkLoginAndRefresh.
        mTvLeft.setText(CityManager.getInstance().getCurrentCity());
    }

    private void loadCardData() {
        ((HomePresenter) presenter).loadNearbyStop();
    }

    @Override
    public void initListeners() {
        mHomeContentLayout.setHomeListener(this);
        mMoveImage.setViewOnClickListener(this);
        mTvTemp.setOnClickListener(this);
        mDtSearchBar.setOnClickListener(this);
        msgView.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
    }

    //定时检查权限并重新排队
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Requeues itself after every check, so the loop keeps running until the handler's
            // callbacks are removed by stopRefreshing or the NO_PERMISSION branch.
            checkPermission();
            handler.postDelayed(this, AppUtils.getRefreshInterval());
        }
    };

    /**
     * Created without a Looper, so it posts to the thread that constructs the fragment;
     * refreshRunnable reads this field only when it runs, after both are set.
     */
    private Handler handler = new Handler();

    @Override
    public void refreshData() {
        LogUtils.debug("HomeFragment", "refreshData");
        refreshAll();
    }

    private void refreshAll() {
        // Before the view exists there is nothing to fill, so no loads start and no refresh loop
        // is queued.
        if (rootView == null) {
            return;
        }
        loadHomeData();
        // Posting instead of calling checkPermission directly means the first check runs on the
        // next main-loop turn, after the loads above are issued.
        startRefreshing();
        ((HomePresenter) presenter).loadContent();
        if (mHomeItemTitleLayout != null) {
            mHomeItemTitleLayout.dimLeftView();
        }

    }


    @Override
    public void showIcons(HomeIcon icon) {
        // Results can arrive after the view is gone; touching views then would fail.
        if (isViewDestroyed()) {
            return;
        }
        // A missing icon or item hides the floating image; homeIcon keeps its previous value.
        if (icon == null || icon.getItem() == null) {
            mMoveImage.setVisibility(View.GONE);
        } else {
            homeIcon = icon;
            mMoveImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(contextRef.get(), mMoveImage, icon.getItem().getIcon(), R.drawable.home_move_image);
        }
    }

    @Override
    public void showTopAd(HomeTopAd topAd) {
        if (mHomeContentLayout != null) {
            mHomeContentLayout.setTopAd(topAd);
        }
    }

    @Override
    public void showModule(HomeModule module) {
        if (mHomeContentLayout != null) {
            mHomeContentLayout.setModules(module);
        }
    }

    /**
     * Each call makes a new subscription; the result's JSON is parsed with Gson into a
     * PermissionStatus, which selects one of four branches.
     */
    private void checkPermission() {
        RxPageManager.observe()
                .map(rxPageResult -> new Gson().fromJson(rxPageResult.getJson(), PermissionStatus.class))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<PermissionStatus>() {
                    @Override
                    public void onNext(PermissionStatus permissionStatus) {
                        handlePermissionStatus(permissionStatus);
                    }

                    public void handlePermissionStatus(PermissionStatus permissionStatus) {
                        if (permissionStatus == PermissionStatus.HAVE_PERMISSION) {
                            //有权限
                            LogUtils.debug("HomeFragment", "有权限");
                            LocationManager2 locationManager = LocationManager2.getInstance();
                            // The fragment becomes the location listener; stopRefreshing detaches
                            // it again with setListener(null).
                            locationManager.setListener(HomeFragment.this);
                            locationManager.start();
                            checkHomeLoaded();
                        } else if (permissionStatus == PermissionStatus.NO_PERMISSION) {
                            //无权限
                            LogUtils.debug("HomeFragment", "无权限");

                            if (mHomeContentLayout != null) {
                                mHomeContentLayout.stopRefreshing();
                            }
                            // Passing null clears every pending callback on this handler, which
                            // ends the periodic refresh loop.
                            handler.removeCallbacksAndMessages(null);
                        } else if (permissionStatus == PermissionStatus.CANCEL_PERMISSION) {
                            //取消获取权限
                            LogUtils.debug("HomeFragment", "取消权限");

                            // Without permission, nearby stops load for the chosen city instead of
                            // the real position, and one further check is queued after the
                            // interval; removing first keeps a single copy queued.
                            CityManager.getInstance().setUseRealLocation(false);
                            loadCardData();
                            handler.removeCallbacks(refreshRunnable);
                            handler.postDelayed(refreshRunnable, AppUtils.getRefreshInterval());
                        } else if (permissionStatus == PermissionStatus.GO_SETTING) {
                            //去设置页面
                            LogUtils.debug("HomeFragment", "去设置");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed permission read must still end the refresh spinner, or the
                        // pull-to-refresh state would stay on.
                        super.onError(e);
                        if (mHomeContentLayout != null) {
                            mHomeContentLayout.stopRefreshing();
                            mHomeContentLayout.isItemListEmpty();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The floating image is not handled here: it reports clicks through onSuspendIconClick.
        int id = v.getId();
        if (id == R.id.tv_temp) {
            AppUtils.trackEvent("HomePageWeather");
            EventBusManager.openWeather();
        } else if (id == R.id.dtSearchBar) {
            AppUtils.trackEvent("HomePageSearch");
            EventBusManager.openSearch(false);
        } else if (id == R.id.ifv_msg) {
            EventBusManager.openTab(0);
        } else if (id == R.id.ifv_back) {
            checkLoginAndRefresh();
        }
    }

    private void checkLoginAndRefresh() {
        // Only a true result passes the filter, so a cancelled or failed login emits nothing and
        // no reload happens.
        EventBusManager.checkLogin()
                .map(HomeFragment::extractResult)
                .filter(HomeFragment::isTrue)
                .subscribe(new ErrorObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleLoginResult(aBoolean);
                    }

                    public void handleLoginResult(Boolean aBoolean) {
                        ((HomePresenter) presenter).loadAppConfig();
                        // After login the app config reloads and the whole page refreshes,
                        // restarting the permission loop.
                        refreshAll();
                    }
                });
    }

    /**
     * Used as a method reference; the throws clause matches RxJava's functional interfaces.
     */
    private static Boolean extractResult(RxPageResult rxResult) throws Exception {
        return rxResult.getResult();
    }

    private static boolean isTrue(Boolean aBoolean) throws Exception {
        return aBoolean;
    }


    private void resumePermissionCheck() {
        checkPermission();
    }

    private void restartPermissionCheck() {
        checkPermission();
    }

    private void refreshPermissionCheck() {
        checkPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the permission loop and detaches the location listener after unregistering from
        // EventBus.
        stopRefreshing();
        mDtSearchBar = null;
        mHomeContentLayout = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentCityChangedEvent event) {
    }

    @Subscribe
    public void onEventMainThread(LoginStatusEvent event) {
        // On logout the refresh loop stops; logging in does not restart it here.
        if (!event.isLogin()) {
            stopRefreshing();
        }
    }

    /**
     * 权限变化监听
     */
    @Subscribe
    public void onEventMainThread(PermissionChangedEvent event) {
        // Any permission change re-runs the full check, which may start location or reschedule the
        // loop.
        checkPermission();
    }

    @Subscribe
    public void onEventMainThread(CityResetEvent event) {
        mHomeContentLayout.reset();
    }

    private void startRefreshing() {
        // Removing before posting keeps at most one queued copy of the runnable, so repeated
        // refreshAll calls do not stack parallel loops.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    private void stopRefreshing() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Without this, the location manager would still call back into this fragment after
        // refreshing stops.
        LocationManager2.getInstance().setListener(null);
    }

    @Override
    public void onDataReady() {
        ((HomePresenter) presenter).loadStopList();
    }

    @Override
    public void onContentRefresh() {
        // Ends the spinner first; an empty list then triggers a reload of the extra info.
        mHomeContentLayout.stopRefreshing();
        if (mHomeContentLayout.isItemListEmpty()) {
            ((HomePresenter) presenter).loadExtraInfo();
        }
    }

    private void checkHomeLoaded() {
        needsHomeReload();
    }

    /**
     * False only when the layout exists, its list is empty and there is no network; for example an
     * empty list while offline gives false, and a non-empty list gives true whatever the network.
     */
    private boolean needsHomeReload() {
        return mHomeContentLayout == null || !mHomeContentLayout.isItemListEmpty() ||
                AppUtils.isNetworkConnected();
    }


    @Override
    public void showEmptyState(boolean show) {
        if (show) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Only hiding is handled; showLoading(true) changes nothing.
        if (!show) {
            //进行隐藏
            mHomeContentLayout.stopRefreshing();
        }
    }

    @Override
    public void showNetError() {
        if (mHomeContentLayout != null) {
            mHomeContentLayout.stopRefreshing();
        }
    }

    @Override
    public void showNotice(HomeNoticeInfo.ItemBean noticeBean) {
        mHomeContentLayout.setHomeNotice(noticeBean);
    }

    @Override
    public void showNearbyStops(ArrayList<HomeNearbyStopMultipleItem> nearbyStops) {
        // A null or empty result leaves the current adapter data in place instead of clearing it.
        if (nearbyStops != null && !nearbyStops.isEmpty()) {
            mHomeContentLayout.setAdapterData(nearbyStops);
        }
    }

    @Override
    public void showTouristHint(boolean show) {
        if (msgView != null) {
            msgView.setHintVisible(show);
        }
    }

    @Override
    public void showWeather(SimpleWeatherInfo weatherInfo) {
        if (weatherInfo == null) return;
        // INVISIBLE keeps the view's space in the header, unlike GONE.
        mTvTemp.setVisibility(weatherInfo.isShowTvTemp() ? View.VISIBLE : View.INVISIBLE);
        mTvTemp.setText(!TextUtils.isEmpty(weatherInfo.getTemp()) ? weatherInfo.getTemp() + "°C" : "");

        // An id of 0 means no icon, so any old drawable is removed.
        int drawId = weatherInfo.getDrawableId();
        if (drawId != 0) {
            Drawable drawable =  AppUtils.getApp().getResources().getDrawable(drawId);
            // setCompoundDrawables draws nothing without bounds, so a 25dp square is set first.
            drawable.setBounds(0, 0,  AppUtils.dp2px(25.0F),  AppUtils.dp2px(25.0F));
            mTvTemp.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTvTemp.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onRefresh() {
        // Tourists get no permission check; their list is cleared only when needsHomeReload is
        // true.
        if (((HomePresenter) presenter).isTourist() && mHomeContentLayout != null) {
            if (needsHomeReload()) {
                mHomeContentLayout.clearItems();
            }
        } else {
            checkPermission();
        }
    }

    @Override
    public void onLoadMore() {
        // refreshAll already queues a check through the runnable; the direct call below runs one
        // more at once.
        refreshAll();
        checkPermission();
    }

    @Override
    public void setCurrentPage(int pageIndex) {
        EventBusManager.openTab(pageIndex);
    }

    @Override
    public void onRetry() {
        // Opening login needs a host activity, which is null once the fragment is detached.
        if (getActivity() != null) {
            EventBusManager.openLogin(getActivity());
        }
    }


    /**
     * 根据滑动高度设置标题背景
     */
    @Override
    public void onPageScrolled(int dy) {
        if (mTitleLayout != null) {
            // At dy 10 or less the header shows its drawable at full alpha; mutate keeps the alpha
            // change from affecting other users of the same drawable resource.
            if (dy <= 10) {
                titleColored = false;
                mTitleLayout.getBackground().mutate().setAlpha(255);
                mTitleLayout.setBackgroundResource(R.drawable.home_title_bg);
            } else {
                if (!titleColored) {
                    mTitleLayout.setBackgroundResource(R.color.appColorPrimary);
                    titleColored = true;
                }
                // Alpha follows scroll distance: dy 120 gives 120 of 255, about 47% opacity;
                // setAlpha takes values from 0 to 255.
                mTitleLayout.getBackground().mutate().setAlpha(dy);
            }
        }
    }


    @Override
    public void onPageChanged(int dy) {
        if (mTitleLayout == null) return;
        // Uses the header's height as the threshold: with a height of 150, dy 200 hides the item
        // title and the tip, and dy 100 shows them again.
        int height = mTitleLayout.getHeight();
        if (dy >= height) {
            // The visibility check makes each change happen once per crossing; the tip always
            // hides with the title.
            if (mHomeItemTitleLayout.getVisibility() != View.GONE) {
                mHomeUnLoginTipView.setVisibility(View.GONE);
                mHomeItemTitleLayout.setVisibility(View.GONE);
            }
        } else {
            if (mHomeItemTitleLayout.getVisibility() != View.VISIBLE) {
                // When shown again, the tip returns only if the presenter allows it, while the
                // item title always returns.
                if (((HomePresenter) presenter).shouldShowTouristHint()) {
                    mHomeUnLoginTipView.setVisibility(View.VISIBLE);
                }
                mHomeItemTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuspendIconClick() {
        // Tracked before the null check, so clicks count even when no icon data is held.
        AppUtils.trackEvent("AdvertHomeSuspendIconClick");
        if (homeIcon == null || homeIcon.getItem() == null) {
            return;
        }
        int type = homeIcon.getItem().getType();
        // Type 1 opens the icon's url, type 2 opens page 3, and any other type does nothing.
        switch (type) {
            case 1:
                openIconAction();
                break;
            case 2:
                EventBusManager.openPage(3);
                break;
        }
    }


    private void openIconAction() {
            if (homeIcon.getItem().isNeedLogin()) {
                // A tourist must first pass requestLogin; any other user goes straight through
                // with true, and the filter drops a false result so the url opens only after a
                // successful login.
                Observable.just(((HomePresenter) presenter).isTourist())
                        .flatMap(HomeFragment::getLoginObservable)
                        .filter(HomeFragment::isTrueFilter)
                        .subscribe(new ErrorObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                handleLoginCheck(aBoolean);
                            }

                            public void handleLoginCheck(Boolean aBoolean) {
                                if (aBoolean) {
                                    EventBusManager.openUrl(homeIcon.getItem().getUrl(), true);
                                }
                            }
                        });
            } else {
                EventBusManager.openUrl(homeIcon.getItem().getUrl(), true);
            }

    }

    private static ObservableSource<Boolean> getLoginObservable(Boolean b1) throws Exception {
        // Maps the tourist flag to a login request observable, or to an immediate true for a user
        // who is not a tourist.
        return b1 ? EventBusManager.requestLogin().map(HomeFragment::extractLoginResult) : Observable.just(true);
    }

    private static Boolean extractLoginResult(RxPageResult rxResult) throws Exception {
        return rxResult.getResult();
    }

    private static boolean isTrueFilter(Boolean aBoolean) throws Exception {
        return aBoolean;
    }
}
