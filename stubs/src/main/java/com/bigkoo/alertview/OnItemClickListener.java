package com.bigkoo.alertview;

/**
 * Stand-in for bigkoo AlertView 1.0.x's row listener (not served here): position is the tapped
 * row's index (destructive rows first, then the others), or AlertView.CANCELPOSITION (-1) for the
 * cancel row.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
