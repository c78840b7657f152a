/*
 * Passes the web view's loading progress, 0 to 100, to a progress bar, and ends a running
 * pull-to-refresh when a load reaches 100.
 */
package com.midanor.publictransport.dthybridengine.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Shows the page's loading progress, and ends a pull-to-refresh once the page has loaded.
 */
public class BridgeWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;
    private final PtrClassicFrameLayout ptrFrame;

    public BridgeWebChromeClient(ProgressBar progressBar, PtrClassicFrameLayout ptrFrame) {
        this.progressBar = progressBar;
        this.ptrFrame = ptrFrame;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
        // The isRefreshing check keeps loads not started by a pull from calling refreshComplete; a
        // reload that stops below 100 leaves the refresh showing.
        if (newProgress == 100 && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }
}
