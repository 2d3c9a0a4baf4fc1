/*
 * Defines the accessors for a one-to-one chat message, and nested enums that give the integer
 * codes held in its status and flow fields.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;

public interface IMMsgV3 {
    int getStatus();

    /**
     * Takes a plain int such as V3IMEnum.State.SENDED.value(), which is 1, and getStatus returns
     * that same int.
     */
    void setStatus(int state);

    int getFlow();

    void setFlow(int flow);

    long getCreateTs();

    void setCreateTs(long create_ts);

    long getId();

    void setId(long id);

    long getFrom();

    void setFrom(long from);

    long getTo();

    void setTo(long to);

    int getType();

    void setType(int type);

    String getContent();

    void setContent(String content);

    long getSendTime();

    void setSendTime(long send_time);

    V3IMBaseMsg getBaseMsg();

    class V3IMEnum {
        /**
         * Each state carries a fixed int read through value(), so renumbering a constant changes
         * what any status int already set on a message means.
         */
        public enum State {
            SENDING(0),
            SENDED(1),
            SEND_FAIL(2),
            UNREAD(3),
            READED(4),
            READ_FAIL(5);

            int v;

            State(int value) {
                this.v = value;
            }

            public int value() {
                return v;
            }
        }

        /**
         * Direction codes for setFlow: Send gives 0 and Obtion gives 1.
         */
        public enum FLOW {
            Send(0),
            Obtion(1);

            int v;

            FLOW(int value) {
                this.v = value;
            }

            public int value() {
                return v;
            }
        }
    }
}
