/*
 * Keeps what a FrameLayout needs to handle touches over a DotScrollRecyclerView: the touch slop, a
 * main-thread Handler, the list's layout manager and adapter, and item sizes. The constructors set
 * only the slop and Handler, so init must run before the other fields are non-null or non-zero.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prinebex.xpro.ui.main.fragments.play.PlayV2Adapter;

public class PlayV2TouchView extends FrameLayout {

    private PlayV2TouchListener mListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * Pixels a touch must move before it counts as a drag, scaled to screen density and fixed at
     * construction.
     */
    private final int mTouchSlop;
    private float interceptTouchDownY;
    private DotScrollRecyclerView mRecyclerView;
    private Handler mHandler;
    private PlayV2Adapter mAdapter;
    private long downTime;
    private int itemViewHeight;
    private int firstTopMargin, otherTopMargin;
    private Rect topRect;
    private Rect bottomRect1;
    private Rect bottomRect2;

    public PlayV2TouchView(Context context) {
        this(context, null);
    }

    public PlayV2TouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayV2TouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Bound to the main looper, so work posted through it runs on the UI thread whichever
        // thread posts it.
        mHandler = new Handler(context.getMainLooper());
    }

    public void init(PlayV2TouchListener listener, DotScrollRecyclerView recyclerView,
                     int itemViewHeight, int firstTopMargin, int otherTopMargin) {
        mListener = listener;
        mRecyclerView = recyclerView;
        // These casts throw ClassCastException if the list uses another layout manager or adapter
        // type, so configure the list before init.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mAdapter = (PlayV2Adapter) mRecyclerView.getAdapter();

        this.itemViewHeight = itemViewHeight;
        this.firstTopMargin = firstTopMargin;
        this.otherTopMargin = otherTopMargin;
    }

    public interface PlayV2TouchListener {
        void onNext(int index);

        void onPrevious(int index);

        boolean canNext(int index);

        boolean canPrevious(int index);
    }

    public enum Direction {
        UP,
        DOWN
    }

}
