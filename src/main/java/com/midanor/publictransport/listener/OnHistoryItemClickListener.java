package com.midanor.publictransport.listener;

import android.os.Parcelable;

/**
 * Clicks in the list of history (type 1) and favourites (type 2).
 */
public interface OnHistoryItemClickListener {

    void onHistoryItemClick(Parcelable item, int type);

    void showClearHistoryDialog();

    void showDeleteDialog(Parcelable item, int type, int position);
}
