// Stand-in API server (see ApiStandIn): story endpoints. Stories live in api.stories as StoryInfoV2 JSON
// (the fields the viewers read); who read or liked a story, reports and used tags are kept here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class StoryRoutes {
    /** Per story id: reader id -> comment of the like ("" without one), in the order they happened. */
    public static final Map<Long, Map<Long, String>> likes = new ConcurrentHashMap<>();
    /** Per story id: reader ids in reading order. */
    public static final Map<Long, Set<Long>> readers = new ConcurrentHashMap<>();
    /** Per story id: reader ids the author has already seen in the viewers list. */
    private static final Map<Long, Integer> seenReads = new ConcurrentHashMap<>();
    /** Reports: {storyId, userId}. */
    public static final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** Tags in use, newest first (from added stories and seedTags). */
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final AtomicLong ids = new AtomicLong(500);
    /** While set, v2/story/add answers an error (the server refuses new stories, e.g. busy). */
    private static volatile boolean refuse;

    private StoryRoutes() {
    }

    /** Tags other users posted before (test seed data). */
    public static synchronized void seedTags(String... seed) {
        for (String t : seed) {
            tags.add(t);
        }
    }

    /** A story posted by another user (test seed data): type 1 image, 2 video, 3 text, 4 video with cover. */
    public static JsonObject post(ApiStandIn api, ApiStandIn.User author, int type, String content, String tag) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("content", content);
        if (tag != null) {
            s.addProperty("tag", tag);
        }
        return store(api, author, s);
    }

    /** Another user read the story and, with a comment (null: no like), liked it (test seed data). */
    public static void read(long storyId, long userId, String likeComment) {
        readers.computeIfAbsent(storyId, k -> new LinkedHashSet<>()).add(userId);
        if (likeComment != null) {
            likes.computeIfAbsent(storyId, k -> new LinkedHashMap<>()).put(userId, likeComment);
        }
    }

    /** Makes the server refuse (or take again) new stories. */
    public static void refuseNewStories(boolean on) {
        refuse = on;
    }

    public static JsonObject find(ApiStandIn api, long storyId) {
        for (JsonObject s : api.stories) {
            if (s.get("storyId").getAsLong() == storyId) {
                return s;
            }
        }
        return null;
    }

    static void install(ApiStandIn api) {
        api.route("v2/story/tag/list", false, call -> list(new ArrayList<>(tagsNow())));
        api.route("v2/story/tag/search", false, call -> {
            String q = call.str("tag");
            List<String> found = new ArrayList<>();
            for (String t : tagsNow()) {
                if (q != null && t.contains(q)) {
                    found.add(t);
                }
            }
            return list(found);
        });
        api.route("v2/story/add", false, call -> {
            if (refuse) {
                throw new ApiStandIn.ApiError(503, "服务繁忙");
            }
            String content = call.str("content");
            long type = call.num("type", 0);
            if (content == null || content.isEmpty() || type < 1 || type > 5) {
                throw new ApiStandIn.ApiError(400, "bad story");
            }
            // the media must be a file uploaded here (or a card's image)
            if (content.startsWith(api.fileHost()) && !api.files.containsKey(content.substring(api.fileHost().length()))) {
                throw new ApiStandIn.ApiError(404, "no such file");
            }
            JsonObject s = new JsonObject();
            for (String k : new String[]{"content", "tag", "desc", "comment", "url", "fromCardId"}) {
                if (call.str(k) != null) {
                    s.addProperty(k, call.str(k));
                }
            }
            s.addProperty("type", type);
            for (String k : new String[]{"x", "y"}) {
                if (call.body.has(k)) {
                    s.addProperty(k, call.body.get(k).getAsFloat());
                }
            }
            if (call.body.has("touchArea")) {
                s.add("touchArea", call.body.get("touchArea").deepCopy());
            }
            JsonObject stored = store(api, call.user, s);
            JsonObject data = new JsonObject();
            data.addProperty("storyId", stored.get("storyId").getAsLong());
            return data;
        });
        // a user's stories, oldest first
        api.route("v2/story/list", false, call -> {
            long userId = call.num("userId", call.user.id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : api.stories) {
                if (s.get("userId").getAsLong() == userId) {
                    out.add(view(s, call.user));
                }
            }
            return list(out);
        });
        // stories of the people the caller follows and the caller's own: one list per author, unread authors first
        api.route("v2/story/sort/list", false, call -> {
            Map<Long, List<JsonObject>> byUser = new LinkedHashMap<>();
            for (JsonObject s : api.stories) {
                byUser.computeIfAbsent(s.get("userId").getAsLong(), k -> new ArrayList<>()).add(view(s, call.user));
            }
            List<List<JsonObject>> unread = new ArrayList<>();
            List<List<JsonObject>> read = new ArrayList<>();
            for (List<JsonObject> group : byUser.values()) {
                boolean allRead = true;
                for (JsonObject s : group) {
                    allRead &= s.get("read").getAsBoolean();
                }
                (allRead ? read : unread).add(group);
            }
            unread.addAll(read);
            return list(unread);
        });
        api.route("v2/story/get", false, call -> {
            JsonObject data = new JsonObject();
            data.add("story", view(story(api, call), call.user));
            return data;
        });
        api.route("v2/story/read", false, call -> {
            JsonObject s = story(api, call);
            if (s.get("userId").getAsLong() != call.user.id) {
                readers.computeIfAbsent(id(s), k -> new LinkedHashSet<>()).add(call.user.id);
            }
            return null;
        });
        api.route("v2/story/like", false, call -> {
            JsonObject s = story(api, call);
            String comment = call.str("comment");
            likes.computeIfAbsent(id(s), k -> new LinkedHashMap<>()).put(call.user.id, comment == null ? "" : comment);
            readers.computeIfAbsent(id(s), k -> new LinkedHashSet<>()).add(call.user.id);
            return null;
        });
        // viewers of one's own story: who read it, whether they liked it
        api.route("v2/story/details/uvlist", false, call -> {
            JsonObject s = story(api, call);
            if (s.get("userId").getAsLong() != call.user.id) {
                throw new ApiStandIn.ApiError(403, "not your story");
            }
            Map<Long, String> liked = likes.getOrDefault(id(s), new LinkedHashMap<>());
            Set<Long> who = readers.getOrDefault(id(s), new LinkedHashSet<>());
            List<JsonObject> out = new ArrayList<>();
            for (long userId : who) {
                ApiStandIn.User u = api.users.get(userId);
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("storyId", id(s));
                o.addProperty("nickname", u == null ? null : u.nickname);
                o.addProperty("avatar", u == null ? null : u.avatar);
                o.addProperty("info", u == null ? null : join(u.universityName, u.collegeName));
                o.addProperty("like", liked.containsKey(userId));
                out.add(0, o);
            }
            seenReads.put(id(s), who.size());
            JsonObject data = list(out);
            data.addProperty("likeCount", liked.size());
            return data;
        });
        api.route("v2/story/del", false, call -> {
            JsonObject s = story(api, call);
            if (s.get("userId").getAsLong() != call.user.id) {
                throw new ApiStandIn.ApiError(403, "not your story");
            }
            api.stories.remove(s);
            return null;
        });
        api.route("v2/story/report", false, call -> {
            JsonObject r = new JsonObject();
            r.addProperty("storyId", id(story(api, call)));
            r.addProperty("userId", call.user.id);
            reports.add(r);
            return null;
        });
    }

    private static synchronized List<String> tagsNow() {
        return new ArrayList<>(tags);
    }

    private static JsonObject store(ApiStandIn api, ApiStandIn.User author, JsonObject s) {
        s.addProperty("storyId", ids.incrementAndGet());
        s.addProperty("userId", author.id);
        s.addProperty("nickname", author.nickname);
        s.addProperty("avatar", author.avatar);
        s.addProperty("university", author.universityName);
        s.addProperty("college", author.collegeName);
        s.addProperty("enrollment", author.enrollment);
        s.addProperty("created", System.currentTimeMillis());
        if (s.has("tag") && !s.get("tag").getAsString().isEmpty()) {
            synchronized (StoryRoutes.class) {
                tags.remove(s.get("tag").getAsString());
                List<String> now = new ArrayList<>(tags);
                tags.clear();
                tags.add(s.get("tag").getAsString());
                tags.addAll(now);
            }
        }
        api.stories.add(s);
        return s;
    }

    /** The story as the caller sees it: whether the caller liked/read it, new reads for the author. */
    private static JsonObject view(JsonObject s, ApiStandIn.User caller) {
        JsonObject o = s.deepCopy();
        long id = id(s);
        Set<Long> who = readers.getOrDefault(id, new LinkedHashSet<>());
        boolean own = caller != null && s.get("userId").getAsLong() == caller.id;
        o.addProperty("like", caller != null && likes.getOrDefault(id, new LinkedHashMap<>()).containsKey(caller.id));
        o.addProperty("read", own || caller != null && who.contains(caller.id));
        o.addProperty("newReadCount", own ? who.size() - seenReads.getOrDefault(id, 0) : 0);
        return o;
    }

    private static JsonObject story(ApiStandIn api, ApiStandIn.Call call) throws ApiStandIn.ApiError {
        JsonObject s = find(api, call.num("storyId", -1));
        if (s == null) {
            throw new ApiStandIn.ApiError(404, "story not found");
        }
        return s;
    }

    private static long id(JsonObject s) {
        return s.get("storyId").getAsLong();
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : " " + b);
    }

    private static JsonObject list(List<?> items) {
        JsonArray arr = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) {
                arr.add((JsonElement) o);
            } else if (o instanceof List) {
                JsonArray inner = new JsonArray();
                for (Object e : (List<?>) o) {
                    inner.add((JsonElement) e);
                }
                arr.add(inner);
            } else {
                arr.add(String.valueOf(o));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", arr);
        return data;
    }
}
