/*
 * Holds one page of message items, a total count and a flag for whether the page came from loading
 * more. It has no logic, so total is stored separately and is not derived from the list's size.
 */
package com.midanor.publictransport.bean;

import java.util.ArrayList;

public class HandleMessageInfo {
    private ArrayList<InformationInfo.ItemsBean> lists;
    private int total;
    private boolean isLoadMore;

    public ArrayList<InformationInfo.ItemsBean> getLists() {
        return lists;
    }

    public void setLists(ArrayList<InformationInfo.ItemsBean> lists) {
        this.lists = lists;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }
}
