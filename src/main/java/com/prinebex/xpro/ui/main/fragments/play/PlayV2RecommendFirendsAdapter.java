/*
 * Shows up to three mutual friends, each with a circle-cropped avatar and a name, and opens the
 * user-info screen for the tapped friend. The list comes in through setDatas, which replaces the
 * reference and redraws every row. getItemCount caps the count, so entries after the third are
 * never bound.
 */
package com.prinebex.xpro.ui.main.fragments.play;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.playv2.PlayV2ExtraInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;

import java.util.List;

class PlayV2RecommendFirendsAdapter extends RecyclerView.Adapter<ComRvHolder> {
    /**
     * Held by reference, not copied. It is null until setDatas is called, and getItemCount treats
     * null as empty.
     */
    private List<PlayV2ExtraInfo.MutualFriendsListInfo> mDatas;

    /**
     * Used as Glide's lifecycle owner and as the source of the activity for navigation.
     */
    private final PlayV2Fragment mFragment;

    public PlayV2RecommendFirendsAdapter(PlayV2Fragment fragment) {
        mFragment = fragment;
    }

    @NonNull
    @Override
    public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xpro_item_play_v2_recommend_friend_child, viewGroup, false);
        return new ComRvHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        ImageView iv = holder.getIv(R.id.iv_header);
        // Glide is tied to the fragment, so the load follows its lifecycle; the placeholder shows
        // until the avatar arrives.
        Glide.with(mFragment).load(mDatas.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(iv);
        holder.setTvContent(R.id.tv_name,mDatas.get(position).getName());
        holder.setContentClick(view -> {
            // Extras are passed as alternating key/value pairs: the tapped friend's name and uid.
            AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class,new Object[]{
                    "name",mDatas.get(position).getName(),
                    "uid",mDatas.get(position).getUserId()
            });
        });
    }

    @Override
    public int getItemCount() {
        int size = mDatas == null ? 0 : mDatas.size();
        // Example: 5 friends give 3 rows, 2 give 2, and null gives 0.
        return size > 3 ? 3 : size;
    }

    public void setDatas(List<PlayV2ExtraInfo.MutualFriendsListInfo> datas) {
        // Every row is rebound, because notifyDataSetChanged reports no finer-grained change.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
