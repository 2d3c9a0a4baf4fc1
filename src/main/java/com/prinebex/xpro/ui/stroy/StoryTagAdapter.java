/*
 * Lists tag strings, at most ten, each as "# tag" with the "#" in yellow, and highlights the
 * selected one. Tags given to addNewTag are kept apart and put in front of every list passed to
 * setDatas, so they only appear after the next setDatas call. Tapping a row makes it the selected
 * tag, redraws all rows and reports the tag to the listener.
 */
package com.prinebex.xpro.ui.stroy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class StoryTagAdapter extends RecyclerView.Adapter<ComRvHolder> {
    private List<String> datas = new ArrayList<>();
    private Context context;
    /**
     * Matched with equals against each item; the empty default highlights nothing unless a tag is
     * itself empty.
     */
    private String selectTag = "";
    private TagSelectListener tagSelectListener;
    /**
     * Newest first, since each tag is inserted at index 0. The list is never cleared, so it is
     * prepended again on every setDatas.
     */
    private List<String> newTaglist = new ArrayList<>();

    public StoryTagAdapter(Context context, TagSelectListener tagSelectListener) {
        this.context = context;
        this.tagSelectListener = tagSelectListener;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_tag, parent, false);
        ComRvHolder holder = new ComRvHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        if (selectTag.equals(datas.get(position))) {
            holder.getTv(R.id.tv_tag).setTextColor(context.getResources().getColor(R.color.yellow_F8E71C));
        } else {
            holder.getTv(R.id.tv_tag).setTextColor(context.getResources().getColor(R.color.white));
        }
        String info = datas.get(position);
        holder.setOnClick(R.id.tv_tag, new DontDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the selection is stored, notifyDataSetChanged redraws every row so the
                // previously highlighted tag returns to white.
                selectTag = datas.get(position);
                notifyDataSetChanged();
                if (tagSelectListener != null) {
                    tagSelectListener.onTagSelect(info);
                }
            }
        }));

        // The span covers index 0 to 1, so only the "#" is coloured and the tag text keeps the
        // colour chosen above.
        SpannableString span = new SpannableString("# " + info);
        // 设置字体颜色
        span.setSpan(new ForegroundColorSpan(0xFFF8E71C), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTv(R.id.tv_tag).setText(span);

    }

    @Override
    public int getItemCount() {
        // Caps the rows at ten. For example, 2 new tags plus 12 fetched tags give 14 items, of
        // which the first 10 show, so new tags are always visible.
        return datas == null ? 0 : datas.size() > 10 ? 10 : datas.size();
    }

    public void addNewTag(String tag) {
        newTaglist.add(0, tag);
    }

    public void setDatas(List<String> datas) {
        this.datas.clear();
        this.datas.addAll(newTaglist);
        this.datas.addAll(datas);
        notifyDataSetChanged();

    }

    /**
     * No redraw happens here; the highlight changes on the next bind or setDatas.
     */
    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
    }

    public interface TagSelectListener {
        void onTagSelect(String tag);
    }
}
