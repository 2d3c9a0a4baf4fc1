// Stand-in for the Meizu push SDK (not served): a status sent to MzPushMessageReceiver.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    public PushSwitchStatus(String code, String message) {
        super(code, message);
    }
}
