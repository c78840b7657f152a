package com.midanor.publictransport.mvp.update;

import com.midanor.publictransport.mvp.base.BaseView;

import java.io.File;

/**
 * Downloading and installing a newer version of the app.
 */
public interface UpdateContract {

    interface UpdateView extends BaseView {
        void showDownloading();

        void onDownloadSuccess(File apkFile);

        void onDownloadError(Throwable throwable);

        /**
         * progress: percent done; totalBytes: the package's size (-1 when the server gives none).
         */
        void onDownloadProgress(int progress, long totalBytes);
    }
}
