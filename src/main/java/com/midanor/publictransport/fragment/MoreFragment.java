/*
 * Drives the "more" tab. It shows the login state, avatar, sign-in status, carbon coin balance and
 * feedback badge, and sends taps to login, sign-in, sharing, city switching and other pages. Views
 * are drawn from flags and user fields kept in SpUtils. A CarbonPresenter fetches remote data and
 * answers through the view contract callbacks, which rewrite those flags and redraw. reloadData is
 * the common refresh path, run from initData, from the user refresh event and after a city is
 * picked. The EventBus subscription spans onCreate to onDestroy, so events can arrive while views
 * are unbound.
 */
package com.midanor.publictransport.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpFragment;
import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.SignTipInfo;
import com.midanor.publictransport.event.FeedbackEvent;
import com.midanor.publictransport.event.ShareDismissEvent;
import com.midanor.publictransport.event.ScanRequestEvent;
import com.midanor.publictransport.event.CityChangeEvent;
import com.midanor.publictransport.event.UserRefreshEvent;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.more.CarbonContract;
import com.midanor.publictransport.mvp.more.CarbonPresenter;
import com.midanor.publictransport.utils.CircleCropTransformation;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.CarbonTipView;
import com.midanor.publictransport.view.CustomShareBoard;
import com.midanor.publictransport.view.EntryView;
import com.midanor.publictransport.view.ScanShareView;
import com.midanor.socialshare.ShareEnum;
import com.midanor.socialshare.ShareChannelProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every presenter call casts the inherited presenter field to CarbonPresenter, which holds because
 * createPresenter returns that type.
 */
public class MoreFragment extends BaseMvpFragment implements CarbonContract.CarbonContractView {

