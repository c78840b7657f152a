/*
 * Shows one row per carbon task: its description, the reward as "+N碳币", and a done or to-do label.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonTaskInfo;

import java.util.ArrayList;

/**
 * The rows of the carbon task page: the task, its reward and whether it is done.
 */
public class CarbonTaskAdapter extends BaseQuickAdapter<CarbonTaskInfo.ItemsBean, BaseViewHolder> {

    public CarbonTaskAdapter(ArrayList<CarbonTaskInfo.ItemsBean> tasks) {
        super(R.layout.item_carbon_task, tasks);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarbonTaskInfo.ItemsBean item) {
        helper.setText(R.id.tv_task_desc, item.getDesc())
                .setText(R.id.tv_task_reward, "+" + item.getCarbonCoinCount() + "碳币")
                .setText(R.id.tv_task_state, item.isCompleted() ? R.string.task_completed : R.string.task_todo);
        // The selected state mirrors completion, so the layout can style done tasks apart.
        helper.getView(R.id.tv_task_state).setSelected(item.isCompleted());
    }
}
