/*
 * Binds each message bean to an item_information row through InformationRecyHolder, filling the
 * title, the formatted creation time and the abstract.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.vholder.InformationRecyHolder;

import java.util.ArrayList;

/**
 * Rows of the message list: title, day and time, and the message's abstract.
 */
public class InformationAdapter extends BaseQuickAdapter<InformationInfo.ItemsBean, InformationRecyHolder> {

    public InformationAdapter(ArrayList<InformationInfo.ItemsBean> data) {
        super(R.layout.item_information, data);
    }

    @Override
    protected void convert(InformationRecyHolder helper, InformationInfo.ItemsBean item) {
        // Only createTime is converted, through AppUtils.formatDateTime; the title and abstract
        // are shown as the bean holds them.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, AppUtils.formatDateTime(item.getCreateTime()))
                .setText(R.id.tv_content, item.getAbstractInfo());
    }
}
