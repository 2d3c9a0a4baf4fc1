// Stand-in for the Xiaomi MiPush SDK (not served): a message delivered to PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private int passThrough;
    private boolean notified;
    private boolean arrived;

    public MiPushMessage(String messageId, String content, int passThrough, boolean notified, boolean arrived) {
        this.messageId = messageId;
        this.content = content;
        this.passThrough = passThrough;
        this.notified = notified;
        this.arrived = arrived;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isArrivedMessage() {
        return arrived;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},passThrough={" + passThrough + "},isNotified={" + notified
                + "},arrived={" + arrived + "},content={" + content + "}";
    }
}
