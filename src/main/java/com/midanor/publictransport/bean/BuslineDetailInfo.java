/*
 * Holds a paged bus-line detail result as a tree of plain beans. A top-level object with status,
 * message, total and page count wraps a list of ItemsBean. Each ItemsBean names a route and holds
 * RoutesBean entries, and each RoutesBean joins one RouteBean, one NextBusesBean and a list of
 * StopsBean, whose entries carry RouteStopBean, BusesBean and TrackBean data. Every getter and
 * setter only reads or replaces a field, with no checks and no copying, so lists passed in or out
 * stay shared with the caller. From RoutesBean down each type is Parcelable and can be flattened
 * into an Android Parcel and rebuilt, but the two outer types are not. Each Parcelable writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in exactly the same order
 * and with matching types, and nested beans go through their own writeToParcel and CREATOR.
 */
package com.midanor.publictransport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level of the result; unlike RoutesBean and the types below it, it does not implement
 * Parcelable, so it cannot itself be written into a Parcel and only its RoutesBean descendants
 * can.
 */
public class BuslineDetailInfo {

    /**
     * No code here interprets result, total or pageCount; each is stored exactly as set and stays
     * 0 until a setter runs.
     */
    private int result;//状态码
    private String message;//错误提示
    private int total;//总数
    private int pageCount;//页数
    /**
     * Null until setItems is called; getItems returns this same list object, so changes a caller
     * makes to it are seen by this object too.
     */
    private List<ItemsBean> items;//线路列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Pairs one routeName with its RoutesBean list; like the outer class it has no Parcel support,
     * so code that parcels this data has to reach down to the entries of routes.
     */
    public static class ItemsBean {

        /**
         * Stored apart from RouteBean.routeName inside each route; nothing in this file keeps the
         * two values in step.
         */
        private String routeName;//路线名称
        private List<RoutesBean> routes;//线路列表

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public List<RoutesBean> getRoutes() {
            return routes;
        }

        public void setRoutes(List<RoutesBean> routes) {
            this.routes = routes;
        }

        /**
         * Parcelable node for one route. writeToParcel emits route, nextBuses and stops in that
         * order, and the Parcel constructor reads them back in that same order, so a change to one
         * of those methods needs the same change in the other.
         */
        public static class RoutesBean implements Parcelable {

            private RouteBean route;//线路信息
            private NextBusesBean nextBuses;//接车信息
            private List<StopsBean> stops;//站点信息

            public RouteBean getRoute() {
                return route;
            }

            public void setRoute(RouteBean route) {
                this.route = route;
            }

            public NextBusesBean getNextBuses() {
                return nextBuses;
            }

            public void setNextBuses(NextBusesBean nextBuses) {
                this.nextBuses = nextBuses;
            }

            public List<StopsBean> getStops() {
                return stops;
            }

            public void setStops(List<StopsBean> stops) {
                this.stops = stops;
            }

            /**
             * Leaves route, nextBuses and stops null, so getRoute, getNextBuses and getStops
             * return null until the matching setter runs, and callers must allow for that.
             */
            public RoutesBean() {
            }

            /**
             * Returns 0 because no field holds a file descriptor; every describeContents in this
             * file returns 0 for the same reason.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable stores the concrete class name before the object's own fields so
                // readParcelable can find the class again; a null route is stored as a null marker
                // and is read back as null.
                dest.writeParcelable(this.route, flags);
                dest.writeParcelable(this.nextBuses, flags);
                // writeTypedList stores the list size and then each StopsBean through its own
                // writeToParcel, with no class names; a null list is stored as length -1 and an
                // empty list as 0.
                dest.writeTypedList(this.stops);
            }

            /**
             * Rebuilds a RoutesBean read for read against writeToParcel. It is protected, so
             * outside code gets instances from a Parcel through CREATOR.
             */
            protected RoutesBean(Parcel in) {
                // The class loader tells readParcelable where to load the class whose name
                // writeParcelable stored; each nested read in this file passes the loader of the
                // type it expects.
                this.route = in.readParcelable(RouteBean.class.getClassLoader());
                this.nextBuses = in.readParcelable(NextBusesBean.class.getClassLoader());
                // Needs StopsBean.CREATOR because writeTypedList stored no class names; it returns
                // a new ArrayList, or null if a null list had been written.
                this.stops = in.createTypedArrayList(StopsBean.CREATOR);
            }

