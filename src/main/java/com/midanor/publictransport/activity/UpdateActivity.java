/*
 * Runs an app update screen that switches between three panels: before download, downloading and
 * downloaded. It parses version data passed as JSON in the launching intent, shows the current and
 * latest versions and hands the download URL to the presenter. Pressing download first asks for
 * external storage write permission and, once it is granted, starts the download through the
 * presenter, which reports back through showDownloading, onDownloadProgress, onDownloadSuccess and
 * onDownloadError. A connectivity receiver, registered in initView and unregistered in onDestroy,
 * compares the partly written file's size with the last reported total to show a retry state. When
 * the update is mandatory, back presses go through a two-press exit that closes all app
 * activities.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.update.UpdateContract;
import com.midanor.publictransport.mvp.update.UpdatePresenter;
import com.midanor.publictransport.utils.AppState;
import com.midanor.publictransport.utils.AppUtils;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class UpdateActivity extends BaseMvpActivity implements UpdateContract.UpdateView {

    /**
     * Toast text for the first back press of a mandatory update's exit sequence.
     */
    private static final String exitTip = "\u518d\u6b21\u70b9\u51fb\u8fd4\u56de\u952e\u9000\u51fa";
    /**
     * Download button label set by the connectivity receiver when it finds a broken download.
     */
    private static final String downloadFailTip = "\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5";
    private static final String installText = "\u70b9\u51fb\u5b89\u88c5";
    /**
     * The same name is passed to getDownloadFile in downloadApk and in the receiver, so both use
     * one file.
     */
    private static final String apkFileName = "HZPubTrans.apk";
    private static final int exitResetMsg = 1;
    /**
     * Static, so it is shared by every instance of this screen; set on the first back press and
     * cleared by exitHandler 2000 ms later.
     */
    private static boolean exitPending = false;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_oldversion)
    TextView mTvOldversion;
    @BindView(R.id.tv_newversion)
    TextView mTvNewversion;
    @BindView(R.id.btn_download)
    Button mBtnDownload;
    @BindView(R.id.ll_before)
    LinearLayout mLlBefore;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.ll_updating)
    LinearLayout mLlUpdating;
    @BindView(R.id.tv_bestNewVersion)
    TextView mTvBestNewVersion;
    @BindView(R.id.btn_install)
    Button mBtnInstall;
    @BindView(R.id.ll_after)
    LinearLayout mLlAfter;

    private VersionInfo versionInfo;
    private File apkFile;
    /**
     * Stays false when the version data has no item, so back then simply closes the screen.
     */
    private boolean mustUpdate;
    private NetWorkChangeBroadcastReceiver networkReceiver;
    /**
     * Byte total from the latest progress callback; it stays 0 until the first callback, and the
     * receiver skips its check while it is 0.
     */
    private long totalSize;
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.checkVersion));
        mTvHeaderRight.setVisibility(View.INVISIBLE);
        mIvRight.setVisibility(View.INVISIBLE);

        mLlBefore.setVisibility(View.VISIBLE);
        mLlUpdating.setVisibility(View.GONE);
        mLlAfter.setVisibility(View.GONE);


        // The caller must put a "json" string in the intent extras; if the intent has no extras,
        // getExtras returns null and this line throws.
        Bundle extras = getIntent().getExtras();
        String json = extras.getString("json");
        loadVersionInfo(json);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        networkReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    private void loadVersionInfo(String json) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, which the check below handles.
        versionInfo = gson.fromJson(json, VersionInfo.class);

        mTvOldversion.setText(getCurrentVersionText());
        // Without an item there is no version, flag or URL, so the new-version label and the
        // download setup are skipped.
        if (versionInfo != null && versionInfo.getItem() != null) {
            mTvNewversion.setText("\u6700\u65b0\u7248\u672c" + versionInfo.getItem().getVersion());
            mustUpdate = versionInfo.getItem().isMustUpdate();
            ((UpdatePresenter) mPresenter).downloadApk(versionInfo.getItem().getDownloadUrl());
        }
    }

    @NonNull
    private String getCurrentVersionText() {
        String version;
        // Adds a "V" prefix only when the name has no v in either case, e.g. "1.2" becomes V1.2
        // while "v1.2" is kept as it is.
        if (AppUtils.getVersionName().contains("v") || AppUtils.getVersionName().contains("V")) {
            version = "\u60a8\u5f53\u524d\u7248\u672c\u4e3a" + AppUtils.getVersionName();
        } else {
            version = "\u60a8\u5f53\u524d\u7248\u672c\u4e3aV" + AppUtils.getVersionName();
        }
        return version;
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnInstall.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click within 1000 ms of the last accepted one is dropped and does not move
        // lastClickTime; e.g. clicks at 5000 and 5800 ms keep only the first, and 6001 ms is
        // accepted again.
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastClickTime <= 1000L){
            return;
        }
        lastClickTime = now;

        switch (v.getId()){
            case R.id.iv_back:
                if (!mustUpdate) {
                    finish();
                } else {
                    confirmExit();
                }
                break;
            case R.id.btn_download:
                // The download starts only after the permission callback getSDYes runs.
                requestStoragePermission();
                break;
            case R.id.btn_install:
                ((UpdatePresenter) mPresenter).installApk();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!mustUpdate) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    /**
     * The first call shows the toast and schedules a reset; a second call before the reset sets
     * the exit and download-failed flags and finishes the activities tracked under APP_ACTIVITY.
     */
    private void confirmExit() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), exitTip, Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(exitResetMsg, 2000);
        } else {
            AppState.getInstance().appExit = true;
            AppState.getInstance().downloadFailed = true;
            MyApplication.getInstance().finishActivities(ActivityStack.APP_ACTIVITY);
        }
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity; its only job is clearing exitPending.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == exitResetMsg) {
                exitPending = false;
            }
        }
    };

    /**
     * Resets the bar, then starts the download only if a target file exists and the network is up;
     * otherwise it shows the network error toast.
     */
    private void downloadApk() {
        apkFile = ((UpdatePresenter) mPresenter).getDownloadFile(apkFileName);
        mProgressBar.setProgress(0);

        if (apkFile != null && AppUtils.isNetworkAvailable()) {
            ((UpdatePresenter) mPresenter).beginDownload();
        } else {
            AppUtils.showToast(getString(R.string.net_error));
        }


    }

    @Override
    public void showDownloading() {
        mLlBefore.setVisibility(View.GONE);
        mLlUpdating.setVisibility(View.VISIBLE);
        mLlAfter.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mTvProgress.setText(AppUtils.formatProgress(0));
    }

    /**
     * Shows the downloaded panel and starts installing at once; the install button stays available
     * to try again.
     */
    @Override
    public void onDownloadSuccess(File file) {
        mLlBefore.setVisibility(View.GONE);
        mLlUpdating.setVisibility(View.GONE);
        mLlAfter.setVisibility(View.VISIBLE);
        mTvBestNewVersion.setText("\u60a8\u5f53\u524d\u6709\u6700\u65b0\u7248\u672c " + versionInfo.getItem().getVersion());
        mBtnInstall.setText(installText);
        ((UpdatePresenter) mPresenter).installApk();
    }

    @Override
    public void onDownloadError(Throwable e) {
        // Going back to the before panel shows the download button again so the user can retry.
        AppUtils.showToast(getString(R.string.net_error));
        mLlBefore.setVisibility(View.VISIBLE);
        mLlUpdating.setVisibility(View.GONE);
        mLlAfter.setVisibility(View.GONE);

    }

    @Override
    public void onDownloadProgress(int progress, long bytesTotal) {
        // Stored so the connectivity receiver can tell a complete file from a partial one.
        totalSize = bytesTotal;
        mProgressBar.setProgress(progress);
        mTvProgress.setText(AppUtils.formatProgress(progress));
        Log.d("UpdateActivity", "progress="+ progress);

    }

    /**
     * 动态请求sd卡权限
     */
    private void requestStoragePermission() {
        // Code 125 must match the @PermissionYes and @PermissionNo annotations below, or the
        // result reaches neither method.
        AndPermission.with(this)
                .requestCode(125)
                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets AndPermission call the method annotated for this request
        // code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @PermissionYes(125)
    private void getSDYes(List<String> grantedList) {
        downloadApk();
    }

    @PermissionNo(125)
    private void getSDNo(List<String> deniedList) {
        // The dialog cannot be dismissed by tapping outside it; the positive button opens this
        // app's system details page so the permission can be granted there.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_sd_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Go to setting interface.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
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
     * Inner class, so it can use the activity's views, presenter and totalSize.
     */
    public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Any connected network ends the check at once, so the file test below runs only
                // when no network is connected.
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                for (int i = 0; i < networkInfo.length; i++) {
                    NetworkInfo.State state = networkInfo[i].getState();
                    if (NetworkInfo.State.CONNECTED == state){
                        return;
                    }
                    }
                }
            // No connected network: a partially written file means the download broke off
            apkFile = ((UpdatePresenter) mPresenter).getDownloadFile(apkFileName);
            if (apkFile != null && apkFile.exists() ) {
                Log.d("onReceive", "sdCardDir.length="+apkFile.length());
                // Example: with totalSize 5000000 and a 1200000-byte file, the before panel
                // returns with the retry label; an empty file or one that matches the total leaves
                // the screen unchanged.
                if (totalSize != 0
                        && apkFile.length() != totalSize
                        && apkFile.length() != 0  ) {
                    mLlBefore.setVisibility(View.VISIBLE);
                    mLlUpdating.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mBtnDownload.setText(downloadFailTip);
                }
            }

        }

    }
}
