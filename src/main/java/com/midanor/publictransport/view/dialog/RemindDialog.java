package com.midanor.publictransport.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.midanor.publictransport.R;
import com.midanor.publictransport.event.AlertChangedEvent;
import com.midanor.publictransport.event.RemindSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bottom sheet that holds the arrival-reminder picker. While shown it passes the picker's
 * answer on as an AlertChangedEvent: a reminder preCount stops ahead, or none when cancelled.
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context, R.style.RemindDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onRemindSelected(RemindSelectedEvent event) {
        EventBus.getDefault().post(new AlertChangedEvent(event.isConfirmed(), event.getSelectedIndex()));
    }
}
