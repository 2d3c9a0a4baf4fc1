/*
 * Wraps a V2IMBaseMsg and extracts conversationID and text from its JSON content, parsing in the
 * constructor and caching the result. Every IMMsgInterface getter and setter forwards to the
 * wrapped message, which getBaseMsg hands out, so this class adds only the two parsed fields.
 */
package com.prinebex.xpro.bean.im.v2;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class V2IMSelectedMsg implements IMMsgInterface {
    /**
     * Held by reference; setters called here change this same base message.
     */
    private final V2IMBaseMsg baseMsg;
    private String conversationID;
    private String text;

    public V2IMSelectedMsg(V2IMBaseMsg msg) {
        this.baseMsg = msg;
        setValue();
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getText() {
        return text;
    }

    public void setValue() {
        // Parsing is skipped only when both fields are non-empty, so content set later is not
        // read. If either field is missing or empty, the JSON is parsed again.
        if (!TextUtils.isEmpty(conversationID) && !TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getContent());
            // An absent key leaves the field as it was, which is null on the first parse.
            if (jsonObject.has("conversationID")) {
                conversationID = jsonObject.getString("conversationID");
            }
            if (jsonObject.has("text")) {
                text = jsonObject.getString("text");
            }
        } catch (JSONException e) {
            // Invalid JSON is logged and ignored; if conversationID was read before a later
            // failure, it stays set.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Lists the parsed fields first, then the base message values read through the forwarding
        // getters.
        return "V2IMSelectedMsg{" +
                "conversationID='" + conversationID + '\'' +
                ", text='" + text + '\'' +
                ", id=" + getId() +
                ", fromUserId=" + getFromUserId() +
                ", toUserId=" + getToUserId() +
                ", type=" + getType() +
                ", createTs=" + getCreateTs() +
                ", status=" + getStatus() +
                ", content='" + getContent() + '\'' +
                '}';
    }

    @Override
    public long getId() {
        return baseMsg.getId();
    }

    @Override
    public void setId(long id) {
        baseMsg.setId(id);
    }

    @Override
    public long getFromUserId() {
        return baseMsg.getFromUserId();
    }

    @Override
    public void setFromUserId(long fromUserId) {
        baseMsg.setFromUserId(fromUserId);
    }

    @Override
    public long getToUserId() {
        return baseMsg.getToUserId();
    }

    @Override
    public void setToUserId(long toUserId) {
        baseMsg.setToUserId(toUserId);
    }

    @Override
    public int getType() {
        return baseMsg.getType();
    }

    @Override
    public void setType(int type) {
        baseMsg.setType(type);
    }

    @Override
    public int getFlow() {
        return baseMsg.getFlow();
    }

    @Override
    public void setFlow(int flow) {
        baseMsg.setFlow(flow);
    }

    @Override
    public long getCreateTs() {
        return baseMsg.getCreateTs();
    }

    @Override
    public void setCreateTs(long createTs) {
        baseMsg.setCreateTs(createTs);
    }

    @Override
    public int getStatus() {
        return baseMsg.getStatus();
    }

    @Override
    public void setStatus(int status) {
        baseMsg.setStatus(status);
    }

    @Override
    public String getContent() {
        return baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        baseMsg.setContent(content);
    }

    @Override
    public V2IMBaseMsg getBaseMsg() {
        return baseMsg;
    }
}
