package com.midanor.publictransport.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.publictransport.R;

/**
 * A tip shown as a toast in the middle of the screen.
 */
public class ToastTipView extends FrameLayout {

    private TextView tipView;

    public ToastTipView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_toast_tip, this);
        tipView = (TextView) findViewById(R.id.tv_tip);
    }

    public void setTvtip(String tip) {
        tipView.setText(tip);
    }

    public void showToast() {
        Toast toast = new Toast(getContext());
        toast.setView(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
