package com.prinebex.xpro.manager;

import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.GroupChatListInfo;
import com.prinebex.xpro.bean.PrivateChatListInfo;
import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.eventbusmsg.ChatListChangedMsg;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMListLocalInfo;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.realm.XProRealmModel;
import com.prinebex.xpro.model.realm.dao.imlist.IMListDAO;
import com.prinebex.xpro.model.realm.dao.immsg.IMDAO;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.chat.ChatActivity;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lanrorix.sweet.im.protocol.IMBase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 本地IM存储：单聊/群聊消息（V3IMBaseMsg / V3IMBaseGroupMsg，经 IMDAO）
 * 和会话列表（PrivateChatListInfo / GroupChatListInfo，经 IMListDAO）。
 * 发送中的消息以 requestId（客户端发送时间）为id保存，收到服务器回执后 update() 换成服务器消息id。
 */
public class IMManagerV2 {
    private static final String TAG = "IMManagerV2";
    private static final IMManagerV2 instance = new IMManagerV2();

    private IMManagerV2() {
    }

    public static IMManagerV2 get() {
        return instance;
    }

    // ---------------- 消息 ----------------

    /**
     * 保存或更新一条单聊消息，并更新会话列表（收到的新消息且不在该聊天界面时未读数加一）
     */
    public synchronized void putOrUpdate(IMMsgV3 msg) {
        if (msg == null) {
            return;
        }
        boolean isNew = IMDAO.getByMsgId(msg.getId()).isEmpty();
        IMDAO.put(msg);
        boolean unread = isNew && msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Obtion.value()
                && !isChatOpen(msg.getBaseMsg().getTarget(), false);
        updateChatList(msg.getBaseMsg().getTarget(), false, msg.getId(), msg.getType(),
                msg.getContent(), msg.getSendTime(), unread);
    }

    /**
     * 保存或更新一条群聊消息，并更新会话列表
     */
    public synchronized void putOrUpdate(IMGroupMsgV3 msg) {
        if (msg == null) {
            return;
        }
        boolean isNew = getGroupMsgs(msg.getId()).isEmpty();
        IMDAO.put(msg);
        boolean unread = isNew && msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Obtion.value()
                && !isChatOpen(msg.getGroupId(), true);
        updateChatList(msg.getGroupId(), true, msg.getId(), msg.getType(),
                msg.getContent(), msg.getSendTime(), unread);
    }

    /**
     * 保存从服务器取到的单聊历史消息
     */
    public synchronized void putOrUpdatePriavteChatMsgs(List<IMMsgV3> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<V3IMBaseMsg> baseMsgs = new ArrayList<>();
        IMMsgV3 last = null;
        for (IMMsgV3 msg : list) {
            baseMsgs.add(msg.getBaseMsg());
            if (last == null || msg.getSendTime() >= last.getSendTime()) {
                last = msg;
            }
        }
        IMDAO.putPrivateChatMsgs(baseMsgs);
        updateChatList(last.getBaseMsg().getTarget(), false, last.getId(), last.getType(),
                last.getContent(), last.getSendTime(), false);
    }

    /**
     * 保存从服务器取到的群聊历史消息
     */
    public synchronized void putOrUpdateGroupChatMsgs(List<IMGroupMsgV3> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<V3IMBaseGroupMsg> baseMsgs = new ArrayList<>();
        IMGroupMsgV3 last = null;
        for (IMGroupMsgV3 msg : list) {
            baseMsgs.add(msg.getBaseMsg());
            if (last == null || msg.getSendTime() >= last.getSendTime()) {
                last = msg;
            }
        }
        IMDAO.putGroupChatMsgs(baseMsgs);
        updateChatList(last.getGroupId(), true, last.getId(), last.getType(),
                last.getContent(), last.getSendTime(), false);
    }

    /**
     * 发送回执：把以 requestId 保存的消息改为服务器消息id并标记已发送；msgId <= 0 表示发送失败
     */
    public synchronized void update(long requestId, long msgId) {
        if (requestId == msgId) {
            return;
        }
        List<V3IMBaseMsg> msgs = IMDAO.getByMsgId(requestId);
        if (!msgs.isEmpty()) {
            V3IMBaseMsg msg = msgs.get(0);
            if (msgId <= 0) {
                msg.setStatus(IMMsgV3.V3IMEnum.State.SEND_FAIL.value());
            } else {
                IMDAO.deleteById(requestId);
                msg.setId(msgId);
                msg.setStatus(IMMsgV3.V3IMEnum.State.SENDED.value());
            }
            IMDAO.put(msg);
            replaceListMsgId(msg.getTarget(), false, requestId, msg.getId());
            return;
        }
        List<V3IMBaseGroupMsg> groupMsgs = getGroupMsgs(requestId);
        if (!groupMsgs.isEmpty()) {
            V3IMBaseGroupMsg msg = groupMsgs.get(0);
            if (msgId <= 0) {
                msg.setStatus(IMMsgV3.V3IMEnum.State.SEND_FAIL.value());
            } else {
                deleteGroupMsg(requestId);
                msg.setId(msgId);
                msg.setStatus(IMMsgV3.V3IMEnum.State.SENDED.value());
            }
            IMDAO.put(msg);
            replaceListMsgId(msg.getGroupId(), true, requestId, msg.getId());
        }
    }

