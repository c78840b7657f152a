/*
 * Builds a two-button dialog from dialog_confirm. The short constructor fills in the default sure
 * and cancel texts and no extra view. The dialog is its own click listener for both buttons.
 * onClick closes the dialog first and then tells the listener, if there is one, which button was
 * tapped.
 */
package com.midanor.publictransport.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.listener.ConfirmListener;

/**
 * Asks the user to confirm: an optional icon (-1 for none), a title, a message (hidden when
 * empty) and two buttons. Either button closes the dialog and reports to the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final ConfirmListener listener;

    public ConfirmDialog(Context context, int icon, String title, String message, ConfirmListener listener) {
        // The default button texts come from the sure and cancel string resources of the given
        // context.
        this(context, icon, title, message, context.getString(R.string.sure), context.getString(R.string.cancel), null, listener);
    }

    /**
     * extraView, if not null, is shown below the message.
     */
    public ConfirmDialog(Context context, int icon, String title, String message, String okText, String cancelText,
                         View extraView, ConfirmListener listener) {
        super(context, R.style.ConfirmDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
        // Only -1 hides the icon. Any other value goes to setImageResource as a drawable id, so 0
        // or a bad id is not hidden.
        if (icon == -1) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(icon);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText(message);
        // A null or empty message hides its view, so the dialog shows only the title.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (extraView != null) {
            ((FrameLayout) findViewById(R.id.fl_extra)).addView(extraView);
        }
        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        Button ok = (Button) findViewById(R.id.btn_ok);
        ok.setText(okText);
        ok.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, including when listener is null.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_ok) {
            listener.onConfirm(v);
        } else {
            listener.onCancel(v);
        }
    }
}
