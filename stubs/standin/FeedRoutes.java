// Stand-in API server (see ApiStandIn): the card feed ("讲真"). Serves the cards it was given (api.cards:
// posted to v2/card/add or handed by a test), each one as the asking user sees it (his choice or emoji
// with the friends who did the same, groups joined, likes given, steals won), and keeps what users do
// with the cards: choices, emoji comments, likes stolen, group joins (a full group answers 100600),
// shares and the action log. Subscribed / blocked sections are the relations "subscription_section" and
// "block_section" of the user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class FeedRoutes {
    /** The group is full (HandlerType11 / HandlerType1_8 show "群聊已满"). */
    public static final int ERR_GROUP_FULL = 100600;
    /** Members a group takes unless a test sets another limit. */
    public static final int GROUP_LIMIT = 500;
    private static final int PAGE = 10;

    /** cardId -> userId -> option index (types 2/5) or emoji (types 1/8). */
    private static final Map<String, Map<Long, Integer>> choices = new ConcurrentHashMap<>();
    private static final Map<String, Map<Long, Integer>> emojis = new ConcurrentHashMap<>();
    /** cardId -> users who stole a like on it. */
    private static final Map<String, Set<Long>> steals = new ConcurrentHashMap<>();
    private static final Map<Long, Set<Long>> groups = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> groupLimits = new ConcurrentHashMap<>();
    private static final List<JsonObject> shares = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> actions = new CopyOnWriteArrayList<>();
    private static final AtomicLong cardIds = new AtomicLong(9000);

    private FeedRoutes() {
    }

    /** Adds a card (FlowInfo JSON) to the feed; gives it a cardId when it has none. */
    public static JsonObject addCard(ApiStandIn api, JsonObject card) {
        if (!card.has("cardId")) {
            card.addProperty("cardId", String.valueOf(cardIds.incrementAndGet()));
        }
        api.cards.add(card);
        return card;
    }

    /** Members of a group chat (live set). */
    public static Set<Long> members(long groupId) {
        return groups.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet());
    }

    public static void setGroupLimit(long groupId, int limit) {
        groupLimits.put(groupId, limit);
    }

    /** The option (types 2/5) or emoji (types 1/8) the user gave the card, or null. */
    public static Integer reaction(String cardId, long userId) {
        Integer c = choices.getOrDefault(cardId, Map.of()).get(userId);
        return c != null ? c : emojis.getOrDefault(cardId, Map.of()).get(userId);
    }

    /** A user's earlier reaction to a card: its option (types 2/5) or emoji (types 1/8). */
    public static void react(ApiStandIn api, String cardId, long userId, int value) throws ApiStandIn.ApiError {
        JsonObject card = card(api, cardId);
        int type = card.get("type").getAsInt();
        react(type == 2 || type == 5 ? choices : emojis, card, userId, value, null);
    }

    public static Set<Long> stealers(String cardId) {
        return steals.computeIfAbsent(cardId, k -> ConcurrentHashMap.newKeySet());
    }

    /** Cards shared to contacts ({from, userId, cardId}), oldest first. */
    public static List<JsonObject> shares() {
        return shares;
    }

    /** The action log ({userId, action, cardId, contentId}), oldest first. */
    public static List<JsonObject> actions() {
        return actions;
    }

    static void install(ApiStandIn api) {
        // PlayV3DataViewHolder: {cardId?} from the last seen card, {cardId, direction:"down"} the page after it
        api.route("v2/card/all/get", false, c -> page(api, c, false));
        api.route("v2/card/subscription/get", false, c -> page(api, c, true));
        api.route("v2/card/add", false, c -> {
            JsonObject card = addCard(api, c.body.deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("cardId", card.get("cardId").getAsString());
            return data;
        });
        // TCPSenderV2.sendUserInfoPriseIMMsg, WebActivity: {cardId} => card
        api.route("v2/card/get", false, c -> cardData(api, c));
        api.route("v2/card/review", false, c -> cardData(api, c));
        // two-image choice (type 2) and evaluation (type 5): {cardId, index} => ResultBean
        api.route("v2/card/choice", false, c -> choose(api, c));
        api.route("v2/card/evaluate", false, c -> choose(api, c));
        // emoji bar (types 1/8, WebActivity): {cardId, emoji} => ResultBean
        api.route("v2/card/comment", false, c -> {
            JsonObject card = card(api, c.str("cardId"));
            int emoji = (int) c.num("emoji", 0);
            if (emoji < 1 || emoji > 6) {
                throw new ApiStandIn.ApiError(400, "bad emoji");
            }
            react(emojis, card, c.user.id, emoji, null);
            return result(api, card, c.user.id);
        });
        // steal-likes game (type 10): {cardId, duration, success, toUserId}; held 0.9~1.1 s
        api.route("v2/like/steal", false, c -> {
            JsonObject card = card(api, c.str("cardId"));
            long duration = c.num("duration", 0);
            if (duration < 900 || duration > 1109 || !"true".equals(c.str("success"))) {
                throw new ApiStandIn.ApiError(400, "steal failed");
            }
            stealers(card.get("cardId").getAsString()).add(c.user.id);
            return null;
        });
        // type 11 / type 8 cards: {groupId, cardId, contentId, comment} => join (false when already in)
        api.route("v2/group/join", false, c -> {
            long groupId = c.num("groupId", 0);
            Set<Long> members = members(groupId);
            JsonObject data = new JsonObject();
            if (members.contains(c.user.id)) {
                data.addProperty("join", false);
                return data;
            }
            if (members.size() >= groupLimits.getOrDefault(groupId, GROUP_LIMIT)) {
                throw new ApiStandIn.ApiError(ERR_GROUP_FULL, "群聊已满");
            }
            members.add(c.user.id);
            ImStandIn im = ImRoutes.im(api);
            if (im != null) {
                im.join(groupId, c.user.id); // a member of the group chat on the IM server too
            }
            data.addProperty("join", true);
            return data;
        });
        // PlayV3ShareDialog: {userId, cardId}
        api.route("v2/card/share", false, c -> {
            card(api, c.str("cardId"));
            JsonObject o = new JsonObject();
            o.addProperty("from", c.user.id);
            o.addProperty("userId", c.num("userId", 0));
            o.addProperty("cardId", c.str("cardId"));
            shares.add(o);
            return null;
        });
        // ActionLogUtils: {action, cardId?, contentId?, actionTime?}
        api.route("v2/card/action/log", false, c -> {
            JsonObject o = c.body.deepCopy();
            o.addProperty("userId", c.user.id);
            actions.add(o);
            return null;
        });
        // card "more" (PlayV3DataAdapter): {sectionId} => block
        api.route("v2/contact/section/status", false, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("block", api.relation("block_section", c.user.id).contains(c.num("sectionId", 0)));
            return data;
        });
        api.route("v2/card/report", false, c -> {
            card(api, c.str("cardId"));
            return null;
        });
    }

    private static Object page(ApiStandIn api, ApiStandIn.Call c, boolean subscription) {
        Set<Long> blocked = api.relation("block_section", c.user.id);
        Set<Long> subscribed = api.relation("subscription_section", c.user.id);
        List<JsonObject> feed = new java.util.ArrayList<>();
        for (JsonObject card : api.cards) {
            long section = card.has("sectionId") ? card.get("sectionId").getAsLong() : 0;
            if (subscription ? subscribed.contains(section) : !blocked.contains(section)) {
                feed.add(card);
            }
        }
        String from = c.str("cardId");
        int start = 0;
        if (from != null) {
            for (int i = 0; i < feed.size(); i++) {
                if (from.equals(feed.get(i).get("cardId").getAsString())) {
                    start = "down".equals(c.str("direction")) ? i + 1 : i;
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(feed.size(), start + PAGE); i++) {
            list.add(view(api, feed.get(i), c.user.id));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject cardData(ApiStandIn api, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        JsonObject data = new JsonObject();
        data.add("card", view(api, card(api, c.str("cardId")), c.user.id));
        return data;
    }

    private static Object choose(ApiStandIn api, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        JsonObject card = card(api, c.str("cardId"));
        int index = (int) c.num("index", -1);
        if (index != 0 && index != 1) {
            throw new ApiStandIn.ApiError(400, "bad index");
        }
        JsonArray images = card.getAsJsonArray("imageList");
        react(choices, card, c.user.id, index, images == null ? null : images.get(index).getAsString());
        return result(api, card, c.user.id);
    }

    /** Keeps the reaction, and shows it on the user's profile as an activity. */
    private static void react(Map<String, Map<Long, Integer>> store, JsonObject card, long userId, int value, String url) {
        String cardId = card.get("cardId").getAsString();
        Map<Long, Integer> byUser = store.computeIfAbsent(cardId, k -> new ConcurrentHashMap<>());
        if (byUser.put(userId, value) == null) {
            JsonObject body = new JsonObject();
            body.addProperty("emoji", store == emojis ? value : 0);
            body.addProperty("comment", "");
            body.addProperty("content", card.has("content") ? card.get("content").getAsString() : "");
            ProfileRoutes.addActivity(userId, cardId, null, body, url);
        }
    }

    /** ResultBean: index / emoji, percent of the first option, friends who did the same. */
    private static JsonObject result(ApiStandIn api, JsonObject card, long userId) {
        String cardId = card.get("cardId").getAsString();
        Map<Long, Integer> byUser = (choices.containsKey(cardId) ? choices : emojis).get(cardId);
        Integer mine = byUser == null ? null : byUser.get(userId);
        if (mine == null) {
            return null;
        }
        JsonObject r = new JsonObject();
        if (byUser == choices.get(cardId)) {
            long first = byUser.values().stream().filter(v -> v == 0).count();
            r.addProperty("index", mine);
            r.addProperty("percent", 100f * first / byUser.size());
        } else {
            r.addProperty("emoji", mine);
        }
        JsonArray contacts = new JsonArray();
        Set<Long> friends = api.relation("friends", userId);
        for (Map.Entry<Long, Integer> e : byUser.entrySet()) {
            ApiStandIn.User u = api.users.get(e.getKey());
            if (u != null && friends.contains(u.id) && e.getValue().equals(mine)) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("avatar", u.avatar);
                contacts.add(o);
            }
        }
        r.add("contactUserList", contacts);
        return r;
    }

    /** The card as that user sees it. */
    private static JsonObject view(ApiStandIn api, JsonObject card, long userId) {
        JsonObject v = card.deepCopy();
        JsonObject result = result(api, card, userId);
        if (result != null) {
            v.add("result", result);
        }
        if (v.has("groupId")) {
            v.addProperty("join", members(v.get("groupId").getAsLong()).contains(userId));
        }
        for (String list : new String[]{"choiceFeedList", "userContentList"}) {
            if (v.has(list)) {
                for (JsonElement e : v.getAsJsonArray(list)) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.has("activityId")) {
                        a.addProperty("like", ProfileRoutes.likers(a.get("activityId").getAsString()).contains(userId));
                    }
                }
            }
        }
        if (v.has("stealLikeInfo") && stealers(v.get("cardId").getAsString()).contains(userId)) {
            v.getAsJsonObject("stealLikeInfo").addProperty("success", true);
        }
        return v;
    }

    private static JsonObject card(ApiStandIn api, String cardId) throws ApiStandIn.ApiError {
        for (JsonObject card : api.cards) {
            if (card.get("cardId").getAsString().equals(cardId)) {
                return card;
            }
        }
        throw new ApiStandIn.ApiError(100404, "no such card");
    }
}
