/*
 * Drives the "more" or profile screen: the header with login text, avatar, sign button and carbon
 * coin line, plus a list of entries such as city switch, card bag, share, feedback, market rating
 * and about. Local UI state is read from SpUtils and RedPointManager, while server work goes
 * through MorePresenter, whose answers come back through the MoreView callbacks (showCarbonInfo,
 * showSignTip, showMarketApps, showYueshiMall, setRightPointVisible, updateCardBagPoint). The
 * persisted flags "carbon_sign" and "carbon_share" are the state shared between those callbacks,
 * the sign button and the share flow. setupMoreList must run before initListener, updateRedPoints
 * or refreshAll, because they use the adapter and the entry beans it creates without null checks.
 * EventBus events (red points, refresh, city change) re-run parts of the same refresh path.
 */
package com.torratix.mine.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpFragment;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CarbonInformation;
import com.torratix.dtcommon.bean.FeedbackType;
import com.torratix.dtcommon.bean.MarketInfo;
import com.torratix.dtcommon.bean.MoreBean;
import com.torratix.dtcommon.bean.SignTipInfo;
import com.torratix.dtcommon.bean.YueshiMallInfo;
import com.torratix.dtcommon.event.CurrentCityChangedEvent;
import com.torratix.dtcommon.event.MineRefreshEvent;
import com.torratix.dtcommon.event.RedPointChangedEvent;
import com.torratix.dtcommon.impl.H5ShareDataImpl;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.RedPointManager;
import com.torratix.dtcommon.manager.TipManager;
import com.torratix.dtcommon.manager2.LocationManager2;
import com.torratix.dtcommon.rx.rxalertview.AlertViewBuilder;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPage;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.CarbonTipView;
import com.torratix.dtcommon.ui.view.ViewEmpty;
import com.torratix.dtcommon.ui.view.popup.PopupBuilder;
import com.torratix.dtcommon.ui.view.popup.PopupDismissListener;
import com.torratix.dtcommon.utils.GlideCircleTransform;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.Tools;
import com.torratix.mine.R;
import com.torratix.mine.adapter.MoreAdapter;
import com.torratix.mine.presenter.MoreContract;
import com.torratix.mine.presenter.MorePresenter;
import com.torratix.mine.ui.view.MiddleEntryView;
import com.torratix.mine.ui.view.SettingTip;
import com.torratix.sdk.screenshot.dialog.ScreenshotDialog;
import com.torratix.ui.DensityUtils;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.point.DtPointView;
import com.torratix.ui.textview.DtShapeTextView;
import com.midanor.socialshare.ShareBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for header views and list rows, and as the presenter's view;
 * every presenter call casts the inherited presenter field to MorePresenter.
 */
public class MoreFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener, MoreContract.MoreView {
    @BindView(R.id.ifv_right)
    IconFontView                ivRight;
    @BindView(R.id.tv_loginAndReg)
    TextView                    mTvLoginAndReg;
    @BindView(R.id.tv_unLoginDes)
    TextView                    mTvUnLoginDes;
    @BindView(R.id.iv_userIcon)
    ImageView                   mIvUserIcon;
    @BindView(R.id.recy_more)
    RecyclerView                mRecyMore;
    @BindView(R.id.iv_carbon)
    ImageView                   mIvCarbon;
    @BindView(R.id.ifv_left)
    IconFontView                mifvLeft;
    @BindView(R.id.dstv_sign)
    DtShapeTextView             mDstvSign;
    @BindView(R.id.entry_green_shop)
    MiddleEntryView             mEntryGreenShop;
    @BindView(R.id.entry_carbon_task)
    MiddleEntryView             mEntryCarbonTask;
    @BindView(R.id.right_point)
    DtPointView                 rightPoint;


