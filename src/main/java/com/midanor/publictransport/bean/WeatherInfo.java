package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of weather/getWeather: today's weather in the city and the forecast days, today first.
 */
public class WeatherInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String cityName;
        /**
         * Weather code; with the hour it picks the icon and the scene (WeatherResources).
         */
        private String icon;
        /**
         * Degrees Celsius, without the unit.
         */
        private String temp;
        /**
         * Per cent, without the sign.
         */
        private String humidity;
        private String airQuality;
        /**
         * Epoch milliseconds.
         */
        private long updateTime;
        private List<WeatherDaysBean> weatherDays;

        public String getCityName() {
            return cityName;
        }

        public String getIcon() {
            return icon;
        }

        public String getTemp() {
            return temp;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getAirQuality() {
            return airQuality;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public List<WeatherDaysBean> getWeatherDays() {
            return weatherDays;
        }

        /**
         * One forecast day.
         */
        public static class WeatherDaysBean {

            /**
             * Day label: "今天", then the weekday.
             */
            private String week;
            private String icon;
            private String weather;
            /**
             * Range with the unit, e.g. "18~26℃".
             */
            private String temp;
            private String wind;

            public String getWeek() {
                return week;
            }

            public String getIcon() {
                return icon;
            }

            public String getWeather() {
                return weather;
            }

            public String getTemp() {
                return temp;
            }

            public String getWind() {
                return wind;
            }
        }
    }
}
