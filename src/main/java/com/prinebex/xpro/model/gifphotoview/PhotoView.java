package com.prinebex.xpro.model.gifphotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prinebex.xpro.view.ZoomableImageView;

/**
 * 可缩放的图片（含 gif）浏览 view；未放大时单指明显下拉通知 OnHandTouchListener
 */
public class PhotoView extends ZoomableImageView {
    private final int mTouchSlop;
    private float downX;
    private float downY;
    private OnHandTouchListener onHandTouchListener;

    public interface OnHandTouchListener {
        void down();
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHandTouchListener(OnHandTouchListener onHandTouchListener) {
        this.onHandTouchListener = onHandTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (getScale() <= 1f && event.getPointerCount() < 2 && onHandTouchListener != null
                        && dy >= mTouchSlop && Math.abs(dx) < Math.abs(dy)) {
                    onHandTouchListener.down();
                }
                downX = event.getX();
                downY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
