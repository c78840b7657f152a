/*
 * Shows an H5 page in a BridgeWebView built at runtime and links it to native features. Page calls
 * under the "dd.native.call" handler go to JsManager, while EventBus events drive the title,
 * progress bar, header right button, back and refresh behaviour, sharing, external links and
 * Alipay payment. Shared state includes refreshType, which onResume reads and resets, the
 * refreshPending, backNavigation and rightViewReset flags on the AppConfig singleton, and the
 * WebView's recorded load URL, which each refresh reloads. initView must run before the event
 * handlers because they use mWebView; onDestroy tears the WebView down and nulls it.
 */
package com.midanor.publictransport.dthybridengine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.AliPayResult;
import com.midanor.publictransport.bean.AlipayOrderInfo;
import com.midanor.publictransport.event.AlipayOrderEvent;
import com.midanor.publictransport.event.WebBackEvent;
import com.midanor.publictransport.event.PageFinishedEvent;
import com.midanor.publictransport.event.PageStartedEvent;
import com.midanor.publictransport.event.H5SetRightEvent;
import com.midanor.publictransport.event.ConnectionStateEvent;
import com.midanor.publictransport.event.ShareDismissEvent;
import com.midanor.publictransport.event.ExternalUrlEvent;
import com.midanor.publictransport.event.RefreshEvent;
import com.midanor.publictransport.event.ShareEvent;
import com.midanor.publictransport.event.ClearCacheEvent;
import com.midanor.publictransport.dthybridengine.bean.H5ShareBean;
import com.midanor.publictransport.dthybridengine.bean.RefreshType;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeHandler;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebChromeClient;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.jsbridge.DefaultHandler;
import com.midanor.publictransport.dthybridengine.utils.FileDownloadListener;
import com.midanor.publictransport.dthybridengine.utils.JsManager;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.mvp.pay.AlipayContract;
import com.midanor.publictransport.mvp.pay.AlipayPresenter;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.view.CustomShareBoard;
import com.midanor.publictransport.view.MultiStateView;
import com.midanor.socialshare.ShareEnum;
import com.midanor.socialshare.ShareChannelProvider;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用的打开h5的界面，父类BaseMvpActivity
 */
