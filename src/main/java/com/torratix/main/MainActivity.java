/*
 * Hosts the home screen: a pager of fragments that the user cannot swipe, driven by a tab
 * indicator, plus a pay button, an advertisement overlay, and update and city-switch dialogs.
 * initView builds the pager, starts the presenter's config, tab and ad requests, applies the tab
 * from the intent and forwards any offline push. Results come back through the MainContract.View
 * callbacks, and EventBus events drive location stats, the version check, tab icons and city
 * checks. currentTab holds an indicator position and decides the status bar color, the
 * BottomBarEvent value, and which fragment reloads or gets activity results.
 */
package com.torratix.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CitiesInfo;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.bean.VersionInfo;
import com.torratix.dtcommon.event.AppEvent;
import com.torratix.dtcommon.event.BottomBarEvent;
import com.torratix.dtcommon.event.LocationEvent;
import com.torratix.dtcommon.event.LoginEvent;
import com.torratix.dtcommon.event.TabConfigEvent;
import com.torratix.dtcommon.event.TabIconEvent;
import com.torratix.dtcommon.impl.DialogClickListener;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.LoginManager;
import com.torratix.dtcommon.manager.StackManager;
import com.torratix.dtcommon.manager.TabManager;
import com.torratix.dtcommon.manager2.CitySkinController;
import com.torratix.dtcommon.manager2.LocationManager2;
import com.torratix.dtcommon.ui.PushMsgFilterActivity;
import com.torratix.dtcommon.ui.view.CommonDialog;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.cityselect.pinyin.PinyinUtils;
import com.torratix.main.adapter.MainPagerAdapter;
import com.torratix.main.provider.FragmentProvider;
import com.torratix.main.presenter.MainContract;
import com.torratix.main.presenter.MainPresenter;
import com.torratix.main.ui.AdvertisementView;
import com.torratix.main.ui.NoScrollViewPager;
import com.torratix.ui.tab.DtTabIndicator;
import com.torratix.ui.tab.TabChangedListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatSupportable;

import com.torratix.skinloader.manager.SkinManager;

/**
 * 首页
 */
@Route(path = "/main/main")
public class MainActivity extends BaseMvpActivity implements MainContract.View, SkinCompatSupportable {

    @BindView(R2.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R2.id.alphaIndicator)
    DtTabIndicator mAlphaIndicator;
    @BindView(R2.id.pay)
    View mPayView;

    /**
     * True for the two seconds after a first back press; see exitOnDoubleBack.
     */
    private boolean backPressedOnce = false;
    /**
     * 当前被选中的tab位置
     */
    private int currentTab = 0;
    /**
     * Lets onStart skip reloading the current fragment on the first start, right after initView
     * has built the pager.
     */
    private boolean firstStart = true;
    private MainPagerAdapter pagerAdapter;
    private FragmentProvider fragmentProvider;

    /**
     * Indicator position to open with, read from the "main_index" extra (0 when absent).
     */
    @Autowired(name = "main_index")
    int mainIndex;

    @Autowired(name = "extra")
    String pushMessage;

    private boolean pendingFlag = false;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initStatusBar() {
        statusBarColor(navigationTransparent());
    }

    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        fragmentProvider = new FragmentProvider();
        mViewPager.setNoScroll(true);
        ArrayList<Fragment> fragments = fragmentProvider.getFragments();
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(fragmentManager, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the fragment count keeps every page's fragment alive while
        // tabs change.
        mViewPager.setOffscreenPageLimit(fragments.size());
        requestAppConfig();
        ((MainPresenter) mPresenter).loadTabConfig();
        ((MainPresenter) mPresenter).loadAdvertisement();
        applyIntentTab();
        handleOfflinePush();
        mPayView.setOnClickListener(this);
    }

    /**
     * Only a non-empty payload is forwarded, under the same "extra" key, to PushMsgFilterActivity.
     * Null or empty means a normal launch.
     */
    private void handleOfflinePush() {
        if (!TextUtils.isEmpty(pushMessage)) {
            LogUtils.e("offline push msg:", pushMessage);
            Intent intent = new Intent(this, PushMsgFilterActivity.class);
            intent.putExtra("extra", pushMessage);
            startActivity(intent);
        }
    }

