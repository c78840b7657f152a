/*
 * Stores search history in the settings as one JSON-encoded HistoryInfo per user id. Every change
 * reads the whole list, edits it in memory and writes it all back through save, so the stored JSON
 * is the only state. Type splits the entries into groups, and type plus content identifies a
 * single entry.
 */
package com.midanor.publictransport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.midanor.publictransport.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The search history kept on the device, one list per user (newest first), as JSON in the
 * settings.
 */
public final class HistoryCache {

    private HistoryCache() {
    }

    private static String key() {
        // With no stored user id the key ends in 0, so history saved while signed out is shared
        // under that key.
        return "search_history_" + SpUtils.getInt("user_id", 0);
    }

    public static List<HistoryInfo.ItemsBean> getItems() {
        String json = SpUtils.getString(key(), "");
        HistoryInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HistoryInfo.class);
        // Empty JSON or an object without a list gives a new empty list, so callers can always add
        // to the result.
        return info == null || info.getItems() == null ? new ArrayList<HistoryInfo.ItemsBean>() : info.getItems();
    }

    /**
     * Items of one type, newest first.
     */
    public static ArrayList<HistoryInfo.ItemsBean> getItems(int type) {
        ArrayList<HistoryInfo.ItemsBean> items = new ArrayList<>();
        for (HistoryInfo.ItemsBean item : getItems()) {
            if (item.getType() == type) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Puts the item first; an earlier entry of the same type and content is dropped.
     */
    public static void addItem(HistoryInfo.ItemsBean item) {
        List<HistoryInfo.ItemsBean> items = getItems();
        // Dropping the match before inserting keeps one entry per type and content: adding type 1
        // "x" to [type 1 "x", type 2 "y"] gives [new type 1 "x", type 2 "y"].
        remove(items, item);
        items.add(0, item);
        save(items);
    }

    public static void removeItem(HistoryInfo.ItemsBean item) {
        List<HistoryInfo.ItemsBean> items = getItems();
        remove(items, item);
        save(items);
    }

    /**
     * Drops every item of the type.
     */
    public static void clear(int type) {
        List<HistoryInfo.ItemsBean> items = getItems();
        for (Iterator<HistoryInfo.ItemsBean> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
        save(items);
    }

    private static void remove(List<HistoryInfo.ItemsBean> items, HistoryInfo.ItemsBean item) {
        for (Iterator<HistoryInfo.ItemsBean> it = items.iterator(); it.hasNext(); ) {
            HistoryInfo.ItemsBean old = it.next();
            // TextUtils.equals treats two null contents as equal.
            if (old.getType() == item.getType() && TextUtils.equals(old.getContent(), item.getContent())) {
                it.remove();
            }
        }
    }

    private static void save(List<HistoryInfo.ItemsBean> items) {
        HistoryInfo info = new HistoryInfo();
        info.setItems(items);
        SpUtils.putString(key(), new Gson().toJson(info));
    }
}
