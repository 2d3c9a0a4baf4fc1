/*
 * Realm-stored one-to-one chat message keyed by id, carrying both ends of the conversation, a flow
 * flag, times, status and raw content. Equality and hashing look only at id, so when the runtime
 * classes match, lists and sets treat two loaded copies of one message as the same. getTarget
 * picks the other party from the flow flag. The convert methods wrap this instance in story, card,
 * article or image views.
 */
package com.prinebex.xpro.bean.im.v3;

import com.prinebex.xpro.interfaces.IMMsgV3;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class V3IMBaseMsg extends RealmObject implements IMMsgV3 {
    @PrimaryKey
    protected long id;                  //消息id
    protected long from;
    protected long to;                  //对方
    protected int type;                 //消息类型
    protected int flow;
    protected long createTs;            //创建（接收）时间
    protected long sendTime;            //发送时间
    protected int status;               //消息状态
    protected String content;           //消息内容

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public V3IMBaseMsg() {}

    @Override
    public long getId() { return id; }
    @Override
    public void setId(long id) { this.id = id; }

    @Override
    public long getFrom() { return from; }

    @Override
    public void setFrom(long from) { this.from = from;}

    @Override
    public long getTo() {
        return to;
    }

    @Override
    public void setTo(long to) {
        this.to = to;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getFlow() {
        return flow;
    }

    @Override
    public void setFlow(int flow) {
        this.flow = flow;
    }

    @Override
    public long getCreateTs() {
        return createTs;
    }

    /**
     * 操作时间（收到消息的时间）
     * @param createTs
     */
    @Override
    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    @Override
    public long getSendTime() {
        return sendTime;
    }

    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    // id相等即可
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class must match, so objects of different classes that share an id
        // compare unequal.
        if (o == null || getClass() != o.getClass()) return false;

        V3IMBaseMsg that = (V3IMBaseMsg) o;

        if (id != that.id) return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its upper and lower halves. For id 4294967297
        // (hex 1_00000001) both halves are 1, which gives 0. Equal ids therefore always hash
        // alike, in line with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "V3IMBaseMsg{" +
                "id=" + id +
                ", from=" + from +
                ", to=" + to +
                ", flow=" + flow +
                ", type=" + type +
                ", createTs=" + createTs +
                ", sendTime=" + sendTime +
                ", status=" + status +
                ", content='" + content + '\'' +
                '}';
    }

    // 类型转换
    public V3IMStoryMsg convert2StoryMsg() {
        // Passes this very instance to the wrapper's constructor rather than copying fields here.
        return new V3IMStoryMsg(this);
    }

    public V3IMCardMsg convert2CardMsg() {
        return new V3IMCardMsg(this);
    }

    public V3IMArticleMsg convert2ArticleMsg() {
        return new V3IMArticleMsg(this);
    }

    public V3IMImageMsg convert2ImageMsg() {
        return new V3IMImageMsg(this);
    }

    public long getTarget() {  // 对端ID
        // For an outgoing message, where flow equals Send's value, the peer is the recipient; for
        // any other flow it is the sender. With from 5 and to 9, a sent message yields 9 and any
        // other flow yields 5.
        if (this.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()) {
            return getTo();
        }
        return getFrom();
    }

    @Override
    public V3IMBaseMsg getBaseMsg() {
        // Returns itself, so callers working through IMMsgV3 reach the stored record whether they
        // hold this object or a wrapper.
        return this;
    }
}
