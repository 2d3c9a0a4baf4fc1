/*
 * Shows a capped list of evaluation entries in a RecyclerView, with each row holding text, an
 * "x"-prefixed count and an image loaded through Glide. setDatas stores the list and the cap, then
 * sizes the attached RecyclerView to 30dp per shown row, so onAttachedToRecyclerView must have run
 * before setDatas is called.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.EvaluateInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.List;

public class TopGemsAdapter extends RecyclerView.Adapter<ComRvHolder> {

    private final Fragment mFragment;
    private List<EvaluateInfo> datas;
    private RecyclerView recyclerView;
    /**
     * Caps the number of rows shown until setDatas replaces it; getItemCount never returns more
     * than this.
     */
    private int maxCount = 3;

    public TopGemsAdapter(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_userinfo_type_evaluat, parent, false);
        return new ComRvHolder(view);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        EvaluateInfo info = datas.get(position);
        holder.setTvContent(R.id.tv_question, info.getText()).setTvContent(R.id.tv_count, "x" + info.getNum());
        Glide.with(mFragment.getActivity()).load(info.getImage()).into(holder.getIv(R.id.iv_image));
    }

    @Override
    public int getItemCount() {
        int count = (datas == null ? 0 : datas.size());
        // For example, 5 entries with maxCount 3 give 3 rows, and 2 entries give 2 rows.
        return count > maxCount ? maxCount : count;
    }

    public void setDatas(List<EvaluateInfo> datas, int maxCount) {
        this.datas = datas;
        this.maxCount = maxCount;
        // The list must be non-null here, although getItemCount tolerates null.
        int length = datas.size();
        recyclerView.setVisibility(View.VISIBLE);
        // The height is the smaller of size and maxCount, times 30dp, so 2 entries with a cap of 3
        // give 60dp.
        if (length < maxCount) {
            int height = length * DensityUtil.dip2px(30);
            recyclerView.getLayoutParams().height = height;
        } else {
            int height = DensityUtil.dip2px(30) * maxCount;
            recyclerView.getLayoutParams().height = height;
        }
        // Setting the layout params again requests a new layout, so the changed height takes
        // effect.
        recyclerView.setLayoutParams(recyclerView.getLayoutParams());
        notifyDataSetChanged();
    }
}
