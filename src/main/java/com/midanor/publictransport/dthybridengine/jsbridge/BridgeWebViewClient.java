/*
 * Sorts every URL the bridge web view tries to open into one of three paths and reports page
 * progress on the default EventBus. Bridge-scheme URLs make the web view drain its queued
 * messages. http(s) URLs load in place. Anything else is posted as ExternalUrlEvent. When a page
 * finishes, the web view's onPageLoaded runs before PageFinishedEvent goes out.
 */
package com.midanor.publictransport.dthybridengine.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midanor.publictransport.event.ConnectionStateEvent;
import com.midanor.publictransport.event.ExternalUrlEvent;
import com.midanor.publictransport.event.PageFinishedEvent;
import com.midanor.publictransport.event.PageStartedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The bridge web view's client: takes the page's bridge signals, sends links of other schemes than
 * http(s) to other apps, and tells the screen when a page starts, finishes or fails.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Kept as a BridgeWebView, not the plain WebView passed to callbacks, because
     * flushMessageQueue and onPageLoaded are called on it.
     */
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked before the http(s) test, and true keeps WebView from loading the signal URL. A
        // "tel:" URL passes neither test, so it is posted as external and also blocked.
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.flushMessageQueue();
            return true;
        }
        // False hands the load back to WebView, so web links open inside the page.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        EventBus.getDefault().post(new ExternalUrlEvent(url));
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload reuses the string version, so both callback styles route URLs
        // the same way.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        EventBus.getDefault().post(new PageStartedEvent(url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs before the event is posted, so subscribers hear of the finished page only after the
        // web view has handled it.
        webView.onPageLoaded();
        EventBus.getDefault().post(new PageFinishedEvent(url));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This form has no frame check and reports every error it is given, unlike the
        // request-based one below.
        EventBus.getDefault().post(new ConnectionStateEvent(false));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the page itself failing counts, not one of its images or scripts.
        if (request.isForMainFrame()) {
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        }
    }
}
