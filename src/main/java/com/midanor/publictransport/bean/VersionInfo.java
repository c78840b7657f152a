/*
 * Holds the version-check answer and makes it Parcelable so it can ride in an Intent to the update
 * page. VersionInfo parcels only its item, and ItemBean parcels its five fields in one fixed order
 * that its Parcel constructor reads back in the same order.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of app/checkNewVersion: the newer version, or no item when the app is up to date. It
 * travels to the update page as an extra.
 */
public class VersionInfo implements Parcelable {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean implements Parcelable {

        private String version;
        private String description;
        /**
         * A line that stresses the update; empty for none.
         */
        private String important;
        private String downloadUrl;
        private boolean mustUpdate;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getImportant() {
            return important;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isMustUpdate() {
            return mustUpdate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in ItemBean(Parcel); writeString takes null,
            // so an absent description or important line comes back as null.
            dest.writeString(version);
            dest.writeString(description);
            dest.writeString(important);
            dest.writeString(downloadUrl);
            // The flag is stored as one byte, 1 for true and 0 for false, and read back as true
            // for any non-zero byte.
            dest.writeByte(mustUpdate ? (byte) 1 : (byte) 0);
        }

        protected ItemBean(Parcel in) {
            version = in.readString();
            description = in.readString();
            important = in.readString();
            downloadUrl = in.readString();
            mustUpdate = in.readByte() != 0;
        }

        /**
         * Android looks for a public static field named CREATOR on every Parcelable; VersionInfo's
         * reader reaches ItemBean's through readParcelable.
         */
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the item's class name before its fields and writes a null item
        // as null, so an up-to-date answer comes back as a VersionInfo whose item is null.
        dest.writeParcelable(item, flags);
    }

    protected VersionInfo(Parcel in) {
        // ItemBean's class loader is passed so the Parcel can resolve the nested class whose name
        // it finds in the data.
        item = in.readParcelable(ItemBean.class.getClassLoader());
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
