/*
 * Renders a circular button: a white filled disc with a faint ring, plus a progress arc drawn by
 * an inner Drawable set as the image. The first measure captures the layout-param size. A press
 * animates the layout size from that size up to 1.25 times it over 100 ms, and release or reset
 * puts the captured size back. dispatchTouchEvent keeps the parent from intercepting, so the press
 * and release both arrive here. setProcess sets the arc's sweep as mProcess/mTotal of a full turn
 * from the top.
 */
package com.prinebex.xpro.view.story;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.DensityUtil;

public class CircularProgressView extends AppCompatImageView {

    private Paint mPaint;//画笔
    private RectF mRectF;//进度条范围
    private RectF rectF;
    private Drawable mDrawable;//绘图
    private Paint bgPaint;
    private int mStroke = 4;//圆形的线宽 单位dp
    private int mProcess = 0;//进度值
    private int mTotal = 100;//进度值总数
    private int mNormalColor = Color.WHITE;//画笔初始颜色
    private int mSecondColor = 0xff36c6fd;//进度条颜色
    private int mStartAngle = -90;

    private boolean isInit = false;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Press-grow animation; kept as a field so release and detach can cancel it.
     */
    ValueAnimator anim;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Loger.E("CircularProgressView", "ACTION_DOWN");
                // Each press builds a new animator. Each frame scales the captured width and
                // height, for example 80 px at 1.25 becomes 100 px.
                anim = ValueAnimator.ofFloat(1, 1.25f);
                anim.setDuration(100);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        getLayoutParams().width = (int) (width * animatedValue);
                        getLayoutParams().height = (int) (height * animatedValue);
                        setLayoutParams(getLayoutParams());
                    }
                });
                anim.start();
                break;
            case MotionEvent.ACTION_UP:
                // Cancelling first stops a late frame from overwriting the restored size set just
                // below.
                if (anim != null && anim.isRunning()) {
                    anim.cancel();
                }
                Loger.E("CircularProgressView", "ACTION_UP");
                getLayoutParams().width = width;
                getLayoutParams().height = height;
                setLayoutParams(getLayoutParams());
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every dispatched event, so a scrolling parent never takes over the gesture
        // while it is on this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private void init() {
        mStroke = DensityUtil.dip2px(getContext(), mStroke);
        mPaint = new Paint();
        mPaint.setColor(mNormalColor);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        // Used only by onDraw for the disc and the ring; mPaint is kept for the progress arc.
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(mStroke);
        mDrawable = new Progress();
        setImageDrawable(mDrawable);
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
        mProcess = process;
        // Posted invalidation lets callers update progress from a background thread.
        post(() -> mDrawable.invalidateSelf());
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
        post(() -> {
            mDrawable.invalidateSelf();
            // Restores the size only when the captured values are real pixel sizes; wrap_content
            // or match_parent are negative and are skipped.
            if (width > 0 && height > 0) {
                getLayoutParams().width = width;
                getLayoutParams().height = height;
                setLayoutParams(getLayoutParams());
            }
        });
    }

    /**
     * Layout-param size captured once in onMeasure; it is the base for the press scaling and the
     * value restored on release and reset.
     */
    private int width, height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Square measurement: one spec drives both sides, taken from the height when the width
            // is wrap_content.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        // isInit makes this capture run once, so later measures during the grow animation do not
        // record the enlarged size.
        if (!isInit) {
            width = getLayoutParams().width;
            height = getLayoutParams().height;
            isInit = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints the progress Drawable first, so the disc and the ring below are
        // drawn on top of it.
        super.onDraw(canvas);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);
        // The disc's radius is half the width minus the stroke and another 5 dp, leaving a gap
        // between the disc and the ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - mStroke - DensityUtil.dip2px(5.0f), bgPaint);
        bgPaint.setColor(0x8affffff);
        bgPaint.setStyle(Paint.Style.STROKE);
        // Width is used for both sides here, relying on onMeasure keeping the view square.
        rectF = new RectF(mStroke, mStroke, getWidth() - mStroke, getWidth() - mStroke);
        canvas.drawArc(rectF, 0, 360, false, bgPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the grow animation so it does not keep changing layout params after the view
        // leaves the window.
        if (anim != null && anim.isRunning()) {
            anim.cancel();
        }
    }

    //Drawable绘制进度条
    private class Progress extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            // The arc's box is 1.25 times the view width: at 80 px wide it spans from the stroke
            // to 100 minus the stroke.
            int width = getWidth() * 10 / 8;
            int offset = mStroke;
            if (mRectF == null) {
                // Cached on the first draw, so the box keeps the size of that first draw even
                // while the press animation resizes the view.
                mRectF = new RectF(offset, offset, width - offset, width - offset);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mSecondColor);
            // Only the progress arc is drawn, from the top: 50 of 100 sweeps 180 degrees.
            canvas.drawArc(mRectF, mStartAngle, 360 * mProcess / (float) mTotal, false, mPaint);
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
