/*
 * A focusable popup whose content is a ListView backed by an internal list of MenuItem entries.
 * Adding or clearing items goes through the window, and each change notifies the adapter so an
 * open list redraws. show drops the content below the anchor last passed to setAnchorView. Row
 * clicks go straight to the listener set on the ListView.
 */
package com.torratix.payment.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torratix.payment.R;
import com.torratix.ui.iconfont.IconFontView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu dropping down from its anchor: a list of items, each an icon and a title.
 */
public class MorePopupWindow extends PopupWindow {

    private final List<MenuItem> items = new ArrayList<>();
    private final ListView listView;
    private final MenuAdapter adapter = new MenuAdapter();
    /**
     * show uses whatever view was last set here, so set it before showing.
     */
    private View anchorView;

    public MorePopupWindow(Activity activity) {
        // The final true makes the window focusable, so it receives key events such as back.
        // Wrap-content sizes it to the list.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_payment_more_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = getContentView().findViewById(R.id.lv_more);
        listView.setAdapter(adapter);
        // With focus and outside touches enabled, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
    }

    public MorePopupWindow setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Returns the backing list itself, not a copy. Changing it directly skips
     * notifyDataSetChanged, so the list on screen is not redrawn.
     */
    public List getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void addItem(MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        showAsDropDown(anchorView);
    }

    /**
     * A menu item: its title and its icon (an iconfont glyph string).
     */
    public static class MenuItem {
        public String title;
        /**
         * Passed to setText as an int, so it holds a string resource id for the glyph.
         */
        public int iconRes;

        public MenuItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and only its icon and title are set again.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_more, parent, false);
            MenuItem item = items.get(position);
            ((IconFontView) row.findViewById(R.id.tv_icon)).setText(item.iconRes);
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
            return row;
        }
    }
}
