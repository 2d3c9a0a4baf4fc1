/*
 * Feeds a RecyclerView with visitor entries (UVinfo), showing each as a circular avatar, nickname,
 * description and like marker; tapping a row opens UserInfoActivity for that user. When the list
 * is null or empty, getItemCount reports one row and getItemViewType marks it empty, so
 * onBindViewHolder shows a placeholder instead. setDatas swaps the list and redraws every row.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.UVinfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;

import java.util.List;

public class ShowStoryUvAdapter extends RecyclerView.Adapter<ComRvHolder> {

    private Activity mContext;
    private List<UVinfo> datas;
    /**
     * These values only tell the two row kinds apart.
     */
    private final int TYPE_ITEM =4;
    private final int TYPE_EMPTY =6;

    public ShowStoryUvAdapter(Activity aty,List<UVinfo> datas){
        this.mContext=aty;
        this.datas=datas;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds share one layout, so binding must set each view's visibility on every
        // pass, because holders are recycled between kinds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_story_info_uv, parent,false);
        ComRvHolder holder=new ComRvHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        int type = getItemViewType(position);
        // The empty row has no backing element, so datas is never read here.
        if(TYPE_EMPTY==type){
            holder.getV(R.id.iv_header).setVisibility(View.GONE);
            holder.getV(R.id.tv_nickname).setVisibility(View.GONE);
            holder.getV(R.id.tv_desc).setVisibility(View.GONE);
            holder.getV(R.id.iv_uv_like).setVisibility(View.GONE);
            holder.getV(R.id.iv_empty).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_empty).setVisibility(View.VISIBLE);
        }else{
            holder.getV(R.id.iv_header).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_nickname).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_desc).setVisibility(View.VISIBLE);
            holder.getV(R.id.iv_empty).setVisibility(View.GONE);
            holder.getV(R.id.tv_empty).setVisibility(View.GONE);
            // Safe to index, because this branch only runs when the list has at least one element.
            UVinfo info = datas.get(position);
            Glide.with(mContext).load(info.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));
            holder.setTvContent(R.id.tv_nickname,info.getNickname());
            holder.setTvContent(R.id.tv_desc,info.getInfo());
            holder.setContentClick(i->AppUtils.startActivity(mContext, UserInfoActivity.class,
                    "name",info.getNickname(),"uid",info.getUserId()));
            // The like marker is set per row, so a recycled holder never keeps the previous user's
            // state.
            holder.getV(R.id.iv_uv_like).setVisibility(info.isLike()?View.VISIBLE:View.GONE);
        }
    }

    public void setDatas(List<UVinfo> datas) {
        // Keeps the caller's list reference as is; null is allowed and yields the single empty
        // row.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(datas==null||datas.isEmpty()){
            return TYPE_EMPTY;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        int size=datas==null?0:datas.size();
        // Reserves a slot for the empty row: size 0 gives 1, size 3 gives 3.
        return size==0?size+1:size;
    }
}
