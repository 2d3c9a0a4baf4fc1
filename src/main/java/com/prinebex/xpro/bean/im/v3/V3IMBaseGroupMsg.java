/*
 * Realm-stored group chat message keyed by id, holding sender, group, type, flow, times, status,
 * content and an extra field. It is the persisted row and also, through getBaseMsg, the common
 * base that its typed wrappers delegate to. The convert2 methods build image, article or card
 * views over this same instance, so setters called on a wrapper modify this object.
 */
package com.prinebex.xpro.bean.im.v3;

import com.prinebex.xpro.interfaces.IMGroupMsgV3;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * V3聊天消息
 */
public class V3IMBaseGroupMsg extends RealmObject implements IMGroupMsgV3 {
    /**
     * As the primary key, id lets Realm store only one object per id value.
     */
    @PrimaryKey
    protected long id;                  //消息id
    protected long from;
    protected long groupId;             //所属群id
    protected int type;                 //消息类型
    protected int flow;
    protected long createTs;            //创建（接收）时间
    protected long sendTime;            //发送时间
    protected int status;               //消息状态
    protected String content;           //消息内容
    protected String extra;             //扩展字段

    @Override
    public long getId(){
        return id;
    }
    @Override
    public void setId(long id){
        this.id = id;
    }

    @Override
    public long getGroupId(){
        return groupId;
    }
    @Override
    public void setGroupId(long groupId){
        this.groupId = groupId;
    }

    @Override
    public long getFrom() {
        return from;
    }
    @Override
    public void setFrom(long from) {
        this.from = from;
    }

    @Override
    public int getType() {
        return type;
    }
    @Override
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Each convert method hands this object to the wrapper's constructor. The article wrapper
     * parses content at once, so content should be set before converting to it.
     */
    public V3IMImageGroupMsg convert2ImageMsg(){
        return new V3IMImageGroupMsg(this);
    }
    public V3IMArticleGroupMsg convert2ArticleMsg(){
        return new V3IMArticleGroupMsg(this);
    }
    public V3IMCardGroupMsg convert2CardMsg(){
        return new V3IMCardGroupMsg(this);
    }

    @Override
    public String getContent() {
        return content;
    }
    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getSendTime() {
        return sendTime;
    }
    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    // 操作时间（收到消息的时间）
    @Override
    public long getCreateTs() {
        return createTs;
    }
    @Override
    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    @Override
    public String getExtra() { return extra; }
    @Override
    public void setExtra(String extra) { this.extra = extra; }


    @Override
    public int getStatus() {
        return status;
    }
    @Override
    public void setStatus(int status) {
        this.status = status;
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
    public V3IMBaseGroupMsg getBaseMsg() {
        // Returns itself, so code holding any IMGroupMsgV3 reaches the stored record the same way,
        // whether it has this base or a wrapper.
        return this;
    }
}