            /**
             * The Parcelable contract needs a public static final field named CREATOR; without it,
             * reading a RoutesBean back from a Parcel fails.
             */
            public static final Creator<RoutesBean> CREATOR = new Creator<RoutesBean>() {
                @Override
                public RoutesBean createFromParcel(Parcel source) {
                    return new RoutesBean(source);
                }

                @Override
                public RoutesBean[] newArray(int size) {
                    return new RoutesBean[size];
                }
            };

            /**
             * Static data for one route, held in flat strings, ints, doubles and booleans, so its
             * Parcel form is a fixed sequence of 22 values with no nested objects.
             */
            public static class RouteBean implements Parcelable {

                private String routeId;//线路id
                private String oppositeId;//反方向线路id
                private String routeName;//线路名称
                private String amapId;//高德id
                private String amapName;//高德名称
                private int cityCode;//城市id
                private String cityName;//城市名称
                private int type;//类型
                private int direction;//方向
                private String origin;//起始点
                private String terminal;//终点
                /**
                 * airPrice is a double and carfare further down is a String; they are separate
                 * fields, parcelled as values 12 and 21, and nothing here derives one from the
                 * other.
                 */
                private double airPrice;//票价
                private double distance;//距离
                private String firstBus;//首发车
                private String lastBus;//末班车
                private String schedule;//发车时间
                private int stationCnt;//站点数量
                private boolean favorite;//是否收藏
                private boolean hasGps;//是否有gps
                /**
                 * No description is given for regular; it travels as value 20, a byte, right after
                 * hasGps.
                 */
                private boolean regular;
                private String carfare;//票价
                /**
                 * favoriteId is kept apart from favorite; no code here changes one when the other
                 * is set, so the pair only agrees if callers set both.
                 */
                private int favoriteId;//收藏id

                public String getCarfare() {
                    return carfare;
                }

                public void setCarfare(String carfare) {
                    this.carfare = carfare;
                }

                public boolean isRegular() {
                    return regular;
                }

                public void setRegular(boolean regular) {
                    this.regular = regular;
                }

                public boolean isHasGps() {
                    return hasGps;
                }

                public void setHasGps(boolean hasGps) {
                    this.hasGps = hasGps;
                }

                public String getRouteId() {
                    return routeId;
                }

                public void setRouteId(String routeId) {
                    this.routeId = routeId;
                }

                public String getOppositeId() {
                    return oppositeId;
                }

                public void setOppositeId(String oppositeId) {
                    this.oppositeId = oppositeId;
                }

                public String getRouteName() {
                    return routeName;
                }

                public void setRouteName(String routeName) {
                    this.routeName = routeName;
                }

                public String getAmapId() {
                    return amapId;
                }

                public void setAmapId(String amapId) {
                    this.amapId = amapId;
                }

                public String getAmapName() {
                    return amapName;
                }

                public void setAmapName(String amapName) {
                    this.amapName = amapName;
                }

                public int getCityCode() {
                    return cityCode;
                }

