/*
 * Shows one tab's favourites, with a check box per row in edit mode. Tapping a row in edit mode
 * toggles its id in selectedIds, redraws the list and reports the count. deleteSelected posts one
 * FavouritEvent with the selected ids joined by commas. Leaving edit mode drops the selection.
 */
package com.midanor.publictransport.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.event.FavouritEvent;
import com.midanor.publictransport.vholder.FavoriteRecyHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The favourites of one tab. In edit mode each row has a check box; a tap on the row selects it.
 */
public class FavouritAdapter extends BaseQuickAdapter<FavouritInfo.ItemsBean, FavoriteRecyHolder> {

    /**
     * Told how many rows are selected after each change.
     */
    public interface OnSelectListener {
        void updateSelectedCount(int size);
    }

    /**
     * Insertion-ordered, so the ids are joined in the order they were tapped, and a set, so no id
     * appears twice.
     */
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private boolean editMode;
    private OnSelectListener onSelectListener;

    public FavouritAdapter(ArrayList<FavouritInfo.ItemsBean> data) {
        super(R.layout.item_favourit, data);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears the selection, but the count listener is not called here.
        if (!editMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
        notifySelection();
    }

    /**
     * Asks for the selected rows to be deleted (one FavouritEvent with their ids).
     */
    public void deleteSelected() {
        // With nothing selected, no event is posted.
        if (selectedIds.isEmpty()) {
            return;
        }
        // The comma goes before every id but the first: ids 3 then 7 give "3,7".
        StringBuilder ids = new StringBuilder();
        for (Integer id : selectedIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        // The selection is not cleared here, so the rows stay ticked until the caller clears them.
        EventBus.getDefault().post(new FavouritEvent(ids.toString()));
    }

    @Override
    protected void convert(FavoriteRecyHolder holder, final FavouritInfo.ItemsBean item) {
        holder.setText(R.id.tv_favourit_name, item.getContent());
        CheckBox check = holder.getView(R.id.cb_select);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The box state is set on every bind, so a reused row shows the right tick.
        check.setChecked(selectedIds.contains(item.getId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode the tap does nothing here.
                if (!editMode) {
                    return;
                }
                // remove returns false when the id was absent, so one call toggles: a selected row
                // is dropped and an unselected one is added.
                if (!selectedIds.remove(item.getId())) {
                    selectedIds.add(item.getId());
                }
                notifyDataSetChanged();
                // The listener gets the new count after every toggle.
                notifySelection();
            }
        });
    }

    private void notifySelection() {
        if (onSelectListener != null) {
            onSelectListener.updateSelectedCount(selectedIds.size());
        }
    }
}
