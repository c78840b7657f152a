/*
 * Shows each carbon rule's title and description in item_carbon_rule, the layout RuleAdapter also
 * uses; holders keep the two TextViews so binding does no lookups.
 */
package com.midanor.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonRuleInfo;

import java.util.ArrayList;

/**
 * The rows of the sign-in rule page: each rule's title and description.
 */
public class SignRuleAdapter extends RecyclerView.Adapter<SignRuleAdapter.RuleHolder> {

    private final ArrayList<CarbonRuleInfo> rules;

    public SignRuleAdapter(ArrayList<CarbonRuleInfo> rules) {
        // The list is held as given; the item count follows its current size.
        this.rules = rules;
    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carbon_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        // The position indexes rules directly, as there are no header rows.
        CarbonRuleInfo rule = rules.get(position);
        holder.title.setText(rule.getRuleTitle());
        holder.des.setText(rule.getRuleDes());
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class RuleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView des;

        RuleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_rule_title);
            des = (TextView) itemView.findViewById(R.id.tv_rule_des);
        }
    }
}
