/*
 * Holds one stop entry (its stop, route-stop link, buses, track, routes, alert settings, a bitmap
 * and an ad item) and lets it be passed between Android components as a Parcelable. writeToParcel
 * and the protected Parcel constructor must handle the same values in the same order. CREATOR is
 * how the framework rebuilds instances through that constructor. Every other member is a plain
 * getter or setter that stores and returns the reference it is given.
 */
package com.torratix.dtcommon.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.torratix.adver.core.AdManager;

import java.util.ArrayList;
import java.util.List;

public class StopsBean implements Parcelable {

    private RouteStopBean routeStop;
    private int distance;
    private List<BusesBean> buses;
    /**
     * A list of boxed integers, parceled with the untyped writeList/readList pair rather than the
     * typed-list calls used for the bean lists.
     */
    private List<Integer> myBuses;
    private String activityImage;
    private String activityH5;
    private List<TrackBean> track;
    private StopBean stop;
    private List<RoutesBean> routes;
    private int routeCount;
    private String channelCode;
    private String routeId;
    private int seqNo;
    private String stopId;
    private boolean alert;
    /**
     * Travels inside the parcel through writeParcelable, like the nested bean objects.
     */
    private Bitmap yueMengImage;
    /**
     * Written with writeSerializable, so AdManager.AdverData must implement Serializable, and
     * everything it refers to must also serialize.
     */
    private AdManager.AdverData mMNativeAdItem;
    private int alertType;
    private String stopName;

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public AdManager.AdverData getMNativeAdItem() {
        return mMNativeAdItem;
    }

    public void setMNativeAdItem(AdManager.AdverData mNativeAdItem) {
        mMNativeAdItem = mNativeAdItem;
    }

    public Bitmap getYueMengImage() {
        return yueMengImage;
    }

    public void setYueMengImage(Bitmap yueMengImage) {
        this.yueMengImage = yueMengImage;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }

    public StopBean getStop() {
        return stop;
    }

    public void setStop(StopBean stop) {
        this.stop = stop;
    }

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    public List<TrackBean> getTrack() {
        return track;
    }

    public void setTrack(List<TrackBean> track) {
        this.track = track;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityH5() {
        return activityH5;
    }

    public void setActivityH5(String activityH5) {
        this.activityH5 = activityH5;
    }

    public RouteStopBean getRouteStop() {
        return routeStop;
    }

    public void setRouteStop(RouteStopBean routeStop) {
        this.routeStop = routeStop;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<BusesBean> getBuses() {
        return buses;
    }

    public void setBuses(List<BusesBean> buses) {
        this.buses = buses;
    }

    public List<Integer> getMyBuses() {
        return myBuses;
    }

    public void setMyBuses(List<Integer> myBuses) {
        this.myBuses = myBuses;
    }

    /**
     * No-arg constructor for building the bean through setters. Every field starts at its Java
     * default, so the lists and object fields stay null until they are set.
     */
    public StopsBean() {

    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nineteen values are written, and channelCode comes after alert rather than in
        // declaration order. The Parcel constructor reads them back in exactly this order, so
        // adding or moving a field means changing both methods together; otherwise every later
        // value is read from the wrong position.
        dest.writeParcelable(this.routeStop, flags);
        dest.writeInt(this.distance);
        // A null list written here comes back as null from createTypedArrayList, so buses, track
        // and routes can be null after a round trip.
        dest.writeTypedList(this.buses);
        dest.writeList(this.myBuses);
        dest.writeString(this.activityImage);
        dest.writeString(this.activityH5);
        dest.writeTypedList(this.track);
        dest.writeParcelable(this.stop, flags);
        dest.writeTypedList(this.routes);
        dest.writeInt(this.routeCount);
        dest.writeString(this.routeId);
        dest.writeInt(this.seqNo);
        dest.writeString(this.stopId);
        // alert is packed into one byte, 1 for true and 0 for false. The reader turns any non-zero
        // byte back into true.
        dest.writeByte(this.alert ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelCode);
        dest.writeParcelable(this.yueMengImage, flags);
        dest.writeSerializable(this.mMNativeAdItem);
        dest.writeInt(this.alertType);
        dest.writeString(this.stopName);
    }

    /**
     * Rebuilds a bean from a parcel produced by writeToParcel. It is protected, so outside code
     * goes through CREATOR.
     */
    protected StopsBean(Parcel in) {
        this.routeStop = in.readParcelable(RouteStopBean.class.getClassLoader());
        this.distance = in.readInt();
        this.buses = in.createTypedArrayList(BusesBean.CREATOR);
        // readList appends into an existing list, so myBuses is created first. As a result it is a
        // list, not null, after unparceling.
        this.myBuses = new ArrayList<Integer>();
        in.readList(this.myBuses, Integer.class.getClassLoader());
        this.activityImage = in.readString();
        this.activityH5 = in.readString();
        this.track = in.createTypedArrayList(TrackBean.CREATOR);
        this.stop = in.readParcelable(StopBean.class.getClassLoader());
        this.routes = in.createTypedArrayList(RoutesBean.CREATOR);
        this.routeCount = in.readInt();
        this.routeId = in.readString();
        this.seqNo = in.readInt();
        this.stopId = in.readString();
        this.alert = in.readByte() != 0;
        this.channelCode = in.readString();
        // Each nested Parcelable is read with the class loader of its own class, so the framework
        // can resolve the concrete type.
        this.yueMengImage = in.readParcelable(Bitmap.class.getClassLoader());
        // readSerializable returns a plain Serializable, so the value is cast back. A parcel
        // holding some other type would throw ClassCastException here.
        this.mMNativeAdItem = (AdManager.AdverData) in.readSerializable();
        this.alertType = in.readInt();
        this.stopName = in.readString();
    }

    /**
     * This is the static CREATOR field the Parcelable contract requires. createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<StopsBean> CREATOR = new Creator<StopsBean>() {
        @Override
        public StopsBean createFromParcel(Parcel source) {
            return new StopsBean(source);
        }

        @Override
        public StopsBean[] newArray(int size) {
            // Used when an array of beans is unparceled. The slots start out null.
            return new StopsBean[size];
        }
    };
}
