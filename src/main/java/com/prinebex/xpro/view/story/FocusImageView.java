package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * 拍摄对焦框：在点击处显示并缩放，对焦成功/失败后变色并隐藏
 */
public class FocusImageView extends AppCompatImageView {
    private static final int COLOR_FOCUSING = Color.WHITE;
    private static final int COLOR_SUCCESS = 0xff4cd964;
    private static final int COLOR_FAILED = 0xffff3b30;
    private static final long HIDE_DELAY = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = () -> setVisibility(View.GONE);
    private final int mStroke;
    private int mColor = COLOR_FOCUSING;

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStroke = DensityUtil.dip2px(context, 1);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
        setVisibility(View.GONE);
    }

    /**
     * 在屏幕坐标 point 处开始对焦
     */
    public void startFocus(Point point) {
        mHandler.removeCallbacks(hideRunnable);
        int[] parentLocation = new int[2];
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(parentLocation);
        }
        setX(point.x - parentLocation[0] - getWidth() / 2f);
        setY(point.y - parentLocation[1] - getHeight() / 2f);
        mColor = COLOR_FOCUSING;
        setVisibility(View.VISIBLE);
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        invalidate();
        // 对焦无回调时也会隐藏
        mHandler.postDelayed(hideRunnable, 3000);
    }

    public void onFocusSuccess() {
        finish(COLOR_SUCCESS);
    }

    public void onFocusFailed() {
        finish(COLOR_FAILED);
    }

    private void finish(int color) {
        mColor = color;
        invalidate();
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            float half = mStroke / 2f;
            mPaint.setColor(mColor);
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
        }
    }
}
