// Stand-in API server (see ApiStandIn): what the chat screens ask over HTTP. A user's status toward
// another (blacklisted or not, the "blacklist" relation of ContactRoutes), reports on users, and the
// group chats held by the IM stand-in attached to this API server (ImRoutes.im): member ranking by
// messages sent to the group, mute and quit; and the deletion of a private conversation.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatRoutes {
    /** No such user. */
    public static final int ERR_NO_USER = 100700;
    /** No such group, or the user is not a member of it. */
    public static final int ERR_NOT_MEMBER = 100701;

    private static final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    private ChatRoutes() {
    }

    /** Reports received ({from} plus the fields sent), oldest first. */
    public static List<JsonObject> reports() {
        return reports;
    }

    static void install(ApiStandIn api) {
        // ChatMoreAdapter: {userId} => blacklist
        api.route("v2/contact/user/status", false, c -> {
            long id = user(api, c);
            JsonObject data = new JsonObject();
            data.addProperty("blacklist", api.relation("blacklist", c.user.id).contains(id));
            return data;
        });
        // ChatMoreAdapter: {userId} (and after blacklisting, {reason} the ReportDialog gives)
        api.route("v2/user/report", false, c -> {
            user(api, c);
            JsonObject report = c.body.deepCopy();
            report.addProperty("from", c.user.id);
            reports.add(report);
            return null;
        });
        // GroupChatViewHolder: {groupId} => list[V2UserInfo], most messages first
        api.route("v2/group/user/ranking", false, c -> {
            ImStandIn im = ImRoutes.im(api);
            ImStandIn.Group g = group(im, c);
            List<Long> ids = new ArrayList<>(g.members);
            ids.sort(Comparator.comparingInt((Long id) -> -im.sent(g.id, id)).thenComparing(id -> id));
            JsonArray list = new JsonArray();
            for (long id : ids) {
                ApiStandIn.User u = api.users.get(id);
                if (u != null) {
                    list.add(u.json());
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // IMManagerV2.setGroupMute: {groupId, mute "1"|"0"}
        api.route("v2/group/mute", false, c -> {
            ImStandIn.Group g = group(ImRoutes.im(api), c);
            if ("1".equals(c.str("mute"))) {
                g.muted.add(c.user.id);
            } else {
                g.muted.remove(c.user.id);
            }
            return null;
        });
        // IMManagerV2.deleteChatList (private): {userId}
        api.route("v2/message/del", false, c -> {
            long id = user(api, c);
            ImStandIn im = ImRoutes.im(api);
            if (im != null) {
                im.deleteConversation(c.user.id, id);
            }
            return null;
        });
        // IMManagerV2.deleteChatList (group): {groupId}
        api.route("v2/group/quit", false, c -> {
            ImStandIn.Group g = group(ImRoutes.im(api), c);
            g.members.remove(c.user.id);
            g.muted.remove(c.user.id);
            FeedRoutes.members(g.id).remove(c.user.id);
            return null;
        });
    }

    private static long user(ApiStandIn api, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        long id = c.num("userId", -1);
        if (!api.users.containsKey(id)) {
            throw new ApiStandIn.ApiError(ERR_NO_USER, "用户不存在");
        }
        return id;
    }

    /** The group named by groupId, of which the caller is a member. */
    private static ImStandIn.Group group(ImStandIn im, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        long id = c.num("groupId", -1);
        if (im == null || !im.group(id, null).members.contains(c.user.id)) {
            throw new ApiStandIn.ApiError(ERR_NOT_MEMBER, "不在该群聊中");
        }
        return im.group(id, null);
    }
}
