/*
 * Shows a carbon count and a description over a settable background, and can display itself full
 * screen as a long toast. ButterKnife fills the bound fields right after the layout is inflated,
 * so the setters work from construction on.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;

public class CarbonTipView extends RelativeLayout {
    @BindView(R.id.tv_carbon_count)
    TextView mTvCarbonCount;
    @BindView(R.id.tv_carbon_des)
    TextView mTvCarbonDes;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;

    public CarbonTipView(Context context) {
        super(context);
        initView();
    }

    public CarbonTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarbonTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(AppUtils.getContext(), R.layout.layout_carbon_tip, this);
        ButterKnife.bind(this);

    }

    public void setCarbonCount(String count) {
        // Null or empty input clears the text instead of passing null to setText; setCarbonDes
        // does the same for the description.
        mTvCarbonCount.setText(TextUtils.isEmpty(count) ? "" : count);
    }

    public void setCarbonDes(String des) {
        mTvCarbonDes.setText(TextUtils.isEmpty(des) ? "" : des);
    }

    /**
     * This view becomes the toast's content and fills the screen through Gravity.FILL for
     * Toast.LENGTH_LONG; the toast is built with the AppUtils context.
     */
    public void showToast() {
        Toast toast = new Toast(AppUtils.getContext());
        toast.setView(this);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Sets the background of the inner ll_bg layout, not of this view.
     */
    public void setBg(@DrawableRes int res) {
        mLlBg.setBackgroundResource(res);
    }
}
