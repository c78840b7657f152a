/*
 * Hosts a hybrid web page in a BridgeWebView and turns the page's native calls and EventBus events
 * into header changes, reloads, Alipay payments, sharing and external app launches. Every
 * JavaScript call under one handler name goes to JsManager. Page activity arrives here as EventBus
 * events such as load start, finish, progress, title and network state, handled on the posting
 * thread at priority 1 and mostly cancelled afterwards. State shared across screens lives in the
 * PageStateManager singleton: refreshType is set by events and read once in onResume, and the
 * navigatingBack and rightViewPending flags are set in one handler and cleared in another.
 * Payments run on a worker thread and return through mHandler, which loads the redirect URL with
 * the result appended as a query.
 */
package com.torratix.hybridengine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.torratix.dtcommon.ApiConstants;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.AliPayResult;
import com.torratix.dtcommon.bean.AlipayOrderInfo;
import com.torratix.dtcommon.bean.H5ShareBean;
import com.torratix.dtcommon.bean.RefreshType;
import com.torratix.dtcommon.event.AlipayOrderEvent;
import com.torratix.dtcommon.event.GoBackEvent;
import com.torratix.dtcommon.event.LaunchMiniProgramEvent;
import com.torratix.dtcommon.event.LoadUrlEvent;
import com.torratix.dtcommon.event.NetworkStateEvent;
import com.torratix.dtcommon.event.OpenAppEvent;
import com.torratix.dtcommon.event.PageFinishedEvent;
import com.torratix.dtcommon.event.ProgressEvent;
import com.torratix.dtcommon.event.RefreshTypeEvent;
import com.torratix.dtcommon.event.ReloadEvent;
import com.torratix.dtcommon.event.TitleEvent;
import com.torratix.dtcommon.greendao.entity.AppGlobalConfigEntity;
import com.torratix.dtcommon.impl.H5ShareDataImpl;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.PageStateManager;
import com.torratix.dtcommon.manager2.AppGlobalConfigManager;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPageEvents;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.MultiStateView;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.ImageUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.hybridengine.event.H5SetRightEvent;
import com.torratix.hybridengine.event.H5ShareEvent;
import com.torratix.hybridengine.jsbridge.BridgeHandler;
import com.torratix.hybridengine.jsbridge.BridgeWebChromeClient;
import com.torratix.hybridengine.jsbridge.BridgeWebView;
import com.torratix.hybridengine.jsbridge.CallBackFunction;
import com.torratix.hybridengine.jsbridge.DefaultHandler;
import com.torratix.hybridengine.mvp.BridgeContract;
import com.torratix.hybridengine.mvp.BridgePresenter;
import com.torratix.hybridengine.utils.FileDownloadListener;
import com.torratix.hybridengine.utils.JsManager;
import com.torratix.hybridengine.utils.ResultCallBack;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtShapeTextView;
import com.midanor.socialshare.ShareBuilder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/hybridengine/bridge")
public class BridgeActivity extends BaseMvpActivity<BridgePresenter> implements BridgeContract.View, PtrHandler {

    /**
     * Single bridge handler name; every page call registered under it is passed to
     * JsManager.dispatchTask.
     */
    private static final String sFunction = "dd.native.call";
    /**
     * Tags the message that carries the Alipay result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 100;
    /**
     * Start URL. initWebView only records it with setLoadUrl; the first real load happens in
     * onResume, because initView sets refreshType to REFRESH_LOGIN.
     */
    @Autowired(name = "bridge_url")
    String mUrl;
    /**
     * When true, every LoadUrlEvent leaves pull-to-refresh disabled.
     */
    @Autowired(name = "bridge_pulltorefreshdisable")
    boolean mPullToRefreshDisable;
    @BindView(R2.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.ifv_close)
    IconFontView mIfvClose;
    @BindView(R2.id.tv_header_right)
    TextView mTvHeaderRight;
    @BindView(R2.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R2.id.tv_url)
    TextView mTvUrl;
    @BindView(R2.id.iv_right)
    ImageView mIvRight;
    @BindView(R2.id.pb)
    ProgressBar mPb;

    @BindView(R2.id.stateview)
    MultiStateView mStateView;

    /**
     * Container for the web view, which is built in code, added here and detached again in
     * clearCache.
     */
    @BindView(R2.id.fl_webview)
    FrameLayout flWebview;
    private BridgeWebView mWebView;

