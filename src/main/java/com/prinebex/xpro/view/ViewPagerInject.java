package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prinebex.xpro.utils.DensityUtil;

/**
 * ViewPager 圆点指示器（引导页）
 */
public class ViewPagerInject extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotRadius;
    private final int dotSpace;
    private ViewPager viewPager;
    private int current;
    private float offset;

    public ViewPagerInject(Context context) {
        this(context, null);
    }

    public ViewPagerInject(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerInject(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRadius = DensityUtil.dip2px(context, 3);
        dotSpace = DensityUtil.dip2px(context, 10);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = count == 0 ? 0 : count * dotRadius * 2 + (count - 1) * dotSpace;
        int height = dotRadius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 1) {
            return;
        }
        float total = count * dotRadius * 2 + (count - 1) * dotSpace;
        float startX = (getWidth() - total) / 2 + dotRadius;
        float cy = getHeight() / 2f;
        float step = dotRadius * 2 + dotSpace;
        paint.setColor(Color.parseColor("#66FFFFFF"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, dotRadius, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(startX + (current + offset) * step, cy, dotRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
