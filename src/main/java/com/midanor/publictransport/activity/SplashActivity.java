/*
 * Shows the launch screen, asks once for the phone-state permission, then loads app configuration
 * and moves on to either an advert page or the home page. onStart runs the permission check every
 * time the screen becomes visible. AndPermission sends the system result back to the annotated yes
 * or no method whose code matches 126. Both the grant path and the dialog's cancel path end in
 * navigateToNextPage. That method waits one second, loads the configuration off the main thread
 * and picks the next page on the main thread. The stored preference flag is what stops the
 * permission being asked for again on later launches.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.config.ConfigInitializer;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.base.BaseView;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseMvpActivity<BasePresenter> implements BaseView {

    /**
     * Built on the first denial and kept, so later denials reuse the same title, message and
     * buttons.
     */
    private AlertDialog.Builder permissionDialogBuilder;

    @Override
    protected BasePresenter initPresenter() {
        // On API 19 and later the navigation bar is made translucent; the presenter is a plain
        // BasePresenter with no splash-specific logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        return new BasePresenter<BaseView>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initOnClick() {

    }

    @Override
    public void statusBarColor() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart rather than onCreate means that coming back from the system
        // settings screen repeats the check, so a permission granted there is requested and picked
        // up.
        checkReadPhoneStatePermission();
    }

    private void checkReadPhoneStatePermission() {
        // Once the flag is set, the request is skipped and navigation starts straight away.
        if (!SpUtils.getBoolean("is_checked_read_phone_state_permission", false)) {
            AndPermission.with(SplashActivity.this)
                    .requestCode(126)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .send();
        } else {
            navigateToNextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls getReadPhoneStateYes or
        // getReadPhoneStateNo by matching requestCode 126.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(126)
    private void getReadPhoneStateYes(List<String> permissions) {
        navigateToNextPage();
    }

    @PermissionNo(126)
    private void getReadPhoneStateNo(List<String> permissions) {
        // The dialog cannot be cancelled by touch or back, so the user must either open settings
        // or choose cancel to leave this screen.
        if (permissionDialogBuilder == null) {
            permissionDialogBuilder = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle(getString(R.string.friendly_reminder))
                    .setMessage(getString(R.string.no_read_phone_state_permission))
                    .setPositiveButton(getString(R.string.go_setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens this app's details page in system settings; the flag
                                    // stays unset, so the request runs again when onStart fires on
                                    // return.
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    );
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Remember the refusal so the permission is not requested again
                                    SpUtils.putBoolean("is_checked_read_phone_state_permission", true);
                                    navigateToNextPage();
                                }
                            }).setCancelable(false);
        }
        if (!permissionDialogBuilder.create().isShowing()) {
            permissionDialogBuilder.show();
        }
    }

    private void navigateToNextPage() {
        // The one-second timer sets the minimum time the splash stays up, and loadConfig runs on
        // the timer's background thread, not the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Long aLong) throws Exception {
                        // Its Boolean result decides below whether the advert page or the home
                        // page is opened.
                        return ConfigInitializer.loadConfig();
                    }
                }).compose(RxLifecycleUtils.<Boolean>bindUntilEvent(this, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean isLoadConfigSuccess) throws Exception {
                        // On success the advert opens with the image, link, title, display time
                        // and id read from ConfigInitializer; otherwise the page from
                        // AppUtils.getHomePage opens.
                        if (isLoadConfigSuccess) {
                            PageNavigator.openAdvert(ConfigInitializer.getAdImage(), ConfigInitializer.getAdUrl(),
                                    ConfigInitializer.getAdTitle(), ConfigInitializer.getAdTime(), ConfigInitializer.getAdId(),
                                    new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            // finish runs only on arrival, so the splash stays up
                                            // if navigation never reaches the next page.
                                            finish();
                                        }
                                    });
                        } else {
                            PageNavigator.navigate(AppUtils.getHomePage(), new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                        }
                    }
                });
    }
}
