/*
 * Shows the search screen's saved entries as sections, one CacheInfo each, with an inner list per
 * section. Type 1 is history and any other type is favourites. convert sets the title and the
 * clear button from whether the section is empty, then builds a fresh ItemAdapter. Taps, long
 * presses and clear requests go to one OnHistoryItemClickListener, read at event time.
 */
package com.midanor.publictransport.adapter;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CacheInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.listener.OnHistoryItemClickListener;
import com.midanor.publictransport.vholder.SearchCacheRecyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved entries of the search screen, one section per kind (type 1 history, 2 favourites):
 * a tap opens an entry, a long press asks to delete it, and the history can be cleared. An empty
 * kind shows nothing.
 */
public class CacheAdapter extends BaseQuickAdapter<CacheInfo, SearchCacheRecyHolder> {

    /**
     * Read when an event fires, not at bind, so setting it after the list is shown still works.
     * While null, taps do nothing.
     */
    private OnHistoryItemClickListener listener;

    public CacheAdapter(ArrayList<CacheInfo> data) {
        super(R.layout.item_search_cache, data);
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(SearchCacheRecyHolder holder, CacheInfo info) {
        // A null or empty obj list counts as empty and hides the whole section's title.
        boolean empty = info.obj == null || info.obj.isEmpty();
        holder.setText(R.id.tv_cache_title, info.type == 1 ? R.string.search_history : R.string.search_favourite);
        // setGone shows the view when the flag is true, so the title appears only for a non-empty
        // section.
        holder.setGone(R.id.tv_cache_title, !empty);
        // The clear button shows only for a non-empty history section, never for favourites.
        holder.setGone(R.id.tv_clear_history, !empty && info.type == 1);
        holder.getView(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showClearHistoryDialog();
                }
            }
        });
        // An empty section gets an empty list, so its inner adapter has zero rows instead of
        // failing on null.
        List<? extends Parcelable> items = empty ? new ArrayList<Parcelable>() : info.obj;
        // A new inner adapter is built on every bind, so it always reflects this section's current
        // entries.
        holder.recyCacheItem.setAdapter(new ItemAdapter(items, info.type));
    }

    /**
     * The entries of one kind.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        private final List<? extends Parcelable> items;
        private final int type;

        ItemAdapter(List<? extends Parcelable> items, int type) {
            this.items = items;
            this.type = type;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_child, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            Parcelable item = items.get(position);
            // The cast follows the section type: type 1 entries must be HistoryInfo.ItemsBean and
            // the rest FavouritInfo.ItemsBean, or the cast throws.
            holder.name.setText(type == 1 ? ((HistoryInfo.ItemsBean) item).getContent() : ((FavouritInfo.ItemsBean) item).getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is taken when the tap happens, and NO_POSITION is skipped for a
                    // row being removed.
                    int index = holder.getAdapterPosition();
                    if (listener != null && index != RecyclerView.NO_POSITION) {
                        listener.onHistoryItemClick(items.get(index), type);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (listener != null && index != RecyclerView.NO_POSITION) {
                        // The index is passed along so the listener can remove that entry after
                        // confirming.
                        listener.showDeleteDialog(items.get(index), type, index);
                    }
                    // Consumes the long press so the tap action does not also run.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                // Saved entries have no description, so the second text is hidden once, when the
                // holder is made.
                itemView.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            }
        }
    }
}
