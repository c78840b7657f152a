/*
 * Wraps a list of picture references so it can be sent between Android components as one
 * Parcelable. writeToParcel writes the list, and the Parcel constructor rebuilds it with
 * createStringArrayList, which returns null for a null list.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The pictures a preview pages through (addresses or local paths).
 */
public class PreviewBean implements Parcelable {

    private ArrayList<String> images;

    public PreviewBean() {
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    protected PreviewBean(Parcel in) {
        images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreviewBean> CREATOR = new Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel in) {
            return new PreviewBean(in);
        }

        @Override
        public PreviewBean[] newArray(int size) {
            return new PreviewBean[size];
        }
    };
}
