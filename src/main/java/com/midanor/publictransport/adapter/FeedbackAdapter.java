package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.vholder.FeedbackRecyHolder;

import java.util.ArrayList;

/**
 * Rows of the user's feedback: type, time, text, and a point while a reply is unread (status 1).
 * Each row carries its ticket as the tag R.string.FeedbackInfo, which a tap opens.
 */
public class FeedbackAdapter extends BaseQuickAdapter<FeedbackInfo.ItemsBean, FeedbackRecyHolder> {

    public FeedbackAdapter(ArrayList<FeedbackInfo.ItemsBean> data) {
        super(R.layout.item_feedback, data);
    }

    @Override
    protected void convert(FeedbackRecyHolder helper, FeedbackInfo.ItemsBean item) {
        helper.setText(R.id.tv_type, AppUtils.getTypeName(item.getType()))
                .setText(R.id.tv_date, AppUtils.formatDateTime(item.getCreateTime()))
                .setText(R.id.tv_content, item.getContent())
                .setVisible(R.id.view_point, item.getStatus() == 1);
        helper.itemView.setTag(R.string.FeedbackInfo, item);
    }
}
