package com.midanor.publictransport.listener;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Clicks in the search results: type 1 a line, 2 a station, 3 a place.
 */
public interface OnSearchItemClickListener {

    void onSearchItemClick(Parcelable item, int type);

    /**
     * The "more" row of a kind: every result of that kind.
     */
    void onMoreClick(ArrayList<? extends Parcelable> items, int type);
}
