/*
 * Shows the carbon-coin rules as a list of question-and-answer items with a fixed footer. The
 * questions and answers are built locally as two parallel arrays. They are zipped into rule
 * objects and added one by one to the list that backs the adapter. The back button closes the
 * screen.
 */
package com.torratix.carbon.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.carbon.R;
import com.torratix.carbon.R2;
import com.torratix.carbon.a.CarbonRuleAdapter;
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

/**
 * 碳币：规则
 */
@Route(path = "/carbon/carbone_rule_path")
public class CarbonRuleActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;

    @BindView(R2.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @BindView(R2.id.recy_rule)
    RecyclerView mRecyRule;

    /**
     * The adapter is built over this list, so each rule is added here and then the adapter is
     * notified.
     */
    private ArrayList<CarbonRuleInfo> rules = new ArrayList<>();

    private CarbonRuleAdapter adapter;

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
        mTvHeaderTitle.setText(R.string.carbon_rule);

        mRecyRule.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        adapter = new CarbonRuleAdapter(rules);
        mRecyRule.setAdapter(adapter);

        // The RecyclerView's parent is passed so the footer gets layout params, and false keeps
        // the footer from being attached there; the adapter adds it itself.
        View foot = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_carbon_rule_foot, ((ViewGroup) mRecyRule.getParent()), false);

        adapter.addFooterView(foot);

        loadRules();
    }

    /**
     * 加载规则列表
     */
    private void loadRules() {
        // Titles pair with descriptions by index. Both arrays hold seven entries, and zip stops at
        // the shorter one, so any extra entry in either array would be dropped.
        String[] ruleTitles = new String[]{"什么是碳币？",
                "碳币有什么作用？",
                "如何获取碳币？",
                "碳币任务规则？",
                "在哪查看碳币使用记录？",
                "碳币有效期？",
                "碳币能否转让或直接兑换？"};
        String[] ruleDesList = new String[]{"碳币是在本应用内部循环流通的虚拟货币。",
                "用户可在绿色商城内使用碳币兑换其他等值商品、卡券、公益项目等。",
                "（1）通过完成碳币任务获取碳币：点击绿色商城的碳币任务按钮，查看碳币任务，达成任务要求后点击领取按钮即可获取碳币。\n" +
                        "（2）签到获取碳币，详情请在签到日历右上角点击查看签到规则。",
                "（1）一次性任务：完善头像、性别、生日信息，即可获得100碳币；首次设置登录密码可获得20碳币；首次设置常用地址可获得20碳币。\n" +
                        "（2）可重复任务：分享应用给好友获得20碳币，每日可完成1次，一个用户最多可以享受50次；购买心享巴士车票每消费1元可获得2碳币，乘车验票成功后即可获得碳币。",
                "点击绿色商城的碳币明细按钮可查看碳币获得及使用明细；点击绿色商城的兑换记录按钮可查看已用碳币兑换的商品。",
                "碳币暂无过期日期。",
                "目前暂不支持账户之间互相转让碳币。碳币无法兑换现金。"};

        // The pairs are delivered on the Android main thread, so each rule is added to the list
        // and the adapter is notified on the main thread.
        Observable
                .zip(Observable.fromArray(ruleTitles), Observable.fromArray(ruleDesList), new BiFunction<String, String, CarbonRuleInfo>() {
                    @Override
                    public CarbonRuleInfo apply(@NonNull String title, @NonNull String des) throws Exception {
                        CarbonRuleInfo ruleInfo = new CarbonRuleInfo();
                        ruleInfo.setRuleTitle(title);
                        ruleInfo.setRuleDes(des);
                        return ruleInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(final Object ruleInfo) {
                        addRule((CarbonRuleInfo) ruleInfo);
                    }

                    public void addRule(CarbonRuleInfo info) {
                        rules.add(info);
                        // The adapter is notified once per rule, seven times in all, rather than
                        // once after the last one.
                        adapter.notifyDataSetChanged();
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

        int id = v.getId();
        if (id == R.id.ifv_back) {
            finish();
        }
    }
}
