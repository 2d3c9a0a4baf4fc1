/*
 * Draws a single dashed line through the middle of the view, either across it or down it. The
 * constructor reads colour, stroke width, dash lengths and orientation from XML and bakes them
 * into one Paint with a DashPathEffect. onDraw only rebuilds a two-point Path from the current
 * size and strokes it with that Paint. The Paint is built once, so these fields change nothing
 * after construction.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

/**
 * - 自定义虚线View
 */
public class DashedLine extends View {

    //标识 横向线
    private static final int LINE_HORIZONTAL = 2;
    //标识 纵线
    private static final int LINE_VERTICAL = 1;

    private Paint mPaint;
    private Path mPath;

    /**
     * These field defaults apply only when no AttributeSet is given. With XML, a missing attribute
     * takes the default passed to its getter below, where the stroke becomes 2dp instead of 5px.
     */
    private int line_color = Color.WHITE;
    private float line_stoke = 5;
    private float line_intervals_fill = 15;
    private float line_intervals_space = 5;
    private int line_orientation = LINE_VERTICAL;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashedLine);
            line_color = typedArray.getColor(R.styleable.DashedLine_line_color, Color.WHITE);
            line_stoke = typedArray.getDimension(R.styleable.DashedLine_line_stoke,
                    DensityUtil.dip2px(2));
            line_intervals_fill = typedArray.getDimension(
                    R.styleable.DashedLine_line_intervals_fill, 15);
            line_intervals_space = typedArray.getDimension(
                    R.styleable.DashedLine_line_intervals_space, 5);
            line_orientation = typedArray.getInt(R.styleable.DashedLine_line_orientation,
                    LINE_VERTICAL);
            typedArray.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(line_color);
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        mPaint.setStrokeWidth(line_stoke);
        // 设置画笔的路径效果
        // 第一个参数是实线宽度  第二个参数是虚线宽度
        mPaint.setPathEffect(new DashPathEffect(new float[] { line_intervals_fill,
                line_intervals_space }, 0));

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only value 2 draws horizontally; any other orientation value draws vertically. Example:
        // a 100x10 view set to horizontal strokes from (0,5) to (100,5).
        if (LINE_HORIZONTAL == line_orientation) {
            //画横线
            int horizontalHeight = getHeight() / 2;
            mPath.reset();
            mPath.moveTo(0, horizontalHeight);
            mPath.lineTo(getWidth(), horizontalHeight);
            canvas.drawPath(mPath, mPaint);
        } else {
            //画纵线
            int verticalWith = getWidth() / 2;
            mPath.reset();
            mPath.moveTo(verticalWith, 0);
            mPath.lineTo(verticalWith, getHeight());
            canvas.drawPath(mPath, mPaint);
        }

    }
}
