/*
 * Stores one chat message as a Realm record, keyed by id, with the shared fields every message
 * kind needs, while `content` holds a raw string whose layout depends on `type`. The `is*Msg`
 * checks read `type` as the codes listed beside the field, and `getProtocolBufferType` turns those
 * codes into the wire enum. The `convert2*` methods wrap this record in a typed view whose
 * constructor parses `content`. The card wrappers shown keep a reference to this same record, so
 * their setters change it.
 */
package com.prinebex.xpro.bean.im.v2;

import com.telrinix.mx.im.protocol.CommandTypes;
import com.prinebex.xpro.interfaces.IMMsgInterface;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class V2IMBaseMsg extends RealmObject implements IMMsgInterface {
    /**
     * Realm uses `id` as the primary key, so each stored message needs a distinct value.
     */
    @PrimaryKey
    protected long id;                    //消息id
    protected long fromUserId;            //发送消息用户id
    protected long toUserId;              //接收消息用户id
    protected int type;                   //消息类型:文字(1)/对话(2)/媒体(3)/精选(4)/语音卡片(5)/文字卡片(6)/打招呼(7)
    protected int flow;                   //消息流向:发送(0)/接收(1)
    protected long createTs;              //创建时间(时间戳)
    protected int status;                 //消息状态:发送中(0)/已发送(1)/发送失败(2)/未读(3)/已读(4)/读取失败(5)
    protected String content;             //消息内容

    /**
     * Realm builds instances through this public no-argument constructor when it reads records
     * back.
     */
    public V2IMBaseMsg() {
        super();
    }


    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getFromUserId() {
        return fromUserId;
    }

    @Override
    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public long getToUserId() {
        return toUserId;
    }

    @Override
    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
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

    @Override
    public void setCreateTs(long createTs) {
        this.createTs = createTs;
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

    @Override
    public String toString() {
        // `flow` is not part of this text.
        return "V2IMBaseMsg{" +
                "id=" + id +
                ", fromUserId=" + fromUserId +
                ", toUserId=" + toUserId +
                ", type=" + type +
                ", createTs=" + createTs +
                ", status=" + status +
                ", content='" + content + '\'' +
                '}';
    }

    //根据V2IMEnum.FLOW获取目标id
    public long getTargetId() {
        // Send (0) returns the receiver, and any other flow value returns the sender; e.g. a sent
        // message from 5 to 9 gives 9, while the same ids with flow 1 give 5.
        if (getFlow() == V2IMEnum.FLOW.Send.value()) {
            return getToUserId();
        } else {
            return getFromUserId();
        }
    }

    public boolean isTextMsg() {
        return getType() == 1;
    }

    public boolean isConversationMsg() {
        return getType() == 2;
    }

    public boolean isMediaMsg() {
        return getType() == 3;
    }

    public boolean isSelectedMsg() {
        return getType() == 4;
    }

    /**
     * Text card is code 6 and voice card is 5, as in the `type` field note, though these two
     * checks are listed in the other order.
     */
    public boolean isCardTextMsg() {
        return getType() == 6;
    }

    public boolean isCardVoiceMsg() {
        return getType() == 5;
    }

    public boolean isGreetMsg() {
        return getType() == 7;
    }

    /**
     * Codes 1 to 7 each map to one enum value, with conversation (2) going to
     * `MSG_TYPE_SHOW_YOURSELF`; any other code, including 0 for a type never set, falls through to
     * `MSG_TYPE_UNKNOWN`.
     */
    public CommandTypes.MsgType getProtocolBufferType() {
        if (isTextMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_TEXT;
        } else if (isConversationMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_SHOW_YOURSELF;
        } else if (isMediaMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_MEDIA;
        } else if (isSelectedMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_SELECTED;
        } else if (isCardTextMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_TEXT_CARD;
        } else if (isCardVoiceMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_VOICE_CARD;
        } else if (isGreetMsg()) {
            return CommandTypes.MsgType.MSG_TYPE_GREET;
        }
        return CommandTypes.MsgType.MSG_TYPE_UNKNOWN;
    }

    /**
     * None of the conversions checks `type` first, so the result is built from whatever `content`
     * holds, even when it belongs to another kind.
     */
    public V2IMConversationMsg convert2ConversationMsg() {
        return new V2IMConversationMsg(this);
    }

    public V2IMMediaMsg convert2MediaMsg() {
        return new V2IMMediaMsg(this);
    }

    public V2IMTextMsg convert2TextMsg() {
        return new V2IMTextMsg(this);
    }

    public V2IMSelectedMsg convert2SelectedMsg() {
        return new V2IMSelectedMsg(this);
    }

    public V2IMCardTextMsg convert2CardTextMsg() {
        return new V2IMCardTextMsg(this);
    }

    public V2IMCardVoiceMsg convert2CardVoiceMsg() {
        return new V2IMCardVoiceMsg(this);
    }

    public V2IMGreetMsg convert2GreetMsg() {
        return new V2IMGreetMsg(this);
    }


    /**
     * Lets a caller holding any `IMMsgInterface` reach the stored record, whether it holds this
     * record itself or one of the card wrappers that return their wrapped record.
     */
    @Override
    public V2IMBaseMsg getBaseMsg() {
        return this;
    }
}
