package com.prinebex.xpro.model.tcp.handler.v1;

import android.content.Intent;

import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;
import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.manager.GroupInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.model.tcp.TCPSender;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupIMMsgNotifyHandler extends TCPBaseHandler{

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        IMGroupMessage.GroupMessageNotify resp = IMGroupMessage.GroupMessageNotify.parseFrom(body);
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(resp.getMsgId());
        TCPSender.get().getGroupMsgListByIds(resp.getGroupId(), ids, imBaseMsgs -> {
            if (imBaseMsgs != null && !imBaseMsgs.isEmpty()) {
                for (V1GroupIMBaseMsg msg : imBaseMsgs) {
                    boolean pass = false;
                    GroupChatActivity activity = null;
                    if (ActivityManager.getInstance().getTopActivity() instanceof GroupChatActivity) {
                        activity = (GroupChatActivity) ActivityManager.getInstance().getTopActivity();
                    }
                    if (ActivityManager.getInstance().appIsResume() && activity != null) {
                        pass = activity.addChatItem(toV3(msg));
                    }
                    if (!pass) {
                        push(msg.getGroupId(), msg);
                    }
                }
            }
        });
        TCPSender.get().sendGroupMessageNotifyAck(resp.getMsgId());
        return null;
    }

    private void push(long groupId, V1GroupIMBaseMsg imBaseMsg) {
        GroupInfoCache.get().get(groupId, groupInfoModel -> {
            if (groupInfoModel != null) {
                Map<String, String> map = new HashMap<>();
                map.put("content", "收到一条来自“" + groupInfoModel.getName() + "”的群聊消息");
                Intent intent = new Intent(BaseApp.getAppContext(), GroupChatActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("title", groupInfoModel.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotifyHandler.get().sendPush(map, intent);
            }
        });
    }

    // 聊天界面使用 v3 群消息
    private static IMGroupMsgV3 toV3(V1GroupIMBaseMsg msg) {
        IMGroupMsgV3 v3 = new V3IMBaseGroupMsg();
        v3.setId(msg.getId());
        v3.setGroupId(msg.getGroupId());
        v3.setFrom(msg.getFrom());
        v3.setType(msg.getType());
        v3.setContent(msg.getContent());
        v3.setSendTime(msg.getSendTime());
        v3.setCreateTs(msg.getSendTime());
        v3.setStatus(IMMsgV3.V3IMEnum.State.READED.value());
        v3.setFlow((msg.getFrom() == UserManager.get().getLoginUser().getId()
                ? IMMsgV3.V3IMEnum.FLOW.Send : IMMsgV3.V3IMEnum.FLOW.Obtion).value());
        return v3;
    }
}
