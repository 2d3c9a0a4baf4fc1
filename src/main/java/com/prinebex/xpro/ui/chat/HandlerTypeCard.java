/*
 * Binds a chat card message into a recycler row: it renders the card's HTML text with inline icons
 * loaded asynchronously, then shows either one cover image whose tap opens a video or web page, or
 * two choice images with a marker on the selected one whose tap opens a preview dialog. handler
 * runs on each bind, and only the single-image click path calls getFlowInfo, which fetches card
 * details from the server before choosing where to navigate. Fetched details go into a static map
 * that every call shares.
 */
package com.prinebex.xpro.ui.chat;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.im.v3.V3IMCardMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.videoshow.VideoShowActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.QiniuImageHandlerModeUtls;

import java.util.HashMap;

import org.json.JSONException;

class HandlerTypeCard {
    private static int bigImgWidth;
    private static int bigImgHeight;


    /**
     * Fetched card details keyed by card id; a later fetch for the same id overwrites the earlier
     * entry.
     */
    private static HashMap<String,FlowInfo> cache = new HashMap<>();

    /**
     * 处理类型：卡片
     * @param mActivity 上下文
     * @param holder ViewHolder
     * @param position 所在位置
     * @param iimMsg 消息
     * @param dp10 10dp大小
     */
    public static void handler(ChatActivity mActivity, ComRvHolder holder, int position, IMMsgV3 iimMsg, int dp10) {
        final V3IMCardMsg msg = iimMsg.getBaseMsg().convert2CardMsg();

        String content = msg.getText();
        TextView tvContent=holder.getTv(R.id.tv_content);
        // Html.fromHtml asks the ImageGetter for each img tag synchronously, so an empty
        // LevelListDrawable is returned at once and filled in later when Glide finishes loading.
        tvContent.setText(Html.fromHtml(content,new Html.ImageGetter(){
            @Override
            public Drawable getDrawable(String source) {
                LevelListDrawable levelListDrawable=new LevelListDrawable();
                Glide.with(mActivity).load(source).into(new SimpleTarget<Drawable>(){
                    int dp11= DPManager.get().getPx(11f);
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        Drawable bitmapDrawable = resource;
                        if (resource instanceof BitmapDrawable) {
                            BitmapDrawable bitmaDrawable = (BitmapDrawable) resource;
                            Matrix matrix = new Matrix();
                            // Scales both axes so the bitmap becomes a dp11 square regardless of
                            // its aspect ratio; for example, a 44x44 source with dp11 equal to 33
                            // gets a factor of 0.75 on each axis.
                            matrix.postScale(dp11*1.0f / width, dp11*1.0f / height);
                            Bitmap bitmap = Bitmap.createBitmap(bitmaDrawable.getBitmap(), 0, 0, width, height, matrix, true);
                            bitmapDrawable = new BitmapDrawable(mActivity.getResources(), bitmap);
                        }
                        levelListDrawable.addLevel(1,1,bitmapDrawable);
                        // Without these bounds the placeholder keeps zero size and the image span
                        // draws nothing even after its level is switched to the loaded drawable.
                        levelListDrawable.setBounds(0,0,dp11,dp11);
                        levelListDrawable.setLevel(1);

                        // Setting the same text again makes the TextView lay out its spans anew,
                        // so the now-sized drawable becomes visible.
                        CharSequence text = tvContent.getText();
                        tvContent.setText(text);
                        tvContent.refreshDrawableState();
                    }
                });
                return levelListDrawable;
            }
        },null));
        // Only card_type 1 takes the single-image layout; any other value is rendered as the
        // two-image choice card.
        if (msg.getCard_type()==1){ //1. 单图1张 2.双图2张
            holder.getV(R.id.csiv_video).setVisibility(View.VISIBLE);
            holder.getV(R.id.csiv_select1).setVisibility(View.GONE);
            holder.getV(R.id.csiv_select2).setVisibility(View.GONE);
            holder.getV(R.id.iv_selected1).setVisibility(View.GONE);
            holder.getV(R.id.iv_selected2).setVisibility(View.GONE);
            RequestOptions options = new RequestOptions();
            options.centerCrop().transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity,DPManager.get().getPx(5),GlideRoundCornersTransformation.CornerType.BOTTOM));
            ImageView ivVideo= (ImageView) holder.getV(R.id.csiv_video);
            // The URL gets a suffix built from 200x140 dp converted to pixels, which asks the
            // image server for a center crop at that size.
            Glide.with(mActivity).load(msg.getImage_url()+ QiniuImageHandlerModeUtls.centCrop(DPManager.get().getPx(200),DPManager.get().getPx(140))).apply(options).into(ivVideo);

            holder.setContentClick(v->{
                // Card details are fetched on each tap; an empty video field opens the card's web
                // page, and otherwise the video player starts with the name, cover URL and video
                // URL, with the cover view passed along.
                getFlowInfo(msg.getIdentifier(), flowInfo -> {
                    if (TextUtils.isEmpty(flowInfo.getVideo()))
                        WebActivity.start(mActivity,msg.getUrl(),msg.getIdentifier());

                    else
                        VideoShowActivity.start(mActivity,flowInfo.getName(),msg.getImage_url(),flowInfo.getVideo(),ivVideo);
                });

            });

        }else {
            holder.getV(R.id.csiv_video).setVisibility(View.GONE);
            holder.getV(R.id.csiv_select1).setVisibility(View.VISIBLE);
            holder.getV(R.id.csiv_select2).setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.mipmap.ic_bitmap2).error(R.mipmap.ic_bitmap2).transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity,DPManager.get().getPx(5),GlideRoundCornersTransformation.CornerType.LEFT_BOTTOM));
            Glide.with(mActivity).load(msg.getImage_url_1()).apply(options).into(holder.getIv(R.id.csiv_select1));
            RequestOptions options2 = new RequestOptions();
            options2.centerCrop().placeholder(R.mipmap.ic_bitmap2).error(R.mipmap.ic_bitmap2).transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity,DPManager.get().getPx(5),GlideRoundCornersTransformation.CornerType.RIGHT_BOTTOM));
            Glide.with(mActivity).load(msg.getImage_url_2()).apply(options2).into(holder.getIv(R.id.csiv_select2));
            // A result of 0 marks the first image and 1 marks the second; any other value hides
            // both markers.
            holder.getV(R.id.iv_selected1).setVisibility(msg.getResult()==0?View.VISIBLE:View.GONE);
            holder.getV(R.id.iv_selected2).setVisibility(msg.getResult()==1?View.VISIBLE:View.GONE);
            holder.setContentClick(v->{

                PreviewDialog.create(mActivity,msg).show();
            });
        }
    }

    /**
     * Posts the card id, and on a success response parses the card object under the response data
     * into a FlowInfo, caches it and hands it to the listener. If the response is not a success or
     * the request fails, the listener is not called.
     */
    static void getFlowInfo(String id, OnResultDataListener<FlowInfo> onResultDataListener) {
        NetManager.getInstance().getApiServer().getCard(HttpRequest.getReuqestBody("cardId",id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)){
                    FlowInfo flowInfo= GsonUtils.json2Object(NetUtils.getJsonDataObject(json).getJSONObject("card").toString(),FlowInfo.class);
                    cache.put(id,flowInfo);
                    onResultDataListener.onResult(cache.get(id));
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

        });
    }


}