                public void setCityCode(int cityCode) {
                    this.cityCode = cityCode;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getDirection() {
                    return direction;
                }

                public void setDirection(int direction) {
                    this.direction = direction;
                }

                public String getOrigin() {
                    return origin;
                }

                public void setOrigin(String origin) {
                    this.origin = origin;
                }

                public String getTerminal() {
                    return terminal;
                }

                public void setTerminal(String terminal) {
                    this.terminal = terminal;
                }

                public double getAirPrice() {
                    return airPrice;
                }

                public void setAirPrice(double airPrice) {
                    this.airPrice = airPrice;
                }

                public double getDistance() {
                    return distance;
                }

                public void setDistance(double distance) {
                    this.distance = distance;
                }

                public String getFirstBus() {
                    return firstBus;
                }

                public void setFirstBus(String firstBus) {
                    this.firstBus = firstBus;
                }

                public String getLastBus() {
                    return lastBus;
                }

                public void setLastBus(String lastBus) {
                    this.lastBus = lastBus;
                }

                public String getSchedule() {
                    return schedule;
                }

                public void setSchedule(String schedule) {
                    this.schedule = schedule;
                }

                public int getStationCnt() {
                    return stationCnt;
                }

                public void setStationCnt(int stationCnt) {
                    this.stationCnt = stationCnt;
                }

                public boolean isFavorite() {
                    return favorite;
                }

                public void setFavorite(boolean favorite) {
                    this.favorite = favorite;
                }

                public int getFavoriteId() {
                    return favoriteId;
                }

                public void setFavoriteId(int favoriteId) {
                    this.favoriteId = favoriteId;
                }

                /**
                 * Leaves strings null, numbers 0 and booleans false; these defaults are what gets
                 * parcelled for any field no setter has touched.
                 */
                public RouteBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the 22 fields in declaration order. A Parcel keeps raw values with no
                 * field names, so the constructor below must read the same order with the matching
                 * read method. For example, swapping only the writes of routeId and oppositeId
                 * would put each id in the other field after a round trip.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.routeId);
                    dest.writeString(this.oppositeId);
                    dest.writeString(this.routeName);
                    dest.writeString(this.amapId);
                    dest.writeString(this.amapName);
                    // An int sits between strings here; if the reader met it out of place,
                    // readString would take the int's bytes and every later field would be read
                    // from the wrong offset.
                    dest.writeInt(this.cityCode);
                    dest.writeString(this.cityName);
                    dest.writeInt(this.type);
                    dest.writeInt(this.direction);
                    dest.writeString(this.origin);
                    dest.writeString(this.terminal);
                    // writeDouble stores 8 bytes, so airPrice and distance keep full precision
                    // through a round trip.
                    dest.writeDouble(this.airPrice);
                    dest.writeDouble(this.distance);
                    dest.writeString(this.firstBus);
                    dest.writeString(this.lastBus);
                    dest.writeString(this.schedule);
                    dest.writeInt(this.stationCnt);
                    // Each flag is stored as one byte, 1 for true and 0 for false. For example,
                    // favorite true writes 1, and the constructor's 1 != 0 turns it back into
                    // true.
                    dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.hasGps ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.regular ? (byte) 1 : (byte) 0);
                    dest.writeString(this.carfare);
                    dest.writeInt(this.favoriteId);
                }

                /**
                 * Mirror of writeToParcel: one read per write, in the same order and of the same
                 * type. A new field needs a write and a read at the same position in both methods.
                 */
                protected RouteBean(Parcel in) {
                    this.routeId = in.readString();
                    this.oppositeId = in.readString();
                    this.routeName = in.readString();
                    this.amapId = in.readString();
                    this.amapName = in.readString();
                    this.cityCode = in.readInt();
                    this.cityName = in.readString();
                    this.type = in.readInt();
                    this.direction = in.readInt();
                    this.origin = in.readString();
                    this.terminal = in.readString();
                    this.airPrice = in.readDouble();
                    this.distance = in.readDouble();
                    this.firstBus = in.readString();
                    this.lastBus = in.readString();
                    this.schedule = in.readString();
                    this.stationCnt = in.readInt();
                    // Tests != 0 rather than == 1, so any nonzero byte counts as true.
                    this.favorite = in.readByte() != 0;
                    this.hasGps = in.readByte() != 0;
                    this.regular = in.readByte() != 0;
                    this.carfare = in.readString();
                    this.favoriteId = in.readInt();
                }

                /**
                 * Found by readParcelable in the RoutesBean constructor through the class name
                 * that writeParcelable stored; it only forwards to the protected Parcel
                 * constructor.
                 */
                public static final Creator<RouteBean> CREATOR = new Creator<RouteBean>() {
                    @Override
                    public RouteBean createFromParcel(Parcel source) {
                        return new RouteBean(source);
                    }

                    @Override
                    public RouteBean[] newArray(int size) {
                        return new RouteBean[size];
                    }
                };
            }

            /**
             * Next-bus data for one stop of the route, holding a typed list of BusesBean. Its 11
             * fields go into the Parcel in declaration order, with buses written fifth as a typed
             * list.
             */
            public static class NextBusesBean implements Parcelable {

