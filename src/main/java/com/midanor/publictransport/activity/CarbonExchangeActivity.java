/*
 * A screen that only shows a header title and a back button that closes it; it has no data
 * loading, so it uses a plain BasePresenter and no custom presenter.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.mvp.base.BasePresenter;

/**
 * Registered under this ARouter path so other screens can open it by path.
 */
@Route(path = "/app/carbonexchange")
public class CarbonExchangeActivity extends BaseMvpActivity<BasePresenter> {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_exchange;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.carbon_exchange);
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, then the back case finishes the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
