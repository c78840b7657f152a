package com.torratix.dtcommon.impl;

import android.view.View;

/**
 * The buttons of a CommonDialog.
 */
public interface DialogClickListener {
    void onConfirmClick(View v);

    void onCancelClick(View v);
}
