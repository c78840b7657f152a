/*
 * Simple screen with a back arrow and one button that leads into the bus order flow. It needs no
 * presenter logic, so it uses a bare BasePresenter. The back arrow finishes the activity, and the
 * button calls PageNavigator.openOrderBus with false.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;

@Route(path = "/app/orderbus")
public class OrderBusActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @BindView(R.id.btn_start_order_bus)
    Button mBtnStartOrderBus;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_bus;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getString(R.string.sing_up));
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnStartOrderBus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first, and unmatched ids fall through to the empty default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_start_order_bus:
                startOrderBus();
                break;
            default:
                break;
        }
    }

    private void startOrderBus() {
        // Nothing here finishes this screen. The next page opens through the navigator, with false
        // as its only argument.
        PageNavigator.openOrderBus(false);
    }

}
