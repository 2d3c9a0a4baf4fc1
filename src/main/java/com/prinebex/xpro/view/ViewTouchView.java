/*
 * A touch wrapper that watches every gesture before passing it to its children, to tell horizontal
 * swipes, vertical flings and quick taps apart. A press records where and when it started.
 * Vertical moves past a threshold fire up() or down() on the listener. Short, quick taps inside
 * the left or right rectangle fire left() or right(). Every event is still handed on to the
 * children through super.dispatchTouchEvent.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.TimeUtils;

/**
 * @Description viewpager 事件处理 区分左右滑动 和上下滑动
 */

public class ViewTouchView extends FrameLayout {
    /**
     * Pixels of vertical travel needed to fire up() or down(); the smaller of this and the down
     * threshold is also the vertical dead zone in which moves pass through unchanged.
     */
    private int fling_min_distance_up = 80;//向上滑动的最小距离
    private int fling_min_distance_down = 80;//向下滑动的最小距离
    /**
     * Platform slop in pixels, used both to ignore jitter during a move and to decide whether a
     * release counts as a tap.
     */
    private int mTouchSlop;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * True from a press until the first horizontal or small vertical move, which is then rewritten
     * as a fresh ACTION_DOWN for the children.
     */
    private boolean isFirstDown = false;

    public ViewTouchView(Context context) {
        this(context, null);
    }

    public ViewTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingMinDistance(int up, int down) {
        this.fling_min_distance_up = up;
        this.fling_min_distance_down = down;
    }

    /**
     * Tap zones compared with event.getX/getY, so they are in this view's local coordinates; null
     * disables that zone.
     */
    private Rect leftRect;
    private Rect rightRect;

    public ViewTouchView setLeftRect(Rect rect) {
        this.leftRect = rect;
        return this;
    }

    public ViewTouchView setRightRect(Rect rect) {
        this.rightRect = rect;
        return this;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = TimeUtils.getCurrentTimeMillis();
            Loger.E("ViewPagerTouchView---->", "down");

            isFirstDown = true;
            return super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            float moveY = event.getY();
            if (Math.abs(moveX - downX) < mTouchSlop && Math.abs(moveY - downY) < mTouchSlop) {
                Loger.E("ViewPagerTouchView---->", "滑动");
                return super.dispatchTouchEvent(event);
            } else if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                if (isFirstDown) {
                    // Mutates the event in place, so the child receives a down at the current
                    // position when the swipe starts rather than the original press point.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    isFirstDown = false;
                }
                Loger.E("ViewPagerTouchView---->", "左右滑动");
                return super.dispatchTouchEvent(event);
            } else if (Math.abs(downY - moveY) < Math.min(fling_min_distance_down, fling_min_distance_up)) {
                if (isFirstDown) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    isFirstDown = false;
                }
                Loger.E("ViewPagerTouchView---->", "上下不滑动");
                return super.dispatchTouchEvent(event);
            } else {
                Loger.E("ViewPagerTouchView---->", "上下滑动");
                // With both thresholds at 80 and downY 500, a move to 410 gives 90 >= 80, so up()
                // fires and downY becomes 410. Another 80 pixels of travel fires up() again.
                if (downY - moveY >= fling_min_distance_up) {
                    if (onHandTouchListener != null) {
                        onHandTouchListener.up();
                    }
                    // Re-anchoring downY means the next check measures from here. It also keeps
                    // the down check below from firing for the same move.
                    downY = moveY;
                }
                if (moveY - downY >= fling_min_distance_down) {
                    if (onHandTouchListener != null) {
                        onHandTouchListener.down();
                    }
                    downY = moveY;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The coordinates are truncated to int for Rect.contains. The distance test still
            // compares them with the float press point, and downY may have been moved by a fling.
            int upX = (int) event.getX();
            int upY = (int) event.getY();
            long upTime = TimeUtils.getCurrentTimeMillis();
            if (Math.abs(upX - downX) < mTouchSlop && Math.abs(upY - downY) < mTouchSlop) {
                // Only releases within 150 ms of the press count as taps; longer presses fall
                // through with no callback.
                if ((upTime - downTime) < 150) {
                    if (leftRect != null && leftRect.contains(upX, upY)) {
                        if (onHandTouchListener != null) onHandTouchListener.left();
                        return super.dispatchTouchEvent(event);
                    }
                    if (rightRect != null && rightRect.contains(upX, upY)) {
                        if (onHandTouchListener != null) onHandTouchListener.right();
                        return super.dispatchTouchEvent(event);
                    }
                }
            }
        }
        // Also reached after the fling branch, so fling moves are still dispatched to the
        // children.
        return super.dispatchTouchEvent(event);
    }

    private OnHandTouchListener onHandTouchListener;

    public void setOnHandTouchListener(OnHandTouchListener listener) {
        this.onHandTouchListener = listener;
    }

    /**
     * Only down() must be implemented; up(), left() and right() default to doing nothing.
     */
    public interface OnHandTouchListener {
        default void up() {

        }

        void down();

        default void left() {

        }

        default void right() {

        }
    }
}
