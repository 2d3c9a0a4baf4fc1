/*
 * A container that, once setCanTouch(true) has been called, turns each press into two listener
 * calls: 0 when the finger goes down, and the held duration in milliseconds when it lifts or the
 * gesture is cancelled. Its first child grows to 112.5% on press and shrinks back on release,
 * through 100ms scale animations that keep their final state.
 */
package com.prinebex.xpro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.utils.TimeUtils;

/**
 * 类说明：触摸事件
 */
public class CloserTouchView extends FrameLayout {

    private long downTime;
    private OnResultDataListener<Long> mOnTouchTimeListener;
    private boolean canTouch;
    private View scaleView;

    public CloserTouchView(@NonNull Context context) {
        this(context,null);
    }

    public CloserTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CloserTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child found after inflation is the one that gets scaled, so the layout must
        // give this view at least one child.
        scaleView = getChildAt(0);
    }

    public void setOnTouchTimeListener(OnResultDataListener<Long> listener) {
        this.mOnTouchTimeListener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canTouch is false until setCanTouch(true) is called, so touches fall through to the
        // parent by default.
        if (!canTouch) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = TimeUtils.getCurrentTimeMillis();
            if (mOnTouchTimeListener != null) {
                mOnTouchTimeListener.onResult(0L);
            }
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.125f, 1, 1.125f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            scaleView.startAnimation(scaleAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mOnTouchTimeListener != null) {
                // The duration is counted from the time saved on the last down event; a press held
                // for 1.5 seconds reports 1500.
                mOnTouchTimeListener.onResult(TimeUtils.getCurrentTimeMillis() - downTime);
            }
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.125f, 1, 1.125f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            scaleView.startAnimation(scaleAnimation);
        }
        // Returning true keeps the move, up and cancel events of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Hover events are intercepted from the children exactly when touch handling is enabled.
        return canTouch;
    }

}
