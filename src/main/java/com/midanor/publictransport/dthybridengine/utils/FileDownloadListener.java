package com.midanor.publictransport.dthybridengine.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.midanor.publictransport.utils.AppUtils;

/**
 * A download that a web page starts is handed to the system (the browser), which downloads it.
 */
public class FileDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast("应用未安装");
        }
    }
}
