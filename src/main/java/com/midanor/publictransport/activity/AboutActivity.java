/*
 * Shows the about screen with version, build and logo, and checks for updates through
 * AboutPresenter, which answers via the AboutContract.View callbacks showLoading and showVersion.
 * Rapid taps on the header title, while the debug entry is enabled, request camera and storage
 * permissions through AndPermission. The grant handler opens CaptureActivity for a result, and
 * onActivityResult forwards the scanned string to PageNavigator. Request code 124 links the
 * permission request to its annotated yes and no handlers, and cameraRequestCode 101 links the
 * scan activity to its result.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.about.AboutContract;
import com.midanor.publictransport.mvp.about.AboutPresenter;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

@Route(path = "/app/about")
public class AboutActivity extends BaseMvpActivity implements AboutContract.View {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.iv_about_logo)
    ImageView mIvAboutLogo;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_build)
    TextView mTvBuild;
    /**
     * Counts consecutive title taps that came less than CLICK_INTERVAL_MS after the previous one;
     * any slower tap resets it to 0.
     */
    private int clickCount = 0;
    /**
     * Uptime of the previous title tap; starting at 0 makes the first tap's gap the whole uptime,
     * so that tap never counts as quick.
     */
    private long lastClickTime;
    private static final long CLICK_INTERVAL_MS = 200;
    private int cameraRequestCode = 101;


    @Override
    protected BasePresenter initPresenter() {
        // initPresenter delegates to createPresenter, which is what the AboutPresenter cast in
        // checkUpdate depends on.
        return createPresenter();
    }

    protected AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.about));
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(getResources().getString(R.string.checkVersion));

        mTvVersion.setText(getVersionText());
        mTvBuild.setText("build:2017122002");
        mIvAboutLogo.setImageResource(
                AppUtils.isHzBus()?R.drawable.hz_about_logo:R.drawable.cloud_about_logo);

        setupTitleClick();
    }

    @NonNull
    private String getVersionText() {
       // Adds a V only when the version name has no v or V already; for example 2.1.0 becomes 版本
       // V2.1.0 while v2.1.0 becomes 版本 v2.1.0.
       return AppUtils.getVersionName().contains("v")||AppUtils.getVersionName().contains("V")?
       "版本 "+AppUtils.getVersionName():"版本 V"+AppUtils.getVersionName();
    }

    @Override
    public void initOnClick() {
        mTvHeaderRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvHeaderRight.setTag(R.id.tag_burying_point,AppUtils.getBuryingPoint(this,"update"));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, then the id picks back or version check; other
        // ids fall through.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_headerRight:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    //快速点击5次监听
    private void setupTitleClick() {

        RxView.clicks(mTvHeaderTitle)
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return !AppUtils.isDebugEntryDisabled();
                    }
                })
                .map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Object o) throws Exception {
                        long now = SystemClock.uptimeMillis();
                        // lastClickTime is updated on every tap that passes the filter, so each
                        // gap is measured from the immediately preceding tap.
                        long duration = now - lastClickTime;
                        lastClickTime = now;
                        return duration < CLICK_INTERVAL_MS;
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean success) throws Exception {
                        if (success) {
                            clickCount++;
                        } else {
                            clickCount = 0;
                        }
                        // Emits only when the count is exactly 5. Taps at 0, 100, 200, 300, 400
                        // and 500 ms after a pause give counts 0, 1, 2, 3, 4 and 5, so the sixth
                        // tap fires. A seventh quick tap makes 6 and does not fire, and nothing
                        // fires again until a slow tap resets the count.
                        return 5 == clickCount;
                    }
                }).compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // 申请调用相机的权限-需用户授权
                        requestCameraPermission();
                    }
                });
    }

    private void checkUpdate() {
        ((AboutPresenter) mPresenter).checkVersion(AppUtils.getVersionName());
    }

    private void reportEvent(String eventValue) {
        AppUtils.trackEvent("View", eventValue);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void showVersion(VersionInfo versionInfo) {
        // The update page is opened by PageNavigator with the VersionInfo the presenter delivered.
        PageNavigator.openUpdate(versionInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理二维码扫描结果
        if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // getString returns null when the key is absent, and that null is still passed
                    // to handleScanResult.
                    String result = bundle.getString("result");
                    PageNavigator.handleScanResult(result);
                }
            }
        }
    }

    /**
     * 申请手机摄像头权限
     */
    private void requestCameraPermission() {
        // Request code 124 must match the @PermissionYes and @PermissionNo annotations below,
        // which AndPermission uses to pick the callback.
        AndPermission.with(this)
                .requestCode(124)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which dispatches to the handler annotated with
        // the matching request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限申请成功
     */
    @PermissionYes(124)
    private void getCameraYes(List<String> list) {
            // Opens the scanner only after the grant, with cameraRequestCode so onActivityResult
            // can recognise its result.
            Intent intent = new Intent(AboutActivity.this, CaptureActivity.class);
            startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * 权限申请失败
     */
    @PermissionNo(124)
    private void getCameraNo(List<String> list) {
        // Not cancelable, so the user must choose between opening this app's system settings page
        // and dismissing the dialog with cancel.
        new AlertDialog.Builder(AboutActivity.this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package-scheme Uri names this app, so the settings screen opens on
                        // its own details page.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false).show();
    }

}
