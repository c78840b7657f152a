package com.midanor.dttab;

/**
 * Told which tab the user has chosen.
 */
public interface OnTabChangedListener {
    void onTabChanged(int position);
}
