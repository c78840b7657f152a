/*
 * Presents an available app update described by the routed VersionInfo and drives its download and
 * install through UpdatePresenter. Tapping update first marks the version as ignored. It then
 * installs a file that is already downloaded, or requests storage permission and starts a
 * download. The presenter reports back through the UpdateContract.View callbacks, which swap the
 * description area for a progress view and re-enable the button on success or error.
 * updateDownloaded is the shared flag that chooses between download and install. For a forced
 * update the close icon is hidden, and back must be pressed twice within two seconds to close all
 * app activities.
 */
package com.torratix.app.ui;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.app.R;
import com.torratix.app.R2;
import com.torratix.app.mvp.UpdateContract;
import com.torratix.app.mvp.UpdatePresenter;
import com.torratix.app.ui.view.UpdateProgressView;
import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.ActivityStack;
import com.torratix.dtcommon.bean.VersionInfo;
import com.torratix.dtcommon.event.FinishEvent;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPage;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.ui.textview.DtShapeTextView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/app_update_path")
public class AppUpdateActivity extends BaseMvpActivity implements UpdateContract.View {
    @Autowired(name = "appupdate_info")
    VersionInfo versionInfo;
    @BindView(R2.id.tv_version)
    TextView mTvVersion;
    @BindView(R2.id.dstv_update)
    DtShapeTextView mDstvUpdate;
    @BindView(R2.id.upv)
    UpdateProgressView mUpv;
    @BindView(R2.id.tv_import)
    TextView mTvImport;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.iv_close)
    ImageView mIvClose;
    @BindView(R2.id.tv_downloading_tip)
    TextView mTvDownloadingTip;
    /**
     * Set only in onDownloadSuccess; once true, the next update tap calls install instead of
     * downloading again.
     */
    private boolean updateDownloaded;

    /**
     * True for the two seconds after the first back press on a forced update; a second press
     * inside that window closes the app's activities.
     */
    private boolean exitPending = false;
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Passing 0, 0 turns off the enter animation; finish does the same for exit.
     */
    protected UpdatePresenter createPresenter() {
        overridePendingTransition(0, 0);
        return new UpdatePresenter(this);
    }

    @Override
    public boolean navigationTransparent() {
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_update_view;
    }


    @Override
    public void initView() {
        EventBusManager.register(this);
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A forced update hides the close icon with INVISIBLE, which keeps its layout space; a
        // missing versionInfo or item counts as not forced, so the icon shows.
        mIvClose.setVisibility(versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate()
                ? View.INVISIBLE
                : View.VISIBLE);
        // This text and the ones below fall back to an empty string when versionInfo, its item or
        // the field itself is missing.
        mTvContent.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem()
                                                                                                                  .getDescription())
                ? versionInfo.getItem().getDescription()
                : "");
        mTvVersion.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem()
                                                                                                                  .getVersion())
                ? versionInfo.getItem().getVersion()
                : "");
        mTvImport.setVisibility(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem()
                                                                                                                       .getImportant())
                ? View.VISIBLE
                : View.INVISIBLE);
        mTvImport.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem()
                                                                                                                .getImportant())
                ? versionInfo.getItem().getImportant()
                : "");
        // These four lines set the state before a download starts: notes and description shown,
        // progress view and download tip hidden. onDownloadStart flips each of them.
        mTvImport.setVisibility(View.VISIBLE);
        mTvContent.setVisibility(View.VISIBLE);
        mUpv.setVisibility(View.INVISIBLE);
        mTvDownloadingTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initOnClick() {
    }

    private void onUpdateClicked() {
        //点击升级后记得忽略该版本
        ignoreCurrentVersion();
        // Only onDownloadSuccess sets this flag; until then every tap goes through the permission
        // request and a new download.
        if (updateDownloaded) {
            ((UpdatePresenter) mPresenter).install();
        } else {
            checkStoragePermission();
        }
    }

    private void ignoreCurrentVersion() {
        // Forced updates are never written under "ignore_version"; for an optional one the item's
        // version string is saved, on both an update tap and any close.
        if (versionInfo != null && versionInfo.getItem() != null && !isForceUpdate()) {
            SpUtils.put("ignore_version", versionInfo.getItem().getVersion());
        }
    }

    public boolean isForceUpdate() {
        return versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate();
    }

    @OnClick({R2.id.dstv_update, R2.id.iv_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The R2 ids are used only in the annotation; the runtime comparison uses the matching R
        // ids.
        if (id == R.id.dstv_update) {
            onUpdateClicked();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The close icon and back press on an optional update both end here, so the version is
        // marked ignored and a FinishEvent is posted before the page closes.
        postDismissEvent();
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void postDismissEvent() {
        //下次不再提示
        ignoreCurrentVersion();
        // Every subscriber to FinishEvent on the default EventBus is notified that this page is
        // closing.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void onDownloadStart() {
        // Switches to download mode: notes and description are hidden, the progress view and tip
        // are shown, and the button is relabelled and disabled. Disabling it blocks a second
        // download until success or error turns it back on.
        mTvImport.setVisibility(View.INVISIBLE);
        mTvContent.setVisibility(View.INVISIBLE);
        mUpv.setVisibility(View.VISIBLE);
        mTvDownloadingTip.setVisibility(View.VISIBLE);
        mDstvUpdate.setEnabled(false);
        mDstvUpdate.setText(AppUtils.getContext().getResources().getText(R.string.start_install));
        mTvDownloadingTip.setText(AppUtils.getContext().getResources().getText(R.string.downloadingTip));
    }

    @Override
    public void onDownloadSuccess(File file) {
        // From now on an update tap installs the downloaded file instead of downloading again.
        updateDownloaded = true;
        mDstvUpdate.setEnabled(true);
        mTvDownloadingTip.setText(AppUtils.getContext().getResources().getText(R.string.downloadingFinish));

    }

    @Override
    public void onDownloadError(Throwable t) {
        // Re-enabling lets the user tap again; updateDownloaded is still false, so that tap
        // repeats the permission check and the download.
        mDstvUpdate.setEnabled(true);
        mDstvUpdate.setText("下载失败,请重试");

    }

    @Override
    public void onDownloadProgress(int progress, long max) {
        mUpv.setProgress(progress);

    }

    @Override
    public void onBackPressed() {
        // Only a forced update intercepts back; otherwise the default handling calls finish and
        // goes through the override above.
        if (isForceUpdate()) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    private void confirmExit(){
        // Example: the first press at t=0 sets the flag and shows a toast, and the timer clears
        // the flag at 2000 ms. A second press at 1500 ms finds it true and closes every
        // APP_ACTIVITY; a press at 2500 ms starts the cycle again.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
            // The timer result is moved to the main thread before the flag is reset, which is the
            // thread where onBackPressed reads it.
            Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver() {
                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        public void onTick(Long aLong) {
                            exitPending = false;
                        }
                    });
        } else {
            BaseApplication.getInstance().finishAllActivities(ActivityStack.APP_ACTIVITY);
        }

    }
    private void checkStoragePermission() {
        // The permission result arrives as JSON inside an RxPageResult and is parsed with Gson
        // into a PermissionStatus before it reaches the observer.
        RxPage.requestStorage()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return parsePermissionStatus((RxPageResult) o);
                    }

                    public PermissionStatus parsePermissionStatus(RxPageResult result) throws Exception {
                        return new Gson().fromJson(result.getJson(), PermissionStatus.class);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleStatus((PermissionStatus) o);
                    }

                    public void handleStatus(PermissionStatus status) {
                        // Only HAVE_PERMISSION starts the download. Any other status does nothing,
                        // and the button stays enabled for another try.
                        if (status == PermissionStatus.HAVE_PERMISSION) {
                            LogUtils.d("AppUpdateActivity", "有SD权限");
                            startDownload();
                        }
                    }
                });

    }

    private void startDownload() {
        // Without a download URL the tap does nothing after the version has been marked ignored.
        if (versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getDownloadUrl())) {
            ((UpdatePresenter) mPresenter).setDownloadUrl(versionInfo.getItem().getDownloadUrl());
            ((UpdatePresenter) mPresenter).download();
        }
    }
}
