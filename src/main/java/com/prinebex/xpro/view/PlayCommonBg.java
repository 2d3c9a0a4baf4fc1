/*
 * Turns the card into a press-aware button by handling every touch event itself. A press released
 * before the system long-press timeout calls the stored click listener, and a press held past it
 * shrinks the card to 95% with a delayed check. Releasing after that restores full size. The DOWN
 * handler, the delayed runnable and the UP/CANCEL handler share state through lastAction and
 * downTime.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PlayCommonBg extends CardView {

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is kept here because onTouchEvent never calls super, so the card calls it
        // directly.
        this.mOnClickListener = l;
    }

    private OnClickListener mOnClickListener;
    private int mLongPressTimeout; //长按时间

    /**
     * The delayed runnable reads this to tell whether an UP or CANCEL arrived during the timeout.
     */
    private volatile int lastAction;
    private long downTime;

    public PlayCommonBg(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayCommonBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayCommonBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastAction = ev.getAction();
            //点击
            if ((System.currentTimeMillis() - downTime < mLongPressTimeout)) {

                if (mOnClickListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    mOnClickListener.onClick(this);
                }

            } else {//长按
                // Grows from 0.95 back to 1 around the centre, undoing the runnable's shrink.
                ScaleAnimation scale = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(300);
                scale.setFillAfter(true);
                startAnimation(scale);
            }

        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            lastAction = ev.getAction();
            downTime = System.currentTimeMillis();

            PlayCommonBg bg = this;
            // The card shrinks only if the finger is still down once the timeout has passed.
            postDelayed(() -> {
                //长按
                if (bg.lastAction == MotionEvent.ACTION_DOWN) {
                    ScaleAnimation scale = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(500);
                    scale.setFillAfter(true);
                    startAnimation(scale);
                }
            }, mLongPressTimeout);

        }

        // Returning true for every action keeps the whole gesture coming to this view.
        return true;
    }

}
