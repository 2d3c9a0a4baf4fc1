/*
 * Drives the feed-info screen on behalf of ShowFeedInfoActivity, reading and writing its protected
 * views directly. init wires the listeners first and then requests the conversation through a
 * callback; when a non-null result arrives, setUI fills in the question, the author line and four
 * answer slots. A gesture on the touch view opens a reply panel and shows the keyboard. A
 * global-layout listener tracks the keyboard height through the visible display frame and
 * collapses the panel once the keyboard is gone. The shared isOpenInputSoft flag ties these steps
 * together, and the send button posts the typed text as an IM message over TCP.
 */
package com.prinebex.xpro.ui.showfeedinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.bean.im.v2.V2IMEnum;
import com.prinebex.xpro.bean.v2conversation.V2ConversationChoiceInfo;
import com.prinebex.xpro.bean.v2conversation.V2ConversationInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.OnShowInfoTouchListener;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.V2ConversationManager;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFeedInfoViewHolder extends BaseViewHolder {

    /**
     * Assigned in init; every other method dereferences it, so init must run before any of them.
     */
    private ShowFeedInfoActivity mActivity;
    /**
     * Stays null until the staticGet callback delivers a non-null result, which is why setUI
     * checks it.
     */
    private V2ConversationInfo conversationInfo;
    @Override
    protected void init() {
        // The cast assumes this holder is only ever created for ShowFeedInfoActivity; any other
        // context would throw ClassCastException here.
        mActivity = (ShowFeedInfoActivity) getmContext();
        // Listeners are attached before the conversation request starts, so the close menu and
        // gestures respond even while the data may still be loading.
        initUI();
        initData();
    }

    private void initData() {
        // A null result is treated as a failed request: a toast is shown and the screen closes
        // instead of rendering empty fields.
        V2ConversationManager.staticGet(mActivity.conversationId, info -> {
            if (info != null) {
                conversationInfo = info;
                setUI();
            } else {
                ToastUtils.show("数据请求错误");
                mActivity.finish();
            }
        });
    }

    private void setUI() {
        if (conversationInfo != null) {
            // parseColor expects forms like "#RRGGBB" or "#AARRGGBB"; for example "#FF0000" gives
            // opaque red for the full-screen background.
            int color = Color.parseColor(conversationInfo.getQuestion().getBackgroudColor());
            mActivity.background.setBackgroundColor(color);
            mActivity.subTitle.setText(conversationInfo.getQuestion().getTitle() + "\n" + conversationInfo.getQuestion().getSubtitle());
            try {
                // Any exception thrown while building the Glide request is printed and ignored, so
                // the remaining fields are still filled in.
                Glide.with(mActivity).load(conversationInfo.getQuestion().getQuestionImg()).apply(new RequestOptions().placeholder(R.mipmap.ic_bitmap2)).into(mActivity.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The author line comes from a separate cached lookup, so it may appear after the
            // other fields; if that lookup returns null, the name view is left unchanged.
            UserInfoCache.get().get(mActivity.userId, info -> {
                if (info != null) {
                    mActivity.name.setText(info.getNickname() + "\n" + TimeUtils.createTimeContent(conversationInfo.getQuestion().getCreated()));
                }
            });
            mActivity.question.setText(conversationInfo.getQuestion().getContent());
            // The code point is above U+FFFF, so toChars returns a two-char surrogate pair; this
            // single character replaces the text of every unselected choice.
            String ces = new String(Character.toChars(0x1F648));
            // Slots 1 to 4 read choices 0 to 3, so the list must hold at least four entries or get
            // throws. An unselected choice is dimmed to 0.5 alpha, masked and centred; a selected
            // one shows its hand marker and its real name.
            if(!((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(0)).isWasSelected()){
                mActivity.choise1.setAlpha(0.5f);
                mActivity.choise1.setText(ces);
                mActivity.choise1.setGravity(Gravity.CENTER);
            }else{
                mActivity.hand1.setVisibility(View.VISIBLE);
                mActivity.choise1.setText(((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(0)).getName());
            }
            if(!((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(1)).isWasSelected()){
                mActivity.choise2.setAlpha(0.5f);
                mActivity.choise2.setText(ces);
                mActivity.choise2.setGravity(Gravity.CENTER);
            }else{
                mActivity.hand2.setVisibility(View.VISIBLE);
                mActivity.choise2.setText(((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(1)).getName());
            }
            if(!((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(2)).isWasSelected()){
                mActivity.choise3.setAlpha(0.5f);
                mActivity.choise3.setText(ces);
                mActivity.choise3.setGravity(Gravity.CENTER);
            }else{
                mActivity.hand3.setVisibility(View.VISIBLE);
                mActivity.choise3.setText(((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(2)).getName());
            }
            if(!((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(3)).isWasSelected()){
                mActivity.choise4.setAlpha(0.5f);
                mActivity.choise4.setText(ces);
                mActivity.choise4.setGravity(Gravity.CENTER);
            }else{
                mActivity.hand4.setVisibility(View.VISIBLE);
                mActivity.choise4.setText(((V2ConversationChoiceInfo) conversationInfo.getQuestion().getChoices().get(3)).getName());
            }
        }
    }

    private void initUI() {
        mActivity.rightMenu.setOnClickListener(new DontDoubleClickListener(v -> {
            mActivity.finish();
        }));
        mActivity.name.setOnClickListener(new DontDoubleClickListener(v -> {
            // Opens the profile with the cached nickname and uid; if the cache returns null, the
            // tap does nothing.
            UserInfoCache.get().get(mActivity.userId, info -> {
                if (info != null) {
                    AppUtils.startActivity(mActivity, UserInfoActivity.class, new Object[]{"name", info.getNickname(), "uid", mActivity.userId});
                }
            });
        }));
        mActivity.mShowFeedInfoTouchView.setOnShowInfoTouchListener(new OnShowInfoTouchListener() {
            @Override
            public void close() {
                // While the reply panel is open, a close gesture only dismisses the keyboard, and
                // the layout listener then collapses the panel; a second close is needed to finish
                // the activity.
                if(isOpenInputSoft){
                    InputUtils.closeInputSoft(mActivity.reportEditText);
                }else{
                    mActivity.finish();
                }
            }

            @Override
            public void open() {
                // Repeated open gestures are ignored while the panel is already up, so focus and
                // the keyboard request are not issued twice.
                if(isOpenInputSoft){
                    return;
                }
                isOpenInputSoft = true;
                mActivity.reportLayout.setVisibility(View.VISIBLE);
                mActivity.bottomHint.setVisibility(View.GONE);
                // Focusing and the keyboard request are posted to the panel's queue so they run
                // after the visibility change has been processed.
                mActivity.reportLayout.post(() -> {
                    mActivity.reportEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mActivity.reportEditText, 0);
                });
            }
        });
        // Runs on every layout pass of the whole window, but acts only while the reply panel is
        // open.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (isOpenInputSoft) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mActivity.reportLayout.getLayoutParams();
                // Example: with a screen height of 2000 and a visible bottom of 1200, the inset is
                // 800, and that bottom padding lifts the panel above the keyboard.
                int systemInset = DensityUtil.getScreenHeight() - rect.bottom;
                if (systemInset > 0) {
                    mActivity.reportLayout.setPadding(0, 0, 0, systemInset);
                } else if (mActivity.reportLayout.getPaddingBottom() > 0) {
                    mActivity.reportLayout.setPadding(0, 0, 0, 0);
                    mActivity.reportEditText.setText("");
                    mActivity.reportLayout.setVisibility(View.GONE);
                    mActivity.bottomHint.setVisibility(View.VISIBLE);
                    isOpenInputSoft = false;
                }
            }
        });
        mActivity.reportSend.setOnClickListener(new DontDoubleClickListener(v -> {
            // Trimmed text that is empty or only whitespace makes the tap do nothing.
            String content = mActivity.reportEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                V2IMBaseMsg msg = new V2IMBaseMsg();
                msg.setFromUserId(UserManager.getInstance().getLoginUser().getId());
                msg.setToUserId(mActivity.userId);
                msg.setCreateTs(TimeUtils.getCurrentTimeMillis());
                msg.setFlow(V2IMEnum.FLOW.Send.value());
                msg.setType(4);
                msg.setStatus(V2IMEnum.State.SENDED.value());
                // The payload is a JSON object holding the conversation id and the text; put only
                // throws for invalid names or values, and such a failure is printed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("conversationID",mActivity.conversationId);
                    jsonObject.put("text",content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.setContent(jsonObject.toString());
                TCPManager.sendV2IMMsg(msg, msgId -> {
                    // The send result is posted through mHandler so that the toasts and view
                    // changes below run on the handler's thread.
                    mHandler.post(() -> {
                        // A message id of 0 marks a failed send. Closing the keyboard on success
                        // lets the layout listener collapse the panel and clear the text.
                        if (msgId.longValue() != 0L) {
                            if(isOpenInputSoft){
                                InputUtils.closeInputSoft(mActivity.reportEditText);
                            }
                            msg.setId(msgId);
                            // Which success toast appears depends on TipsManager's answer for the
                            // key built from TAG plus "isFristShow".
                            if (TipsManager.get().isShow(TAG + "isFristShow")) {
                                ToastUtils.show("发送成功，你可以在消息页面查看");
                            } else {
                                ToastUtils.show("发送成功");
                            }
                        } else {
                            ToastUtils.show("发送失败");
                        }
                    });
                });
            }
        }));
    }
    /**
     * False at first; set in open() and cleared only by the layout listener once the keyboard
     * inset is gone.
     */
    private boolean isOpenInputSoft;
}
