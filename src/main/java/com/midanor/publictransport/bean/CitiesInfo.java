package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of city/getCities: the city the user is in and the cities the app serves.
 */
public class CitiesInfo {

    /**
     * item : {"currentCity":{"name":"..."},
     *         "supportCities":[{"name":"...","code":"...","latitude":30.6,"longitude":119.9}]}
     */

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        /**
         * May be null.
         */
        private CurrentCityBean currentCity;
        private List<SupportCitiesBean> supportCities;

        public CurrentCityBean getCurrentCity() {
            return currentCity;
        }

        public List<SupportCitiesBean> getSupportCities() {
            return supportCities;
        }

        public static class CurrentCityBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class SupportCitiesBean {

            private String name;
            private String code;
            /**
             * The city's centre.
             */
            private double latitude;
            private double longitude;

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
        }
    }
}
