/*
 * Handles callbacks from the Meizu push SDK. Most callbacks only write the status object to the
 * log. The token is stored in just one place: onRegisterStatus, when the registration status code
 * is "200". In that case the push id is read back from PushManager.getPushId and saved through
 * PushUtils.putPushToken. The pushid argument of onRegister is only logged.
 */
package com.prinebex.xpro.model.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.PushUtils;

public class MeizuReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushid) {
        Loger.E("MzPushMessageReceiver", "onRegister:" + pushid);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        Loger.E("MzPushMessageReceiver", "onRegister:" + b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Loger.E("MzPushMessageReceiver", "onPushStatus:" + pushSwitchStatus.toString());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        Loger.E("MzPushMessageReceiver", "onRegisterStatus:" + status.toString());
        // The status code is compared as the string "200". Calling equals on the literal means a
        // null code is treated as failure and does not throw.
        if("200".equals(status.code)) {
            // The id is fetched from PushManager rather than taken from the status object.
            PushUtils.putPushToken(PushManager.getPushId(context));
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status ) {
        Loger.E("MzPushMessageReceiver", "onUnRegisterStatus:" + status.toString());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Loger.E("MzPushMessageReceiver", "onSubTagsStatus:" + subTagsStatus.toString());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus ) {
        Loger.E("MzPushMessageReceiver", "onSubAliasStatus:" + subAliasStatus.toString());
    }

    /**
     * The empty body leaves the given builder unchanged.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {

    }

}
