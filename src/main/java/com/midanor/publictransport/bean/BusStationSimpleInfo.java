/*
 * Describes one bus route seen from a station, with its title and a route object for each
 * direction. A flag and an int record which direction and position are selected. Equality, hashing
 * and sorting all depend on the title alone, so title must be non-null before any of them is
 * called.
 */
package com.midanor.publictransport.bean;

public class BusStationSimpleInfo implements Comparable<BusStationSimpleInfo> {
    public String title;
    public boolean isForward;
    public int selectPoi;
    public BusStationInfo.ItemsBean.StopsBean.RoutesBean forward;
    public BusStationInfo.ItemsBean.StopsBean.RoutesBean reverse;

    @Override
    public boolean equals(Object o) {
        // Any non-matching or null argument returns false. Two entries whose titles match are
        // equal even when their direction data differs.
        if (o == null || !(o instanceof BusStationSimpleInfo)) {
            return false;
        }

        BusStationSimpleInfo mInfo = (BusStationSimpleInfo) o;
        return this.title.equals(mInfo.title);
    }

    @Override
    public int hashCode() {
        // Title only, as equals.
        return title.hashCode();
    }

    @Override
    public int compareTo(final BusStationSimpleInfo o) {
        // When both titles contain 路, only the text before its first occurrence is compared. The
        // comparison is of strings, not numbers, so "10路" against "2路" compares "10" with "2" and
        // sorts "10路" first.
        if (o.title.contains("路") && title.contains("路")) {
            final int index0 = title.indexOf("路");
            final int index1 = o.title.indexOf("路");
            return title.substring(0, index0).compareTo(o.title.substring(0, index1));
        }
        return title.compareTo(o.title);
    }
}
