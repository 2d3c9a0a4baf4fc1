/*
 * Presents a voice-card message: it wraps a stored base message and parses duration, effect, card
 * type, URL, card id and two labels from its JSON `content`. The constructor runs `setValue`, and
 * because `duration` starts at 0 that first parse always happens. All interface accessors forward
 * to the wrapped record, so setters here change it. The parsed card type sits in a private field
 * and is separate from the message `type` that `getType` returns.
 */
package com.prinebex.xpro.bean.im.v2;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMMsgInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class V2IMCardVoiceMsg implements IMMsgInterface {
    private final V2IMBaseMsg baseMsg;

    /**
     * The starting values 0 and -1 stay in place when the JSON lacks "duration", "effect" or
     * "type".
     */
    private int duration = 0;
    private int effect = -1;
    private int type = -1;
    private String url;
    private String cardID;
    private String fromText;
    private String toText;

    public V2IMCardVoiceMsg(V2IMBaseMsg v2IMBaseMsg) {
        this.baseMsg = v2IMBaseMsg;
        setValue();
    }

    public String getCardID() {
        return cardID;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getEffect() {
        return effect;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setValue() {
        // The parse reruns when `duration` is still 0, when `effect` or `type` is 0 or more, or
        // when any of the four strings is null or empty. Otherwise, later calls keep the old
        // values.
        if (duration == 0 || effect >= 0 || type >= 0 || TextUtils.isEmpty(cardID) || TextUtils.isEmpty(url) || TextUtils.isEmpty(fromText) || TextUtils.isEmpty(toText)) {
            try {
                // Content that is not a JSON object string throws `JSONException`, which is caught
                // below, and the fields keep their defaults.
                JSONObject jsonObject = new JSONObject(getContent());
                if (jsonObject.has("duration")) {
                    // A value that cannot be read as an int throws. The keys after it are then
                    // left unread, while those before it keep what they got. For example,
                    // `{"duration":12,"url":"u"}` gives duration 12, effect -1, type -1 and url
                    // "u".
                    this.duration = jsonObject.getInt("duration");
                }
                if (jsonObject.has("effect")) {
                    this.effect = jsonObject.getInt("effect");
                }

                if (jsonObject.has("type")) {
                    // This is the card's own type from the JSON, and no getter exposes it.
                    this.type = jsonObject.getInt("type");
                }

                if (jsonObject.has("cardID")) {
                    this.cardID = jsonObject.getString("cardID");
                }

                if (jsonObject.has("url")) {
                    this.url = jsonObject.getString("url");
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

    @Override
    public V2IMBaseMsg getBaseMsg() {
        return baseMsg;
    }
}
