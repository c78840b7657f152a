package com.bigkoo.alertview;

/**
 * Stand-in for bigkoo AlertView 1.0.x's dismiss listener (not served here).
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
