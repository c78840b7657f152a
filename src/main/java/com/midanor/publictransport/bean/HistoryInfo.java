/*
 * Carries the answer of a history query: a status code, a message and a list of history entries.
 * Each entry is Parcelable, so it can travel in an Intent or Bundle. Entries can also be built in
 * code through the no-argument constructor and the setters. writeToParcel and the Parcel
 * constructor keep the type, the text and the four coordinates in one fixed order.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Search history: type 1 is a searched name, type 3 a route from one point to another (content
 * "start|&|end" with the four coordinates).
 */
public class HistoryInfo {

    private int result;//状态码
    private String message;//错误提示
    private List<ItemsBean> items;//历史记录

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Stores the given reference as it is, so a null list or a list shared with the caller is kept
     * without a copy.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Parcelable {
        private int type;//类型
        private String content;//内容
        private double departureLatitude;//起点纬度
        private double departureLongitude;//起点经度
        private double destinationLatitude;//终点纬度
        private double destinationLongitude;//终点经度

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getDepartureLatitude() {
            return departureLatitude;
        }

        public void setDepartureLatitude(double departureLatitude) {
            this.departureLatitude = departureLatitude;
        }

        public double getDepartureLongitude() {
            return departureLongitude;
        }

        public void setDepartureLongitude(double departureLongitude) {
            this.departureLongitude = departureLongitude;
        }

        public double getDestinationLatitude() {
            return destinationLatitude;
        }

        public void setDestinationLatitude(double destinationLatitude) {
            this.destinationLatitude = destinationLatitude;
        }

        public double getDestinationLongitude() {
            return destinationLongitude;
        }

        public void setDestinationLongitude(double destinationLongitude) {
            this.destinationLongitude = destinationLongitude;
        }

        /**
         * Needed to build an entry field by field with the setters, because the only other
         * constructor reads from a Parcel.
         */
        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is type, content, departure latitude and longitude, then destination latitude
            // and longitude. The Parcel constructor must read in this same order. The four doubles
            // share one type, so swapping any two of them raises no error and only exchanges their
            // values.
            dest.writeInt(this.type);
            dest.writeString(this.content);
            dest.writeDouble(this.departureLatitude);
            dest.writeDouble(this.departureLongitude);
            dest.writeDouble(this.destinationLatitude);
            dest.writeDouble(this.destinationLongitude);
        }

        /**
         * The coordinates are read for every entry, a type 1 name entry included, so they come
         * back as whatever the sender held, 0.0 if no setter was called.
         */
        protected ItemsBean(Parcel in) {
            this.type = in.readInt();
            this.content = in.readString();
            this.departureLatitude = in.readDouble();
            this.departureLongitude = in.readDouble();
            this.destinationLatitude = in.readDouble();
            this.destinationLongitude = in.readDouble();
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
