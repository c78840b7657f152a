/*
 * Shows the user agreement text under a header titled with its name, and closes on the back icon.
 * Both texts come from string resources set in initView, and no data is loaded.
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
 * The user agreement, opened from the login page.
 */
@Route(path = "/user/useragreement")
public class UserAgreementActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_agressment)
    TextView mTvAgressment;

    @Override
    protected BasePresenter initPresenter() {
        // The screen makes no requests, so the plain base presenter is enough.
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getString(R.string.user_agreement));
        mTvAgressment.setText(getString(R.string.user_agreement_text));
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the back icon finishes the activity. Other clicks get
        // only the base behaviour.
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
