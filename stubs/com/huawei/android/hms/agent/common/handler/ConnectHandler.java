// Stand-in for Huawei's HMSAgent helper source (not served): connect result callback.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
