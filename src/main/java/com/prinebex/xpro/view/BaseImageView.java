package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按形状裁剪并描边的 ImageView，形状参数由子类（CustomShapeImageView）从属性中读出
 */
public class BaseImageView extends AppCompatImageView {
    /**
     * 圆形
     */
    public static final int SHAPE_CIRCLE = 1;
    /**
     * 圆角矩形（各角半径见 xxxRadius）
     */
    public static final int SHAPE_ROUND_RECT = 2;

    protected int mShape = SHAPE_CIRCLE;
    protected int borderColor;
    protected int borderWidth;
    protected int roundRadius;
    protected int leftTopRadius;
    protected int rightTopRadius;
    protected int rightBottomRadius;
    protected int leftBottomRadius;
    /**
     * true：描边压在图片边缘上；false：图片缩进描边宽度，描边画在外圈
     */
    protected boolean onlyDrawBorder = true;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float inset = onlyDrawBorder ? 0 : borderWidth;
        rect.set(inset, inset, w - inset, h - inset);
        buildPath(clipPath, rect);

        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            rect.set(half, half, w - half, h - half);
            buildPath(clipPath, rect);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    private void buildPath(Path path, RectF bounds) {
        path.reset();
        if (mShape == SHAPE_CIRCLE) {
            float r = Math.min(bounds.width(), bounds.height()) / 2f;
            path.addCircle(bounds.centerX(), bounds.centerY(), r, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, new float[]{
                    leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius
            }, Path.Direction.CW);
        }
    }
}
