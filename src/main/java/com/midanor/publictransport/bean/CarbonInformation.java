/*
 * Models a response holding a status result, a message and one nested item of carbon coin data.
 * Both the outer class and ItemBean are Parcelable. The outer writeToParcel hands the item to the
 * item's own writeToParcel through writeParcelable, and the outer constructor restores it with
 * readParcelable. Each class keeps its write and read steps in the same order.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarbonInformation implements Parcelable {

    /**
     * item : {"carbonCoinCount":12,"carbonCoinRuleH5":"string","share":true,"sign":true}
     * message : string
     * result : 0
     */

    private ItemBean item;
    private String message;
    private int result;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns 0 because neither this object nor its item holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the item's class name before its fields so the reader can find the
     * right CREATOR. A null item is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.message);
        dest.writeInt(this.result);
    }

    public CarbonInformation() {
    }

    /**
     * Reads the item with ItemBean's class loader so the nested class can be resolved by name. The
     * next reads, message then result, match the write order.
     */
    protected CarbonInformation(Parcel in) {
        this.item = in.readParcelable(ItemBean.class.getClassLoader());
        this.message = in.readString();
        this.result = in.readInt();
    }

    /**
     * Android locates this creator by field name. newArray returns an array of null slots of the
     * given size.
     */
    public static final Parcelable.Creator<CarbonInformation> CREATOR = new Parcelable.Creator<CarbonInformation>() {
        @Override
        public CarbonInformation createFromParcel(Parcel source) {
            return new CarbonInformation(source);
        }

        @Override
        public CarbonInformation[] newArray(int size) {
            return new CarbonInformation[size];
        }
    };

    /**
     * Holds the coin count, a rule string and two boolean flags. Its parcel form is int, string,
     * byte, byte.
     */
    public static class ItemBean implements Parcelable {
        /**
         * carbonCoinCount : 12
         * carbonCoinRuleH5 : string
         * share : true
         * sign : true
         */

        private int carbonCoinCount;
        private String carbonCoinRuleH5;
        private boolean share;
        private boolean sign;

        public int getCarbonCoinCount() {
            return carbonCoinCount;
        }

        public void setCarbonCoinCount(int carbonCoinCount) {
            this.carbonCoinCount = carbonCoinCount;
        }

        public String getCarbonCoinRuleH5() {
            return carbonCoinRuleH5;
        }

        public void setCarbonCoinRuleH5(String carbonCoinRuleH5) {
            this.carbonCoinRuleH5 = carbonCoinRuleH5;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each boolean is stored as one byte, 1 for true and 0 for false. These four writes must
         * stay in step with the constructor below, or share and sign are read from the wrong
         * bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.carbonCoinCount);
            dest.writeString(this.carbonCoinRuleH5);
            dest.writeByte(this.share ? (byte) 1 : (byte) 0);
            dest.writeByte(this.sign ? (byte) 1 : (byte) 0);
        }

        public ItemBean() {
        }

        /**
         * Any nonzero byte is read as true. Because the writer only emits 1 or 0, each flag comes
         * back exactly as it was written.
         */
        protected ItemBean(Parcel in) {
            this.carbonCoinCount = in.readInt();
            this.carbonCoinRuleH5 = in.readString();
            this.share = in.readByte() != 0;
            this.sign = in.readByte() != 0;
        }

        /**
         * Used by the outer class's readParcelable, which finds it through the class loader passed
         * in there.
         */
        public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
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
}
