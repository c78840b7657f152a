/*
 * Shows a carbon coin count and links to the carbon task, detail, exchange and rule pages and to a
 * web page. initView first takes the count from the itemInfo extra. GreenMarketPresenter then
 * replaces it through showCarbonInfo each time the screen resumes, so the count refreshes after
 * returning from any linked page.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.GreenMarketContract;
import com.midanor.publictransport.mvp.presenter.GreenMarketPresenter;
import com.midanor.publictransport.utils.SpUtils;

@Route(path = "/app/greenmarket")
public class GreenMarketActivity extends BaseMvpActivity implements GreenMarketContract.View {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_carbon)
    TextView mTvCarbon;
    @BindView(R.id.tv_carbon_count)
    TextView mTvCarbonCount;
    @BindView(R.id.tv_carbon_rule)
    TextView mTvCarbonRule;
    @BindView(R.id.ll_carbon_task)
    LinearLayout mLlCarbonTask;
    @BindView(R.id.ll_carbon_detail)
    LinearLayout mLlCarbonDetail;
    @BindView(R.id.ll_carbon_exchange)
    LinearLayout mLlCarbonExchange;
    @BindView(R.id.tv_duiba)
    TextView mTvDuiba;
    /**
     * Filled from the greenmarket_info extra; null when that extra is missing.
     */
    @Autowired(name = "greenmarket_info")
    CarbonInformation.ItemBean itemInfo;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected GreenMarketPresenter createPresenter() {
        return new GreenMarketPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_green_market;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mTvHeaderTitle.setText(R.string.green_shop);
        // Falls back to 0 when no item was passed, until the presenter's result arrives.
        mTvCarbonCount.setText(String.valueOf(itemInfo != null ? itemInfo.getCarbonCoinCount() : 0));
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mLlCarbonTask.setOnClickListener(this);
        mLlCarbonDetail.setOnClickListener(this);
        mLlCarbonExchange.setOnClickListener(this);
        mTvCarbonRule.setOnClickListener(this);
        mTvDuiba.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in initView means the count is fetched again each time the
        // screen comes back to the front.
        super.onResume();
        ((GreenMarketPresenter) mPresenter).loadCarbonInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_carbon_rule:
                PageNavigator.openCarbonRule();
                break;
            case R.id.ll_carbon_task:
                PageNavigator.openCarbonTask();
                break;
            case R.id.ll_carbon_detail:
                PageNavigator.openCarbonDetail();
                break;
            case R.id.ll_carbon_exchange:
                PageNavigator.openCarbonExchange();
                break;
            case R.id.tv_duiba:
                // Opens the web page with the stored user_token as a query parameter. The token is
                // read at click time, so a token stored after the screen opened is used.
                PageNavigator.openWebPage("https://m.transitportal.example/v2/duiba/loginDuiba?token=" + SpUtils.getString("user_token", ""));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showCarbonInfo(CarbonInformation data) {
        // A null response or item shows 0 rather than keeping the previous count.
        boolean hasItem = data != null && data.getItem() != null;
        mTvCarbonCount.setText(String.valueOf(hasItem ? data.getItem().getCarbonCoinCount() : 0));
    }
}