                private String routeId;//线路id
                private int seqNo;//序号
                private String stopId;//站点id
                /**
                 * staId has no description and is a field apart from stopId; stopId is parcelled
                 * third and staId fourth.
                 */
                private String staId;
                private List<BusesBean> buses;//车辆列表
                /**
                 * A long here, while RouteBean keeps amapId as a String; it is parcelled with
                 * writeLong and readLong, so changing its type means changing both calls.
                 */
                private long amapRouteId;//高德id
                private String stopName;//站点名称
                private boolean alert;//提醒
                private int alertId;//提醒id
                private String noBusDesc;//无车描述
                /**
                 * No description is given for preCount; it is the last value written and the last
                 * one read.
                 */
                private int preCount;

                public int getPreCount() {
                    return preCount;
                }

                public void setPreCount(int preCount) {
                    this.preCount = preCount;
                }

                public String getNoBusDesc() {
                    return noBusDesc;
                }

                public void setNoBusDesc(String noBusDesc) {
                    this.noBusDesc = noBusDesc;
                }

                public boolean isAlert() {
                    return alert;
                }

                public void setAlert(boolean alert) {
                    this.alert = alert;
                }

                public int getAlertId() {
                    return alertId;
                }

                public void setAlertId(int alertId) {
                    this.alertId = alertId;
                }

                public String getRouteId() {
                    return routeId;
                }

                public void setRouteId(String routeId) {
                    this.routeId = routeId;
                }

                public long getAmapRouteId() {
                    return amapRouteId;
                }

                public void setAmapRouteId(long amapRouteId) {
                    this.amapRouteId = amapRouteId;
                }

                public String getStopName() {
                    return stopName;
                }

                public void setStopName(String stopName) {
                    this.stopName = stopName;
                }

                public int getSeqNo() {
                    return seqNo;
                }

                public void setSeqNo(int seqNo) {
                    this.seqNo = seqNo;
                }

                public String getStopId() {
                    return stopId;
                }

                public void setStopId(String stopId) {
                    this.stopId = stopId;
                }

                public String getStaId() {
                    return staId;
                }

                public void setStaId(String staId) {
                    this.staId = staId;
                }

                public List<BusesBean> getBuses() {
                    return buses;
                }

                public void setBuses(List<BusesBean> buses) {
                    this.buses = buses;
                }

