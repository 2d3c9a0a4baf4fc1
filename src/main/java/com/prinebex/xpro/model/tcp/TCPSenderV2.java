/*
 * Sends chat requests over a shared TCP connection through one process-wide instance. The requests
 * cover login, one-to-one and group message sending, and fetches of messages, user info, group
 * info and the conversation list. Each request method builds a request message, serializes it into
 * a PackageRawData body, stamps a request id and passes it to TCPService.sendPackage with a pair
 * of numeric codes. The send callback receives a result code, and an ordinal of 0 counts as
 * success: the caller's listener is then stored in a response handler class under the same value
 * stamped as the request id, while any other ordinal answers the listener at once with null, an
 * empty list or -1. Outgoing messages are written to IMManagerV2 as SENDING before the send and
 * rewritten as SEND_FAIL when the callback reports failure.
 */
package com.prinebex.xpro.model.tcp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.bean.im.v3.V3IMLikeMsg;
import com.prinebex.xpro.bean.im.v3.V3IMStoryMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextMsg;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.imlog.IMLogManager;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupDirectionMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupInfoRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupMsgByIdRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetGroupRecentMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetIMMsgByDirectionRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetIMMsgRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetMsgByIdsRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetNetIMListRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GetUserInfoByIdsRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.GroupMsgSendedRespHandler;
import com.prinebex.xpro.model.tcp.handler.v2.IMSendedRespHandler;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.utils.TimeUtils;

import iron.im.sj.imcloud.TCPService;
import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.List;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMConversation;
import me.lanrorix.sweet.im.protocol.IMGroup;
import me.lanrorix.sweet.im.protocol.IMGroupMessage;
import me.lanrorix.sweet.im.protocol.IMLogin;
import me.lanrorix.sweet.im.protocol.IMMsg;
import me.lanrorix.sweet.im.protocol.IMUser;

import org.json.JSONException;
import org.json.JSONObject;

public class TCPSenderV2 {

    private static final String TAG = "TCPSenderV2";

    /**
     * Private, so the single instance held by InstanceEnum is the only one, reached through get().
     */
    private TCPSenderV2() {

    }

    /**
     * Enum holder: the JVM initializes INSTANCE once, when get() first touches the enum, so every
     * caller shares the same sender.
     */
    private enum InstanceEnum{
        INSTANCE;
        TCPSenderV2 instance;
        InstanceEnum(){
            instance = new TCPSenderV2();
        }
    }

    public static TCPSenderV2 get(){
        return InstanceEnum.INSTANCE.instance;
    }

    /**
     * Last id handed out by requestId(); read and written only inside that synchronized method, so
     * generated ids strictly increase across threads.
     */
    private static long lastRequestId;

    // 请求id用当前时间；同一毫秒内的请求依次加一，否则回复找不到各自的回调
    private static synchronized long requestId() {
        // Example: with lastRequestId 1000 and a clock of 1000, this returns 1001, and a second
        // call in that millisecond returns 1002; once the clock reaches 1005, 1005 is returned.
        lastRequestId = Math.max(TimeUtils.getCurrentTimeMillis(), lastRequestId + 1);
        return lastRequestId;
    }

