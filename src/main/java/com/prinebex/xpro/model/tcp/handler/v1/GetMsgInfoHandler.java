/*
 * Routes newly received direct messages. Each IMMessage in MsgGetResp becomes a V2IMBaseMsg. If
 * the app is resumed and the top activity is the ChatActivity for that message's target, the
 * message is posted on the default EventBus as a GetMsgRespMsg; otherwise it goes to push. push
 * fetches the target's profile through UserInfoCache and picks a "content" line by message kind.
 * It then hands that line and a ChatActivity intent to NotifyHandler. Messages are handled one by
 * one, in response order.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.Msg;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.bean.im.v2.V2IMEnum;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.eventbusmsg.GetMsgRespMsg;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.ui.chat.ChatActivity;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetMsgInfoHandler extends TCPBaseHandler {
    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        Msg.MsgGetResp msgGetResp = Msg.MsgGetResp.parseFrom(msgBodyProto);
        Loger.E(TAG, msgGetResp.toString());
        for (Base.IMMessage msg : msgGetResp.getMsgListList()) {
            final V2IMBaseMsg v2IMBaseMsg = new V2IMBaseMsg();
            v2IMBaseMsg.setId(msg.getId());
            v2IMBaseMsg.setFromUserId(msg.getFrom());
            v2IMBaseMsg.setToUserId(msg.getTo());
            // Send marks messages from the logged-in user and Obtion marks the rest; push later
            // reads this to decide whether a prompt line applies.
            v2IMBaseMsg.setFlow(msg.getFrom() == UserManager.getInstance().getLoginUser().getId() ?
                    V2IMEnum.FLOW.Send.value() : V2IMEnum.FLOW.Obtion.value());
            v2IMBaseMsg.setType(msg.getTypeValue());
            v2IMBaseMsg.setCreateTs(msg.getCreated());
            v2IMBaseMsg.setStatus(1);
            v2IMBaseMsg.setContent(msg.getContent());

            // 如果当前的聊天界面是该用户时，则传递一个事件，展示出来即可
            ActivityManager activityManager = ActivityManager.getInstance();
            // Both checks must pass for the in-chat path. A backgrounded app, another screen, or a
            // chat with a different user all fall through to push, so each message takes exactly
            // one of the two paths.
            if (activityManager.appIsResume()) {
                Activity topActivity = activityManager.getTopActivity();
                if (topActivity instanceof ChatActivity &&
                        ((ChatActivity) topActivity).getTargetId() == v2IMBaseMsg.getTargetId()) {
                    EventBus.getDefault().post(new GetMsgRespMsg(v2IMBaseMsg));
                } else {
                    push(v2IMBaseMsg.getTargetId(), v2IMBaseMsg);
                }
            } else {
                push(v2IMBaseMsg.getTargetId(), v2IMBaseMsg);
            }
        }
        return null;
    }

    /**
     * Builds the notification once the profile arrives; a null profile means no notification at
     * all. The branches are tested in order and the first matching message kind wins.
     */
    private void push(long targetId, V2IMBaseMsg v2IMBaseMsg) {
        UserInfoCache.get().get(targetId, simpleUserInfo -> {
            if (simpleUserInfo != null) {
                Map<String, String> pushMap = new HashMap<>();
                if (v2IMBaseMsg.isTextMsg()) {
                    pushMap.put("content", simpleUserInfo.getNickname() + "：" + v2IMBaseMsg.getContent());
                } else if (v2IMBaseMsg.isConversationMsg()) {
                    // For conversation messages, an empty toText produces a line only when flow is
                    // Obtion, while a non-empty toText produces a fixed line whatever the flow. An
                    // own message with empty toText therefore leaves pushMap without "content",
                    // yet sendPush is still called.
                    if (TextUtils.isEmpty(v2IMBaseMsg.convert2ConversationMsg().getToText())) {
                        if (v2IMBaseMsg.getFlow() == V2IMEnum.FLOW.Obtion.value()) {
                            // Character.toChars turns a code point above 0xFFFF into a surrogate
                            // pair, so the String holds the whole symbol.
                            pushMap.put("content", new String(Character.toChars(0x1F913)) + " " + simpleUserInfo.getNickname() + "想要你亮出身份");
                        }
                    } else {
                        pushMap.put("content", new String(Character.toChars(0x1F61D)) + " 有\u2f08亮出了身份");
                    }
                } else if (v2IMBaseMsg.isMediaMsg()) {
                    // Media and selected messages show the nickname followed by the text of the
                    // converted message.
                    pushMap.put("content", simpleUserInfo.getNickname() + "：" + v2IMBaseMsg.convert2MediaMsg().getText());
                } else if (v2IMBaseMsg.isSelectedMsg()) {
                    pushMap.put("content", simpleUserInfo.getNickname() + "：" + v2IMBaseMsg.convert2SelectedMsg().getText());
                } else if (v2IMBaseMsg.isCardTextMsg()) {
                    // Card text, card voice and greet messages follow the same rule: an empty
                    // toText gives an Obtion-only line with the nickname, and a non-empty toText
                    // gives a fixed line.
                    if (TextUtils.isEmpty(v2IMBaseMsg.convert2CardTextMsg().getToText())) {
                        if (v2IMBaseMsg.getFlow() == V2IMEnum.FLOW.Obtion.value()) {
                            pushMap.put("content", new String(Character.toChars(0x1F913)) + " " + simpleUserInfo.getNickname() + "回复了你的匿名消息");
                        }
                    } else {
                        pushMap.put("content", new String(Character.toChars(0x1F61D)) + " 有\u2f08揭晓了匿名消息");
                    }
                } else if (v2IMBaseMsg.isCardVoiceMsg()) {
                    if (TextUtils.isEmpty(v2IMBaseMsg.convert2CardVoiceMsg().getToText())) {
                        if (v2IMBaseMsg.getFlow() == V2IMEnum.FLOW.Obtion.value()) {
                            pushMap.put("content", new String(Character.toChars(0x1F913)) + " " + simpleUserInfo.getNickname() + "回复了你的匿名消息");
                        }
                    } else {
                        pushMap.put("content", new String(Character.toChars(0x1F61D)) + " 有\u2f08揭晓了匿名消息");
                    }
                } else if (v2IMBaseMsg.isGreetMsg()) {
                    if (TextUtils.isEmpty(v2IMBaseMsg.convert2GreetMsg().getToText())) {
                        if (v2IMBaseMsg.getFlow() == V2IMEnum.FLOW.Obtion.value()) {
                            pushMap.put("content", new String(Character.toChars(0x1F913)) + " " + simpleUserInfo.getNickname() + "向你打招呼");
                        }
                    } else {
                        pushMap.put("content", new String(Character.toChars(0x1F61D)) + " 有\u2f08回复了你的招呼");
                    }
                } else {
                    // Any kind not matched above still produces a line, with the nickname and a
                    // fixed placeholder.
                    pushMap.put("content", simpleUserInfo.getNickname() + "：" + "[未知消息]");
                }

                // The intent carries userId = targetId and title = nickname for ChatActivity.
                // FLAG_ACTIVITY_NEW_TASK is set because the intent is built from the application
                // context rather than from an Activity.
                Intent intent = new Intent(BaseApp.getAppContext(), ChatActivity.class);
                intent.putExtra("userId", targetId);
                intent.putExtra("title", simpleUserInfo.getNickname());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotifyHandler.get().sendPush(pushMap, intent);
            }
        });
    }
}
