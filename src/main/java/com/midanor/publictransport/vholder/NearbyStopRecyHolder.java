/*
 * Holder for a row that may hold a nested child list, with a public int poi field for callers. The
 * constructor sets the child list up once per holder, so rebinding a row does not add a second
 * decoration.
 */
package com.midanor.publictransport.vholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.SpaceItemDecoration;

public class NearbyStopRecyHolder extends BaseViewHolder {
    public int poi;

    public NearbyStopRecyHolder(View view) {
        super(view);
        RecyclerView recy = view.findViewById(R.id.recy_child);
        // Layouts without recy_child are accepted, and the setup is simply skipped.
        if (recy != null) {
            recy.setHasFixedSize(true);
            recy.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
            // The spacing is 1 dp converted to pixels, so the gap keeps the same physical size on
            // every screen density.
            recy.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPx(1.0F)));
            // Nested scrolling is turned off so the child list moves with the outer list instead
            // of scrolling on its own.
            recy.setNestedScrollingEnabled(false);
        }
    }
}
