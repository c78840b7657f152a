/*
 * Runs the app's three-tab main screen: a pager that cannot be swiped, filled from
 * FragmentProvider and switched by taps on the DtTabIndicator, while MainPresenter handles version
 * checks, advertisements and feedback state. initView registers the activity on EventBus, builds
 * the pager, asks for a version check and then starts initial loading, and onDestroy unregisters
 * it. currentTab is the shared state that decides which fragment gets initData and activity
 * results, whether tips may appear and which TabVisibilityEvent is posted. A back press first
 * closes any advertisement overlay, and only then does the double-press exit apply.
 */
package com.midanor.publictransport.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.dttab.DtTabIndicator;
import com.midanor.dttab.OnTabChangedListener;
import com.midanor.dttab.TabView;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.MainPagerAdapter;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.event.FeedbackEvent;
import com.midanor.publictransport.event.TabVisibilityEvent;
import com.midanor.publictransport.event.TipEvent;
import com.midanor.publictransport.event.UpdateFinishedEvent;
import com.midanor.publictransport.callback.ActivityCallback;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.MainContract;
import com.midanor.publictransport.mvp.presenter.MainPresenter;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.FragmentProvider;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.AdvertisementView;
import com.midanor.publictransport.view.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so other screens can open it by path instead of by
 * class.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseMvpActivity implements ActivityCallback, MainContract.View {

    @BindView(R.id.alphaIndicator)
    DtTabIndicator mAlphaIndicator;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.fl_tip)
    FrameLayout mFlTip;
    private MainPagerAdapter pagerAdapter;

    /**
     * These indices serve as pager positions, as the tab numbers the indicator reports and as
     * FragmentProvider lookup keys, so their order must match the fragment list.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_TRANSFER = 1;
    private static final int TAB_MORE = 2;
    private View stationTipView;
    private View busTipView;
    private AdvertisementView advertisementView;
    private FragmentProvider fragmentProvider;

    /**
     * True from a first back press until the two-second timer in exitOnDoubleBack clears it.
     */
    private boolean exitPending = false;
    /**
     * Starts on home, and only the select*Tab methods change it.
     */
    private int currentTab = TAB_HOME;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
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
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(supportFragmentManager, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With the limit equal to the fragment count, three here, every tab's fragment stays alive
        // when switching.
        mViewPager.setOffscreenPageLimit(fragments.size());

        // The version check goes out before loadInitialData. When no update screen is needed,
        // onVersionChecked calls proceedAfterUpdate directly.
        requestInitialData();
        ((MainPresenter) mPresenter).loadInitialData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        AppConfig.getInstance().mainVisible = true;
        AppConfig.getInstance().transferVisible = true;
        // fragmentProvider is used without a null check, so initView must have run before the
        // first onStart. The visible tab's data is reloaded on every start.
        fragmentProvider.getFragment(currentTab).initData();
        // Announces again whether home is visible, because onPause may have posted false for the
        // home tab.
        postTabVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the home tab's visibility is withdrawn here, since any other tab already posted
        // false when it was selected.
        if (currentTab == TAB_HOME) {
            EventBus.getDefault().post(new TabVisibilityEvent(false));
        }
        // Location updates stop while the screen is paused.
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // launched the activity.
        setIntent(intent);
    }

    @Override
    public void initOnClick() {
        mAlphaIndicator.setOnTabChangedListner(new OnTabChangedListener() {
            @Override
            public void onTabChanged(int tab) {
                selectTab(tab);
            }
        });
    }

    private void selectTab(int tab) {
        // Presenter state is refreshed before every switch, and the visibility event is posted
        // after it.
        syncPresenter();
        switch (tab) {
            case TAB_HOME:
                selectHomeTab();
                break;
            case TAB_TRANSFER:
                selectTransferTab();
                break;
            case TAB_MORE:
                selectMoreTab();
                break;
            default:
                break;
        }
        postTabVisibility();
    }

    private void syncPresenter() {
        ((MainPresenter) mPresenter).refreshState();
    }

    private void selectMoreTab() {
        // Unlike the home and transfer handlers, this runs the animation even when More is already
        // the current tab.
        mViewPager.setCurrentItem(TAB_MORE, false);
        currentTab = TAB_MORE;
        animateTabSelection((TabView) findViewById(R.id.rb_more));
    }

    /**
     * Alpha starts at 0.8 while both scales go 0.8, 1.05, 0.95, 1 over 500 ms, a short bounce made
     * of three animators that play together.
     */
    private void animateTabSelection(TabView view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1f, 1f, 1f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.05f, 0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.05f, 0.95f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleX1).with(scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void selectTransferTab() {
        mViewPager.setCurrentItem(TAB_TRANSFER, false);
        // Tapping the tab already shown still sets the pager item but skips the animation.
        if (currentTab != TAB_TRANSFER) {
            currentTab = TAB_TRANSFER;
            animateTabSelection((TabView) findViewById(R.id.rb_transfer));
        }
    }

    private void selectHomeTab() {
        mViewPager.setCurrentItem(TAB_HOME, false);
        if (currentTab != TAB_HOME) {
            currentTab = TAB_HOME;
            animateTabSelection((TabView) findViewById(R.id.rb_home));
        }
    }

    /**
     * Posts exactly one event per call: true for the home tab, false for any other.
     */
    private void postTabVisibility() {
        if (currentTab == TAB_HOME) {
            EventBus.getDefault().post(new TabVisibilityEvent(true));
        } else {
            EventBus.getDefault().post(new TabVisibilityEvent(false));
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Umeng share SDK first and then only to the current tab's fragment.
        UMShareAPI.get(AppUtils.getContext()).onActivityResult(requestCode, resultCode, data);
        fragmentProvider.getFragment(currentTab).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncPresenter();
    }

    private void requestInitialData() {
        ((MainPresenter) mPresenter).checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showVersionDialog(VersionInfo versionInfo) {
        PageNavigator.openUpdate(versionInfo);
    }

    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // An advertisement overlay that is showing takes the back press for itself.
        if (advertisementView != null && advertisementView.isShowing()) {
            advertisementView.dismiss();
        } else {
            exitOnDoubleBack();
        }
    }

    // A second back press within two seconds closes the activity.
    private void exitOnDoubleBack() {
        // On the first press the flag is set, a toast is shown and a 2000 ms timer starts that
        // clears the flag. A press that arrives while the flag is still set calls finish.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), AppUtils.getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
            // The timer's result is delivered on the main thread, the same thread that reads
            // exitPending, and RxLifecycleUtils ties the subscription to this activity's
            // lifecycle.
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                            exitPending = false;
                        }
                    });
        } else {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(final TipEvent tipEvent) {
        // Tips appear only on the home tab and only until the stored flag is set, and in every
        // other case the container is hidden.
        boolean isShowed = SpUtils.getBoolean("is_showed_tip", false);
        if (currentTab != TAB_HOME || isShowed) {
            mFlTip.setVisibility(View.GONE);
            return;
        }
        AppConfig.getInstance().tipShowing = true;
        mFlTip.setVisibility(View.VISIBLE);
        // Both tip views are inflated again for each event. removeAllViews clears any tip left
        // over from an earlier event before only the station tip is added.
        stationTipView = View.inflate(AppUtils.getContext(), R.layout.layout_station_tip, null);
        busTipView = View.inflate(AppUtils.getContext(), R.layout.layout_bus_tip, null);
        ImageView iv_station_btn = (ImageView) stationTipView.findViewById(R.id.iv_station_btn);
        ImageView iv_bus_btn = (ImageView) busTipView.findViewById(R.id.iv_bus_btn);
        mFlTip.removeAllViews();
        mFlTip.addView(stationTipView);

        // The station tip's button replaces that tip with the bus tip.
        iv_station_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlTip.removeView(stationTipView);
                mFlTip.addView(busTipView);
            }
        });
        // The bus tip's button hides the container and stores the flag, so later TipEvents hide
        // the container at once.
        iv_bus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlTip.removeView(busTipView);
                mFlTip.setVisibility(View.GONE);
                SpUtils.putBoolean("is_showed_tip", true);
            }
        });
    }

    /**
     * Once the update screen reports it has finished, the presenter goes on with its startup flow.
     */
    @Subscribe
    public void onEventMainThread(UpdateFinishedEvent event) {
        ((MainPresenter) mPresenter).proceedAfterUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFeedbackChanged(boolean show) {
        applyFeedback(show);
    }

    @Override
    public void onVersionChecked(VersionInfo versionInfo) {
        // Without a response or an item there is nothing to compare, so neither the update screen
        // nor proceedAfterUpdate runs.
        if (versionInfo == null || versionInfo.getItem() == null) {
            return;
        }
        String hadIgnore = SpUtils.getString("ignore_version", "");
        String version = versionInfo.getItem().getVersion();
        // A mandatory update ignores the stored skip. For example, with "2.1" ignored and a
        // non-mandatory "2.1" from the server, the flow proceeds, while a server "2.2" opens the
        // update screen.
        if (versionInfo.getItem().isMustUpdate() || !hadIgnore.equals(version)) {
            showVersionDialog(versionInfo);
        } else {
            ((MainPresenter) mPresenter).proceedAfterUpdate();
        }
    }

    @Override
    public void showAdvertisements(ArrayList<InformationInfo.ItemsBean> data) {
        // A null or empty list adds no overlay and leaves advertisementView unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }

        // The overlay is added to the window's decor view, so it covers the whole window,
        // including the tab bar.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        advertisementView = new AdvertisementView(this, decorView);
        advertisementView.setData(data);
        decorView.addView(advertisementView);
    }

    private void applyFeedback(boolean show) {
        // The flag is stored, a FeedbackEvent is posted only while More is the current tab, and
        // the dot on the More tab follows show in every case.
        SpUtils.putBoolean("feedback", show);
        if (currentTab == TAB_MORE) {
            EventBus.getDefault().post(new FeedbackEvent());
        }
        mAlphaIndicator.setTabPointVisible(TAB_MORE, show);
    }
}