    /**
     * 本地单聊历史，按发送时间正序
     */
    public void getPrivateChatHistoryChatInfo(long targetId, OnResultDataListener<List<IMMsgV3>> listener) {
        List<V3IMBaseMsg> msgs = IMDAO.getByUserId(targetId);
        Collections.sort(msgs, (o1, o2) -> compare(o1.getSendTime(), o1.getId(), o2.getSendTime(), o2.getId()));
        if (listener != null) listener.onResult(new ArrayList<>(msgs));
    }

    /**
     * 本地群聊历史，按发送时间正序
     */
    public void getGroupChatHistoryChatInfo(long groupId, OnResultListListener<IMGroupMsgV3> listener) {
        List<V3IMBaseGroupMsg> msgs = IMDAO.getByGroupId(groupId);
        Collections.sort(msgs, (o1, o2) -> compare(o1.getSendTime(), o1.getId(), o2.getSendTime(), o2.getId()));
        if (listener != null) listener.onResult(new ArrayList<>(msgs));
    }

    // ---------------- 会话列表 ----------------

    /**
     * 会话列表：已连接时先从服务器取（8/0）合并到本地，再返回本地列表
     */
    public void getIMList(OnResultListListener<IMListLocalInfo> listener) {
        if (!TCPConnectionListener.getInstance().isConnection()) {
            listener.onResult(getLocalChatList());
            return;
        }
        TCPSenderV2.get().getNetIMLists(conversations -> {
            synchronized (IMManagerV2.this) {
                for (IMBase.IMConversation c : conversations) {
                    IMListLocalInfo info = getOrCreate(c.getTargetId(), c.getIsGroup());
                    if (!c.getName().isEmpty()) info.setName(c.getName());
                    if (!c.getAvatar().isEmpty()) info.setAvatar(c.getAvatar());
                    info.setMsgId(c.getMsgId());
                    info.setType(c.getTypeValue());
                    info.setContent(summary(c.getTypeValue(), c.getContent()));
                    info.setSendTime(c.getSendTime());
                    info.setCount(c.getCount());
                    if (c.getIsGroup()) {
                        info.setMute(c.getMute());
                        info.setMemberCount(c.getMemberCount());
                    }
                    IMListDAO.put(info);
                }
            }
            listener.onResult(getLocalChatList());
        });
    }

    public List<IMListLocalInfo> getLocalChatList() {
        return IMListDAO.getAll();
    }

    /**
     * 打开聊天界面时清除未读数
     */
    public synchronized void clearChatListCount(long targetId, boolean isGroup) {
        IMListLocalInfo info = IMListDAO.get(targetId, isGroup);
        if (info == null || info.getCount() == 0) {
            return;
        }
        info.setCount(0);
        IMListDAO.put(info);
        notifyListChanged();
    }

