// Stand-in for Huawei HMS push's PushReceiver (not served): dispatches the token broadcast to onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onToken(context, intent.getStringExtra(EXTRA_DEVICE_TOKEN), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
