package com.prinebex.xpro.manager;

import com.prinebex.xpro.bean.v2conversation.V2ConversationInfo;
import com.prinebex.xpro.interfaces.OnResultDataListener;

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

    }

    public void get(String session, OnResultDataListener<V2ConversationInfo> onResult) {

    }
}
