/*
 * Sends a card action record to the server, building the request body from positional arguments
 * and queuing the call asynchronously with a NothingCallBack, so the caller gets no result.
 */
package com.prinebex.xpro.utils;

import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NothingCallBack;

public class ActionLogUtils {
    /**
     * params must hold at least one element, the action, or indexing throws; later positions are
     * read in fixed order, so contentId cannot be sent without a cardId before it. Example:
     * action("view","12") sends only action and cardId.
     */
    public static void action(String... params){
        HttpRequest.BuildRequetBody body = HttpRequest.BuildRequetBody.create();
        body.put("action",params[0]);
        if(params.length>1){
            body.put("cardId",params[1]);
        }
        if(params.length>2){
            body.put("contentId",params[2]);
        }
        if(params.length>3){
            body.put("actionTime",params[3]);
        }
        NetManager.getInstance().getApiServer()
                .cardActionLog(body.getRequest())
                .enqueue(new NothingCallBack());

    }
}