@Route(path = "/app/bridge")
public class BridgeActivity extends BaseMvpActivity<AlipayPresenter> implements AlipayContract.PayView, PtrHandler {
    /**
     * Filled from the intent's "bridge_url" extra; initWebView records it as the WebView's load
     * URL, so the first refresh opens it.
     */
    @Autowired(name = "bridge_url")
    String mUrl;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_close)
    LinearLayout mLlClose;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    @BindView(R.id.tv_url)
    TextView mTvUrl;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.fl_webview)
    FrameLayout flWebview;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    /**
     * Starts at REFRESH_LOGIN so the first onResume loads the page; RefreshEvent can set another
     * mode, and onResume resets it to REFRESH_NORMAL after acting on it.
     */
    private RefreshType refreshType = RefreshType.REFRESH_LOGIN;
    /**
     * Name of the single bridge handler the page calls; every such call is passed to
     * JsManager.dispatchTask.
     */
    private static final String sFunction = "dd.native.call";
    private BridgeWebView mWebView;
    private JsManager mJsManager;
    /**
     * URL strings from the tokenWhiteList config, given to the WebView and used by AppUtils when
     * building refresh URLs and checking finished pages.
     */
    private ArrayList<String> whiteUrlList = new ArrayList<>();
    private Button mBtnRefresh;
    private H5ShareBean mH5ShareBean;
    private PopupWindow mSharePop;
    /**
     * False after a disconnect event and reset to true by refreshWebView; PageFinishedEvent shows
     * state view 0 when true and view 1, which holds the refresh button, when false.
     */
    private boolean mNoError = true;
    /**
     * Order id and redirect URL of the current payment, stored by getAlipayInfo before the pay
     * thread starts so mHandler can read them.
     */
    private String mOrderId;
    private String mRedirectUrl;
    /**
     * Defaults to true, so a cancel status is sent back to the page unless the order turns this
     * off.
     */
    private boolean mIsCancelDo = true;
    /**
     * When true, the right help button answers the page through mCallBackFunction instead of
     * opening the default help page; H5SetRightEvent sets both.
     */
    private boolean mControl;
    private CallBackFunction mCallBackFunction;
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Built on the main thread with the activity, so payment results posted from the pay thread
     * are handled on the UI thread; msg.what is not checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            String params = "";
            // Only this status parses the result JSON; the page gets order id, status, amount and
            // serial number from the response, or an empty suffix if the response bean is missing.
            if (TextUtils.equals(resultStatus, "9000")) {
                String result = payResult.getResult();
                Gson gson = new Gson();
                AliPayResult.ResultBean.AlipayTradeAppPayResponseBean payResultBean = gson.fromJson(result, AliPayResult.ResultBean.class).getAlipay_trade_app_pay_response();
                if (payResultBean != null) {
                    params = "&orderId=" + payResultBean.getOut_trade_no() + "&payStatus=" + resultStatus + "&payMent=" + payResultBean.getTotal_amount() + "&serialNum=" + payResultBean.getTrade_no();//返回状态码
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // With cancel handling off, the memo is shown as a toast and the page is not
                // redirected at all.
                if (!mIsCancelDo) {
                    String result1 = payResult.getMemo();
                    AppUtils.showToast(result1);
                    return;
                } else {
                    params = "&orderId=" + mOrderId + "&payStatus=" + resultStatus;//返回状态码
                }
            } else {
                // Any other status reports the stored order id and the status; for example
                // redirect R, order A1 and status S load R&orderId=A1&payStatus=S.
                params = "&orderId=" + mOrderId + "&payStatus=" + resultStatus;//返回状态码
            }
            // 返回h5结果用于处理回调
            if (mWebView == null) {
                // The result can arrive after onDestroy has nulled the WebView, and the redirect
                // is then dropped.
                return;
            }
            mWebView.loadUrl(mRedirectUrl + params);
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_bridge;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // This subscription is undone in onDestroy, after the WebView has been torn down.
        EventBus.getDefault().register(this);
        // The WebView is created with the application context and added to the layout's frame
        // rather than declared in the layout.
        mWebView = new BridgeWebView(AppUtils.getContext());
        flWebview.addView(mWebView);

        checkToken();

        // State view 1 holds the refresh button, shown when a page finishes while mNoError is
        // false.
        mBtnRefresh = (Button) mStateView.getStateView(1).findViewById(R.id.btn_refresh);
        // Stores the title, pull-to-refresh frame and right icon on the WebView under tag keys, so
        // they can be fetched from the WebView itself.
        mWebView.setTag(R.id.key_tvTitle, mTvHeaderTitle);
        mWebView.setTag(R.id.key_ptrframe, mPtrFrame);
        mWebView.setTag(R.id.key_ivRight, mIvRight);
        mIvRight.setImageResource(R.drawable.order_bus_help);
        // Runs before initWebView, which hands whiteUrlList to the WebView.
        getWhiteUrls();
        initWebViewSetting();
        initWebView();
    }

    /**
     * Loads the user's info through the presenter only when a non-empty user_token is stored.
     */
    private void checkToken() {
        String token = SpUtils.getString("user_token", "");
        if (!TextUtils.isEmpty(token)) {
            mPresenter.loadUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still showing when the screen comes back.
        dismissDialog();
        // REFRESH_LOGIN reloads the recorded URL, REFRESH_NO steps back one page if history
        // allows, and any other mode does nothing before the reset.
        if (refreshType == RefreshType.REFRESH_LOGIN) {
            refreshWebView();
        } else if (refreshType == RefreshType.REFRESH_NO) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
        refreshType = RefreshType.REFRESH_NORMAL;
    }

    @Override
    protected AlipayPresenter initPresenter() {
        return new AlipayPresenter(this);
    }

    /**
     * Clears the error flag and reloads the last URL recorded by setLoadUrl, rewritten by
     * AppUtils.getRefreshUrl with the white list; it does nothing once the WebView is gone.
     */
    private void refreshWebView() {
        mNoError = true;
        if (mWebView != null) {
            String loadUrl = mWebView.getLoadUrl();
            String url = AppUtils.getRefreshUrl(whiteUrlList, loadUrl);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Only subType "urls" with a non-empty config replaces the list, e.g. "a,b" gives [a, b]; any
     * other case, or a missing config, leaves the list as it was, empty on first call.
     */
    private void getWhiteUrls() {
        AppGlobalConfigEntity config = new AppConfigManager().getConfigEntity("tokenWhiteList");
        if (config != null) {
            String subType = config.getSubType();
            String configStr = config.getConfig();
            if (!TextUtils.isEmpty(subType) && "urls".equals(subType) && !TextUtils.isEmpty(configStr)) {
                String[] split = configStr.split(",");
                whiteUrlList.clear();
                for (String s : split) {
                    whiteUrlList.add(s);
                }
            }
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        // The activity decides when pull-to-refresh may start and what it does.
        mPtrFrame.setPtrHandler(this);
    }

    private void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must stay on for the bridge handler to receive page calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Pages are always fetched from the network, never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        String userAgentString = webSettings.getUserAgentString();
        // The server sees an app marker appended to the default user agent.
        webSettings.setUserAgentString(userAgentString + "/ibuscloudpublictransitweb/1.1.3");
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initWebView() {
        //注入web和java交互类和注册Handler
        mWebView.setWebChromeClient(new BridgeWebChromeClient(mPb, mPtrFrame));
        mJsManager = new JsManager(this, mWebView);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWhiteUrls(whiteUrlList);
        // Only records mUrl as the current URL; nothing loads here, the first onResume does that
        // through refreshWebView.
        mWebView.setLoadUrl(mUrl);
        mWebView.setDownloadListener(new FileDownloadListener());
        // Each page call under sFunction is passed with its callback to JsManager.
        mWebView.registerHandler(sFunction, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mJsManager.dispatchTask(data, function);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            // Close finishes the activity at once, skipping any WebView history.
            case R.id.ll_close:
                finish();
                break;
            case R.id.rl_right:
                //帮助
                toHelp();
                break;
            case R.id.btn_refresh:
                refreshWebView();
                break;
        }
    }

    /**
     * Under H5 control, answers the page's callback with code 0 and a success message, doing
     * nothing if no callback was given; otherwise loads the default help page in this WebView.
     */
    private void toHelp() {
        if (mControl) {
            //H5自定义问号
            if (mCallBackFunction != null) {
                String result = new ResultCallBack().onResultCallBack(0, "成功", null);
                mCallBackFunction.onCallBack(result);
            }
        } else {
            //默认问号
            String url = "https://help.example/guide/list.do";
            mWebView.loadUrl(url);
        }
    }


    /**
     * Steps back in WebView history when possible, flagging AppConfig so PageStartedEvent keeps
     * the progress bar hidden and PageFinishedEvent may reload; only with no history does the
     * activity close.
     */
    private void back() {
        //判断当前webview里面是否可以返回上一页
        if (mWebView.canGoBack()) {
            AppConfig.getInstance().backNavigation = true;
            AppConfig.getInstance().refreshPending = true;
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The close button shows only when there is history it would skip.
     */
    private void isShowClose() {
        mLlClose.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * The system back key follows the same path as the header back arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it; any exception from
     * destroy is swallowed so the field is still nulled, which mHandler checks.
     */
    private void clearCache() {
        //清理缓存
        ViewParent parent = mWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearView();
        mWebView.removeAllViews();

        try {
            mWebView.destroy();
        } catch (Exception e) {
        }
        mWebView = null;
    }

    /**
     * evenBus接收事件通知
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only stored here; onResume acts on it the next time the screen returns.
        refreshType = event.getRefreshType();
    }

    /**
     * Unlike back(), this sets backNavigation but not refreshPending, so the previous page is not
     * reloaded when it finishes.
     */
    @Subscribe
    public void onEventMainThread(WebBackEvent webBackEvent) {
        if (mWebView.canGoBack()) {
            AppConfig.getInstance().backNavigation = true;
            mWebView.goBack();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the WebView rather than the passed content view, so a pull starts only when the
        // page is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mWebView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refreshWebView();
    }

    /**
     * On disconnect, shows a toast and stops a running pull-to-refresh; the stored flag decides
     * the state view when the next page finishes.
     */
    @Subscribe
    public void onEventMainThread(ConnectionStateEvent event) {
        if (!event.isConnected()) {
            AppUtils.showToastRes(R.string.net_error);
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
        }
        mNoError = event.isConnected();
    }

    @Subscribe
    public void onEventMainThread(PageStartedEvent event) {
        // After the page set its own right button, the next page start restores pull-to-refresh,
        // the system screen brightness and the hidden right views, then clears the flag.
        if (AppConfig.getInstance().rightViewReset) {
            mPtrFrame.setEnabled(true);
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(attributes);
            hideRightView();
            AppConfig.getInstance().rightViewReset = false;
        }

        mTvUrl.setText(event.getUrl());
        // Records the started URL so a refresh reloads this page, not the first one.
        mWebView.setLoadUrl(event.getUrl());
        // Pages reached through back() load without the progress bar.
        if (!AppConfig.getInstance().refreshPending) {
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(PageFinishedEvent event) {
        // A back navigation reloads once on reaching a page outside the white list; on a listed
        // page the flag stays set until such a page finishes.
        if (AppConfig.getInstance().refreshPending) {
            if (!AppUtils.isInWhiteList(whiteUrlList, event.getUrl())) {
                AppConfig.getInstance().refreshPending = false;
                refreshWebView();
            }
        }

        mTvHeaderTitle.setText(!TextUtils.isEmpty(mWebView.getTitle()) ? mWebView.getTitle() : "");
        // 0 shows the content, 1 the error view with the refresh button.
        mStateView.setViewState(mNoError ? 0 : 1);
        isShowClose();
        mPb.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(AlipayOrderEvent event) {
        // Passes order info, redirect URL, order id and cancel flag straight to the presenter.
        mPresenter.payWithAlipay(event.getOrderInfo(), event.getRedirectUrl(), event.getOrderId(), event.isMisCancelDo());
    }


    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        // Kept until permission is granted, since toShare reads the share data from this field.
        mH5ShareBean = event.getShareBean();
        checkPermission();
    }

    @Subscribe
    public void onEventMainThread(ShareDismissEvent event) {
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(H5SetRightEvent event) {
        String rightText = event.getRightText();
        String rightIconUrl = event.getRightIconUrl();
        boolean rightVisible = event.isRightVisible();
        mControl = event.isControl();
        mCallBackFunction = event.getCallBackFunction();
        // Makes the next PageStartedEvent undo these header changes.
        AppConfig.getInstance().rightViewReset = true;
        // Text wins over an icon: visible text shows the label, else an icon URL loads with the
        // help drawable as placeholder, else visible shows the default help icon, and invisible
        // hides both.
        if (!TextUtils.isEmpty(rightText) && rightVisible) {
            mTvHeaderRight.setText(rightText);
            mTvHeaderRight.setVisibility(View.VISIBLE);
            mRlRight.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(rightIconUrl) && rightVisible) {
            mTvHeaderRight.setVisibility(View.GONE);
            mRlRight.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(AppUtils.getContext(), mIvRight, rightIconUrl, R.drawable.order_bus_help);
        } else {
            if (rightVisible) {
                mTvHeaderRight.setVisibility(View.GONE);
                mRlRight.setVisibility(View.VISIBLE);
                mIvRight.setImageResource(R.drawable.order_bus_help);
            } else {
                hideRightView();
            }
        }
    }

    private void hideRightView() {
        mTvHeaderRight.setVisibility(View.GONE);
        mRlRight.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(ClearCacheEvent event) {
        PageNavigator.clearAll();
    }

    @Subscribe
    public void onEventMainThread(ExternalUrlEvent event) {
        // The intent carries only a data URI, and NEW_TASK is needed because it starts from the
        // application context; any failure, such as no app for the URI, shows the not-installed
        // toast.
        try {
            Uri uri = Uri.parse(event.getUrl());
            Intent intent = new Intent();
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast("应用未安装");
        }
    }

    @Override
    public void getAlipayInfo(AlipayOrderInfo orderInfo) {
        // Fields are set before the thread starts because mHandler reads them when the result
        // comes back.
        final String orderInfor = orderInfo.getOrderInfor();
        mRedirectUrl = orderInfo.getRedirectUrl();
        mOrderId = orderInfo.getOrderId();
        mIsCancelDo = orderInfo.isMisCancelDo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BridgeActivity.this);
                // payV2 blocks until the pay flow ends, so it runs on its own thread rather than
                // the UI thread.
                Map<String, String> result = alipay.payV2(orderInfor, true);
                //结果通知
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void isShowLoading(boolean b) {
        if (b) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    private void checkPermission() {
        // Request code 125 ties this request to the PermissionYes and PermissionNo methods below;
        // AndPermission calls them from onRequestPermissionsResult.
        AndPermission.with(this).requestCode(125)
                .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .send();
    }

    @PermissionYes(125)
    private void getLocationYes(List<String> grantedPermissions) {
        toShare();
    }

    /**
     * On denial, a non-cancelable dialog offers this app's settings page; the negative button only
     * closes it.
     */
    @PermissionNo(125)
    private void getLocationNo(List<String> deniedPermissions) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_sd_permission_share))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", AppUtils.getContext().getPackageName(), null));
                        startActivity(intent);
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


    /**
     * Shows the loading dialog while a share runs and dismisses it on result, error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA shareMediaEnum) {
            dismissDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            throwable.printStackTrace();
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results return through activity results, so they are forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void toShare() {
        ShareChannelProvider shareChannelProvider = new ShareChannelProvider(this);
        ArrayList<ShareEnum> shareEnums = shareChannelProvider.getShareChannels(false, true);

        CustomShareBoard mCustomShareBoard = new CustomShareBoard(AppUtils.getContext(), mH5ShareBean);
        mCustomShareBoard.setShareData(this, shareEnums, umShareListener, false);
        // Full-screen, focusable popup holding the share board, shown at the bottom of the window
        // through the title view and slid in afterwards; ShareDismissEvent closes it.
        mSharePop = new PopupWindow(mCustomShareBoard, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        mSharePop.setBackgroundDrawable(dw);
        mSharePop.showAtLocation(mTvHeaderTitle, Gravity.BOTTOM, 0, 0);
        mCustomShareBoard.slideIn();
    }


}
