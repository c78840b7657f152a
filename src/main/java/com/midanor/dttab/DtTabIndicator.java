/*
 * Turns its direct children into a single-choice tab bar and reports taps to an
 * OnTabChangedListener. Each size change rebuilds the tab list from the children, gives each one a
 * TabClickListener that remembers its child position, and marks the first tab selected. A tap
 * clears every tab, selects the tapped one, records it in selectedIndex and calls the listener.
 * selectedIndex is also saved into a Bundle and restored from it, so the highlight can survive
 * state restoration.
 */
package com.midanor.dttab;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DtTabIndicator extends LinearLayout {
    /**
     * Null until the first onSizeChanged, so the public setters and the restore step do nothing to
     * tabs before then.
     */
    private ArrayList<TabView> tabs;
    private int selectedIndex = 0;
    private OnTabChangedListener listener;
    private static final String KEY_INSTANCE_STATE = "instance_state";
    private static final String KEY_STATE_ITEM = "state_item";

    public DtTabIndicator(Context context) {
        this(context, null);
    }

    public DtTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Children are gathered here rather than in the constructor; this runs again on every
        // resize, rebuilding the list and selecting tab 0 each time.
        initTabs();
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        int childViewCount = getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View view = getChildAt(i);
            if (view instanceof TabView) {
                TabView tabView = (TabView)getChildAt(i);
                tabs.add(tabView);
                tabView.setOnClickListener(new TabClickListener(i));
            } else {
                // Any child that is not a TabView aborts the scan, because each click listener
                // indexes tabs by child position.
                throw new IllegalArgumentException("TabIndicator的子View必须是TabView");
            }
        }

        setTabSelect(0);
    }

    public void setOnTabChangedListner(OnTabChangedListener listner) {
        this.listener = listner;
    }

    public void setTabSelect(int index) {
        // Only the upper bound is checked, so a negative index reaches ArrayList.get and throws;
        // the other tabs keep whatever selection state they had.
        if (tabs != null && index < tabs.size()) {
            tabs.get(index).setTabSelect(true);
        }
    }

    public void setTabPointVisible(int index, boolean visible) {
        if (tabs != null && index < tabs.size()) {
            tabs.get(index).setPointVisible(visible);
        }
    }

    private void clearSelection() {
        if (tabs != null) {
            int count = tabs.size();
            for (int i = 0; i < count; i++) {
                tabs.get(i).setTabSelect(false);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so onRestoreInstanceState can hand
        // exactly that object back to super.
        bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(KEY_STATE_ITEM, selectedIndex);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            selectedIndex = bundle.getInt(KEY_STATE_ITEM);
            clearSelection();
            // If the tabs have not been built yet, only selectedIndex is stored; an index beyond
            // the current tab count selects nothing.
            if (tabs != null && selectedIndex < tabs.size()) {
                tabs.get(selectedIndex).setTabSelect(true);
            }
            super.onRestoreInstanceState(bundle.getParcelable(KEY_INSTANCE_STATE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public class TabClickListener implements OnClickListener {
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // position is the child index captured when the listener was made, which equals the
            // tab index because every child is a TabView.
            clearSelection();
            tabs.get(position).setTabSelect(true);
            selectedIndex = position;
            if (listener != null) listener.onTabChanged(position);
        }
    }

}