    /**
     * 删除会话及其本地消息：单聊告诉服务器（v2/message/del），群聊同时退出该群（v2/group/quit）
     * @param refreshList 是否通知会话列表刷新（在聊天界面里删除时）
     */
    public void deleteChatList(long targetId, boolean isGroup, boolean refreshList, OnResultDataListener<Boolean> listener) {
        ApiServer api = NetManager.getInstance().getApiServer();
        (isGroup ? api.quitGroupChat(HttpRequest.getReuqestBody("groupId", String.valueOf(targetId)))
                : api.delMessage(HttpRequest.getReuqestBody("userId", String.valueOf(targetId))))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (!NetUtils.isSuccess(response)) {
                            listener.onResult(false);
                            return;
                        }
                        synchronized (IMManagerV2.this) {
                            IMListDAO.delete(targetId, isGroup);
                            if (isGroup) IMDAO.deleteByGroupId(targetId);
                            else IMDAO.deleteByUserId(targetId);
                        }
                        if (refreshList) notifyListChanged();
                        listener.onResult(true);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        Loger.E(TAG, "deleteChatList: " + t);
                        listener.onResult(false);
                    }
                });
    }

    /**
     * 群消息免打扰状态（保存在群会话上）
     */
    public void getGroupMuteState(long groupId, OnResultDataListener<Boolean> listener) {
        IMListLocalInfo info = IMListDAO.get(groupId, true);
        listener.onResult(info != null && info.isMute());
    }

    /**
     * 设置群消息免打扰（v2/group/mute），成功后保存到群会话
     */
    public void setGroupMute(long groupId, boolean mute, OnResultDataListener<Boolean> listener) {
        NetManager.getInstance().getApiServer()
                .groupMute(HttpRequest.getReuqestBody("groupId", String.valueOf(groupId), "mute", mute ? "1" : "0"))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (!NetUtils.isSuccess(response)) {
                            listener.onResult(false);
                            return;
                        }
                        boolean created;
                        synchronized (IMManagerV2.this) {
                            created = IMListDAO.get(groupId, true) == null;
                            IMListLocalInfo info = getOrCreate(groupId, true);
                            info.setMute(mute);
                            IMListDAO.put(info);
                        }
                        if (created) fillGroupInfo(groupId);
                        listener.onResult(true);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        Loger.E(TAG, "setGroupMute: " + t);
                        listener.onResult(false);
                    }
                });
    }

    /**
     * 退出登录时清空本地消息和会话
     */
    public synchronized void clear() {
        IMListDAO.clear();
        IMDAO.clear();
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseGroupMsg> groupMsgs = realm.where(V3IMBaseGroupMsg.class).findAll();
        realm.executeTransaction(realm1 -> groupMsgs.deleteAllFromRealm());
        realm.close();
    }

    // ---------------- 内部 ----------------

    private void updateChatList(long targetId, boolean isGroup, long msgId, int type, String content,
                                long sendTime, boolean unread) {
        IMListLocalInfo info = IMListDAO.get(targetId, isGroup);
        boolean created = info == null;
        if (created) {
            info = getOrCreate(targetId, isGroup);
        } else if (sendTime < info.getSendTime() && !unread) {
            return;     // 较旧的消息不改变会话的最后一条
        }
        info.setMsgId(msgId);
        info.setType(type);
        info.setContent(summary(type, content));
        info.setSendTime(sendTime);
        if (unread) {
            info.setCount(Math.max(info.getCount(), 0) + 1);
        }
        IMListDAO.put(info);
        if (created) {
            if (isGroup) fillGroupInfo(targetId);
            else fillUserInfo(targetId);
        }
        notifyListChanged();
    }

    private void replaceListMsgId(long targetId, boolean isGroup, long oldId, long newId) {
        IMListLocalInfo info = IMListDAO.get(targetId, isGroup);
        if (info != null && info.getMsgId() == oldId) {
            info.setMsgId(newId);
            IMListDAO.put(info);
        }
    }

    private IMListLocalInfo getOrCreate(long targetId, boolean isGroup) {
        IMListLocalInfo info = IMListDAO.get(targetId, isGroup);
        if (info == null) {
            info = isGroup ? new GroupChatListInfo() : new PrivateChatListInfo();
            info.setTargetId(targetId);
        }
        return info;
    }

    // 新会话的名称和头像：单聊取用户信息
    private void fillUserInfo(long userId) {
        UserInfoCache.get().get(userId, userInfo -> {
            if (userInfo == null) {
                return;
            }
            synchronized (IMManagerV2.this) {
                IMListLocalInfo info = IMListDAO.get(userId, false);
                if (info == null) {
                    return;
                }
                info.setName(userInfo.getNickname());
                info.setAvatar(userInfo.getAvatar());
                IMListDAO.put(info);
            }
            notifyListChanged();
        });
    }

    // 新会话的名称和人数：群聊取群信息（6/3）
    private void fillGroupInfo(long groupId) {
        TCPSenderV2.get().getGroupInfo(groupId, groupInfo -> {
            if (groupInfo == null) {
                return;
            }
            synchronized (IMManagerV2.this) {
                IMListLocalInfo info = IMListDAO.get(groupId, true);
                if (info == null) {
                    return;
                }
                info.setName(groupInfo.getName());
                info.setMemberCount(groupInfo.getMemberNum());
                IMListDAO.put(info);
            }
            notifyListChanged();
        });
    }

    private boolean isChatOpen(long targetId, boolean isGroup) {
        BaseActivity top = ActivityManager.getInstance().getTopActivity();
        if (isGroup) {
            return top instanceof GroupChatActivity && ((GroupChatActivity) top).getTargetId() == targetId;
        }
        return top instanceof ChatActivity && ((ChatActivity) top).getTargetId() == targetId;
    }

    private List<V3IMBaseGroupMsg> getGroupMsgs(long msgId) {
        Realm realm = XProRealmModel.get();
        List<V3IMBaseGroupMsg> list = realm.copyFromRealm(realm.where(V3IMBaseGroupMsg.class).equalTo("id", msgId).findAll());
        realm.close();
        return list;
    }

    private void deleteGroupMsg(long msgId) {
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseGroupMsg> msgs = realm.where(V3IMBaseGroupMsg.class).equalTo("id", msgId).findAll();
        if (!msgs.isEmpty()) {
            realm.executeTransaction(realm1 -> msgs.deleteAllFromRealm());
        }
        realm.close();
    }

    private void notifyListChanged() {
        EventBus.getDefault().post(new ChatListChangedMsg());
    }

    private static int compare(long t1, long id1, long t2, long id2) {
        if (t1 != t2) return t1 < t2 ? -1 : 1;
        return Long.compare(id1, id2);
    }

    // 会话列表里显示的最后一条消息：文字原样，其他类型（内容是JSON）显示类型
    private static String summary(int type, String content) {
        switch (type) {
            case 1:
                return content;
            case 2:
                return "[点赞]";
            case 3:
                return "[故事]";
            case 4:
                return "[卡片]";
            case 5:
                return "[图片]";
            case 6:
                return "[文章]";
            default:
                return content;
        }
    }
}
