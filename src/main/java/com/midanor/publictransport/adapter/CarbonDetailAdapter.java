/*
 * Shows one carbon coin bill row per entry: title, time as "yyyy-MM-dd HH:mm", and the signed
 * count.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonDetailInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of the carbon coin bill: what the coins were for, when, and how many (earned with "+").
 */
public class CarbonDetailAdapter extends BaseQuickAdapter<CarbonDetailInfo.ItemsBean, BaseViewHolder> {

    public CarbonDetailAdapter(ArrayList<CarbonDetailInfo.ItemsBean> items) {
        super(R.layout.item_carbon_detail, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarbonDetailInfo.ItemsBean item) {
        // The sign goes only on positives: 5 shows "+5", -3 keeps its own "-3", and 0 shows "0".
        int count = item.getCarbonCoinCount();
        // createTime is passed to new Date, so it is read as milliseconds since the epoch.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getCreateTime())))
                .setText(R.id.tv_count, (count > 0 ? "+" : "") + count);
    }
}
