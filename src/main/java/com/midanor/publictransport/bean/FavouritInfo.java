/*
 * Holds the favourites answer: a status, a message and the list of favourites. Each favourite can
 * be written to a Parcel so it can travel between screens in an Intent or Bundle.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's favourites: type 1 a line (content is the line name), type 2 a station (content is
 * the station name).
 */
public class FavouritInfo {

    private int result;//状态码
    private String message;//错误提示
    private List<ItemsBean> items;//收藏列表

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
        // Replaces the list held with the given one, which is not copied.
        this.items = items;
    }

    public static class ItemsBean implements Parcelable {
        private int id;//收藏id
        private int type;//类型
        private String content;//内容
        private String routeId;//线路id
        private String oppositeId;//反方向线路id
        private String stopId;//站点id

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getOppositeId() {
            return oppositeId;
        }

        public String getStopId() {
            return stopId;
        }

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            // 0 means a favourite holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order (id, type, content, routeId, oppositeId,
            // stopId), which the Parcel constructor reads back one to one. A field added or moved
            // in one method must be changed in the other too, or values land in the wrong fields.
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.content);
            dest.writeString(this.routeId);
            dest.writeString(this.oppositeId);
            dest.writeString(this.stopId);
        }

        /**
         * Reads in exactly the order of writing, and strings written as null come back as null.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readInt();
            this.type = in.readInt();
            this.content = in.readString();
            this.routeId = in.readString();
            this.oppositeId = in.readString();
            this.stopId = in.readString();
        }

        /**
         * The factory that Android finds by this name to rebuild favourites from a Parcel, one at
         * a time or as an array.
         */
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
