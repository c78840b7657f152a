/*
 * Shows a not-logged-in prompt on the home screen with two click targets bound by Butter Knife.
 * The close control stores the current time in milliseconds under "home_unlogin_update_time". It
 * then collapses the view by animating its layout height from the measured height to 0 over 300 ms
 * and hides it at the end. The login control logs an event and asks EventBusManager to start
 * login. The height comes from onSizeChanged and the params from onAttachedToWindow, so closing
 * depends on both having run.
 */
package com.torratix.ride_ui.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.R2;

import java.util.Calendar;

/**
 * 首页-未登录
 */
public class HomeUnLoginTipView extends ConstraintLayout {

    private int measuredHeight;
    private ViewGroup.LayoutParams savedLayoutParams;

    public HomeUnLoginTipView(Context context) {
        this(context, null);
    }

    public HomeUnLoginTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeUnLoginTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = View.inflate(context, R.layout.layout_home_unlogin_tip, this);
        ButterKnife.bind(this, inflate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each animation frame changes this same params object's height and applies it again; the
        // value is null until the view is attached.
        savedLayoutParams = getLayoutParams();
    }

    @OnClick({R2.id.ifv_delete, R2.id.dstv_toLogin})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ifv_delete) {
            SpUtils.putLong("home_unlogin_update_time", Calendar.getInstance().getTimeInMillis());
            // Example: with a measured height of 120, the frames set heights falling from 120 to
            // 0, each cut to an int.
            final ValueAnimator objectAnimator = ValueAnimator.ofFloat(measuredHeight, 0);
            objectAnimator.setDuration(300);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    savedLayoutParams.height = (int) value;
                    setLayoutParams(savedLayoutParams);
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Setting GONE after the height reaches 0 makes the view take no space and
                    // take no further taps.
                    setVisibility(GONE);
                }
            });
            objectAnimator.start();
        } else if (viewId == R.id.dstv_toLogin) {
            AppUtils.onEvent("HomePageGoToLogin");
            EventBusManager.startLogin();
        }
    }
}
