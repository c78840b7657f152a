/*
 * Holds one month of the sign-in calendar as parsed: the year and month, and a list of signed
 * days, each with its date, its day of the month and its coin reward.
 */
package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of carboncoin/getSignCalendar: the signed days of one month.
 */
public class CarbonCalendarInfo {

    /**
     * item : {"year":2019,"month":3,"signCalendars":[{"date":"2019-03-05","day":5,"sign":true,"carbonCoinCount":5}]}
     */

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private int year;
        private int month;
        private List<SignCalendarsBean> signCalendars;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public List<SignCalendarsBean> getSignCalendars() {
            return signCalendars;
        }

        /**
         * One signed day: its date ("yyyy-MM-dd") and the coins it gave.
         */
        public static class SignCalendarsBean {

            private String date;
            /**
             * The day of the month, matching the last part of the date, so "2019-03-05" has day 5.
             */
            private int day;
            private boolean sign;
            /**
             * Coins given for that day's sign-in.
             */
            private int carbonCoinCount;

            public String getDate() {
                return date;
            }

            public int getDay() {
                return day;
            }

            public boolean isSign() {
                return sign;
            }

            public int getCarbonCoinCount() {
                return carbonCoinCount;
            }
        }
    }
}
