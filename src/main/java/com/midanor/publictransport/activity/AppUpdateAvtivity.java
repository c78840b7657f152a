/*
 * Shows an in-app update offer built from the routed VersionInfo, then drives download and install
 * through UpdatePresenter. The update button first records the offered version as ignored unless
 * it is mandatory. It then installs an APK that has already been downloaded, or else asks for
 * storage permission, and a grant starts the presenter's download. The presenter's progress,
 * success and error callbacks switch the layout and the button's label and enabled state. Closing
 * posts an UpdateFinishedEvent on EventBus. For a mandatory update the close control is hidden and
 * back needs a second press within two seconds to leave the app.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.event.UpdateFinishedEvent;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.update.UpdateContract;
import com.midanor.publictransport.mvp.update.UpdatePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.StatusBarHelper;
import com.midanor.publictransport.view.UpdateProgressView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/app_update_path")
public class AppUpdateAvtivity extends BaseMvpActivity implements UpdateContract.UpdateView {

    /**
     * Filled by the companion injector from the "appupdate_info" extra and may be null, so each
     * read below checks both it and its item.
     */
    @Autowired(name = "appupdate_info")
    VersionInfo versionInfo;

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    @BindView(R.id.upv)
    UpdateProgressView mUpv;
    @BindView(R.id.ll_downing)
    LinearLayout mLlDowning;
    @BindView(R.id.tv_import)
    TextView mTvImport;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_showText)
    LinearLayout mLlShowText;
    @BindView(R.id.ll_close)
    LinearLayout mLlClose;
    /**
     * Shown as the update button's label after a failed download, while the button is re-enabled
     * for a retry.
     */
    private static final String DOWNLOAD_FAILED_HINT = "下载失败,请重试";

    /**
     * Set only by onDownloadSuccess; once true, tapping the update button installs instead of
     * asking for permission and downloading again.
     */
    private boolean downloadFinished;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected UpdatePresenter createPresenter() {
        // Turns off the transition animation while the activity is being set up, matching the zero
        // transition applied after finish.
        overridePendingTransition(0, 0);
        return new UpdatePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_update_view;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // Lets a long release description scroll inside its TextView instead of being clipped.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The close control is hidden only when the item is marked mandatory, leaving back presses
        // as the only way out, handled by showExitHint.
        mLlClose.setVisibility(versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate() ? View.GONE : View.VISIBLE);
        mTvContent.setText((versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getDescription())) ? versionInfo.getItem().getDescription() : "");
        mTvVersion.setText((versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getVersion())) ? versionInfo.getItem().getVersion() : "");
        // The "important" note is shown only when its text is non-empty; the next line sets the
        // same text, or blanks it.
        mTvImport.setVisibility((versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getImportant())) ? View.VISIBLE : View.GONE);
        mTvImport.setText((versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getImportant())) ? versionInfo.getItem().getImportant() : "");
        // Each opening starts in the description state; showDownloading later swaps these two
        // containers.
        mLlShowText.setVisibility(View.VISIBLE);
        mLlDowning.setVisibility(View.GONE);
    }

    @Override
    public void initOnClick() {
    }

    @Override
    public void statusBarColor() {
        // On Lollipop and newer, content is laid out behind transparent status and navigation
        // bars. On KitKat the status bar is made translucent and tinted with the C80000000 color
        // resource. Older versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(R.color.C80000000);
        }
    }

    private void startUpdate() {
        // Runs on every tap, before either branch. For example, a non-mandatory version "2.0" is
        // stored under ignore_version even if the download later fails.
        ignoreVersion();
        // A tap after a successful download installs the file the presenter holds. Any other tap,
        // including one after an error, asks for permission again.
        if (downloadFinished) {
            ((UpdatePresenter) mPresenter).installApk();
        } else {
            requestStoragePermission();
        }
    }

    // Stores the offered version as ignored unless the update is mandatory
    private void ignoreVersion() {
        // A mandatory version is never written under ignore_version; a missing info or item also
        // writes nothing.
        if (versionInfo != null && versionInfo.getItem() != null && !isMustUpdate2()) {
            SpUtils.put("ignore_version", versionInfo.getItem().getVersion());
        }
    }

    /**
     * Returns false when the info or its item is missing, so a missing payload is treated as an
     * optional update.
     */
    public boolean isMustUpdate2() {
        return versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate();
    }

    @OnClick({R.id.ll_close, R.id.btn_update})
    public void onViewClicked(View view) {
        // Both bound ids are routed through this one method by the view binding.
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.btn_update:
                startUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so every finish of this screen records the ignored version and
        // posts UpdateFinishedEvent exactly once per call, whether from the close control, a plain
        // back press or any other caller.
        notifyUpdateClosed();
        super.finish();
        // Called after super.finish so the closing animation is suppressed as well.
        overridePendingTransition(0, 0);
    }

    private void notifyUpdateClosed() {
        // Repeats the write done by startUpdate, so closing without tapping update still records
        // an optional version as ignored.
        ignoreVersion();
        EventBus.getDefault().post(new UpdateFinishedEvent());
    }

    @Override
    public void showDownloading() {
        // Switches from the description to the progress container and blocks further taps until
        // the download succeeds or fails.
        mLlShowText.setVisibility(View.GONE);
        mLlDowning.setVisibility(View.VISIBLE);
        mBtnUpdate.setEnabled(false);
        mBtnUpdate.setText(AppUtils.getContext().getResources().getText(R.string.start_install));
    }

    @Override
    public void onDownloadSuccess(File apkFile) {
        // Makes the next startUpdate call installApk; the apkFile argument itself is not kept
        // here.
        downloadFinished = true;
        mBtnUpdate.setEnabled(true);
        mBtnUpdate.setText(AppUtils.getContext().getResources().getText(R.string.start_update));
    }

    @Override
    public void onDownloadError(Throwable throwable) {
        // downloadFinished stays false, so tapping the re-enabled button requests permission and
        // downloads from the start again.
        mBtnUpdate.setEnabled(true);
        mBtnUpdate.setText(DOWNLOAD_FAILED_HINT);
    }

    @Override
    public void onDownloadProgress(int downloadedBits, long totalBits) {
        // The downloaded amount goes to the progress view as given; how it is scaled is left to
        // UpdateProgressView.
        mUpv.setProgress(downloadedBits);
    }

    @Override
    public void onBackPressed() {
        // For a mandatory update back never simply closes this screen; it goes through the
        // double-press exit.
        if (isMustUpdate2()) {
            showExitHint();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True during the two-second window after the first back press of a mandatory update; reset by
     * the timer below.
     */
    private boolean exitPending = false;

    // Mandatory update: a second back press within two seconds leaves the app
    private void showExitHint() {
        // For example, a press at 0 s shows the toast and a press at 1.5 s closes the app's
        // activities. A press at 2.5 s falls after the reset and shows the toast again.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), AppUtils.getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
            // The timer is tied to the activity lifecycle, so it will not touch the flag after the
            // activity has gone; the flag is reset on the main thread.
            Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            exitPending = false;
                        }
                    });
        } else {
            // Closes every activity registered under ActivityStack.APP_ACTIVITY through the
            // application object, not just this screen.
            MyApplication.getInstance().finishActivities(ActivityStack.APP_ACTIVITY);
        }
    }

    private void requestStoragePermission() {
        // Request code 125 links this request to the @PermissionYes(125) and @PermissionNo(125)
        // handlers below.
        AndPermission.with(this)
                .requestCode(125)
                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] premissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls whichever annotated method matches
        // the request code and outcome.
        AndPermission.onRequestPermissionsResult(this, requestCode, premissions, grantResults);
    }

    @PermissionYes(125)
    private void getSDYes(List<String> grantedPermissions) {
        startDownload();
    }

    private void startDownload(){
        // If there is no download URL this does nothing, and the button stays enabled with its
        // text unchanged.
        if (versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getDownloadUrl())) {
            ((UpdatePresenter) mPresenter).downloadApk(versionInfo.getItem().getDownloadUrl());
            ((UpdatePresenter) mPresenter).beginDownload();
        }
    }

    @PermissionNo(125)
    private void getSDNo(List<String> deniedPermissions) {
        // On denial a non-cancelable dialog offers the app settings page. Choosing cancel only
        // dismisses it, so the next tap asks for permission again.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_sd_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package, where storage
                        // permission can be granted by hand.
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
}
