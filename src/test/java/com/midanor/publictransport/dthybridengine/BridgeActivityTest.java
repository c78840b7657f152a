/*
 * Covers the hybrid web page. It loads its URL with the user's token added for the server's pages,
 * and tracks the shown URL, back, errors and refresh. It answers page calls made through the
 * JavaScript bridge and hands other schemes to the system. It runs Alipay payments and loads their
 * result into the page's redirect. open() sets the activity, web view, shadow and client fields
 * that pageLoads and pageCalls then drive, so open() must come first. Web view events are
 * triggered by calling the client's callbacks and the bridge's fetch callback directly.
 */
package com.midanor.publictransport.dthybridengine;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.AlipayOrderInfo;
import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.fragment.MoreFragment;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.midanor.publictransport.view.CustomShareBoard;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {

    /**
     * These four fields describe the open page; each open() replaces all of them.
     */
    private BridgeActivity screen;
    private BridgeWebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;

    @Before
    public void startServer() {
        // SmsInbox starts before every test so signIn can read the code sent to each number; the
        // loop then waits up to about 5 s for the token white list.
        SmsInbox.start();
        // The server's global config, with its token white list (the server's own pages).
        new AppConfigManager().refresh();
        for (int i = 0; i < 100 && new AppConfigManager().getConfigEntity("tokenWhiteList") == null; i++) {
            AppHost.idleFor(50);
        }
    }

    /**
     * A white-listed page's address as it is loaded: with the user's token.
     */
    private static String withToken(String url) {
        return url + "?token=" + SpUtils.getString("user_token", "");
    }

    private static String page(String name) {
        // Page addresses sit on the server's base URL, the pages that get the token appended when
        // loaded.
        return AppManager.getInstance().getBaseUrl() + "page/" + name;
    }

    private void open(String url) {
        open(new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class).putExtra("bridge_url", url));
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        // The web view is taken as the first child of fl_webview.
        webView = (BridgeWebView) ((FrameLayout) screen.findViewById(R.id.fl_webview)).getChildAt(0);
        shadowWebView = shadowOf(webView);
        // The client comes from the shadow so the tests can call its callbacks directly.
        client = shadowWebView.getWebViewClient();
    }

    /**
     * What the web view does for a page: it starts, then it has loaded.
     */
    private void pageLoads(String url) {
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        AppHost.idleFor(0);
    }

    /**
     * The page calls the app through the bridge: its script signals the queue, the app fetches it.
     */
    private void pageCalls(String handlerName, JSONObject params, String callbackId) throws Exception {
        pageCalls("dd.native.call", handlerName, params, callbackId);
    }

    private void pageCalls(String bridgeName, String handlerName, JSONObject params, String callbackId) throws Exception {
        // The queue-signal URL must be taken over (true), after which the app evaluates script
        // containing _fetchQueue; its result callback is where the page's queued messages are
        // delivered.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"));
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("_fetchQueue"));
        ValueCallback<String> fetch = shadowWebView.getLastEvaluatedJavascriptCallback();
        // A call is nested twice: handler name and params are serialised as a string under data,
        // inside a message with the bridge name and callback id, sent as a JSON array of one.
        JSONObject data = new JSONObject().put("handlerName", handlerName).put("params", params);
        JSONObject message = new JSONObject().put("handlerName", bridgeName)
                .put("data", data.toString()).put("callbackId", callbackId);
        fetch.onReceiveValue(new JSONArray().put(message).toString());
        AppHost.idleFor(0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void signIn(String mobile) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // blockingFirst makes each request synchronous: ask for a code, read it from SmsInbox, log
        // in with it, then save the returned user as current.
        api.sendLoginVerifyCode(mobile).blockingFirst();
        UserInfo info = api.loginByVerifyCode(mobile, SmsInbox.codeFor(mobile)).blockingFirst();
        UserManager.getInstance().saveUser(info.getItem());
    }

    @Test
    public void opensTheUrlOfItsRouteGoesBackAndRefreshes() {
        signIn("13900139400");
        String first = page("notice");
        open(first);
        // The loaded URL carries the token, while tv_url shows the bare address.
        assertEquals(withToken(first), shadowWebView.getLastLoadedUrl());
        pageLoads(first);
        assertEquals(first, text(R.id.tv_url));
        // Finishing a page injects the bridge script.
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));
        // ll_close is hidden on the first page and must show once the web view can go back.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_close).getVisibility());

        // A link to a second page; back returns to the first.
        String second = page("help");
        webView.loadUrl(second);
        // Back history is set on the shadow by hand before the second page loads.
        shadowWebView.setCanGoBack(true);
        pageLoads(second);
        assertEquals(second, text(R.id.tv_url));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_close).getVisibility());
        screen.findViewById(R.id.iv_back).performClick();
        AppHost.idleFor(0);
        // With history, back steps the web view back once instead of leaving the page.
        assertEquals(1, shadowWebView.getGoBackInvocations());

        // A page that fails shows the error state; refresh loads the page again.
        client.onReceivedError(webView, -2, "net::ERR", second);
        client.onPageFinished(webView, second);
        AppHost.idleFor(0);
        assertEquals(screen.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        View refresh = screen.findViewById(R.id.btn_refresh);
        // The refresh button's parent is the error view that is shown and hidden.
        assertEquals(View.VISIBLE, ((View) refresh.getParent()).getVisibility());
        refresh.performClick();
        AppHost.idleFor(0);
        // Refresh reloads the failed page with the token again.
        assertEquals(withToken(second), shadowWebView.getLastLoadedUrl());
        pageLoads(second);
        // A successful load hides the error view again.
        assertEquals(View.GONE, ((View) refresh.getParent()).getVisibility());
    }

    @Test
    public void showsTheRightButtonAndShareThatThePageAsksFor() throws Exception {
        open(page("notice"));
        pageLoads(page("notice"));

        pageCalls("ui.navigation.setRight", new JSONObject().put("text", "规则").put("show", true), "cb_1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_headerRight).getVisibility());
        assertEquals("规则", text(R.id.tv_headerRight));
        // The callback id in the evaluated script shows the call was answered at once.
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("cb_1"));

        // The page takes the taps of its icon: a tap answers its call.
        pageCalls("ui.navigation.setRight", new JSONObject().put("show", true).put("control", true), "cb_2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_right).getVisibility());
        // With control set, the answer is held back until the icon is tapped.
        assertFalse(shadowWebView.getLastEvaluatedJavascript().contains("cb_2"));
        screen.findViewById(R.id.rl_right).performClick();
        AppHost.idleFor(0);
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("cb_2"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pageCalls("ui.share.show", new JSONObject().put("titleStr", "定制公交").put("shareUrlStr", page("custombus")), "cb_3");
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(board);
        assertTrue(board.getContentView() instanceof CustomShareBoard);
    }

    @Test
    public void theMoreTabsJsExampleOpensItsPageAndTheAppAnswersEachCallOfIt() throws Exception {
        // A bare FragmentActivity hosts MoreFragment; the app theme is set before the fragment is
        // added.
        FragmentActivity tabs = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tabs.setTheme(R.style.AppTheme);
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        tabs.findViewById(R.id.entry_js).performClick();
        AppHost.idleFor(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        String url = started.getStringExtra("bridge_url");
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        String pageText;
        // The asset-URL prefix is stripped to read the same page from the assets; the \A delimiter
        // reads the whole file as one token.
        try (Scanner in = new Scanner(screen.getAssets().open(url.replace("file:///android_asset/", "")), "UTF-8")) {
            pageText = in.useDelimiter("\\A").next();
        }
        pageLoads(url);

        // The page's calls as it writes them: callHandler('<bridge>', ...) and call('<handler>', ...).
        Matcher bridge = Pattern.compile("callHandler\\('([^']+)'").matcher(pageText);
        assertTrue(bridge.find());
        Matcher calls = Pattern.compile("\\bcall\\('([^']+)'").matcher(pageText);
        int count = 0;
        while (calls.find()) {
            String callbackId = "cb_" + (++count);
            pageCalls(bridge.group(1), calls.group(1), null, callbackId);
            assertTrue(calls.group(1), shadowWebView.getLastEvaluatedJavascript().contains(callbackId));
        }
        // At least one call must be found, so a page without calls cannot pass.
        assertTrue(count > 0);
    }

    @Test
    public void opensOtherSchemesOutside() {
        open(page("notice"));
        // An alipays: URL is taken over (true) and started outside with that data; a server page
        // returns false and stays in the web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=1"));
        assertFalse(client.shouldOverrideUrlLoading(webView, page("help")));
        AppHost.idleFor(0);
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?appId=1", outside.getDataString());
    }

    @Test
    public void paysThePagesOrderAndLoadsItsRedirectWithTheResult() throws Exception {
        signIn("13900139401");
        open(page("order"));
        pageLoads(page("order"));
        String redirect = page("pay") + "?from=app";

        // Unpaid (the stand-in's answer): the page is told it was cancelled.
        pageCalls("pay.alipay.pay", new JSONObject().put("orderInfo", "subject=定制公交").put("orderId", "SO77")
                .put("redirectUrl", redirect).put("isCancelDo", true), "cb_1");
        // The redirect already has "?from=app", so the result follows with "&": orderId SO77, then
        // payStatus 6001.
        String expected = redirect + "&orderId=SO77&payStatus=6001";
        // The result arrives later, so the loaded URL is polled up to 100 times 50 ms apart.
        for (int i = 0; i < 100 && !expected.equals(shadowWebView.getLastLoadedUrl()); i++) {
            AppHost.idleFor(50);
        }
        assertEquals(expected, shadowWebView.getLastLoadedUrl());

        // Paid (an answer the test sets): the trade's numbers go to the page.
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"SO78\",\"total_amount\":\"2.00\",\"trade_no\":\"T900\"}}");
        paid.put("memo", "");
        // The next PayTask returns this map.
        PayTask.setAnswerForTest(paid);
        pageCalls("pay.alipay.pay", new JSONObject().put("orderInfo", "subject=定制公交").put("orderId", "SO78")
                .put("redirectUrl", redirect).put("isCancelDo", true), "cb_2");
        // From the result JSON, total_amount 2.00 becomes payMent and trade_no T900 becomes
        // serialNum, after orderId SO78 and payStatus 9000.
        String expectedPaid = redirect + "&orderId=SO78&payStatus=9000&payMent=2.00&serialNum=T900";
        for (int i = 0; i < 100 && !expectedPaid.equals(shadowWebView.getLastLoadedUrl()); i++) {
            AppHost.idleFor(50);
        }
        assertEquals(expectedPaid, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void aCancelledPaymentTheOrderDoesNotReportIsOnlyShown() throws Exception {
        signIn("13900139402");
        open(page("order"));
        pageLoads(page("order"));
        // With isCancelDo false, the cancel is only shown as the toast "用户取消", and the last loaded
        // URL must stay this one.
        String before = shadowWebView.getLastLoadedUrl();
        pageCalls("pay.alipay.pay", new JSONObject().put("orderInfo", "subject=定制公交").put("orderId", "SO79")
                .put("redirectUrl", page("pay")).put("isCancelDo", false), "cb_1");
        for (int i = 0; i < 100 && !"用户取消".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idleFor(50);
        }
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void aPaymentThatEndsAfterThePageClosedIsDropped() {
        ActivityController<BridgeActivity> page = Robolectric.buildActivity(BridgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class).putExtra("bridge_url", page("order"))).setup();
        // The payment starts and the page is destroyed at once; 500 ms of idling lets the result
        // arrive after destroy, and the test passes if nothing throws.
        page.get().getAlipayInfo(new AlipayOrderInfo("subject=定制公交", page("pay"), "SO80", true));
        page.pause().stop().destroy();
        AppHost.idleFor(500);
    }
}
