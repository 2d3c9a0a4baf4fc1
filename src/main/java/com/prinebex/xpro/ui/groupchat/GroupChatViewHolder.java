/*
 * Drives the group chat screen of GroupChatActivity: it wires up the message list, the send button
 * and the menu, loads the group title and recent messages through TCPSenderV2, and shows a
 * horizontal rank row fetched over HTTP. init must run first because it captures the activity and
 * builds mAdapter and mLayoutManager, which every later step reads. getHistory fills the list and
 * a second later attaches a scroll listener. That listener pages in older messages near the top,
 * guarded by canLoadMore and its own loading flag. Network callbacks go back through mHandler or
 * rvContent.post before they touch views or the adapter.
 */
package com.prinebex.xpro.ui.groupchat;

import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextGroupMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupChatViewHolder extends BaseViewHolder {
    /**
     * Call code that triggers a fresh history load, for example when the activity receives a new
     * intent.
     */
    static final int CALL_TYPE_ON_NEW_INTENT = 1;
    GroupChatActivity mActivity;
    GroupChatAdapter mAdapter;
    /**
     * Added to rvContent at most once, because initUI checks for null before creating it.
     */
    private MyItemDecoration mItemDecoration;
    LinearLayoutManager mLayoutManager;
    /**
     * Created and registered only once by initLoadMore, so repeated history loads never stack
     * listeners.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * True only while the last page fetched was full, holding at least GET_MSG_MAX_COUNT messages.
     * getHistory clears it so paging cannot fire while the list is being replaced.
     */
    boolean canLoadMore;

    @Override
    protected void init() {
        // The order matters: the activity cast comes first, and initUI builds the adapter that
        // getHistory fills. The rank row loads on its own.
        mActivity = (GroupChatActivity) getmContext();
        initUI();
        getHistory();
        initRankUI();
    }

    @Override
    public void call(int callType) {
        super.call(callType);

        // Any other call type gets only the base class handling.
        if (callType == CALL_TYPE_ON_NEW_INTENT) {
            getHistory();
        }
    }

    @Override
    protected void handlerMyPostMessage(Message msg) {
        super.handlerMyPostMessage(msg);
        switch (msg.what) {
            // A message with what 1 carries an IMGroupMsgV3 in obj. It is appended to the end of
            // the list and the view jumps to it.
            case 1: {
                mAdapter.addMsg((IMGroupMsgV3) msg.obj);
                scrollBottom();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Requests the group's rank list by groupId. On a success payload it shows llRank with a
     * horizontal avatar strip; on failure or a non-success payload the row is left as it was.
     */
    private void initRankUI() {
        NetManager.getInstance().getApiServer()
                .groupChatRank(HttpRequest.getReuqestBody("groupId", String.valueOf(mActivity.getTargetId())))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String str) throws JSONException {
                        if (NetUtils.isSuccess(str)) {
                            // The "list" string inside the response data object is parsed into
                            // V2UserInfo entries, and the adapter below reads this list directly.
                            final List<V2UserInfo> list = GsonUtils.json2List(NetUtils.getJsonDataObject(str).getString("list"),
                                    V2UserInfo.class);
                            mActivity.llRank.setVisibility(View.VISIBLE);
                            mActivity.rvRank.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                            mActivity.rvRank.setAdapter(new RecyclerView.Adapter<ComRvHolder>() {
                                @NonNull
                                @Override
                                public ComRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_user_rank, parent, false);
                                    return new ComRvHolder(inflate);
                                }

                                @Override
                                public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
                                    // Avatars are circle-cropped with a placeholder. Any exception
                                    // while starting the load is swallowed, so binding goes on for
                                    // the rest of the row.
                                    try{
                                        Glide.with(mActivity)
                                                .load(list.get(position).getAvatar())
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                                                .into(holder.getIv(R.id.iv_header));
                                    }catch (Exception e){}

                                    holder.setContentClick(v->{
                                        // Tapping the signed-in user's own avatar opens
                                        // MyInfoActivity; any other user opens UserInfoActivity
                                        // with the id passed as "uid".
                                        if(list.get(position).getUserId() == UserManager.get().getLoginUser().getId()){
                                            AppUtils.startActivity(mActivity, MyInfoActivity.class);
                                        }else{
                                            AppUtils.startActivity(
                                                    mActivity,
                                                    UserInfoActivity.class,
                                                    new Object[]{"uid",list.get(position).getUserId()}
                                            );
                                        }
                                    });
                                }

                                @Override
                                public int getItemCount() {
                                    // A null parse result shows an empty strip.
                                    return list == null ? 0 : list.size();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });
    }

    private void initUI() {
        // Kept in a field because paging and scrollBottom read visible positions from it.
        mLayoutManager = new LinearLayoutManager(mActivity);
        mActivity.rvContent.setLayoutManager(mLayoutManager); //设置recylerView布局
        mAdapter = new GroupChatAdapter(mActivity, this);
        mActivity.rvContent.setAdapter(mAdapter);
        ((SimpleItemAnimator) mActivity.rvContent.getItemAnimator())
                .setSupportsChangeAnimations(false);

        if (mItemDecoration == null) {
            mItemDecoration = new MyItemDecoration();
            mActivity.rvContent.addItemDecoration(mItemDecoration);
        }

        mActivity.tvSend.setOnClickListener(new DontDoubleClickListener(v -> sendMsg()));

        mActivity.ivMenu.setOnClickListener(new DontDoubleClickListener(v -> {
            // The current mute state is fetched first and the dialog is built on mHandler, so the
            // first item reads as the opposite action: unmute when muted, mute otherwise.
            IMManagerV2.get().getGroupMuteState(mActivity.getTargetId(),
                    muted -> mHandler.post(() -> {
                        String[] value = {muted ? "打开消息通知" : "消息免打扰", "删除并退出群聊"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setItems(value, (dialog, which) -> {
                            // Item 0 flips the mute state; its result callback is empty, so the
                            // dialog gives no feedback either way.
                            if (which == 0) {
                                IMManagerV2.get().setGroupMute(mActivity.getTargetId(),
                                        !muted, success -> {

                                        });
                            } else if (which == 1) {
                                // Item 1 deletes the chat and leaves the group. The activity
                                // closes only on success; otherwise a toast reports the failure.
                                IMManagerV2.get().deleteChatList(mActivity.targetId, true, true, (success) -> {
                                    if (success) {
                                        mActivity.finish();
                                    } else {
                                        ToastUtils.show("删除退出失败!");
                                    }
                                });
                            }
                        });
                        builder.show();
                    }));
        }));
    }

    private void initLoadMore() {
        if (mScrollListener == null) {
            // The isLoadMore flag lives inside the listener and blocks a second page request while
            // one is in flight.
            mScrollListener = new RecyclerView.OnScrollListener() {
                private boolean isLoadMore = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Paging starts only when all of these hold: more history may exist, no load
                    // is running, the first visible item is among positions 0 to 50, and the list
                    // already holds at least one full page.
                    if (canLoadMore &&
                            !isLoadMore &&
                            mLayoutManager.findFirstVisibleItemPosition() >= 0 &&
                            mLayoutManager.findFirstVisibleItemPosition() <= 50 &&
                            mAdapter != null
                            && mAdapter.datas != null
                            && mAdapter.datas.size() >= AppConfig.GET_MSG_MAX_COUNT) {
                        isLoadMore = true;

                        // Older messages are requested relative to the id of the oldest message
                        // shown, datas.get(0).
                        TCPSenderV2.get().getGroupDirectionMsg(mActivity.getTargetId()
                                , mAdapter.datas.get(0).getId(), list -> {
                            // A short page means the start of the history has been reached, so
                            // paging stops for good until getHistory runs again.
                            canLoadMore = list.size() >= AppConfig.GET_MSG_MAX_COUNT;
                            IMManagerV2.get().putOrUpdateGroupChatMsgs(list);
                            mAdapter.datas.addAll(0, list);
                            // Keeps the viewport still after prepending. It records the first
                            // visible item and its top edge, and after the refresh it restores
                            // that same item, now shifted down by list.size(), at the same offset.
                            // Example: first visible item 3 at -40 px with 20 older messages added
                            // scrolls to position 23 at -40 px.
                            mActivity.rvContent.post(() -> {
                                int first = Math.max(mLayoutManager.findFirstVisibleItemPosition(), 0);
                                View top = mLayoutManager.findViewByPosition(first);
                                int offset = top == null ? 0 : mLayoutManager.getDecoratedTop(top);
                                mAdapter.notifyDataSetChanged();
                                mLayoutManager.scrollToPositionWithOffset(first + list.size(), offset);
                            });
                            // The flag is cleared in a later post, so it drops only after the
                            // restore step has run.
                            mActivity.rvContent.post(() -> isLoadMore = false);
                        });

                        // releases the loading flag if no result arrives in time
                        ThreadPool.get().execute(15, () -> {
                            // Trace of the timeout: i goes from 1 to 4 with a 400 ms sleep after
                            // each check. On the fifth check i reaches 5 and isLoadMore is
                            // cleared, so a request with no answer frees paging after about 1.6 to
                            // 2 seconds. If the result comes first, the loop ends at its next
                            // check.
                            int i = 0;
                            while (isLoadMore) {
                                if (++i >= 5) {
                                    isLoadMore = false;
                                }
                                try {
                                    Thread.sleep(400);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            };
            mActivity.rvContent.addOnScrollListener(mScrollListener);
        }
    }

    /**
     * Loads the title first, then the recent messages, chaining the second request inside the
     * first callback on mHandler.
     */
    private void getHistory() {
        canLoadMore = false;
        TCPSenderV2.get().getGroupInfo(mActivity.targetId, groupInfo -> mHandler.post(() -> {
            if (groupInfo != null) {
                // The title shows the group name followed by the member count in parentheses, e.g.
                // name(12人).
                mActivity.ctTitle.setTitle(groupInfo.getName() + "(" + String.valueOf(groupInfo.getMemberNum()) + "人)");
            }

            TCPSenderV2.get().getGroupRecentMsg(mActivity.targetId,
                    list -> {
                        // A full page of at least GET_MSG_MAX_COUNT enables paging; anything
                        // shorter leaves it off.
                        canLoadMore = list.size() >= AppConfig.GET_MSG_MAX_COUNT;
                        // An empty server result falls back to the chat history held by
                        // IMManagerV2. A non-empty result is shown and then stored through
                        // putOrUpdateGroupChatMsgs.
                        if (list.isEmpty()) {
                            IMManagerV2.get().getGroupChatHistoryChatInfo(mActivity.getTargetId(),
                                    v2ChatInfoList -> {
                                        ArrayList<IMGroupMsgV3> msgList = new ArrayList<>(v2ChatInfoList);
                                        mAdapter.setDatas(msgList);
                                        // The refresh and the scroll are posted separately, so the
                                        // scroll runs after the queued refresh.
                                        mActivity.rvContent.post(() -> mAdapter.notifyDataSetChanged());
                                        mActivity.rvContent.post(() -> scrollBottom());
                                    });
                        } else {
                            mAdapter.setDatas(list);
                            mActivity.rvContent.post(() -> mAdapter.notifyDataSetChanged());
                            mActivity.rvContent.post(() -> scrollBottom());
                            IMManagerV2.get().putOrUpdateGroupChatMsgs(list);
                        }

                        // The paging listener is attached one second after the result is handled.
                        // initLoadMore registers it only once, even when getHistory runs again.
                        mHandler.postDelayed(() -> initLoadMore(), 1000);
                    });
        }));
    }

    /**
     * Shows the text message at once in SENDING state, then updates its status when the TCP send
     * reports back.
     */
    private void sendMsg() {
        final V3IMTextGroupMsg msgBean = new V3IMTextGroupMsg(new V3IMBaseGroupMsg());
        // The current time in milliseconds serves as the message id and is reused for createTs and
        // sendTime, so all three match.
        msgBean.setId(TimeUtils.getCurrentTimeMillis());
        msgBean.setFrom(UserManager.get().getLoginUser().getId());
        msgBean.setGroupId(mActivity.targetId);
        msgBean.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
        msgBean.setType(1);
        msgBean.setCreateTs(msgBean.getId());
        msgBean.setSendTime(msgBean.getId());
        msgBean.setStatus(IMMsgV3.V3IMEnum.State.SENDING.value());
        msgBean.setContent(mActivity.etInput.getText().toString());
        // The message is added before sending and the input is cleared, so the bubble appears at
        // once. The same object is later changed to its final status.
        mAdapter.addMsg(msgBean);
        mActivity.etInput.setText("");
        mActivity.rvContent.post(() -> scrollBottom());
        TCPSenderV2.get().sendGroupMsg(msgBean, result -> {
            // A positive result marks the message as sent, and zero or negative marks it failed.
            // The redraw is delayed 300 ms on mHandler.
            if (result > 0) {
                msgBean.setStatus(IMMsgV3.V3IMEnum.State.SENDED.value());
            } else {
                msgBean.setStatus(IMMsgV3.V3IMEnum.State.SEND_FAIL.value());
            }
            mHandler.postDelayed(() -> mAdapter.notifyDataSetChanged(), 300);
        });
    }

    /**
     * Jumps to the last item. After 300 ms, if that item is still cut off, it scrolls so the last
     * visible child's bottom lines up with the list's bottom. Example: a child bottom at 1950 px
     * in an 1800 px tall list scrolls by 150 px.
     */
    void scrollBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mActivity.rvContent
                .getLayoutManager();
        mActivity.rvContent.scrollToPosition(mAdapter.getItemCount() - 1);
        mActivity.rvContent.postDelayed(() -> {
            if (layoutManager.findLastCompletelyVisibleItemPosition()
                    < mAdapter.getItemCount() - 1) {
                View childAt = layoutManager
                        .findViewByPosition(layoutManager.findLastVisibleItemPosition());
                mActivity.rvContent.scrollBy(0,
                        childAt.getBottom() - mActivity.rvContent.getMeasuredHeight());
            }
        }, 300);
    }

    /**
     * Gives every item a 10 dp top gap and the last item an extra 10 dp below. It also adds a 10
     * dp side inset: on the right for even view types, on the left for odd ones.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        int dp10 = DPManager.get().getPx(10);

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // RecyclerView reports -1 for a view without a layout position, and then no offsets
            // are set.
            if (position == -1) {
                return;
            }

            if (position == (mAdapter.getItemCount() - 1)) {
                outRect.bottom = dp10;
            }

            if (mAdapter.getItemViewType(position) % 2 == 0) {
                outRect.right = dp10;
            } else {
                outRect.left = dp10;
            }
            outRect.top = dp10;
        }
    }
}
