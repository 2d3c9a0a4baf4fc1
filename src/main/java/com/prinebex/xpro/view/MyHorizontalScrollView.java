/*
 * A HorizontalScrollView that reports its scrolling to one optional listener. Each scroll offset
 * change is forwarded after the superclass has updated. Lifting the finger triggers onScrollUp
 * before the superclass handles the event.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollChangedListener != null) {
            // l and t are the new scroll offsets, and oldl and oldt are the previous ones, as
            // passed in by View.
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

    }


    private onScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(MyHorizontalScrollView.onScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Fires on every ACTION_UP, even when nothing scrolled, such as after a plain tap.
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollUp();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动范围变化接口.
     */
    public interface onScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);


        /**
         * Empty default, so a listener that only cares about offsets need not implement it.
         */
        default void onScrollUp() {
        }
    }


}