    private DtShapeTextView mDstvRetry;
    /**
     * Filled from the tokenWhiteList config. It is handed to the web view and to
     * AppUtils.buildUrl, and URLs in it are not reloaded after a back navigation.
     */
    private ArrayList<String> whiteUrlList = new ArrayList<>();

    /**
     * Last state reported by NetworkStateEvent. When false, PageFinishedEvent shows state 1, the
     * view holding the retry button. refreshWebView resets it to true.
     */
    private boolean mNoError = true;
    private JsManager mJsManager;
    /**
     * Set from H5SetRightEvent; decides whether a tap on the right icon answers mCallBackFunction
     * or opens the help page.
     */
    private boolean mControl;
    private CallBackFunction mCallBackFunction;
    /**
     * mOrderId, mRedirectUrl and mIsCancelDo are set in getAlipayInfo before the pay thread starts
     * and are read later by mHandler.
     */
    private String mOrderId;
    private String mRedirectUrl;
    private H5ShareBean mH5ShareBean;
    /**
     * When false, a cancelled payment only shows the SDK memo as a toast and leaves the page as it
     * is.
     */
    private boolean mIsCancelDo = true;

    @Override
    public int initLayout() {
        return R.layout.activity_bridge;
    }

    @Override
    public void initView() {
        // Registers through EventBusManager; the default-bus registration in onStart and onStop is
        // a separate call.
        EventBusManager.register(this);
        // Built with the application context and added to the container before any settings or
        // tags are applied.
        mWebView = new BridgeWebView(AppUtils.getContext());
        flWebview.addView(mWebView);
        // The presenter checks the token only when a non-empty one is stored.
        checkToken();

        // Retry button inside state view 1; initOnClick attaches its listener through this
        // reference.
        mDstvRetry = mStateView.getView(1).findViewById(R.id.dstv_retry);

        // Stored as tags so code holding only the web view can reach the title, pull frame and
        // right icon.
        mWebView.setTag(R.id.key_tvTitle, mTvHeaderTitle);
        mWebView.setTag(R.id.key_ptrframe, mPtrFrame);
        mWebView.setTag(R.id.key_ivRight, mIvRight);

        mIvRight.setImageResource(R.drawable.order_bus_help);


        // Must run before initWebView so setWhiteUrls and buildUrl see the configured entries.
        getWhiteUrls();
        initWebViewSetting();
        initWebView();


        //第一次进H5页面的时候要设置是刷新
        PageStateManager.getInstance().refreshType = RefreshType.REFRESH_LOGIN;

    }

    /**
     * An empty or missing user_token skips the check entirely.
     */
    private void checkToken() {
        String token = SpUtils.getString("user_token", "");
        if (!TextUtils.isEmpty(token)) {
            mPresenter.checkTokenValid();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
        // REFRESH_LOGIN reloads the current URL, which also covers first entry. REFRESH_NO steps
        // back one history entry if there is one, and other values do nothing. The reset to
        // REFRESH_NORMAL afterwards makes each choice apply to one resume only.
        if (PageStateManager.getInstance().refreshType == RefreshType.REFRESH_LOGIN) {
            refreshWebView();
        } else if (PageStateManager.getInstance().refreshType == RefreshType.REFRESH_NO) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }

        PageStateManager.getInstance().refreshType = RefreshType.REFRESH_NORMAL;

    }

    @Override
    protected BridgePresenter initPresenter() {
        return new BridgePresenter(this);
    }

    /**
     * Reloads whatever URL the web view last recorded, rebuilt by AppUtils.buildUrl with the
     * whitelist. Clearing mNoError first lets a retry start clean; a later NetworkStateEvent can
     * set it false again.
     */
    private void refreshWebView() {
        mNoError = true;
        if (mWebView != null) {
            String url = mWebView.getLoadUrl();
            url = AppUtils.buildUrl(whiteUrlList, url);
            mWebView.loadUrl(url);
        }
    }


    /**
     * Only a latest entry with subType "urls" and a non-empty config replaces the list. Entries
     * are split on commas without trimming: "a.com,b.com" gives two entries, while "a.com, b.com"
     * keeps the leading space on the second.
     */
    private void getWhiteUrls() {
        AppGlobalConfigEntity whiteUrls = new AppGlobalConfigManager().queryLatestByMainType("tokenWhiteList");
        if (whiteUrls != null) {
            String subType = whiteUrls.getSubType();
            String config = whiteUrls.getConfig();
            if (!TextUtils.isEmpty(subType) && "urls".equals(subType) && !TextUtils.isEmpty(config)) {
                String[] split = config.split(",");
                whiteUrlList.clear();
                for (String s : split) {
                    whiteUrlList.add(s);
                }
            }
        }
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mIfvClose.setOnClickListener(this);
        mDstvRetry.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        // Pull-to-refresh asks checkCanDoRefresh and onRefreshBegin below.
        mPtrFrame.setPtrHandler(this);
    }

