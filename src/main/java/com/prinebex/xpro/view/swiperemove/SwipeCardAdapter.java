/*
 * Base RecyclerView adapter over a raw list whose last element is the top card; subclasses bind
 * the views.
 */
package com.prinebex.xpro.view.swiperemove;

import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.common.ComRvHolder;

import java.util.List;

public abstract class SwipeCardAdapter extends RecyclerView.Adapter<ComRvHolder> {
    protected List mList;

    public SwipeCardAdapter(List list) {
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void delTopItem() {
        // An empty list gives index -1, which remove rejects.
        int index = getItemCount() - 1;
        mList.remove(index);
        notifyDataSetChanged();
    }
}
