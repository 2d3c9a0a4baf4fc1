/*
 * Wraps a message record addressed by sender and recipient (getFrom and getTo) and pulls an image
 * address from its JSON content. Each accessor delegates to the wrapped V3IMBaseMsg, so this
 * object keeps no copy of the message fields. The constructor calls setValue once, and
 * getImage_url afterwards returns whatever that parse cached.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgV3;

import org.json.JSONObject;

public class V3IMImageMsg implements IMMsgV3 {

    /**
     * Held by reference for the wrapper's lifetime; the setters write directly into it.
     */
    private final V3IMBaseMsg baseMsg;

    public V3IMImageMsg(V3IMBaseMsg msg) {
        this.baseMsg = msg;
        // Runs after baseMsg is set because getContent reads through it; parse failures are caught
        // inside setValue, so bad content does not stop construction.
        setValue();
    }

    private String image_url;

    /**
     * Content format: {"image_url":"..."}
     */
    public void setValue() {
        // A non-empty cached URL skips parsing entirely, so content replaced later through
        // setContent does not refresh it.
        if (TextUtils.isEmpty(image_url)) {
            // decode json
            JSONObject json = null;
            try {
                // For example, content {"image_url":"a.png"} yields image_url "a.png", while text
                // that is not a JSON object throws and is caught below.
                json = new JSONObject(getContent());
                if (json.has("image_url")) {
                    image_url = json.getString("image_url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when the content lacked the key or could not be parsed.
     */
    public String getImage_url() {
        return image_url;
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
    public long getFrom() {
        return baseMsg.getFrom();
    }

    @Override
    public void setFrom(long from) {
        baseMsg.setFrom(from);
    }

    @Override
    public long getTo() {
        return baseMsg.getTo();
    }

    @Override
    public void setTo(long to) {
        baseMsg.setTo(to);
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
    public int getFlow() {
        return baseMsg.getFlow();
    }

    @Override
    public void setFlow(int flow) {
        baseMsg.setFlow(flow);
    }

    @Override
    public long getSendTime() {
        return baseMsg.getSendTime();
    }

    @Override
    public void setSendTime(long sendTime) {
        baseMsg.setSendTime(sendTime);
    }

    @Override
    public V3IMBaseMsg getBaseMsg() {
        return baseMsg;
    }

    @Override
    public String toString() {
        return "V3IMTextMsg{" +
                "baseMsg=" + baseMsg +
                '}';
    }
}
