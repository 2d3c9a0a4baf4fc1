/*
 * Presents an IM group message whose content is a JSON card as typed fields, and can write the
 * card's identifying fields back into that content. The constructor parses the V3IMBaseGroupMsg
 * content through setValue. setIdentifier and setCard_type change only the local fields until
 * saveContent merges them into the JSON and stores it on the base message. Every IMGroupMsgV3
 * accessor, including group id and extra, delegates to the wrapped base group message.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMGroupMsgV3;

import org.json.JSONException;
import org.json.JSONObject;

public class V3IMCardGroupMsg implements IMGroupMsgV3 {
    /**
     * The wrapped group message owns the stored content; getContent and setContent here only pass
     * through to it.
     */
    private final V3IMBaseGroupMsg baseMsg;

    public V3IMCardGroupMsg(V3IMBaseGroupMsg baseMsg) {
        this.baseMsg = baseMsg;
        // Field initializers run before the constructor body even though they are declared further
        // down, so card_type is already -1 here and the parse condition holds for a new instance.
        setValue();
    }

    public void setValue() {
        // -1 marks a card type not yet read. Parsing is skipped only when an identifier is present
        // and the type is known, so a payload without "type" leaves card_type at -1 and a later
        // call parses again.
        if (TextUtils.isEmpty(identifier) || card_type == -1) {
            try {
                // Null content arrives as "" from getContent, which throws JSONException and
                // leaves all fields at their defaults: null strings, card_type -1 and result 0.
                JSONObject jsonObject = new JSONObject(getContent());
                // The card id and type are read from "id" and "type". For {"id":"c1","type":2},
                // identifier becomes "c1" and card_type becomes 2, and any absent key keeps its
                // field's current value.
                if (jsonObject.has("id")) {
                    identifier = jsonObject.getString("id");
                }
                if (jsonObject.has("type")) {
                    card_type = jsonObject.getLong("type");
                }
                if (jsonObject.has("text")) {
                    text = jsonObject.getString("text");
                }
                if (jsonObject.has("image_url")) {
                    image_url = jsonObject.getString("image_url");
                }
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("image_url_1")) {
                    image_url_1 = jsonObject.getString("image_url_1");
                }
                if (jsonObject.has("image_url_2")) {
                    image_url_2 = jsonObject.getString("image_url_2");
                }
                if (jsonObject.has("video_url")) {
                    video_url = jsonObject.getString("video_url");
                }
                if (jsonObject.has("result")) {
                    result = jsonObject.getInt("result");
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and fields read before the failing key keep their
                // values.
                e.printStackTrace();
            }
        }
    }

    public void saveContent() {
        try {
            // Existing content is parsed and updated in place so keys such as text and image_url
            // survive; empty content starts a fresh object.
            JSONObject jsonObject = TextUtils.isEmpty(getContent()) ? new JSONObject() : new JSONObject(getContent());
            // Each value is written under two keys, identifier and id, and media_type and type, so
            // readers of either name see the same card; setValue reads back only id and type. With
            // this JSON library, putting a null identifier removes those keys rather than storing
            // null.
            jsonObject.put("identifier", identifier);
            jsonObject.put("media_type", card_type);
            jsonObject.put("id", identifier);
            jsonObject.put("type", card_type);
            // Stores the merged JSON on the base message. If the existing content is not valid
            // JSON, the exception skips this line and the content is left unchanged.
            setContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String identifier;                  // 卡片id
    /**
     * Starts at -1, the value setValue treats as not yet parsed.
     */
    private long card_type = -1;                    // 卡片类型
    private String text;                        // 描述
    private String image_url;                   // 缩略图url
    private String url;                         // 卡片url
    private String image_url_1;                 // 图片url
    private String image_url_2;
    private String video_url;
    private int result;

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
        return baseMsg.getContent() == null ? "":baseMsg.getContent();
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
        return "V3IMCardGroupMsg{" +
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
