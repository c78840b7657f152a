/*
 * Stand-in for the app's own API server, which can't be had: carbon points (carboncoin/*) and the
 * commerce paths (Pay/getPayUrl, alipay/getAlipayOrderInfo, custombus/add, yueshi/loginYueshi).
 * Billing stays in force: every payment and order answers unpaid.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.CityData.item;
import static stubserver.CityData.list;
import static stubserver.CityData.map;

class CarbonHandlers {
    private final CityData data;

    CarbonHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.onLogin("carboncoin/getHomeInformation", this::home);
        s.on("carboncoin/getNotLoginInformation", r -> item(map("carbonCoinCount", 0,
                "carbonCoinRuleH5", ruleH5(), "share", false, "sign", false)));
        s.onLogin("carboncoin/sign", this::sign);
        s.onLogin("carboncoin/getSignCalendar", this::calendar);
        s.onLogin("carboncoin/getTasks", this::tasks);
        s.onLogin("carboncoin/getTaskCompleteInfo", this::taskComplete);
        s.onLogin("carboncoin/readCompleteTaskInfo", r -> {
            data.carbon(r.user).unreadTasks.remove(Integer.valueOf(r.getInt(0, "id", "taskId")));
            return null;
        });
        s.onLogin("carboncoin/userShare", r -> {
            CityData.Carbon c = data.carbon(r.user);
            // The rule page: a share is rewarded once a day, at most 50 times.
            if (!data.today().equals(c.sharedDay) && c.shares < 50) {
                c.shares++;
                c.doneTasks.remove(4);
            }
            c.shared = true;
            c.sharedDay = data.today();
            data.checkTasks(r.user);
            return item(map("carbonCoinCount", c.coins, "share", true));
        });
        s.onLogin("carboncoin/getCarbonCoinBill", r -> CityData.page(data.carbon(r.user).bill,
                r.getInt(1, "page", "pageIndex", "pageNum"), r.getInt(10, "pageSize", "size")));

        s.on("Pay/getPayUrl", r -> item(map("url", "{base}/page/pay", "payStatus", "unpaid", "paid", false)));
        s.onLogin("alipay/getAlipayOrderInfo", this::alipayOrder);
        s.onLogin("custombus/add", this::customBus);
        s.onLogin("yueshi/loginYueshi", r -> item(map("url", "{base}/page/yueshi")));
    }

    private String ruleH5() {
        return data.raw.has("carbonRuleH5") ? data.raw.get("carbonRuleH5").getAsString() : "";
    }

    private Map<String, Object> home(StubServer.Req r) {
        data.checkTasks(r.user);
        CityData.Carbon c = data.carbon(r.user);
        return item(map("carbonCoinCount", c.coins, "carbonCoinRuleH5", ruleH5(),
                "share", data.today().equals(c.sharedDay), "sign", c.signs.containsKey(data.today())));
    }

    /** Days signed in a row up to and including the given day. */
    private static int streak(CityData.Carbon c, LocalDate day) {
        int n = 0;
        while (c.signs.containsKey(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** The sign rule page's extras: 30, 50, 80 and 100 coins on the 6th, 12th, 18th and 25th day. */
    private static final int[] EXTRA_DAYS = {6, 12, 18, 25};
    private static final int[] EXTRAS = {30, 50, 80, 100};

    /**
     * Once a day: 5 coins, and the rule page's extra on the days in a row that it names (SignTipInfo,
     * at top level and under item: carbonCount the day's coins, accumulatedReward the extra,
     * carbonPreDay the days in a row, carbonRewDay the days to the next extra, 0 after the last).
     */
    private Map<String, Object> sign(StubServer.Req r) {
        CityData.Carbon c = data.carbon(r.user);
        LocalDate today = data.now().toLocalDate();
        if (c.signs.containsKey(today.toString())) {
            throw new StubServer.ApiError(StubServer.ERR, "今天已经签到过了");
        }
        int days = streak(c, today.minusDays(1)) + 1;
        int coins = 5;
        int extra = 0;
        int toNext = 0;
        for (int i = EXTRA_DAYS.length - 1; i >= 0; i--) {
            extra = days == EXTRA_DAYS[i] ? EXTRAS[i] : extra;
            toNext = days < EXTRA_DAYS[i] ? EXTRA_DAYS[i] - days : toNext;
        }
        c.signs.put(today.toString(), coins + extra);
        data.addBill(r.user, "每日签到", coins + extra);
        Map<String, Object> tip = map("accumulatedReward", extra, "carbonCount", coins,
                "carbonPreDay", days, "carbonRewDay", toNext);
        Map<String, Object> out = map("item", tip);
        out.putAll(tip);
        return out;
    }

    private Map<String, Object> calendar(StubServer.Req r) {
        LocalDate now = data.now().toLocalDate();
        int year = r.getInt(now.getYear(), "year");
        int month = r.getInt(now.getMonthValue(), "month");
        String prefix = String.format("%04d-%02d-", year, month);
        CityData.Carbon c = data.carbon(r.user);
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map.Entry<String, Integer> e : c.signs.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                days.add(map("date", e.getKey(), "day", Integer.parseInt(e.getKey().substring(8)),
                        "sign", true, "carbonCoinCount", e.getValue()));
            }
        }
        return item(map("year", year, "month", month, "signCalendars", days,
                "continuousDays", streak(c, now.minusDays(c.signs.containsKey(now.toString()) ? 0 : 1))));
    }

    private Map<String, Object> tasks(StubServer.Req r) {
        data.checkTasks(r.user);
        CityData.Carbon c = data.carbon(r.user);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : data.array("carbonTasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("taskId").getAsInt();
            items.add(map("id", id, "taskId", id, "desc", t.get("desc").getAsString(),
                    "carbonCoinCount", t.get("carbonCoinCount").getAsInt(), "completed", c.doneTasks.contains(id) && (id != 4 || data.today().equals(c.sharedDay))));
        }
        return list(items);
    }

    /** The oldest task finished but not yet shown to the user, or item null. */
    private Map<String, Object> taskComplete(StubServer.Req r) {
        data.checkTasks(r.user);
        CityData.Carbon c = data.carbon(r.user);
        for (JsonElement e : data.array("carbonTasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("taskId").getAsInt();
            if (!c.unreadTasks.isEmpty() && c.unreadTasks.get(0) == id) {
                return item(map("id", id, "taskId", id, "desc", t.get("desc").getAsString(),
                        "carbonCoinCount", t.get("carbonCoinCount").getAsInt()));
            }
        }
        return item(null);
    }

    /** The order string for Alipay of the page's order (unsigned: nothing can be paid here). */
    private Map<String, Object> alipayOrder(StubServer.Req r) {
        String orderId = r.str("SO" + data.newId(), "orderId");
        String order = "out_trade_no=" + orderId + "&biz_content=" + r.str("", "orderInfo");
        return item(map("orderInfo", order, "orderInfor", order, "orderId", orderId,
                "redirectUrl", "{base}/page/pay", "misCancelDo", false, "payStatus", "unpaid", "paid", false));
    }

    /** A custom-bus wish: stored and answered with its id; nothing is booked or paid. */
    private Map<String, Object> customBus(StubServer.Req r) {
        int id = data.newId();
        data.customBus.computeIfAbsent(r.user.id, k -> new ArrayList<>()).add(map("id", id,
                "upAddress", r.need("upAddress"), "downAddress", r.need("downAddress"),
                "upTime", r.get("upTime"), "downTime", r.get("downTime"), "backTime", r.get("backTime"),
                "upLat", r.getDouble(0, "upLat"), "upLng", r.getDouble(0, "upLng"),
                "downLat", r.getDouble(0, "downLat"), "downLng", r.getDouble(0, "downLng"),
                "status", "unpaid", "createTime", data.nowMillis()));
        data.checkTasks(r.user);
        return item(map("id", id, "status", "unpaid"));
    }
}
