/*
 * Subclass of BaseViewHolder with no added state or view setup, used as a distinct holder type.
 */
package com.midanor.publictransport.vholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class FeedbackRecyHolder extends BaseViewHolder {
    public FeedbackRecyHolder(View view) {
        super(view);
    }
}
