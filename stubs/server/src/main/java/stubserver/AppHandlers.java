/*
 * Stand-in for the app's own API server, which can't be had: start-up, config, city, weather,
 * notices and telemetry paths (app/*, skin/*, city/*, weather/*, notice/*, announcement/*, log/*,
 * user/appident/add).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.CityData.item;
import static stubserver.CityData.list;
import static stubserver.CityData.map;

class AppHandlers {
    private final CityData data;

    AppHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.on("app/getGlobalConfig", r -> list(toList(data.array("globalConfig"))));
        s.on("app/getStartPage", r -> item(data.raw.get("startPage")));
        s.on("app/getSkipAdvert", this::skipAdvert);
        s.on("app/checkNewVersion", this::checkVersion);
        s.on("app/getTimeSetting", r -> item(map("refreshTime", 30, "busRefreshTime", 15, "splashInterval", 0)));
        s.on("app/getRedDots", this::redDots);
        s.on("app/getHomeIcon", r -> item(null));
        s.on("app/getMyCardUnread", r -> map("item", map("count", 0), "count", 0));
        s.on("app/updateIdentUserCity", r -> {
            data.identCity.put(r.owner(), r.str(data.city.name, "city"));
            return null;
        });
        s.on("app/UploadErrorLog", this::log);
        s.on("log/uploadUserOpLog", this::log);
        s.on("user/appident/add", r -> item(map("id", data.newId(), "deviceId", r.headers.get("deviceid"))));
        s.on("skin/getSkinInfo", r -> item(null));
        s.on("city/getCities", this::cities);
        s.on("weather/getWeather", this::weather);
        s.on("notice/getNoticeByCity", this::notice);
        s.on("announcement/getAnnouncementById", this::announcement);
        s.on("announcement/getAnnouncementByRoute", this::announcementByRoute);
    }

    private static List<JsonElement> toList(Iterable<JsonElement> a) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e);
        }
        return l;
    }

    private Map<String, Object> skipAdvert(StubServer.Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : data.array("skipAdverts")) {
            JsonObject o = e.getAsJsonObject();
            items.add(map("id", o.get("id").getAsInt(), "type", o.get("type").getAsString(),
                    "title", o.get("title").getAsString(), "abstractInfo", o.get("abstractInfo").getAsString(),
                    "image", o.get("image").getAsString(), "h5", o.get("h5").getAsString(),
                    "createTime", data.millis(o.get("createTime").getAsString()), "status", 0, "end", true));
        }
        return list(items);
    }

    /**
     * item is the newer version when the client's version (version/versionName/appVersion) is older, else null.
     * System property stub.version, read on each request, stands for the data's version (a release to offer).
     */
    private Map<String, Object> checkVersion(StubServer.Req r) {
        JsonObject latest = data.raw.getAsJsonObject("version").deepCopy();
        String offered = System.getProperty("stub.version");
        if (offered != null && !offered.isEmpty()) {
            latest.addProperty("version", offered);
        }
        String mine = r.get("version", "versionName", "appVersion", "appVer");
        if (mine == null || compare(mine, latest.get("version").getAsString()) >= 0) {
            return item(null);
        }
        return item(latest);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Map<String, Object> redDots(StubServer.Req r) {
        boolean message = MessageHandlers.unreadCount(data, r) > 0;
        boolean feedback = r.user != null && MessageHandlers.unreadFeedback(data, r.user) > 0;
        boolean carbon = r.user != null && !data.carbon(r.user).signs.containsKey(data.today());
        return item(map("message", message, "feedback", feedback, "carbon", carbon));
    }

    private Map<String, Object> log(StubServer.Req r) {
        data.logCount++;
        String text = String.valueOf(r.params);
        System.out.println("[stub-server] log " + r.path + ": " + (text.length() > 200 ? text.substring(0, 200) + "..." : text));
        return null;
    }

    /** currentCity is the supported city nearest to lat/lng (within 60 km), or this data's city without a position. */
    private Map<String, Object> cities(StubServer.Req r) {
        double[] ll = r.latLng();
        CityData.City current = ll == null ? data.city : null;
        double best = 60000;
        List<Map<String, Object>> supported = new ArrayList<>();
        for (CityData.City c : data.cities) {
            supported.add(map("name", c.name, "code", c.code, "pinyin", c.pinyin,
                    "latitude", c.latitude, "longitude", c.longitude, "custombus", c.custombus));
            double d = ll == null ? Double.MAX_VALUE : CityData.dist(ll[0], ll[1], c.latitude, c.longitude);
            if (d < best) {
                best = d;
                current = c;
            }
        }
        return item(map("currentCity", current == null ? null : map("name", current.name, "code", current.code),
                "supportCities", supported, "h5", null));
    }

    /** The weather of the request's city; the forecast days start today. */
    private Map<String, Object> weather(StubServer.Req r) {
        JsonObject w = data.raw.getAsJsonObject("weather");
        String cityName = r.str(data.city.name, "city");
        List<Map<String, Object>> days = new ArrayList<>();
        LocalDate day = data.now().toLocalDate();
        for (JsonElement e : w.getAsJsonArray("days")) {
            JsonObject o = e.getAsJsonObject();
            String high = o.get("high").getAsString();
            String low = o.get("low").getAsString();
            days.add(map("date", day.toString(),
                    "week", days.isEmpty() ? "今天" : day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA),
                    "icon", o.get("icon").getAsString(), "weather", o.get("weather").getAsString(),
                    "high", high, "low", low, "temp", low + "~" + high + "℃", "wind", o.get("wind").getAsString()));
            day = day.plusDays(1);
        }
        return item(map("cityName", cityName, "temp", w.get("temp").getAsString(), "icon", w.get("icon").getAsString(),
                "weather", days.isEmpty() ? "" : days.get(0).get("weather"),
                "humidity", w.get("humidity").getAsString(), "airQuality", w.get("airQuality").getAsString(),
                "updateTime", data.nowMillis(), "weatherDays", days));
    }

    /** The newest notice of the city, with all of them under notices. */
    private Map<String, Object> notice(StubServer.Req r) {
        if (!data.servesCity(r) || data.notices.isEmpty()) {
            return item(null);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        CityData.Item newest = null;
        for (CityData.Item n : data.notices) {
            all.add(data.itemBean(n, r.owner()));
            if (newest == null || data.millis(n.createTime) > data.millis(newest.createTime)) {
                newest = n;
            }
        }
        return item(map("id", newest.id, "title", newest.title, "type", newest.type,
                "createTime", data.millis(newest.createTime), "notices", all));
    }

    private Map<String, Object> announcement(StubServer.Req r) {
        int id = r.getInt(-1, "id", "announceId");
        for (CityData.Item n : data.notices) {
            if (n.id == id) {
                data.readMessages.computeIfAbsent(r.owner(), k -> new java.util.HashSet<>()).add(id);
                return item(data.itemBean(n, r.owner()));
            }
        }
        throw new StubServer.ApiError(StubServer.ERR, "公告不存在");
    }

    /** The newest notice naming the route (either direction), or item null. */
    private Map<String, Object> announcementByRoute(StubServer.Req r) {
        CityData.Dir d = data.dir(r.get("routeId"));
        CityData.Item found = null;
        for (CityData.Item n : data.notices) {
            if (d != null && n.routes != null && n.routes.contains(d.route.id)
                    && (found == null || data.millis(n.createTime) > data.millis(found.createTime))) {
                found = n;
            }
        }
        return item(found == null ? null : map("id", found.id, "announceId", found.id, "title", found.title,
                "abstractInfo", found.abstractInfo, "createTime", data.millis(found.createTime),
                "h5", "{base}/page/" + found.page));
    }
}
