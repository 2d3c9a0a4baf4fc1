/*
 * Shows a contact list in a RecyclerView whose first row is always an invite bar, followed either
 * by an empty-state hint or by a mixed list of section-title strings, ContactInfo rows and
 * BlackListInfo rows. getItemCount and getItemViewType map each adapter position to a row type,
 * and the row's data sits at position minus one in datas. Contact rows open the user's profile.
 * Blacklist rows offer removal through a dialog, then report success through DataRefreshListener
 * so the owner can reload and call setData. Invite buttons share AppConfig.INVITE_TEXT to a social
 * platform, first fetching and appending the invite url when the text holds none.
 */
package com.prinebex.xpro.ui.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.bean.ContactInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressWarnings("ALL")
public class ContactAdaper extends RecyclerView.Adapter<ComRvHolder> {
    /**
     * Used for inflating rows, loading avatars with Glide, starting activities and showing the
     * removal dialog.
     */
    private Activity context;
    /**
     * Holds String section titles, ContactInfo and BlackListInfo in display order; adapter
     * position p reads index p - 1 because row 0 is the invite bar.
     */
    private List datas = new ArrayList();
    /**
     * Row type ids only need to differ from one another; they are compared, never ordered.
     */
    private static final int TYPE_EMPTY = 5;

    private static final int TYPE_TITLE = 2;
    private static final int TYPE_TAIL = 4;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_INVITE = 6;

