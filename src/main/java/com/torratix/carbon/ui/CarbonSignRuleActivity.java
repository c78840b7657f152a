/*
 * Shows a fixed list of sign-in rules in a RecyclerView, with a back icon that closes the screen.
 * initView sets the title, attaches a CarbonSignRuleAdapter that holds ruleList, and then calls
 * loadRules. loadRules pairs each title with its description, builds a CarbonRuleInfo for each
 * pair, and appends it on the main thread. The adapter and loadRules share the same list object,
 * so a newly added rule appears once notifyDataSetChanged is called.
 */
package com.torratix.carbon.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.carbon.R;
import com.torratix.carbon.adapter.CarbonSignRuleAdapter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CarbonRuleInfo;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ui.iconfont.IconFontView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;

@Route(path = "/carbon/carbone_calendar_rule_path")
public class CarbonSignRuleActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_rule)
    RecyclerView mRecyRule;

    private CarbonSignRuleAdapter ruleAdapter;
    /**
     * The adapter receives this exact list in initView and loadRules appends to it, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<CarbonRuleInfo> ruleList = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_rule;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.sign_rule);

        mRecyRule.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        // The adapter has to exist before loadRules runs, because addRule calls
        // notifyDataSetChanged on it.
        ruleAdapter = new CarbonSignRuleAdapter(ruleList);
        mRecyRule.setAdapter(ruleAdapter);

        loadRules();
    }

    private void loadRules() {
        String[] ruleTitles = {"每日签到，赢碳币", "累计签到，奖励送不停"};
        String[] ruleDes = {"每日签到即可赚取5碳币。",
                "累计签到6天，当天可额外获得30碳币； \n累计签到12天，当天可额外获得50碳币；\n累计签到18天，当天可额外获得80碳币；" +
                        "\n累计签到25天，当天可额外获得100碳币。"};
        // zip pairs the two arrays by index, so two titles and two descriptions produce two rules;
        // if one array were longer, its extra entries would be dropped.
        Observable.zip(Observable.fromArray(ruleTitles), Observable.fromArray(ruleDes), new BiFunction<String, String, CarbonRuleInfo>() {
            @Override
            public CarbonRuleInfo apply(@NonNull String title, @NonNull String des) throws Exception {
                CarbonRuleInfo info = new CarbonRuleInfo();
                info.setRuleTitle(title);
                info.setRuleDes(des);
                return info;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver() {
            @Override
            public void onNext(Object value) {
                addRule((CarbonRuleInfo) value);
            }

            private void addRule(CarbonRuleInfo ruleInfo) {
                ruleList.add(ruleInfo);
                // The adapter is notified once per rule, so the two rules cause two full
                // refreshes.
                ruleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is registered in initOnClick; any other click goes no further than
        // super.onClick.
        if (v.getId() == R.id.ifv_back) {
            finish();
        }
    }
}
