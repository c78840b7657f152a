/*
 * Shows a fixed list of carbon-coin questions and answers in a vertical RecyclerView, with a
 * footer row beneath them. initView sets the title, connects RuleAdapter to ruleList, adds the
 * footer and then calls loadRules. loadRules zips the question and answer arrays into
 * CarbonRuleInfo objects and appends each one to ruleList on the main thread. The back button,
 * wired in initOnClick, closes the screen.
 */
package com.midanor.publictransport.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.RuleAdapter;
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

@Route(path = "/app/carbone_rule_path")
public class CarbonRuleActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_rule)
    RecyclerView mRecyRule;

    /**
     * Created in initView; the loadRules subscriber refreshes it, so loadRules must not run before
     * initView has set it.
     */
    private RuleAdapter ruleAdapter;
    /**
     * The list the adapter reads; it starts empty and is filled only by the loadRules subscriber,
     * so the first layout shows just the footer.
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
        mTvHeaderTitle.setText(R.string.carbon_rule);
        mRecyRule.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        ruleAdapter = new RuleAdapter(ruleList);
        mRecyRule.setAdapter(ruleAdapter);
        // The RecyclerView's parent is passed so the footer gets proper layout params, with attach
        // set to false because the adapter, not the inflater, places it in the list.
        View footerView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_carbon_rule_foot, (ViewGroup) mRecyRule.getParent(), false);
        ruleAdapter.addFooterView(footerView);
        loadRules();
    }

    private void loadRules() {
        // Questions and answers are matched by index, so the first answer belongs to the first
        // question; both arrays hold seven entries.
        String[] questionArray = {"什么是碳币？", "碳币有什么作用？", "如何获取碳币？", "碳币任务规则？", "在哪查看碳币使用记录？", "碳币有效期？", "碳币能否转让或直接兑换？"};
        String[] answerArray = {"碳币是在示例出行APP内部循环流通的虚拟货币。",
                "用户可在绿色商城内使用碳币兑换其他等值商品、卡券、公益项目等。",
                "（1）通过完成碳币任务获取碳币：点击绿色商城的碳币任务按钮，查看碳币任务，达成任务要求后点击领取按钮即可获取碳币。\n（2）签到获取碳币，详情请在签到日历右上角点击查看签到规则。",
                "（1）一次性任务：完善头像、性别、生日信息，即可获得100碳币；首次设置登录密码可获得20碳币；首次设置常用地址可获得20碳币。\n（2）可重复任务：分享应用给好友获得20碳币，每日可完成1次，一个用户最多可以享受50次；购买心享巴士车票每消费1元可获得2碳币，乘车验票成功后即可获得碳币。",
                "点击绿色商城的碳币明细按钮可查看碳币获得及使用明细；点击绿色商城的兑换记录按钮可查看已用碳币兑换的商品。",
                "碳币暂无过期日期。",
                "目前暂不支持账户之间互相转让碳币。碳币无法兑换现金。"};
        // fromArray emits the strings in array order, which zip relies on to keep pairs aligned;
        // if one array were longer, its extra entries would be dropped once the shorter source
        // completes.
        Observable<String> queArray = Observable.fromArray(questionArray);
        Observable<String> ansArray = Observable.fromArray(answerArray);

        // pair each question with its answer
        Observable<CarbonRuleInfo> ruleInfoObService = Observable.zip(queArray, ansArray, new BiFunction<String, String, CarbonRuleInfo>() {
            @Override
            public CarbonRuleInfo apply(@NonNull String s, @NonNull String s2) throws Exception {
                CarbonRuleInfo ruleInfo = new CarbonRuleInfo();
                ruleInfo.setRuleTitle(s);
                ruleInfo.setRuleDes(s2);
                return ruleInfo;
            }
        });
        // observeOn posts delivery to the main thread's queue, so items reach ruleList after
        // initView has returned, and each of the seven items triggers its own full refresh.
        ruleInfoObService.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CarbonRuleInfo>() {
            @Override
            public void accept(@NonNull CarbonRuleInfo carbonRuleInfo) throws Exception {
                ruleList.add(carbonRuleInfo);
                ruleAdapter.notifyDataSetChanged();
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
