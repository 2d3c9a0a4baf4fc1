/*
 * A horizontally scrollable row of tappable text labels in which one label is marked as selected
 * by full white text and a small white dot below it. addTextView builds a styled label, wraps its
 * click listener and appends it both to the inner LinearLayout and to textViews, so the two stay
 * in the same order. setSelect recolours the labels, stores the index and invalidates, and onDraw
 * then places the dot using that label's bounds. clearView empties both collections together so
 * indexes stay aligned.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSelectView extends FrameLayout {

    private LinearLayout ll_container;
    private HorizontalScrollView hs_container;
    private List<TextView> textViews = new ArrayList<>();
    private Paint paint;
    /**
     * Starts at 1, so no dot is drawn until at least two labels exist, because onDraw rejects any
     * index outside textViews.
     */
    private int position = 1;

    public HorizontalSelectView(@NonNull Context context) {
        super(context);
        init();
    }

    public HorizontalSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_select, this, true);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        hs_container = (HorizontalScrollView) findViewById(R.id.hs_container);

        ll_container.setGravity(Gravity.CENTER);
        // ViewGroups skip onDraw by default; without this the selection dot would never be
        // painted.
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns this so calls can be chained; every new label starts dimmed until setSelect picks
     * it.
     */
    public HorizontalSelectView addTextView(String string, View.OnClickListener onClickListener) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dip2px(8);
        layoutParams.rightMargin = DensityUtil.dip2px(8);
        layoutParams.bottomMargin = DensityUtil.dip2px(14);

        TextView view = new TextView(getContext());
        view.setTextColor(getResources().getColor(R.color.alpha50white));
        view.setTextSize(15);
        view.setPadding(DensityUtil.dip2px(13), DensityUtil.dip2px(13), DensityUtil.dip2px(13), DensityUtil.dip2px(13));
        view.setText(string);
        view.setLayoutParams(layoutParams);
        view.setShadowLayer(1f, 0f, 0f, getResources().getColor(R.color.alpha50white));

        addTextView(view, onClickListener);
        return this;
    }

    private void addTextView(TextView textView, View.OnClickListener onClickListener) {
        ll_container.addView(textView);
        textView.setOnClickListener((view)->{
            int i = ll_container.indexOfChild(textView);
            onClickListener.onClick(view);
        });
        // The list index matches insertion order, which is the index callers pass to setSelect.
        textViews.add(textView);
    }

    public void clearView(){
        textViews.clear();
        ll_container.removeAllViews();
    }

    /**
     * An index matching no label, such as -1, dims every label and makes onDraw skip the dot.
     */
    public void setSelect(int position) {
        int size = textViews.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.alpha50white));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.white));
            }
        }
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position < 0 || position >= textViews.size()) {
            return;
        }
        int cy = getHeight();
        int l = textViews.get(position).getLeft();
        int r = textViews.get(position).getRight();
        // Horizontal centre of the label, for example left 100 and right 160 give 130.
        int cx = l + (r - l) / 2;
        // The dot sits 17dp above this view's bottom edge with a 4dp radius.
        canvas.drawCircle(cx, cy - DensityUtil.dip2px(17), DensityUtil.dip2px(4), paint);
    }
}
