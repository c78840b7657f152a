/*
 * Binds each carbon rule to an item_carbon_rule row through the library's convert callback.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonRuleInfo;

import java.util.ArrayList;

/**
 * The rows of the carbon rule page: each question and its answer.
 */
public class RuleAdapter extends BaseQuickAdapter<CarbonRuleInfo, BaseViewHolder> {

    public RuleAdapter(ArrayList<CarbonRuleInfo> rules) {
        super(R.layout.item_carbon_rule, rules);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarbonRuleInfo item) {
        // Both texts are shown unchanged; SignRuleAdapter uses the same layout ids.
        helper.setText(R.id.tv_rule_title, item.getRuleTitle())
                .setText(R.id.tv_rule_des, item.getRuleDes());
    }
}
