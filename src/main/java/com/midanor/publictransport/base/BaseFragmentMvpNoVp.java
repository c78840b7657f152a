/*
 * Base fragment that owns a presenter and a bound layout. The presenter is created and attached in
 * onCreate, the layout is inflated and bound in onCreateView, and initView and initOnClick run
 * there. Because onActivityCreated comes after onCreateView, initData only runs once the host
 * activity is stored. Clicks on tagged views are tracked, a loading dialog can be shown over the
 * host activity, and onDestroy unbinds the views and detaches the presenter.
 */
package com.midanor.publictransport.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.midanor.publictransport.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Describe: Fragment 基类
 */

public abstract class BaseFragmentMvpNoVp<T extends BasePresenter> extends RxFragment implements View.OnClickListener, BaseView {

    private View rootView;
    public FragmentActivity activity;
    protected T presenter;
    protected Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachView is called on the result straight away, so createPresenter must not return
        // null.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params declared on the XML root are not
        // applied.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        initOnClick();

        return rootView;
    }

    /**
     * Subclasses that override onClick need to call super to keep tracking. Only a view whose
     * tag_burying_point tag is a non-empty String is reported; a tag of another type fails the
     * String cast.
     */
    @Override
    public void onClick(View view) {
        //属性点击的埋点
        String type = (String) view.getTag(R.id.tag_burying_point);
        if (!TextUtils.isEmpty(type)) {
            trackClick(activity, type);
        }
    }

    private BuryingPointTracker buryingPointTracker;

    /**
     * The tracker is created on the first tracked click. Nothing is reported while activity is
     * null, which is the case until onActivityCreated.
     */
    private void trackClick(Activity activity, String type) {
       if (activity != null) {
            if (buryingPointTracker == null) {
                buryingPointTracker = new BuryingPointTracker();
            }
            buryingPointTracker.track("View", type);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, showLoading does nothing and clicks are not tracked.
        activity = getActivity();
        initData();
    }

    public abstract void initView();

    public abstract void initOnClick();

    public abstract void initData();

    protected abstract T createPresenter();

    public abstract int getLayoutId();

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showLoading() {
        // Any dialog that is showing is dismissed before a fresh one is created, so only one is on
        // screen.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // The reference is cleared only when the dialog was actually showing.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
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
}
