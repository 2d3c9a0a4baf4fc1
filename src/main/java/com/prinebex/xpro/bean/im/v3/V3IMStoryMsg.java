/*
 * Wraps a shared base message and exposes a story media payload kept as JSON in that message's
 * content: an identifier, a media type and a media link. The constructor parses the content
 * through setValue. The setters change only the local fields, so saveContent must be called to
 * write them back into the base message. Header accessors pass straight through to the base
 * message.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgV3;

import org.json.JSONException;
import org.json.JSONObject;

public class V3IMStoryMsg implements IMMsgV3 {

    private final V3IMBaseMsg baseMsg;

    public V3IMStoryMsg(V3IMBaseMsg msg) {
        this.baseMsg = msg;
        setValue();
    }

    private String identifier;
    /**
     * -1 marks the type as not yet loaded, which setValue checks.
     */
    private long media_type = -1;
    private String media_url;

    /**
     * Rereads the content while any of the three fields is missing, so a story with no "url" is
     * parsed again on every call. Keys that are present overwrite local values, including values
     * set through the setters.
     */
    public void setValue() {
        if (TextUtils.isEmpty(identifier) || media_type == -1 || TextUtils.isEmpty(media_url)) {
            // decode json
            JSONObject json = null;
            try {
                // An empty content string is not valid JSON, so parsing ends in the catch and the
                // fields stay unchanged.
                json = new JSONObject(getContent());
                if (json.has("id")) {
                    identifier = json.getString("id");
                }
                if(json.has("type")) {
                    media_type = json.getLong("type");
                }
                if (json.has("url")) {
                    media_url = json.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges into the existing JSON, keeping other keys, and replaces "id", "type" and "url" with
     * the current field values. If the content is present but not JSON, nothing is written.
     */
    public void saveContent() {
        try {
            JSONObject json = TextUtils.isEmpty(getContent()) ? new JSONObject() : new JSONObject(getContent());
            json.put("id", identifier);
            json.put("type", media_type);
            json.put("url", media_url);
            setContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getMedia_type() {
        return media_type;
    }

    public void setMedia_type(long media_type) {
        this.media_type = media_type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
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
        return baseMsg.getContent() == null ? "" : baseMsg.getContent();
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

    /**
     * Prints only the wrapped base message, not the parsed identifier, type or link.
     */
    @Override
    public String toString() {
        return "V3IMStoryMsg{" +
                "baseMsg=" + baseMsg +
                '}';
    }
}
