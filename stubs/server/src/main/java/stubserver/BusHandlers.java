/*
 * Stand-in for the app's own API server, which can't be had: realtime bus paths (bus/*) and the
 * place paths that the AMap search stand-in asks (place/*: POI search, bus lines, reverse
 * geocoding, bus transit plans).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.CityData.item;
import static stubserver.CityData.list;
import static stubserver.CityData.map;

class BusHandlers {
    private final CityData data;

    BusHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.on("bus/findNearbyStopNew", this::nearby);
        s.on("bus/findMapNearbyStop", this::mapNearby);
        s.on("bus/findStopByName", this::findStop);
        s.on("bus/findRouteByName", this::findRoute);
        s.on("bus/getNextBusByStopId", r -> stations(r.get("stopId") != null ? stopsById(r.get("stopId")) : stationOf(r.get("amapStopId")), r));
        s.on("bus/getNextBusByStopName", r -> r.get("amapRouteId") != null ? nextBusByStopName(r)
                : stations(stopsByName(r.need("stopName")), r));
        s.on("bus/getNextBusByRouteStopId", this::nextBusByRouteStop);
        s.on("bus/getBusPositionByRouteId", this::routeDetail);
        s.on("bus/getTimetableByRouteId", this::timetable);
        s.on("bus/getRouteActivity", this::routeActivity);
        s.on("bus/deleteRecommedStop", r -> hide(r, "stop", r.get("stopName", "stopId", "id")));
        s.on("bus/deleteRecommedRoute", r -> hide(r, "route", routeKey(r.get("routeId", "id"))));
        s.on("bus/getCaocaoUrlInfo", r -> item(map("url", "{base}/page/caocao")));
        s.on("place/search", this::placeSearch);
        s.on("place/busline", this::busLine);
        s.on("place/regeocode", this::regeocode);
        s.on("place/transit", this::transit);
    }

    // ---------- stations ----------

    /** Platforms grouped by station name, each group sorted by distance from ll. */
    private Map<String, List<CityData.Stop>> byName(Iterable<CityData.Stop> stops) {
        Map<String, List<CityData.Stop>> m = new LinkedHashMap<>();
        for (CityData.Stop s : stops) {
            m.computeIfAbsent(s.name, k -> new ArrayList<>()).add(s);
        }
        return m;
    }

    private List<CityData.Stop> stopsById(String ids) {
        List<CityData.Stop> l = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            CityData.Stop s = data.stops.get(id.trim());
            if (s != null) {
                l.add(s);
            }
        }
        return l;
    }

    /** A map POI's station (amapStopId is a platform's id): every platform of that name. */
    private List<CityData.Stop> stationOf(String amapStopId) {
        CityData.Stop s = amapStopId == null ? null : data.stops.get(amapStopId.trim());
        return s == null ? new ArrayList<>() : stopsByName(s.name);
    }

    private List<CityData.Stop> stopsByName(String name) {
        List<CityData.Stop> l = new ArrayList<>();
        for (CityData.Stop s : data.stops.values()) {
            if (s.name.equals(name)) {
                l.add(s);
            }
        }
        return l;
    }

    private static double near(double[] ll, List<CityData.Stop> group) {
        double best = Double.MAX_VALUE;
        for (CityData.Stop s : group) {
            best = Math.min(best, ll == null ? 0 : CityData.dist(ll[0], ll[1], s.lat, s.lng));
        }
        return best;
    }

    /** One station (all its platforms) with every direction that stops there and its next buses. */
    private Map<String, Object> station(String name, List<CityData.Stop> platforms, StubServer.Req r, Set<String> hiddenRoutes) {
        double[] ll = r.latLng();
        List<Map<String, Object>> stops = new ArrayList<>();
        List<Map<String, Object>> allRoutes = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        boolean metro = false;
        for (CityData.Stop p : platforms) {
            ids.add(p.id);
            metro |= p.metroTrans;
            List<Map<String, Object>> routes = new ArrayList<>();
            for (CityData.At a : data.routesAt(p.id)) {
                if (!hiddenRoutes.contains(a.dir.route.id)) {
                    routes.add(data.routeAtStop(a.dir, a.idx, r));
                }
            }
            allRoutes.addAll(routes);
            stops.add(map("stop", data.stopBean(p, ll), "stopId", p.id, "stopName", p.name,
                    "distance", CityData.distTo(ll, p.lat, p.lng), "routeCount", routes.size(), "routes", routes));
        }
        int favId = data.favouriteId(r.user, 2, name);
        int distance = ll == null ? 0 : (int) Math.round(near(ll, platforms));
        return map("stopName", name, "distance", distance, "favorite", favId != 0, "favoriteId", favId,
                "stopIds", String.join(",", ids), "metroTrans", metro, "type", 0, "stops", stops,
                "stopDistance", distance, "stopFavorite", favId != 0, "stopRoutes", allRoutes);
    }

    private Map<String, Object> stations(List<CityData.Stop> platforms, StubServer.Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (data.servesCity(r)) {
            for (Map.Entry<String, List<CityData.Stop>> e : byName(platforms).entrySet()) {
                items.add(station(e.getKey(), e.getValue(), r, Collections.<String>emptySet()));
            }
        }
        return list(items);
    }

    /** Stations within radius (default 1000 m; at least the 3 nearest), nearest first, at most pageSize (10). */
    private Map<String, Object> nearby(StubServer.Req r) {
        if (!data.servesCity(r)) {
            return list(new ArrayList<>());
        }
        double[] ll = r.latLng();
        final double[] at = ll != null ? ll : new double[]{data.city.latitude, data.city.longitude};
        List<Map.Entry<String, List<CityData.Stop>>> groups = new ArrayList<>(byName(data.stops.values()).entrySet());
        groups.sort(Comparator.comparingDouble(e -> near(at, e.getValue())));
        Set<String> hiddenStops = data.hidden(r.owner(), "stop");
        Set<String> hiddenRoutes = data.hidden(r.owner(), "route");
        int radius = r.getInt(1000, "radius");
        int max = r.getInt(10, "pageSize");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, List<CityData.Stop>> g : groups) {
            if (items.size() >= max || (items.size() >= 3 && near(at, g.getValue()) > radius)) {
                break;
            }
            if (hiddenStops.contains(g.getKey()) || hiddenStops.contains(g.getValue().get(0).id)) {
                continue;
            }
            items.add(station(g.getKey(), g.getValue(), r, hiddenRoutes));
        }
        return list(items);
    }

    /** Platforms within radius (default 1000 m) of the map centre lat/lng. */
    private Map<String, Object> mapNearby(StubServer.Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        double[] ll = r.latLng();
        if (ll != null && data.servesCity(r)) {
            int radius = r.getInt(1000, "radius");
            for (CityData.Stop s : data.stops.values()) {
                if (CityData.dist(ll[0], ll[1], s.lat, s.lng) <= radius) {
                    items.add(data.stopBean(s, ll));
                }
            }
            items.sort(Comparator.comparingInt(m -> (Integer) m.get("distance")));
        }
        return list(items);
    }

    private static String keyword(StubServer.Req r) {
        return r.get("keyword", "keywords", "key", "name", "stopName", "routeName", "content");
    }

    /** Stations whose name contains the keyword: [{stopName, stops:[{stopId, stopName, lat, lng}]}]. */
    private Map<String, Object> findStop(StubServer.Req r) {
        String kw = keyword(r);
        List<Map<String, Object>> items = new ArrayList<>();
        if (kw != null && data.servesCity(r)) {
            double[] ll = r.latLng();
            for (Map.Entry<String, List<CityData.Stop>> g : byName(data.stops.values()).entrySet()) {
                if (g.getKey().contains(kw)) {
                    List<Map<String, Object>> stops = new ArrayList<>();
                    for (CityData.Stop s : g.getValue()) {
                        stops.add(data.stopBean(s, ll));
                    }
                    items.add(map("stopName", g.getKey(), "distance", ll == null ? 0 : (int) near(ll, g.getValue()),
                            "stops", stops));
                }
            }
            items.sort(Comparator.comparing(m -> !((String) m.get("stopName")).startsWith(kw)));
        }
        return list(items);
    }

    /** Routes whose name contains the keyword (case ignored): [{routeName, routes:[up, down]}]. */
    private Map<String, Object> findRoute(StubServer.Req r) {
        String kw = keyword(r);
        List<Map<String, Object>> items = new ArrayList<>();
        if (kw != null && data.servesCity(r)) {
            for (CityData.Route route : data.routes) {
                String bare = route.name.replace("路", "");
                if (route.name.toLowerCase().contains(kw.toLowerCase()) || bare.equalsIgnoreCase(kw.replace("路", ""))) {
                    List<Map<String, Object>> dirs = new ArrayList<>();
                    dirs.add(data.routeBean(route.up, r.user));
                    if (route.down != null) {
                        dirs.add(data.routeBean(route.down, r.user));
                    }
                    items.add(map("routeName", route.name, "routes", dirs));
                }
            }
            items.sort(Comparator.comparing(m -> !((String) m.get("routeName")).replace("路", "").equalsIgnoreCase(kw.replace("路", ""))));
        }
        return list(items);
    }

    private CityData.Dir needDir(StubServer.Req r) {
        CityData.Dir d = data.dir(r.get("routeId", "amapRouteId"));
        if (d == null) {
            throw new StubServer.ApiError(StubServer.ERR, "线路不存在");
        }
        return d;
    }

    /** NextBusByRouteStopIdInfo: the next buses at stopId (else the stop nearest the user) and every bus by stop. */
    private Map<String, Object> nextBusByRouteStop(StubServer.Req r) {
        CityData.Dir d = needDir(r);
        int idx = data.indexOf(d, r.str("", "stopId"));
        if (idx < 0) {
            idx = data.nearestIndex(d, r.latLng());
        }
        return routeAt(d, idx, r);
    }

    /** NextBusByRouteStopIdInfo of one direction (amapRouteId) at the stop named stopName. */
    private Map<String, Object> nextBusByStopName(StubServer.Req r) {
        CityData.Dir d = needDir(r);
        String name = r.need("stopName");
        for (int i = 0; i < d.stopList.size(); i++) {
            if (d.stopList.get(i).name.equals(name)) {
                return routeAt(d, i, r);
            }
        }
        throw new StubServer.ApiError(StubServer.ERR, "站点不在线路上");
    }

    private Map<String, Object> routeAt(CityData.Dir d, int idx, StubServer.Req r) {
        Map<String, Object> next = data.nextBuses(d, idx, r);
        List<CityData.Bus> running = data.buses(d);
        List<Map<String, Object>> stops = new ArrayList<>();
        for (int i = 0; i < d.stopList.size(); i++) {
            List<Map<String, Object>> here = new ArrayList<>();
            for (CityData.Bus b : running) {
                if (b.passed == i) {
                    here.add(data.busBean(b, idx));
                }
            }
            stops.add(map("stopId", d.stopList.get(i).id, "seqNo", i + 1, "buses", here));
        }
        return item(map("nextBuses", next, "stops", stops, "preCount", next.get("preCount"), "h5", null));
    }

    /** BuslineDetailInfo: each direction named in routeId ("id" or "id,oppositeId") with stops and buses. */
    private Map<String, Object> routeDetail(StubServer.Req r) {
        List<Map<String, Object>> routes = new ArrayList<>();
        String name = null;
        for (String id : r.str("", "routeId", "amapRouteId").split(",")) {
            CityData.Dir d = data.dir(id);
            if (d != null && data.servesCity(r)) {
                routes.add(data.routeDetail(d, r));
                name = d.route.name;
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if (!routes.isEmpty()) {
            items.add(map("routeName", name, "routes", routes));
        }
        return list(items);
    }

    /** TimetableInfo: every departure from the first stop today, comma-separated. */
    private Map<String, Object> timetable(StubServer.Req r) {
        CityData.Dir d = needDir(r);
        List<String> times = new ArrayList<>();
        for (int m : d.departures) {
            times.add(CityData.hhmm(m));
        }
        return item(map("routeId", d.id, "routeName", d.route.name, "timetable", String.join(",", times),
                "schedDescription", d.route.schedDescription + "；首班 " + d.firstBus + "，末班 " + d.lastBus,
                "firstBus", d.firstBus, "lastBus", d.lastBus, "interval", d.interval));
    }

    private Map<String, Object> routeActivity(StubServer.Req r) {
        CityData.Dir d = data.dir(r.get("routeId"));
        for (com.google.gson.JsonElement e : data.array("routeActivities")) {
            if (d != null && e.getAsJsonObject().get("routeId").getAsString().equals(d.route.id)) {
                return item(e);
            }
        }
        return item(null);
    }

    private String routeKey(String id) {
        CityData.Dir d = data.dir(id);
        return d == null ? id : d.route.id;
    }

    /** Hides a station (name or platform id) or a route from this user's nearby list. */
    private Map<String, Object> hide(StubServer.Req r, String kind, String what) {
        if (what == null) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "缺少参数 " + kind + "Id");
        }
        CityData.Stop s = data.stops.get(what);
        data.hidden(r.owner(), kind).add(kind.equals("stop") && s != null ? s.name : what);
        return null;
    }

    // ---------- place/* (asked by the AMap search stand-in) ----------

    /** POIs (and stations) matching keyword (name, type or address), nearest first when lat/lng is given. */
    private Map<String, Object> placeSearch(StubServer.Req r) {
        String kw = r.get("keyword", "keywords", "key");
        double[] ll = r.latLng();
        int radius = r.getInt(kw == null ? 3000 : Integer.MAX_VALUE, "radius");
        List<Map<String, Object>> all = new ArrayList<>();
        if (data.servesCity(r)) {
            for (CityData.Place p : data.places) {
                if (kw == null || p.name.contains(kw) || p.type.contains(kw) || p.address.contains(kw)) {
                    all.add(map("id", p.id, "name", p.name, "type", p.type, "address", p.address, "tel", p.tel,
                            "lat", p.lat, "lng", p.lng, "distance", CityData.distTo(ll, p.lat, p.lng),
                            "cityName", data.city.name, "cityCode", data.city.code));
                }
            }
            for (Map.Entry<String, List<CityData.Stop>> g : byName(data.stops.values()).entrySet()) {
                CityData.Stop s = g.getValue().get(0);
                if (kw != null && (s.name.contains(kw) || "公交站".contains(kw))) {
                    all.add(map("id", s.id, "name", s.name + "(公交站)", "type", "公交车站",
                            "address", data.stopBean(s, null).get("routeNames"), "tel", "",
                            "lat", s.lat, "lng", s.lng, "distance", CityData.distTo(ll, s.lat, s.lng),
                            "cityName", data.city.name, "cityCode", data.city.code));
                }
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (ll == null || (Integer) m.get("distance") <= radius) {
                found.add(m);
            }
        }
        if (ll != null) {
            found.sort(Comparator.comparingInt(m -> (Integer) m.get("distance")));
        }
        return CityData.page(found, r.getInt(1, "page", "pageNum"), r.getInt(20, "pageSize"));
    }

    /** Bus lines by id (direction or route) or by name keyword, with stops and polyline. */
    private Map<String, Object> busLine(StubServer.Req r) {
        String id = r.get("id", "routeId");
        String kw = r.get("keyword", "keywords", "name");
        List<Map<String, Object>> items = new ArrayList<>();
        for (CityData.Dir d : data.dirs.values()) {
            boolean hit = id != null ? d.id.equals(id) || (d.route.id.equals(id) && d.direction == 0)
                    : kw != null && (d.route.name.contains(kw) || d.route.name.replace("路", "").equalsIgnoreCase(kw));
            if (!hit || !data.servesCity(r)) {
                continue;
            }
            List<Map<String, Object>> stops = new ArrayList<>();
            List<Map<String, Object>> line = new ArrayList<>();
            for (int i = 0; i < d.stopList.size(); i++) {
                CityData.Stop s = d.stopList.get(i);
                stops.add(map("id", s.id, "name", s.name, "lat", s.lat, "lng", s.lng, "seqNo", i + 1));
                line.add(map("lat", s.lat, "lng", s.lng));
            }
            items.add(map("id", d.id, "routeId", d.route.id, "oppositeId", d.opposite != null ? d.opposite.id : "",
                    "name", d.route.name + "(" + d.origin() + "-" + d.terminal() + ")", "routeName", d.route.name,
                    "origin", d.origin(), "terminal", d.terminal(), "firstBus", d.firstBus, "lastBus", d.lastBus,
                    "interval", d.interval, "distance", Math.round(d.cum[d.cum.length - 1]), "price", d.route.airPrice,
                    "cityCode", data.city.code, "stops", stops, "polyline", line));
        }
        return list(items);
    }

    /** The city, nearest place and nearest station of a point. */
    private Map<String, Object> regeocode(StubServer.Req r) {
        double[] ll = r.latLng();
        if (ll == null) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "缺少参数 lat/lng");
        }
        CityData.Place place = null;
        for (CityData.Place p : data.places) {
            if (place == null || CityData.dist(ll[0], ll[1], p.lat, p.lng) < CityData.dist(ll[0], ll[1], place.lat, place.lng)) {
                place = p;
            }
        }
        CityData.Stop stop = null;
        for (CityData.Stop s : data.stops.values()) {
            if (stop == null || CityData.dist(ll[0], ll[1], s.lat, s.lng) < CityData.dist(ll[0], ll[1], stop.lat, stop.lng)) {
                stop = s;
            }
        }
        boolean inCity = CityData.dist(ll[0], ll[1], data.city.latitude, data.city.longitude) < 30000;
        return item(map("cityName", inCity ? data.city.name : "", "cityCode", inCity ? data.city.code : "",
                "formattedAddress", inCity && place != null ? data.city.name + place.address + "附近" : "",
                "nearestPlace", inCity && place != null ? place.name : null,
                "nearestStop", inCity && stop != null ? data.stopBean(stop, ll) : null));
    }

    // ---------- transit plans ----------

    private static final double WALK = 1.2;
    private static final int MAX_WALK = 1000;

    /** Platforms within walking distance of a point (at least the 3 nearest within 3 km), with their distance. */
    private List<Object[]> walkable(double lat, double lng) {
        List<Object[]> l = new ArrayList<>();
        for (CityData.Stop s : data.stops.values()) {
            l.add(new Object[]{s, CityData.dist(lat, lng, s.lat, s.lng)});
        }
        l.sort(Comparator.comparingDouble(o -> (Double) o[1]));
        List<Object[]> out = new ArrayList<>();
        for (Object[] o : l) {
            if ((out.size() < 3 && (Double) o[1] <= 3 * MAX_WALK) || (Double) o[1] <= MAX_WALK) {
                out.add(o);
            }
        }
        return out;
    }

    private Map<String, Object> walk(double lat1, double lng1, double lat2, double lng2) {
        int d = (int) Math.round(CityData.dist(lat1, lng1, lat2, lng2));
        return map("type", "walk", "distance", d, "duration", (int) (d / WALK),
                "from", map("lat", lat1, "lng", lng1), "to", map("lat", lat2, "lng", lng2));
    }

    private Map<String, Object> ride(CityData.Dir d, int on, int off) {
        List<String> names = new ArrayList<>();
        List<Map<String, Object>> line = new ArrayList<>();
        for (int i = on; i <= off; i++) {
            names.add(d.stopList.get(i).name);
            line.add(map("lat", d.stopList.get(i).lat, "lng", d.stopList.get(i).lng));
        }
        CityData.Stop a = d.stopList.get(on);
        CityData.Stop b = d.stopList.get(off);
        return map("type", "bus", "routeId", d.id, "routeName", d.route.name, "terminal", d.terminal(),
                "onStop", map("stopId", a.id, "name", a.name, "lat", a.lat, "lng", a.lng),
                "offStop", map("stopId", b.id, "name", b.name, "lat", b.lat, "lng", b.lng),
                "stopCount", off - on, "stops", names, "polyline", line,
                "distance", (int) Math.round(d.cum[off] - d.cum[on]),
                "duration", (int) Math.round(d.arrive[off] - d.arrive[on]),
                "wait", d.interval * 30, "price", d.route.airPrice,
                "firstBus", d.firstBus, "lastBus", d.lastBus);
    }

    /** Plans from fromLat/fromLng to toLat/toLng: walking, one direct ride, or two rides with one change. */
    private Map<String, Object> transit(StubServer.Req r) {
        double fLat = r.getDouble(0, "fromLat", "startLat");
        double fLng = r.getDouble(0, "fromLng", "startLng");
        double tLat = r.getDouble(0, "toLat", "endLat");
        double tLng = r.getDouble(0, "toLng", "endLng");
        if ((fLat == 0 && fLng == 0) || (tLat == 0 && tLng == 0)) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "缺少参数 fromLat/fromLng/toLat/toLng");
        }
        List<Object[]> from = walkable(fLat, fLng);
        List<Object[]> to = walkable(tLat, tLng);
        Map<String, List<Map<String, Object>>> plans = new LinkedHashMap<>();
        if (CityData.dist(fLat, fLng, tLat, tLng) <= MAX_WALK * 1.5) {
            plans.put("walk", Collections.singletonList(walk(fLat, fLng, tLat, tLng)));
        }
        for (Object[] o : from) {
            CityData.Stop a = (CityData.Stop) o[0];
            for (CityData.At at : data.routesAt(a.id)) {
                CityData.Dir d = at.dir;
                for (Object[] p : to) {
                    int off = data.indexOf(d, ((CityData.Stop) p[0]).id);
                    if (off > at.idx) {
                        consider(plans, d.route.name, Arrays.asList(walk(fLat, fLng, a.lat, a.lng), ride(d, at.idx, off),
                                walk(d.stopList.get(off).lat, d.stopList.get(off).lng, tLat, tLng)));
                    }
                }
                for (int k = at.idx + 1; k < d.stopList.size(); k++) {
                    CityData.Stop change = d.stopList.get(k);
                    for (CityData.Stop c : data.stops.values()) {
                        if (!c.name.equals(change.name)) {
                            continue;
                        }
                        for (CityData.At at2 : data.routesAt(c.id)) {
                            if (at2.dir.route == d.route) {
                                continue;
                            }
                            for (Object[] p : to) {
                                int off = data.indexOf(at2.dir, ((CityData.Stop) p[0]).id);
                                if (off > at2.idx) {
                                    CityData.Stop end = at2.dir.stopList.get(off);
                                    consider(plans, d.route.name + ">" + at2.dir.route.name, Arrays.asList(
                                            walk(fLat, fLng, a.lat, a.lng), ride(d, at.idx, k),
                                            walk(change.lat, change.lng, c.lat, c.lng), ride(at2.dir, at2.idx, off),
                                            walk(end.lat, end.lng, tLat, tLng)));
                                }
                            }
                        }
                    }
                }
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (List<Map<String, Object>> segs : plans.values()) {
            items.add(plan(segs));
        }
        items.sort(Comparator.comparingInt(m -> (Integer) m.get("duration")));
        return list(items.subList(0, Math.min(5, items.size())));
    }

    /** Keeps the fastest plan per line combination. */
    private void consider(Map<String, List<Map<String, Object>>> plans, String key, List<Map<String, Object>> segs) {
        List<Map<String, Object>> old = plans.get(key);
        if (old == null || (Integer) plan(segs).get("duration") < (Integer) plan(old).get("duration")) {
            plans.put(key, segs);
        }
    }

    private static Map<String, Object> plan(List<Map<String, Object>> segs) {
        int duration = 0;
        int walk = 0;
        int bus = 0;
        double price = 0;
        List<String> lines = new ArrayList<>();
        for (Map<String, Object> s : segs) {
            duration += (Integer) s.get("duration");
            if ("walk".equals(s.get("type"))) {
                walk += (Integer) s.get("distance");
            } else {
                duration += (Integer) s.get("wait");
                bus += (Integer) s.get("distance");
                price += (Double) s.get("price");
                lines.add((String) s.get("routeName"));
            }
        }
        return map("title", lines.isEmpty() ? "步行" : String.join(" → ", lines), "duration", duration,
                "walkDistance", walk, "busDistance", bus, "cost", price, "segments", segs);
    }
}
