/*
 * Fetches an update package over the shared OkHttp client into the app's external downloads
 * folder, then launches the installer on it. downloadApk only records the address and
 * beginDownload does the work, so downloadApk has to be called first. apkFile is set by
 * getDownloadFile, or by beginDownload when nothing is set yet, and the download, the success
 * callback and installApk all share it, so installApk belongs after onDownloadSuccess. Progress
 * reaches the view on the main thread as whole percentages, and each percentage is sent once.
 */
package com.midanor.publictransport.mvp.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the package of a newer version into the app's download folder, reporting the
 * percentage, and hands it to the system installer.
 */
public class UpdatePresenter extends BasePresenter<UpdateContract.UpdateView> {

    private static final String APK_NAME = "update.apk";

    /**
     * Read when beginDownload builds its request, which runs on the io thread.
     */
    private String downloadUrl;
    private File apkFile;

    public UpdatePresenter(UpdateContract.UpdateView view) {
        attachView(view);
    }

    /**
     * The address of the package to download.
     */
    public void downloadApk(String url) {
        downloadUrl = url;
    }

    /**
     * The file the package goes to; null when there is no external storage.
     */
    public File getDownloadFile(String name) {
        File dir = AppUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The result is remembered in apkFile, so a name chosen here replaces the default name
        // that beginDownload would otherwise use.
        apkFile = dir == null ? null : new File(dir, name);
        return apkFile;
    }

    public void beginDownload() {
        // A file already chosen through getDownloadFile is kept; otherwise update.apk in the
        // downloads folder is tried, and without external storage the view gets an error and no
        // request is made.
        if (apkFile == null && getDownloadFile(APK_NAME) == null) {
            getView().onDownloadError(new IOException("no storage"));
            return;
        }
        getView().showDownloading();
        Observable.<long[]>create(emitter -> {
            Request request = new Request.Builder().url(downloadUrl).build();
            // try-with-resources closes the response; an exception thrown here for a failed status
            // or a missing body reaches the emitter as an error and ends in onDownloadError.
            try (Response response = RetrofitClient.getInstance().getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("package: HTTP " + response.code());
                }
                // contentLength is -1 when the size is unknown; the percent then stays 0, so only
                // one event, [0, -1], is emitted.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    long reported = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Integer division gives whole percents: with a total of 1,000,000 bytes,
                        // 8192 bytes done gives 0 and 20,000 done gives 2.
                        long percent = total > 0 ? done * 100 / total : 0;
                        // An event is emitted only when the percent changes, one per step instead
                        // of one per 8 KB read, which keeps main-thread work small.
                        if (percent != reported) {
                            reported = percent;
                            emitter.onNext(new long[]{percent, total});
                        }
                    }
                }
            }
            // Completion is signalled only after both streams have closed, so the success callback
            // gets a fully written file.
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    if (getView() != null) {
                        getView().onDownloadProgress((int) progress[0], progress[1]);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().onDownloadError(e);
                    }
                }, () -> {
                    if (getView() != null) {
                        getView().onDownloadSuccess(apkFile);
                    }
                });
    }

    /**
     * Opens the system installer on the downloaded package.
     */
    public void installApk() {
        Context context = AppUtils.getContext();
        // The installer gets a content URI from the app's FileProvider authority instead of a raw
        // file path.
        Uri uri = FileProvider.getUriForFile(context, AppUtils.getFileProviderAuthority(), apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a context that is not an activity, and the read
        // grant lets it open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
