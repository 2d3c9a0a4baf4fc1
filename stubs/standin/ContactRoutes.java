// Stand-in API server (see ApiStandIn): contacts, black list, block list, subscriptions, phone-book
// invites, contact search (also the share dialog's), mutual friends and the people picker of a question.
// Answered from the server's users and the relations "friends", "blacklist", "block", "subscription", "subscription_section" and
// "block_section"; the phone book is what the user uploaded (AccountRoutes.contacts) plus addressBook().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContactRoutes {
    /** Rows per page of the people picker (customList). */
    public static final int PAGE = 20;
    public static final int ERR_PARAM = 400;
    public static final int ERR_NOT_FOUND = 404;

    private static final Map<Long, JsonObject> sections = new ConcurrentHashMap<>();
    private static final Map<Long, JsonArray> addressBooks = new ConcurrentHashMap<>();
    private static final Map<Long, Set<String>> invites = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> picks = new ConcurrentHashMap<>();

    private ContactRoutes() {
    }

    /** Hands the server a feed section (cards carry its sectionId). */
    public static void section(long sectionId, String name, String avatar, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", sectionId);
        o.addProperty("name", name);
        o.addProperty("avatar", avatar);
        o.addProperty("info", info);
        sections.put(sectionId, o);
    }

    /** A phone-book entry of the user, as if uploaded from the phone. */
    public static void addressBook(long userId, String name, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("phone", phone);
        addressBooks.computeIfAbsent(userId, k -> new JsonArray()).add(o);
    }

    /** The phones the user had the server invite by SMS. */
    public static Set<String> invites(long userId) {
        return invites.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>());
    }

    /** The people picked for a question ({name, choiceUserId, appUser}), oldest first. */
    public static List<JsonObject> picks(String questionId) {
        return picks.computeIfAbsent(questionId, k -> new CopyOnWriteArrayList<>());
    }

    static void install(ApiStandIn api) {
        // contacts tab: friends (not black-listed) and the black list
        api.route("v2/contact/all/list", false, c -> {
            Set<Long> black = api.relation("blacklist", c.user.id);
            JsonObject data = new JsonObject();
            data.add("list", users(api, api.relation("friends", c.user.id), null, black));
            data.add("blacklist", users(api, black, null, null));
            return data;
        });
        userList(api, "blacklist", "blacklist");
        userList(api, "block", "block");
        userRelation(api, "blacklist/add", "blacklist", true);
        userRelation(api, "blacklist/del", "blacklist", false);
        userRelation(api, "block/add", "block", true);
        userRelation(api, "block/del", "block", false);
        userRelation(api, "subscription/user/add", "subscription", true);
        userRelation(api, "subscription/user/del", "subscription", false);
        sectionRelation(api, "subscription/section/add", "subscription_section", true);
        sectionRelation(api, "subscription/section/del", "subscription_section", false);
        sectionRelation(api, "block/section/add", "block_section", true);
        sectionRelation(api, "block/section/del", "block_section", false);
        api.route("v2/contact/subscription/list", false, c -> {
            JsonObject data = new JsonObject();
            data.add("sections", sections(api.relation("subscription_section", c.user.id)));
            data.add("users", users(api, api.relation("subscription", c.user.id), null, null));
            data.add("blocks", users(api, api.relation("block", c.user.id), null, null));
            data.add("blockSections", sections(api.relation("block_section", c.user.id)));
            return data;
        });
        api.route("v2/contact/invite/url", false, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", api.fileHost() + "invite?from=" + c.user.id);
            return data;
        });
        api.route("v2/contact/phone/invite", false, c -> {
            String phone = c.str("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiStandIn.ApiError(ERR_PARAM, "手机号不正确");
            }
            invites(c.user.id).add(phone);
            return null;
        });
        api.route("v2/contact/phone/list", false, c -> {
            JsonObject data = new JsonObject();
            data.add("list", phoneContacts(api, c.user.id, null));
            return data;
        });
        api.route("v2/contact/search", false, c -> {
            String q = c.str("name");
            q = q == null ? "" : q.trim();
            Set<Long> black = api.relation("blacklist", c.user.id);
            Set<Long> friends = api.relation("friends", c.user.id);
            JsonObject data = new JsonObject();
            data.add("contacts", q.isEmpty() ? new JsonArray() : users(api, friends, q, black));
            data.add("phoneContacts", q.isEmpty() ? new JsonArray() : phoneContacts(api, c.user.id, q));
            data.add("blacklists", q.isEmpty() ? new JsonArray() : users(api, black, q, null));
            // other users of the platform, by nickname or exact phone
            Set<Long> others = new CopyOnWriteArraySet<>();
            for (ApiStandIn.User u : api.users.values()) {
                if (u.id != c.user.id && !friends.contains(u.id) && !black.contains(u.id)) {
                    others.add(u.id);
                }
            }
            data.add("users", q.isEmpty() ? new JsonArray() : users(api, others, q, null));
            return data;
        });
        // share dialog: the user's contacts by nickname
        api.route("v2/contact/share/search", false, c -> {
            String q = c.str("name");
            JsonObject data = new JsonObject();
            data.add("contacts", q == null || q.trim().isEmpty() ? new JsonArray()
                    : users(api, api.relation("friends", c.user.id), q.trim(), api.relation("blacklist", c.user.id)));
            return data;
        });
        api.route("v2/friends/mutual/list", false, c -> {
            ApiStandIn.User other = api.users.get(c.num("userId", -1));
            if (other == null) {
                throw new ApiStandIn.ApiError(ERR_NOT_FOUND, "用户不存在");
            }
            Map<String, String> book = book(c.user.id);
            JsonArray list = new JsonArray();
            for (long id : api.relation("friends", c.user.id)) {
                ApiStandIn.User u = api.users.get(id);
                if (u != null && api.relation("friends", other.id).contains(id)) {
                    JsonObject o = user(u);
                    o.addProperty("name", u.nickname);
                    o.addProperty("contactsName", book.get(u.phone));
                    list.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("mutualFriendsList", list);
            return data;
        });
        // people picker of a question: friends page by page, search, pick
        api.route("v2/card/question/choices/custom/list", false, c -> {
            JsonArray all = friendInfos(api, api.relation("friends", c.user.id), null);
            int page = (int) c.num("page", 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(all.size(), page * PAGE); i++) {
                list.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        api.route("v2/card/question/choices/custom/search", false, c -> {
            Set<Long> ids = new CopyOnWriteArraySet<>();
            for (ApiStandIn.User u : api.users.values()) {
                if (u.id != c.user.id) {
                    ids.add(u.id);
                }
            }
            String phone = c.str("phone");
            JsonArray list = phone != null ? friendInfos(api, ids, null) : friendInfos(api, ids, c.str("nickname"));
            if (phone != null) {
                JsonArray byPhone = new JsonArray();
                for (JsonElement e : list) {
                    if (phone.equals(api.users.get(e.getAsJsonObject().get("userId").getAsLong()).phone)) {
                        byPhone.add(e);
                    }
                }
                list = byPhone;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        api.route("v2/card/question/choices/custom/pick", false, c -> {
            String questionId = c.str("questionId");
            if (questionId == null || c.str("name") == null) {
                throw new ApiStandIn.ApiError(ERR_PARAM, "参数错误");
            }
            long userId = c.num("userId", 0);
            JsonObject pick = new JsonObject();
            pick.addProperty("name", c.str("name"));
            pick.addProperty("choiceUserId", userId);
            pick.addProperty("appUser", api.users.containsKey(userId));
            pick.addProperty("from", c.user.id);
            picks(questionId).add(pick);
            JsonArray list = new JsonArray();
            for (JsonObject o : picks(questionId)) {
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    /** v2/contact/<path>/list ⇒ list of the users in the relation. */
    private static void userList(ApiStandIn api, String path, String relation) {
        api.route("v2/contact/" + path + "/list", false, c -> {
            JsonObject data = new JsonObject();
            data.add("list", users(api, api.relation(relation, c.user.id), null, null));
            return data;
        });
    }

    /** v2/contact/<path> {userId}: adds the user to / removes from the relation. */
    private static void userRelation(ApiStandIn api, String path, String relation, boolean add) {
        api.route("v2/contact/" + path, false, c -> {
            long id = c.num("userId", -1);
            if (!api.users.containsKey(id) || id == c.user.id) {
                throw new ApiStandIn.ApiError(ERR_NOT_FOUND, "用户不存在");
            }
            if (add) {
                api.relation(relation, c.user.id).add(id);
            } else {
                api.relation(relation, c.user.id).remove(id);
            }
            return null;
        });
    }

    /** v2/contact/<path> {sectionId}: adds the section to / removes from the relation. */
    private static void sectionRelation(ApiStandIn api, String path, String relation, boolean add) {
        api.route("v2/contact/" + path, false, c -> {
            long id = c.num("sectionId", -1);
            if (!sections.containsKey(id)) {
                throw new ApiStandIn.ApiError(ERR_NOT_FOUND, "栏目不存在");
            }
            if (add) {
                api.relation(relation, c.user.id).add(id);
            } else {
                api.relation(relation, c.user.id).remove(id);
            }
            return null;
        });
    }

    /** ContactInfo / BlackListInfo / BlockInfo / SubscribeUser / PlatformUserInfo rows. */
    private static JsonArray users(ApiStandIn api, Set<Long> ids, String query, Set<Long> except) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            ApiStandIn.User u = api.users.get(id);
            if (u == null || (except != null && except.contains(id)) || !matches(u, query)) {
                continue;
            }
            list.add(user(u));
        }
        return list;
    }

    /** FriendInfo rows {userId, name, avatar, info}. */
    private static JsonArray friendInfos(ApiStandIn api, Set<Long> ids, String nickname) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            ApiStandIn.User u = api.users.get(id);
            if (u != null && (nickname == null || (u.nickname != null && u.nickname.contains(nickname)))) {
                JsonObject o = user(u);
                o.addProperty("name", u.nickname);
                list.add(o);
            }
        }
        return list;
    }

    private static boolean matches(ApiStandIn.User u, String query) {
        return query == null || (u.nickname != null && u.nickname.contains(query)) || query.equals(u.phone);
    }

    private static JsonObject user(ApiStandIn.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("info", info(u));
        return o;
    }

    private static String info(ApiStandIn.User u) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{u.universityName, u.collegeName}) {
            if (s != null && !s.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        return sb.toString();
    }

    private static JsonArray sections(Set<Long> ids) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            if (sections.containsKey(id)) {
                list.add(sections.get(id).deepCopy());
            }
        }
        return list;
    }

    /** The user's phone book, phone → name (uploaded entries first). */
    private static Map<String, String> book(long userId) {
        Map<String, String> book = new LinkedHashMap<>();
        List<JsonArray> arrays = new ArrayList<>();
        if (AccountRoutes.contacts(userId) != null) {
            arrays.add(AccountRoutes.contacts(userId));
        }
        if (addressBooks.containsKey(userId)) {
            arrays.add(addressBooks.get(userId));
        }
        for (JsonArray a : arrays) {
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("phone") && !book.containsKey(o.get("phone").getAsString())) {
                    book.put(o.get("phone").getAsString(), o.has("name") ? o.get("name").getAsString() : "");
                }
            }
        }
        return book;
    }

    /** PhoneContactInfo rows of the phone book; registerStatus "1" when the phone has an account. */
    private static JsonArray phoneContacts(ApiStandIn api, long userId, String query) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : book(userId).entrySet()) {
            if (query != null && !e.getValue().contains(query) && !e.getKey().equals(query)) {
                continue;
            }
            ApiStandIn.User u = api.findByPhone(e.getKey());
            if (u != null && u.id == userId) {
                continue;
            }
            JsonObject o = u == null ? new JsonObject() : user(u);
            o.addProperty("name", e.getValue());
            o.addProperty("phone", e.getKey());
            o.addProperty("registerStatus", u == null ? "0" : "1");
            list.add(o);
        }
        return list;
    }
}
