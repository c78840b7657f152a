/*
 * Inflates layout_remind_popup_view and shows a line describing how many stations ahead the
 * reminder fires. When the close text is tapped, it posts an AlertRemovedEvent on the default
 * EventBus; the tap reaches onViewClicked through RemindPopupView_ViewBinding.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midanor.publictransport.R;
import com.midanor.publictransport.event.AlertRemovedEvent;
import com.midanor.publictransport.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 开启提醒之后，显示的提示popup
 */

public class RemindPopupView extends RelativeLayout {
    @BindView(R.id.tv_pre_station)
    TextView mTvPreStation;
    @BindView(R.id.tv_close_remind)
    TextView mTvCloseRemind;
    public RemindPopupView(Context context) {
        super(context);
        bindViews();
    }

    public RemindPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public RemindPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // The layout is attached to this view before binding fills the two fields.
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.layout_remind_popup_view,this);
        ButterKnife.bind(this, view);
    }

    /**
     * 0 picks a fixed label and any other number is embedded in the text. This matches
     * RemindPicker's options, where index 0 has its own label and index i embeds i.
     */
    public void setTvPreStation(int preStationNum) {
        String value = "";
        if (preStationNum == 0) {
            value = "\u5373\u5c06\u5230\u7ad9\u63d0\u9192";
        } else {
            value = "\u63d0\u524d" + preStationNum + "\u7ad9\u63d0\u9192";
        }
        mTvPreStation.setText(value);
    }

    @OnClick(R.id.tv_close_remind)
    public void onViewClicked() {
        EventBus.getDefault().post(new AlertRemovedEvent());
    }
}
