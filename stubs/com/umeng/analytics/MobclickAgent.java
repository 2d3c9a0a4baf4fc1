// Stand-in for Umeng analytics' MobclickAgent: the served com.umeng.umsdk:common:9.8.9 classes fail JVM
// verification (class version 51 without stack maps). Called members only; events are logged, not uploaded.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static String sProfileId;

    public static void onProfileSignIn(String id) {
        sProfileId = id;
        Log.i(TAG, "profile sign in: " + id);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map + " (user " + sProfileId + ")");
    }
}
