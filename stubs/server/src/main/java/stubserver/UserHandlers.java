/*
 * Stand-in for the app's own API server, which can't be had: account and per-user data paths
 * (user/account/*, user/favorite/*, user/alert/*, user/history/*, user/commloc/*, user/setting/*).
 * user/history/get is not in ApiConstants; it lets tests read back what user/history/add kept.
 * The SMS service is a stand-in too: a sent code is printed to System.out and kept per mobile.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.CityData.item;
import static stubserver.CityData.list;
import static stubserver.CityData.map;

class UserHandlers {
    private final CityData data;

    UserHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.on("user/account/sendLoginVerifyCode", r -> code(r, "login", mobile(r)));
        s.on("user/account/loginByVerifyCode", this::loginByCode);
        s.on("user/account/login", this::loginByPassword);
        s.on("user/account/sendResetPasswordSecurityCode", r -> code(r, "reset", mobile(r)));
        s.on("user/account/verifyResetCode", r -> {
            data.checkCode("reset", mobile(r), code(r), false);
            return null;
        });
        s.on("user/account/resetPassword", this::resetPassword);
        s.on("user/account/checkTokenVaild", r -> item(map("valid", r.needUser() != null, "userId", r.user.id)));
        s.on("user/account/logout", r -> {
            data.tokens.remove(r.str("", "token"));
            return null;
        });
        s.onLogin("user/account/getUserInfo", r -> item(data.userBean(r.user, r.get("token"))));
        s.onLogin("user/account/modifyUserInfo", this::modifyUserInfo);
        s.onLogin("user/account/modifyUserAvatar", this::modifyAvatar);
        s.onLogin("user/account/sendBindMobileSecurityCodeToOld", r -> code(r, "old", r.user.mobile));
        s.onLogin("user/account/verifyOldMobileSecurityCode", r -> {
            data.checkCode("old", r.user.mobile, r.get("oldSecurityCode", "oldCode", "securityCode", "code", "verifyCode"), false);
            return null;
        });
        s.onLogin("user/account/sendBindMobileSecurityCodeToNew", r -> code(r, "new", newMobile(r)));
        s.onLogin("user/account/rebindMobile", this::rebindMobile);
        s.on("user/account/thirdPartyLogin", r -> alipayUnavailable());
        s.on("user/account/getAlipayUserInfoStr", r -> alipayUnavailable());
        s.onLogin("user/account/bindAlipayUser", r -> alipayUnavailable());
        s.on("user/account/sendBindAlipayVerifyCode", r -> code(r, "alipay", mobile(r)));
        s.onLogin("user/account/unbindAlipayUser", r -> {
            r.user.alipayUid = "";
            return item(data.userBean(r.user, r.get("token")));
        });

        s.onLogin("user/favorite/get", this::favourites);
        s.onLogin("user/favorite/add", this::addFavourite);
        s.onLogin("user/favorite/delete", this::deleteFavourite);
        s.on("user/alert/add", this::addAlert);
        s.on("user/alert/delete", this::deleteAlert);
        s.onLogin("user/history/add", this::addHistory);
        s.onLogin("user/history/get", r -> list(data.history.computeIfAbsent(r.user.id, k -> new ArrayList<>())));
        s.onLogin("user/commloc/get", r -> list(positionBeans(r.user)));
        s.onLogin("user/commloc/add", this::addPosition);
        s.onLogin("user/commloc/delete", this::deletePosition);
        s.on("user/setting/get", r -> setting(r));
        s.on("user/setting/update", r -> {
            data.remindType.put(r.owner(), r.getInt(30, "remind_type", "remindType", "type"));
            return setting(r);
        });
    }

    private static String mobile(StubServer.Req r) {
        return r.need("mobile", "phone", "oldMobile").replace(" ", "");
    }

    private static String newMobile(StubServer.Req r) {
        return r.need("newMobile", "mobile", "phone").replace(" ", "");
    }

    private static String code(StubServer.Req r) {
        return r.need("code", "verifyCode", "securityCode", "smsCode");
    }

    private Map<String, Object> code(StubServer.Req r, String purpose, String mobile) {
        data.sendCode(purpose, mobile);
        return null;
    }

    private static Map<String, Object> alipayUnavailable() {
        throw new StubServer.ApiError(StubServer.ERR, "支付宝服务不可用");
    }

    private Map<String, Object> signedIn(CityData.User u) {
        return item(data.userBean(u, data.login(u)));
    }

    private Map<String, Object> loginByCode(StubServer.Req r) {
        String mobile = mobile(r);
        data.checkCode("login", mobile, code(r), true);
        return signedIn(data.userByMobile(mobile, true));
    }

    private Map<String, Object> loginByPassword(StubServer.Req r) {
        CityData.User u = data.userByMobile(mobile(r), false);
        if (u == null || u.password == null || !u.password.equals(r.need("password", "pwd"))) {
            throw new StubServer.ApiError(StubServer.ERR, "手机号或密码错误");
        }
        return signedIn(u);
    }

    /** Sets the password (6-14 characters) after the reset code; signs the user in (creating the account if new). */
    private Map<String, Object> resetPassword(StubServer.Req r) {
        String mobile = mobile(r);
        String password = r.need("password", "newPassword", "pwd");
        if (password.length() < 6 || password.length() > 14) {
            throw new StubServer.ApiError(StubServer.ERR, "密码长度为6-14位");
        }
        data.checkCode("reset", mobile, code(r), true);
        CityData.User u = data.userByMobile(mobile, true);
        u.password = password;
        return signedIn(u);
    }

    private Map<String, Object> modifyUserInfo(StubServer.Req r) {
        CityData.User u = r.user;
        String nickname = r.get("nickname", "nickName");
        if (nickname != null) {
            if (nickname.length() > 20) {
                throw new StubServer.ApiError(StubServer.ERR, "昵称不能超过20个字");
            }
            u.nickname = nickname;
        }
        String sex = r.get("sex");
        if (sex != null) {
            u.sex = sex.equals("男") ? "1" : sex.equals("女") ? "2" : sex;
        }
        u.birthday = r.str(u.birthday, "birthday");
        return item(data.userBean(u, r.get("token")));
    }

    private Map<String, Object> modifyAvatar(StubServer.Req r) {
        if (r.uploads.isEmpty()) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "缺少头像图片");
        }
        String url = MessageHandlers.saveUpload(data, r.uploads.get(0));
        r.user.iconPath = url;
        return item(map("url", url, "iconPath", url));
    }

    private Map<String, Object> rebindMobile(StubServer.Req r) {
        String mobile = newMobile(r);
        CityData.User other = data.userByMobile(mobile, false);
        if (other != null && other != r.user) {
            throw new StubServer.ApiError(StubServer.ERR, "该手机号已被绑定");
        }
        data.checkCode("old", r.user.mobile, r.need("oldSecurityCode", "oldCode"), false);
        data.checkCode("new", mobile, r.need("newSecurityCode", "securityCode", "code", "verifyCode"), true);
        data.codes.remove("old:" + r.user.mobile);
        r.user.mobile = mobile;
        return item(data.userBean(r.user, r.get("token")));
    }

    // ---------- favourites ----------

    private List<CityData.Favourite> favs(CityData.User u) {
        return data.favourites.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Map<String, Object> favourites(StubServer.Req r) {
        int type = r.getInt(0, "type");
        List<Map<String, Object>> items = new ArrayList<>();
        for (CityData.Favourite f : favs(r.user)) {
            if (type == 0 || f.type == type) {
                CityData.Dir d = f.routeId != null ? data.dir(f.routeId) : null;
                items.add(map("id", f.id, "type", f.type, "content", f.content, "routeId", f.routeId,
                        "oppositeId", d != null && d.opposite != null ? d.opposite.id : null,
                        "stopId", f.stopId, "createTime", f.createTime));
            }
        }
        return list(items);
    }

    /** type 1 = route (content = route name), 2 = stop (content = station name); adding twice gives the same id. */
    private Map<String, Object> addFavourite(StubServer.Req r) {
        int type = r.getInt(0, "type");
        String content = r.need("content", "name", "routeName", "stationName", "stopName");
        if (type != 1 && type != 2) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "type 应为 1(线路) 或 2(站点)");
        }
        int id = data.favouriteId(r.user, type, content);
        if (id == 0) {
            CityData.Favourite f = new CityData.Favourite();
            f.id = id = data.newId();
            f.type = type;
            f.content = content;
            f.routeId = r.get("routeId");
            f.stopId = r.get("stopId", "stopIds");
            f.createTime = data.nowMillis();
            favs(r.user).add(0, f);
        }
        return item(map("id", id));
    }

    /** Deletes by id (or a comma list of ids). */
    private Map<String, Object> deleteFavourite(StubServer.Req r) {
        List<String> ids = Arrays.asList(r.need("id", "ids", "favoriteId").split(","));
        favs(r.user).removeIf(f -> ids.contains(String.valueOf(f.id)));
        return null;
    }

    // ---------- alerts (by user, or by device when signed out) ----------

    private Map<String, Object> addAlert(StubServer.Req r) {
        CityData.Dir d = data.dir(r.need("routeId"));
        String stopId = r.need("stopId");
        if (d == null || data.indexOf(d, stopId) < 0) {
            throw new StubServer.ApiError(StubServer.ERR, "线路或站点不存在");
        }
        CityData.Alert a = data.alert(r.owner(), d.id, stopId);
        if (a == null) {
            a = new CityData.Alert();
            a.id = data.newId();
            a.owner = r.owner();
            a.routeId = d.id;
            a.stopId = stopId;
            data.alerts.add(a);
        }
        a.preCount = r.getInt(2, "preCount");
        return item(map("id", a.id, "preCount", a.preCount, "routeId", a.routeId, "stopId", a.stopId));
    }

    private Map<String, Object> deleteAlert(StubServer.Req r) {
        String id = r.need("alertId", "id");
        for (Iterator<CityData.Alert> it = data.alerts.iterator(); it.hasNext(); ) {
            CityData.Alert a = it.next();
            if (String.valueOf(a.id).equals(id) && a.owner.equals(r.owner())) {
                it.remove();
            }
        }
        return null;
    }

    // ---------- history, common positions, settings ----------

    private Map<String, Object> addHistory(StubServer.Req r) {
        List<Map<String, Object>> h = data.history.computeIfAbsent(r.user.id, k -> new ArrayList<>());
        int id = data.newId();
        h.add(0, map("id", id, "type", r.getInt(1, "type"), "content", r.need("content"), "info", r.get("info"),
                "departureLatitude", r.getDouble(0, "departureLatitude"), "departureLongitude", r.getDouble(0, "departureLongitude"),
                "destinationLatitude", r.getDouble(0, "destinationLatitude"), "destinationLongitude", r.getDouble(0, "destinationLongitude"),
                "createTime", data.nowMillis()));
        while (h.size() > 50) {
            h.remove(h.size() - 1);
        }
        return item(map("id", id));
    }

    private List<CityData.Position> positions(CityData.User u) {
        return data.positions.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> positionBeans(CityData.User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (CityData.Position p : positions(u)) {
            l.add(map("id", p.id, "type", p.type, "name", p.name, "content", p.name, "address", p.address,
                    "lat", p.lat, "lng", p.lng));
        }
        return l;
    }

    /** type 1 home and 2 company replace the old one of that type; 3 adds another place. */
    private Map<String, Object> addPosition(StubServer.Req r) {
        int type = r.getInt(3, "type");
        double lat = r.getDouble(0, "lat", "latitude");
        double lng = r.getDouble(0, "lng", "longitude");
        if (lat == 0 && lng == 0) {
            throw new StubServer.ApiError(StubServer.BAD_PARAM, "缺少参数 lat/lng");
        }
        if (type == 1 || type == 2) {
            positions(r.user).removeIf(p -> p.type == type);
        }
        CityData.Position p = new CityData.Position();
        p.id = data.newId();
        p.type = type;
        p.name = r.need("name", "content");
        p.address = r.str("", "address");
        p.lat = lat;
        p.lng = lng;
        positions(r.user).add(p);
        return item(map("id", p.id));
    }

    /** Deletes by id, or every position of a type. */
    private Map<String, Object> deletePosition(StubServer.Req r) {
        String id = r.get("id");
        int type = r.getInt(0, "type");
        positions(r.user).removeIf(p -> id != null ? String.valueOf(p.id).equals(id) : p.type == type);
        return null;
    }

    private Map<String, Object> setting(StubServer.Req r) {
        Integer t = data.remindType.get(r.owner());
        int type = t == null ? 30 : t;
        return item(map("remind_type", type, "remindType", type));
    }
}
