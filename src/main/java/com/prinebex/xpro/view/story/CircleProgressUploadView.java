/*
 * Draws a circular upload progress ring as the background of a square text view. A Drawable inner
 * class paints a grey full circle, then a white arc whose sweep is mProcess/mTotal of 360 degrees
 * starting at the top. setRotateProcess switches to a spinner: each draw adds a 60-degree arc,
 * moves it 30 degrees and asks for another redraw 80 ms later. setProcess and reset stop that loop
 * by clearing isRotate.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * @Description: 实现圆形的进度
 */
public class CircleProgressUploadView extends AppCompatTextView {

    private Paint mPaint;//画笔
    private RectF mRectF;//进度条范围
    private Drawable mDrawable;//绘图

    /**
     * Holds dp only until init converts it to pixels in place; after that it is always pixels.
     */
    private int mStroke = 3;//圆形的线宽 单位dp
    private int mProcess = 0;//进度值
    private int mTotal = 100;//进度值总数
    private int mNormalColor = Color.WHITE;//进度颜色
    private int mSecondColor = 0xff979797;//背景圆形的颜色
    private int mStartAngle = -90;
    /**
     * Current start of the spinner arc; it starts at -90 (top) and advances 30 degrees per frame.
     */
    private int angle = -90;
    private boolean isRotate = false;

    public CircleProgressUploadView(Context context) {
        this(context, null);
    }

    public CircleProgressUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStroke = DensityUtil.dip2px(getContext(), mStroke);
        mPaint = new Paint();
        mPaint.setColor(mNormalColor);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mDrawable = new Progress();
        this.setBackground(mDrawable);
        setTextColor(Color.WHITE);
    }

    /**
     * 设置总进度
     *
     * @param total
     */
    public void setTotal(int total) {
        mTotal = total;
        mDrawable.invalidateSelf();
    }

    /**
     * 设置当前进度
     *
     * @param process
     */
    public void setProcess(int process) {
        // Clearing isRotate ends the spinner loop, because draw schedules the next frame only
        // while it is true.
        isRotate = false;
        mProcess = process;
        // Invalidation is posted, so this may be called from a thread other than the UI thread.
        post(() -> mDrawable.invalidateSelf());
    }

    /**
     * 旋转加载动画
     */
    public void setRotateProcess() {
        isRotate = true;
        invalidate();
    }

    /**
     * @return 当前进度
     */
    public int getProcess() {
        return mProcess;
    }

    public void setStroke(float stroke) {
        mStroke = DensityUtil.dip2px(getContext(), stroke);
        mPaint.setStrokeWidth(mStroke);
        mDrawable.invalidateSelf();
    }

    public void reset() {
        mProcess = 0;
        isRotate = false;
        post(() -> mDrawable.invalidateSelf());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing one spec for both dimensions keeps the view square: with wrap_content width, the
        // height spec sets both sides.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    //Drawable绘制进度条
    private class Progress extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            int width = getWidth();
            int offset = mStroke / 2;
            // The rectangle is built on the first draw and then cached, so later size or stroke
            // changes do not move the ring. The half-stroke inset keeps the whole stroke inside
            // the view.
            if (mRectF == null) {
                mRectF = new RectF(offset, offset, width - offset, width - offset);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mSecondColor);
            canvas.drawArc(mRectF, mStartAngle, 360, false, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mNormalColor);
            // Float division keeps small values: 25 of 100 sweeps 90 degrees clockwise from -90,
            // the top of the circle.
            canvas.drawArc(mRectF, mStartAngle, 360 * mProcess / (float) mTotal, false, mPaint);
            if (isRotate) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mNormalColor);
                canvas.drawArc(mRectF, angle, 60, false, mPaint);

                angle += 30;
                // Starting at -90 and adding 30 each frame reaches exactly 360 after 15 frames, so
                // the equality check wraps it to 0.
                if (angle == 360) {
                    angle = 0;
                }
                // Schedules the next spinner frame on the view; the loop continues as long as
                // isRotate stays true.
                postInvalidateDelayed(80);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
