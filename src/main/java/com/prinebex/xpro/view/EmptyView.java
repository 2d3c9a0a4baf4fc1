/*
 * Placeholder shown in place of a content view when there is nothing to display. Every constructor
 * inflates layout_empty_view into this LinearLayout, caches its image, hint and emoji children,
 * and then applies the optional empty_icon and empty_hint attributes. Callers then switch between
 * the image and the emoji with the setters and change the hint text. They use showEmpty to flip
 * visibility between this view and the content view.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.PaintCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;

/**
 * 空页面View
 */

public class EmptyView extends LinearLayout {

    private TextView mEmptyEmoji;
    private TextView mEmptyHint;
    private ImageView mEmptyImage;

    public EmptyView(Context context) {
        super(context);
        init(null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * This must run before any setter, because each setter dereferences the children looked up
     * here.
     */
    private void init(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this,true);
        mEmptyImage = findViewById(R.id.emptyImage);
        mEmptyHint = findViewById(R.id.emptyHint);
        mEmptyEmoji = findViewById(R.id.tv_empty_emoji);
        Drawable drawable = null;
        String empty_hint = "";
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
            drawable = ta.getDrawable(R.styleable.EmptyView_empty_icon);
            // getString yields null when the attribute is absent; TextUtils.isEmpty below treats
            // null and empty alike and clears the hint.
            empty_hint = ta.getString(R.styleable.EmptyView_empty_hint);
            ta.recycle();
        }
        if (drawable!=null){
            mEmptyImage.setImageDrawable(drawable);
        }
        if (!TextUtils.isEmpty(empty_hint)) {
            mEmptyHint.setText(empty_hint);
        }else {
            mEmptyHint.setText("");
        }
    }

    public void setEmptyHint(String emptyHint) {
        mEmptyHint.setText(emptyHint);
    }

    public void setEmptyImage(int image) {
        mEmptyImage.setVisibility(VISIBLE);
        mEmptyEmoji.setVisibility(GONE);
        mEmptyImage.setImageResource(image);
    }

    public void setEmptyEmoji(int emoji) {
        // Character.toChars turns a code point, including one above 0xFFFF, into one or two chars,
        // so the emoji becomes a valid Java String.
        String sign = new String(Character.toChars(emoji));
        // If the TextView's font cannot render the glyph, nothing changes and the visibility of
        // the image and the emoji stays as it was.
        if (PaintCompat.hasGlyph(mEmptyEmoji.getPaint(), sign)) {
            mEmptyImage.setVisibility(GONE);
            mEmptyEmoji.setVisibility(VISIBLE);
            mEmptyEmoji.setText(new String(Character.toChars(emoji)));
        }
    }

    public void setEmptyEmoji() {
        String sign = new String(Character.toChars(0x1F643));
        if (PaintCompat.hasGlyph(mEmptyEmoji.getPaint(), sign)) {
            mEmptyImage.setVisibility(GONE);
            mEmptyEmoji.setVisibility(VISIBLE);
            mEmptyEmoji.setText(sign);
        }
    }

    /**
     * 显示空页面
     * @param showEmptyView 是否显示空页面
     * @param visibilityView 当前加载页面的View
     */
    public void showEmpty(boolean showEmptyView,View visibilityView) {
        // The two views always get opposite visibilities.
        if (showEmptyView){
            this.setVisibility(VISIBLE);
            visibilityView.setVisibility(GONE);
        } else {
            this.setVisibility(GONE);
            visibilityView.setVisibility(VISIBLE);
        }
    }

}
