/*
 * Wraps a shared base message and exposes a card payload stored as JSON in that message's content.
 * The constructor runs setValue, which parses the content into identifier, card type, text, image
 * links, link and result. saveContent goes the other way, writing identifier and card type back
 * into the same content. Every header accessor (id, sender, recipient, type, timestamps, status,
 * flow) reads or writes the base message directly, so any other holder of that base message sees
 * the same header and content.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgV3;

import org.json.JSONException;
import org.json.JSONObject;

public class V3IMCardMsg implements IMMsgV3 {

    /**
     * All header fields and the raw JSON content live in this object, not in the card wrapper.
     */
    private final V3IMBaseMsg baseMsg;

    public V3IMCardMsg(V3IMBaseMsg msg) {
        this.baseMsg = msg;
        // Field initializers run before this body, so card_type is already -1 when setValue checks
        // it.
        setValue();
    }

    private String identifier;
    private long card_type = -1;
    private String text;
    private String image_url;
    private String url;
    private String image_url_1;
    private String image_url_2;
    private int result;

    /**
     * Parses only while identifier is empty or card_type is still -1; once both are filled, later
     * calls return without rereading the content. Each key is copied only if present, so a missing
     * key keeps the current value. A JSONException stops at the failing key and keeps the fields
     * read before it: a non-numeric "type", for example, leaves text and the links unset.
     */
    public void setValue() {
        if (TextUtils.isEmpty(identifier) || card_type == -1) {
            // decode json
            JSONObject json = null;
            try {
                // getContent never returns null, but an empty string is not valid JSON, so an
                // empty message falls into the catch and keeps its defaults.
                json = new JSONObject(getContent());

                if (json.has("id")) {
                    identifier = json.getString("id");
                }
                if(json.has("type")) {
                    card_type = json.getLong("type");
                }
                if (json.has("text")) {
                    text = json.getString("text");
                }
                if (json.has("image_url")) {
                    image_url = json.getString("image_url");
                }
                if (json.has("url")) {
                    url = json.getString("url");
                }
                if (json.has("image_url_1")) {
                    image_url_1 = json.getString("image_url_1");
                }
                if (json.has("image_url_2")) {
                    image_url_2 = json.getString("image_url_2");
                }
                if (json.has("video_url")) {
                    result = json.optInt("video_url", result);
                }
                if (json.has("result")) {
                    // Read after video_url, so a "result" key, when present, decides the final
                    // value.
                    result = json.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from the existing JSON, so keys it does not write, such as text or url, are kept and
     * only "id" and "type" are replaced. If the content is not empty and not JSON, the constructor
     * throws and the content is left unchanged.
     */
    public void saveContent() {
        try {
            JSONObject json = TextUtils.isEmpty(getContent()) ? new JSONObject() : new JSONObject(getContent());
            json.put("id", identifier);
            json.put("type", card_type);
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

    public long getCard_type() {
        return card_type;
    }

    public void setCard_type(long card_type) {
        this.card_type = card_type;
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
        // Maps a null base content to an empty string, so callers and setValue never handle null.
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

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url_1() {
        return image_url_1;
    }

    public String getImage_url_2() {
        return image_url_2;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "V3IMCardMsg{" +
                "baseMsg=" + baseMsg +
                ", identifier='" + identifier + '\'' +
                ", card_type=" + card_type +
                ", text='" + text + '\'' +
                ", image_url='" + image_url + '\'' +
                ", url='" + url + '\'' +
                ", image_url_1='" + image_url_1 + '\'' +
                ", image_url_2='" + image_url_2 + '\'' +
                ", result=" + result +
                '}';
    }
}
