/*
 * Reacts to a server notice that a new message exists by fetching the full message by id and
 * storing it. It then either adds the message to the open chat with that sender or raises a system
 * notification. When notifications are off and the app is in the foreground, it may also ask the
 * user to enable them, as often as TipsManager allows for a weekly key.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import android.content.Intent;
import android.os.Handler;

import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.dialog.NotifyHintDialog;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.ui.chat.ChatActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMMsg;

public class MessageNotifyHandler extends TCPBaseHandler {

    /**
     * Main-looper handler, created on the first notice and reused, used to show the hint dialog on
     * the main thread.
     */
    private Handler mHandler;

    @Override
    protected PackageRawData handler(PackageRawData rd, byte[] data) throws Exception {

        if (mHandler == null)
            mHandler = new Handler(BaseApp.getAppContext().getMainLooper());

        try {
            IMMsg.Notify notify = IMMsg.Notify.parseFrom(data);
            long msgId = notify.getMsgId();
            // The notice carries only the id; the stored message, chat check and push all run
            // later inside this callback.
            TCPSenderV2.get().getMsgById(msgId, (msg) -> {
                IMManagerV2.get().putOrUpdate(msg);
                if (ActivityManager.getInstance().getTopActivity() instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) ActivityManager.getInstance().getTopActivity();
                    // The message is shown in place only when the open chat's target is the
                    // sender; any other case falls through to push.
                    if (activity.getTargetId() == notify.getFrom()) {
                        activity.addChatItem(msg);
                        return;
                    }
                }
                push(msg);
            });

            Loger.E(TAG, notify.toString());
        } catch (Exception e) {}
        return null;
    }

    private void push(IMMsgV3 msg) {
        // Only type 1 messages raise a notification; other types are still stored above.
        if (msg.getType() != 1)
            return;

        Map<String, String> maps = new HashMap<>();
        Intent intent = new Intent(BaseApp.getAppContext(), V3MainActivity.class);
        intent.putExtra("type", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With previews on, the push waits for the sender's nickname and is skipped if that lookup
        // returns null; otherwise a generic text is pushed at once.
        if (UserSettingManager.get().isShowMsg()) {
            maps.put("content", msg.getContent());
            TCPSenderV2.get().getUserInfoByUid(msg.getFrom(), (v) -> {
                if (v != null) {
                    maps.put("title", v.getNickname());
                    NotifyHandler.get().sendPush(maps, intent);
                }
            });
        } else {
            maps.put("content", "你收到了一条消息");
            NotifyHandler.get().sendPush(maps, intent);
        }

        if (!NotifyHintDialog.areNotificationsEnabled(BaseApp.getAppContext()) && ActivityManager.getInstance().appIsResume()) {
            Calendar instance = Calendar.getInstance();
            // Year, zero-based month and week of month are concatenated without separators, so the
            // key changes every week.
            String key = "HINT_DATE_" + instance.get(Calendar.YEAR) + instance.get(Calendar.MONTH) + instance.get(Calendar.WEEK_OF_MONTH);//一周提醒一次
            if (TipsManager.get().isShow(key)) {
                // Posted through mHandler so the dialog is created on the main thread.
                mHandler.post(() -> {
                    NotifyHintDialog.show(ActivityManager.getInstance().getTopActivity(), null);
                });
            }
        }
    }
}
