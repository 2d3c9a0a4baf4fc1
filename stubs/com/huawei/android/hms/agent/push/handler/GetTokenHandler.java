// Stand-in for Huawei's HMSAgent helper source (not served): getToken request callback.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
