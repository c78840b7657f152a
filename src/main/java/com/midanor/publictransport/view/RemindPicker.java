/*
 * A picker panel that inflates layout_remind_picker, shows a station name and a wheel of reminder
 * options, and reports the user's choice on the default EventBus. setRemindOptions must be called
 * to fill the wheel. The cancel and ok views reach onViewClicked through RemindPicker_ViewBinding.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midanor.publictransport.R;
import com.midanor.publictransport.event.RemindSelectedEvent;
import com.midanor.publictransport.utils.AppUtils;
import com.yq.wheelview.widget.WheelRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RemindPicker extends RelativeLayout{
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.recy)
    WheelRecyclerView mRecy;
    /**
     * A reused list that each setRemindOptions call clears and refills before handing it to the
     * wheel.
     */
    private ArrayList<String> options = new ArrayList<>();
    public RemindPicker(Context context) {
        super(context);
        bindViews();
    }

    public RemindPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public RemindPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // Inflated with this as root, then bound so the annotated fields point at the layout's
        // views.
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.layout_remind_picker, this);
        ButterKnife.bind(this, view);
    }

    public void setRemindOptions(int stationSize, String startStation) {
        options.clear();
        // The option count is max + 1 because the loop includes both ends. stationSize 3 gives 4
        // options, stationSize 8 is capped to 5 and gives 6, stationSize 0 gives one, and a
        // negative size gives none.
        int max = stationSize>5?5:stationSize;
        for (int i = 0; i <=max ; i++) {
            String item = "";
            // Option 0 has its own fixed label, and option i embeds i, so a wheel index equals the
            // number shown in its label.
            if (i == 0) {
                item = "\u5373\u5c06\u5230\u7ad9";
            } else {
                item = "\u63d0\u524d " + i + " \u7ad9";
            }
            options.add(item);
        }
        mRecy.setData(options);
        mTvUpStation.setText(TextUtils.isEmpty(startStation) ? "" : startStation);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Cancel sends confirmed false with no index set; ok sends confirmed true together with
        // the wheel's current index.
        RemindSelectedEvent event = new RemindSelectedEvent();
        switch (view.getId()) {
            case R.id.tv_cancel:
                event.setConfirmed(false);
                break;
            case R.id.tv_ok:
                event.setConfirmed(true);
                event.setSelectedIndex(mRecy.getSelectIndex());
                break;
        }
        EventBus.getDefault().post(event);
    }
}
