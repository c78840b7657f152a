/*
 * Subclass of BaseViewHolder that adds no state or configuration, used as its own holder type.
 */
package com.midanor.publictransport.vholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class LostAndFoundRecyHolder extends BaseViewHolder {
    public LostAndFoundRecyHolder(View view) {
        super(view);
    }
}
