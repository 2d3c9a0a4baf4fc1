/*
 * Fills a like-ranking card in the play feed with its title, a rank-change hint, a help dialog,
 * the logged-in user's avatar and up to five rank rows in a nested RecyclerView. get() keeps one
 * HandlerType9 per fragment type. All instances share one static row height, computed from the
 * first screen height passed to handler(). That height is set before the inner adapter is
 * attached, so onCreateViewHolder always reads a computed value. Taps open a profile or the full
 * ranking screen, and each logs an action with the card and content ids.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.ui.likerank.LikeRankActivity;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

class HandlerType9 {

    /**
     * Non-static inner adapter, so it can only be created through a HandlerType9 instance, as
     * handler() does.
     */
    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {
        private PlayV3DataFragment mFragment;
        private List<FlowInfo.LikeRankRecordInfo> mLinkeInfos;
        private FlowInfo mFlowInfo;

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_item_play_v3_type_9_item, parent, false);
            // Fixes each row's height so five rows fill the space computed in handler().
            itemView.getLayoutParams().height = TYPE9_ITEM_HEIGHT;
            itemView.setLayoutParams(itemView.getLayoutParams());
            return new ComRvHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ComRvHolder holder, final int position) {
            holder.setTvContent(R.id.tv_index, String.valueOf(mLinkeInfos.get(position).getIndex()))
                    .setTvContent(R.id.tv_name, mLinkeInfos.get(position).getName());
            holder.setTvContent(R.id.tv_info, mLinkeInfos.get(position).getInfo())
                    .setTvContent(R.id.tv_like_count, String.valueOf(mLinkeInfos.get(position).getLikeCount()));
            Glide.with(mFragment)
                    .load(mLinkeInfos.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));
            // The logged-in user's own row opens MyInfoActivity; any other row opens
            // UserInfoActivity with that row's id under the "uid" extra.
            holder.setContentClick(view -> {
                if (mLinkeInfos.get(position).getUserId() == UserManager.get().getLoginUser().getId()) {
                    AppUtils.startActivity(mFragment.getActivity(), MyInfoActivity.class);
                } else {
                    AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, "uid", mLinkeInfos.get(position).getUserId());
                }
                ActionLogUtils.action("click_avatar", mFlowInfo.getCardId(), mFlowInfo.getContentId());
            });
        }

        @Override
        public int getItemCount() {
            // Caps the rows at five to match the divide-by-five row height; a list of 8 shows 5
            // rows, and a null list shows none.
            return mLinkeInfos == null ? 0 : Math.min(5, mLinkeInfos.size());
        }

        /**
         * Replaces the fragment, card and rank list, then redraws every row; the list is read from
         * the card's like-rank data.
         */
        public void setDatas(PlayV3DataFragment fragment, FlowInfo flowInfo) {
            mFragment = fragment;
            mFlowInfo = flowInfo;
            mLinkeInfos = mFlowInfo.getLikeRank().getRankList();
            notifyDataSetChanged();
        }
    }

    /**
     * Created lazily under the class lock, holding one handler per fragment type.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType9> map;

    public static HandlerType9 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType9.class) {
            if (map == null) {
                map = new HashMap<>();
            }
            if (map.get(type) == null) {
                map.put(type, new HandlerType9());
            }
        }
        // Repeated calls with the same type return the same object.
        return map.get(type);
    }

    private HandlerType9() {
    }

    /**
     * Zero means not yet computed; the first handler() call sets it, and later calls keep it even
     * if they pass a different screen height.
     */
    private static int TYPE9_ITEM_HEIGHT;

    public void handler(PlayV3DataFragment fragment, PlayV3DataAdapter adapter,
                        FlowInfo info, ComRvHolder holder, int position, int screenHeight) {
        holder.setTvContent(R.id.tv_type_name, info.getName());
        // Only a positive change shows the "rank rose" text; zero or a negative change shows the
        // "rank fell" text.
        holder.setTvContent(R.id.tv_hint1, info.getLikeRank().getRankChangeNum() > 0 ? "你的排名提升了" : "你的排名下降了");
        // Character.toChars builds the surrogate pair a code point above 0xFFFF needs inside a
        // Java String.
        holder.setTvContent(R.id.tv_hint2, "查看实时排名" + new String(Character.toChars(0x1F449)));
        holder.setOnClick(R.id.iv_hint, (View v) -> {
            new AlertDialog.Builder(fragment.getActivity()).setMessage("当有人给你点赞，你的❤️就会+1").show();
            ActionLogUtils.action("click_help", info.getCardId(), info.getContentId());
        });

        Glide.with(fragment)
                .load(UserManager.get().getLoginUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(holder.getIv(R.id.iv_header));
        // The five rank rows share the height left over after the fixed part of the card
        if (TYPE9_ITEM_HEIGHT == 0) {
            TYPE9_ITEM_HEIGHT = (screenHeight - DPManager.get().getPx(237));
            // Example: screenHeight 1920px with 237dp = 711px at density 3 gives 1209 / 5 = 241.8,
            // truncated to 241px per row.
            TYPE9_ITEM_HEIGHT = (int) (TYPE9_ITEM_HEIGHT / 5f);
        }

        RecyclerView recyclerView = (RecyclerView) holder.getV(R.id.rv_rank);
        // A missing layout manager marks a RecyclerView that was never set up, so a recycled card
        // holder does not get another adapter and decoration on each bind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            recyclerView.setAdapter(new MyAdapter());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 10dp gap under every row, including the last.
                    outRect.bottom = DPManager.get().getPx(10);
                }
            });
        }
        ((MyAdapter) recyclerView.getAdapter()).setDatas(fragment, info);


        // Tapping the whole card opens the full ranking screen, titled with the card name.
        holder.setOnClick(R.id.rl_layout, (View v) -> {
            AppUtils.startActivity(fragment.getActivity(), LikeRankActivity.class, "title", info.getName());
            ActionLogUtils.action("click_rank", info.getCardId(), info.getContentId());
        });
    }
}
