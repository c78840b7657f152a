package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Stations with the lines through each of their platforms and the next buses of each line.
 */
public class BusStationInfo {

    private int result;//状态码
    private String message;//错误提示
    private List<ItemsBean> items;//站点列表

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One station (all platforms of one name).
     */
    public static class ItemsBean {
        private String stopName;//站点名称
        private int distance;//距离
        private boolean favorite;//是否收藏
        private int favoriteId;//收藏id
        private List<StopsBean> stops;//站台

        public String getStopName() {
            return stopName;
        }

        public int getDistance() {
            return distance;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public int getFavoriteId() {
            return favoriteId;
        }

        public List<StopsBean> getStops() {
            return stops;
        }

        /**
         * One platform and the line directions that stop at it.
         */
        public static class StopsBean {
            private String stopId;//站点id
            private String stopName;//站点名称
            private List<RoutesBean> routes;//线路

            public String getStopId() {
                return stopId;
            }

            public String getStopName() {
                return stopName;
            }

            public List<RoutesBean> getRoutes() {
                return routes;
            }

            /**
             * One line direction at the platform with its next buses there.
             */
            public static class RoutesBean {
                private BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route;//线路信息
                private BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses;//接车信息

                public BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean getRoute() {
                    return route;
                }

                public BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean getNextBuses() {
                    return nextBuses;
                }
            }
        }
    }
}
