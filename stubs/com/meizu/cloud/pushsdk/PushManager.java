// Stand-in for the Meizu push SDK's PushManager (not served): registration and the push id. The push id is
// derived from the app, the app id and the device and kept in the app's preferences; the result goes to the
// app's MzPushMessageReceiver as a broadcast (declared with action MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK).
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "mz_push_preference";
    private static final String KEY_PUSH_ID = "push_id";

    public static void register(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pushId = UUID.nameUUIDFromBytes((app.getPackageName() + ":" + appId + ":" + androidId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PUSH_ID, pushId).apply();
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK);
        intent.setPackage(app.getPackageName());
        intent.putExtra(MzPushMessageReceiver.EXTRA_STATUS,
                new RegisterStatus(BasicPushStatus.SUCCESS_CODE, "success", pushId));
        app.sendBroadcast(intent);
    }

    public static String getPushId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PUSH_ID, null);
    }
}
