/*
 * Accessor contract shared by V2IMTextMsg, V2IMMediaMsg and V2IMSelectedMsg, each of which
 * forwards these calls to a V2IMBaseMsg.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;

public interface IMMsgInterface {

    long getId();

    void setId(long id);

    long getFromUserId();

    void setFromUserId(long fromUserId);

    long getToUserId();

    void setToUserId(long toUserId);

    int getType();

    void setType(int type);

    long getCreateTs();

    void setCreateTs(long createTs);

    int getStatus();

    void setStatus(int status);

    String getContent();

    void setContent(String content);

    int getFlow();

    void setFlow(int flow);

    /**
     * Returns the backing V2IMBaseMsg; in the wrappers shown, setters on the wrapper and on this
     * object change the same data.
     */
    V2IMBaseMsg getBaseMsg();


}
