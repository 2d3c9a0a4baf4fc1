// Stand-in for the Meizu push SDK's MzPushMessageReceiver (not served): dispatches the status broadcasts
// to the callbacks the app overrides.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.Serializable;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String EXTRA_STATUS = "extra_app_push_status";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable status = intent.getSerializableExtra(EXTRA_STATUS);
        if (status instanceof RegisterStatus) {
            RegisterStatus register = (RegisterStatus) status;
            onRegisterStatus(context, register);
            if (BasicPushStatus.SUCCESS_CODE.equals(register.code)) onRegister(context, register.pushId);
        } else if (status instanceof UnRegisterStatus) {
            UnRegisterStatus unRegister = (UnRegisterStatus) status;
            onUnRegisterStatus(context, unRegister);
            onUnRegister(context, BasicPushStatus.SUCCESS_CODE.equals(unRegister.code));
        } else if (status instanceof PushSwitchStatus) {
            onPushStatus(context, (PushSwitchStatus) status);
        } else if (status instanceof SubTagsStatus) {
            onSubTagsStatus(context, (SubTagsStatus) status);
        } else if (status instanceof SubAliasStatus) {
            onSubAliasStatus(context, (SubAliasStatus) status);
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    // Lets the app customise the notification builder; the default keeps it as it is.
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
