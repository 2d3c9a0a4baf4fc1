/*
 * Wraps a group message record and reads an image address out of its JSON content. Every getter
 * and setter forwards to the wrapped V3IMBaseGroupMsg, so this object and the base record share
 * one set of message fields. The constructor parses the content once through setValue.
 * getImage_url then returns that cached result, or null when the content held no usable
 * "image_url" key.
 */
package com.prinebex.xpro.bean.im.v3;

import android.text.TextUtils;

import com.prinebex.xpro.interfaces.IMGroupMsgV3;

import org.json.JSONObject;

public class V3IMImageGroupMsg implements IMGroupMsgV3 {

    /**
     * Stored by reference as passed in; setters here write straight into it.
     */
    private final V3IMBaseGroupMsg baseMsg;

    public V3IMImageGroupMsg(V3IMBaseGroupMsg msg) {
        this.baseMsg = msg;
        // Must run after baseMsg is assigned, because getContent reads through it.
        setValue();
    }

    /**
     * Stays null until a parse finds the key; nothing in this class clears it once set.
     */
    private String image_url;

    /**
     * Content format: {"image_url":"..."}
     */
    public void setValue() {
        // Parses only while no URL is cached, so once one is found, later calls keep the first
        // value even after setContent changes the content.
        if (TextUtils.isEmpty(image_url)) {
            // decode json
            JSONObject json = null;
            try {
                // Text that is not a JSON object throws JSONException here, which is caught below
                // and leaves image_url unchanged.
                json = new JSONObject(getContent());
                // Without this check a missing key would make getString throw; with it, content
                // such as {"w":1} simply leaves image_url null.
                if (json.has("image_url")) {
                    image_url = json.getString("image_url");
                }
            } catch (Exception e) {
                // Parse errors are only logged, so the constructor still completes on bad content.
                e.printStackTrace();
            }
        }
    }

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
    public long getGroupId() {
        return baseMsg.getGroupId();
    }

    @Override
    public void setGroupId(long groupId) {
        baseMsg.setGroupId(groupId);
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
        return baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        baseMsg.setContent(content);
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

    /**
     * Returns the same record this wrapper delegates to, so edits made on it show through every
     * getter here.
     */
    @Override
    public V3IMBaseGroupMsg getBaseMsg() {
        return baseMsg;
    }

    @Override
    public String toString() {
        return "V3IMImageGroupMsg{" +
                "baseMsg=" + baseMsg +
                '}';
    }
}
