/*
 * Holder that exposes its nested recy_cache_item list so that adapters can attach a child adapter.
 * The constructor gives the list a divider, a fixed size and a vertical linear layout once per
 * holder.
 */
package com.midanor.publictransport.vholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.DividerItemDecoration;

public class SearchCacheRecyHolder extends BaseViewHolder {

    public RecyclerView recyCacheItem;

    public SearchCacheRecyHolder(View view) {
        super(view);
        // Unlike NearbyStopRecyHolder there is no null check, so the item layout has to contain
        // recy_cache_item.
        recyCacheItem = (RecyclerView) view.findViewById(R.id.recy_cache_item);
        recyCacheItem.addItemDecoration(new DividerItemDecoration(AppUtils.getContext(), 1));
        recyCacheItem.setHasFixedSize(true);
        recyCacheItem.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
    }
}
