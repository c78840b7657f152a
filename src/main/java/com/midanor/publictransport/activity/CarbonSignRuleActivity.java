/*
 * Shows the daily sign-in reward rules as a list. It uses the same layout as the carbon-coin rule
 * screen, but with SignRuleAdapter and no footer. initView sets the title and adapter. loadRules
 * then zips the two rule titles with their descriptions into CarbonRuleInfo objects and adds them
 * to ruleList on the main thread. The back button closes the screen.
 */
package com.midanor.publictransport.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.SignRuleAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CarbonRuleInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

@Route(path = "/app/carbone_calendar_rule_path")
public class CarbonSignRuleActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_rule)
    RecyclerView mRecyRule;

    private SignRuleAdapter signRuleAdapter;
    /**
     * Filled only by the loadRules subscriber; the adapter reads this same list instance.
     */
    private ArrayList<CarbonRuleInfo> ruleList = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        // This is the same layout CarbonRuleActivity uses, so the three ids bound above must exist
        // in it.
        return R.layout.activity_carbon_rule;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.sign_rule);
        mRecyRule.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        signRuleAdapter = new SignRuleAdapter(ruleList);
        mRecyRule.setAdapter(signRuleAdapter);
        loadRules();
    }

    private void loadRules() {
        // Titles pair with descriptions by index: two titles and two descriptions give two list
        // rows. A title added here needs a description at the same position, or zip drops it.
        String[] questionArray = {"每日签到，赢碳币", "累计签到，奖励送不停"};
        // The second description uses \n to put each cumulative sign-in tier on its own line, so
        // that row shows four lines.
        String[] answerArray = {"每日签到即可赚取5碳币。",
                                 "累计签到6天，当天可额外获得30碳币； \n累计签到12天，当天可额外获得50碳币；\n累计签到18天，当天可额外获得80碳币；\n累计签到25天，当天可额外获得100碳币。"};
        Observable<String> queArray = Observable.fromArray(questionArray);
        Observable<String> ansArray = Observable.fromArray(answerArray);

        // pair each rule title with its description
        Observable<CarbonRuleInfo> ruleInfoObService = Observable.zip(queArray, ansArray, new BiFunction<String, String, CarbonRuleInfo>() {
            @Override
            public CarbonRuleInfo apply(@NonNull String s, @NonNull String s2) throws Exception {
                CarbonRuleInfo ruleInfo = new CarbonRuleInfo();
                ruleInfo.setRuleTitle(s);
                ruleInfo.setRuleDes(s2);
                return ruleInfo;
            }
        });
        // Delivery is posted to the main thread, so rows appear after initView returns; each of
        // the two items refreshes the whole adapter.
        ruleInfoObService.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CarbonRuleInfo>() {
            @Override
            public void accept(@NonNull CarbonRuleInfo carbonRuleInfo) throws Exception {
                ruleList.add(carbonRuleInfo);
                signRuleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