    public void login(){
        // Without a stored token no login package is sent and nothing is reported to callers.
        if(TextUtils.isEmpty(SPUtils.getToken())){
            return;
        }
        long userId = UserManager.getInstance().getLoginUser().getUserId();
        long timestamp = TimeUtils.getCurrentTimeMillis();
        // The same userId and timestamp are passed to getSignature and set on the request, so both
        // must be taken together as here.
        String signature = AppUtils.getSignature(userId, timestamp);
        IMLogin.LoginReq build = IMLogin.LoginReq.newBuilder()
                .setUserId(userId)
                .setTimestamp(timestamp)
                .setToken(SPUtils.getToken())
                .setType(IMLogin.LoginReq.ClientType.ANDROID)
                .setState(IMLogin.UserOnlineState.ONLINE)
                .setSignature(signature)
                .setAppVersion("" + AppUtils.getAppVersionCode())
                .build();
        // No request id is set on the login package, unlike the other requests; if serialization
        // throws, the package is still sent with whatever body it has.
        PackageRawData message = new PackageRawData();
        try {
            message.setBody(build.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The outcome is only logged; login takes no listener, so callers get no success or
        // failure signal.
        TCPService.getInstance().sendPackage((short) 3, 1, message, code -> {
            Loger.E(TAG,"login: " + code);
        });

    }

    /**
     * 单聊消息发送
     * */
    public void sendIMMsg(IMMsgV3 v3IMMsg, OnResultDataListener<Long> listener) {
        IMMsg.SendReq.Builder builder = IMMsg.SendReq.newBuilder();
        // Type 4 messages carry the card identifier from the base message in the extra field.
        if (v3IMMsg.getType() == 4) {
            builder.setExtra(v3IMMsg.getBaseMsg().convert2CardMsg().getIdentifier());
        }

        // The send time on the wire comes from getCreateTs, so callers must set createTs before
        // calling, as sendStoryPriseIMMsg does.
        IMMsg.SendReq build = builder.setTo(v3IMMsg.getBaseMsg().getTarget())
                .setTypeValue(v3IMMsg.getType())
                .setContent(v3IMMsg.getContent())
                .setSendTime(v3IMMsg.getCreateTs()).build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            // The request id is the send time, which also becomes the local message id below, so
            // two messages created in the same millisecond would share an id; requestId() is not
            // used here.
            sendData.setRequestId(build.getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is stored as SENDING before the package leaves, so the local store shows it
        // even while the result is pending.
        v3IMMsg.setStatus(IMMsgV3.V3IMEnum.State.SENDING.value());
        v3IMMsg.setId(build.getSendTime());
        IMManagerV2.get().putOrUpdate(v3IMMsg);
        TCPService.getInstance().sendPackage((short) 5,
                1,
                sendData,
                code -> {
                    Loger.E(TAG,"sendIMMsg: " + code);
                    //IM在线监测日志
                    IMLogManager.get().put(v3IMMsg.getSendTime(), 0L ,v3IMMsg.getType(), code.ordinal());
                    // On a failed send the stored copy is updated to SEND_FAIL and the listener
                    // receives -1 directly; no handler is registered.
                    if (code.ordinal() != 0) {
                        v3IMMsg.setStatus(IMMsgV3.V3IMEnum.State.SEND_FAIL.value());
                        IMManagerV2.get().putOrUpdate(v3IMMsg);
                        if (listener != null) {
                            listener.onResult(-1l);
                        }
                        return;
                    }
                    // With a null listener a successful send registers nothing, so the reply for
                    // this request id has no waiting callback here.
                    if (listener == null) {
                        return;
                    }
                    // The listener is registered only after the send callback reports success,
                    // keyed by the send time stamped above.
                    IMSendedRespHandler.putListener(sendData.GetRequestId(), listener);
                });
    }

    /**
     * 根据消息Id获取消息
     * @param msgIds
     * @param listener
     */
    public void getMsgByIds(List<Long> msgIds, OnResultDataListener<List<IMMsgV3>> listener) {
        IMMsg.GetReq.Builder builder = IMMsg.GetReq.newBuilder();
        // Ids are added in list order; an empty list still sends a request with no ids.
        for (Long msgId : msgIds) {
            builder.addMsgIdList(msgId);
        }
        IMMsg.GetReq build = builder.build();
        PackageRawData getMsgData = new PackageRawData();
        try {
            getMsgData.setBody(build.toByteArray());
            // A generated id is used because no natural key identifies a batch lookup.
            getMsgData.setRequestId(requestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 5,
                5,
                getMsgData,
                code -> {
                    Loger.E(TAG,"getMsgByIds: " + code);
                    if (listener == null) {
                        return;
                    }
                    // Send failure answers with null, not an empty list; getMsgById turns that
                    // into a null message.
                    if (code.ordinal() != 0) {
                        listener.onResult(null);
                        return;
                    }
                    GetMsgByIdsRespHandler.putListener(getMsgData.GetRequestId(), listener);
                });
    }

    public void getMsgById(long msgId, OnResultDataListener<IMMsgV3> listener) {
        List<Long> ids = new ArrayList<>();
        ids.add(msgId);
        getMsgByIds(ids, v3IMMsgs -> {
            if (listener == null) {
                return;
            }
            // Null or empty results map to null; otherwise only the first returned message is
            // used.
            listener.onResult(v3IMMsgs == null || v3IMMsgs.isEmpty() ? null : v3IMMsgs.get(0));
        });
    }

    public void getUserInfoByUid(long uid, OnResultDataListener<IMBase.IMSimpleUserInfo> listener) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        getUserInfoByUids(uids, imSimpleUserInfos -> {
            if (listener == null) {
                return;
            }
            // Same single-item wrapping as getMsgById: null or empty lists give null, else the
            // first entry.
            listener.onResult(imSimpleUserInfos == null || imSimpleUserInfos.isEmpty() ? null : imSimpleUserInfos.get(0));
        });
    }

    /**
     * 根据用户id获取用户信息
     * @param uids
     * @param listener
     */
    public void getUserInfoByUids(List<Long> uids, OnResultDataListener<List<IMBase.IMSimpleUserInfo>> listener) {
        // The whole uid list is added as given, with no check for an empty list or duplicates.
        IMUser.SimpleUserInfoGetReq request = IMUser.SimpleUserInfoGetReq.newBuilder()
                .addAllUserIdList(uids).build();
        PackageRawData userInfoData = new PackageRawData();
        try {
            userInfoData.setBody(request.toByteArray());
            userInfoData.setRequestId(requestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 4,
                5,
                userInfoData,
                code -> {
                    Loger.E(TAG,"getUserInfoByUids: " + code);
                    if (listener == null) {
                        return;
                    }
                    if (code.ordinal() != 0) {
                        listener.onResult(null);
                        return;
                    }
                    GetUserInfoByIdsRespHandler.putListener(userInfoData.GetRequestId(), listener);
                });
    }

    /**
     * 获取最近的消息
     * @param oldId
     * @param listener
     */
    public void getRecentMsg(long oldId, OnResultDataListener<List<IMMsgV3>> listener) {
        // Uses the configured maximum count per request.
        getRecentMsg(oldId, AppConfig.GET_MSG_MAX_COUNT, listener);
    }

    /**
     * 获取最近的消息
     * @param oldId
     * @param countPerTime
     * @param listener
     */
    public void getRecentMsg(long oldId, int countPerTime, OnResultDataListener<List<IMMsgV3>> listener) {
        IMMsg.RecentGetReq build = IMMsg.RecentGetReq.newBuilder()
                .setFrom(oldId)
                .setCount(countPerTime)
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            // oldId is both the request field and the request id, so replies are matched by that
            // value rather than a generated id.
            sendData.setRequestId(oldId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 5, 7, sendData, code -> {
            Loger.E(TAG,"getRecentMsg: " + code);
            if (listener == null) {
                return;
            }
            if (code.ordinal() != 0) {
                // Failure answers with an empty list, unlike getMsgByIds, which passes null.
                listener.onResult(new ArrayList<>());
                return;
            }
            // Key oldId equals the request id stamped above.
            GetIMMsgRespHandler.putListener(oldId, listener);
        });
    }

    /**
     * 获取群聊最近消息
     * @param groupId
     * @param listener
     */
    public void getGroupRecentMsg(long groupId, OnResultListListener<IMGroupMsgV3> listener) {
        getGroupRecentMsg(groupId, AppConfig.GET_MSG_MAX_COUNT, listener);
    }

    /**
     * 获取群聊最近消息
     * @param groupId
     * @param countPerTime
     * @param listener
     */
    public void getGroupRecentMsg(long groupId, int countPerTime, OnResultListListener<IMGroupMsgV3> listener) {
        IMGroupMessage.GroupMessageRecentReq build = IMGroupMessage.GroupMessageRecentReq.newBuilder()
                .setGroupId(groupId)
                .setCount(countPerTime)
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            // groupId serves as the request id, so a reply is keyed by group rather than by call.
            sendData.setRequestId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 7, 7, sendData, code -> {
            Loger.E(TAG,"getGroupRecentMsg: " + code);
            if (listener == null) {
                return;
            }
            if (code.ordinal() != 0) {
                // A failed send returns an empty list so callers can handle it like a page with no
                // messages.
                listener.onResult(new ArrayList<>());
                return;
            }
            GetGroupRecentMsgRespHandler.putListener(groupId, listener);
        });
    }

    /**
     * 获取群聊指定方向消息
     * @param groupId
     * @param msgId
     */
    public void getGroupDirectionMsg(long groupId, long msgId, OnResultListListener<IMGroupMsgV3> listener) {
        // Always asks for older messages (Direction.UP) from msgId, at the configured maximum
        // count.
        IMGroupMessage.GroupMessageDirectionReq build = IMGroupMessage.GroupMessageDirectionReq.newBuilder()
                .setGroupId(groupId)
                .setMsgId(msgId)
                .setCount(AppConfig.GET_MSG_MAX_COUNT)
                .setDirection(IMMsg.Direction.UP)
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            // Keyed by groupId, the same key getGroupRecentMsg uses.
            sendData.setRequestId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 7, 9, sendData, code -> {
            Loger.E(TAG,"getGroupDirectionMsg: " + code);
            if (listener == null) {
                return;
            }
            if (code.ordinal() != 0) {
                listener.onResult(new ArrayList<>());
                return;
            }
            GetGroupDirectionMsgRespHandler.putListener(groupId, listener);
        });
    }

    /**
     * 获取指定方向消息
     * @param oldId
     * @param msgId
     * @param listener
     */
    public void getDirectionMsg(long oldId, long msgId, OnResultDataListener<List<IMMsgV3>> listener) {
        // Fetches up to the configured maximum of messages before msgId, always in the UP
        // direction.
        IMMsg.DirectionGetReq build = IMMsg.DirectionGetReq.newBuilder()
                .setFrom(oldId)
                .setMsgId(msgId)
                .setDirection(IMMsg.Direction.UP)
                .setCount(AppConfig.GET_MSG_MAX_COUNT)
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            sendData.setRequestId(oldId); // 回复处理把请求id当作对方id去取更早的一页
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 5,
                9,
                sendData,
                code -> {
                    Loger.E(TAG,"getDirectionMsg: " + code);
                    if (listener == null) {
                        return;
                    }
                    if (code.ordinal() != 0) {
                        // Send failure answers with null, not an empty list.
                        listener.onResult(null);
                        return;
                    }
                    // GetRequestId() returns oldId here, the value stamped on the package above.
                    GetIMMsgByDirectionRespHandler.putListener(sendData.GetRequestId(), listener);
                });
    }

    /**
     * 获取消息列表
     * @param listener
     */
    public void getNetIMLists(@NonNull OnResultListListener<IMBase.IMConversation> listener){
        // Only the first page of up to 200 conversations is requested; nothing here asks for later
        // pages.
        IMConversation.GetConversationListReq build = IMConversation.GetConversationListReq.newBuilder()
                .setPage(1)
                .setSize(200)
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            sendData.setRequestId(requestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 8,
                0,
                sendData,
                code -> {
                    Loger.E(TAG,"getNetIMLists: " + code);
                    // No null check on the listener, since the parameter is declared non-null;
                    // failure gives an empty list.
                    if (code.ordinal() != 0) {
                        listener.onResult(new ArrayList<>());
                        return;
                    }
                    GetNetIMListRespHandler.putListener(sendData.GetRequestId(), listener);
                });
    }

    /**
     * 发送故事点赞消息
     */
    public void sendStoryPriseIMMsg(long toUserId, long storyDataId, int storyType, String storyUrl, String commentText) {
        // Builds up to three messages to the same user (a story message, a like message and an
        // optional text comment) and sends them in that order.
        V3IMBaseMsg v3IMBaseMsg = new V3IMBaseMsg();
        IMMsgV3 liveStoryMsg = new V3IMStoryMsg(v3IMBaseMsg);
        liveStoryMsg.setTo(toUserId);
        liveStoryMsg.setType(3);
        liveStoryMsg.setFrom(UserManager.get().getLoginUser().getUserId());
        liveStoryMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());

        try {
            // The story content is a JSON object with id, type and url; if building it throws, the
            // content stays unset and the message is still sent.
            JSONObject object = new JSONObject();
            object.put("id", storyDataId);
            object.put("type", storyType);
            object.put("url", storyUrl);
            liveStoryMsg.setContent(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        V3IMBaseMsg like = new V3IMBaseMsg();
        IMMsgV3 likeStoryMsg = new V3IMLikeMsg(like);
        likeStoryMsg.setTo(toUserId);
        likeStoryMsg.setType(2);
        likeStoryMsg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
        likeStoryMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());


        //发送读故事评价时发送聊天文本
        IMMsgV3 commentIMMsg = null;

        // A comment message is created only for non-empty text; otherwise the chain ends after the
        // like message.
        if (!TextUtils.isEmpty(commentText)) {
            commentIMMsg = new V3IMTextMsg(new V3IMBaseMsg());
            commentIMMsg.setTo(toUserId);
            commentIMMsg.setType(1);
            commentIMMsg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            commentIMMsg.setContent(commentText);
            commentIMMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
        }

        // An effectively final copy is needed so the nested lambdas can capture it.
        final IMMsgV3 finalCommentIMMsg = commentIMMsg;



        // createTs must be set before sendIMMsg, because it becomes the send time, the request id
        // and the local id.
        liveStoryMsg.setCreateTs(TimeUtils.getCurrentTimeMillis());
        liveStoryMsg.setSendTime(TimeUtils.getCurrentTimeMillis());
        // Each next message is sent from the previous message's listener, which sendIMMsg calls
        // with -1 on a failed send or, via IMSendedRespHandler, after success. The chain therefore
        // continues after a failure, and stops if that listener is never called.
        sendIMMsg(liveStoryMsg, v3IMMsg -> {
            // createTs is taken only when the like message is actually sent, so its id follows the
            // story message's reply instead of matching the story's timestamp.
            likeStoryMsg.setCreateTs(TimeUtils.getCurrentTimeMillis());
            TCPSenderV2.get().sendIMMsg(likeStoryMsg, v3IMMsg1 -> {
                if (finalCommentIMMsg != null) {
                    finalCommentIMMsg.setCreateTs(TimeUtils.getCurrentTimeMillis());
                    // The comment is sent without a listener, so nothing is registered for its
                    // reply.
                    sendIMMsg(finalCommentIMMsg, null);
                }

            });

        });

    }

    /**
     * 发送名片点赞消息
     *
     * @param toUserId
     * @param cardId
     * @param commentText
     */
    public void sendUserInfoPriseIMMsg(long toUserId, String cardId, String commentText) {
        // The card is fetched over HTTP first, and the response object receives this sender, the
        // target user and the comment text to act on the result.
        NetManager.getInstance().getApiServer()
                .getCard(HttpRequest.getReuqestBody(new String[]{"cardId", cardId}))
                .enqueue(new CardPraiseMsgResponse(this, toUserId, commentText));

    }

    /**
     * 进群发送的打招呼消息
     * @param text
     * @param group
     */
    public void sendJoinGroupMsg(String text, FlowInfo group) {
        // Empty or null greeting text sends nothing.
        if(TextUtils.isEmpty(text)){
            return;
        }
        IMGroupMsgV3 msgV3 = new V3IMTextGroupMsg(new V3IMBaseGroupMsg());
        msgV3.setFrom(UserManager.get().getLoginUser().getId());
        msgV3.setContent(text);
        msgV3.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
        msgV3.setType(1);
        msgV3.setGroupId(group.getGroupId());
        // sendGroupMsg uses this send time as the request id and the local message id, so it must
        // be set before the call.
        msgV3.setSendTime(TimeUtils.getCurrentTimeMillis());
        sendGroupMsg(msgV3);
    }

    public void sendGroupMsg(IMGroupMsgV3 imMsg){
        // Sends with no callback, so a successful send registers no reply handler.
        sendGroupMsg(imMsg,null);
    }

    /**
     * 群聊消息发送，callback有的时候可以为null
     *
     * @param imMsg
     * @param callback
     */
    public void sendGroupMsg(IMGroupMsgV3 imMsg, OnResultDataListener<Long> callback) {
        // The int type is mapped onto the MsgType enum with forNumber; the from, time and content
        // fields come straight from the message.
        IMGroupMessage.GroupMessageSendReq build = IMGroupMessage.GroupMessageSendReq.newBuilder()
                .setGroupId(imMsg.getGroupId())
                .setType(IMBase.MsgType.forNumber(imMsg.getType()))
                .setContent(imMsg.getContent())
                .setFrom(imMsg.getFrom())
                .setSendTime(imMsg.getSendTime())
                .setExtra(TextUtils.isEmpty(imMsg.getExtra()) ? "" : imMsg.getExtra())
                .build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            // As in sendIMMsg, the send time doubles as request id and local message id.
            sendData.setRequestId(build.getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is stored as SENDING before the package leaves.
        imMsg.setStatus(IMMsgV3.V3IMEnum.State.SENDING.value());
        imMsg.setId(build.getSendTime());
        IMManagerV2.get().putOrUpdate(imMsg);
        TCPService.getInstance().sendPackage((short) 7,
                1,
                sendData,
                code -> {
                    Loger.E(TAG,"sendGroupMsg: " + code);

                    //IM在线监测日志
                    IMLogManager.get().put(imMsg.getSendTime(), 0L ,imMsg.getType(), code.ordinal());

                    // On a failed send the stored copy becomes SEND_FAIL and the callback, if any,
                    // receives -1 at once.
                    if (code.ordinal() != 0) {
                        imMsg.setStatus(IMMsgV3.V3IMEnum.State.SEND_FAIL.value());
                        IMManagerV2.get().putOrUpdate(imMsg);
                        if (callback != null) {
                            callback.onResult(-1l);
                        }
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    // Registered only on success, under the send time stamped above.
                    GroupMsgSendedRespHandler.putListener(sendData.GetRequestId(), callback);
                });
    }


    /**
     * 根据群id获取群信息
     * @param groupId
     * @param listener
     */
    public void getGroupInfo(long groupId, OnResultDataListener<IMBase.IMGroupInfo> listener) {
        IMGroup.GroupInfoGetReq request = IMGroup.GroupInfoGetReq.newBuilder()
                .setGroupId(groupId)
                .build();
        PackageRawData msg = new PackageRawData();
        try {
            msg.setBody(request.toByteArray());
            // A generated id is used, so concurrent lookups of the same group stay separate.
            msg.setRequestId(requestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 6,
                3,
                msg,
                code -> {
                    Loger.E(TAG,"getGroupInfo: " + code);
                    if (listener == null) {
                        return;
                    }
                    // Send failure answers with null.
                    if (code.ordinal() != 0) {
                        listener.onResult(null);
                        return;
                    }
                    GetGroupInfoRespHandler.putListener(msg.GetRequestId(), listener);
                });
    }

    /**
     * 根据群消息id获取群消息
     * @param groupId
     * @param msgId
     * @param listener
     */
    public void getGroupMsgById(long groupId, long msgId, OnResultDataListener<IMGroupMsgV3> listener) {
        List<Long> ids = new ArrayList<>();
        ids.add(msgId);
        // The listener must be non-null, because it is called without a check.
        getGroupMsgsByIds(groupId, ids, imGroupMsgV3List -> {
            // Null or empty results give null; otherwise only the first message is passed on.
            if(imGroupMsgV3List == null || imGroupMsgV3List.isEmpty()){
                listener.onResult(null);
            }else{
                listener.onResult(imGroupMsgV3List.get(0));
            }
        });
    }

    /**
     * 根据群消息id获取群消息列表
     * @param groupId
     * @param msgIds
     * @param listener
     */
    public void getGroupMsgsByIds(long groupId, List<Long> msgIds, OnResultListListener<IMGroupMsgV3> listener) {
        // A null or empty id list returns without sending or calling the listener.
        if(msgIds == null || msgIds.isEmpty()){
            return;
        }
        IMGroupMessage.GroupMessageGetReq.Builder builder = IMGroupMessage.GroupMessageGetReq
                .newBuilder()
                .setGroupId(groupId);
        for (Long msgId : msgIds) {
            builder.addMsgIdList(msgId);
        }
        IMGroupMessage.GroupMessageGetReq build = builder.build();
        PackageRawData sendData = new PackageRawData();
        try {
            sendData.setBody(build.toByteArray());
            sendData.setRequestId(requestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCPService.getInstance().sendPackage((short) 7,
                5,
                sendData,
                code -> {
                    Loger.E(TAG,"getGroupMsgsByIds: " + code);
                    if (listener == null) {
                        return;
                    }
                    if (code.ordinal() != 0) {
                        // Send failure answers with an empty list rather than null.
                        listener.onResult(new ArrayList<>());
                        return;
                    }
                    // Registered under the generated request id stamped above.
                    GetGroupMsgByIdRespHandler.putListener(sendData.GetRequestId(), listener);
                });
    }
}
