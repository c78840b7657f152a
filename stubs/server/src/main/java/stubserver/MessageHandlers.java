/*
 * Stand-in for the app's own API server, which can't be had: messages and feedback
 * (user/message/*, user/feedback/*). Read marks, feedback and replies live in memory.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.CityData.item;
import static stubserver.CityData.list;
import static stubserver.CityData.map;

/**
 * Registers the message and feedback paths on a StubServer, with all handlers sharing one CityData
 * whose collections hold read marks, user messages, feedback, uploads and corrections. Read marks
 * are sets of message ids keyed by Req.owner(), so a device that is not signed in keeps its own
 * marks. all() turns those marks into a status of 0 or 1 and sorts newest first; messages() pages
 * that list and sets "end" on the last item of the final page. The feedback handlers registered
 * with onLogin read r.user without a null check, since serve() calls needUser() before them.
 * find() returns only the caller's own feedback, else throws ApiError.
 */
class MessageHandlers {
    private static final String[] CATEGORY = {"system", "line", "activity", "user"};
    private final CityData data;

    MessageHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.on("user/message/getUserMessage", this::messages);
        s.on("user/message/updateUserMessageStatus", r -> {
            read(data, r).add(r.getInt(0, "id"));
            return null;
        });
        s.on("user/message/getUserUnreadMessage", this::unread);
        s.on("user/message/getHomeActivities", r -> {
            List<JsonElement> l = new ArrayList<>();
            data.array("homeActivities").forEach(l::add);
            return list(l);
        });
        s.on("user/feedback/getBusCommonProblems", r -> {
            List<JsonElement> l = new ArrayList<>();
            data.array("commonProblems").forEach(l::add);
            return list(l);
        });
        s.onLogin("user/feedback/getFeedback", this::feedbackList);
        s.onLogin("user/feedback/getFeedbackById", r -> item(bean(find(r))));
        s.onLogin("user/feedback/addFeedback", this::addFeedback);
        s.onLogin("user/feedback/addReply", this::addReply);
        s.onLogin("user/feedback/updateFeedback", r -> {
            CityData.Feedback f = find(r);
            f.status = r.getInt(2, "status");
            return item(bean(f));
        });
        s.onLogin("user/feedback/getUnreadMsg", r -> {
            int n = unreadFeedback(data, r.user);
            return map("item", map("count", n, "unread", n > 0), "count", n);
        });
        s.on("user/feedback/addCorrection", this::addCorrection);
    }

    static Set<Integer> read(CityData data, StubServer.Req r) {
        return data.readMessages.computeIfAbsent(r.owner(), k -> new HashSet<>());
    }

    /** The messages of one type ("1" system, "2" line, "3" activity, "4" user; 4 needs sign-in), newest first. */
    private List<Map<String, Object>> all(String type, StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        if ("4".equals(type)) {
            for (Map<String, Object> m : data.userMessages.computeIfAbsent(r.needUser().id, k -> new ArrayList<>())) {
                Map<String, Object> copy = new java.util.LinkedHashMap<>(m);
                copy.put("status", read(data, r).contains((Integer) m.get("id")) ? 1 : 0);
                copy.put("end", false);
                l.add(copy);
            }
        } else {
            for (CityData.Item it : data.messages) {
                if (it.type.equals(type)) {
                    l.add(data.itemBean(it, r.owner()));
                }
            }
        }
        l.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        return l;
    }

    private Map<String, Object> messages(StubServer.Req r) {
        int page = r.getInt(1, "page", "pageNum", "pageIndex");
        int size = r.getInt(10, "pageSize", "size");
        Map<String, Object> out = CityData.page(all(r.str("1", "type"), r), page, size);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> items = (List<Map<String, Object>>) out.get("items");
        if (!items.isEmpty() && page * size >= (Integer) out.get("total")) {
            items.get(items.size() - 1).put("end", true);
        }
        return out;
    }

    static int unreadCount(CityData data, StubServer.Req r) {
        Set<Integer> read = read(data, r);
        int n = 0;
        for (CityData.Item it : data.messages) {
            n += read.contains(it.id) ? 0 : 1;
        }
        if (r.user != null) {
            for (Map<String, Object> m : data.userMessages.computeIfAbsent(r.user.id, k -> new ArrayList<>())) {
                n += read.contains((Integer) m.get("id")) ? 0 : 1;
            }
        }
        return n;
    }

    /** Per category: newest title and time and whether anything is unread (NewMessageShowInfo names), and items. */
    private Map<String, Object> unread(StubServer.Req r) {
        Map<String, Object> show = map();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int t = 1; t <= 4; t++) {
            List<Map<String, Object>> l = t == 4 && r.user == null ? new ArrayList<>() : all(String.valueOf(t), r);
            int unread = 0;
            for (Map<String, Object> m : l) {
                unread += (Integer) m.get("status") == 0 ? 1 : 0;
            }
            String c = CATEGORY[t - 1];
            Object title = l.isEmpty() ? "" : l.get(0).get("title");
            Object time = l.isEmpty() ? 0L : l.get(0).get("createTime");
            show.put(c + "Title", title);
            show.put(c + "Time", time);
            // The bean spells the line flag "isShowLinePint".
            show.put("isShow" + Character.toUpperCase(c.charAt(0)) + c.substring(1) + ("line".equals(c) ? "Pint" : "Point"), unread > 0);
            items.add(map("type", String.valueOf(t), "title", title, "createTime", time, "unreadCount", unread, "unread", unread > 0));
        }
        show.put("hasUnread", unreadCount(data, r) > 0);
        return map("item", show, "items", items, "total", items.size());
    }

    // ---------- feedback ----------

    static int unreadFeedback(CityData data, CityData.User u) {
        int n = 0;
        for (CityData.Feedback f : data.feedback) {
            n += f.userId == u.id && f.status == 1 ? 1 : 0;
        }
        return n;
    }

    static String saveUpload(CityData data, StubServer.Upload u) {
        String name = data.newId() + "-" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        data.uploads.put(name, u);
        return "{base}/static/upload/" + name;
    }

    private CityData.Feedback find(StubServer.Req r) {
        int id = r.getInt(-1, "id", "feedbackId");
        for (CityData.Feedback f : data.feedback) {
            if (f.id == id && f.userId == r.user.id) {
                return f;
            }
        }
        throw new StubServer.ApiError(StubServer.ERR, "反馈不存在");
    }

    /** FeedbackInfo.ItemsBean; status 1 = a reply not read yet, 2 = read. */
    private Map<String, Object> bean(CityData.Feedback f) {
        return map("id", f.id, "type", f.type, "typeText", f.typeText, "content", f.content, "contact", f.contact,
                "image", f.image, "response", f.response, "status", f.status, "replyStatus", f.status == 1 ? 1 : 0,
                "replys", f.replys, "createTime", f.createTime, "updateTime", f.updateTime);
    }

    private Map<String, Object> feedbackList(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = data.feedback.size() - 1; i >= 0; i--) {
            if (data.feedback.get(i).userId == r.user.id) {
                l.add(bean(data.feedback.get(i)));
            }
        }
        return CityData.page(l, r.getInt(1, "page", "pageNum", "pageIndex"), r.getInt(10, "pageSize", "size"));
    }

    /** Stores the feedback (content, type, up to 3 images); the service answers at once with a reply marked unread. */
    private Map<String, Object> addFeedback(StubServer.Req r) {
        CityData.Feedback f = new CityData.Feedback();
        f.id = data.newId();
        f.userId = r.user.id;
        f.content = r.need("content");
        String type = r.str("0", "type", "typeText");
        f.type = type.matches("\\d+") ? Integer.parseInt(type) : 0;
        f.typeText = type;
        f.contact = r.get("contact");
        for (StubServer.Upload u : r.uploads) {
            if (f.image.size() < 3) {
                f.image.add(saveUpload(data, u));
            }
        }
        f.createTime = f.updateTime = data.nowMillis();
        f.response = "感谢您的反馈，我们已收到并会尽快处理。";
        f.status = 1;
        f.replys.add(map("id", data.newId(), "content", f.content, "fromUser", true, "createTime", f.createTime));
        f.replys.add(map("id", data.newId(), "content", f.response, "fromUser", false, "createTime", f.createTime));
        data.feedback.add(f);
        data.addUserMessage(r.user, "反馈已收到", f.response);
        return item(map("id", f.id));
    }

    private Map<String, Object> addReply(StubServer.Req r) {
        CityData.Feedback f = find(r);
        long now = data.nowMillis();
        f.replys.add(map("id", data.newId(), "content", r.need("reply", "content"), "fromUser", true, "createTime", now));
        f.replys.add(map("id", data.newId(), "content", "客服已收到您的补充说明。", "fromUser", false, "createTime", now));
        f.status = 1;
        f.updateTime = now;
        return item(bean(f));
    }

    /** An error report on a route or station (signed in or not), with optional photos. */
    private Map<String, Object> addCorrection(StubServer.Req r) {
        List<String> photos = new ArrayList<>();
        for (StubServer.Upload u : r.uploads) {
            photos.add(saveUpload(data, u));
        }
        int id = data.newId();
        data.corrections.add(map("id", id, "owner", r.owner(), "mainType", r.get("mainType"), "subType", r.get("subType"),
                "routeId", r.get("routeId"), "routeName", r.get("routeName"), "stationName", r.get("stationName"),
                "time", r.get("time"), "content", r.need("content"), "contact", r.get("contact"), "photos", photos,
                "createTime", data.nowMillis()));
        if (r.user != null) {
            data.addUserMessage(r.user, "纠错已收到", "感谢您的纠错，我们会尽快核实。");
        }
        return item(map("id", id));
    }
}
