// Stand-in for Umeng share's UMShareAPI (share SDK not served): called members only.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    // Results from the platform apps' activities: none are started here, so there is nothing to route.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
