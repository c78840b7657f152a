/*
 * Works in one of two modes fixed by the constructor: sections over SearchInfo items, or a flat
 * list over PoiItem places. In section mode each SearchInfo becomes a row whose nested ItemAdapter
 * shows up to SHOWN results of its type, plus a more row when there are further results. Taps on
 * results and on more go to the OnSearchItemClickListener. createBaseViewHolder and convert both
 * read places, so the holder class and the binding follow the constructor used.
 */
package com.midanor.publictransport.adapter;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.listener.OnSearchItemClickListener;
import com.midanor.publictransport.vholder.SearchPositionRecyHolder;
import com.midanor.publictransport.vholder.SearchResultRecyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results, one section per kind (type 1 lines, 2 stations, 3 places): the first few
 * results and, when there are more, a row that lists them all. An empty kind shows nothing.
 * Made with a list of places instead, it shows one row a place (name and address).
 */
public class SearchResultAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Results shown in a section before the "more" row.
     */
    static final int SHOWN = 3;

    /**
     * This can stay null; both click paths check it before calling.
     */
    private OnSearchItemClickListener listener;
    /**
     * Final, so one adapter never mixes SearchInfo and PoiItem items.
     */
    private final boolean places;

    /**
     * The list looks the same whether the search was opened from the map or not (isFromMap); the
     * screen decides what a tap opens.
     */
    @SuppressWarnings("unchecked")
    public SearchResultAdapter(ArrayList<SearchInfo> data, boolean isFromMap) {
        // The raw List cast lets this Object-typed adapter hold SearchInfo items.
        super(R.layout.item_search_result, (List) data);
        places = false;
    }

    @SuppressWarnings("unchecked")
    public SearchResultAdapter(ArrayList<PoiItem> pois) {
        super(R.layout.item_search_child, (List) pois);
        places = true;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return places ? new SearchPositionRecyHolder(view) : new SearchResultRecyHolder(view);
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        if (places) {
            // In flat mode each row is just a place's title and snippet.
            holder.setText(R.id.tv_name, ((PoiItem) item).getTitle());
            holder.setText(R.id.tv_desc, ((PoiItem) item).getSnippet());
            return;
        }
        final SearchInfo info = (SearchInfo) item;
        // An empty kind hides its title and more row and gets an empty nested list, so the section
        // shows nothing.
        boolean empty = info.obj == null || info.obj.isEmpty();
        // Any type other than 1 or 2 gets the places title.
        int title = info.type == 1 ? R.string.search_lines : info.type == 2 ? R.string.search_stops : R.string.search_places;
        holder.setText(R.id.tv_result_title, title);
        holder.setGone(R.id.tv_result_title, !empty);
        // For example, 5 results show 3 rows plus the more row, while exactly 3 results show 3
        // rows and no more row.
        holder.setGone(R.id.tv_more, !empty && info.obj.size() > SHOWN);
        // The listener is read at click time, so one set after binding still gets the tap; more
        // passes the full result list, not only the shown part.
        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(info.obj, info.type);
                }
            }
        });
        // subList returns a view of info.obj, so the nested rows hold the same objects.
        List<? extends Parcelable> items = empty ? new ArrayList<Parcelable>()
                : info.obj.subList(0, Math.min(SHOWN, info.obj.size()));
        RecyclerView list = holder.getView(R.id.recy_result_item);
        list.setAdapter(new ItemAdapter(items, info.type));
    }

    /**
     * The shown results of one kind.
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
            // The type decides the cast: 1 is a line, 2 is a station and anything else is a
            // PoiItem, so obj must hold that class.
            if (type == 1) {
                SearchBuslineInfo.ItemsBean line = (SearchBuslineInfo.ItemsBean) item;
                holder.name.setText(line.getRouteName());
                holder.desc.setText(SearchTexts.lineDesc(line));
            } else if (type == 2) {
                SearchStopInfo.ItemsBean stop = (SearchStopInfo.ItemsBean) item;
                holder.name.setText(stop.getStopName());
                holder.desc.setText(SearchTexts.stopDesc(stop));
            } else {
                PoiItem poi = (PoiItem) item;
                holder.name.setText(poi.getTitle());
                holder.desc.setText(poi.getSnippet());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind;
                    // NO_POSITION, for a row being removed, is ignored.
                    int index = holder.getAdapterPosition();
                    if (listener != null && index != RecyclerView.NO_POSITION) {
                        listener.onSearchItemClick(items.get(index), type);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the name and desc views once per holder, so binding does no lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView desc;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                desc = (TextView) itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
