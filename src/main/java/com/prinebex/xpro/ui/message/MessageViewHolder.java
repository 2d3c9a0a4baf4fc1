/*
 * Drives a message screen that shows one question with four answer choices and lets the user hide
 * the choices they did not pick, report the question, and share a screenshot. The holder reads and
 * writes views owned by the host MessageActivity. init wires all click handlers first, then
 * fetches conversation data asynchronously, and setUI fills the views once that data arrives.
 * conversationInfo is the state the hide, report and share paths read, so those actions depend on
 * the fetch having returned. A report is sent over TCP, and a later posted response that matches
 * it disables the report button; the share screenshot is cached and released in onDestroy.
 */
package com.prinebex.xpro.ui.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.bean.v2conversation.V2ConversationChoiceInfo;
import com.prinebex.xpro.bean.v2conversation.V2ConversationInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.SendMsgRespMsg;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.V2ConversationManager;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.realm.RealmList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageViewHolder extends BaseViewHolder {
    private MessageActivity mActivity;
    /**
     * Screenshot captured on the first share and reused by every later share until onDestroy
     * recycles it.
     */
    private Bitmap shareBitmap;
    private V2ConversationInfo conversationInfo;
    /**
     * Last report message built by the send handler; handlerMyPostMessage matches incoming
     * responses against its creation timestamp.
     */
    private V2IMBaseMsg sendMsg;
    /**
     * Guards the layout listener in shareImage so that repeated global layout passes capture the
     * screen and open the share panel only once.
     */
    private boolean isShare;

    @Override
    protected void onBind() {
        super.onBind();
        // Every other method dereferences mActivity, so this cast has to have run first; it throws
        // ClassCastException if the context is any other activity.
        mActivity = (MessageActivity) getmContext();
    }

    @Override
    protected void init() {
        // Listeners are attached before the fetch so the buttons respond at once; the hide and
        // report handlers check conversationInfo for null until the fetch callback sets it.
        initUI();
        getNetData();
        initTips();
    }

    private void initTips() {
        // The tip is keyed by TAG plus a fixed suffix, and TipsManager decides whether it still
        // shows; tapping the tip hides it.
        if (TipsManager.get().isShow(TAG + "first_start")) {
            mActivity.tipLayout.setVisibility(View.VISIBLE);
            mActivity.tipLayout.setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.tipLayout.setVisibility(View.GONE);
                }
            }));
        }
    }

    private void getNetData() {
        // On a null result the screen cannot be drawn, so it shows an error toast and closes the
        // activity; otherwise the info is stored before setUI reads it.
        V2ConversationManager.staticGet(mActivity.questionId, info -> {
            if (info != null) {
                conversationInfo = info;
                setUI();
            } else {
                //发生错误
                ToastUtils.show("发生错误");
                mActivity.finish();
            }
        });
    }

    private void initUI() {
        mActivity.close.setOnClickListener(new DontDoubleClickListener(v -> mActivity.finish()));
        mActivity.hide.setOnClickListener(new DontDoubleClickListener(v -> {
            if (conversationInfo != null) {
                // Flips the label between the two texts on each tap, so the button alternates
                // between hiding and restoring.
                mActivity.hide.setText("隐藏他人".equals(mActivity.hide.getText().toString()) ? "恢复" : "隐藏他人");
                RealmList<V2ConversationChoiceInfo> choices = conversationInfo.getQuestion().getChoices();
                // Requires at least four choices. Only choices the user did not pick are toggled:
                // each one's overlay switches between GONE and VISIBLE and gets the cover text
                // only when it becomes visible, while picked choices stay untouched.
                if (!choices.get(0).isWasSelected()) {
                    mActivity.img1.setVisibility(mActivity.img1.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    if (mActivity.img1.getVisibility() == View.VISIBLE) {
                        mActivity.img1.setText(getRenderText());
                    }
                }
                if (!conversationInfo.getQuestion().getChoices().get(1).isWasSelected()) {
                    mActivity.img2.setVisibility(mActivity.img2.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    if (mActivity.img2.getVisibility() == View.VISIBLE) {
                        mActivity.img2.setText(getRenderText());
                    }
                }
                if (!conversationInfo.getQuestion().getChoices().get(2).isWasSelected()) {
                    mActivity.img3.setVisibility(mActivity.img3.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    if (mActivity.img3.getVisibility() == View.VISIBLE) {
                        mActivity.img3.setText(getRenderText());
                    }
                }
                if (!conversationInfo.getQuestion().getChoices().get(3).isWasSelected()) {
                    mActivity.img4.setVisibility(mActivity.img4.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    if (mActivity.img4.getVisibility() == View.VISIBLE) {
                        mActivity.img4.setText(getRenderText());
                    }
                }
            }
        }));
        //直接分享图片
        mActivity.share.setOnClickListener(new DontDoubleClickListener(v -> {
            shareImage();
        }));
        //举报
        mActivity.report.setOnClickListener(v -> {
            // Shows the report panel over a dimming view and raises the keyboard on the edit
            // field; tapping the dimming view undoes all three steps.
            mActivity.reportLayout.setVisibility(View.VISIBLE);
            mActivity.alphaView.setVisibility(View.VISIBLE);
            mActivity.reportLayout.requestFocus();
            InputUtils.showInputSoft(mActivity.reportEditText);
        });
        mActivity.alphaView.setOnClickListener(new DontDoubleClickListener(v -> {
            InputUtils.closeInputSoft(mActivity.reportEditText);
            mActivity.reportLayout.setVisibility(View.GONE);
            mActivity.alphaView.setVisibility(View.GONE);
        }));
        mActivity.reportSend.setOnClickListener(new DontDoubleClickListener(v -> {
            // Nothing is sent before the conversation has loaded, since the recipient and the
            // conversation id both come from it.
            if (conversationInfo == null) {
                return;
            }
            sendMsg = new V2IMBaseMsg();
            sendMsg.setFromUserId(UserManager.getInstance().getLoginUser().getId());
            sendMsg.setToUserId(conversationInfo.getQuestion().getUserId());
            sendMsg.setCreateTs(TimeUtils.getCurrentTimeMillis());
            // Type 2 with a JSON body holding the conversation id and the trimmed report text; if
            // building the JSON throws, the trace is printed and the object is sent as it stands.
            sendMsg.setType(2);
            JSONObject object = new JSONObject();
            try {
                object.put("conversationID", conversationInfo.getConversationId());
                object.put("fromText", mActivity.reportEditText.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMsg.setContent(object.toString());
            // The send callback is posted to mHandler so the view changes run there. A requestId
            // of 0 means the send failed and the panel stays open; any other value closes the
            // panel and becomes the message id.
            TCPManager.sendV2IMMsg(sendMsg, requestId -> mHandler.post(() -> {
                if (requestId != 0) {
                    InputUtils.closeInputSoft(mActivity.reportEditText);
                    mActivity.reportLayout.setVisibility(View.GONE);
                    mActivity.alphaView.setVisibility(View.GONE);
                    sendMsg.setId(requestId);
                    ToastUtils.show("发送成功");
                } else {
                    ToastUtils.show("发送失败");
                }
            }));
        }));
        // Returning true for Enter consumes that key in the listener, so the field's default Enter
        // handling does not run; other keys pass through.
        mActivity.reportEditText.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    protected void handlerMyPostMessage(Message msg) {
        super.handlerMyPostMessage(msg);
        // Assumes every posted message carries a SendMsgRespMsg. The report button is swapped for
        // its disabled counterpart only when the response's requestId equals the creation
        // timestamp of the last report sent; if no report has been sent, nothing changes.
        SendMsgRespMsg obj = (SendMsgRespMsg) msg.obj;
        if (sendMsg != null && sendMsg.getCreateTs() == obj.requestId) {
            mActivity.report.setVisibility(View.GONE);
            mActivity.reportEnableFalse.setVisibility(View.VISIBLE);
        }
    }

    private String getRenderText() {
        // Character.toChars turns this code point, which is above 0xFFFF, into a surrogate pair,
        // so the returned string has length 2 but displays as one character.
        int codePoint = 0x1F648;
        String emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    private void shareImage() {
        // isShare starts true only when a cached bitmap already exists, which keeps any layout
        // listener added by an earlier call from capturing again.
        isShare = shareBitmap != null;
        Loger.E(TAG, "shareImage");
        if (shareBitmap == null) {
            View background = (View) mActivity.background.getParent();
            // Keeps at least 80dp of space below the title for the share bar. Example: a screen
            // height of 1920, a title bottom of 1880 and 80dp = 240px leave 40 uncovered; since 40
            // <= 240, the top margin shrinks by 240 - 40 + 20 = 220. The original margin is saved
            // in marginTop and restored after capture.
            int heightNotCover = DensityUtil.getScreenHeight() - mActivity.title2.getBottom();
            int demand = DensityUtil.dip2px(80);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActivity.title2.getLayoutParams();
            int marginTop = params.topMargin;
            if (heightNotCover <= demand) {
                params.topMargin -= (demand - heightNotCover + 20);
                mActivity.title2.setLayoutParams(params);
            }
            // The screenshot cannot be taken until shareBottom, made visible below, has been laid
            // out. The listener waits for a positive width and uses isShare so that the capture
            // and the share panel happen on one layout pass only.
            mActivity.shareBottom.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                synchronized (this) {
                    if (mActivity.shareBottom.getWidth() > 0) {
                        if (!isShare) {
                            isShare = true;
                            // The share bar takes the question's background color before capture
                            // so it matches the screenshot; the bitmap is cropped to screen width
                            // and height from the drawing cache of background's parent.
                            mActivity.shareBottom.setBackgroundColor(Color.parseColor(conversationInfo.getQuestion().getBackgroudColor()));
                            background.buildDrawingCache();
                            shareBitmap = Bitmap.createBitmap(background.getDrawingCache(), 0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
                            // After capture the layout is put back: the margin is restored, the
                            // close button is shown again, the share bar is hidden and the title
                            // padding is cleared.
                            params.topMargin = marginTop;
                            mActivity.title2.setLayoutParams(params);
                            mActivity.close.setVisibility(View.VISIBLE);
                            mActivity.shareBottom.setVisibility(View.INVISIBLE);
                            mActivity.title2.setPadding(0, 0, 0, 0);
                            new ShareAction(mActivity).withMedia(new UMImage(mActivity, shareBitmap))
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA platform) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            // The only error handled is one whose text contains
                                            // the library's "app not installed" message, which is
                                            // shown as a toast saying WeChat is missing; all other
                                            // errors are ignored.
                                            if (throwable.toString().contains("错误码：2008 错误信息：没有安装应用 点击查看错误")) {
                                                ToastUtils.show("你没有安装微信!");
                                            }
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                        }
                                    })
                                    .open();
                        }
                    }
                }
            });
            // These run before the listener fires: showing the share bar requests the layout pass,
            // and close is hidden so it is left out of the screenshot.
            mActivity.shareBottom.setVisibility(View.VISIBLE);
            mActivity.close.setVisibility(View.INVISIBLE);
        } else {
            // With a cached bitmap the layout work is skipped and the same image is shared
            // straight away.
            new ShareAction(mActivity).withMedia(new UMImage(mActivity, shareBitmap))
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (throwable.toString().contains("错误码：2008 错误信息：没有安装应用 点击查看错误")) {
                                ToastUtils.show("你没有安装微信!");
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    })
                    .open();
        }
    }

    private void setUI() {
        if (conversationInfo != null) {
            // Color.parseColor throws IllegalArgumentException on an unparseable string; the same
            // color fills the background and tints all four button labels.
            int value = Color.parseColor(conversationInfo.getQuestion().getBackgroudColor());
            mActivity.background.setBackgroundColor(value);
            mActivity.btn1.setTextColor(value);
            mActivity.btn2.setTextColor(value);
            mActivity.btn3.setTextColor(value);
            mActivity.btn4.setTextColor(value);
            mActivity.title2.setText(conversationInfo.getQuestion().getTitle() + "\n" + conversationInfo.getQuestion().getSubtitle());
            // A question that has already been replied to gets the disabled report button, the
            // same swap handlerMyPostMessage makes after a successful report.
            if (conversationInfo.getQuestion().isReply()) {
                mActivity.report.setVisibility(View.GONE);
                mActivity.reportEnableFalse.setVisibility(View.VISIBLE);
            }
            Glide.with(mActivity).load(conversationInfo.getQuestion().getQuestionImg()).apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_bitmap2)).into(mActivity.image);
            mActivity.question.setText(conversationInfo.getQuestion().getContent());
            mActivity.btn1.setText(conversationInfo.getQuestion().getChoices().get(0).getName());
            mActivity.btn2.setText(conversationInfo.getQuestion().getChoices().get(1).getName());
            mActivity.btn3.setText(conversationInfo.getQuestion().getChoices().get(2).getName());
            mActivity.btn4.setText(conversationInfo.getQuestion().getChoices().get(3).getName());
            // Picked choices show their hand marker at full opacity, and unpicked ones are dimmed
            // to half opacity.
            if (!conversationInfo.getQuestion().getChoices().get(0).isWasSelected()) {
                mActivity.btn1.setAlpha(0.5f);
            } else {
                mActivity.hand1.setVisibility(View.VISIBLE);
            }
            if (!conversationInfo.getQuestion().getChoices().get(1).isWasSelected()) {
                mActivity.btn2.setAlpha(0.5f);
            } else {
                mActivity.hand2.setVisibility(View.VISIBLE);
            }
            if (!conversationInfo.getQuestion().getChoices().get(2).isWasSelected()) {
                mActivity.btn3.setAlpha(0.5f);
            } else {
                mActivity.hand3.setVisibility(View.VISIBLE);
            }
            if (!conversationInfo.getQuestion().getChoices().get(3).isWasSelected()) {
                mActivity.btn4.setAlpha(0.5f);
            } else {
                mActivity.hand4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap's pixels. The catch absorbs the NullPointerException thrown
        // when no screenshot was ever taken, and the finally clears the field in both cases.
        try {
            shareBitmap.recycle();
        } catch (Exception e) {

        } finally {
            shareBitmap = null;
        }
    }
}
