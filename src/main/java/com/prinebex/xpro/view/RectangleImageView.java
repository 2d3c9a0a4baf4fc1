/*
 * Image view that measures with the width spec for both dimensions.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RectangleImageView extends AppCompatImageView
{
    public RectangleImageView(Context context)
    {
        super(context);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Passing the width spec twice makes the height follow the width, so under an exact width
        // the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
