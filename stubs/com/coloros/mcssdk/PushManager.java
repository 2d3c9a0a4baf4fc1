// Stand-in for the OPPO (coloros) mcssdk PushManager (not served): called members only.
// Push is supported when OPPO's push service app is installed; the register id is derived from the app,
// the app key and the device; callbacks arrive on the main thread, as from the real service.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.coloros.mcssdk.callback.PushCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final String MCS_PACKAGE = "com.coloros.mcs";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_REGISTERED = -2;
    private static final int PUSH_STATUS_START = 0;

    private static final PushManager sInstance = new PushManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PushCallback callback;
    private String registerId;

    public static PushManager getInstance() {
        return sInstance;
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.callback = callback;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        registerId = UUID.nameUUIDFromBytes((app.getPackageName() + ":" + appKey + ":" + androidId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        final String id = registerId;
        if (callback != null) mainHandler.post(() -> callback.onRegister(CODE_SUCCESS, id));
    }

    public void getPushStatus() {
        final PushCallback cb = callback;
        if (cb == null) return;
        final int code = registerId != null ? CODE_SUCCESS : CODE_NOT_REGISTERED;
        mainHandler.post(() -> cb.onGetPushStatus(code, PUSH_STATUS_START));
    }
}
