package com.midanor.publictransport.listener;

import android.view.View;

/**
 * The answer of a ConfirmDialog.
 */
public interface ConfirmListener {

    void onConfirm(View v);

    void onCancel(View v);
}
