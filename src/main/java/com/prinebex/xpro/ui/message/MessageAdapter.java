/*
 * Shows the chat conversation list: each IMListLocalInfo becomes a row with avatar, name, last
 * message, send time and an unread indicator. A tap opens a group or one-to-one chat by target id.
 * A long press opens a dialog whose choices call IMManagerV2 to toggle a group's mute state,
 * delete a chat, or delete a group chat and leave it. The callbacks change the row model or the
 * shared list, then post adapter notifications through the activity's handler.
 */
package com.prinebex.xpro.ui.message;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.IMListLocalInfo;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.ui.chat.ChatActivity;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<ComRvHolder> {

    /**
     * Held by reference from setDatas, not copied, so removals made here also change the caller's
     * list; it is null until set, and getItemCount then reports 0.
     */
    private List<IMListLocalInfo> datas;
    private BaseActivity context;

    MessageAdapter(BaseActivity context) {
        this.context = context;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ComRvHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, final int position) {
        final IMListLocalInfo info = datas.get(position);
        holder
                .setTvContent(R.id.tv_message_desc, info.getContent())
                .setTvContent(R.id.tv_message_name, info.getName())
                .setTvContent(R.id.tv_time, TimeUtils.formatTimeDay(info.getSendTime()));
        Glide.with(context)
                .load(info.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(holder.getIv(R.id.iv_message_header));
        // Muted groups with unread messages have their count rewritten to -1 on the model itself,
        // so the branch below shows only the dot image instead of a number.
        if (info.getCount() > 0 && info.isGroup() && info.isMute())
            info.setCount(-1);
        // Count mapping: 100 or more shows "99+", 1 to 99 shows the number, 0 hides both views,
        // and a negative count shows only iv_count. For example, a muted group with 5 unread
        // becomes -1 and shows the dot.
        if (info.getCount() > 0) {
            holder.getV(R.id.tv_count).setVisibility(View.VISIBLE);
            holder.getV(R.id.iv_count).setVisibility(View.GONE);
            holder.setTvContent(R.id.tv_count, info.getCount() >= 100 ? "99+" : info.getCount() + "");
        } else {
            holder.getV(R.id.tv_count).setVisibility(View.GONE);
            holder.getV(R.id.iv_count).setVisibility(info.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
        // Group rows pass the target id as "groupChatId" to GroupChatActivity; other rows pass it
        // as "userId" to ChatActivity.
        holder.itemView.setOnClickListener(new DontDoubleClickListener(view ->
        {
            if (info.isGroup()) {
                AppUtils.startActivity(context, GroupChatActivity.class, "groupChatId", info.getTargetId());
            } else {
                AppUtils.startActivity(context, ChatActivity.class, "userId", info.getTargetId());
            }
        }));
        holder.itemView.setOnLongClickListener(v ->
        {
            showDlg(info, position);
            // Returning true consumes the long press, so the click listener above doesn't also
            // fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<IMListLocalInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Option 0 is the mute toggle for groups or the delete action for private chats; option 1
     * exists only for groups.
     */
    private void showDlg(IMListLocalInfo info, int position) {
        String[] strings;
        if (info.isGroup())
            strings = new String[]{info.isMute() ? "打开消息通知" : "消息免打扰", "删除并退出群聊"};
        else
            strings = new String[]{"删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setItems(strings, (dialogInterface, i) ->
        {
            if (i == 0) {
                if (info.isGroup()) {
                    // The current mute state is read from IMManagerV2 rather than from info, and
                    // the opposite state is requested; only on success is info updated and the row
                    // redrawn.
                    IMManagerV2.get().getGroupMuteState(info.getTargetId(), (mute) ->
                    {
                        IMManagerV2.get().setGroupMute(info.getTargetId(), !mute, (b) ->
                        {
                            if (b) {
                                info.setMute(!mute);
                                // The redraw is posted through the activity's handler instead of
                                // being called inside the callback, so it runs on that handler's
                                // thread.
                                context.getHandler().post(() -> notifyItemChanged(position));
                            }
                        });
                    });
                } else {
                    IMManagerV2.get().deleteChatList(info.getTargetId(), false, false, (b) ->
                    {
                        if (b) {
                            // Removes by object rather than by index, so the right entry goes even
                            // if positions have shifted since the dialog opened.
                            datas.remove(info);
                            context.getHandler().post(() -> notifyDataSetChanged());
                        } else {
                            ToastUtils.show("删除失败!");
                        }
                    });
                }
            } else if (i == 1) {
                // Same call as the private-chat delete except that the first flag is true.
                IMManagerV2.get().deleteChatList(info.getTargetId(), true, false, (b) ->
                {
                    if (b) {
                        datas.remove(info);
                        context.getHandler().post(() -> notifyDataSetChanged());
                    } else {
                        ToastUtils.show("删除退出失败!");
                    }
                });
            }
        });

        // Cancelling the dialog, by back press or an outside touch, just dismisses it and changes
        // nothing.
        builder.setOnCancelListener(DialogInterface::dismiss);
        builder.show();
    }
}
