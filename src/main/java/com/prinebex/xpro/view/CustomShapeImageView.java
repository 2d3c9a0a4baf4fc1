/*
 * Reads shape, border and corner-radius XML attributes into the fields of BaseImageView, which
 * this class extends without adding any drawing of its own. Both attribute-taking constructors run
 * sharedConstructor after the superclass is built, while the context-only constructor reads no
 * attributes at all.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prinebex.xpro.R;

/**
 * CustomShapeImageView 自定义形状的图片
 */
public class CustomShapeImageView extends BaseImageView {
    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor(context, attrs);
    }

    /**
     * Defaults when an attribute is absent: shape 1, border colour 0, border width 0, radius 0 and
     * only_draw_border true.
     */
    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        mShape = array.getInt(R.styleable.CustomShapeImageView_shape, 1);
        borderColor = array.getColor(R.styleable.CustomShapeImageView_borderColor, 0);
        borderWidth = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_borderWidth, 0);
        roundRadius = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_round_radius, 0);
        // -1 marks a corner not set in XML, so that corner falls back to round_radius; for
        // example, round_radius 8px with left_top_radius 0 gives 0 for that corner and 8 for the
        // other three.
        leftTopRadius = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_left_top_radius, -1);
        if (leftTopRadius == -1) {
            leftTopRadius = roundRadius;
        }
        rightTopRadius = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_right_top_radius, -1);
        if (rightTopRadius == -1) {
            rightTopRadius = roundRadius;
        }
        rightBottomRadius = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_right_bottom_radius, -1);
        if (rightBottomRadius == -1) {
            rightBottomRadius = roundRadius;
        }
        leftBottomRadius = array.getDimensionPixelSize(R.styleable.CustomShapeImageView_left_bottom_radius, -1);
        if (leftBottomRadius == -1) {
            leftBottomRadius = roundRadius;
        }
        onlyDrawBorder = array.getBoolean(R.styleable.CustomShapeImageView_only_draw_border, true);
        // Releases the TypedArray once every value has been copied out of it.
        array.recycle();
    }

}