    /**
     * A null event skips the stats but still reaches the version check. That check runs at most
     * once per activity instance, because needsInitRequest is cleared after the first location
     * event.
     */
    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            recordLocationStats(event.getLocation());
        }

        if (needsInitRequest) {
            ((MainPresenter) mPresenter).checkVersion();
            needsInitRequest = false;
        }
    }

    /**
     * Reports up to three city events. The first-open event fires once, until its boolean
     * preference is cleared. Each daily event compares the current epoch seconds with a threshold
     * stored from AppUtils.getTodayKey(). With the default of 0 the first call always fires; the
     * threshold is then renewed, and the event waits until the clock passes it again. The login
     * variant only fires while no user is logged in.
     */
    private void recordLocationStats(AMapLocation location) {
        if (!SpUtils.getBoolean("sp_key_first_open", false)) {
            AppUtils.reportCityEvent(location.getCity(), "DownloadCity");
            SpUtils.putBoolean("sp_key_first_open", true);
        }

        long key = SpUtils.getLong("day_launch_device", 0L);
        if (System.currentTimeMillis() / 1000 > key) {
            SpUtils.putLong("day_launch_device", (long) AppUtils.getTodayKey());
            AppUtils.reportCityEvent(location.getCity(), "FirstLaunchCity");
        }

        long loginKey = SpUtils.getLong("day_launch_login", 0L);
        if (System.currentTimeMillis() / 1000 > loginKey && !LoginManager.getInstance().isLogin()) {
            SpUtils.putLong("day_launch_login", (long) AppUtils.getTodayKey());
            AppUtils.reportCityEvent(location.getCity(), "UserFirstLaunchCity");
        }
    }

    private boolean needsInitRequest = true;

    /**
     * 处理 intent 数据，以跳转相应的 tab 页
     */
    private void applyIntentTab() {
        EventBusManager.register((Object) this);
        // currentTab holds the indicator position, not the pager page, so positions 3 and 4
        // correspond to pages 2 and 3.
        currentTab = mainIndex;
        mAlphaIndicator.setTabSelect(currentTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
        }

        // After the first start, each return to the foreground reloads the fragment fetched for
        // currentTab. The bottom bar event is then posted again.
        if (!firstStart) {
            fragmentProvider.getFragment(currentTab).loadData();
        }
        firstStart = false;
        postTabVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only tab 0 shows the bottom bar, so it is hidden when pausing on that tab. Location
        // updates are stopped on every pause.
        if (currentTab == 0) {
            EventBus.getDefault().post(new BottomBarEvent(false));
        }
        LocationManager2.getInstance().stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent", "");
        // setIntent makes getIntent return the new intent. applyIntentTab then selects from the
        // mainIndex field.
        setIntent(intent);
        applyIntentTab();
    }

    public void showPayPopup(int x, int y) {
        AppUtils.reportEvent("AliPayHome");
        ((MainPresenter) mPresenter).requestPay(x, y);
    }


    @Override
    public void initOnClick() {
        mAlphaIndicator.setOnTabChangedListner(new TabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                selectTab(position);

            }
        });
    }

    /**
     * Maps indicator positions to pager pages: 0 to 0, 1 to 1, 3 to 2 and 4 to 3. Each case also
     * calls TabManager's matching mark-read method (none for position 4) and reports an analytics
     * event. Position 2 matches no case, so the page and currentTab stay the same, yet the status
     * bar, the data reload and the bottom bar event still run. For example, tapping position 3
     * shows page 2 and sets currentTab to 3.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                TabManager.getInstance().markRideRead();
                selectRideTab();
                AppUtils.reportEvent("HomePageRide");
                break;
            case 1:
                TabManager.getInstance().markTransRead();
                selectTransTab();
                AppUtils.reportEvent("HomePageTrans");
                break;
            case 3:
                TabManager.getInstance().markCarbonRead();
                selectCarbonTab();
                AppUtils.reportEvent("HomePageCarbon");
                break;
            case 4:
                selectMeTab();
                AppUtils.reportEvent("HomePageMe");
                break;
            default:
                break;
        }

        // These run after currentTab is updated, since each one reads it.
        updateStatusBarForTab();
        refreshData();
        postTabVisibility();
    }

    private void refreshData() {
        ((MainPresenter) mPresenter).loadData();
    }

    private void selectMeTab() {
        mViewPager.setCurrentItem(3, false);
        currentTab = 4;
    }

    private void selectCarbonTab() {
        mViewPager.setCurrentItem(2, false);
        // The early return only skips assigning the same value again; the page switch above always
        // happens.
        if (currentTab == 3) {
            return;
        }
        currentTab = 3;
    }

    private void selectTransTab() {
        mViewPager.setCurrentItem(1, false);
        if (currentTab == 1) {
            return;
        }
        currentTab = 1;
    }

    private void selectRideTab() {
        mViewPager.setCurrentItem(0, false);
        if (currentTab == 0) {
            return;
        }
        currentTab = 0;
    }

    /**
     * Only indicator position 0 shows the bottom bar; every other tab posts false.
     */
    private void postTabVisibility() {
        if (currentTab == 0) {
            EventBus.getDefault().post(new BottomBarEvent(true));
        } else {
            EventBus.getDefault().post(new BottomBarEvent(false));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay) {
            int[] location = new int[2];
            mPayView.getLocationOnScreen(location);
            // Passes the centre of the pay button in screen coordinates. A button at (100, 200)
            // sized 60 by 40 gives (130, 220).
            showPayPopup(location[0] + mPayView.getWidth() / 2, location[1] + mPayView.getHeight() / 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment looked up with currentTab, which is an indicator position.
        fragmentProvider.getFragment(currentTab).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data reloads on every resume as well as on every tab change.
        refreshData();
    }



    private void requestAppConfig() {
        ((MainPresenter) mPresenter).fetchAppConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in initView, so this instance gets no more
        // events.
        EventBus.getDefault().unregister(this);
        StackManager.getInstance().clearAll();
        mPayView = null;

    }

    /**
     * The dialog is not shown here; the version info is posted on the event bus for a subscriber
     * to display.
     */
    public void showUpdateDialog(VersionInfo info) {
        EventBusManager.post(info);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // An open advertisement overlay takes the back press. Only when there is none does the
        // double-press exit logic run.
        if (null != advertisementView && advertisementView.isShowing()) {
            advertisementView.dismiss();
        } else {
            exitOnDoubleBack();
        }
    }

    private void exitOnDoubleBack() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
            // A single emission after 2000 ms, passed through RxLifecycleUtils.bindLifecycle(this)
            // and observed on the main thread, clears the flag. A second press before then
            // finishes the activity.
            Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).compose(RxLifecycleUtils.bindLifecycle(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Long>() {
                @Override
                public void onNext(@NonNull Long o) {
                    backPressedOnce = false;
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Each login event starts a city status check through the presenter.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        ((MainPresenter) mPresenter).checkCityStatus();
    }


    /**
     * Icons are set at indicator positions 0, 1, 3 and 4; position 2 keeps its icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIconEvent event) {
        mAlphaIndicator.setTabIcon(0, TabManager.getInstance().getRideIcon());
        mAlphaIndicator.setTabIcon(1, TabManager.getInstance().getTransIcon());
        mAlphaIndicator.setTabIcon(3, TabManager.getInstance().getCarbonIcon());
        mAlphaIndicator.setTabIcon(4, TabManager.getInstance().getMeIcon());
    }

    @Subscribe
    public void onEventMainThread(AppEvent appEvent) {

    }

    @Subscribe
    public void onEventMainThread(TabConfigEvent event) {
        if (mAlphaIndicator != null) {
            // A config with a non-empty tab list updates the icons. A null config or an empty list
            // resets them. Nothing happens while mAlphaIndicator is null.
            if (event.getConfig() != null && !event.getConfig().getTab().isEmpty()) {
                mAlphaIndicator.setIconUpdateEvent(event.getConfig().getTab());
            } else {
                mAlphaIndicator.resetTabIcons();
            }
        }
    }

    @Override
    public void onVersionInfo(VersionInfo info) {
        // The update dialog is shown when the update is mandatory or the offered version differs
        // from the one stored under "ignore_version". That stored value defaults to empty, so any
        // non-empty version differs. Otherwise the city status is checked, but only when push is
        // not enabled.
        if (info != null && info.getItem() != null) {
            String ignoreVersion = SpUtils.getString("ignore_version", "");
            String version = info.getItem().getVersion();
            if (info.getItem().isMustUpdate() || !ignoreVersion.equals(version)) {
                showUpdateDialog(info);
            } else {
                if (!AppManager.getInstance().isPushEnabled()) {
                    ((MainPresenter) mPresenter).checkCityStatus();
                }
            }
        }
    }

    private AdvertisementView advertisementView;

    @Override
    public void showAdvertisement(ArrayList<InformationInfo.ItemsBean> list) {
        // A null or empty list adds no overlay and leaves advertisementView as it was.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The overlay is added to the window's decor view, so it sits above the pager and the tab
        // bar.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        advertisementView = new AdvertisementView(this, viewGroup);
        advertisementView.setData(list);
        viewGroup.addView(advertisementView);
    }

    @Override
    public void onCitiesInfo(final CitiesInfo citiesInfo) {

        // There are three outcomes. No current city means the location is unsupported, and the
        // fallback dialog is shown. A code equal to CityManager's current one switches without
        // asking. Any other code asks for confirmation first.
        final CitiesInfo.ItemBean.CurrentCityBean currentCity = citiesInfo.getItem().getCurrentCity();
        if (currentCity == null) { //不支持城市列表
            showUnsupportedCityDialog(citiesInfo);
            return;
        }

        if (currentCity.getCode().equals(CityManager.getInstance().getCityCode())) {
            ((MainPresenter) mPresenter).switchCity(citiesInfo);
            return;
        }
        String oldName = currentCity.getName();
        String newName = currentCity.getName();
        CommonDialog dialog = new CommonDialog(this, -1, "", "系统定位到您在" + oldName + "，需要切换至" + newName + "吗？", new DialogClickListener() {
            // On confirm the presenter switches city, real-location use is turned on, and the skin
            // is updated with the name, the code and the name's pinyin. The current fragment then
            // reloads. Cancel changes nothing.
            @Override
            public void onConfirm(View view) {
                ((MainPresenter) mPresenter).switchCity(citiesInfo);
                CityManager.getInstance().setUseRealLocation(true);
                CitySkinController.updateSkin(currentCity.getName(), currentCity.getCode(), PinyinUtils.toPinyin(currentCity.getName()));
                fragmentProvider.getFragment(currentTab).loadData();
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
    }


    /**
     * Falls back to the first supported city. A null or empty list, or a null first entry, returns
     * without a dialog.
     */
    private void showUnsupportedCityDialog(final CitiesInfo citiesInfo) {
        List<CitiesInfo.ItemBean.SupportCitiesBean> supportCities = citiesInfo.getItem().getSupportCities();
        if (supportCities == null || supportCities.isEmpty() || supportCities.get(0) == null) {
            return;
        }

        final CitiesInfo.ItemBean.SupportCitiesBean supportCity = supportCities.get(0);
        String cityName = supportCity.getName();

        CommonDialog dialog = new CommonDialog(this, 1, "", "当前城市尚未开通服务，系统已为您自动切换至" + cityName, new DialogClickListener() {
            @Override
            public void onConfirm(View view) {

                ((MainPresenter) mPresenter).switchCity(citiesInfo);
                // Real location is turned off here, since the city being switched to is the
                // fallback and not the located one.
                CityManager.getInstance().setUseRealLocation(false);
                CitySkinController.updateSkin(supportCity.getName(), supportCity.getCode(), PinyinUtils.toPinyin(supportCity.getName()));
                fragmentProvider.getFragment(currentTab).loadData();
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Registers the activity with SkinManager, then colors the status bar for currentTab. The
     * change argument is not read.
     */
    @Override
    public void statusBarColor(boolean change) {
        //修改状态栏颜色
        SkinManager.getInstance().register(this);
        updateStatusBarForTab();

    }

    private void updateStatusBarForTab() {
        // Tab 0 uses R.color.C00000000, and every other tab the default status bar color, both
        // looked up through SkinManager.
        if (currentTab == 0) {
            //十六进制颜色值的前两位表示透明度，后六位表示颜色值
            SkinManager.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor((Context) this, R.color.C00000000));
        } else {
            SkinManager.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor((Context) this, R.color.defaultStatusBarColor));
        }
    }
}
