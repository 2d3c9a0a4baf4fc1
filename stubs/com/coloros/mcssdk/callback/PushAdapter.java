// Stand-in for the OPPO (coloros) mcssdk push SDK (not served): adapter with empty callbacks to override.
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }
}
