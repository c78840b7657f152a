/*
 * Subclass of BaseViewHolder with no added state, used as a distinct type for its rows.
 */
package com.midanor.publictransport.vholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class SearchPositionRecyHolder extends BaseViewHolder {

    public SearchPositionRecyHolder(View view) {
        super(view);
    }
}
