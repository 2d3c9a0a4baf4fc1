// Stand-in for Huawei's HMSAgent helper (source shipped by Huawei, not served): connect and push token.
// The token is derived from the app and the device; like HMS it arrives through the app's PushReceiver
// (declared with action PushReceiver.ACTION_REGISTRATION).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HMSAgent {
    private static final int HMSAGENT_SUCCESS = 0;
    private static final int HMSAGENT_NO_INIT = -1000;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Context sAppContext;

    public static void connect(Activity activity, ConnectHandler callback) {
        sAppContext = activity.getApplicationContext();
        if (callback != null) sMainHandler.post(() -> callback.onConnect(HMSAGENT_SUCCESS));
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            final Context app = sAppContext;
            if (app == null) {
                if (handler != null) sMainHandler.post(() -> handler.onResult(HMSAGENT_NO_INIT));
                return;
            }
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            String token = UUID.nameUUIDFromBytes((app.getPackageName() + ":hms:" + androidId)
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            if (handler != null) sMainHandler.post(() -> handler.onResult(HMSAGENT_SUCCESS));
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
            intent.setPackage(app.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token);
            app.sendBroadcast(intent);
        }
    }
}
