/*
 * A full-screen action sheet for one play card. It offers report, dislike and sharing to WeChat
 * chat or moments, or avatar and signature editing when the card is the user's own make-friend
 * card. Avatar editing leaves through SelectHeaderTransActivity and comes back as a
 * SelectHeaderMsg on EventBus. The dialog registers in its constructor and unregisters in dismiss.
 * Next comes a chain of calls: show progress, get an upload token, put the file to Qiniu, update
 * the user's avatar, then notify the listener. Sharing a type 2 card renders it to a bitmap, while
 * a type 3 card first asks the server for a share URL.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.bean.playv2.PlayV2TYPE;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.SelectHeaderMsg;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.changeinfo.SelectHeaderTransActivity;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ClickButton;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemMoreDialog extends AlertDialog {

    /**
     * Tag passed to SelectHeaderTransActivity and matched in handlerSelectImg, so a
     * SelectHeaderMsg carrying any other handleobj is ignored here.
     */
    private static final int HANDLE_ITEM_MORE_DIALOG = 1;
    private final PlayV2BaseInfo cardInfo;
    private BaseActivity context;
    private static final String TAG = "ItemMoreDialog";
    private ProgressDialog waitingDialog;
    /**
     * Optional; receives the new avatar URL only after the server accepts it, and is null-checked
     * before use.
     */
    private OnResultDataListener<String> mOnUpLoadHeaderImgListener;
    /**
     * Read when the signature row is clicked and handed to SetUserSignDialog, so it must be set
     * before that click to take effect.
     */
    private OnResultDataListener<String> mOnSetSignListener;

    public void setmOnUpLoadHeaderImgListener(OnResultDataListener<String> mOnUpLoadHeaderImgListener) {
        this.mOnUpLoadHeaderImgListener = mOnUpLoadHeaderImgListener;
    }
    public void setmOnSetSignListener(OnResultDataListener<String> mOnSetSignListener) {
        this.mOnSetSignListener = mOnSetSignListener;
    }
    /**
     * Registering here means every instance must go through dismiss to be unregistered;
     * setCancelable(false) keeps the back key from closing it, leaving only the explicit rows.
     */
    private ItemMoreDialog(@NonNull final PlayV2BaseInfo cardInfo, BaseActivity context) {
        super(context, R.style.FullScreenDialogStyle2);
        this.context = context;
        this.cardInfo = cardInfo;
        setCancelable(false);
        EventBus.getDefault().register(this);
    }

    private ItemMoreDialog() {
        this(null, null);
    }

    public static ItemMoreDialog create(@NonNull PlayV2BaseInfo cardInfo, BaseActivity context) {
        return new ItemMoreDialog(cardInfo, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_item_more);
        // Both the cancel row and the background area close the sheet.
        findViewById(R.id.fl_cancel).setOnClickListener(new DontDoubleClickListener(v -> dismiss()));
        findViewById(R.id.fl_background).setOnClickListener(new DontDoubleClickListener(v -> dismiss()));
        findViewById(R.id.fl_report).setOnClickListener(new DontDoubleClickListener(v -> report()));
        findViewById(R.id.fl_dislike).setOnClickListener(new DontDoubleClickListener(v -> dislike()));
        // Share rows are hidden for question cards, other users' make-friend cards and
        // recommend-friend cards; on the user's own make-friend card they stay visible and are
        // repurposed below.
        if (cardInfo.getType() == PlayV2TYPE.QUESTION.intValue()
                || (cardInfo.getType() == PlayV2TYPE.MAKE_FRIEND.intValue() && !cardInfo.isMakeFriendIsMe())
                || cardInfo.getType() == PlayV2TYPE.RECOMMEND_FRIEND.intValue()) {
            findViewById(R.id.fl_share_wx).setVisibility(View.GONE);
            findViewById(R.id.fl_share_pyq).setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden rows; 0 selects WeChat chat and 1 selects moments
        // in share.
        findViewById(R.id.fl_share_wx).setOnClickListener(new DontDoubleClickListener(v -> share(0)));
        findViewById(R.id.fl_share_pyq).setOnClickListener(new DontDoubleClickListener(v -> share(1)));

        // For the user's own card the two share rows become "take new avatar" and "pick from
        // album", and their listeners are replaced; this relies on the row label being child 0 of
        // each share row and child 1 of the sign row.
        if (cardInfo.isMakeFriendIsMe()) {
            findViewById(R.id.fl_report).setVisibility(View.GONE);
            findViewById(R.id.fl_dislike).setVisibility(View.GONE);
            findViewById(R.id.fl_sign).setVisibility(View.VISIBLE);

            TextView tv1 = (TextView) ((ViewGroup) findViewById(R.id.fl_share_wx)).getChildAt(0);
            TextView tv2 = (TextView) ((ViewGroup) findViewById(R.id.fl_share_pyq)).getChildAt(0);
            TextView tv3 = (TextView) ((ViewGroup) findViewById(R.id.fl_sign)).getChildAt(1);

            tv1.setText("拍摄新头像");
            tv2.setText("从相册选择新头像");
            // Shows the logged-in user's current signature as the row text.
            tv3.setText(UserManager.getInstance().getLoginUser().getSignature());
            findViewById(R.id.fl_share_wx).setOnClickListener(new DontDoubleClickListener(v -> SelectHeaderTransActivity.startCameraSelect(context, HANDLE_ITEM_MORE_DIALOG)));
            findViewById(R.id.fl_share_pyq).setOnClickListener(new DontDoubleClickListener(v -> SelectHeaderTransActivity.startAlbumSelect(context, HANDLE_ITEM_MORE_DIALOG)));
            findViewById(R.id.fl_sign).setOnClickListener(new DontDoubleClickListener(v -> {
                new SetUserSignDialog(context,mOnSetSignListener).show();
                dismiss();
            }));

        }
        // Checked after the own-card branch, so recommend-friend cards lose the report row
        // whichever branch ran.
        if (cardInfo.getType() == PlayV2TYPE.RECOMMEND_FRIEND.intValue()) {
            findViewById(R.id.fl_report).setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the main thread. It starts the progress dialog and upload, then dismisses this
     * sheet, which also unregisters it. The progress dialog is built on the activity, so it stays
     * on screen after this sheet is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSelectImg(SelectHeaderMsg msg) {
        if (msg.handleobj == HANDLE_ITEM_MORE_DIALOG) {
            Loger.E(TAG, msg.path);
            createShowDialog();
            getUploadToken(msg);
            dismiss();
        }
    }

    /**
     * Not cancelable, so the user waits until a branch of the upload chain dismisses it; each
     * failure branch and the final update callback do so.
     */
    private void createShowDialog() {
        waitingDialog = new ProgressDialog(context);
        waitingDialog.setMessage("头像上传中");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Asks for a token of type "1"; the response's data.uploadToken supplies token, host and key.
     * The host is set on the QiniuModel singleton before put, and key becomes the stored file
     * name. A non-success reply or a request failure closes the progress dialog with a failure
     * toast.
     */
    private void getUploadToken(SelectHeaderMsg msg) {
        NetManager.getInstance().getApiServer().getUploadToken(HttpRequest.getReuqestBody("type", "1")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String httpResponse) throws JSONException {
                if (NetUtils.isSuccess(httpResponse)) {
                    JSONObject jsonData = NetUtils.getJsonDataObject(httpResponse);
                    JSONObject upLoadContent = jsonData.getJSONObject("uploadToken");

                    String uploadToken = upLoadContent.getString("token");
                    String host = upLoadContent.getString("host");
                    String filename = upLoadContent.getString("key");
                    QiniuModel.getInstance().setHost(host);
                    QiniuModel.getInstance().put(new File(msg.path), filename, uploadToken, new QiniuModel.OnUploadListener() {

                        @Override
                        public void onUploading(String urlPrefix, String key, double percent) {

                        }

                        @Override
                        public void complete(String urlPrefix, String key, ResponseInfo info, JSONObject response) {
                            // Only status 200 counts; the public avatar URL is urlPrefix followed
                            // directly by key, e.g. prefix "P/" and key "k.jpg" give "P/k.jpg".
                            if (info.statusCode == 200) {
                                changeInfo(urlPrefix + key);
                            } else {
                                waitingDialog.dismiss();
                                ToastUtils.show("头像上传失败");
                            }
                        }
                    });
                } else {
                    waitingDialog.dismiss();
                    ToastUtils.show("头像上传失败");
                }
            }

            @Override
            public void onFail(Throwable t) {
                waitingDialog.dismiss();
                ToastUtils.show("头像上传失败");
            }
        });
    }

    /**
     * Sends the URL with the UPDATE_AVATAR type code. On success it changes the cached login user,
     * persists it through update(), then calls the listener. The progress dialog is dismissed on
     * success, on server error and on network failure alike.
     */
    private void changeInfo(String url) {
        NetManager.getInstance().getApiServer().updateUser(HttpRequest.getReuqestBody("avatar", url, "type", "" + ChangeUserInfoType.UPDATE_AVATAR.intValue())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String httpResponse) throws JSONException {
                if (NetUtils.isSuccess(httpResponse)) {
                    UserManager.getInstance().getLoginUser().setAvatar(url);
                    UserManager.getInstance().update();
                    if (mOnUpLoadHeaderImgListener != null) {
                        mOnUpLoadHeaderImgListener.onResult(url);
                    }
                } else {
                    ToastUtils.show("头像修改失败");
                }
                waitingDialog.dismiss();
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.show("请检查网络");
                waitingDialog.dismiss();
            }
        });
    }


    /**
     * Only card types 2 and 3 share anything; other types fall through and nothing happens.
     */
    private void share(int type) {
        if (2 == cardInfo.getType()) {
            // Draws the text card off screen into a bitmap rather than capturing the visible card.
            Bitmap bitmap = BitmapUtils.getViewBitmapLayout(drawCartTextShare(cardInfo));

            // The matrix doubles both sides, e.g. a 300×400 bitmap becomes 600×800, and
            // createBitmap with filtering returns the scaled copy.
            float scale = 2f;
            Matrix matrix = new Matrix(); // 创建操作图片用的matrix对象
            matrix.setScale(scale, scale);   // 设图片的放大倍数
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);   // 创建放大后的图片

            // The sheet closes only when the share reports a result. An error whose text contains
            // the not-installed message with code 2008 shows a toast. Other errors and a cancel
            // leave the sheet open.
            ShareAction shareAction = new ShareAction(context)
                    .withMedia(new UMImage(context, bitmap))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            dismiss();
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

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    });
            // Any type other than 0 or 1 builds the action but never calls share.
            if (type == 0) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
            } else if (1 == type) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
            }
        } else if (3 == cardInfo.getType()) {
            // The URL is fetched per card id; an empty URL shows a share-failed toast, and a
            // non-success reply shows the server's error message.
            NetManager.getInstance().getApiServer().shareUrl(HttpRequest.getReuqestBody("cardId", cardInfo.getCardId())).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String httpResponse) throws JSONException {
                    if (NetUtils.isSuccess(httpResponse)) {
                        String url = NetUtils.getJsonDataObject(httpResponse).getString("url");
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.show("分享失败");
                        } else {
                            // The web share uses a fixed drawable as thumbnail, with the card
                            // title and subtitle as title and description.
                            UMImage image = new UMImage(context, R.drawable.xpro_ic_audio_cover);//缩略图
                            UMWeb web = new UMWeb(url);
                            web.setTitle(cardInfo.getTitle());//标题
                            web.setThumb(image);  //缩略图
                            web.setDescription(cardInfo.getSubtitle());//描述

                            ShareAction shareAction = new ShareAction(context)
                                    .withMedia(web)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            dismiss();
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

                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }
                                    });
                            if (type == 0) {
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                            } else if (1 == type) {
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            }
                        }
                    } else {
                        ToastUtils.show(NetUtils.getErrMsg(httpResponse));
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    ToastUtils.show("分享失败");
                }
            });
        }
    }


    /**
     * This sheet is dismissed before the confirmation is shown. The dislike request is sent only
     * on the positive button, and NothingCallBack discards its result.
     */
    private void dislike() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle("不感兴趣");
        builder.setMessage("我们将减少此类消息的出现");
        builder.setPositiveButton("确定", (dialog, which) -> NetManager.getInstance().getApiServer().carddislike(HttpRequest.getReuqestBody("cardId", cardInfo.getCardId())).enqueue(new NothingCallBack()));
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        dismiss();
        builder.show();
    }

    /**
     * Sent at once with no confirmation; the sheet closes only on a success reply, and a network
     * failure changes nothing on screen.
     */
    private void report() {
        NetManager.getInstance().getApiServer().cardTipoff(HttpRequest.getReuqestBody("cardId", cardInfo.getCardId())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String httpResponse) throws JSONException {
                if (NetUtils.isSuccess(httpResponse)) {
                    ToastUtils.show("举报成功!");
                    dismiss();
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(httpResponse));
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });

    }


    /**
     * Window attributes are overwritten after super.show() so the sheet fills the screen, letting
     * the background row catch taps anywhere.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Pairs with the registration in the constructor; a sheet closed here stops receiving
     * SelectHeaderMsg.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a 322×430 dp view. Title and subtitle are hidden when empty, and the background color
     * comes from the card's color string. Content text is auto-sized uniformly to fit the fixed
     * box.
     */
    public View drawCartTextShare(PlayV2BaseInfo card) {
        View text = LayoutInflater.from(getContext()).inflate(R.layout.view_cardtext_share_thumb, null, false);

        text.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(322), DensityUtil.dip2px(430)));

        TextView tvTitle = text.findViewById(R.id.tv_title);
        TextView tvSubTitle = text.findViewById(R.id.tv_subtitle);
        TextView tvContent = text.findViewById(R.id.tv_content);
        ClickButton bgView = text.findViewById(R.id.view_cardtext_bg);
        bgView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(322), DensityUtil.dip2px(430)));
        if (!TextUtils.isEmpty(card.getTitle())) {
            tvTitle.setText(card.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.getSubtitle())) {
            tvSubTitle.setText(card.getSubtitle());
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        bgView.setButtonColor(ViewUtils.getStringColor(card.getBackgroundColor()));
        text.setBackgroundColor(Color.WHITE);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvContent, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        tvContent.setText(card.getContent());

        return text;
    }

}
