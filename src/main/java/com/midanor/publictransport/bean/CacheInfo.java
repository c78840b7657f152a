/*
 * Pairs an integer type with a list of Parcelable items. Ordering, equality and hashing all use
 * only the type, so callers can sort or deduplicate entries by type.
 */
package com.midanor.publictransport.bean;

import android.os.Parcelable;

import java.util.ArrayList;

public class CacheInfo implements Comparable {
    public int type;
    public ArrayList<? extends Parcelable> obj;

    public CacheInfo(int type, ArrayList<? extends Parcelable> obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public int compareTo(Object another) {
        // Sorts by type in ascending order through subtraction; for example, type 3 against type 1
        // gives 2. The cast throws ClassCastException when the argument is not a CacheInfo.
        return type - ((CacheInfo)another).type;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same type are equal whatever their lists hold, so a hash set keeps
        // at most one entry per type.
        return o != null && o instanceof CacheInfo && ((CacheInfo) o).type == type;
    }

    @Override
    public int hashCode() {
        int result = type;
        // Hashed by type only, consistent with equals.
        result = 31 * result;
        return result;
    }
}
