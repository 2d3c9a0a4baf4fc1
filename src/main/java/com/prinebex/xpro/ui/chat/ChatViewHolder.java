/*
 * Drives ChatActivity's one-to-one chat: it sets up the message list and buttons, loads the target
 * user's info and history, sends typed text and appends incoming messages. init must run first,
 * because it casts the context into mActivity and creates mAdapter, which every other method uses.
 * Loading is a chain: call with CALL_TYPE_ON_NEW_INTENT fetches the user info, and its callback
 * starts readHistory. Callbacks from the cache, TCP and IM managers reach the views through
 * mHandler or rvContent.post. scrollBottom follows each list change so the newest message stays in
 * view.
 */
package com.prinebex.xpro.ui.chat;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextMsg;
import com.prinebex.xpro.bean.userinfo.SimplerUserInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3.V3IMEnum;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;

public class ChatViewHolder extends BaseViewHolder{
    public final static int CALL_TYPE_ON_NEW_INTENT =1;

    /**
     * A Message.what value handled by handlerMyPostMessage; its obj must be an IMMsgV3.
     */
    public final static int WHAT_NEW_MESSAGE=2;

    ChatActivity mActivity;
    private MyItemDecoration mItemDecoration;
    private ChatAdapter mAdapter;
    protected SimplerUserInfo userInfo;


    @Override
    protected void init() {
        // The holder assumes its context is a ChatActivity, and the cast throws otherwise.
        mActivity= (ChatActivity) getmContext();
        initUI();
        // The first load goes through the CALL_TYPE_ON_NEW_INTENT branch.
        call(CALL_TYPE_ON_NEW_INTENT);
    }

    @Override
    public void call(int callType) {
        super.call(callType);
        switch (callType){
            case CALL_TYPE_ON_NEW_INTENT:
                getUserInfo();
                break;
        }
    }

    private void getUserInfo() {
        // History is read only after the info lookup answers, and the title is set through
        // mHandler so the view changes on the handler's thread.
        UserInfoCache.get().get(mActivity.getTargetId(), userInfo -> {
            ChatViewHolder.this.userInfo=userInfo;
            mHandler.post(()->mActivity.ctTitle.setTitle(userInfo.getNickname()));
            readHistory();
        });
    }

    private void readHistory() {
        // 获取缓存消息,读不到，去服务器上读
        boolean[] older = {false}; // 第一页之后回来的是更早的一页：放在前面
        TCPSenderV2.get().getRecentMsg(mActivity.getTargetId(), list -> {
            // Older pages are inserted at index 0 so earlier messages stay above newer ones; a
            // null page is ignored.
            if (older[0]) {
                if (list != null) {
                    mHandler.post(() -> {
                        mAdapter.messages.addAll(0, list);
                        mAdapter.notifyDataSetChanged();
                        scrollBottom();
                    });
                    IMManagerV2.get().putOrUpdatePriavteChatMsgs(list);
                }
                return;
            }
            older[0] = true;
            // The first page replaces the adapter's list. If it is empty, history comes from
            // IMManagerV2 instead, and only TCP results are written back through
            // putOrUpdatePriavteChatMsgs.
            mAdapter.messages = new ArrayList<>();
            if (list.isEmpty()){
                IMManagerV2.get().getPrivateChatHistoryChatInfo(mActivity.getTargetId(), list1 -> {
                    mAdapter.messages.addAll(list1);
                    mHandler.post(()->mAdapter.notifyDataSetChanged());
                    mActivity.rvContent.post(()->scrollBottom());
                });
            }else {
                mAdapter.messages.addAll(list);
                mHandler.post(()->mAdapter.notifyDataSetChanged());
                mActivity.rvContent.post(()->scrollBottom());
                IMManagerV2.get().putOrUpdatePriavteChatMsgs(list);
            }

        });
    }


    private void initUI() {
        mActivity.rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter=new ChatAdapter(mActivity,this);
        mActivity.rvContent.setAdapter(mAdapter);

        ((SimpleItemAnimator)mActivity.rvContent.getItemAnimator()).setSupportsChangeAnimations(false);

        // The null check stops a second initUI call from adding another decoration and doubling
        // the spacing.
        if (mItemDecoration==null){
            mItemDecoration=new MyItemDecoration();
            mActivity.rvContent.addItemDecoration(mItemDecoration);
        }

        mActivity.tvSend.setOnClickListener(new DontDoubleClickListener(view -> {
            sendMsg();
        }));

        mActivity.ivMenu.setOnClickListener(new DontDoubleClickListener(view -> {
            MoreDialog.create(mActivity,new ChatMoreAdapter(this)).show();
        }));
    }

