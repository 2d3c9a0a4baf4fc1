/*
 * Shows a group chat screen for the group id passed in the "groupChatId" intent extra, closing
 * itself when that id is missing. It binds the views, keeps the send button enabled only while the
 * input has text, and pads the input bar by the soft keyboard's height. New group messages go
 * through addChatItem, which wraps them in a Message and posts them via the activity's handler to
 * the view holder that getViewHolder names.
 */
package com.prinebex.xpro.ui.groupchat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.view.CommonTitle;

public class GroupChatActivity extends BaseActivity {
    /**
     * What code for Messages that carry a new IMGroupMsgV3 to the view holder in addChatItem.
     */
    protected static final int WHAT_NEW_MESSAGE = 0x01;

    protected CommonTitle ctTitle;
    protected RecyclerView rvContent;
    protected EditText etInput;
    protected View tvSend;
    protected View llInput;
    protected View ivMenu;
    protected View llRank;
    protected RecyclerView rvRank;

    /**
     * Group id read from the "groupChatId" extra; positive once onCreated gets past its check.
     */
    protected long targetId;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_chat);
        targetId = getIntent().getLongExtra("groupChatId", 0);
        // A missing extra defaults to 0, so a launch without an id closes the screen before any
        // view is bound.
        if (targetId <= 0) {
            ToastUtils.show("该群聊不存在!!");
            finish();
            return;
        }
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        rvContent = (RecyclerView) findViewById(R.id.rc_content);
        etInput = (EditText) findViewById(R.id.et_input);
        tvSend = findViewById(R.id.tv_send);
        llInput = findViewById(R.id.ll_input);
        ivMenu = findViewById(R.id.iv_menu);
        llRank = findViewById(R.id.ll_rank);
        rvRank = (RecyclerView) findViewById(R.id.rv_rank);

        // Send starts disabled; afterTextChanged enables it only when the trimmed input is
        // non-empty, so "  " keeps it off.
        tvSend.setEnabled(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSend.setEnabled(!TextUtils.isEmpty(etInput.getText().toString().trim()));
            }
        });

        final GroupChatActivity activity = this;
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // h is the window height hidden below the visible frame, e.g. a 1920 screen with frame
            // bottom 1200 gives 720, the keyboard's height.
            int h = DensityUtil.getScreenHeight() - rect.bottom;
            if (h > 0) {
                // Padding is set only while it is zero, so repeated layout passes neither re-pad
                // nor re-scroll; the scroll is posted so it runs after the padded layout.
                if (activity.llInput.getPaddingBottom() <= 0) {
                    activity.llInput.setPadding(0, 0, 0, h);
                    activity.llInput.invalidate();

                    activity.rvContent.post(() -> {
                        if (null != activity.mViewHolder) {
                            ((GroupChatViewHolder) activity.mViewHolder).scrollBottom();
                        }
                    });
                }
            } else {
                // Keyboard gone: zero padding lets the next opening pad again.
                activity.llInput.setPadding(0, 0, 0, 0);
            }
        });
        // Clears this group's unread count on open.
        IMManagerV2.get().clearChatListCount(targetId, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        targetId = intent.getLongExtra("groupChatId", 0);
        if (targetId == 0) {
            ToastUtils.show("用户不存在!");
            finish();
        }

        mViewHolder.call(1);
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return GroupChatViewHolder.class;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Returns false only when no view holder exists yet; otherwise delivery happens later on the
     * handler, where the holder is checked again because it may be gone by then.
     */
    public boolean addChatItem(IMGroupMsgV3 msg) {
        if (null == mViewHolder) {
            return false;
        }
        Message message = Message.obtain();
        message.what = WHAT_NEW_MESSAGE;
        message.obj = msg;
        GroupChatActivity activity = this;
        getHandler().post(() -> {
            if (activity.mViewHolder != null) activity.mViewHolder.post(message);
        });
        return true;
    }

}
