/*
 * Holds saved places as a list, each with an id, a type, a name and a position. The setters let
 * code build a place picked on a position screen, not only read one from a parsed answer.
 */
package com.midanor.publictransport.bean;

import java.util.List;

/**
 * The user's saved places (home, work, others), and a place picked on the position screens.
 */
public class CommonPositionInfo {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * No setter exists, so a place built in code keeps id 0.
         */
        private long id;
        /**
         * 1 home, 2 company (work), 3 other.
         */
        private int type;
        private String name;
        private double lat;
        private double lng;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
