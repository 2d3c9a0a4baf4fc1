/*
 * Shows a card listing up to four reactions from other users, each row taking a quarter of the
 * list area below a fixed top padding. handler sets the card title, attaches one Type3Adapter to
 * the RecyclerView the first time, and on every bind passes it the FlowInfo and its feed list.
 * Each row shows an avatar, texts, an HTML body whose inline images load asynchronously, and
 * either a text comment or an emoji. Tapping a row opens the actor's profile. Tapping an unliked
 * heart opens a reply dialog that sends a chat message and a like request.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;

import java.util.List;

import org.json.JSONException;

class HandlerType3 {
    static void handler(PlayV3DataFragment mFragment, int mListHeight, FlowInfo mFlowInfo, ComRvHolder holder, int ViewType) {
        // An empty or null name falls back to the fixed default label.
        holder.setTvContent(R.id.tv_type_name, TextUtils.isEmpty(mFlowInfo.getName()) ? "用户动态" : mFlowInfo.getName());
        RecyclerView rv = (RecyclerView) holder.getV(R.id.rv_container);
        Type3Adapter adapter;
        // The adapter is created only once per RecyclerView, so it keeps the row height from its
        // first bind. Every bind after that only replaces its data.
        if (rv.getAdapter() == null) {
            adapter = new Type3Adapter(rv, mFragment, mListHeight);
            rv.setLayoutManager(new LinearLayoutManager(mFragment.getContext()));
            rv.setAdapter(adapter);
        }
        adapter = (Type3Adapter) rv.getAdapter();
        adapter.setData(mFlowInfo,mFlowInfo.getChoiceFeedList());
    }


    static class Type3Adapter extends RecyclerView.Adapter<ComRvHolder> {

        private final RecyclerView rv;
        List<FlowInfo.ActivityListBean> data;
        /**
         * Static, so every Type3Adapter uses the height computed by the most recently constructed
         * one.
         */
        private static int itemHeight;
        final PlayV3DataFragment mFragment;
        private FlowInfo flowInfo;

        Type3Adapter(RecyclerView rv, PlayV3DataFragment mFragment, int mListHeight) {
            this.rv = rv;
            this.mFragment = mFragment;
            int paddingTop = DPManager.get().getPx(50);
            // Four equal rows fill the list below the padding: mListHeight 1000 with padding 100
            // gives rows of 225.
            itemHeight = (int) ((mListHeight - paddingTop) * 1.0f / 4);
        }

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_playv3_type3_child, parent, false);
            // The computed height overrides whatever height the row layout declares.
            view.getLayoutParams().height = itemHeight;
            view.setLayoutParams(view.getLayoutParams());
            return new ComRvHolder(view);
        }


        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.xpro_ic_bitmap3);
            Glide.with(mFragment)
                    .load(data.get(position).getAvatar())
                    .apply(options)
                    .into(holder.getIv(R.id.iv_header));
            holder.setTvContent(R.id.tv_name, data.get(position).getTitle())
                    .setTvContent(R.id.tv_school, data.get(position).getSubtitle())
                    .setTvContent(R.id.tv_comment, data.get(position).getBody().getComment())
                    .setTvContent(R.id.tv_operation, data.get(position).getBody().getEmoji() == 0 ? "选择了" : "表示了");
            TextView tv = holder.getTv(R.id.tv_content);
            Type3Adapter adapter = this;
            // Each image tag gets an empty LevelListDrawable at once; it draws nothing until an
            // image is added at level 1.
            tv.setText(Html.fromHtml(data.get(position).getBody().getContent(), source -> {
                LevelListDrawable drawable = new LevelListDrawable();

                Glide.with(adapter.mFragment)
                        .load(source)
                        .into(new SimpleTarget<Drawable>() {
                            int dp12 = DPManager.get().getPx(12f);
                            @Override
                            public void onResourceReady(Drawable tempDrawable, Transition<? super Drawable> transition) {
                                // A result that is not a BitmapDrawable is dropped and that image
                                // stays blank. A bitmap is scaled to a dp12 square whatever its
                                // shape: 48x24 with dp12 at 36 scales by 0.75 and 1.5 to 36x36.
                                int width = tempDrawable.getIntrinsicWidth();
                                int height = tempDrawable.getIntrinsicHeight();
                                if (!(tempDrawable instanceof BitmapDrawable)) {
                                    return;
                                }
                                BitmapDrawable bd = (BitmapDrawable) tempDrawable;
                                Matrix matrix = new Matrix();
                                matrix.postScale(dp12 * 1.0f / width, dp12 * 1.0f / height);
                                Bitmap newBitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, width, height, matrix, true);
                                BitmapDrawable realDrawable = new BitmapDrawable(adapter.mFragment.getResources(), newBitmap);

                                // After the level and bounds are set, setting the same text again
                                // makes the TextView lay out again so the loaded image appears.
                                drawable.addLevel(1, 1, realDrawable);
                                drawable.setBounds(0, 0, dp12, dp12);
                                drawable.setLevel(1);
                                CharSequence text = tv.getText();
                                tv.setText(text);
                                tv.refreshDrawableState();
                            }
                        });

                    return drawable;
            }, null));
            //点击头像跳转
            holder.setContentClick(v -> {
                AppUtils.startActivity(adapter.mFragment.getActivity(), UserInfoActivity.class,
                        "uid", adapter.data.get(position).getActor(),
                        "contentId",adapter.data.get(position).getContentId(),
                        "preferenceId",adapter.data.get(position).getPreferenceId());
                ActionLogUtils.action("click_avatar",adapter.flowInfo.getCardId(),adapter.flowInfo.getContentId());
                        });
            holder.getIv(R.id.iv_heart).setImageResource(data.get(position).isLike() ? R.mipmap.xpro_ic_red_heart_30 : R.mipmap.xpro_ic_hollow_heart_30);
            holder.setOnClick(R.id.iv_heart, v ->adapter.sendLike((ImageView) v,adapter.data.get(position),position));

            // Position 3 is the last of at most four rows, so it has no divider.
            holder.getV(R.id.v_line).setVisibility(position == 3 ? View.GONE : View.VISIBLE);
            // Emoji 0 means a text comment and the first operation label; any other value indexes
            // ATTITUDE_EMOJIS to pick the image.
            if (data.get(position).getBody().getEmoji() == 0) {
                holder.getIv(R.id.iv_comment).setVisibility(View.GONE);
                holder.getV(R.id.tv_comment).setVisibility(View.VISIBLE);
            } else {
                holder.getIv(R.id.iv_comment).setVisibility(View.VISIBLE);
                holder.getV(R.id.tv_comment).setVisibility(View.GONE);
                holder.getIv(R.id.iv_comment).setImageResource(Playv3EmojiAdapter.ATTITUDE_EMOJIS[data.get(position).getBody().getEmoji()]);
            }
        }

        private void sendLike(ImageView view, FlowInfo.ActivityListBean bean, int pos) {
            // An item already liked ignores further taps.
            if (data.get(pos).isLike()) {
                return;
            }
            Type3Adapter adapter = this;
            // When the dialog is submitted, the reply goes both as an instant message to the actor
            // and as the comment in the like request.
            NewInputRespDialog.create(adapter.mFragment.getActivity()).setOnPriseListener(respContent -> {
                //发送即时聊天
                TCPSenderV2.get().sendUserInfoPriseIMMsg(bean.getActor(), bean.getFromCardId(), respContent);
                //发送点赞
                NetManager.getInstance().getApiServer().cardLike(HttpRequest.getReuqestBody(
                        "activityId", bean.getActivityId(),
                        "cardId", adapter.flowInfo.getCardId(),
                        "comment", respContent
                )).enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String t) throws JSONException {
                        // Only a successful response turns the heart red and marks the item liked,
                        // so a failed request leaves the heart tappable.
                        if (NetUtils.isSuccess(t)) {
                            view.setImageResource(R.mipmap.xpro_ic_red_heart_30);
                            adapter.data.get(pos).setLike(true);
                        }
                    }


                    @Override
                    public void onFail(Throwable tr) {

                    }
                });
            }).show();
            // like_activity is logged when the dialog opens, whether or not a reply is sent.
            ActionLogUtils.action("like_activity",flowInfo.getCardId(),flowInfo.getContentId());
                        }

        public void setData(FlowInfo mFlowInfo,List<FlowInfo.ActivityListBean> choiceFeedList) {
            this.flowInfo=mFlowInfo;
            // The list is kept by reference; a null list shows no rows.
            data=choiceFeedList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // At most four rows, which matches the quarter-height sizing.
            return data == null ? 0 : Math.min(4, data.size());
        }
    }
}