    /**
     * These fields are filled by the binding class from the id in each annotation. They are null
     * before binding and after unbind.
     */
    @BindView(R.id.iv_userIcon)
    ImageView mIvUserIcon;
    @BindView(R.id.tv_loginAndReg)
    TextView mTvLoginAndReg;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.entry_green_shop)
    EntryView mEntryGreenShop;
    @BindView(R.id.entry_share)
    EntryView mEntryShare;
    @BindView(R.id.entry_feedback)
    EntryView mEntryFeedback;
    @BindView(R.id.entry_setting)
    EntryView mEntrySetting;
    @BindView(R.id.entry_about)
    EntryView mEntryAbout;
    @BindView(R.id.entry_cityswitch)
    EntryView mEntryCitySwitch;
    @BindView(R.id.entry_js)
    EntryView mEntryJs;

    /**
     * Avatar edge in pixels, computed once from 60 dp and used for both sides of the image
     * request. sharePopup and scanSharePopup are replaced each time their board opens, and the
     * dismiss events close whichever one is current.
     */
    private int avatarSize;
    //分享弹框
    private PopupWindow sharePopup;
    //扫码时分享弹框
    private PopupWindow scanSharePopup;
    //碳币信息item
    private CarbonInformation.ItemBean carbonItem;

    /**
     * The pixel size is computed here so it is ready before any image load.
     */
    public MoreFragment() {
        avatarSize = AppUtils.dpToPx(60.0F);
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so events keep arriving while the
     * view is torn down. That is why the feedback, user-refresh and city-change handlers check the
     * unbinder.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected CarbonPresenter createPresenter() {
        return new CarbonPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView() {
        // The city row is hidden in data-center mode. In that mode the CityChangeEvent handler
        // also ignores events, and a city tap goes straight to the city list.
        mEntryCitySwitch.setVisibility(AppUtils.isDataCenter() ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新签到文字
     */
    private void updateSignView() {
        //是否签过了
        boolean isSigned = SpUtils.getBoolean("carbon_sign", false);
        // Picks one of three texts. Logged out gives sign_carbon whatever the flag says. Logged in
        // and already signed gives sign_calendar. Logged in but not signed gives sign.
        mTvSign.setText(((CarbonPresenter) presenter).isNotLogin() ? getString(R.string.sign_carbon) : isSigned ? getString(R.string.sign_calendar) : getString(R.string.sign));
        //未登录时隐藏碳币
        mEntryGreenShop.setIsShowRightDes(!((CarbonPresenter) presenter).isNotLogin());
        //签到样式
        if (!((CarbonPresenter) presenter).isNotLogin() && isSigned) {
            // The calendar icon appears only in the logged-in, signed case. setCompoundDrawables
            // draws with the drawable's current bounds, so the bounds are set to its minimum size
            // first. The else branch clears the icon when the user logs out or the flag resets.
            Drawable img_leval = AppUtils.getContext().getResources().getDrawable(R.drawable.sign_calendar_left);
            img_leval.setBounds(0, 0, img_leval.getMinimumWidth(), img_leval.getMinimumHeight());
            mTvSign.setCompoundDrawables(img_leval, null, null, null);
        } else {
            mTvSign.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the time between them counts for this
        // page.
        MobclickAgent.onPageStart("MinePage"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MinePage");
    }

    /**
     * 加载圆形用户图标
     */
    private void loadUserIcon() {
        //加载本地的头像
        String photoUrl = SpUtils.getString("user_icon_path", "");
        // Loads the stored avatar path at avatarSize on both sides, center-crops it, then clips it
        // to a circle. The placeholder shape shows until the load completes.
        Glide.with(this)
                .load(photoUrl)
                .override(avatarSize, avatarSize)
                .centerCrop()
                .transform(new CircleCropTransformation(activity))
                .placeholder(R.drawable.shape_user_icon_default)
                .into(mIvUserIcon);
    }

    /**
     * 更新登录信息
     */
    private void updateLoginInfo() {
        // The name falls back from nickname to mobile number to an empty string, and is shown only
        // when logged in.
        String nickname = SpUtils.getString("user_nickname", SpUtils.getString("user_mobile", ""));
        mTvLoginAndReg.setText(((CarbonPresenter) presenter).isNotLogin() ? getString(R.string.loginAndReg) : nickname);
        mEntryShare.setRightDes(((CarbonPresenter) presenter).isNotLogin() ? getString(R.string.login_get_carbon) : getString(R.string.get_carbon));
    }

    @Override
    public void initOnClick() {
        // All ten bound views share this fragment as listener, and onClick tells them apart by id.
        mIvUserIcon.setOnClickListener(this);
        mTvLoginAndReg.setOnClickListener(this);
        mEntrySetting.setOnClickListener(this);
        mEntryFeedback.setOnClickListener(this);
        mEntryAbout.setOnClickListener(this);
        mEntryJs.setOnClickListener(this);
        mEntryShare.setOnClickListener(this);
        mEntryGreenShop.setOnClickListener(this);
        mTvSign.setOnClickListener(this);
        mEntryCitySwitch.setOnClickListener(this);

        // Only the photo, nickname, settings, feedback and about views get a burying-point tag
        // under tag_burying_point. The other rows carry none.
        mIvUserIcon.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "photo"));
        mTvLoginAndReg.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "nickname"));

        mEntrySetting.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "systemSetting"));
        mEntryFeedback.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "feedback"));
        mEntryAbout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "about"));
    }

    @Override
    public void initData() {
        // The views reloadData writes to are only set by the binding, so the method does nothing
        // while the inherited unbinder is null.
        if (unbinder == null) {
            return;
        }
        reloadData();
    }

    /**
     * 加载数据。
     */
    private void reloadData() {
        // 隐藏加载提示。
        hideLoading();
        //清空原来的位置
        LocationHelper.getInstance().clear();
        //登录信息
        updateLoginInfo();
        // Login text and avatar come from stored values straight away. The sign view is first
        // drawn from the cached flag, then redrawn when the carbon info requested last comes back
        // through onCarbonInfoLoaded.
        loadUserIcon();

        //反馈小红点
        updateFeedbackRedPoint();
        //签到
        updateSignView();
        //碳币
        requestCarbonInfo();
    }

    /**
     * 加载碳币信息。
     */
    private void requestCarbonInfo() {
        ((CarbonPresenter) presenter).getCarbonInfo();
    }

    /**
     * 更新反馈小红点。
     */
    private void updateFeedbackRedPoint() {
        // A true "feedback" flag shows the red dot. FeedbackEvent re-reads it later.
        boolean isReplied = SpUtils.getBoolean("feedback", false);
        mEntryFeedback.setIsShowRedPoint(isReplied);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Icon and login text share one case. Ids not listed here get no action beyond the super
        // call.
        switch (view.getId()) {
            case R.id.iv_userIcon:
            case R.id.tv_loginAndReg:
                //点击用户图标或者文字都要执行同样的操作
                onUserClick();
                break;
            case R.id.entry_cityswitch:
                onCitySwitchClick();
                break;
            case R.id.tv_sign:
                onSignClick();
                break;
            case R.id.entry_green_shop:
                AppUtils.trackEvent("GreenMarket","MoreVC");
                openGreenShop();
                break;
            case R.id.entry_share:
                onShareClick();
                break;
            case R.id.entry_feedback:
                PageNavigator.toFeedback();
                break;
            case R.id.entry_setting:
                PageNavigator.toSetting();
                break;
            case R.id.entry_js:
                PageNavigator.openWebPage("file:///android_asset/ExampleApp.html");
                break;
            case R.id.entry_about:
                PageNavigator.toAbout();
                break;
        }
    }

    /**
     * 城市切换。
     */
    private void onCitySwitchClick() {
        // Data-center mode opens the city list directly. Otherwise the supported cities are
        // fetched, and the answer arrives in onCitiesLoaded.
        if (AppUtils.isDataCenter()) {
            ((CarbonPresenter) presenter).openCityList();  //如果是数据中心
        } else {
            ((CarbonPresenter) presenter).getCities();
        }
    }

    /**
     * 打开绿色商城。登录了就去绿色商城，没登录就出登录页面；
     */
    private void openGreenShop() {
        // The stored user token is appended to the shop address, or an empty string if none is
        // stored. This branch is reached only when logged in.
        if (((CarbonPresenter) presenter).isNotLogin()) {
            PageNavigator.openLogin(true);
        } else {
            String url = "https://m.citytransit.example/v2/duiba/loginDuiba?token=" + SpUtils.getString("user_token", "");
            PageNavigator.openWebPage(url);
        }
    }

    /**
     * 点击签到。
     */
    private void onSignClick() {
        //如果没有登录就签到就去登录页面（友盟统计未登录点击签到）
        if (((CarbonPresenter) presenter).isNotLogin()) {
            // Logged-out taps are tracked under "UnLogin" before the login page opens.
            AppUtils.trackEvent("UnLogin","CarbonSign");
            PageNavigator.openLogin(true);
        } else {
            //没签到过
            if (!SpUtils.getBoolean("carbon_sign", false)) {
                // An unsigned, logged-in tap is tracked, then the presenter signs in. The reply
                // comes back through onSignSuccess, which sets the flag so the next tap opens the
                // calendar.
                AppUtils.trackEvent("Login", "CarbonSign");
                ((CarbonPresenter) presenter).sign();
            } else {
                //签到过了
                PageNavigator.toSignCalendar();
            }
        }
    }

    /**
     * 点击分享按钮
     */
    private void onShareClick() {
        // Request code 125 links this request to the two methods annotated with the same code, so
        // all three must change together. The answer comes through onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(125)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    /**
     * 显示分享弹框
     */
    private void showShareBoard() {
        ShareChannelProvider provider = new ShareChannelProvider(activity);
        ArrayList<ShareEnum> shareList = provider.getShareChannels(true, true);
        CustomShareBoard shareBoard = new CustomShareBoard(AppUtils.getContext());
        // The carbon reward shows on the board only when logged in and the stored share flag is
        // false. That flag is rewritten from the server each time onCarbonInfoLoaded runs.
        boolean shared = SpUtils.getBoolean("carbon_share", false);
        // 已登录且还没分享过时才显示碳币
        shareBoard.setShareData(activity, shareList, shareListener, !((CarbonPresenter) presenter).isNotLogin() && !shared);
        // The popup fills the window and takes focus. The login text view serves only as the
        // anchor whose window hosts it. slideIn runs after showAtLocation so the board animates
        // once it is visible.
        sharePopup = new PopupWindow(shareBoard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable drawable = new ColorDrawable(0x4d000000);
        sharePopup.setBackgroundDrawable(drawable);
        sharePopup.showAtLocation(mTvLoginAndReg, Gravity.BOTTOM, 0, 0);
        shareBoard.slideIn();
    }

    //友盟的分享回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Loading shows when a share starts and is hidden by each of the three other
            // callbacks.
            showLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideLoading();
            //分享成功的回调
            ((CarbonPresenter) presenter).onShareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideLoading();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission matches the request code and calls the method annotated for a grant or a
        // denial.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(125)
    private void getLocationYes(List<String> grantedPermissions) {
        // A grant opens the share board, the only path by which it appears.
        showShareBoard();
    }

    @PermissionNo(125)
    private void getLocationNo(List<String> deniedPermissions) {
        // On denial a dialog is shown that the user must answer. Only the positive button opens
        // settings; the negative one just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_sd_permission_share))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToSetting();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    //跳转设置界面
    private void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI is built from this app's package name, so the details page shows this app's
        // permissions.
        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 点击用户图标或者文字都要执行同样的操作
     */
    private void onUserClick() {
        //如果没有登录就跳至登录页面
        if (((CarbonPresenter) presenter).isNotLogin()) {
            // Logged-out users go to login, and logged-in users go to the personal center.
            PageNavigator.openLogin(true);
        } else {
            //如果登录跳转至我的页面
            PageNavigator.openPersonalCenter();
        }
    }

    /**
     * 反馈状态变化，更新小红点。
     */
    @Subscribe
    public void onEventMainThread(FeedbackEvent feedbackEvent) {
        if (unbinder == null) {
            return;
        }
        // Re-reads the feedback flag so the red dot follows the change.
        updateFeedbackRedPoint();
    }

    /**
     * 重新加载界面数据。
     */
    @Subscribe
    public void onEventMainThread(UserRefreshEvent userLogin) {
        if (unbinder == null) {
            return;
        }
        reloadData();
    }

    //分享之后，点击空白的回调
    @Subscribe
    public void onEventMainThread(ShareDismissEvent dismissEvent) {
        // sharePopup is null until the board first opens, so the check covers both a never-shown
        // and an already-closed popup.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    //扫码时点击分享弹框
    @Subscribe
    public void onEventMainThread(ScanRequestEvent scanEvent) {
        // A true flag builds a new scan share popup each time. A false flag closes the current one
        // if it is showing.
        if (scanEvent.isShow()) {
            showScanSharePopup();
        } else {
            if (scanSharePopup != null && scanSharePopup.isShowing()) {
                scanSharePopup.dismiss();
            }
        }
    }

    //扫码时点击分享弹框
    private void showScanSharePopup() {
        // The data-center flag is passed into the view. The popup fills the window from its
        // top-left corner and uses the PopupShare animation.
        ScanShareView scanShareView = new ScanShareView(AppUtils.getContext(), AppUtils.isDataCenter());
        scanSharePopup = new PopupWindow(scanShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable drawable = new ColorDrawable(0x4d000000);
        scanSharePopup.setBackgroundDrawable(drawable);
        scanSharePopup.setAnimationStyle(R.style.PopupShare);//设置动画
        scanSharePopup.showAtLocation(mTvLoginAndReg, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        // Unregisters in step with onCreate, then releases the share API held for the share
        // callbacks.
        UMShareAPI.get(AppUtils.getContext()).release();
    }

    @Override
    public void onSignSuccess(SignTipInfo signTipInfo) {
        // A null reply is ignored entirely: no tip shows, no flag is set and nothing is refetched.
        if (signTipInfo == null) {
            return;
        }
        CarbonTipView carbonTipView = new CarbonTipView(AppUtils.getContext());
        // With a positive accumulated reward the two amounts are added. For example, a count of 5
        // and a reward of 10 give "+15碳币", while a reward of 0 gives "+5碳币".
        boolean cumulative = signTipInfo.getAccumulatedReward() > 0;
        String carbonCount = "+" + (cumulative ? signTipInfo.getCarbonCount() + signTipInfo.getAccumulatedReward() : signTipInfo.getCarbonCount()) + "碳币";
        carbonTipView.setCarbonCount(carbonCount);
        String carbonDes;
        // The text is chosen in order. A reward gives the extra-reward message. Otherwise 25 or
        // more days gives a text without a remaining count. Otherwise getCarbonRewDay is included,
        // so 12 days with 3 remaining names both numbers.
        if (cumulative) {
            carbonDes = "累计签到" + signTipInfo.getCarbonPreDay() + "天，恭喜获得额外奖励！";
        } else if (signTipInfo.getCarbonPreDay() >= 25) {
            carbonDes = "已累计签到" + signTipInfo.getCarbonPreDay() + "天，再接再厉哦~";
        } else {
            carbonDes = "已累计签到" + signTipInfo.getCarbonPreDay() + "天，再签到" + signTipInfo.getCarbonRewDay() + "天有惊喜哦~";
        }
        carbonTipView.setCarbonDes(carbonDes);
        carbonTipView.showToast();
        //记录已经签到。
        SpUtils.putBoolean("carbon_sign", true);
        // The flag is written before this redraw so the text switches at once. The refetch then
        // replaces the flag with the server's value.
        updateSignView();
        //重新拉取碳币信息
        ((CarbonPresenter) presenter).getCarbonInfo();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onCarbonInfoLoaded(CarbonInformation carbonInformation) {
        // A null response or a missing item counts as failure: the stored item becomes null, the
        // balance shows "0碳币" and both flags reset to false. An item with 120 coins and isSign
        // true shows "120碳币" and the calendar text.
        boolean good = carbonInformation != null && carbonInformation.getItem() != null;
        carbonItem = good ? carbonInformation.getItem() : null;
        int carbonCoinCount = good ? carbonInformation.getItem().getCarbonCoinCount() : 0;
        mEntryGreenShop.setRightDes(carbonCoinCount + "碳币");
        SpUtils.putBoolean("carbon_sign", good && carbonInformation.getItem().isSign());
        SpUtils.putBoolean("carbon_share", good && carbonInformation.getItem().isShare());
        updateSignView();
    }

    @Override
    public void onCitiesLoaded(CitiesInfo citiesInfo) {
        // A null reply does nothing. A reply without an item falls back to the full city list.
        if (citiesInfo == null) {
            return;
        }
        CitiesInfo.ItemBean itemBean = citiesInfo.getItem();
        //如果没有城市，就跳
        if (itemBean == null) {
            ((CarbonPresenter) presenter).openCityList();
        } else {
            showCityPicker(itemBean);
        }
    }

    private void showCityPicker(CitiesInfo.ItemBean itemBean) {
        final List<CitiesInfo.ItemBean.SupportCitiesBean> supportCities = itemBean.getSupportCities();
        // With no current city the name is "". The location is then marked valid only if a picked
        // city's name equals it.
        final String currentCity = itemBean.getCurrentCity() != null ? itemBean.getCurrentCity().getName() : "";
        if (supportCities == null || supportCities.isEmpty()) {
            return;
        }
        // Array positions match list indices, so the picker's position indexes straight back into
        // supportCities. A null entry leaves a null string in its slot.
        String[] strings = new String[supportCities.size()];
        for (int i = 0; i < supportCities.size(); i++) {
            CitiesInfo.ItemBean.SupportCitiesBean city = supportCities.get(i);
            if (city == null) {
                continue;
            }
            strings[i] = city.getName();
        }
        AlertView alertView = new AlertView(null, null, getString(R.string.cancel),
                null, strings, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            //点击选择某一个城市的回调
            @Override
            public void onItemClick(Object o, int position) {
                //如果选的是取消
                if (position == -1) {
                    // Position -1 is the cancel button.
                    return;
                }
                //将原来的位置清空
                LocationHelper.getInstance().clear();
                // The sequence continues: look up the chosen city, reinitialise the database,
                // store its name, code and coordinates, and mark the location valid only if it
                // equals the current city. Then the presenter is told and the whole screen
                // reloads.
                CitiesInfo.ItemBean.SupportCitiesBean supportCitiesBean = supportCities.get(position);
                if (supportCitiesBean == null) {
                    return;
                }
                //重新初始化DataBase
                MyApplication.getInstance().initDatabase();
                //保存选中的城市
                LocationManager
                        .getInstance()
                        .setCityName(supportCitiesBean.getName())
                        .setCityCode(supportCitiesBean.getCode())
                        .setLatitude(supportCitiesBean.getLatitude())
                        .setLongitude(supportCitiesBean.getLongitude())
                        .setLocationValid(currentCity.equals(supportCitiesBean.getName()));
                ((CarbonPresenter) presenter).onCityChanged();
                //刷新整个界面
                reloadData();
            }
        });
        // The sheet can be dismissed without a choice, which changes nothing.
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * 城市切换事件
     *
     * @param citychangeev
     */
    @Subscribe
    public void onEventMainThread(CityChangeEvent citychangeev) {
        //如果是服务中心，就不让切换城市
        if (AppUtils.isDataCenter()) {
            // Data-center mode ignores city changes because the row is hidden.
            return;
        }
        if (unbinder == null) {
            return;
        }
        // An empty city name falls back to a fixed default city shown on the row.
        mEntryCitySwitch.setRightDes(!TextUtils.isEmpty(citychangeev.getCityName()) ? citychangeev.getCityName() : "杭州");
    }

}
