/*
 * Presents a text-card message: it wraps a stored base message and reads the card id, text and two
 * side labels out of its JSON `content`. That parse runs once in the constructor. Every interface
 * getter and setter forwards to the wrapped record, so writes made here land on that record. Later
 * changes to `content` reach the card fields only if `setValue` is called again and its guard lets
 * the parse run.
 */
package com.prinebex.xpro.bean.im.v2;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class V2IMCardTextMsg implements IMMsgInterface {

    /**
     * Every call through the interface goes to this reference, so setting a field here updates the
     * wrapped message itself.
     */
    private final V2IMBaseMsg baseMsg;
    /**
     * These fields are filled from the JSON keys "cardID", "content", "fromText" and "toText", and
     * they stay null when a key is absent.
     */
    private String cardID;
    private String cardContent;
    private String fromText;
    private String toText;

    public V2IMCardTextMsg(V2IMBaseMsg v2IMBaseMsg) {
        this.baseMsg = v2IMBaseMsg;
        setValue();
    }

    public String getCardID() {
        return cardID;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setValue() {
        // The parse runs only while at least one field is null or empty. Once all four are set,
        // later calls keep the old values even if `content` has changed. For example,
        // `{"cardID":"c1","content":"hi"}` leaves `fromText` null, so a later call parses again.
        if (TextUtils.isEmpty(this.cardID) || TextUtils.isEmpty(this.cardContent)
                || TextUtils.isEmpty(this.fromText) || TextUtils.isEmpty(this.toText)) {
            try {
                // Content that is not a JSON object string throws `JSONException`, which is caught
                // below and leaves the fields unchanged.
                JSONObject jsonObject = new JSONObject(getContent());
                if (jsonObject.has("cardID")) {
                    // Keys are read one at a time, so if a later read throws, the fields already
                    // assigned keep their new values.
                    this.cardID = jsonObject.getString("cardID");
                }
                if (jsonObject.has("content")) {
                    this.cardContent = jsonObject.getString("content");
                }
                if (jsonObject.has("fromText")) {
                    this.fromText = jsonObject.getString("fromText");
                }
                if (jsonObject.has("toText")) {
                    this.toText = jsonObject.getString("toText");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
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

    /**
     * This returns the wrapped record itself, the same object the setters above modify.
     */
    @Override
    public V2IMBaseMsg getBaseMsg() {
        return baseMsg;
    }
}
