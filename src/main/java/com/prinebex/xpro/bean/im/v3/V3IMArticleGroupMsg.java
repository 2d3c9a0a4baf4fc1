/*
 * Presents a group message whose content holds a JSON article (thumbnail, url, title, text,
 * source), and passes all shared message data through to a wrapped V3IMBaseGroupMsg. The
 * constructor parses the content once into the local fields. Every id, sender, group, type, flow,
 * time, status, content and extra accessor reads or writes the wrapped object, so changes made
 * here land on the same base record that others hold. Setting new content does not refresh the
 * parsed fields; setValue must run again for that.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMGroupMsgV3;

import org.json.JSONException;
import org.json.JSONObject;

public class V3IMArticleGroupMsg implements IMGroupMsgV3 {
    /**
     * Must not be null, because the constructor reads its content straight away.
     */
    private final V3IMBaseGroupMsg baseMsg;

    private String thumbnail;
    private String url;
    private String title;
    private String text;
    private String source;

    public V3IMArticleGroupMsg(V3IMBaseGroupMsg baseMsg) {
        this.baseMsg = baseMsg;
        setValue();
    }

    /**
     * Parses only while at least one of thumbnail, url, title or text is still empty. Once all
     * four are set, later calls leave every field as it is, source included, even if the content
     * has changed. A key missing from the JSON leaves its field untouched rather than cleared.
     */
    public void setValue() {
        if (TextUtils.isEmpty(thumbnail) || TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            try {
                // Null content reaches this point as an empty string, which is not a JSON object,
                // so the parse throws and every field stays null.
                JSONObject jsonObject = new JSONObject(getContent());
                if (jsonObject.has("thumbnail")) {
                    thumbnail = jsonObject.getString("thumbnail");
                }
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                }
                if (jsonObject.has("text")) {
                    text = jsonObject.getString("text");
                }
                if (jsonObject.has("source")) {
                    source = jsonObject.getString("source");
                }
            } catch (JSONException e) {
                // Bad content is only logged and nothing reaches the caller, so the getters may
                // still return null after construction.
                e.printStackTrace();
            }
        }
    }

    public String getUrl() {
        return url;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public String getTitle() {
        return title;
    }
    public String getText() {
        return text;
    }

    public String getSource() {
        return source;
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
        // Turns a null base content into an empty string, so the parser and other callers never
        // receive null from here.
        return baseMsg.getContent() == null ? "":baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        // Writes through to the base record without reparsing, so the article fields keep their
        // old values.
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

    // IMGroupMsgV3
    @Override
    public long getGroupId() {
        return baseMsg.getGroupId();
    }

    @Override
    public void setGroupId(long groupId) {
        baseMsg.setGroupId(groupId);
    }

    @Override
    public String getExtra() {
        return baseMsg.getExtra();
    }

    @Override
    public void setExtra(String extra) {
        baseMsg.setExtra(extra);
    }

    @Override
    public V3IMBaseGroupMsg getBaseMsg() {
        // Returns the shared instance itself, so edits made through it are visible through this
        // wrapper as well.
        return baseMsg;
    }

    @Override
    public String toString() {
        return "V3IMArticleGroupMsg{" +
                "baseMsg=" + baseMsg +
                ", thumbnail='" + thumbnail + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
