package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of information items (notices, messages, activities) as the message paths answer it.
 */
public class InformationInfo {

    private int total;
    private int pageCount;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One item; it travels to the detail page as an extra.
     */
    public static class ItemsBean implements Parcelable {

        private int id;
        private String type;
        private String title;
        private String abstractInfo;
        private long createTime;
        /**
         * Web page of the item; empty when it has only its text.
         */
        private String h5;
        /**
         * Picture of an activity item; empty for none.
         */
        private String image;
        /**
         * 0 unread, 1 read.
         */
        private int status;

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

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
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
            dest.writeInt(status);
        }

        protected ItemsBean(Parcel in) {
            id = in.readInt();
            type = in.readString();
            title = in.readString();
            abstractInfo = in.readString();
            createTime = in.readLong();
            h5 = in.readString();
            image = in.readString();
            status = in.readInt();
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
