/*
 * Turns a horizontal swipe across this frame into one of two callbacks. onInterceptTouchEvent
 * records where the finger went down. Once a move drifts farther than the system touch slop
 * horizontally, it takes the gesture away from the children. onTouchEvent then compares the lift
 * point with that same start and calls moveToRight for a leftward swipe or moveToLeft for a
 * rightward one. The listener is optional and is checked for null before each call.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * - 控制CreatAudioCar的View
 */
public class CreateAudioCardTouchView extends FrameLayout {

    /**
     * X of the last ACTION_DOWN seen by the intercept step; onTouchEvent measures the whole swipe
     * from here.
     */
    private float downX;
    private final int mTouchSlop;


    public CreateAudioCardTouchView(@NonNull Context context) {
        this(context,null);
    }

    public CreateAudioCardTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateAudioCardTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    public interface OnScrollListener {
        void moveToRight();

        void moveToLeft();
    }

    private OnScrollListener mOnScrollListener;

    public void setmOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX=ev.getX();
                // Only horizontal distance counts here, so vertical drags are left to the
                // children.
                if(Math.abs(moveX-downX)>mTouchSlop){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float up = event.getX();
                // Example: with a slop of 24, a down at 300 and an up at 200 give -100, which is
                // past the slop and negative, so moveToRight is called.
                float dis = up - downX;
                if (Math.abs(dis) > mTouchSlop) {
                    if (dis < 0) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.moveToRight();
                        }
                    } else {

                        if (mOnScrollListener != null) {
                            mOnScrollListener.moveToLeft();
                        }
                    }

                }
            break;
        }
        // Returning true keeps the rest of the gesture, including ACTION_UP, coming to this
        // method.
        return true;
    }

}
