/*
 * Adds a trailing load-more row to a RecyclerView adapter whose rows come from subclasses through
 * getCount, getViewType, onCreateHolder and onBindHolder. Binding that row calls loadMore once and
 * blocks further calls until completeLoadMore, so subclasses must call completeLoadMore when their
 * load ends.
 */
package com.prinebex.xpro.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinebex.xpro.R;

/**
 * description：实现上拉加载更多功能的adapter
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<ComRvHolder> {

    //默认也谁序列号 笔记袋其他id大即可
    protected int DEFAULT_LOAD_MORE_TYPE = Integer.MAX_VALUE - 9;

    private boolean loadMoreing = false;//记录加载更多状态

    private boolean enableLoadMore = true;//是否启用加载更多

    /**
     * 当加载更多时触发
     */
    public abstract void loadMore();

    /**
     * 完成加载更多
     */
    public void completeLoadMore() {
        loadMoreing = false;
    }

    public abstract int getCount();

    protected int getViewType(int position) {
        return 0;
    }

    public abstract void onBindHolder(ComRvHolder holder, int position);

    public abstract ComRvHolder onCreateHolder(ViewGroup parent, int viewType);

    //------------------------- 以下为实现逻辑 ---------------------------

    @Override
    public final ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果是加载更多视图
        if (viewType == DEFAULT_LOAD_MORE_TYPE) {
            return new ComRvHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_load_more, parent, false));
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(ComRvHolder holder, int position) {
        if (getItemViewType(position) == DEFAULT_LOAD_MORE_TYPE) {

            // The flag keeps repeated binds of the footer, such as while scrolling, from starting
            // overlapping loads.
            if (!loadMoreing) {
                loadMoreing = true;
                loadMore();
            }
        } else {
            onBindHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        int count = getCount();
        // An empty list gets no footer, so loadMore never fires for it; for example 10 items give
        // a count of 11 with the footer at position 10.
        if (count > 0 && enableLoadMore) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Subclass view types must differ from DEFAULT_LOAD_MORE_TYPE, or their rows would be
        // created as footers.
        if (position == getItemCount() - 1 && enableLoadMore) {
            return DEFAULT_LOAD_MORE_TYPE;
        } else {
            return getViewType(position);
        }

    }

    /**
     * 启用加载更多
     */
    public final void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        // A full refresh is needed because toggling adds or removes the last row.
        notifyDataSetChanged();
    }


}
