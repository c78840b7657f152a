package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of weather/getWeather: the city's weather now and the forecast days from today.
 */
public class WeatherInfo {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String cityName;
        /**
         * Degrees Celsius, without the unit.
         */
        private String temp;
        /**
         * Weather code, the key of the weather icons.
         */
        private String icon;
        private String weather;
        private String humidity;
        private String airQuality;
        private long updateTime;
        private List<WeatherDaysBean> weatherDays;

        public String getCityName() {
            return cityName;
        }

        public String getTemp() {
            return temp;
        }

        public String getIcon() {
            return icon;
        }

        public String getWeather() {
            return weather;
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

        public static class WeatherDaysBean {

            private String date;
            private String week;
            private String icon;
            private String weather;
            private String high;
            private String low;
            private String temp;
            private String wind;

            public String getDate() {
                return date;
            }

            public String getWeek() {
                return week;
            }

            public String getIcon() {
                return icon;
            }

            public String getWeather() {
                return weather;
            }

            public String getHigh() {
                return high;
            }

            public String getLow() {
                return low;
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
