/*
 * Shows the loading layout with an optional message, and cannot be closed by the user.
 */
package com.midanor.publictransport.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.midanor.publictransport.R;

/**
 * Modal progress dialog shown while a screen waits for the server.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        // Back and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
        TextView tvMsg = findViewById(R.id.tv_loading_msg);
        // A null or empty msg keeps the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
    }
}
