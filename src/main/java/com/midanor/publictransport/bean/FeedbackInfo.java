/*
 * Holds one page of a user's feedback entries with their total, and lets a single entry pass
 * between Android components as a Parcelable. Only the nested entry type is parcelled. Its Parcel
 * constructor reads the same fields, in the same order, that writeToParcel writes. CREATOR hands
 * each Parcel to that constructor.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of user/feedback/getFeedback: one page of the user's feedback, with the total count.
 */
public class FeedbackInfo {

    /**
     * No constructor or setter here fills this list, so it stays null until something outside
     * these members sets it.
     */
    private List<ItemsBean> items;
    private int total;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One feedback ticket and the service's reply.
     */
    public static class ItemsBean implements Parcelable {

        private int id;
        /**
         * Position in the suggestType_item array, from 1 (AppUtils.getTypeName).
         */
        private int type;
        private String content;
        /**
         * Addresses of the attached photos (at most 3).
         */
        private ArrayList<String> image;
        private String response;
        /**
         * 1: a reply the user has not read yet; 2: read.
         */
        private int status;
        /**
         * Epoch milliseconds; updateTime is the time of the reply.
         */
        private long createTime;
        private long updateTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the stored ArrayList itself under the List type, so a change made through the
         * result changes this entry.
         */
        public List<String> getImage() {
            return image;
        }

        public String getResponse() {
            return response;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, type, content, the image list,
         * response, status, then the two longs. A Parcel keeps no field names, so changing one
         * order without the other shifts values into the wrong fields.
         */
        protected ItemsBean(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            content = in.readString();
            // createStringArrayList gives a new ArrayList, or null when a null list was written.
            image = in.createStringArrayList();
            response = in.readString();
            status = in.readInt();
            createTime = in.readLong();
            updateTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeString(content);
            dest.writeStringList(image);
            dest.writeString(response);
            dest.writeInt(status);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
        }

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor.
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
}
