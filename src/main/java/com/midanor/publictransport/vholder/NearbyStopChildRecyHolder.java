/*
 * Subclass of BaseViewHolder whose only addition is a public int poi field, which callers set and
 * read.
 */
package com.midanor.publictransport.vholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class NearbyStopChildRecyHolder extends BaseViewHolder {
    public int poi;

    public NearbyStopChildRecyHolder(View view) {
        super(view);
    }
}
