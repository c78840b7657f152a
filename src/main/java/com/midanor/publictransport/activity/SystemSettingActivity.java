/*
 * Lets the user pick a refresh interval and a reminder type, each from an action-sheet list, and
 * shows the current choice in two labels. A refresh choice is written straight to SpUtils under
 * "refresh_time" as 10, 20 or 30. A reminder choice goes to the presenter's saveRemindType, and
 * the view shows it in updateRemindType. When the stored reminder type is 0, the presenter is
 * asked to load it, and onRemindTypeRestored redraws both labels from the stored values.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.setting.system.SystemSettingContract;
import com.midanor.publictransport.mvp.setting.system.SystemSettingPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;

@Route(path = "/app/systemsetting")
public class SystemSettingActivity extends BaseMvpActivity
        implements SystemSettingContract.SystemSettingView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_remindType)
    TextView mTvRemindType;
    @BindView(R.id.ll_remindType)
    LinearLayout mLlRemindType;
    @BindView(R.id.tv_refreshTime)
    TextView mTvRefreshTime;
    @BindView(R.id.ll_refreshTime)
    LinearLayout mLlRefreshTime;

    /**
     * String arrays from resources; picker positions index straight into them, so their order has
     * to match the position-to-value switches below.
     */
    private String[] remindTypeItems;
    private String[] refreshItems;
    private AlertView remindAlert;
    private AlertView refreshAlert;
    /**
     * Picker position of the latest reminder choice, kept until the presenter's answer reaches
     * updateRemindType.
     */
    private int selectedRemindIndex;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SystemSettingPresenter createPresenter() {
        return new SystemSettingPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initView() {
        // The arrays are loaded before applySavedSettings so that the pickers and updateRemindType
        // have labels to read.
        refreshItems = getResources().getStringArray(R.array.refresh_item);
        remindTypeItems = getResources().getStringArray(R.array.remindType_item);
        mTvHeaderTitle.setText(getResources().getString(R.string.systemSetting));
        applySavedSettings();
    }

    private void loadRemindType() {
        ((SystemSettingPresenter) mPresenter).loadRemindType();
    }

    private void applySavedSettings() {
        // The defaults are 30 seconds and reminder type 0; a stored refresh value other than 10,
        // 20 or 30 leaves the label as the layout set it.
        int refreshTime = SpUtils.getInt("refresh_time", 30);
        int remindType = SpUtils.getInt("remind_type", 0);

        switch (refreshTime) {
            case 10:
                mTvRefreshTime.setText("10秒");
                break;
            case 20:
                mTvRefreshTime.setText("20秒");
                break;
            case 30:
                mTvRefreshTime.setText("30秒");
                break;
        }

        switch (remindType) {
            // Type 0 has no label here, so the presenter is asked for it instead.
            case 0:
                loadRemindType();
                break;
            case 1:
                mTvRemindType.setText("振动");
                break;
            case 2:
                mTvRemindType.setText("铃声");
                break;
            case 3:
                mTvRemindType.setText("铃声+振动");
                break;
        }
    }

    /**
     * Same mapping as applySavedSettings but with no case for type 0, so a stored 0 leaves the
     * reminder label untouched and sends no further presenter request.
     */
    private void restoreLabels() {
        int refreshTime = SpUtils.getInt("refresh_time", 30);
        int remindType = SpUtils.getInt("remind_type", 0);

        switch (refreshTime) {
            case 10: mTvRefreshTime.setText("10秒"); break;
            case 20: mTvRefreshTime.setText("20秒"); break;
            case 30: mTvRefreshTime.setText("30秒"); break;
        }

        switch (remindType) {
            case 1: mTvRemindType.setText("振动"); break;
            case 2: mTvRemindType.setText("铃声"); break;
            case 3: mTvRemindType.setText("铃声+振动"); break;
        }
    }

    @Override
    public void initOnClick() {
        mLlRefreshTime.setOnClickListener(this);
        mLlRemindType.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlRemindType.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "remindType"));
        mLlRefreshTime.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "remindTime"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_remindType:
                showRemindTypePicker();
                break;
            case R.id.ll_refreshTime:
                showRefreshTimePicker();
                break;
        }
    }

    private void showRefreshTimePicker() {
        refreshAlert = new AlertView(null, null,
                getString(R.string.cancel), null, refreshItems, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is ignored, leaving both the label and the stored value as they
                // were; positions 0, 1 and 2 store 10, 20 and 30, so tapping the second item shows
                // refreshItems[1] and stores 20.
                if (position != -1) {
                    mTvRefreshTime.setText(refreshItems[position]);
                    switch (position) {
                        case 0:
                            SpUtils.putInt("refresh_time", 10);
                            break;
                        case 1:
                            SpUtils.putInt("refresh_time", 20);
                            break;
                        case 2:
                            SpUtils.putInt("refresh_time", 30);
                            break;
                    }
                }
            }
        });
        refreshAlert.setCancelable(true);
        refreshAlert.show();
    }

    private void showRemindTypePicker() {
        remindAlert = new AlertView(null, null,
                getString(R.string.cancel), null, remindTypeItems, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // A -1 position changes nothing; otherwise the position is saved first, because
                // updateRemindType reads it when the presenter answers.
                if (position == -1) return;
                selectedRemindIndex = position;
                int type = 0;
                // Positions 0, 1 and 2 map to types 1, 2 and 3, matching the labels that
                // applySavedSettings shows; type 0 is never sent from here.
                switch (position) {
                    case 0: type = 1; break;
                    case 1: type = 2; break;
                    case 2: type = 3; break;
                }
                // 通知 Presenter 存储，Contract 回调再跳更新 UI
                ((SystemSettingPresenter) mPresenter).saveRemindType(type);
            }
        });
        remindAlert.setCancelable(true);
        remindAlert.show();
    }

    /**
     * Back first closes whichever picker is open, checking the reminder picker before the refresh
     * picker, and only leaves the screen when neither is showing.
     */
    @Override
    public void onBackPressed() {
        if (remindAlert != null && remindAlert.isShowing()) {
            remindAlert.dismiss();
        } else if (refreshAlert != null && refreshAlert.isShowing()) {
            refreshAlert.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) showDialog();
        else dismissDialog();
    }

    @Override
    public void updateRemindType() {
        // The label is chosen by picker position, not by stored type; for example, position 2
        // shows remindTypeItems[2] and was saved as type 3.
        mTvRemindType.setText(remindTypeItems[selectedRemindIndex]);
    }

    @Override
    public void onRemindTypeRestored() {
        restoreLabels();
    }
}
