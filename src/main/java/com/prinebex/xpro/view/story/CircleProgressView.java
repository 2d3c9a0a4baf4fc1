package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * 拍摄页头像外圈：故事上传进度、处理中旋转、上传完成整圈；没有故事时不画
 */
public class CircleProgressView extends View {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_ROTATE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final int mStroke;
    private int mNormalColor = Color.WHITE;
    private int mSecondColor = 0xff979797;
    private int mState = STATE_NORMAL;
    private int mProcess = 0;
    private int angle = -90;
    private boolean isEmpty = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStroke = DensityUtil.dip2px(context, 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
    }

    /**
     * 上传进度 0~100；0 表示结束进度显示
     */
    public void setProcess(int process) {
        mProcess = Math.max(0, Math.min(100, process));
        mState = mProcess > 0 ? STATE_PROGRESS : STATE_NORMAL;
        invalidate();
    }

    /**
     * 处理中，旋转动画
     */
    public void setRotateProcess() {
        mState = STATE_ROTATE;
        invalidate();
    }

    /**
     * 上传完成：有故事了，画整圈
     */
    public void setComplete() {
        mState = STATE_NORMAL;
        mProcess = 0;
        isEmpty = false;
        invalidate();
    }

    /**
     * 是否没有故事（没有时不画外圈）
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float offset = mStroke / 2f;
        float size = Math.min(getWidth(), getHeight());
        mRectF.set(offset, offset, size - offset, size - offset);
        switch (mState) {
            case STATE_PROGRESS:
                mPaint.setColor(mSecondColor);
                canvas.drawArc(mRectF, -90, 360, false, mPaint);
                mPaint.setColor(mNormalColor);
                canvas.drawArc(mRectF, -90, 360 * mProcess / 100f, false, mPaint);
                break;
            case STATE_ROTATE:
                mPaint.setColor(mSecondColor);
                canvas.drawArc(mRectF, -90, 360, false, mPaint);
                mPaint.setColor(mNormalColor);
                canvas.drawArc(mRectF, angle, 60, false, mPaint);
                angle = (angle + 30) % 360;
                postInvalidateDelayed(80);
                break;
            default:
                if (!isEmpty) {
                    mPaint.setColor(mNormalColor);
                    canvas.drawArc(mRectF, -90, 360, false, mPaint);
                }
                break;
        }
    }
}
