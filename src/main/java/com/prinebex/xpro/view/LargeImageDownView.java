/*
 * A LargeImageView that watches one-finger drags and calls OnHandTouchListener.down when a move
 * goes mainly downward. Every touch event still reaches LargeImageView, so its own gesture
 * handling carries on. Only ACTION_MOVE is inspected. downX and downY are reset on each move, so
 * each check measures the step since the previous event rather than the distance from the first
 * touch.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prinebex.xpro.common.Loger;
import com.shizhefei.view.largeimage.LargeImageView;

/**
 * - 拖动关闭大图的View
 */

public class LargeImageDownView extends LargeImageView {
    private float downX;
    private float downY;
    private int mTouchSlop;
    private OnHandTouchListener onHandTouchListener;



    public LargeImageDownView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LargeImageDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LargeImageDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor adds 50 pixels to the system slop, so views built through it need
        // a larger step before a move counts.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() + 50;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();

            // Moves that stay inside the slop on both axes are only logged.
            if (Math.abs(x - downX) < mTouchSlop && Math.abs(y - downY) < mTouchSlop) {
                Loger.E("ViewPagerTouchView---->", "滑动", new Object[0]);
            } else {
                // 单指明显向下拖动时通知监听者
                if (Math.abs(x - downX) < Math.abs(y - downY) && y - downY >= mTouchSlop && event.getPointerCount() < 2 && onHandTouchListener!=null) {
                    onHandTouchListener.down();
                }
            }
            downX = event.getX();
            downY = event.getY();
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    public interface OnHandTouchListener {
        void down();
    }

    public void setOnHandTouchListener(OnHandTouchListener onHandTouchListener) {
        this.onHandTouchListener = onHandTouchListener;
    }

}
