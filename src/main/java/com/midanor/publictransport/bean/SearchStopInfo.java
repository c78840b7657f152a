/*
 * Carries the result of a station search: a status, a message and a list of stations. Each station
 * holds its distance and its platforms, and each platform holds its coordinates and line names.
 * Stations and platforms are Parcelable. Each writes its fields in a fixed order and reads them
 * back in that order, and the station hands its platform list to StopsBean.CREATOR.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stations found by name: one item per station name, with its platforms under stops.
 */
public class SearchStopInfo {

    private int result;//状态码
    private String message;//错误提示
    private List<ItemsBean> items;//站点列表

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Parcelable {
        private String stopName;//站点名称
        /**
         * Has no setter, so an object made with the no-argument constructor starts at 0 until it
         * is read from a Parcel.
         */
        private int distance;//距离
        private List<StopsBean> stops;//站台

        public String getStopName() {
            return stopName;
        }

        public void setStopName(String stopName) {
            this.stopName = stopName;
        }

        public int getDistance() {
            return distance;
        }

        public List<StopsBean> getStops() {
            return stops;
        }

        public void setStops(List<StopsBean> stops) {
            this.stops = stops;
        }

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is name, distance, then the platform list. The Parcel constructor reads the
            // same order, because a Parcel stores values without names.
            dest.writeString(this.stopName);
            dest.writeInt(this.distance);
            dest.writeTypedList(this.stops);
        }

        protected ItemsBean(Parcel in) {
            this.stopName = in.readString();
            this.distance = in.readInt();
            // A typed list carries no class names, so the reader names StopsBean.CREATOR. A null
            // list written above comes back as null.
            this.stops = in.createTypedArrayList(StopsBean.CREATOR);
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

        /**
         * One platform of the station.
         */
        public static class StopsBean implements Parcelable {
            private String stopId;//站点id
            private String stopName;//站点名称
            private double lat;//纬度
            private double lng;//经度
            /**
             * Kept as one string rather than a list, and no setter assigns it.
             */
            private String routeNames;//经过的线路

            public String getStopId() {
                return stopId;
            }

            public void setStopId(String stopId) {
                this.stopId = stopId;
            }

            public String getStopName() {
                return stopName;
            }

            public void setStopName(String stopName) {
                this.stopName = stopName;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getRouteNames() {
                return routeNames;
            }

            /**
             * Lets code build a platform through the setters. routeNames has no setter, so it
             * stays null on such an object.
             */
            public StopsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Two strings, two doubles, then a string. A swap between the two doubles or among
                // the strings would pass unnoticed, so the Parcel constructor must keep exactly
                // this sequence.
                dest.writeString(this.stopId);
                dest.writeString(this.stopName);
                dest.writeDouble(this.lat);
                dest.writeDouble(this.lng);
                dest.writeString(this.routeNames);
            }

            protected StopsBean(Parcel in) {
                this.stopId = in.readString();
                this.stopName = in.readString();
                this.lat = in.readDouble();
                this.lng = in.readDouble();
                this.routeNames = in.readString();
            }

            public static final Creator<StopsBean> CREATOR = new Creator<StopsBean>() {
                @Override
                public StopsBean createFromParcel(Parcel source) {
                    return new StopsBean(source);
                }

                @Override
                public StopsBean[] newArray(int size) {
                    return new StopsBean[size];
                }
            };
        }
    }
}
