/*
 * Base activity for presenter-driven screens. onCreate registers the activity in the application's
 * APP_ACTIVITY list, locks portrait, creates and attaches the presenter, and then sets the layout;
 * the setContentView override binds views and calls initView and initOnClick. After that, onCreate
 * tints the status bar. Lifecycle hooks report page appear and disappear events. A static flag
 * shared by every subclass detects when the app returns to the foreground; that return is reported
 * and the global config is refreshed. onDestroy dismisses the loading dialog, detaches the
 * presenter and unregisters the activity.
 */
package com.midanor.publictransport.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.base.BaseView;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.StatusBarHelper;
import com.midanor.publictransport.view.LoadingDialog;
import com.midanor.publictransport.view.ViewManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseMvpActivity<T extends BasePresenter> extends RxAppCompatActivity
        implements View.OnClickListener, BaseView {

    /**
     * Set before setContentView, so initView can already use it.
     */
    protected T mPresenter;

    /**
     * 最小点击事件间隔时间
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000; //1秒
    /**
     * 最后点击时间
     */
    public long lastClickTime = 0;
    /**
     * Stored before setContentView, so initView, which runs inside onCreate, can read the restore
     * bundle.
     */
    public Bundle savedInstanceState;

    /*标志应用是否在前台*/
    private static boolean isActive = false;// 全局变量只有一份

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so getTopActivity already returns this activity
        // while initView runs.
        MyApplication.getInstance().addActivity(ActivityStack.APP_ACTIVITY, this);
        //强制页面为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.savedInstanceState = savedInstanceState;
        // Must come before setContentView, because the override below runs initView, which may use
        // the presenter.
        mPresenter = initPresenter();
        mPresenter.attachView(this);

        setContentView(initLayout());

        statusBarColor();

        //在任务栈主activity的onCreate()中调用统计时长API
        PushAgent.getInstance(this).onAppStart();
    }

    public void statusBarColor() {
        // Translucent status and the tint are applied only on API 19 and above; older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper statusBarUtil = new StatusBarHelper(this);
            statusBarUtil.setTintEnabled(true);
            statusBarUtil.setTintResource(R.color.C008EFF);
        }
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The flag is OR-ed in or masked out on its own, so the window's other flags are
        // preserved.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Every call to this overload binds again and re-runs initView and initOnClick, so calling it
     * twice initialises the screen twice.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initView();
        initOnClick();
    }

    @Override
    public Resources getResources() {
        // Every call resets the resource configuration to defaults, including font scale 1.0, so
        // the system font-size setting does not scale this app's text. It runs on each
        // getResources call, not once.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected abstract T initPresenter();

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, which avoids a leaked-window error.
        dismissDialog();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        super.onDestroy();
        ViewManager.release(MyApplication.getInstance());
        MyApplication.getInstance().removeActivity(ActivityStack.APP_ACTIVITY, this);
    }

    public abstract void initOnClick();

    public abstract int initLayout();

    /**
     * 初始化View控件
     */
    public abstract void initView();

    @Override
    public void onClick(View v) {
        //属性点击的埋点
        String type = (String) v.getTag(R.id.tag_burying_point);
        // Same rule as in the fragments: only a non-empty String tag under tag_burying_point is
        // reported, and subclasses must call super.
        if (!TextUtils.isEmpty(type)) {
            AppUtils.trackEvent("View", type);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "appear" event sent here pairs with the "disAppear" event in onPause; both names
        // come from AppUtils.getPageEvent for this activity.
        MobclickAgent.onResume(this);
        //页面的出现事件
        AppUtils.trackEvent("Page", AppUtils.getPageEvent(this, "appear"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        //页面的消失事件
        AppUtils.trackEvent("Page", AppUtils.getPageEvent(this, "disAppear"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        //App激活埋点
        if (!isActive) {//app 从后台唤醒，进入前台
            // isActive is static, so the awaken event and the config refresh happen once per
            // return to the foreground, not once per activity. When screen A opens screen B, B
            // starts before A stops, the flag is still true, and nothing is sent.
            isActive = true;
            //App的常驻事件
            AppUtils.trackEvent("App", "awaken");
            refreshAppGlobalConfig();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (AppUtils.isAppInBackground()) {//app 从前台进入后台
            // The flag is reset only when AppUtils reports the whole app as backgrounded, so the
            // next onStart of any subclass reports awaken again.
            isActive = false;
            //App的休眠事件
            AppUtils.trackEvent("App", "dormancy");
        }
    }

    public void showInput(EditText editText) {
        //获取InputMethodManager实例
        InputMethodManager imm = (InputMethodManager) AppUtils.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //开启软键盘
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        //强制显示/隐藏软键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideInput(View view) {
        InputMethodManager manager = (InputMethodManager) AppUtils.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window token, and flag 0 requests no special hide behaviour.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showDialog() {
        // Does nothing while finishing. Otherwise any dialog on screen is replaced by a new one,
        // so only one shows.
        if (!this.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    public void showDialog(String msg) {
        // Same replacement rule as showDialog(), with msg passed to the dialog.
        if (!this.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(this, msg);
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        // A showing dialog is dismissed and the reference is cleared, also while finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 更新本地配置模块信息
     */
    private void refreshAppGlobalConfig() {
        // A new manager is created on each return to the foreground; refresh is called from
        // onStart only.
        AppConfigManager appConfigManager = new AppConfigManager();
        appConfigManager.refresh();
    }

    /**
     * Called when the user cancels the loading dialog (back key), e.g. to drop its request.
     */
    public void setDialogCancelListener(android.content.DialogInterface.OnCancelListener listener) {
        // Only affects the dialog held at call time, and it is ignored when there is none. A
        // dialog made by a later showDialog does not get the listener, so this must be called
        // after showDialog.
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(listener);
        }
    }
}
