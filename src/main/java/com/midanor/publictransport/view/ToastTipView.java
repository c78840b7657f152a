package com.midanor.publictransport.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.publictransport.R;

/**
 * A toast with the app's tip look: a short text in a dark box in the middle of the screen.
 */
public class ToastTipView extends FrameLayout {

    private final TextView mTvTip;

    public ToastTipView(Context context) {
        super(context);
        View.inflate(context, R.layout.layout_toast_tip, this);
        mTvTip = findViewById(R.id.tv_tip);
    }

    public void setTvtip(String tip) {
        mTvTip.setText(tip);
    }

    public void showToast() {
        Toast toast = new Toast(getContext());
        toast.setView(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    private TextView tipView;
}
