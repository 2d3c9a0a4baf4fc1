// Stand-in API server (see ApiStandIn): app version check, interest tags, push token.
// The published version and the interest tags are handed to the server by the test (publishVersion,
// addInterest); what users send (interest picks, push tokens) is kept per user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ServiceRoutes {
    private static volatile JsonObject appVersion;
    private static final List<JsonObject> interests = new CopyOnWriteArrayList<>();
    private static final AtomicLong interestIds = new AtomicLong(100);
    private static final Map<Long, List<Long>> picked = new ConcurrentHashMap<>();
    private static final Map<Long, String> pushTokens = new ConcurrentHashMap<>();

    private ServiceRoutes() {
    }

    static void install(ApiStandIn api) {
        // AppUpdateUtils.checkUpdate: {brand} => appVersion{minVersion,version,content,url,versionName,appMarket}
        api.route("v2/service/version/android/get", true, call -> {
            JsonObject data = new JsonObject();
            if (appVersion != null) {
                data.add("appVersion", appVersion.deepCopy());
            }
            return data;
        });
        // V3MainViewHolder.GetInterestData: {} => list[{interestId,name,icon}]
        api.route("v2/interest/tag/list", false, call -> {
            JsonArray list = new JsonArray();
            interests.forEach(i -> list.add(i.deepCopy()));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // SetInterestDialog: {interestIds: "[id,...]"}
        api.route("v2/interest/tag/setup", false, call -> {
            String ids = call.str("interestIds");
            if (ids == null) {
                throw new ApiStandIn.ApiError(400, "interestIds required");
            }
            List<Long> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) {
                list.add(e.getAsLong());
            }
            picked.put(call.user.id, list);
            return null;
        });
        // PushUtils.updatePushToken: {pushToken, brand}
        api.route("v2/user/startup", false, call -> {
            String token = call.str("pushToken");
            if (token != null) {
                pushTokens.put(call.user.id, token);
            }
            return null;
        });
    }

    /** Publishes the newest app version the check answers with. */
    public static void publishVersion(int minVersion, int version, String versionName, String content,
                                      String url, boolean appMarket) {
        JsonObject v = new JsonObject();
        v.addProperty("minVersion", minVersion);
        v.addProperty("version", version);
        v.addProperty("versionName", versionName);
        v.addProperty("content", content);
        v.addProperty("url", url);
        v.addProperty("appMarket", appMarket);
        appVersion = v;
    }

    /** Adds an interest tag to the list; returns its id. */
    public static long addInterest(String name, String icon) {
        JsonObject i = new JsonObject();
        long id = interestIds.incrementAndGet();
        i.addProperty("interestId", id);
        i.addProperty("name", name);
        i.addProperty("icon", icon);
        interests.add(i);
        return id;
    }

    /** The interest ids the user set up (null if none). */
    public static List<Long> interestsOf(long userId) {
        return picked.get(userId);
    }

    /** The push token the user's device reported (null if none). */
    public static String pushTokenOf(long userId) {
        return pushTokens.get(userId);
    }
}
