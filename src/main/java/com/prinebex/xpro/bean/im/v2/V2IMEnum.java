/*
 * Maps the message status codes 0 to 5 and the flow codes Send (0) and Obtion (1) to enum
 * constants, each returning its int through `value()`. The class is marked deprecated.
 */
package com.prinebex.xpro.bean.im.v2;

@Deprecated
public class V2IMEnum {
    public enum State {
        SENDING(0), SENDED(1), SEND_FAIL(2), UNREAD(3), READED(4), READ_FAIL(5);

        int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum FLOW {
        Send(0), Obtion(1);

        int value;

        FLOW(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