    private void sendMsg() {
        final V3IMTextMsg imTextMsg = new V3IMTextMsg(new V3IMBaseMsg());
        // The current time in milliseconds serves as the message id and as both timestamps.
        imTextMsg.setId(TimeUtils.getCurrentTimeMillis());
        imTextMsg.setFrom(UserManager.getInstance().getLoginUser().getId());
        imTextMsg.setTo(mActivity.targetId);
        imTextMsg.setFlow(V3IMEnum.FLOW.Send.value());
        imTextMsg.setType(1);
        imTextMsg.setStatus(V3IMEnum.State.SENDING.value());
        imTextMsg.setCreateTs(imTextMsg.getId());
        imTextMsg.setSendTime(imTextMsg.getId());
        imTextMsg.setContent(mActivity.etInput.getText().toString());

        // The message is shown at once in the SENDING state and the input is cleared before the
        // network send; the callback later changes the status on this same object.
        mAdapter.addMsg(imTextMsg);
        mActivity.etInput.setText("");
        mActivity.rvContent.post(()->scrollBottom());

        TCPSenderV2.get().sendIMMsg(imTextMsg,result -> {
            // A positive result counts as sent, and zero or a negative result marks a failure; the
            // full-list refresh runs 300 ms later.
            if (result>0){
                imTextMsg.setStatus(V3IMEnum.State.SENDED.value());
            }else {
                imTextMsg.setStatus(V3IMEnum.State.SEND_FAIL.value());
            }
            mHandler.postDelayed(()->mAdapter.notifyDataSetChanged(),300);
        });
    }

    @Override
    protected void handlerMyPostMessage(Message msg) {
        switch (msg.what){
            case WHAT_NEW_MESSAGE:
                // obj is cast to IMMsgV3 without a check, so senders must post that type.
                mAdapter.addMsg((IMMsgV3)msg.obj);
                mActivity.rvContent.post(() -> scrollBottom());
                break;
        }
    }


    /**
     * 显示底部选择更多对话框
     */
    private void showMoreDialog() {
        AlertDialog alertDialog=new AlertDialog(getmContext(),R.style.FullScreenDialogStyle2){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                setContentView(R.layout.dialog_chat_more);
                TextView tvRelation= findViewById(R.id.relation);
                tvRelation.setTextColor(Color.BLACK);
                SimplerUserInfo simplerUserInfo=userInfo;

                findViewById(R.id.cancel).setOnClickListener(v ->dismiss());
                findViewById(R.id.seeHome).setOnClickListener(v -> {
                    if (userInfo!=null)
                        AppUtils.startActivity(mActivity, UserInfoActivity.class,"name",userInfo.getNickname(),"uid",mActivity.getTargetId());
                    dismiss();
                });
            }
        };
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the dialog to the bottom edge at the full display width, with its height wrapping
        // the content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard attached to the input field when the holder is torn down.
        InputUtils.closeInputSoft( mActivity.etInput);
    }

    /**
     * Puts 10 dp above every bubble and 10 dp below the last one, and pads one side by view-type
     * parity: type 2 gets right padding and type 3 gets left padding.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        int  dp10=DPManager.get().getPx(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos=parent.getChildLayoutPosition(view);
            // A view without a layout position gets no offsets at all.
            if (pos==RecyclerView.NO_POSITION)return;
            if (pos==mAdapter.getItemCount()-1)
                outRect.bottom=dp10;
            if (mAdapter.getItemViewType(pos)%2==0){
                outRect.right=dp10;
            }else {
                outRect.left=dp10;
            }
            outRect.top=dp10;
        }
    }



    /**
     * 滚动到底部，会显示最后一条与最后一条消息底部贴合
     */
    public void scrollBottom() {
        // scrollToPosition only brings the last item into view and may leave its bottom cut off.
        // After 300 ms, if the last item is still not fully visible, the list scrolls by the last
        // visible child's bottom minus the list's measured height. For example, a bottom of 1900
        // px in a 1800 px list gives scrollBy(0, 100).
        LinearLayoutManager layoutManager = (LinearLayoutManager) mActivity.rvContent.getLayoutManager();
        mActivity.rvContent.scrollToPosition(mAdapter.getItemCount()-1);

        mActivity.rvContent.postDelayed(()->{
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() < (mAdapter.getItemCount() - 1)) {
                final View lastChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                if (mActivity.rvContent != null) {
                    int offset = (lastChild==null?0:lastChild.getBottom()) - mActivity.rvContent.getMeasuredHeight();
                    mActivity.rvContent.scrollBy(0, offset);
                }
            }
        },300);
    }
}
