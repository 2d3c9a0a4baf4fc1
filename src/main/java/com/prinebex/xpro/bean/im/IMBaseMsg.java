/*
 * Defines the contract of a deprecated one-to-one chat message: abstract accessors for id, sender,
 * receiver, type, timestamp, content and status, plus helpers built on them. The type value is
 * read as a direction, matched against TYPE, and getTargetId uses it to pick the other party. The
 * convert2 and is helpers test the runtime subclass.
 */
package com.prinebex.xpro.bean.im;

@Deprecated
public abstract class IMBaseMsg{

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract long getFromUserId();

    public abstract void setFromUserId(long fromUserId);

    public abstract long getToUserId();

    public abstract void setToUserId(long userId);

    public abstract int getType();

    public abstract void setType(int type);

    public abstract long getCreateTs();

    public abstract void setCreateTs(long createTs);

    public abstract String getContent();

    public abstract void setContent(String content);

    public abstract int getStatus();

    public abstract void setStatus(int status);

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isMediaMsg(){
        return false;
    }

    /**
     * Returns this same object cast, not a copy, or null when it is not an IMTextMsg, so callers
     * check for null or call isTextMsg first; convert2CardMsg works the same way.
     */
    public IMTextMsg convert2TextMsg(){
        if (this instanceof IMTextMsg){
            return (IMTextMsg) this;
        }
        return null;
    }

    public IMCardMsg convert2CardMsg(){
        if (this instanceof IMCardMsg){
            return (IMCardMsg) this;
        }
        return null;
    }

    public boolean isTextMsg(){
        return this instanceof IMTextMsg;
    }

    public boolean isCardMsg(){
        return this instanceof IMCardMsg;
    }

    /**
     * Picks the other party from the direction. Type 0 (Send) with from 7 and to 9 gives 9, and
     * any other type, including 1 (Obtion), gives 7.
     */
    public long getTargetId(){
        if (getType() == TYPE.Send.value){
            return getToUserId();
        } else {
            return getFromUserId();
        }
    }

    public enum TYPE {
        Send(0), Obtion(1);

        int value;

        TYPE(int value) {
            this.value = value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * The codes 0 to 5 are read through value(), so reordering the constants keeps them, but
     * editing the numbers changes what existing status ints mean.
     */
    public enum MSGState{
        SENDING(0), SENDED(1), SEND_FAIL(2), UNREAD(3), READED(4), READ_FAIL(5);

        int value;

        MSGState(int value) {
            this.value = value;
        }

        public int value(){
            return value;
        }
    }

}
