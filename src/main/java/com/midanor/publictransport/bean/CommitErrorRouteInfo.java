/*
 * Carries the data for an error report on a bus route: two route objects, a position, an action
 * string and a station name. It is Parcelable for passing between Android components. The two
 * route objects are nested Parcelables, written with writeParcelable and restored with
 * readParcelable, while the other fields are written directly. The constructor must read in the
 * same order that writeToParcel writes.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommitErrorRouteInfo implements Parcelable {

    /**
     * Route data for one direction. Its companion field below holds a second RoutesBean of the
     * same type, and each is written and read separately.
     */
    private BuslineDetailInfo.ItemsBean.RoutesBean routesBean;
    private BuslineDetailInfo.ItemsBean.RoutesBean opRoutesBean;
    private int poisition;
    private String action;
    private String stationName;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public BuslineDetailInfo.ItemsBean.RoutesBean getRoutesBean() {
        return routesBean;
    }

    public void setRoutesBean(BuslineDetailInfo.ItemsBean.RoutesBean routesBean) {
        this.routesBean = routesBean;
    }

    public BuslineDetailInfo.ItemsBean.RoutesBean getOpRoutesBean() {
        return opRoutesBean;
    }

    public void setOpRoutesBean(BuslineDetailInfo.ItemsBean.RoutesBean opRoutesBean) {
        this.opRoutesBean = opRoutesBean;
    }

    public int getPoisition() {
        return poisition;
    }

    public void setPoisition(int poisition) {
        this.poisition = poisition;
    }

    /**
     * No-argument constructor; every field starts as null or 0 until a setter fills it.
     */
    public CommitErrorRouteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is route, OpRoute, position, action, station name. writeParcelable stores each route's
     * class name first, and a null route is written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.routesBean, flags);
        dest.writeParcelable(this.opRoutesBean, flags);
        dest.writeInt(this.poisition);
        dest.writeString(this.action);
        dest.writeString(this.stationName);
    }

    /**
     * Both routes use the RoutesBean class loader so readParcelable can resolve the stored class
     * name. Reading them in a different order would swap the two directions.
     */
    protected CommitErrorRouteInfo(Parcel in) {
        this.routesBean = in.readParcelable(BuslineDetailInfo.ItemsBean.RoutesBean.class.getClassLoader());
        this.opRoutesBean = in.readParcelable(BuslineDetailInfo.ItemsBean.RoutesBean.class.getClassLoader());
        this.poisition = in.readInt();
        this.action = in.readString();
        this.stationName = in.readString();
    }

    /**
     * Android locates this creator by field name. createFromParcel delegates to the protected
     * constructor, and newArray returns null slots.
     */
    public static final Creator<CommitErrorRouteInfo> CREATOR = new Creator<CommitErrorRouteInfo>() {
        @Override
        public CommitErrorRouteInfo createFromParcel(Parcel source) {
            return new CommitErrorRouteInfo(source);
        }

        @Override
        public CommitErrorRouteInfo[] newArray(int size) {
            return new CommitErrorRouteInfo[size];
        }
    };
}
