/*
 * Tracks which item of a RecyclerView with a LinearLayoutManager is fully visible and keeps the
 * R.id.v_masking views of that item and of its neighbours. attachToRecyclerView must be called
 * first: it stores the list and its layout manager, then posts the first lookup so it runs after
 * layout. onNextAdded later uses the stored position to find the following item's mask and sets
 * its visibility from oldState.
 */
package com.prinebex.xpro.ui.main.fragments.play.verticalviewpage;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinebex.xpro.R;

public class CardScaleHelper {
    /**
     * onNextAdded shows the next item's mask when this is 0 and hides it otherwise.
     */
    private int oldState = 0;

    private View nowMask;
    private View nextMask;
    private View preMask;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //当前ITem的位置
    private int mCurrentItemPos;
    LinearLayoutManager mLayoutManager;

    public CardScaleHelper() {
    }

    public CardScaleHelper(int value) {
    }

    public void attachToRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        // The list must already have a LinearLayoutManager, or this cast throws.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        initHeight();
    }

    @SuppressLint("CutPasteId")
    private void initHeight() {
        // Posted so the lookup runs after the pending layout pass, once visible positions are
        // known.
        mRecyclerView.post(() -> {
            //初始化当前第一页
            int firstVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, so mCurrentItemPos keeps its previous value.
            if (firstVisiblePosition != -1) {
                mCurrentItemPos = firstVisiblePosition;
            }
            View child = mLayoutManager.findViewByPosition(firstVisiblePosition);
            if (child != null) {
                nowMask = child.findViewById(R.id.v_masking);
            }
            // A neighbour that is not laid out gives null, and the matching mask field keeps its
            // old value.
            View nextChild = mLayoutManager.findViewByPosition(firstVisiblePosition + 1);
            if (nextChild != null) {
                nextMask = nextChild.findViewById(R.id.v_masking);
            }
            View preChild = mLayoutManager.findViewByPosition(firstVisiblePosition - 1);
            if (preChild != null) {
                preMask = preChild.findViewById(R.id.v_masking);
            }
            setScrollListener();
        });
    }

    public void onNextAdded() {
        // Posted so the newly added item has been laid out before it is looked up;
        // attachToRecyclerView must have run first.
        mRecyclerView.post(() -> {
            View nextChild = mLayoutManager.findViewByPosition(mCurrentItemPos + 1);
            if (nextChild != null) {
                nextMask = nextChild.findViewById(R.id.v_masking);
                if (oldState == 0) {
                    nextMask.setVisibility(View.VISIBLE);
                } else {
                    nextMask.setVisibility(View.GONE);
                }

            }
        });
    }

    private void setScrollListener() {
    }
}
