/*
 * Base fragment that creates and attaches a presenter in onCreate and reuses one inflated root
 * view across repeated onCreateView calls. initData and a page-appear event run when the page is
 * shown: either at first creation if it is already marked visible, or later from
 * setUserVisibleHint. Clicks on tagged views are tracked once the host activity is known. A
 * loading dialog can be shown over that activity, and onDestroy unbinds the views and detaches the
 * presenter.
 */
package com.midanor.publictransport.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.midanor.publictransport.R;
import com.midanor.publictransport.support.BuryingPointTracker;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.base.BaseView;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseMvpFragment<T extends BasePresenter> extends RxFragment implements View.OnClickListener, BaseView {

    public View rootView;
    public Activity activity;
    protected T presenter;
    protected Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * 最小点击事件间隔时间
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000; //1秒

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is inflated and bound only on the first call. Later calls reuse it after
        // removing it from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
            initOnClick();
            // initData runs here only when the page is already marked visible at creation;
            // otherwise setUserVisibleHint starts it once the page is shown.
            if (getUserVisibleHint()) {
                //页面被初始化的时候获取状态
                initData();
                //前台联动，当页面为展示的时候进行埋点，如果不是当前显示页面时候过滤掉
                trackClick(activity, AppUtils.getPageEvent(this, "appear"));
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requires isVisible(), so a hint that arrives before the view is attached is ignored
        // here, and onCreateView covers that case through getUserVisibleHint. initData runs again
        // every time the page becomes visible. super is called afterwards, so getUserVisibleHint
        // still returns the old value inside this block.
        if (isVisibleToUser && isVisible()) {
            initData();
            //前台联动，当页面为展示的时候进行埋点，如果不是当前显示页面时候过滤掉
            trackClick(activity, AppUtils.getPageEvent(this, "appear"));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private BuryingPointTracker buryingPointTracker;

    private void trackClick(Activity activity, String type) {
        if (activity != null) {
            // The tracker is created lazily. Nothing is reported while activity is null, that is,
            // before onActivityCreated.
            if (buryingPointTracker == null) {
                buryingPointTracker = new BuryingPointTracker();
            }
            buryingPointTracker.track("View", type);
        }
    }

    @Override
    public void onClick(View view) {
        //属性点击的埋点
        String type = (String) view.getTag(R.id.tag_burying_point);
        if (!TextUtils.isEmpty(type)) {
            trackClick(activity, type);
        }
    }

    public abstract void initView();

    public abstract void initOnClick();

    public abstract void initData();

    protected abstract T createPresenter();

    public abstract int getLayoutId();

    /**
     * Valid only after onCreateView has set rootView; before that, rootView is null.
     */
    public View findViewById2(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showLoading() {
        // Requires the activity stored in onActivityCreated. A dialog already on screen is
        // replaced, so only one shows.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // The reference is cleared only when the dialog was showing and the activity is present
        // and not finishing; otherwise it is kept.
        if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
