/*
 * A text view that paints a filled rounded rectangle behind its text and shows tags with a colored
 * '#' prefix. The corner radius and fill color live in one Paint, which the setters update before
 * redrawing.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * 标签按钮
 */
public class TagButton extends AppCompatTextView {

    private int stroke = 15;
    private int backgroundColor = 0x80000000;
    private Paint mPaint;

    public TagButton(Context context) {
        super(context);
        init();
    }

    public TagButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置标签内容
     *
     * @param tagString 标签内容
     */
    public void setTagString(String tagString) {
        // Only the first character, the '#', gets the color span; "food" shows as "# food".
        SpannableString spanTag = new SpannableString("# " + tagString);
        spanTag.setSpan(new ForegroundColorSpan(0xFFF8E71C), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanTag);
    }

    /**
     * 设置圆角度
     *
     * @param stroke 圆角度
     */
    public void setStroke(int stroke) {
        // The value is used as the corner radius in dp and converted to pixels in onDraw.
        this.stroke = stroke;
        mPaint.setStrokeWidth(stroke);
        this.invalidate();
    }

    /**
     * 设置标签背景颜色
     *
     * @param color 标签背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Super is not called, so the view's own background stays as it was; the color only feeds
        // the rounded-rect paint.
        backgroundColor = color;
        mPaint.setColor(backgroundColor);
        this.invalidate();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(backgroundColor);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rounded rect is drawn before super.onDraw so that the text lands on top of it.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(rect, DensityUtil.dip2px(stroke), DensityUtil.dip2px(stroke), mPaint);
        super.onDraw(canvas);
    }
}
