/*
 * Hosts a TransferFragment for the route passed in through the router, handing it the injected
 * start/end points and title and showing its back button. After the activity has been stopped
 * once, each later onStart asks the fragment to reload its data.
 */
package com.torratix.transfer.ui;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.route.RouteSearch;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.transfer.R;

@Route(path = "/transfer/route_line")
public class RouteLineActivity extends BaseMvpActivity implements MvpView {

    /**
     * Starts true so the first onStart skips the reload. onStop clears it and nothing sets it
     * back, so every onStart after the first stop calls refreshData.
     */
    private boolean started = true;
    private TransferFragment fragment;

    @Autowired(name = "transfer_info")
    RouteSearch.FromAndTo transferInfo;
    @Autowired(name = "transfer_title")
    String transferTitle;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_route_line;
    }

    @Override
    public void initView() {
        EventBusManager.inject(this);
        // newInstance attaches these values only when transferInfo is non-null and transferTitle
        // is non-empty; otherwise the fragment opens with no preset route.
        fragment = TransferFragment.newInstance(transferInfo, transferTitle);
        fragment.setBackVisible(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, TransferFragment.class.getSimpleName())
                .show(fragment).commit();
    }

    @Override
    public void initOnClick() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (fragment != null && !started){
            fragment.refreshData();
        }
    }
}
