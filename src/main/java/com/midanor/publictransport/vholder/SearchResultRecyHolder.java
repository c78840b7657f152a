/*
 * Holder whose constructor sets up the nested recy_result_item list with a divider, a fixed size
 * and a linear layout, without keeping a field for the list.
 */
package com.midanor.publictransport.vholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.DividerItemDecoration;

public class SearchResultRecyHolder extends BaseViewHolder {
    public SearchResultRecyHolder(View view) {
        super(view);
        // The layout has to contain recy_result_item; if it is missing, the next line throws a
        // NullPointerException.
        RecyclerView recyclerView = view.findViewById(R.id.recy_result_item);
        recyclerView.addItemDecoration(new DividerItemDecoration(AppUtils.getContext(), 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
    }
}