    /**
     * Each load bypasses the cache (LOAD_NO_CACHE). File URLs may be opened, but on API 16+ they
     * get no cross-file or universal access. On API 21+ mixed content uses compatibility mode and
     * third-party cookies are accepted for this view.
     */
    private void initWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);                        //设置允许访问文件数据
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);                //支持自动加载图片
        settings.setGeolocationEnabled(true);                   //设置允许显示地理位置
        settings.setDatabaseEnabled(true);                      //开启 database storage API 功能
        settings.setGeolocationDatabasePath(AppUtils.getContext().getDir("database", 0).getPath());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + ApiConstants.appPathSuffix);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Below API 17 three named JavaScript interfaces are removed from the view.
        if (Build.VERSION.SDK_INT < 17) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * The chrome client, JsManager and default handler must exist before the handler registration
     * below; setLoadUrl records mUrl without loading it.
     */
    private void initWebView() {
        mWebView.setWebChromeClient(new BridgeWebChromeClient());
        mJsManager = new JsManager(this, mWebView);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWhiteUrls(whiteUrlList);
        mWebView.setLoadUrl(mUrl);
        mWebView.setDownloadListener(new FileDownloadListener());

        // The page's callback is passed on with the data so JsManager can answer the call.
        mWebView.registerHandler(sFunction, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mJsManager.dispatchTask(data, function);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id picks the action.
        super.onClick(v);
        if (v.getId() == R.id.ifv_back) {
            back();
        } else if (v.getId() == R.id.ifv_close) {
            finish();
        } else if (v.getId() == R.id.iv_right) {
            toHelp();
        } else if (v.getId() == R.id.dstv_retry) {
            refreshWebView();
        }

    }

    /**
     * When the page has taken control of the right button, a tap answers its stored callback with
     * code 0 and no data; with no callback stored the tap does nothing. Otherwise the fixed help
     * page is loaded.
     */
    private void toHelp() {
        if (mControl) {
            if (mCallBackFunction == null) {
                return;
            }
            ResultCallBack resultCallBack = new ResultCallBack();
            String result = resultCallBack.onResultCallBack(0, "成功", null);

            mCallBackFunction.onCallBack(result);
        } else {
            mWebView.loadUrl("https://help.example/guide/list.do");
        }
    }

    /**
     * Both flags are set before goBack. navigatingBack keeps LoadUrlEvent from showing the
     * progress bar and lets PageFinishedEvent reload the page. Without history the super call
     * closes the activity; calling super directly avoids recursing into the overridden
     * onBackPressed.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            PageStateManager.getInstance().backRequested = true;
            PageStateManager.getInstance().navigatingBack = true;
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // After this the web view field is null.
        super.onDestroy();
        clearCache();
    }

    /**
     * The view is detached from its parent and stopped, with JavaScript turned off, before
     * destroy. Any exception from destroy is swallowed, and the field is then nulled.
     */
    private void clearCache() {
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
     * Stores the type for the next onResume. EventBus only allows cancelEventDelivery from a
     * POSTING handler, so these cancelling subscribers must keep that thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(RefreshTypeEvent event) {
        LogUtils.d("BridgeRefreshTypeEvent", "getClass().getSimpleName():" + getClass().getSimpleName());

        PageStateManager.getInstance().refreshType = event.getRefreshType();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Unlike the back button, this sets only backRequested, so the page it returns to is not
     * reloaded on finish.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(GoBackEvent event) {
        if (mWebView.canGoBack()) {
            PageStateManager.getInstance().backRequested = true;
            mWebView.goBack();
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Measures the web view itself rather than the passed content view, so pulling starts only
        // when the page is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.mWebView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull animation is ended later by ProgressEvent at 100 or by a NetworkStateEvent
        // reporting an error.
        refreshWebView();
    }


    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(NetworkStateEvent event) {
        // On error the pull animation is stopped at once; the stored flag decides the state view
        // at the next page finish.
        if (!event.isNoError() && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
        mNoError = event.isNoError();

        EventBus.getDefault().cancelEventDelivery(event);

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(LoadUrlEvent event) {
        LogUtils.d("BridgeActivity", "event-->" + event.getUrl());

        // A right button set by the page is reset on the next page load: brightness goes back to
        // -1 (the window default), both right views are hidden and the flag is cleared.
        if (PageStateManager.getInstance().rightViewPending) {
            mPtrFrame.setEnabled(true);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = -1.0f;
            window.setAttributes(params);

            hideRightView();
            PageStateManager.getInstance().rightViewPending = false;
        }
        // This overrides the setEnabled(true) above, so the injected flag always decides.
        mPtrFrame.setEnabled(!mPullToRefreshDisable);
        mTvUrl.setText(event.getUrl());
        // Recording the URL makes refreshWebView reload this page.
        mWebView.setLoadUrl(event.getUrl());
        if (!PageStateManager.getInstance().navigatingBack) {
            mPb.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().cancelEventDelivery(event);

    }

    /**
     * During a back navigation a page outside the whitelist clears the flag and is reloaded. A
     * whitelisted page keeps it set.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(PageFinishedEvent event) {
        mWebView.setLoadUrl(event.getUrl());
        //返回时需要刷新的页面也要重新刷新
        if (PageStateManager.getInstance().navigatingBack) {
            if (!AppUtils.isInWhiteList(whiteUrlList, event.getUrl())) {
                PageStateManager.getInstance().navigatingBack = false;
                refreshWebView();
            }
        }

        mTvHeaderTitle.setText(!TextUtils.isEmpty(mWebView.getTitle()) && !mWebView.getTitle().startsWith("http") ? mWebView.getTitle() : "");
        // 1 is the error view that holds the retry button; 0 is the content view.
        mStateView.setViewState(!mNoError ? 1 : 0);

        isShowClose();
        mPb.setVisibility(View.GONE);
        EventBus.getDefault().cancelEventDelivery(event);
    }


    /**
     * This one is not cancelled, so lower-priority subscribers also receive it.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(TitleEvent event) {
        mTvHeaderTitle.setText(!TextUtils.isEmpty(event.getTitle()) ? event.getTitle() : "");
    }

    /**
     * The presenter fetches the order; the signed order comes back through getAlipayInfo.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(AlipayOrderEvent event) {
        mPresenter.getAlipayOrder(event.getGoodsId(), event.getAmount(), event.getOrderType(), event.getDescription());
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Default thread mode and no cancel. It opens the requested WeChat mini program with the app
     * key from AppManager.
     */
    @Subscribe(priority = 1)
    public void onEventMainThread(LaunchMiniProgramEvent event) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppManager.getInstance().getAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = event.getUserName();
        req.path = event.getPath();
        req.miniprogramType = event.getMiniprogramType();
        api.sendReq(req);
    }


    /**
     * The bean must be stored first because the share pipeline in checkPermission reads the field.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(H5ShareEvent event) {
        mH5ShareBean = event.getH5ShareBean();
        checkPermission();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Text wins over icon: with show true and text "Help", only the text view appears. An icon URL
     * loads into the image view with the default drawable as placeholder; show alone restores the
     * default icon; show false hides both. rightViewPending makes the next LoadUrlEvent undo this.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)

    public void onEventMainThread(H5SetRightEvent event) {
        String text = event.getText();
        String iconUrl = event.getIconUrl();
        boolean show = event.isShow();

        mControl = event.isControl();
        mCallBackFunction = event.getCallBackFunction();

        PageStateManager.getInstance().rightViewPending = true;

        if (!TextUtils.isEmpty(text) && show) {
            mTvHeaderRight.setText(text);
            mTvHeaderRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(iconUrl) && show) {
            mTvHeaderRight.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, mIvRight, iconUrl, R.drawable.order_bus_help);
        } else {
            if (show) {
                mTvHeaderRight.setVisibility(View.GONE);
                mIvRight.setVisibility(View.VISIBLE);
                mIvRight.setImageResource(R.drawable.order_bus_help);
            } else {
                hideRightView();
            }
        }

        EventBus.getDefault().cancelEventDelivery(event);
    }

    private void hideRightView() {
        mTvHeaderRight.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
    }

    /**
     * EventBusManager.reload does the work; the event is then cancelled.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(ReloadEvent event) {
        EventBusManager.reload();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(ProgressEvent event) {
        int progress = event.getProgress();
        // At 100 only the pull animation ends and the bar keeps its last value; PageFinishedEvent
        // hides the bar.
        if (progress == 100) {
            if (mPtrFrame != null) {
                if (mPtrFrame.isRefreshing()) {
                    mPtrFrame.refreshComplete();
                }
            }
        } else {
            mPb.setProgress(progress);
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(OpenAppEvent event) {
        try {
            // Component and selector are cleared so only the URI decides the target app. NEW_TASK
            // is needed because the start goes through the application context. Any failure, such
            // as no matching app, shows the not-installed toast.
            Uri uri = Uri.parse(event.getUrl());
            Intent intent = new Intent();
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast("应用未安装");
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Override
    public void getAlipayInfo(AlipayOrderInfo orderInfo) {
        final String orderInfor = orderInfo.getOrderInfor();
        // Order fields are stored before the thread starts because mHandler reads them when the
        // result arrives.
        mRedirectUrl = orderInfo.getRedirectUrl();
        mOrderId = orderInfo.getOrderId();
        mIsCancelDo = orderInfo.isMisCancelDo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes, so it runs on a new thread and posts its
                // result map to mHandler.
                PayTask alipay = new PayTask(BridgeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfor, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity, and results are handled there, where the web view can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            String memo = payResult.getMemo();
            String result = "";

            String h5ResultStatus = "";
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // The result JSON's app-pay response builds
                // "&orderId=<out_trade_no>&payStatus=9000&payMent=<total_amount>&serialNum=<trade_no>".
                // If that response is missing, result stays "" and the bare redirect URL loads.
                String payResultJson = payResult.getResult();
                Gson gson = new Gson();
                AliPayResult.ResultBean resultBean = gson.fromJson(payResultJson, AliPayResult.ResultBean.class);

                AliPayResult.ResultBean.AlipayTradeAppPayResponseBean alipay_trade_app_pay_response = resultBean.getAlipay_trade_app_pay_response();
                if (alipay_trade_app_pay_response != null) {
                    result = "&orderId=" + alipay_trade_app_pay_response.getOut_trade_no() + "&payStatus=" + resultStatus + "&payMent=" + alipay_trade_app_pay_response.getTotal_amount() + "&serialNum=" + alipay_trade_app_pay_response.getTrade_no();
                }


            } else {
                // "6001"代表支付取消
                if (TextUtils.equals(resultStatus, "6001")) {
                    // With the cancel flag off, the redirect is skipped entirely.
                    if (!mIsCancelDo) {
                        AppUtils.showToast(memo);
                        return;
                    }
                    h5ResultStatus = mOrderId;
                } else {
                    h5ResultStatus = mOrderId;

                }

                // Cancels and failures both report the stored order id, for example
                // "&orderId=<mOrderId>&payStatus=6001" after a cancel.
                result = "&orderId=" + h5ResultStatus + "&payStatus=" + resultStatus;
            }
            // The field is null after clearCache, so a result arriving after destroy loads
            // nothing.
            if (mWebView != null) {
                mWebView.loadUrl(mRedirectUrl + result);
            }
        }
    };


    private void isShowClose() {
        // The close button is shown only when there is history to go back through.
        if (mWebView.canGoBack()) {
            mIfvClose.setVisibility(View.VISIBLE);
        } else {
            mIfvClose.setVisibility(View.GONE);
        }
    }


    @Override
    public void isShowLoading(boolean isLoading) {
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Each result from RxPageEvents is parsed as a PermissionStatus, and only HAVE_PERMISSION
     * opens the share sheet, built with mH5ShareBean as it stands then. Each Boolean the sheet
     * emits reports one share to the presenter.
     */
    private void checkPermission() {
        RxPageEvents.observeResult()
                .map(new Function<RxPageResult, PermissionStatus>() {
                    @Override
                    public PermissionStatus apply(RxPageResult rxPageResult) throws Exception {
                        return new Gson().fromJson(rxPageResult.getResult(), PermissionStatus.class);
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
                        return new ShareBuilder()
                                .setCopyLinkVisible(false)
                                .setBrowserVisible(true)
                                .setRefreshVisible(false)
                                .setShareData(new H5ShareDataImpl(mH5ShareBean))
                                .share(AppUtils.getContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                // Reports type "0" when there is no bean or its type is empty.
                String type = "0";
                if (mH5ShareBean != null && !TextUtils.isEmpty(mH5ShareBean.getType())) {
                    type = mH5ShareBean.getType();
                }

                if (mPresenter != null) {
                    mPresenter.userShare(type);
                }
            }
        });
    }

}
