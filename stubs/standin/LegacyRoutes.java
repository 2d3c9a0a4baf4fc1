// Stand-in endpoints of the older screens that no other Routes file answers:
// v2/message/conversation, the anonymous conversation shown by MessageActivity and ShowFeedInfoActivity
// (V2ConversationManager reads data as V2ConversationInfo {conversationId, question{...}}).
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LegacyRoutes {
    public static final int ERR_NO_CONVERSATION = 100700;

    private static final Map<String, JsonObject> conversations = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(700);

    private LegacyRoutes() {
    }

    /**
     * A conversation the server holds: the question its asker put (questionId, userId, content, questionImg,
     * title, subtitle, backgroudColor, created, reply, choices[{name, choiceUserId, wasSelected, appUser}]).
     * Returns the conversation id.
     */
    public static String conversation(JsonObject question) {
        String id = "conv" + ids.incrementAndGet();
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", id);
        o.add("question", question.deepCopy());
        conversations.put(id, o);
        return id;
    }

    static void install(ApiStandIn api) {
        api.route("v2/message/conversation", false, c -> {
            JsonObject o = conversations.get(String.valueOf(c.str("conversationId")));
            if (o == null) {
                throw new ApiStandIn.ApiError(ERR_NO_CONVERSATION, "会话不存在");
            }
            return o;
        });
    }
}
