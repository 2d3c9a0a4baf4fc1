package com.prinebex.xpro.ui.main.fragments.play.verticalviewpage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

public class CardLinearSnapHelper extends PagerSnapHelper {

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Snaps vertically so that the target view ends up 20dp below the top of the RecyclerView.
     *
     * @param layoutManager The current {@link RecyclerView.LayoutManager} used by the RecyclerView
     * @param targetView    The view to snap to
     * @return the distance to scroll in each axis
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = super.calculateDistanceToFinalSnap(layoutManager,targetView);
        out[1] = (int) targetView.getY() - DensityUtil.dip2px(20);
        return out;
    }
}
