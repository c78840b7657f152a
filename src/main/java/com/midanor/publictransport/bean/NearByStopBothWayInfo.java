/*
 * Describes one bus route near the user, with its title, a favourite flag, a direction flag and
 * route data for each direction. Sorting puts favourites first and then orders by title. Equality
 * and hashing use only the title, so title must be non-null before any of these methods is called.
 */
package com.midanor.publictransport.bean;

public class NearByStopBothWayInfo implements Comparable<NearByStopBothWayInfo> {
    public String title;
    public boolean isForward;
    public boolean favorite;
    public NearbyStopInfo.ItemsBean.StopsBean.RoutesBean forward;
    public NearbyStopInfo.ItemsBean.StopsBean.RoutesBean reverse;

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and returns false.
        if (!(o instanceof NearByStopBothWayInfo)) {
            return false;
        }

        NearByStopBothWayInfo mInfo = (NearByStopBothWayInfo) o;
        return this.title.equals(mInfo.title);
    }

    @Override
    public int hashCode() {
        // Title only, as equals.
        return title.hashCode();
    }

    /**
     * Compares the favourite flag first, so a favourite entry against a non-favourite returns -1
     * and the reverse returns 1. Only when both flags match are the titles compared.
     */
    @Override
    public int compareTo(final NearByStopBothWayInfo o) {
        int firstCompareResult = 0;
        if (favorite && !o.favorite) {
            firstCompareResult = -1;
        } else if (!favorite && o.favorite) {
            firstCompareResult = 1;
        } else {
            firstCompareResult = 0;
        }
        if (firstCompareResult == 0) {
            // When both titles contain 路, only the text before it is compared as a string; for
            // example, "10路" against "2路" compares "10" with "2", giving a negative result.
            // Otherwise the whole titles are compared.
            if (o.title.contains("路") && title.contains("路")) {
                final int index0 = title.indexOf("路");
                final int index1 = o.title.indexOf("路");
                return title.substring(0, index0).compareTo(o.title.substring(0, index1));
            }
            firstCompareResult = title.compareTo(o.title);
        }
        return firstCompareResult;
    }
}
