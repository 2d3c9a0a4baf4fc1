// Stand-in for the OPPO (coloros) mcssdk push SDK (not served): the callbacks the app receives.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onGetPushStatus(int responseCode, int status);
}
