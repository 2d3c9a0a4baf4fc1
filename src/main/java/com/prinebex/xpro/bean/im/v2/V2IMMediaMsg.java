/*
 * Wraps a V2IMBaseMsg and reads five extra fields (identifier, tag, media_type, media_url, text)
 * out of its JSON content string. The constructor parses once through setValue. Every
 * IMMsgInterface getter and setter forwards to the wrapped message, so the wrapper keeps no copy
 * of id, users, type, time, status, content or flow. The parsed fields are cached, so changing the
 * content through setContent does not update them until setValue runs again.
 */
package com.prinebex.xpro.bean.im.v2;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class V2IMMediaMsg implements IMMsgInterface {
    /**
     * Shared, not copied: writes through this wrapper land on the same base object that getBaseMsg
     * returns.
     */
    private final V2IMBaseMsg baseMsg;
    private long identifier;
    private int tag;
    private int media_type;
    private String media_url;
    private String text;


    public V2IMMediaMsg(V2IMBaseMsg msg) {
        this.baseMsg = msg;
        // Parsing here fills the getters below as soon as construction ends; a content string
        // without a key leaves that field at 0 or null.
        setValue();
    }

    public long getIdentifier() {
        return identifier;
    }

    public int getTag() {
        return tag;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getText() {
        return text;
    }

    public void setValue() {
        // Re-parsing is skipped only when all five fields are non-zero and non-empty. For example,
        // content with media_type 0 is parsed again on every call, while a fully filled message
        // ignores later content changes.
        if (identifier != 0 && tag != 0 && media_type != 0 && !TextUtils.isEmpty(media_url) && !TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getContent());
            // Each key is read only if present, so a missing key keeps whatever value the field
            // held before.
            if (jsonObject.has("identifier")) {
                identifier = jsonObject.getLong("identifier");
            }
            if (jsonObject.has("tag")) {
                tag = jsonObject.getInt("tag");
            }
            if (jsonObject.has("media_type")) {
                media_type = jsonObject.getInt("media_type");
            }

            if (jsonObject.has("media_url")) {
                media_url = jsonObject.getString("media_url");
            }

            if (jsonObject.has("text")) {
                text = jsonObject.getString("text");
            }

        } catch (JSONException e) {
            // A malformed string or a key of the wrong type is logged and swallowed; fields
            // assigned before the failing key keep their new values, and later ones do not change.
            e.printStackTrace();
        }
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
    public V2IMBaseMsg getBaseMsg() {
        return baseMsg;
    }

    @Override
    public String toString() {
        return "V2IMMediaMsg{" +
                "identifier='" + identifier + '\'' +
                ", tag=" + tag +
                ", media_type=" + media_type +
                ", id=" + getId() +
                ", media_url='" + media_url + '\'' +
                ", fromUserId=" + getFromUserId() +
                ", text='" + text + '\'' +
                ", toUserId=" + getToUserId() +
                ", type=" + getType() +
                ", createTs=" + getCreateTs() +
                ", status=" + getStatus() +
                ", content='" + getContent() + '\'' +
                '}';
    }
}
