/*
 * Draws a clip frame of two draggable handles joined by top and bottom bars over a row of
 * thumbnail cells, and reports the chosen range when a drag ends. startx and endx mark the inner
 * edges of the left and right handles. onTouchEvent moves one of them within limits and
 * invalidates, and onDraw rebuilds the handle rectangles from them. Hit testing uses those
 * rectangles, so it relies on onDraw having run at least once. After a handle drag, the release
 * hands startx and endx, in view pixels, to the listener.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * 故事视频剪切view
 */
public class VideoClipCursorView extends View {

    /**
     * onDraw resets this paint's style and color each time because the grip lines leave it in
     * stroke mode with the handle color.
     */
    private Paint paint;
    //默认格子数
    private int gridNum = 10;
    //剩余margin
    private int clipMargin = 14;
    //默认剪切view是白色
    private int clipColor = Color.WHITE;
    private int clipHandleColor = 0xFF9B9B9B;
    //是否正在拖拽
    private boolean isHandleClip = false;
    //按下位置（x,y）、剪切起止位置及拖拽偏移
    private float downX, downY, startx, endx, distance;
    //左右拖动块与上下边框
    private RectF lefthandle, righthandle, topBar, bottomBar;

    /**
     * Pixel sizes of each handle, of each thumbnail cell (also the minimum clip span) and of the
     * bar and grip-line thickness.
     */
    private int clipHandleWidth = DensityUtil.dip2px(20);
    private int thumbsClipWidth = DensityUtil.dip2px(30);
    private int clipLineWidth = DensityUtil.dip2px(2);

    public VideoClipCursorView(Context context) {
        this(context, null);
    }

    public VideoClipCursorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Positions must exist before the first draw, since onDraw builds every rectangle from
        // startx and endx.
        figureClipX();
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Only a press on a handle claims the gesture; other presses go to View's default
            // handling.
            if (lefthandle.contains(downX, downY) || righthandle.contains(downX, downY)) {
                isHandleClip = true;
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isHandleClip) {
                float moveX = event.getX();
                if (lefthandle.contains(downX, downY)) {
                    // distance keeps the finger's offset from the handle's inner edge, so the edge
                    // does not jump to the finger. The new startx must stay strictly above its
                    // starting position and at least one cell left of endx; moves outside that
                    // range are ignored.
                    distance = startx - downX;
                    //拖动区域有限制
                    if (moveX > (clipMargin + clipHandleWidth - distance)
                            && moveX < (endx - thumbsClipWidth - distance)) {
                        startx = moveX + distance;
                        invalidate();
                        // downX follows the finger so the next move still hits the redrawn handle.
                        downX = moveX;
                        return true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                } else if (righthandle.contains(downX, downY)) {
                    // Mirrors the left side: endx stays strictly below its starting position and
                    // at least one cell right of startx.
                    distance = downX - endx;
                    if (moveX > (startx + thumbsClipWidth + distance)
                            && (moveX < (DensityUtil.getScreenWidth() - clipMargin - clipHandleWidth + distance))) {
                        endx = moveX - distance;
                        invalidate();
                        downX = moveX;
                        return true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                } else {
                    return super.onTouchEvent(event);
                }
            } else {
                return super.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Reports only when a handle was actually dragged; the flag is then cleared for the
            // next gesture.
            if (isHandleClip && clipCursorChangedListener != null) {
                clipCursorChangedListener.onChanged(startx, endx);
            }
            isHandleClip = false;
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 计算x坐标
     */
    private void figureClipX() {
        // Centers gridNum cells plus two handles on the screen. For example, a 1080 px screen with
        // 90 px cells and 60 px handles gives 1020 px, a margin of 30, startx 90 and endx 990.
        int allHandleW = thumbsClipWidth * gridNum + clipHandleWidth * 2;
        clipMargin = (DensityUtil.getScreenWidth() - allHandleW) / 2;
        startx = clipMargin + clipHandleWidth;
        endx = (DensityUtil.getScreenWidth() - clipMargin - clipHandleWidth);
    }

    /**
     * Left edge of the first cell, which equals startx before any drag.
     */
    public int getOffset() {
        return clipMargin + clipHandleWidth;
    }

    /**
     * 设置画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        paint.setColor(clipColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(clipColor);
        // The bars span from the outer edge of the left handle to the outer edge of the right one
        // and are clipLineWidth thick; the handles fill the height between them.
        topBar = new RectF(startx - clipHandleWidth, 0, endx + clipHandleWidth, clipLineWidth);
        canvas.drawRect(topBar, paint);
        bottomBar = new RectF(startx - clipHandleWidth, getHeight() - clipLineWidth,
                endx + clipHandleWidth, getHeight());
        canvas.drawRect(bottomBar, paint);
        lefthandle = new RectF(startx - clipHandleWidth, clipLineWidth, startx, getHeight() - clipLineWidth);
        canvas.drawRect(lefthandle, paint);
        righthandle = new RectF(endx, clipLineWidth + 0, endx + clipHandleWidth, getHeight() - clipLineWidth);
        canvas.drawRect(righthandle, paint);
        //绘制竖线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(clipHandleColor);
        // Three vertical grip lines per handle, centered on it, clipHandleWidth long and
        // clipLineWidth apart.
        canvas.drawLine(startx - clipHandleWidth / 2, getHeight() / 2 - clipHandleWidth / 2, startx - clipHandleWidth / 2, getHeight() / 2 + clipHandleWidth / 2, paint);
        canvas.drawLine(startx - clipHandleWidth / 2 - clipLineWidth, getHeight() / 2 - clipHandleWidth / 2, startx - clipHandleWidth / 2 - clipLineWidth, getHeight() / 2 + clipHandleWidth / 2, paint);
        canvas.drawLine(startx - clipHandleWidth / 2 + clipLineWidth, getHeight() / 2 - clipHandleWidth / 2, startx - clipHandleWidth / 2 + clipLineWidth, getHeight() / 2 + clipHandleWidth / 2, paint);


        canvas.drawLine(endx + clipHandleWidth / 2, getHeight() / 2 - clipHandleWidth / 2, endx + clipHandleWidth / 2, getHeight() / 2 + clipHandleWidth / 2, paint);
        canvas.drawLine(endx + clipHandleWidth / 2 - clipLineWidth, getHeight() / 2 - clipHandleWidth / 2, endx + clipHandleWidth / 2 - clipLineWidth, getHeight() / 2 + clipHandleWidth / 2, paint);
        canvas.drawLine(endx + clipHandleWidth / 2 + clipLineWidth, getHeight() / 2 - clipHandleWidth / 2, endx + clipHandleWidth / 2 + clipLineWidth, getHeight() / 2 + clipHandleWidth / 2, paint);

    }

    /**
     * When null, drag results are not reported.
     */
    private ClipCursorChangedListener clipCursorChangedListener;

    public void setClipCursorChangedListener(ClipCursorChangedListener clipCursorChangedListener) {
        this.clipCursorChangedListener = clipCursorChangedListener;
    }

    public interface ClipCursorChangedListener {
        void onChanged(float left, float right);
    }
}
