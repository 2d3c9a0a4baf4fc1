// Stand-in for the Xiaomi MiPush SDK (not served): called members only.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
