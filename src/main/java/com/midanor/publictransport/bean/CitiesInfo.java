package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of city/getCities: the cities the service covers and the one the user's position is in
 * (no current city when the position is in none of them).
 */
public class CitiesInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private List<SupportCitiesBean> supportCities;
        private CurrentCityBean currentCity;

        public List<SupportCitiesBean> getSupportCities() {
            return supportCities;
        }

        public CurrentCityBean getCurrentCity() {
            return currentCity;
        }

        public static class SupportCitiesBean {

            private String name;
            private String code;
            /**
             * The city's centre.
             */
            private double latitude;
            private double longitude;
            /**
             * Whether the city has the custom bus service.
             */
            private boolean custombus;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public boolean isCustombus() {
                return custombus;
            }
        }

        public static class CurrentCityBean {

            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
