/*
 * Shows one information item passed in the launching intent: its title, formatted creation time
 * and abstract text, under a header title chosen from the information type. Both fields arrive
 * through the information_info and information_type extras before initView reads them, and the
 * back button closes the screen.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.InformationDetailContract;
import com.midanor.publictransport.mvp.presenter.InformationDetailPresenter;
import com.midanor.publictransport.utils.AppUtils;

@Route(path = "/app/informationdetaillocal")
public class InformationDetailLocalActivity extends BaseMvpActivity<InformationDetailPresenter> implements
        InformationDetailContract.View {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;


    @Autowired(name = "information_info")
    InformationInfo.ItemsBean informationInfo;
    @Autowired(name = "information_type")
    String informationType;

    @Override
    protected InformationDetailPresenter initPresenter() {
        return createPresenter();
    }

    protected InformationDetailPresenter createPresenter() {
        return new InformationDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_information_detail_simple;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // A missing information_info extra leaves the three text views as the layout defines them
        // instead of failing.
        if (null != informationInfo) {
            mTvTitle.setText(informationInfo.getTitle());
            mTvTime.setText(AppUtils.formatTime(informationInfo.getCreateTime()));
            mTvContent.setText(informationInfo.getAbstractInfo());
        }
        // Set outside the null check, so the header title appears even when no item was passed.
        mTvHeaderTitle.setText(AppUtils.getInformationTitle(informationType));
    }


    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the back button finishes the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
