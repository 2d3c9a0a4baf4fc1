/*
 * Shows one horizontal bar per item, all of equal width, and lets callers fill them one at a time.
 * setTotalCount must run first, since setOneProgress indexes the array it builds.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

public class ShowStorysInfoProgressBar extends LinearLayout {

    public ShowStorysInfoProgressBar(Context context) {
        this(context, null);
    }

    public ShowStorysInfoProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowStorysInfoProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private ProgressBar[] progressBars;

    /**
     * Drops any earlier bars, then inflates totalCount new ones with zero width and weight 1 so
     * they share the row. With 3 items, each takes a third of the row minus its 1dp left margin.
     */
    public void setTotalCount(int totalCount) {
        removeAllViews();

        progressBars = new ProgressBar[totalCount];

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < totalCount; i++) {
            progressBars[i] = (ProgressBar) inflater.inflate(R.layout.show_story_info_progressbar, this, false);

            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = DensityUtil.dip2px(getContext(), 1);
            addView(progressBars[i], lp);
        }

}

    /**
     * 设置进度条
     *
     * @param position
     * @param progress
     * @param max
     */
    public void setOneProgress(int position, long progress, long max) {
        // position must be within the count given to the last setTotalCount. max and progress are
        // narrowed to int, and setMax is skipped when the value is unchanged.
        if (this.progressBars[position].getMax() != max) {
            this.progressBars[position].setMax((int) max);
        }
        this.progressBars[position].setProgress((int) progress);
    }
}
