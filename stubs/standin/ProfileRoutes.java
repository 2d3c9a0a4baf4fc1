// Stand-in API server (see ApiStandIn): profile endpoints. A user's profile (from the server's users,
// relations, stories and the activities kept here), profile edits with a per-field quota (100104 when
// used up), phone change checked against the SMS code of AccountRoutes, like ranking, settings
// (kept in AccountRoutes.settings), feedback and shared questions.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ProfileRoutes {
    /** Profile edit quota of that field used up. */
    public static final int ERR_NO_REMAIN = 100104;
    /** Edits a field allows (the app says "只能修改1次..."). */
    public static final int EDITS_PER_FIELD = 1;
    /** updateUser types, as bean.userinfo.ChangeUserInfoType numbers them (1..8). */
    private static final String[] FIELDS = {null, "avatar", "nickname", "signature", "gender",
            "universityName", "collegeName", "enrollment", "zodiac"};
    private static final int PAGE = 10;

    private static final Map<Long, JsonObject> remains = new ConcurrentHashMap<>();
    /** Activities (UserActivityInfo without the viewer's fields), oldest first. */
    private static final List<JsonObject> activities = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<Long>> likers = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> lastRank = new ConcurrentHashMap<>();
    private static final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> questions = new CopyOnWriteArrayList<>();
    private static final AtomicLong activityIds = new AtomicLong(500);

    private ProfileRoutes() {
    }

    /** The edits left per field ({"1":n,...,"8":n}, live object). */
    public static JsonObject remain(long userId) {
        return remains.computeIfAbsent(userId, k -> {
            JsonObject o = new JsonObject();
            for (int t = 1; t < FIELDS.length; t++) {
                o.addProperty(String.valueOf(t), EDITS_PER_FIELD);
            }
            return o;
        });
    }

    /** A user's reaction to a card (shown on profiles): body {emoji, comment, content}; returns its activityId. */
    public static String addActivity(long userId, String fromCardId, String preferenceId, JsonObject body, String url) {
        JsonObject a = new JsonObject();
        String id = String.valueOf(activityIds.incrementAndGet());
        a.addProperty("activityId", id);
        a.addProperty("userId", userId);
        a.addProperty("fromCardId", fromCardId);
        a.addProperty("preferenceId", preferenceId);
        a.add("body", body);
        a.addProperty("url", url);
        activities.add(a);
        return id;
    }

    /** Who liked the activity (live set). */
    public static Set<Long> likers(String activityId) {
        return likers.computeIfAbsent(activityId, k -> ConcurrentHashMap.newKeySet());
    }

    /** Feedback sent ({userId, type, comment}), oldest first. */
    public static List<JsonObject> feedbacks() {
        return feedbacks;
    }

    /** Questions shared ({userId, imgUrl, content}), oldest first. */
    public static List<JsonObject> questions() {
        return questions;
    }

    static void install(ApiStandIn api) {
        api.route("v2/user/profile/get", false, c -> {
            ApiStandIn.User u = target(api, c);
            JsonObject data = new JsonObject();
            data.add("userProfile", profile(api, u, c.user));
            if (u.id == c.user.id) {
                data.add("setting", AccountRoutes.settings(u.id));
            }
            return data;
        });
        api.route("v2/user/update/remain/get", false, c -> remain(c.user.id));
        api.route("v2/user/update", false, c -> {
            int type = (int) c.num("type", 0);
            if (type < 1 || type >= FIELDS.length) {
                throw new ApiStandIn.ApiError(100100, "type " + type);
            }
            JsonObject remain = remain(c.user.id);
            int left = remain.get(String.valueOf(type)).getAsInt();
            if (left <= 0) {
                throw new ApiStandIn.ApiError(ERR_NO_REMAIN, "修改次数已用完");
            }
            update(c.user, type, c);
            remain.addProperty(String.valueOf(type), left - 1);
            JsonObject data = new JsonObject();
            data.addProperty("remain", left - 1);
            return data;
        });
        api.route("v2/user/phone/change", false, c -> {
            String phone = c.str("phone");
            String code = c.str("code");
            if (phone == null || code == null || !code.equals(AccountRoutes.smsCode(phone))) {
                throw new ApiStandIn.ApiError(AccountRoutes.ERR_SMS_CODE, "验证码错误");
            }
            ApiStandIn.User other = api.findByPhone(phone);
            if (other != null && other.id != c.user.id) {
                throw new ApiStandIn.ApiError(100103, "该手机号已被使用");
            }
            c.user.phone = phone;
            JsonObject data = new JsonObject();
            data.addProperty("phone", phone);
            return data;
        });
        // the caller's school, most liked first
        api.route("v2/user/like/rank/list", false, c -> {
            List<ApiStandIn.User> school = new ArrayList<>();
            for (ApiStandIn.User u : api.users.values()) {
                if (u.universityName != null && u.universityName.equals(c.user.universityName)) {
                    school.add(u);
                }
            }
            school.sort((a, b) -> a.id == b.id ? 0 : likeCount(a.id) != likeCount(b.id)
                    ? Integer.compare(likeCount(b.id), likeCount(a.id)) : Long.compare(a.id, b.id));
            JsonArray list = new JsonArray();
            int mine = -1;
            for (int i = 0; i < school.size(); i++) {
                ApiStandIn.User u = school.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("name", u.nickname);
                o.addProperty("avatar", u.avatar);
                o.addProperty("info", u.collegeName == null ? "" : u.collegeName);
                o.addProperty("likeCount", likeCount(u.id));
                o.addProperty("index", i + 1);
                list.add(o);
                if (u.id == c.user.id) {
                    mine = i;
                }
            }
            Integer before = lastRank.put(c.user.id, mine);
            JsonObject data = new JsonObject();
            data.add("rankList", list);
            data.addProperty("rankChangeNum", before == null || before < 0 || mine < 0 ? 0 : before - mine);
            return data;
        });
        // who liked the caller's activities
        api.route("v2/user/like/list", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : activitiesOf(c.user.id)) {
                for (long id : likers(a.get("activityId").getAsString())) {
                    ApiStandIn.User u = api.users.get(id);
                    if (u != null) {
                        JsonObject o = u.json();
                        o.addProperty("activityId", a.get("activityId").getAsString());
                        list.add(o);
                    }
                }
            }
            return listData(list);
        });
        api.route("v2/user/greet/count/get", false, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", likeCount(c.user.id));
            return data;
        });
        // the user's most liked activities
        api.route("v2/user/topgems/get", false, c -> {
            List<JsonObject> own = activitiesOf(target(api, c).id);
            own.sort((a, b) -> likers(b.get("activityId").getAsString()).size()
                    - likers(a.get("activityId").getAsString()).size());
            JsonArray list = new JsonArray();
            for (JsonObject a : own.subList(0, Math.min(3, own.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("evaluationId", a.get("activityId").getAsString());
                o.addProperty("text", str(a.getAsJsonObject("body"), "comment"));
                o.addProperty("num", likers(a.get("activityId").getAsString()).size());
                o.addProperty("image", str(a, "url"));
                list.add(o);
            }
            return listData(list);
        });
        // like an activity (a card reaction) with an optional comment; feed cards call the same path
        api.route("v2/card/activity/like", false, c -> {
            likers(c.str("activityId")).add(c.user.id);
            return null;
        });
        api.route("v2/user/evaluation/like", false, c -> {
            likers(c.str("evaluationId")).add(c.user.id);
            return null;
        });
        api.route("v2/user/setting/update", false, c -> {
            JsonObject settings = AccountRoutes.settings(c.user.id);
            for (String key : new String[]{"autoPlay", "showMsg"}) {
                if (c.str(key) != null) {
                    settings.addProperty(key, Boolean.parseBoolean(c.str(key)));
                }
            }
            return null;
        });
        api.route("v2/user/feedback", false, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", c.user.id);
            o.addProperty("type", c.str("type"));
            o.addProperty("comment", c.str("comment"));
            feedbacks.add(o);
            return null;
        });
        api.route("v2/question/share/upload", false, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", c.user.id);
            o.addProperty("imgUrl", c.str("imgUrl"));
            o.addProperty("content", c.str("content"));
            questions.add(o);
            return null;
        });
        // a user's stories from api.stories, oldest first; others see the last 72 hours only
        api.route("v2/user/profile/story/list", false, c -> {
            ApiStandIn.User u = target(api, c);
            long since = u.id == c.user.id ? 0 : System.currentTimeMillis() - 72L * 3600 * 1000;
            JsonArray list = new JsonArray();
            for (JsonObject st : api.stories) {
                if (st.get("userId").getAsLong() == u.id && (!st.has("created") || st.get("created").getAsLong() >= since)) {
                    list.add(st.deepCopy());
                }
            }
            return listData(list);
        });
        api.route("v2/user/profile/activity/list", false, c -> activityPage(api, c, false));
        // "共同喜欢": the activities the caller shares first (same), the asked one (preferenceId/contentId) ahead
        api.route("v2/user/profile/preference/list", false, c -> activityPage(api, c, true));
    }

    private static ApiStandIn.User target(ApiStandIn api, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        ApiStandIn.User u = api.users.get(c.num("userId", c.user.id));
        if (u == null) {
            throw new ApiStandIn.ApiError(100101, "用户不存在");
        }
        return u;
    }

    private static void update(ApiStandIn.User u, int type, ApiStandIn.Call c) {
        String field = FIELDS[type];
        switch (type) {
            case 1:
                u.avatar = c.str(field);
                break;
            case 2:
                u.nickname = c.str(field);
                break;
            case 3:
                u.signature = c.str(field);
                break;
            case 4:
                u.gender = (int) c.num(field, u.gender);
                break;
            case 5:
                u.universityName = c.str("universityName");
                u.collegeName = c.str("collegeName");
                break;
            case 6:
                u.collegeName = c.str(field);
                break;
            case 7:
                u.enrollment = c.str(field);
                break;
            default:
                u.extra.addProperty("zodiac", c.str(field));
        }
    }

    /** UserProfileInfo of u as the viewer sees it. */
    private static JsonObject profile(ApiStandIn api, ApiStandIn.User u, ApiStandIn.User viewer) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", u.id);
        p.addProperty("avatar", u.avatar);
        p.addProperty("nickname", u.nickname);
        p.addProperty("gender", u.gender);
        p.addProperty("universityName", u.universityName);
        p.addProperty("collegeName", u.collegeName);
        p.addProperty("enrollment", u.enrollment == null || !u.enrollment.matches("\\d+") ? 0 : Integer.parseInt(u.enrollment));
        p.addProperty("signature", u.signature == null ? "" : u.signature);
        if (u.id == viewer.id) {
            p.addProperty("phone", u.phone);
        }
        p.addProperty("zodiac", str(u.extra, "zodiac"));
        p.addProperty("likeCount", likeCount(u.id));
        p.addProperty("rank", rank(api, u));
        int stories = 0;
        for (JsonObject s : api.stories) {
            stories += s.get("userId").getAsLong() == u.id ? 1 : 0;
        }
        p.addProperty("storyNum", stories);
        p.addProperty("activityNum", activitiesOf(u.id).size());
        Set<Long> common = new LinkedHashSet<>(api.relation("friends", viewer.id));
        common.retainAll(api.relation("friends", u.id));
        p.addProperty("common", u.id == viewer.id ? 0 : common.size());
        p.addProperty("blacklist", api.relation("blacklist", viewer.id).contains(u.id));
        p.addProperty("block", api.relation("block", viewer.id).contains(u.id));
        p.addProperty("subscription", api.relation("subscription", viewer.id).contains(u.id));
        return p;
    }

    private static Object activityPage(ApiStandIn api, ApiStandIn.Call c, boolean sameFirst) throws ApiStandIn.ApiError {
        ApiStandIn.User u = target(api, c);
        List<JsonObject> own = activitiesOf(u.id);
        java.util.Collections.reverse(own); // newest first
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject a : own) {
            views.add(view(api, a, u, c.user));
        }
        if (sameFirst) {
            String asked = c.str("preferenceId") != null ? c.str("preferenceId") : c.str("contentId");
            views.sort((a, b) -> rankOf(b, asked) - rankOf(a, asked));
        }
        int page = (int) c.num("page", 0);
        JsonArray list = new JsonArray();
        for (int i = page * PAGE; i < Math.min(views.size(), (page + 1) * PAGE); i++) {
            list.add(views.get(i));
        }
        return listData(list);
    }

    private static int rankOf(JsonObject view, String asked) {
        boolean isAsked = asked != null && (asked.equals(str(view, "preferenceId")) || asked.equals(str(view, "fromCardId")));
        return (isAsked ? 2 : 0) + (view.get("same").getAsBoolean() ? 1 : 0);
    }

    private static JsonObject view(ApiStandIn api, JsonObject a, ApiStandIn.User u, ApiStandIn.User viewer) {
        JsonObject v = a.deepCopy();
        v.addProperty("avatar", u.avatar);
        v.addProperty("title", u.nickname);
        v.addProperty("subtitle", u.universityName);
        v.addProperty("like", likers(a.get("activityId").getAsString()).contains(viewer.id));
        boolean same = false;
        if (viewer.id != u.id) {
            for (JsonObject mine : activitiesOf(viewer.id)) {
                same |= str(mine, "fromCardId") != null && str(mine, "fromCardId").equals(str(a, "fromCardId"))
                        && String.valueOf(str(mine, "preferenceId")).equals(String.valueOf(str(a, "preferenceId")));
            }
        }
        v.addProperty("same", same);
        return v;
    }

    private static List<JsonObject> activitiesOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : activities) {
            if (a.get("userId").getAsLong() == userId) {
                out.add(a);
            }
        }
        return out;
    }

    private static int likeCount(long userId) {
        int n = 0;
        for (JsonObject a : activitiesOf(userId)) {
            n += likers(a.get("activityId").getAsString()).size();
        }
        return n;
    }

    /** 1-based place in the user's school by likes (0 without a school). */
    private static int rank(ApiStandIn api, ApiStandIn.User u) {
        if (u.universityName == null) {
            return 0;
        }
        int place = 1;
        for (ApiStandIn.User o : api.users.values()) {
            if (u.universityName.equals(o.universityName) && (likeCount(o.id) > likeCount(u.id)
                    || likeCount(o.id) == likeCount(u.id) && o.id < u.id)) {
                place++;
            }
        }
        return place;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
