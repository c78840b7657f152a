/*
 * Bundles search results of three kinds: bus lines, stops and POIs, together with a string naming
 * the kind of query. It is Parcelable so it can be passed between Android components. Each list is
 * written as a typed list and rebuilt with its element type's CREATOR, in the same order on both
 * sides.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class CheckMoreRouterInfo implements Parcelable {
    private ArrayList<SearchBuslineInfo.ItemsBean> mLineData;//查询线路数据
    private ArrayList<SearchStopInfo.ItemsBean> mStopData;//查询站点数据
    private ArrayList<PoiItem> mPoiItem;//查询poi数据
    private String mAction;//查询类型

    public ArrayList<SearchBuslineInfo.ItemsBean> getLineData() {
        return mLineData;
    }

    public void setLineData(ArrayList<SearchBuslineInfo.ItemsBean> mLineData) {
        this.mLineData = mLineData;
    }

    public ArrayList<SearchStopInfo.ItemsBean> getStopData() {
        return mStopData;
    }

    public void setStopData(ArrayList<SearchStopInfo.ItemsBean> mStopData) {
        this.mStopData = mStopData;
    }

    public ArrayList<PoiItem> getPoiItem() {
        return mPoiItem;
    }

    public void setPoiItem(ArrayList<PoiItem> mPoiItem) {
        this.mPoiItem = mPoiItem;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList stores the list size, or -1 for null, and then each element's own fields
     * without class names. The reader must therefore name each element type explicitly and keep
     * this order: lines, stops, POIs, then action.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mLineData);
        dest.writeTypedList(this.mStopData);
        dest.writeTypedList(this.mPoiItem);
        dest.writeString(this.mAction);
    }

    public CheckMoreRouterInfo() {
    }

    /**
     * createTypedArrayList returns null when the stored size is -1, so a null list stays null
     * rather than becoming empty. The CREATOR passed in must match the type written in that slot.
     */
    protected CheckMoreRouterInfo(Parcel in) {
        this.mLineData = in.createTypedArrayList(SearchBuslineInfo.ItemsBean.CREATOR);
        this.mStopData = in.createTypedArrayList(SearchStopInfo.ItemsBean.CREATOR);
        // PoiItem is the AMap search library's Parcelable type and supplies its own CREATOR.
        this.mPoiItem = in.createTypedArrayList(PoiItem.CREATOR);
        this.mAction = in.readString();
    }

    /**
     * Android finds this creator by field name. newArray returns an array of null slots of the
     * requested size.
     */
    public static final Parcelable.Creator<CheckMoreRouterInfo> CREATOR = new Parcelable.Creator<CheckMoreRouterInfo>() {
        @Override
        public CheckMoreRouterInfo createFromParcel(Parcel source) {
            return new CheckMoreRouterInfo(source);
        }

        @Override
        public CheckMoreRouterInfo[] newArray(int size) {
            return new CheckMoreRouterInfo[size];
        }
    };
}
