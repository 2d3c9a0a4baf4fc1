/*
 * Fetches one conversation's details from the server by conversation id and hands them to a
 * callback as V2ConversationInfo, or null when the call fails. A single instance is held by the
 * enum below. staticGet and get both forward to getNetData, which queues an asynchronous request,
 * so results always arrive later through OnResultDataListener.
 */
package com.prinebex.xpro.manager;

import com.prinebex.xpro.bean.v2conversation.V2ConversationInfo;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;

public class V2ConversationManager {

    private V2ConversationManager() {
    }

    public static V2ConversationManager get() {
        return Singleton.INSTANCE.getInstance();
    }


    private enum Singleton {
        INSTANCE;

        private V2ConversationManager singleton;

        Singleton() {
            singleton = new V2ConversationManager();
        }

        public V2ConversationManager getInstance() {
            return singleton;
        }
    }


    /**
     * 静态方法
     */
    public static void staticGet(String session, OnResultDataListener<V2ConversationInfo> onResult) {
        V2ConversationManager.get().get(session, onResult);
    }


    private void getNetData(String session, OnResultDataListener<V2ConversationInfo> onResult) {
        // The session argument is sent under the key "conversationId"; enqueue returns immediately
        // and the response arrives later through HttpResponse.
        NetManager.getInstance().getApiServer().getConversation(HttpRequest.getReuqestBody("conversationId", session)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws org.json.JSONException {
                // When NetUtils reports an unsuccessful reply the listener gets null; otherwise
                // the data object is turned back into a JSON string and parsed by Gson.
                onResult.onResult(NetUtils.isSuccess(result) ? GsonUtils.json2Object(NetUtils.getJsonDataObject(result).toString(), V2ConversationInfo.class) : null);
            }

            @Override
            public void onFail(Throwable e) {
                // Transport failures also yield null, so callers cannot tell them apart from an
                // unsuccessful server reply.
                onResult.onResult(null);
            }
        });
    }

    public void get(String session, OnResultDataListener<V2ConversationInfo> onResult) {
        getNetData(session, onResult);
    }
}
