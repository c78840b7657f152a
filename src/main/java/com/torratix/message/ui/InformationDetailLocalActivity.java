/*
 * Shows one information entry passed through the route extras: its title, formatted creation time
 * and abstract text, under a header title derived from the type. Nothing is fetched; all content
 * comes from the injected entry.
 */
package com.torratix.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.message.R2;
import com.torratix.message.utils.MessageUtils;
import com.torratix.message.presenter.DetailContract;
import com.torratix.message.presenter.DetailPresenter;
import com.torratix.ui.iconfont.IconFontView;

@Route(path = "/message/informationdetaillocal")
public class InformationDetailLocalActivity extends BaseMvpActivity implements DetailContract.View {
    @Autowired(name = "information_type")
    String informationType;

    /**
     * Injected entry; it can be null, in which case only the header title is filled in.
     */
    @Autowired(name = "information_info")
    InformationInfo.ItemsBean informationInfo;
    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_content)
    TextView mTvContent;


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return com.torratix.message.R.layout.activity_information_detail_simple;
    }

    @Override
    public void initView() {
        EventBusManager.register(this);
        // The body fields stay as laid out when no entry was passed.
        if (informationInfo != null) {
            mTvTitle.setText(informationInfo.getTitle());
            mTvTime.setText(AppUtils.formatTime(informationInfo.getCreateTime()));
            mTvContent.setText(informationInfo.getAbstractInfo());
        }
        mTvHeaderTitle.setText(MessageUtils.getTitle(informationType));
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first, then the back icon closes the screen.
        super.onClick(v);
        int i = v.getId();
        if (i == com.torratix.message.R.id.ifv_back) {
            finish();
        }
    }


}