    /**
     * Last carbon record from showCarbonInfo; stays null until the first successful answer and is
     * reset to null on a failed one, which leaves the coin line empty.
     */
    private CarbonInformation.ItemBean               carbonItem;
    /**
     * Pixel size computed once from 66dp at construction and passed to Glide's override, so the
     * avatar is decoded at that size.
     */
    private int                                      avatarSize      = Tools.dp2px(66.0f);
    /**
     * The adapter is built over this same list, so changing an entry in place and then calling
     * notifyDataSetChanged is enough to update its row.
     */
    private ArrayList<MoreBean>                      beans           = new ArrayList<>();
    private ArrayList<MarketInfo>                    markets         = new ArrayList<>();
    private MoreAdapter                              adapter;
    /**
     * Direct handles to entries in beans, kept so city name, share text and red points can be
     * updated in place without searching the list.
     */
    private MoreBean                                 cityBean;
    private MoreBean                                 shareBean;
    private MoreBean                                 feedbackBean;
    private MoreBean                                 cardBagBean;
    /**
     * In-memory guard next to the persisted "is_showed_setting_tip" flag; both are set when the
     * tip popup is dismissed.
     */
    private boolean                                  shouldShowSettingTip = true;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; the rest of the
        // class requires it to be a MorePresenter.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the refresh handler checks rootView for that reason.
        EventBus.getDefault().register(this);
    }

    protected MorePresenter newPresenter() {
        return new MorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initData() {
        setupMoreList();
    }

    private void setupMoreList() {
        // Clearing first keeps a repeated call from adding the entries twice.
        beans.clear();
        // The last constructor argument is the type code that onItemClick switches on: 1 city, 2
        // share, 3 feedback, 5 about, 7 market, 8 card bag.
        MoreBean chargeBean = new MoreBean(R.string.iconfont_switch_city, Tools.getString(R.string.city_switch), 1);
        cityBean = chargeBean;
        chargeBean.setRightDes(CityManager.getInstance().getCurrentCity());
        shareBean = new MoreBean(R.string.iconfont_share, Tools.getString(R.string.share_me), Tools.getString(R.string.get_carbon), 2);
        feedbackBean = new MoreBean(R.string.iconfont_help_feedback, Tools.getString(R.string.help_and_feedback), 3);
        MoreBean marketBean = new MoreBean(R.string.iconfont_market, Tools.getString(R.string.market_score), 7);
        MoreBean aboutBean = new MoreBean(R.string.iconfont_about, Tools.getString(R.string.about_me), 5);
        // The city row is only listed when isLogEnabled is true, but cityBean is still assigned;
        // the city-change handler checks the same flag before using it.
        if (AppManager.getInstance().isLogEnabled()) {
            beans.add(chargeBean);
        }
        cardBagBean = new MoreBean(R.string.iconfont_card_bag, Tools.getString(R.string.card_bag), 8);
        // Insertion order is display order: optional city row, card bag, share, feedback, market,
        // about, giving five or six rows.
        beans.add(cardBagBean);

        beans.add(shareBean);
        beans.add(feedbackBean);
        beans.add(marketBean);
        beans.add(aboutBean);

        mRecyMore.setLayoutManager(new LinearLayoutManager(Tools.getContext()));
        adapter = new MoreAdapter(beans);
        mRecyMore.setAdapter(adapter);
        // An 8dp spacer view is added above the rows and a default-size spacer below them.
        adapter.addHeaderView(new ViewEmpty(Tools.getContext(), Tools.dp2px(8f)));
        adapter.addFooterView(new ViewEmpty(Tools.getContext()));
    }

    private void updateSignView() {
        // This flag is written by showCarbonInfo from the server and by showSignTip right after a
        // successful sign.
        boolean isSign = SpUtils.getBoolean("carbon_sign", false);
        // Three button states match the branches of onSignClick: a tourist gets a filled button
        // prompting to sign for carbon, a signed user gets an outlined calendar button with a 1dp
        // primary-colour stroke, and anyone else gets a filled sign button.
        if (((MorePresenter) presenter).isTourist()) {
            mDstvSign.setText(Tools.getString(R.string.sign_carbon));
            mDstvSign.setShapeTextResId(R.color.CFFFFFF);
            mDstvSign.setShapeColor(R.color.appColorPrimary);
            mDstvSign.setShapeStrokeWidth(0);
        } else if (isSign) {
            mDstvSign.setText(Tools.getString(R.string.sign_calendar));
            mDstvSign.setShapeTextResId(R.color.appColorPrimary);
            mDstvSign.setShapeColor(R.color.CFFFFFF);
            mDstvSign.setShapeStrokeWidth(Tools.dp2px(1f));
            mDstvSign.setShapeStrokeColorResourceId(R.color.appColorPrimary);
        } else {
            mDstvSign.setText(Tools.getString(R.string.sign));
            mDstvSign.setShapeTextResId(R.color.CFFFFFF);
            mDstvSign.setShapeColor(R.color.appColorPrimary);
            mDstvSign.setShapeStrokeWidth(0);
        }
        // The setters above only record values; applyShape renders them onto the view.
        mDstvSign.applyShape();
        // Tourists see a login prompt; otherwise the coin count plus a unit suffix, e.g. 120 coins
        // gives "120 碳币", or empty text while carbonItem is null.
        mTvUnLoginDes.setText(
                ((MorePresenter) presenter).isTourist() ? getString(R.string.login_get_carbon) :
                        (carbonItem != null ? String.valueOf(carbonItem.getCarbonCoinCount()).concat(" 碳币") : ""));
        mIvCarbon.setVisibility(((MorePresenter) presenter).isTourist() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "MinePage" analytics page; onPause ends the same name so the two calls stay
        // paired.
        MobclickAgent.onPageStart("MinePage");
    }


    private void showSettingTip() {
        // The tip appears at most once per install: after dismissal the persisted flag blocks it
        // on later runs and the field blocks it for the rest of this instance.
        if (!SpUtils.getBoolean("is_showed_setting_tip", false)) {
            if (shouldShowSettingTip) {
                TipManager.getInstance().isTipShowing = true;
                SettingTip settingTip = new SettingTip(Tools.getContext());
                // The popup is not focusable but accepts touches and outside touches, and is
                // placed at offset 0,0 relative to ivRight's window.
                new PopupBuilder().setFocusable(false).setSize(-1, -1)
                        .setContentView(settingTip)
                        .setOutsideTouchable(true)
                        .setTouchable(true)
                        .setBackground(new ColorDrawable(Integer.MIN_VALUE))
                        .setOnDismissListener(new PopupDismissListener() {
                            @Override
                            public void onDismiss() {
                                SpUtils.putBoolean("is_showed_setting_tip", true);
                                shouldShowSettingTip = false;
                            }
                        })
                        .build()
                        .showAtLocation(ivRight, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MinePage");
    }

    private void loadUserIcon() {
        // With no stored path an empty string is loaded; the result is circle-cropped at
        // avatarSize with the default user icon as placeholder.
        String iconPath = SpUtils.getString("user_icon_path", "");
        RequestOptions options = new RequestOptions()
                .override(avatarSize, avatarSize)
                .centerCrop()
                .transform(new GlideCircleTransform())
                .placeholder(R.drawable.user_icon);
        Glide.with(this)
                .load(iconPath)
                .apply(options)
                .into(mIvUserIcon);
    }

    private void updateLoginText() {
        // The nickname falls back to the stored mobile number and then to an empty string;
        // tourists see the login-and-register text instead.
        String userNick = SpUtils.getString("user_nickname", SpUtils.getString("user_mobile", ""));
        mTvLoginAndReg.setText(((MorePresenter) presenter).isTourist() ? getString(R.string.loginAndReg) : userNick);
    }


    @Override
    public void initListener() {
        // One listener serves all seven header views, and onClick dispatches by view id; the
        // adapter line needs setupMoreList to have run already.
        mifvLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        mIvUserIcon.setOnClickListener(this);
        mTvLoginAndReg.setOnClickListener(this);
        mEntryGreenShop.setOnClickListener(this);
        mDstvSign.setOnClickListener(this);
        mEntryCarbonTask.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onLazyLoad() {
        // Lazy load can fire before the view is inflated, so refreshAll, which touches bound
        // views, only runs once rootView exists.
        if (rootView != null) {
            refreshAll();
        }
    }

    /**
     * Local state is applied first from SpUtils and RedPointManager, then the presenter requests
     * run; their results arrive later through the MoreView callbacks.
     */
    private void refreshAll() {
        hideLoading();
        LocationManager2.getInstance().stop();
        updateLoginText();
        loadUserIcon();
        updateRedPoints();
        // At this point the sign view uses the previous carbonItem and the persisted flag;
        // showCarbonInfo calls it again when the new data arrives.
        updateSignView();
        requestCarbonInfo();
        updateGetCarbonDes();
        ((MorePresenter) presenter).checkMessagePoint();
        ((MorePresenter) presenter).checkCardBagPoint();
    }


    private void updateGetCarbonDes() {
        // Before setupMoreList runs there is no share row to update.
        if (shareBean == null) {
            return;
        }
        // Tourists are told to log in to get carbon, logged-in users see the plain get-carbon
        // text.
        shareBean.setRightDes(getString(((MorePresenter) presenter).isTourist() ? R.string.login_get_carbon : R.string.get_carbon));
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新碳币信息
     */
    private void requestCarbonInfo() {
        ((MorePresenter) presenter).getCarbonInfo();
    }

    private void updateRedPoints() {
        // Feedback and card-bag rows read their dots from RedPointManager each time, so this can
        // be called repeatedly after any red-point change.
        mEntryGreenShop.setSurprisedIcon(RedPointManager.getInstance().isShowGreenShopSurprise());
        feedbackBean.setShowRedPoint(RedPointManager.getInstance().isShowFeedbackPoint());
        cardBagBean.setShowRedPoint(RedPointManager.getInstance().isShowCardBagPoint());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Tapping the name or the avatar opens the login page whatever the current login state.
        if (viewId == R.id.tv_loginAndReg || viewId == R.id.iv_userIcon) {
            openLoginPage();
        } else if (viewId == R.id.entry_green_shop) {
            Tools.onEvent("MoreVCGreenMarket");
            openGreenMarket();
        } else if (viewId == R.id.dstv_sign) {
            onSignClick();
        } else if (viewId == R.id.entry_carbon_task) {
            Tools.onEvent("MoreVCCarbonTask");
            EventBusManager.openCarbonTask();
        } else if (viewId == R.id.ifv_right) {
            Tools.onEvent("MoreVCMyMessageCenter");
            //消息中心
            EventBusManager.openMessageCenter(0);
        } else if (viewId == R.id.ifv_left) {
            Tools.onEvent("MoreVCSetUp");
            //设置
            EventBusManager.openSetting();
        }
    }

    private void openFeedback() {
        EventBusManager.openFeedback();
    }

    private void switchCity() {
        // The city picker result passes on only when isSuccess is true; the presenter is then told
        // about the new city and the whole page is refreshed. A cancelled picker leaves the page
        // unchanged.
        EventBusManager.switchCity()
                .map((Function<RxPageResult, Boolean>) rxPageResult -> rxPageResult.isSuccess())
                .filter(aBoolean -> aBoolean)
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object aBoolean) {
                        ((MorePresenter) presenter).onCityChanged();
                        refreshAll();
                    }
                });
    }

    private void openGreenMarket() {
        ((MorePresenter) presenter).getYueshiMall();
    }

    private void onSignClick() {
        //游客先登录, 登录成功后再签到
        Observable.just(((MorePresenter) presenter).isTourist())
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) tourist -> {
                    if (tourist) {
                        Tools.onEvent("MoreVCUnLogin");
                    }
                    return tourist ? EventBusManager.loginForResult().map(new Function<RxPageResult, Boolean>() {
                        @Override
                        public Boolean apply(RxPageResult rxPageResult) throws Exception {
                            return rxPageResult.isSuccess();
                        }
                    }) : Observable.just(true);
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean result) throws Exception {
                        return result;
                    }
                })
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object aBoolean) {
                        // The flag decides between signing, whose result arrives in showSignTip,
                        // and opening the sign calendar when today's sign is already recorded.
                        boolean isSign = SpUtils.getBoolean("carbon_sign", false);
                        if (!isSign) {
                            Tools.onEvent("MoreVCSignIn");
                            ((MorePresenter) presenter).sign();
                        } else {
                            Tools.onEvent("MoreVCCalendar");
                            EventBusManager.openSignCalendar();
                        }
                    }
                });

    }

    private void shareCarbon() {
        // The permission page's result data is JSON parsed into PermissionStatus; only
        // HAVE_PERMISSION continues to the share sheet, and only a true share result reports
        // success to the presenter.
        RxPage.requestPermission()
                .map(new Function<RxPageResult, PermissionStatus>() {
                    @Override
                    public PermissionStatus apply(RxPageResult rxPageResult) throws Exception {
                        return new Gson().fromJson(rxPageResult.getData(), PermissionStatus.class);
                    }
                })
                .filter(new Predicate<PermissionStatus>() {
                    @Override
                    public boolean test(PermissionStatus permissionStatus) throws Exception {
                        return permissionStatus == PermissionStatus.HAVE_PERMISSION;
                    }
                })
                .flatMap(new Function<PermissionStatus, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(PermissionStatus permissionStatus) throws Exception {
                        // The share counts as a task only for a logged-in user who has not shared
                        // yet, e.g. tourist gives false, logged-in with carbon_share false gives
                        // true.
                        boolean isShare = SpUtils.getBoolean("carbon_share", false);
                        return new ShareBuilder()
                                .setCountTask(!((MorePresenter) presenter).isTourist() && !isShare)
                                .setSaveScreenshot(true)
                                .setDeleteScreenshot(true)
                                .setShareData(new H5ShareDataImpl())
                                .share(Tools.getContext());
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean result) throws Exception {
                        return result;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object result) {
                        ((MorePresenter) presenter).onShareSuccess();
                    }
                });

    }

    private void openLoginPage() {
        EventBusManager.openLoginPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPointChangedEvent event) {
        updateRedPoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineRefreshEvent event) {
        // Same rootView guard as onLazyLoad, since this event can arrive before the view exists.
        if (rootView != null) {
            refreshAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示签到信息
     */
    @Override
    public void showSignTip(SignTipInfo signTip) {
        // A null answer from the sign request shows nothing and leaves the sign state as it was.
        if (signTip == null) {
            return;
        }
        CarbonTipView carbonTipView = new CarbonTipView(Tools.getContext());
        // When an accumulated reward exists it is added to the daily amount, e.g. carbonCount 5
        // and accumulatedReward 20 give "+25碳币"; with reward 0 it shows "+5碳币".
        boolean isOo = signTip.getAccumulatedReward() > 0;
        carbonTipView.setCarbonCount("+" + (isOo ? signTip.getCarbonCount() + signTip.getAccumulatedReward() : signTip.getCarbonCount()) + "碳币");
        // Picks one of three messages: extra reward when isOo, a plain day count once the streak
        // reaches 25 days, otherwise the day count plus the remaining days from getCarbonRewDay.
        carbonTipView.setCarbonDes(isOo ?
                "累计签到" + signTip.getCarbonPreDay() + "天，恭喜获得额外奖励！" :
                signTip.getCarbonPreDay() >= 25 ? "已累计签到" + signTip.getCarbonPreDay() + "天，再接再厉哦~" :
                        "已累计签到" + signTip.getCarbonPreDay() + "天，再签到" + signTip.getCarbonRewDay() + "天有惊喜哦~");
        carbonTipView.show();
        // Setting the flag locally lets updateSignView switch to the calendar style at once;
        // requestCarbonInfo then overwrites it with the server's value in showCarbonInfo.
        SpUtils.putBoolean("carbon_sign", true);
        //签到完成. 更改签到按钮状态
        updateSignView();
        //刷新碳币信息
        requestCarbonInfo();
    }

    @Override
    public void showLoadingState(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showCarbonInfo(CarbonInformation carbon) {
        // A null answer or null item counts as failure: carbonItem is cleared and both flags are
        // written false, so the button returns to its sign state and sharing counts as not yet
        // done.
        boolean isSuccess = carbon != null && carbon.getItem() != null;
        carbonItem = isSuccess ? carbon.getItem() : null;  //清空上一次的数据
        SpUtils.putBoolean("carbon_sign", isSuccess && carbon.getItem().isSign());
        SpUtils.putBoolean("carbon_share", isSuccess && carbon.getItem().isShare());
        updateSignView();
    }

    @Override
    public void showMarketApps(List<MarketInfo> apps) {
        // An empty or null market list, or a second tap within the fast-click window, does
        // nothing.
        if (apps == null || apps.size() == 0) {

            return;
        }
        if (isFastClick()) {
            return;
        }
        int size = apps.size();
        String marketKey = AppManager.getInstance().getMarketKey();
        // With one market it opens directly; with more, a picker lists the app names and the
        // chosen index selects the package, e.g. three apps and choice 1 open apps.get(1).pkgName.
        // A result of -1 is dropped.
        if (size == 1) {
            ((MorePresenter) presenter).openMarket(activityRef.get(), marketKey, apps.get(0).pkgName);
        } else {
            //大于1个市场.显示弹框.让用户自己选
            String[] cities = new String[size];
            for (int i = 0; i < size; i++) {
                cities[i] = apps.get(i).appName;
            }

            new AlertViewBuilder()
                    .setItems(cities)
                    .show(getActivity())
                    .filter(integer -> integer != -1)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Integer>() {
                        @Override
                        public void onNext(Integer result) {
                            //选择市场
                            ((MorePresenter) presenter).openMarket(activityRef.get(), marketKey, apps.get(result).pkgName);
                        }
                    });
        }
    }

    @Override
    public void showYueshiMall(YueshiMallInfo item) {
        // The web page opens only when the returned item holds a non-empty address.
        if (item != null && !TextUtils.isEmpty(item.getItem())) {
            EventBusManager.openWebPage(item.getItem(), true);
        }
    }

    @Override
    public void setRightPointVisible(boolean isVisible) {
        // The point view may not be bound yet when the presenter answers, hence the null check.
        if (rightPoint != null) {
            rightPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateCardBagPoint(boolean isShow) {
        // The row's dot is read from RedPointManager; the visible row changes at the next
        // notifyDataSetChanged on the adapter.
        cardBagBean.setShowRedPoint(RedPointManager.getInstance().isShowCardBagPoint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentCityChangedEvent event) {
        // Mirrors the condition under which setupMoreList adds the city row, so hidden rows are
        // not updated.
        if (AppManager.getInstance().isLogEnabled()) {
            if (cityBean == null) {
                return;
            }
            // An empty city name is replaced by a value from AppManager before the row is redrawn.
            cityBean.setRightDes(TextUtils.isEmpty(event.getCityName()) ? AppManager.getInstance().getThemeColor() : event.getCityName());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside beans, such as the spacer views, are ignored.
        if (position >= beans.size()) {
            return;
        }
        MoreBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        // Checked after the position checks, so taps on spacers do not start the fast-click
        // window.
        if (isFastClick()) {
            return;
        }
        // Type codes match those given in setupMoreList; a code with no case does nothing.
        switch (bean.getType()) {
            case 3:
                //问题反馈
                Tools.onEvent("MoreVCFeedback");
                openFeedback();
                break;
            case 1:
                //切换城市
                switchCity();
                break;
            case 2:
                Tools.onEvent("MoreVCShare");
                //分享
                shareCarbon();
                break;
            case 5:
                Tools.onEvent("MoreVCAbout");
                EventBusManager.openAbout();
                break;
            case 6:
                EventBusManager.openLocalPage("file:///android_asset/ExampleApp.html");
                break;
            case 7:
                //跳转应用市场打分
                Tools.onEvent("MoreVCMarket");
                ((MorePresenter) presenter).getMarketApps(activityRef.get());
                break;
            case 8:
                Tools.onEvent("MoreVCCardBag");
                //我的卡包
                RedPointManager.getInstance().onCardBagClick();
                ((MorePresenter) presenter).onCardBagOpened();
                break;
        }
    }

    private void showScreenshotDialog(String path) {
        // The dialog sits 10dp from the right edge and 155dp from the bottom, plus the navigation
        // bar height when the device has one.
        final ScreenshotDialog feedbackDialog = ScreenshotDialog.create(Tools.getTopActivity(), R.style.style_dialog_03)
                .setRightMargin(DensityUtils.dp2px(Tools.getTopActivity(), 10.0f))
                .setBottomMargin((DensityUtils.hasNavigationBar(Tools.getTopActivity()) ? DensityUtils.getNavigationBarHeight(Tools.getTopActivity()) : 0)
                        + DensityUtils.dp2px(Tools.getTopActivity(), 155.0f));
        feedbackDialog.setOnActionListener(new ScreenshotDialog.OnActionListener() {
            @Override
            public void onShare() {
                EventBusManager.openScreenshotShare(path);
            }

            @Override
            public void onFeedback() {
                // The feedback page is opened with a fixed category and the screenshot path
                // attached.
                EventBusManager.openFeedbackDetail(new FeedbackType("软件", "其他", "如果找不到您的问题分类，这里会是个好的地方"), path);
            }
        });
        feedbackDialog.show();
        // The image path is set after show, and both actions reuse the same path.
        feedbackDialog.setImagePath(path);
    }
}
