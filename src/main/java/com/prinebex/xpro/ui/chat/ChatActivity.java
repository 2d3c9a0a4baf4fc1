/*
 * Sets up the chat screen for one peer user and hands message display to ChatViewHolder through
 * the base class's mViewHolder. onCreated binds the views and keeps the send button enabled only
 * while the trimmed input is non-empty. It also pads the input bar by the gap below the visible
 * window frame and reads the peer id from the "userId" extra. onNewIntent switches the peer id in
 * place, and addChatItem forwards incoming messages to the view holder on the activity handler.
 */
package com.prinebex.xpro.ui.chat;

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
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.CommonTitle;

public class ChatActivity extends BaseActivity {

    protected CommonTitle ctTitle;
    protected RecyclerView rvContent;
    protected EditText etInput;
    protected View tvSend;
    protected View llInput;
    protected View ivMenu;

    /**
     * Peer user id from the "userId" extra; getTargetId exposes it to other classes.
     */
    protected long targetId;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_chat);
        ctTitle = findViewById(R.id.ct_title);
        rvContent = findViewById(R.id.rc_content);
        etInput = findViewById(R.id.et_input);
        tvSend = findViewById(R.id.tv_send);
        llInput = findViewById(R.id.ll_input);
        ivMenu = findViewById(R.id.iv_menu);

        // Starts disabled because the input is empty; afterTextChanged re-enables it.
        tvSend.setEnabled(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming keeps input that is only spaces, such as "   ", from enabling send.
                String content = etInput.getText().toString().trim();
                tvSend.setEnabled(!TextUtils.isEmpty(content));
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(()->{
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The gap is the screen height minus the bottom of the visible frame, e.g. 2000 - 1200
            // = 800 px when the keyboard covers the lower part.
            int navigationBarHeight = DensityUtil.getScreenHeight() - r.bottom;
            //返回大于0的值表示显示了
            if (navigationBarHeight > 0) {
                // Padding is set only when none is present, so while the gap stays positive a
                // change in its size leaves the first padding in place.
                if(llInput.getPaddingBottom()<=0){
                    llInput.setPadding(0,0,0,navigationBarHeight);
                    llInput.invalidate();
                    // Posted to rvContent so the scroll runs after the padding change is laid out,
                    // leaving the last message above the raised input bar.
                    rvContent.post(()->{
                        if(mViewHolder!=null){
                            ((ChatViewHolder)mViewHolder).scrollBottom();
                        }
                    });
                }
            } else {
                llInput.setPadding(0,0,0,0);
            }
        });
        targetId = getIntent().getLongExtra("userId",0);
        if(targetId<=0){
            ToastUtils.show("用户不存在!");
            finish();
        }

        IMManagerV2.get().clearChatListCount(targetId,false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        targetId = intent.getLongExtra("userId",0);
        if(targetId==0){
            ToastUtils.show("用户不存在!");
            finish();
        }
        // Sends code 1 to the view holder after targetId holds the new intent's value.
        mViewHolder.call(1);
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return ChatViewHolder.class;
    }

    @Override
    protected void onDestroy() {
        // The soft keyboard is closed before the base class teardown runs.
        InputUtils.closeInputSoft(etInput);
        super.onDestroy();
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Returns false when there is no view holder yet; otherwise builds a Message with what = 2
     * carrying imMsg and returns true before it is delivered.
     */
    public boolean addChatItem(IMMsgV3 imMsg) {
        if(mViewHolder==null){
            return false;
        }
        Message message = Message.obtain();
        message.what = 2;
        message.obj = imMsg;
        // mViewHolder is checked again inside the posted task because it may be cleared between
        // posting and running.
        getHandler().post(()->{
            if(mViewHolder!=null){
                mViewHolder.post(message);
            }
        });
        return true;
    }

}
