/*
 * Builds the AlertDialog once in the constructor, and show() only displays it. Each button handler
 * looks up the clicked Button by its which code and passes it to the listener. With a null
 * listener, a click only closes the dialog.
 */
package com.torratix.dtcommon.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.midanor.publictransport.R;
import com.torratix.dtcommon.impl.DialogClickListener;

/**
 * A message with a confirm button, and a cancel button unless the type is TYPE_SINGLE (1). The
 * title is left out when empty.
 */
public class CommonDialog {

    public static final int TYPE_SINGLE = 1;

    private final AlertDialog dialog;

    public CommonDialog(Context context, int type, String title, String content, final DialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // getButton(which) turns the button code the builder passes in into
                            // the Button view itself.
                            listener.onConfirmClick(((AlertDialog) d).getButton(which));
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Any type other than 1, including 0 or a negative value, gets the cancel button.
        if (type != TYPE_SINGLE) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onCancelClick(((AlertDialog) d).getButton(which));
                    }
                }
            });
        }
        // The dialog is created only here, so show() can be called again on the same instance.
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}
