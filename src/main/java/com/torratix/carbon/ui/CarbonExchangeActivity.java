/*
 * Shows the carbon-coin exchange screen: it sets the header title and closes the screen on back.
 * It has no data of its own, so a plain BasePresenter is used.
 */
package com.torratix.carbon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.carbon.R;
import com.torratix.carbon.R2;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.ui.iconfont.IconFontView;

/**
 * 碳币：兑换
 */
@Route(path = "/carbon/carbonexchange")
public class CarbonExchangeActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;

    @BindView(R2.id.tv_headerTitle)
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
        mIfvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the back id is handled here.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ifv_back) {
            finish();
        }
    }
}
