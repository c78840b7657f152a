package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of user/message/getUserMessage: one page of messages of one type, with the total count.
 */
public class InformationInfo {

    private List<ItemsBean> items;
    private int total;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One message. h5 is the page it opens; without one the message opens in the local detail
     * screen, which shows title, time and abstractInfo.
     */
    public static class ItemsBean implements Parcelable {

        private int id;
        /**
         * "1" system, "2" line, "3" activity, "4" user (NewMessageType).
         */
        private String type;
        private String title;
        private String abstractInfo;
        /**
         * Epoch milliseconds.
         */
        private long createTime;
        private String h5;
        /**
         * Picture of a home activity; empty for none.
         */
        private String image;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAbstractInfo() {
            return abstractInfo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getH5() {
            return h5;
        }

        public String getImage() {
            return image;
        }

        protected ItemsBean(Parcel in) {
            id = in.readInt();
            type = in.readString();
            title = in.readString();
            abstractInfo = in.readString();
            createTime = in.readLong();
            h5 = in.readString();
            image = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(type);
            dest.writeString(title);
            dest.writeString(abstractInfo);
            dest.writeLong(createTime);
            dest.writeString(h5);
            dest.writeString(image);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }

    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