                /**
                 * Leaves buses null, so getBuses returns null until setBuses runs, and loops over
                 * it must check first.
                 */
                public NextBusesBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.routeId);
                    dest.writeInt(this.seqNo);
                    dest.writeString(this.stopId);
                    dest.writeString(this.staId);
                    // Buses go inline, count first and then each through BusesBean.writeToParcel;
                    // a null list comes back null, while an empty one comes back as an empty
                    // ArrayList.
                    dest.writeTypedList(this.buses);
                    dest.writeLong(this.amapRouteId);
                    dest.writeString(this.stopName);
                    dest.writeByte(this.alert ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.alertId);
                    dest.writeString(this.noBusDesc);
                    dest.writeInt(this.preCount);
                }

                protected NextBusesBean(Parcel in) {
                    this.routeId = in.readString();
                    this.seqNo = in.readInt();
                    this.stopId = in.readString();
                    this.staId = in.readString();
                    // Must use BusesBean.CREATOR, the element type that writeTypedList wrote; any
                    // other creator would misread the element bytes.
                    this.buses = in.createTypedArrayList(BusesBean.CREATOR);
                    this.amapRouteId = in.readLong();
                    this.stopName = in.readString();
                    // Same byte encoding as the other flags: nonzero reads as true.
                    this.alert = in.readByte() != 0;
                    this.alertId = in.readInt();
                    this.noBusDesc = in.readString();
                    this.preCount = in.readInt();
                }

                /**
                 * Reached by readParcelable in the RoutesBean constructor through the stored class
                 * name; it forwards to the protected constructor.
                 */
                public static final Creator<NextBusesBean> CREATOR = new Creator<NextBusesBean>() {
                    @Override
                    public NextBusesBean createFromParcel(Parcel source) {
                        return new NextBusesBean(source);
                    }

                    @Override
                    public NextBusesBean[] newArray(int size) {
                        return new NextBusesBean[size];
                    }
                };
            }

            /**
             * One vehicle's position and progress toward a stop, with no nested objects. It is the
             * element type of both NextBusesBean.buses and StopsBean.buses, so any change to its
             * Parcel layout affects both lists.
             */
            public static class BusesBean implements Parcelable {

                private String busId;//车辆id
                private String busNo;//车辆线路
                private String busPlate;//车牌号
                /**
                 * lng is written before lat and read back in that order; changing the order on one
                 * side only would swap the coordinates after a round trip.
                 */
                private double lng;//车辆坐标
                private double lat;//车辆坐标
                private int passedSeqNo;//经过地点
                private int nextSeqNo;//下一站点
                private String nextStation;//下一站点名称
                /**
                 * targetDistance, nextDistance, targetStopCount and targetSeconds are plain ints
                 * stored as set; nothing here computes them from each other or from lng and lat.
                 */
                private int targetDistance;//到本站点距离
                private int nextDistance;//距离下一站点距离
                private int targetStopCount;//下一站点到本站点站点数量
                private int targetSeconds;//到本站点所需秒数
                /**
                 * The field keeps the is prefix, while its accessors are isArrive() and
                 * setArrive(); the Parcel code uses the field directly.
                 */
                private boolean isArrive;//车已到站
                private boolean lastBus;//是否末班车
                /**
                 * No description is given for angle; it is the last value parcelled, as a double.
                 */
                private double angle;

                public double getAngle() {
                    return angle;
                }

                public void setAngle(double angle) {
                    this.angle = angle;
                }

                public int getTargetSeconds() {
                    return targetSeconds;
                }

                public void setTargetSeconds(int targetSeconds) {
                    this.targetSeconds = targetSeconds;
                }

                public boolean isLastBus() {
                    return lastBus;
                }

                public void setLastBus(boolean lastBus) {
                    this.lastBus = lastBus;
                }

                public boolean isArrive() {
                    return isArrive;
                }

                /**
                 * Assigns without this because the parameter name arrive differs from the field
                 * name isArrive.
                 */
                public void setArrive(boolean arrive) {
                    isArrive = arrive;
                }

                public String getBusId() {
                    return busId;
                }

                public void setBusId(String busId) {
                    this.busId = busId;
                }

                public int getNextDistance() {
                    return nextDistance;
                }

                public void setNextDistance(int nextDistance) {
                    this.nextDistance = nextDistance;
                }

                public String getBusNo() {
                    return busNo;
                }

                public void setBusNo(String busNo) {
                    this.busNo = busNo;
                }

                public String getBusPlate() {
                    return busPlate;
                }

                public void setBusPlate(String busPlate) {
                    this.busPlate = busPlate;
                }

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public int getPassedSeqNo() {
                    return passedSeqNo;
                }

                public void setPassedSeqNo(int passedSeqNo) {
                    this.passedSeqNo = passedSeqNo;
                }

                public int getNextSeqNo() {
                    return nextSeqNo;
                }

                public void setNextSeqNo(int nextSeqNo) {
                    this.nextSeqNo = nextSeqNo;
                }

                public String getNextStation() {
                    return nextStation;
                }

                public void setNextStation(String nextStation) {
                    this.nextStation = nextStation;
                }

                public int getTargetDistance() {
                    return targetDistance;
                }

                public void setTargetDistance(int targetDistance) {
                    this.targetDistance = targetDistance;
                }

                public int getTargetStopCount() {
                    return targetStopCount;
                }

                public void setTargetStopCount(int targetStopCount) {
                    this.targetStopCount = targetStopCount;
                }

                /**
                 * Leaves every field at its Java default; strings such as busId stay null until
                 * set.
                 */
                public BusesBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes 15 values in declaration order with no class name. In this file a
                 * BusesBean is written only through writeTypedList, and the matching
                 * createTypedArrayList supplies BusesBean.CREATOR.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.busId);
                    dest.writeString(this.busNo);
                    dest.writeString(this.busPlate);
                    dest.writeDouble(this.lng);
                    dest.writeDouble(this.lat);
                    dest.writeInt(this.passedSeqNo);
                    dest.writeInt(this.nextSeqNo);
                    dest.writeString(this.nextStation);
                    dest.writeInt(this.targetDistance);
                    dest.writeInt(this.nextDistance);
                    dest.writeInt(this.targetStopCount);
                    dest.writeInt(this.targetSeconds);
                    // isArrive and lastBus each take one byte, 1 for true and 0 for false.
                    dest.writeByte(this.isArrive ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.lastBus ? (byte) 1 : (byte) 0);
                    dest.writeDouble(this.angle);
                }

                /**
                 * Reads the 15 values in the order writeToParcel wrote them; lng comes before lat
                 * here too.
                 */
                protected BusesBean(Parcel in) {
                    this.busId = in.readString();
                    this.busNo = in.readString();
                    this.busPlate = in.readString();
                    this.lng = in.readDouble();
                    this.lat = in.readDouble();
                    this.passedSeqNo = in.readInt();
                    this.nextSeqNo = in.readInt();
                    this.nextStation = in.readString();
                    this.targetDistance = in.readInt();
                    this.nextDistance = in.readInt();
                    this.targetStopCount = in.readInt();
                    this.targetSeconds = in.readInt();
                    this.isArrive = in.readByte() != 0;
                    this.lastBus = in.readByte() != 0;
                    this.angle = in.readDouble();
                }

                /**
                 * Passed directly to createTypedArrayList by both NextBusesBean and StopsBean when
                 * their bus lists are rebuilt.
                 */
                public static final Creator<BusesBean> CREATOR = new Creator<BusesBean>() {
                    @Override
                    public BusesBean createFromParcel(Parcel source) {
                        return new BusesBean(source);
                    }

                    @Override
                    public BusesBean[] newArray(int size) {
                        return new BusesBean[size];
                    }
                };
            }

            /**
             * One stop of the route, joining its RouteStopBean, distance, buses, myBuses, activity
             * strings and track points. Its Parcel form uses 7 writes: a nested Parcelable, an
             * int, a typed list, a generic list, two strings and another typed list.
             */
            public static class StopsBean implements Parcelable {

                private RouteStopBean routeStop;//站点信息
                private int distance;//距离
                private List<BusesBean> buses;//车辆信息
                /**
                 * A plain List of Integer, parcelled with writeList, which tags each element with
                 * its type, unlike the typed lists next to it.
                 */
                private List<Integer> myBuses;//公交id
                private String activityImage;//活动图标地址
                private String activityH5;//活动地址
                /**
                 * Track points are kept in list order, and the typed-list round trip keeps that
                 * order.
                 */
                private List<TrackBean> track;//轨迹点

                public List<TrackBean> getTrack() {
                    return track;
                }

                public void setTrack(List<TrackBean> track) {
                    this.track = track;
                }

                public String getActivityImage() {
                    return activityImage;
                }

                public void setActivityImage(String activityImage) {
                    this.activityImage = activityImage;
                }

                public String getActivityH5() {
                    return activityH5;
                }

                public void setActivityH5(String activityH5) {
                    this.activityH5 = activityH5;
                }

                public RouteStopBean getRouteStop() {
                    return routeStop;
                }

                public void setRouteStop(RouteStopBean routeStop) {
                    this.routeStop = routeStop;
                }

                public int getDistance() {
                    return distance;
                }

                public void setDistance(int distance) {
                    this.distance = distance;
                }

                public List<BusesBean> getBuses() {
                    return buses;
                }

                public void setBuses(List<BusesBean> buses) {
                    this.buses = buses;
                }

                public List<Integer> getMyBuses() {
                    return myBuses;
                }

                public void setMyBuses(List<Integer> myBuses) {
                    this.myBuses = myBuses;
                }

                /**
                 * Leaves all references null; getTrack, getBuses and getMyBuses return null until
                 * their setters run.
                 */
                public StopsBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // routeStop is written first, with its class name; a null routeStop is read
                    // back as null.
                    dest.writeParcelable(this.routeStop, flags);
                    dest.writeInt(this.distance);
                    dest.writeTypedList(this.buses);
                    // Each Integer goes through the generic value writer with a type tag, so the
                    // reader needs only a class loader, not a CREATOR.
                    dest.writeList(this.myBuses);
                    dest.writeString(this.activityImage);
                    dest.writeString(this.activityH5);
                    dest.writeTypedList(this.track);
                }

                protected StopsBean(Parcel in) {
                    this.routeStop = in.readParcelable(RouteStopBean.class.getClassLoader());
                    this.distance = in.readInt();
                    this.buses = in.createTypedArrayList(BusesBean.CREATOR);
                    // readList adds into a list it is given, so the list is created first. As a
                    // result myBuses is not null after unparceling, while buses and track come
                    // back null when null lists were written.
                    this.myBuses = new ArrayList<Integer>();
                    // Integer is a platform class, so no app class has to be loaded for these
                    // values.
                    in.readList(this.myBuses, Integer.class.getClassLoader());
                    this.activityImage = in.readString();
                    this.activityH5 = in.readString();
                    // Reads the track list last, matching the last writeTypedList call, with
                    // TrackBean.CREATOR for the elements.
                    this.track = in.createTypedArrayList(TrackBean.CREATOR);
                }

                public static final Creator<StopsBean> CREATOR = new Creator<StopsBean>() {
                    @Override
                    public StopsBean createFromParcel(Parcel source) {
                        return new StopsBean(source);
                    }

                    @Override
                    public StopsBean[] newArray(int size) {
                        return new StopsBean[size];
                    }
                };

                /**
                 * Data for one stop as it sits on one route, plus flags and a nested
                 * NextBusByRouteStopIdInfo.ItemBean; 18 values are parcelled, and that nested
                 * object is the last one.
                 */
                public static class RouteStopBean implements Parcelable {

                    /**
                     * staId and stopId share a description but are separate fields, parcelled
                     * first and sixth; neither is derived from the other here.
                     */
                    private String staId;//站点id
                    private String routeId;//路线id
                    /**
                     * No description is given for seqNo, type or direction; they are written as
                     * three ints in a row, right after routeId.
                     */
                    private int seqNo;
                    private int type;
                    private int direction;
                    private String stopId;//站点id
                    private String stopName;//站点名称
                    private String amapId;//高德id
                    private String amapName;//高德名称
                    private int cityCode;//城市id
                    private String cityName;//城市名称
                    private double lng;//站点经度
                    private double lat;//站点纬度
                    private boolean favorite;//是否收藏
                    private boolean metroTrans;
                    private boolean alert;//是否提醒
                    private int favoriteId;//收藏id
                    /**
                     * writeParcelable accepts only a Parcelable, so the nested ItemBean type must
                     * implement that interface for this class to compile; it is parcelled with its
                     * class name as the final value.
                     */
                    private NextBusByRouteStopIdInfo.ItemBean itemBean;//滚动站牌信息

                    public NextBusByRouteStopIdInfo.ItemBean getItemBean() {
                        return itemBean;
                    }

                    public void setItemBean(NextBusByRouteStopIdInfo.ItemBean itemBean) {
                        this.itemBean = itemBean;
                    }

                    public boolean isAlert() {
                        return alert;
                    }

                    public void setAlert(boolean alert) {
                        this.alert = alert;
                    }

                    public String getStaId() {
                        return staId;
                    }

                    public void setStaId(String staId) {
                        this.staId = staId;
                    }

                    public String getRouteId() {
                        return routeId;
                    }

                    public void setRouteId(String routeId) {
                        this.routeId = routeId;
                    }

                    public int getSeqNo() {
                        return seqNo;
                    }

                    public void setSeqNo(int seqNo) {
                        this.seqNo = seqNo;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public int getDirection() {
                        return direction;
                    }

                    public void setDirection(int direction) {
                        this.direction = direction;
                    }

                    public String getStopId() {
                        return stopId;
                    }

                    public void setStopId(String stopId) {
                        this.stopId = stopId;
                    }

                    public String getStopName() {
                        return stopName;
                    }

                    public void setStopName(String stopName) {
                        this.stopName = stopName;
                    }

                    public String getAmapId() {
                        return amapId;
                    }

                    public void setAmapId(String amapId) {
                        this.amapId = amapId;
                    }

                    public String getAmapName() {
                        return amapName;
                    }

                    public void setAmapName(String amapName) {
                        this.amapName = amapName;
                    }

                    public int getCityCode() {
                        return cityCode;
                    }

                    public void setCityCode(int cityCode) {
                        this.cityCode = cityCode;
                    }

                    public String getCityName() {
                        return cityName;
                    }

                    public void setCityName(String cityName) {
                        this.cityName = cityName;
                    }

                    public double getLng() {
                        return lng;
                    }

                    public void setLng(double lng) {
                        this.lng = lng;
                    }

                    public double getLat() {
                        return lat;
                    }

                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    public boolean isFavorite() {
                        return favorite;
                    }

                    public void setFavorite(boolean favorite) {
                        this.favorite = favorite;
                    }

                    public boolean isMetroTrans() {
                        return metroTrans;
                    }

                    public void setMetroTrans(boolean metroTrans) {
                        this.metroTrans = metroTrans;
                    }

                    public int getFavoriteId() {
                        return favoriteId;
                    }

                    public void setFavoriteId(int favoriteId) {
                        this.favoriteId = favoriteId;
                    }

                    /**
                     * Leaves itemBean null; writeToParcel then stores a null marker and the reader
                     * gets null back.
                     */
                    public RouteStopBean() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes the 18 values in declaration order. For example, if stopName and
                     * stopId were swapped on one side only, the two strings would trade places; if
                     * an int and a string were swapped, every later read would be misaligned.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.staId);
                        dest.writeString(this.routeId);
                        dest.writeInt(this.seqNo);
                        dest.writeInt(this.type);
                        dest.writeInt(this.direction);
                        dest.writeString(this.stopId);
                        dest.writeString(this.stopName);
                        dest.writeString(this.amapId);
                        dest.writeString(this.amapName);
                        dest.writeInt(this.cityCode);
                        dest.writeString(this.cityName);
                        dest.writeDouble(this.lng);
                        dest.writeDouble(this.lat);
                        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.metroTrans ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.alert ? (byte) 1 : (byte) 0);
                        dest.writeInt(this.favoriteId);
                        // Passes flags on, so the nested ItemBean gets the same write flags as
                        // this stop.
                        dest.writeParcelable(this.itemBean, flags);
                    }

                    protected RouteStopBean(Parcel in) {
                        this.staId = in.readString();
                        this.routeId = in.readString();
                        this.seqNo = in.readInt();
                        this.type = in.readInt();
                        this.direction = in.readInt();
                        this.stopId = in.readString();
                        this.stopName = in.readString();
                        this.amapId = in.readString();
                        this.amapName = in.readString();
                        this.cityCode = in.readInt();
                        this.cityName = in.readString();
                        this.lng = in.readDouble();
                        this.lat = in.readDouble();
                        this.favorite = in.readByte() != 0;
                        this.metroTrans = in.readByte() != 0;
                        this.alert = in.readByte() != 0;
                        this.favoriteId = in.readInt();
                        // Uses ItemBean's own class loader to resolve the class name stored by
                        // writeParcelable; a null itemBean is read back as null.
                        this.itemBean = in.readParcelable(NextBusByRouteStopIdInfo.ItemBean.class.getClassLoader());
                    }

                    /**
                     * Reached by readParcelable in the StopsBean constructor through the class
                     * name stored for routeStop.
                     */
                    public static final Creator<RouteStopBean> CREATOR = new Creator<RouteStopBean>() {
                        @Override
                        public RouteStopBean createFromParcel(Parcel source) {
                            return new RouteStopBean(source);
                        }

                        @Override
                        public RouteStopBean[] newArray(int size) {
                            return new RouteStopBean[size];
                        }
                    };
                }

                /**
                 * A single lng and lat pair, stored in the Parcel as two doubles, lng first.
                 */
                public static class TrackBean implements Parcelable{

                    private double lng;//经度
                    private double lat;//纬度

                    public double getLng() {
                        return lng;
                    }

                    public void setLng(double lng) {
                        this.lng = lng;
                    }

                    public double getLat() {
                        return lat;
                    }

                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Sits before the constructors, unlike in the sibling classes; the order of
                     * members has no effect, and only the order of the two writes matters.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeDouble(this.lng);
                        dest.writeDouble(this.lat);
                    }

                    public TrackBean() {
                    }

                    /**
                     * Reads lng and then lat, the order in which writeToParcel wrote them.
                     */
                    protected TrackBean(Parcel in) {
                        this.lng = in.readDouble();
                        this.lat = in.readDouble();
                    }

                    /**
                     * Passed to createTypedArrayList by the StopsBean Parcel constructor to
                     * rebuild the track list.
                     */
                    public static final Creator<TrackBean> CREATOR = new Creator<TrackBean>() {
                        @Override
                        public TrackBean createFromParcel(Parcel source) {
                            return new TrackBean(source);
                        }

                        @Override
                        public TrackBean[] newArray(int size) {
                            return new TrackBean[size];
                        }
                    };
                }
            }
        }
    }
}
