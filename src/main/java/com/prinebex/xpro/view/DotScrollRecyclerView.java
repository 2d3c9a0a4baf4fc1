/*
 * A RecyclerView that ignores the user: it neither intercepts nor consumes touch events, and
 * smoothScrollBy does nothing. As a result users cannot drag it, and smoothScrollBy calls have no
 * effect.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * - 不响应触摸与平滑滚动的RecyclerView
 */
public class DotScrollRecyclerView extends RecyclerView {
    private static final String TAG = "DotScrollRecyclerView";

    public DotScrollRecyclerView(Context context) {
        super(context);
    }

    public DotScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DotScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false here leaves events with the child items; onTouchEvent returning false
        // hands unhandled events back to the parent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

}
