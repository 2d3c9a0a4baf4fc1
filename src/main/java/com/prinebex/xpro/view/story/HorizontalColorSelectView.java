/*
 * A horizontally scrolling strip of colour swatches that reports the tapped colour to a listener.
 * Each addColor call puts a bare 40dp child into the inner row, tags it with its colour, and
 * records it in views. onDraw then paints a filled circle with a white outline over each recorded
 * child, shifted by the scroll offset. The default palette is added once inflation finishes.
 * refreshMaskPosition positions the strip by top margin and needs the parent to be a
 * RelativeLayout.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalColorSelectView extends FrameLayout {

    private LinearLayout ll_container;
    private HorizontalScrollView hs_container;
    private List<View> views = new ArrayList<>();
    private Paint paint;
    private onColorSelectListener mColorSelectListener;
    private int topMagin;

    public interface onColorSelectListener {
        void onColorSelect(int color);
    }

    public HorizontalColorSelectView(@NonNull Context context) {
        super(context);
        init();
    }

    public HorizontalColorSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_select, this, true);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        hs_container = (HorizontalScrollView) findViewById(R.id.hs_container);
        // FrameLayout skips onDraw unless this flag is cleared; without it no swatch circles would
        // appear.
        setWillNotDraw(false);
        initPaint();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when this view is inflated from XML, so an instance built only through the
        // constructors gets no default colours.
        initDefaultColors();
    }

    private void initDefaultColors() {
        addColor(Color.argb(255, 208, 2, 27)).addColor(Color.argb(255, 245, 166, 35)).addColor(Color.argb(255, 248, 231, 28))
                .addColor(Color.argb(255, 126, 211, 33)).addColor(Color.argb(255, 74, 144, 226)).addColor(Color.argb(255, 189, 16, 224))
                .addColor(Color.argb(255, 255, 255, 255)).addColor(Color.argb(255, 0, 0, 0));
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns this so calls can be chained; the same colour may be added more than once, and the
     * child has no background, so it is visible only through the circle onDraw paints.
     */
    public HorizontalColorSelectView addColor(int color) {
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40)));

        view.setTag(color);
        // A tap does nothing until a listener is set; once one is set, the strip hides itself
        // before passing on the tagged colour.
        view.setOnClickListener((v) -> {
            if (mColorSelectListener != null) {
                HorizontalColorSelectView.this.setVisibility(GONE);
                mColorSelectListener.onColorSelect((Integer) v.getTag());
            }
        });

        ll_container.addView(view);
        views.add(view);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Child bounds are relative to the scrolled row, while this canvas belongs to the frame,
        // so scrollX is subtracted; e.g. left 400, right 520, scrollX 100 gives cx = 400 + 60 -
        // 100 = 360.
        int scrollX = hs_container.getScrollX();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            paint.setColor((Integer) views.get(i).getTag());
            paint.setStyle(Paint.Style.FILL);
            int l = views.get(i).getLeft();
            int r = views.get(i).getRight();
            int t = views.get(i).getTop();
            int b = views.get(i).getBottom();
            int cx = l + (r - l) / 2 - scrollX;
            int cy = t + (b - t) / 2;
            canvas.drawCircle(cx, cy, DensityUtil.dip2px(10), paint);

            // The same circle is redrawn as a 1px white stroke to outline the swatch.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, DensityUtil.dip2px(10), paint);
        }
    }

    public void setColorSelectListener(onColorSelectListener mColorSelectListener) {
        this.mColorSelectListener = mColorSelectListener;
    }

    /**
     * Places the strip 44dp above a point bottomMagin from the screen bottom; e.g. height 1920,
     * bottomMagin 600 and 44dp = 132px give a top margin of 1188. A parent whose layout params are
     * not RelativeLayout's causes a ClassCastException.
     */
    public void refreshMaskPosition(int bottomMagin) {
        topMagin = DensityUtil.getScreenHeight() - bottomMagin - DensityUtil.dip2px(44);
        ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = topMagin;
        // Setting the changed params again requests a new layout so the margin takes effect.
        setLayoutParams(getLayoutParams());
    }
}
