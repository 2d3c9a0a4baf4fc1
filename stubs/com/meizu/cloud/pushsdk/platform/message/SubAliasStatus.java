// Stand-in for the Meizu push SDK (not served): a status sent to MzPushMessageReceiver.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
    public SubAliasStatus(String code, String message) {
        super(code, message);
    }
}
