/*
 * Pairs an integer type with a shallow copy of a Parcelable list; equality, hash and ordering use
 * only the type, so sorting puts groups in ascending type order.
 */
package com.midanor.publictransport.bean;

import android.os.Parcelable;

import java.util.ArrayList;

public class SearchInfo implements Comparable {
    public int type;
    public ArrayList<? extends Parcelable> obj;

    public SearchInfo(int type, ArrayList<? extends Parcelable> obj) {
        this.type = type;
        // A null list throws NullPointerException; the copy keeps later changes to the caller's
        // list out of this one.
        this.obj = (ArrayList<? extends Parcelable>) obj.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchInfo that = (SearchInfo) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = type;
        return result;
    }

    @Override
    public int compareTo(Object another) {
        SearchInfo anotherInfo = (SearchInfo) another;
        return type - anotherInfo.type;   //从小到大排序
    }
}
