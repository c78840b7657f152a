package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of bus/findNearbyStopNew: the stations near the user, nearest first. A station groups its
 * platforms (stops); each platform lists the routes that call there with their next buses.
 */
public class NearbyStopInfo {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String stopName;
        /**
         * Metres from the user to the nearest platform.
         */
        private int distance;
        private boolean favorite;
        private List<StopsBean> stops;

        public String getStopName() {
            return stopName;
        }

        public int getDistance() {
            return distance;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public List<StopsBean> getStops() {
            return stops;
        }

        public static class StopsBean {

            private String stopId;
            private List<RoutesBean> routes;

            public String getStopId() {
                return stopId;
            }

            public List<RoutesBean> getRoutes() {
                return routes;
            }

            /**
             * One direction of a route as seen from this platform.
             */
            public static class RoutesBean {

                private RouteBean route;
                private NextBusesBean nextBuses;

                public RouteBean getRoute() {
                    return route;
                }

                public NextBusesBean getNextBuses() {
                    return nextBuses;
                }

                public static class RouteBean {

                    private String routeId;
                    private String oppositeId;
                    private String routeName;
                    private String origin;
                    private String terminal;
                    private boolean favorite;

                    public String getRouteId() {
                        return routeId;
                    }

                    public String getOppositeId() {
                        return oppositeId;
                    }

                    public String getRouteName() {
                        return routeName;
                    }

                    public String getOrigin() {
                        return origin;
                    }

                    public String getTerminal() {
                        return terminal;
                    }

                    public boolean isFavorite() {
                        return favorite;
                    }
                }

                public static class NextBusesBean {

                    /**
                     * The buses still to come to this platform, nearest first; empty when none
                     * runs, and then noBusDesc says why (e.g. the first bus time).
                     */
                    private List<BusesBean> buses;
                    private String noBusDesc;

                    public List<BusesBean> getBuses() {
                        return buses;
                    }

                    public String getNoBusDesc() {
                        return noBusDesc;
                    }

                    public static class BusesBean {

                        /**
                         * Stops still to go, metres still to go and seconds to arrival.
                         */
                        private int targetStopCount;
                        private int targetDistance;
                        private int targetSeconds;
                        private boolean isArrive;

                        public int getTargetStopCount() {
                            return targetStopCount;
                        }

                        public int getTargetDistance() {
                            return targetDistance;
                        }

                        public int getTargetSeconds() {
                            return targetSeconds;
                        }

                        public boolean isArrive() {
                            return isArrive;
                        }
                    }
                }
            }
        }
    }
}
