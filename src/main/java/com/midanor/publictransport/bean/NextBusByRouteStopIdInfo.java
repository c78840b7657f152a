/*
 * Carries one route's arrivals at a stop: a status, a message, and one item. The item joins the
 * next-bus summary, the stops along the route with the buses at each, a stop count and a page
 * address. The item and its stops are Parcelable, and each Parcel constructor reads its fields
 * back in the order writeToParcel writes them. The nested bus types belong to BuslineDetailInfo,
 * whose CREATOR and class loader are used to rebuild them.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Next buses of one route at one stop, with the buses by stop along the route.
 */
public class NextBusByRouteStopIdInfo {

    private int result;//状态码
    private String message;//错误提示
    private ItemBean item;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public static class ItemBean implements Parcelable {
        /**
         * Typed as BuslineDetailInfo's next-bus type, so this record depends on that class's
         * Parcel layout; writeParcelable requires that type to be Parcelable.
         */
        private BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses;//接车信息
        private List<StopsBean> stops;//沿线各站的车辆
        private int preCount;//提醒提前站数
        private String h5;

        public BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean getNextBuses() {
            return nextBuses;
        }

        public void setNextBuses(BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses) {
            this.nextBuses = nextBuses;
        }

        public List<StopsBean> getStops() {
            return stops;
        }

        public void setStops(List<StopsBean> stops) {
            this.stops = stops;
        }

        /**
         * preCount and h5 have no setters, so the setters here cannot change them after the object
         * is built.
         */
        public int getPreCount() {
            return preCount;
        }

        public String getH5() {
            return h5;
        }

        public ItemBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name ahead of the object, which is why the reading
            // side supplies a class loader. writeTypedList stores only the items, so the reader
            // must name StopsBean.CREATOR itself.
            dest.writeParcelable(this.nextBuses, flags);
            dest.writeTypedList(this.stops);
            dest.writeInt(this.preCount);
            dest.writeString(this.h5);
        }

        protected ItemBean(Parcel in) {
            // The class loader lets the Parcel resolve the class name stored by writeParcelable. A
            // loader that cannot see that class makes the read fail.
            this.nextBuses = in.readParcelable(BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean.class.getClassLoader());
            // A null stops list written by writeTypedList comes back here as null, not as an empty
            // list.
            this.stops = in.createTypedArrayList(StopsBean.CREATOR);
            this.preCount = in.readInt();
            this.h5 = in.readString();
        }

        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };

        /**
         * One stop of the route (seqNo from 1) and the buses that last passed it.
         */
        public static class StopsBean implements Parcelable {
            private String stopId;//站点id
            private int seqNo;//序号
            private List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses;//车辆

            public String getStopId() {
                return stopId;
            }

            public int getSeqNo() {
                return seqNo;
            }

            public List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> getBuses() {
                return buses;
            }

            public void setBuses(List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses) {
                this.buses = buses;
            }

            public StopsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.stopId);
                dest.writeInt(this.seqNo);
                // Buses go through BusesBean's own writeToParcel, so a change in that class's
                // field order changes this stop's layout too.
                dest.writeTypedList(this.buses);
            }

            protected StopsBean(Parcel in) {
                this.stopId = in.readString();
                this.seqNo = in.readInt();
                // Must use the same BusesBean type that was written, since a typed list carries no
                // class names.
                this.buses = in.createTypedArrayList(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean.CREATOR);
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
