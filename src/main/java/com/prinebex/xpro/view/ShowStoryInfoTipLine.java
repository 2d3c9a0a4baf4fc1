/*
 * Draws a white vertical dashed line one third of the way across the view, with 5dp dashes and 3dp
 * gaps from top to bottom.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

public class ShowStoryInfoTipLine extends View
{
    private Paint paint;

    private int index;

    private int space;

    private int height;

    public ShowStoryInfoTipLine(Context context)
    {
        this(context, null);
    }

    public ShowStoryInfoTipLine(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ShowStoryInfoTipLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        index = 0;
        height = DensityUtil.dip2px(context, 5);
        space = DensityUtil.dip2px(context, 3);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if(canvas.getWidth() != 0)
        {
            // A zero canvas width skips drawing.
            int drawX = (int)(canvas.getWidth() / 3.f);
            // For example, 10 px dashes and 6 px gaps start dashes at y 0, 16 and 32, and so on,
            // until the start passes the canvas height.
            while(index < canvas.getHeight())
            {
                canvas.drawLine(drawX, index, drawX, index + height, paint);
                index += (space + height);
            }
            // index is a shared field, so it is reset here and every draw starts again at the top.
            index = 0;
        }
    }
}
