/*
 * Binds the group-chat card in the play feed and handles joining it. handler fills the name,
 * background, hint and up to three member avatars, then wires the join button to joinGroupChat,
 * which posts the join request and, on success, marks the item joined and opens the chat screen.
 * Instances are shared per feed Type through get and hold no state of their own.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.HeartToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class HandlerType11 {

    static HashMap<PlayV3DataFragment.Type, HandlerType11> map;

    /**
     * Built lazily under the class lock so each Type gets one shared instance; the return reads
     * the map after the lock is released.
     */
    public static HandlerType11 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType11.class) {
            if (map == null) {
                map = new HashMap<PlayV3DataFragment.Type, HandlerType11>();
            }
            if (map.get(type) == null) {
                map.put(type, new HandlerType11());
            }
        }
        return map.get(type);
    }

    private HandlerType11() {

    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void handler(PlayV3DataFragment mFragment, PlayV3DataAdapter fatherAdapter, FlowInfo mFlowInfo, ComRvHolder holder, int position, int viewType) {
        holder.setTvContent(R.id.tv_type_name, mFlowInfo.getName());
        holder.setOnClick(R.id.iv_hint, v -> {

            new AlertDialog.Builder(mFragment.getActivity()).setMessage("群聊内会展示当日活跃TOP5的用户\n排名在当日24点重新计算")
                    .show();
            ActionLogUtils.action("click_help", mFlowInfo.getCardId(), mFlowInfo.getContentId());
        });
        Glide.with(mFragment)
                .load(mFlowInfo.getBackgroundImage())
                .into(holder.getIv(R.id.iv_group_chat_bg));

        holder.setTvContent(R.id.tv_group_chat_name, mFlowInfo.getContent());

        holder.setTvContent(R.id.tv_group_chat_hint, "这些人也在群聊中\n" + new String(Character.toChars(0x1F447))
                + new String(Character.toChars(0x1F447))
                + new String(Character.toChars(0x1F447)));

        // All three avatar slots are hidden first so a recycled row keeps no avatars from an
        // earlier card; only slots that receive a user are shown again, and an empty list leaves
        // all three hidden.
        holder.getIv(R.id.iv_header1).setVisibility(View.GONE);
        holder.getIv(R.id.iv_header2).setVisibility(View.GONE);
        holder.getIv(R.id.iv_header3).setVisibility(View.GONE);
        List<FlowInfo.UserContentDTO> userAvatarList = mFlowInfo.getUserAvatarList();
        // Indexes 0 and 1 fill the first two slots and every later index goes to the third, so
        // with five users the third slot ends with the fifth user's avatar and click target.
        for (int i = 0; i < userAvatarList.size(); i++) {
            FlowInfo.UserContentDTO v = userAvatarList.get(i);

            // Opens the own-profile screen when the id matches the logged-in user, otherwise the
            // other user's profile with that uid.
            View.OnClickListener v_v = v_ -> {
                if(v.getUserId() == UserManager.get().getLoginUser().getId()){
                    AppUtils.startActivity(mFragment.getActivity(), MyInfoActivity.class);
                }else {
                    AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid", v.getUserId()});
                }
            };

            if (i == 0) {
                holder.getIv(R.id.iv_header1).setVisibility(View.VISIBLE);
                Glide.with(mFragment)
                        .load(v.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header1));
                holder.setOnClick(R.id.iv_header1, v_v);
            } else if (i == 1) {
                holder.getIv(R.id.iv_header2).setVisibility(View.VISIBLE);
                Glide.with(mFragment)
                        .load(v.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header2));
                holder.setOnClick(R.id.iv_header2, v_v);

            } else {
                holder.getIv(R.id.iv_header3).setVisibility(View.VISIBLE);
                Glide.with(mFragment)
                        .load(v.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header3));
                holder.setOnClick(R.id.iv_header3, v_v);

            }
        }


        // The label follows isJoin, but both labels run the same join request with an empty
        // comment, so returning to a joined chat also goes through the server first.
        holder.setTvContent(R.id.tv_join, mFlowInfo.isJoin() ? "回到群聊" : "加入群聊");
        holder.setOnClick(R.id.tv_join, v -> {
            joinGroupChat(mFragment, holder, mFlowInfo, "");
        });


    }

    /**
     * Sends groupId, cardId, contentId and the comment s; the reply decides whether the chat
     * opens, a dialog appears or a toast shows the error.
     */
    private void joinGroupChat(PlayV3DataFragment mFragment, ComRvHolder holder, FlowInfo flowInfo, String s) {
        NetManager.getInstance().getApiServer().joinGroupChat(HttpRequest.getReuqestBody(new String[]{
                "groupId", String.valueOf(flowInfo.getGroupId()),
                "cardId", flowInfo.getCardId(),
                "contentId", flowInfo.getContentId(),
                "comment", s
        })).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    JSONObject jsonDataObject = NetUtils.getJsonDataObject(data);
                    // Defaults to the opposite of the current joined state and is overridden by a
                    // join field in the reply; an already joined item whose reply lacks that field
                    // gets false, so no toast shows but the chat still opens.
                    boolean join = !flowInfo.isJoin();
                    if (jsonDataObject.has("join")) {
                        join = NetUtils.getJsonDataObject(data).getBoolean("join");
                    }
                    if (join) {
                        // Posted 200 ms later, so the toast fires after the chat screen launch
                        // below has been started.
                        mFragment.getHandler().postDelayed(() -> {
                            HeartToast.showS("加入群聊成功!");
                        }, 200);
                    }

                    // A successful reply always marks the item joined and relabels the button
                    // directly on the holder, without notifying the adapter, then opens the chat
                    // by group id.
                    flowInfo.setJoin(true);
                    holder.setTvContent(R.id.tv_join, "回到群聊");
                    AppUtils.startActivity(mFragment.getActivity(), GroupChatActivity.class, new Object[]{"groupChatId", flowInfo.getGroupId()});
                } else if (100600 == NetUtils.getErrCode(data)) {
                    new AlertDialog.Builder(mFragment.getActivity()).setTitle("群聊已满").setMessage("滑动找找新的群聊卡片！").setPositiveButton("知道了", null).show();
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("加入失败:" + e.toString());
            }
        });
    }
}
