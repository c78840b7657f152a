/*
 * Carries the result of a line search: a status, a message and a list of lines, each line holding
 * its directions. Both the line type and the direction type are Parcelable, so a chosen line or
 * direction can be passed between screens. Each writes its fields in one order and reads them back
 * in that same order. The line hands its direction list to RoutesBean.CREATOR.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Bus lines found by name: one item per line name, with its directions under routes.
 */
public class SearchBuslineInfo {

    private int result;//状态码
    private String message;//错误提示
    private List<ItemsBean> items;//线路列表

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
        private String routeName;//线路名称
        private List<RoutesBean> routes;//各方向

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public List<RoutesBean> getRoutes() {
            return routes;
        }

        public void setRoutes(List<RoutesBean> routes) {
            this.routes = routes;
        }

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.routeName);
            // writeTypedList writes a count and then each direction. A null list is written as a
            // marker that createTypedArrayList turns back into null.
            dest.writeTypedList(this.routes);
        }

        protected ItemsBean(Parcel in) {
            this.routeName = in.readString();
            // Needs RoutesBean.CREATOR because a typed list stores no class names.
            this.routes = in.createTypedArrayList(RoutesBean.CREATOR);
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
         * One direction of the line.
         */
        public static class RoutesBean implements Parcelable {
            private String routeId;//线路id
            private String oppositeId;//反方向线路id
            private String routeName;//线路名称
            /**
             * origin and terminal have no setters. Among the shown members, only the Parcel
             * constructor assigns them.
             */
            private String origin;//起始点
            private String terminal;//终点

            public String getRouteId() {
                return routeId;
            }

            public void setRouteId(String routeId) {
                this.routeId = routeId;
            }

            public String getOppositeId() {
                return oppositeId;
            }

            public void setOppositeId(String oppositeId) {
                this.oppositeId = oppositeId;
            }

            public String getRouteName() {
                return routeName;
            }

            public void setRouteName(String routeName) {
                this.routeName = routeName;
            }

            public String getOrigin() {
                return origin;
            }

            public String getTerminal() {
                return terminal;
            }

            /**
             * Lets code create a direction and fill its id, opposite id and name through the
             * setters.
             */
            public RoutesBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five strings in a fixed order: id, opposite id, name, origin, terminal. The
                // constructor below must match this order. A swap there would exchange values of
                // the same type without any error.
                dest.writeString(this.routeId);
                dest.writeString(this.oppositeId);
                dest.writeString(this.routeName);
                dest.writeString(this.origin);
                dest.writeString(this.terminal);
            }

            protected RoutesBean(Parcel in) {
                this.routeId = in.readString();
                this.oppositeId = in.readString();
                this.routeName = in.readString();
                this.origin = in.readString();
                this.terminal = in.readString();
            }

            public static final Creator<RoutesBean> CREATOR = new Creator<RoutesBean>() {
                @Override
                public RoutesBean createFromParcel(Parcel source) {
                    return new RoutesBean(source);
                }

                @Override
                public RoutesBean[] newArray(int size) {
                    return new RoutesBean[size];
                }
            };
        }
    }
}
