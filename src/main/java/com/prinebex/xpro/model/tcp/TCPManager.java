/*
 * Sets up the IM TCP link. connectionTCP fetches routes over HTTP, takes the first route,
 * registers every message handler on the shared TCPService, and starts it with
 * TCPConnectionListener. Handlers are registered under a pair of numbers, and one instance is
 * cached per handler class. The remaining static methods forward sends and fetches to TCPSender or
 * TCPSenderV2, and store what comes back through IMManagerV2.
 */
package com.prinebex.xpro.model.tcp;

import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupDirectionMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupInfoRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupMsgByIdRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupRecentMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetIMMsgByDirectionRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetIMMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetMsgByIdsRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetNetIMListRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetUserInfoByIdsRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GroupIMMsgNotifyHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GroupMsgSendedRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.IMSendedRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.LoginRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.MessageNotifyHandler;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import iron.im.sj.imcloud.TCPService;
import iron.im.sj.imcloud.handler.BaseEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCPManager {
    private static final String TAG = TCPManager.class.getSimpleName();
    private static TCPService service = TCPService.getInstance();
    /**
     * Holds one handler instance per class, created on first request and kept for the life of the
     * process.
     */
    private static Map<Class<? extends BaseEventHandler>,BaseEventHandler> handlers = new HashMap<>();

    public static TCPService getService() {
        return service;
    }

    /**
     * Returns the cached instance, or creates one through the class's accessible no-argument
     * constructor and caches it. If creation fails, the error is printed, nothing is cached and
     * null is returned.
     */
    private static BaseEventHandler getHandler(Class<? extends BaseEventHandler> clazz) {
        if (handlers.containsKey(clazz))
            return handlers.get(clazz);

        try {
            BaseEventHandler handler = clazz.newInstance();
            handlers.put(clazz, handler);
            return handler;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each call maps a pair of numbers to one handler. Calling this again passes the same cached
     * instances, because getHandler reuses them.
     */
    public static void bindHandler(){
        service.registeHandler(3,2, getHandler(LoginRespHandler.class));
        service.registeHandler(5,2, getHandler(IMSendedRespHandler.class));
        service.registeHandler(5,3, getHandler(MessageNotifyHandler.class));
        service.registeHandler(5,6, getHandler(GetMsgByIdsRespHandler.class));
        service.registeHandler(4,6, getHandler(GetUserInfoByIdsRespHandler.class));
        service.registeHandler(5,8, getHandler(GetIMMsgRespHandler.class));
        service.registeHandler(5,10, getHandler(GetIMMsgByDirectionRespHandler.class));
        service.registeHandler(8,1, getHandler(GetNetIMListRespHandler.class));

        // 群聊相关
        service.registeHandler(7,8, getHandler(GetGroupRecentMsgRespHandler.class));
        service.registeHandler(7,10, getHandler(GetGroupDirectionMsgRespHandler.class));
        service.registeHandler(7,2, getHandler(GroupMsgSendedRespHandler.class));
        service.registeHandler(6,4, getHandler(GetGroupInfoRespHandler.class));
        service.registeHandler(7,6, getHandler(GetGroupMsgByIdRespHandler.class));
        // 群聊通知
        service.registeHandler(7,3, getHandler(GroupIMMsgNotifyHandler.class));
    }

    /**
     * synchronized guards only the enqueueing of the request; the response arrives later through
     * the callback.
     */
    public static synchronized void connectionTCP(){
        NetManager.getInstance().getApiServer().imRoutes(HttpRequest.getReuqestBody()).enqueue(
                new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (NetUtils.isSuccess(response)) {
                            // Only the first route in the array is used. An empty array makes
                            // getJSONObject throw a JSONException out of onSuccess.
                            JSONArray array = NetUtils.getJsonDataObject(response).getJSONArray("routes");
                            JSONObject object = array.getJSONObject(0);
                            // Handlers are registered before start, so they are in place when the
                            // connection comes up.
                            bindHandler();
                            String host = object.getString("host");
                            int port = object.getInt("port");
                            // Sets the connecting flag before start, so callers that check
                            // TCPConnectionListener see an attempt in progress.
                            TCPConnectionListener.getInstance().setConnectioning(true);
                            TCPService.getInstance().start(host,port,TCPConnectionListener.getInstance());
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {

                    }
                }
        );
    }

    /**
     * 发送v2消息（匿名消息/回复），回调得到请求id，0 为失败
     */
    public static void sendV2IMMsg(V2IMBaseMsg msg, OnResultDataListener<Long> listener) {
        // Goes through TCPSender, not the TCPSenderV2 used by the other calls here.
        TCPSender.get().sendV2IMMsg(msg, listener);
    }

    /**
     * v1 最近联系人：取与该用户的最近消息并存入本地
     */
    public static void getNetWorkChatInfos(Long userId) {
        // The fetched list is handed straight to IMManagerV2, which inserts or updates the private
        // chat messages.
        TCPSenderV2.get().getRecentMsg(userId, list -> IMManagerV2.get().putOrUpdatePriavteChatMsgs(list));
    }

    /**
     * v1 新消息通知：按消息id取回消息并存入本地
     */
    public static void getNotifyMessage(long from, long msgId) {
        // Storing happens in the callback passed to getMsgById, whenever the sender invokes it.
        TCPSenderV2.get().getMsgById(msgId, msg -> IMManagerV2.get().putOrUpdate(msg));
    }
}