    ContactAdaper(Activity context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy and redraws every row, so later
     * changes to that list show only after another notify call.
     */
    public void setData(List infos) {
        this.datas = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the invite row. For example, three entries give 4 rows, and an empty
        // list gives 1, which the check below raises to 2.
        int count = (datas == null ? 0 : datas.size()) + 1;
        // Reserve a row for the empty hint when there is no data
        if (count == 1) {
            count++;
        }
        return count;
    }

    /**
     * Decides the row kind from the position and the element's class. Any element that is neither
     * ContactInfo nor BlackListInfo is treated as a title and later cast to String when bound.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_INVITE;
        }

        // With no data, every position after 0 is the empty hint; getItemCount makes that exactly
        // one row.
        if (datas.isEmpty()) {
            return TYPE_EMPTY;
        }
        Object contain = datas.get(position - 1);
        if (contain instanceof ContactInfo) {
            return TYPE_ITEM;
        }
        if (contain instanceof BlackListInfo) {
            return TYPE_ITEM;
        }
        return TYPE_TITLE;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_INVITE) {
            view = inflater.inflate(R.layout.item_contact_invite, parent, false);
        } else if (viewType == TYPE_TITLE) {
            view = inflater.inflate(R.layout.item_text, parent, false);
            // Titles get 15dp left padding and 3dp top and bottom padding, converted to pixels by
            // DPManager.
            view.setPadding(DPManager.get().getPx(15), DPManager.get().getPx(3), 0, DPManager.get().getPx(3));
        } else if (viewType == TYPE_EMPTY) {
            // The empty-state view is built in code: a full-width TextView 150dp tall, with its
            // text pinned to the bottom centre.
            TextView textView = new TextView(context);
            view = textView;
            textView.setText("聊过天的人会出现在这里");
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPManager.get().getPx(150)));
        } else {
            view = inflater.inflate(R.layout.item_fragment_add_type2, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        if (getItemViewType(position) == TYPE_INVITE) {
            // Child 0 of the action bar opens the invite screen, and each later child passes its
            // own index to inviteFriend, so the children must stay in the order that
            // inviteFriend's platform mapping expects.
            LinearLayout ll_actions = (LinearLayout) holder.getV(R.id.ll_actions);
            for (int i = 0; i < ll_actions.getChildCount(); i++) {
                View view = ll_actions.getChildAt(i);
                if (i == 0) {
                    view.setOnClickListener(new DontDoubleClickListener(view1 -> AppUtils.startActivity(context, InviteFriendsActivity.class)));
                } else {
                    final int index = i;
                    view.setOnClickListener(new DontDoubleClickListener(view1 -> inviteFriend(index)));
                }
            }

            // The divider under the invite bar shows only while the list is empty, since it sits
            // directly above the empty hint.
            if (datas.isEmpty()) {
                holder.getV(R.id.view_divider).setVisibility(View.VISIBLE);
            } else {
                holder.getV(R.id.view_divider).setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_TITLE) {
            holder.setTvContent(R.id.tv_text, (String) datas.get(position - 1));
        } else if (getItemViewType(position) == TYPE_TAIL) {
            holder.getTv(R.id.tv_text).setTextSize(10);
            holder.getTv(R.id.tv_text).setGravity(Gravity.CENTER);
        } else if (getItemViewType(position) == TYPE_EMPTY) {
            holder.setTvContent(R.id.emptyHint, "快去首页发现有趣的同学");
        } else if (TYPE_ITEM == getItemViewType(position)) {
            // Both row classes expose the same nickname, info and avatar getters; avatars are
            // circle-cropped and show ic_bitmap1 until loaded.
            Object contain = datas.get(position - 1);
            if (contain instanceof ContactInfo) {
                ContactInfo contactInfo = (ContactInfo) contain;
                holder.setTvContent(R.id.tv_name, contactInfo.getNickname());
                holder.setTvContent(R.id.tv_desc, contactInfo.getInfo());
                Glide.with(context).load(contactInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
            } else {
                BlackListInfo blackListInfo = (BlackListInfo) contain;
                holder.setTvContent(R.id.tv_name, blackListInfo.getNickname());
                holder.setTvContent(R.id.tv_desc, blackListInfo.getInfo());
                Glide.with(context).load(blackListInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
            }
            holder.setContentClick(view -> {
                if (contain instanceof BlackListInfo) {
                    final BlackListInfo blackListInfo = (BlackListInfo) contain;
                    // A blacklisted user gets a one-entry menu whose only choice removes them from
                    // the blacklist and closes the dialog.
                    MoreDialog.create((Activity) context, new MoreDialog.MoreAdapter() {
                        @Override
                        public void onClick(int position) {
                            delBlackList(String.valueOf(blackListInfo.getUserId()));
                            dismiss();
                        }

                        @Override
                        public int getCount() {
                            return 1;
                        }

                        @Override
                        public String getText(int position) {
                            return "移除黑名单";
                        }
                    }).show();
                } else {
                    ContactInfo contactInfo = (ContactInfo) contain;
                    // The extras are passed as alternating key and value items: "name" with the
                    // nickname and "uid" with the user id.
                    AppUtils.startActivity(context, UserInfoActivity.class, new Object[]{"name", contactInfo.getNickname(), "uid", contactInfo.getUserId()});
                }
            });
        }
    }


    /**
     * Maps a button index to a share platform: 1 WeChat, 2 WeChat Moments, 3 QZone, 4 Sina. Any
     * other index returns without sharing.
     */
    private void inviteFriend(int i) {
        final SHARE_MEDIA platform;
        if (i == 1) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (i == 2) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (i == 3) {
            platform = SHARE_MEDIA.QZONE;
        } else if (i == 4) {
            platform = SHARE_MEDIA.SINA;
        } else {
            return;
        }
        // The lambda reads AppConfig.INVITE_TEXT when it runs, not when it is created, so a url
        // appended in the callback below is included in the shared text.
        final Runnable run = () -> ShareUtils.shareWithText(context, platform, AppConfig.INVITE_TEXT, new ShareUtils.UMShareAdapter());
        // Fetch the invite url first if the invite text has none yet
        if (AppConfig.INVITE_TEXT.contains("http")) {
            run.run();
        } else {
            NetManager.getInstance().getApiServer().getInviteUrl(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    if (NetUtils.isSuccess(result)) {
                        String url = NetUtils.getJsonDataObject(result).getString("url");
                        // The url is appended to the shared static text, so later invites find
                        // "http" and share at once without another request.
                        AppConfig.INVITE_TEXT += url;
                        run.run();
                    } else ToastUtils.show(NetUtils.getErrMsg(result));
                }

                @Override
                public void onFail(Throwable error) {
                    ToastUtils.show("出现错误:" + error.toString());
                }
            });
        }
    }


    /**
     * Notified only after the server confirms a blacklist removal, so the owner can reload the
     * list and pass it back through setData.
     */
    public interface DataRefreshListener {
        void onDataRefresh();
    }

    private DataRefreshListener onDataRefreshListener;

    public void setOnDataRefreshListener(DataRefreshListener onDataRefreshListener) {
        this.onDataRefreshListener = onDataRefreshListener;
    }

    /**
     * Posts the userId to the blacklist-removal endpoint. The list itself is not changed here; it
     * refreshes only through the listener. Network failures and error responses end silently.
     */
    final void delBlackList(String userId) {
        NetManager.getInstance().getApiServer().delBlacklist(HttpRequest.getReuqestBody("userId", userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    if (onDataRefreshListener != null) onDataRefreshListener.onDataRefresh();
                }
            }

            @Override
            public void onFail(Throwable error) {
            }
        });
    }

}
