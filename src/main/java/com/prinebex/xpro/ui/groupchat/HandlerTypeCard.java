/*
 * Binds a card-type group chat message into a ComRvHolder row. The HTML text is rendered with
 * inline images that Glide loads later and scales to an 11 dp square. Card type 1 shows a single
 * cover image; tapping it fetches card details from the server and opens either a web page or a
 * video player. Every other type shows two choice images with a marker on the chosen one and opens
 * PreviewDialog on tap. The static cache map is shared by all rows and filled by getFlowInfo.
 */
package com.prinebex.xpro.ui.groupchat;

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
import com.prinebex.xpro.bean.im.v3.V3IMCardGroupMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.chat.PreviewDialog;
import com.prinebex.xpro.ui.videoshow.VideoShowActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.QiniuImageHandlerModeUtls;

import java.util.HashMap;

import org.json.JSONException;

class HandlerTypeCard {
    /**
     * Card details keyed by card id; getFlowInfo overwrites any earlier entry for the same id.
     */
    private static HashMap<String,FlowInfo> cache = new HashMap<>();
    public static void handler(GroupChatActivity mActivity, ComRvHolder holder, int position, IMGroupMsgV3 data, int viewType) {
        final V3IMCardGroupMsg msg = data.getBaseMsg().convert2CardMsg();
        String text = msg.getText();
        final TextView tvContent = holder.getTv(R.id.tv_content);
        // The image getter must return a drawable right away. So it returns an empty
        // LevelListDrawable and fills it when Glide delivers the image.
        tvContent.setText(Html.fromHtml(text, source -> {
            final LevelListDrawable d = new LevelListDrawable();
            Glide
                    .with(mActivity)
                    .load(source)
                    .into(new SimpleTarget<Drawable>() {
                        int dp11 = DPManager.get().getPx(11);

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            // Drawables that are not bitmaps are used unscaled, but the bounds set
                            // below still clamp them to 11 dp.
                            Drawable bd = resource;
                            if (resource instanceof BitmapDrawable) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;

                                Matrix matrix = new Matrix();
                                // Scales the bitmap to exactly 11 dp on each side. Example: with
                                // dp11 at 33 px, a 66×44 image gets factors 0.5 and 0.75 and
                                // becomes 33×33.
                                matrix.postScale(dp11 * 1.f / intrinsicWidth, dp11 * 1.f / intrinsicHeight);
                                Bitmap dstbmp =  Bitmap.createBitmap(bitmapDrawable.getBitmap(), 0, 0, intrinsicWidth, intrinsicHeight, matrix,true);
                                bd = new BitmapDrawable(mActivity.getResources(), dstbmp);
                            }

                            // Level 1 selects the added drawable. Setting the same text again
                            // makes the TextView lay out the image span with its new size.
                            d.addLevel(1, 1, bd);
                            d.setBounds(0, 0, dp11, dp11);
                            d.setLevel(1);
                            CharSequence t = tvContent.getText();
                            tvContent.setText(t);
                            tvContent.refreshDrawableState();
                        }
                    });
            return d;
        }, null));

        // Card type 1 shows only the cover, hiding both choice images and both markers. Visibility
        // is set in both branches, so a reused holder never keeps another row's state.
        if(msg.getCard_type() == 1){
            holder.getV(R.id.csiv_video).setVisibility(View.VISIBLE);
            holder.getV(R.id.csiv_select1).setVisibility(View.GONE);
            holder.getV(R.id.csiv_select2).setVisibility(View.GONE);
            holder.getV(R.id.iv_selected1).setVisibility(View.GONE);
            holder.getV(R.id.iv_selected2).setVisibility(View.GONE);
            RequestOptions options =new RequestOptions()
                    .centerCrop()
                    .transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity, DPManager.get().getPx(5), GlideRoundCornersTransformation.CornerType.BOTTOM));
            final ImageView targetView = (ImageView)holder.getV(R.id.csiv_video);
            // The cover URL gets a crop suffix for 200×140 dp in pixels, and the image is
            // center-cropped with 5 dp rounded bottom corners.
            Glide.with(mActivity).load(msg.getImage_url()+ QiniuImageHandlerModeUtls.centCrop(DPManager.get().getPx(200),DPManager.get().getPx(140))).apply(options).into(targetView);
            holder.setContentClick(v->{
                // On tap the card is fetched by its identifier. An empty video field opens
                // WebActivity with the card url; otherwise VideoShowActivity plays the video,
                // starting from the cover view.
                getFlowInfo(msg.getIdentifier(),(result)->{
                    if(TextUtils.isEmpty(result.getVideo())){
                        WebActivity.start(mActivity, msg.getUrl(),msg.getIdentifier());
                    }else{
                        VideoShowActivity.start(mActivity,result.getName(),msg.getImage_url(),result.getVideo(),targetView);
                    }
                });
            });
        }else{
            holder.getV(R.id.csiv_video).setVisibility(View.GONE);
            holder.getV(R.id.csiv_select1).setVisibility(View.VISIBLE);
            holder.getV(R.id.csiv_select2).setVisibility(View.VISIBLE);
            // Each choice image rounds only its outer bottom corner and shows a placeholder while
            // loading or on error.
            RequestOptions options1 =new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_bitmap2)
                    .error(R.mipmap.ic_bitmap2)
                    .transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity, DPManager.get().getPx(5), GlideRoundCornersTransformation.CornerType.LEFT_BOTTOM));
            Glide.with(mActivity).load(msg.getImage_url_1()).apply(options1).into(holder.getIv(R.id.csiv_select1));

            RequestOptions options2 =new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_bitmap2)
                    .error(R.mipmap.ic_bitmap2)
                    .transforms(new CenterCrop(),new GlideRoundCornersTransformation(mActivity, DPManager.get().getPx(5), GlideRoundCornersTransformation.CornerType.RIGHT_BOTTOM));
            Glide.with(mActivity).load(msg.getImage_url_2()).apply(options2).into(holder.getIv(R.id.csiv_select2));
            // A result of 0 marks the first choice and 1 marks the second; any other value marks
            // neither.
            holder.getV(R.id.iv_selected1).setVisibility(msg.getResult()==0?View.VISIBLE:View.GONE);
            holder.getV(R.id.iv_selected2).setVisibility(msg.getResult()==1?View.VISIBLE:View.GONE);

            holder.setContentClick(v -> {
                final PreviewDialog previewDialog = PreviewDialog.create(mActivity, msg);
                previewDialog.show();
            });
        }
    }

    /**
     * Posts cardId and, on a success payload, parses data.card into a FlowInfo. It stores the
     * result in cache and passes that entry to listener. On failure or a non-success payload the
     * listener is never called.
     */
    static void getFlowInfo(String cardId, OnResultDataListener<FlowInfo> listener) {
        NetManager.getInstance().getApiServer().getCard(HttpRequest.getReuqestBody("cardId",cardId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if(NetUtils.isSuccess(data)){
                    final FlowInfo flowInfo = GsonUtils.json2Object(NetUtils.getJsonDataObject(data).getJSONObject("card").toString(), FlowInfo.class);
                    cache.put(cardId,flowInfo);
                    listener.onResult(cache.get(cardId));
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }
}
