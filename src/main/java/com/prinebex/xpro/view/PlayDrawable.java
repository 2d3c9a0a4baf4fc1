/*
 * Draws a filled square, triangle or circle at startPoint with side iconSize, and morphs one shape
 * into another by moving path points. startAnim records the transition, and start builds the
 * ObjectAnimator on first use; the animator drives transformationValue from 0 to 1. Each step goes
 * through transformationProperty into setTransformationValue, whose invalidateSelf makes draw
 * rebuild the path for the new value. While isRunning is true, draw follows animationState;
 * otherwise it draws the static state. When the animator ends, its listener clears isRunning and
 * sets state to the transition's end shape, so the last morph frame gives way to the matching
 * static shape.
 */
package com.prinebex.xpro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prinebex.xpro.common.Loger;

public class PlayDrawable extends Drawable implements Animatable
{
    /**
     * Static shapes drawn when no animation is running; a null state draws nothing.
     */
    public enum IconState
    {
        SQUARE, TRIANGLE, CIRCLE
    }

    /**
     * Each value names a transition as start shape to end shape, and draw has one morph branch for
     * each.
     */
    public enum AnimationState
    {
        SQUARE_TRIANGLE, TRIANGLE_SQUARE, CIRCLE_SQUARE;


        /**
         * Start shape of the transition, which is what the morph draws at transformationValue 0.
         */
        public IconState getFirstState()
        {
            switch(this)
            {
                case SQUARE_TRIANGLE:
                    return IconState.SQUARE;
                case TRIANGLE_SQUARE:
                    return IconState.TRIANGLE;
                case CIRCLE_SQUARE:
                    return IconState.CIRCLE;
                default:
                    return null;
            }
        }

        /**
         * End shape of the transition; endAnimSetState makes it the static state once the animator
         * finishes.
         */
        public IconState getSecondState()
        {
            switch(this)
            {
                case SQUARE_TRIANGLE:
                    return IconState.TRIANGLE;
                case TRIANGLE_SQUARE:
                    return IconState.SQUARE;
                case CIRCLE_SQUARE:
                    return IconState.SQUARE;
                default:
                    return null;
            }
        }
    }

    private Paint paint;
    /**
     * Default color that every constructor call overwrites before the paint is built.
     */
    private int paintColor = 0xffd0021b;

    /**
     * When true, both the static triangle and the triangle ends of the morphs are shifted right by
     * iconSize / 8, using integer division; for example, iconSize 100 gives 12 px.
     */
    private boolean isOffsetTriangle = true;

    private Path path = new Path();

    /**
     * Top-left corner of the icon in canvas coordinates, applied through canvas.translate in draw.
     */
    private Point startPoint = new Point(0, 0);
    private int iconSize;

    // 当前状态
    private IconState state;

    /**
     * Animation progress from 0 (start shape) to 1 (end shape), used directly as the interpolation
     * factor in every morph formula.
     */
    private float transformationValue = 0.0f;

    private ObjectAnimator transformation;

    private boolean isRunning;

    /**
     * Read only when the animator is created, so a new duration takes effect only if it is set
     * before the first start.
     */
    private int transformDuration = 300;

    private AnimationState animationState;

    /**
     * Control-point fraction of the radius for the circle branch; at progress 0 the four cubics
     * with control points at this fraction form the circle.
     */
    private float blackMagic = 0.55191505F;


    // 动画 属性
    private Property<PlayDrawable, Float> transformationProperty =
        new Property<PlayDrawable, Float>(Float.class, "transformation") {
            @Override
            public Float get(PlayDrawable object)
            {
                return object.getTransformationValue();
            }

            // The animator calls this on every frame, so each frame logs the value and invalidates
            // the drawable.
            @Override
            public void set(PlayDrawable object, Float value)
            {
                object.setTransformationValue(value);
                Loger.E("transformationValue---->", value + "");
            }
        };

    public Float getTransformationValue()
    {
        return transformationValue;
    }

    public void setTransformationValue(Float transformationValue)
    {
        this.transformationValue = transformationValue;
        invalidateSelf();
    }

    public void setTransformDuration(int transformDuration)
    {
        this.transformDuration = transformDuration;
    }

    private void initAnimations()
    {
        // The animator targets this drawable through the custom property, not through reflection
        // on a setter name.
        transformation = ObjectAnimator.ofFloat(this, transformationProperty, 0F, 1F);
        transformation.setInterpolator(new AccelerateDecelerateInterpolator());
        transformation.setDuration(transformDuration);
        transformation.addListener(new AnimatorListenerAdapter() {

            // Also runs when stop calls end(), so a stopped animation still jumps to the end
            // shape.
            @Override
            public void onAnimationEnd(Animator animation)
            {
                isRunning = false;
                endAnimSetState(animationState);
            }
        });
    }

    public void setOffsetTriangle(boolean offsetTriangle)
    {
        isOffsetTriangle = offsetTriangle;
    }

    /**
     * Changing the static shape redraws at once; draw uses it only while no animation is running.
     */
    public void setState(IconState state)
    {
        this.state = state;
        invalidateSelf();
    }


    public void setIconSize(int iconSize)
    {
        this.iconSize = iconSize;
    }

    /**
     * The transition has to be recorded before start, because start does nothing while
     * animationState is null.
     */
    public void startAnim(AnimationState state)
    {
        this.animationState = state;
        start();
    }


    /**
     * The icon size is in pixels and is used both as the square's side and as the circle's
     * diameter.
     */
    public PlayDrawable(int paintColor, int iconSize, IconState state)
    {
        this.iconSize = iconSize;
        this.paintColor = paintColor;
        this.state = state;
        initPaint(this.paintColor);
    }

    private void initPaint(int color)
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(color);
        paint.setAntiAlias(true);
        // These later calls override the earlier STROKE style, so every shape is drawn filled.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setDrawStartPoint(Point startPoint)
    {
        this.startPoint = startPoint;
    }

    /**
     * Both branches save the canvas and restore it to the recorded count, so the translate never
     * leaks to other drawables.
     */
    @Override
    public void draw(@NonNull Canvas canvas)
    {
        if(isRunning)
        {
            int state = canvas.getSaveCount();
            canvas.save();
            if(AnimationState.TRIANGLE_SQUARE == animationState)
            {
                canvas.translate(startPoint.x, startPoint.y);
                if(isOffsetTriangle)
                {
                    path.reset();
                    // With iconSize 80 (iconSize / 8 = 10), progress 0 gives points (10,0),
                    // (90,40), (90,40), (10,80), which is the offset triangle with a doubled tip.
                    // Progress 1 gives (0,0), (80,0), (80,80), (0,80), the square.
                    path.moveTo(iconSize / 8 * (1.0f - transformationValue), 0);
                    path.lineTo(iconSize + iconSize / 8 - iconSize / 8 * (transformationValue),
                        iconSize / 2 - iconSize / 2 * transformationValue); // 顶点坐标
                    path.lineTo(iconSize + iconSize / 8 * (1.0f - transformationValue),
                        iconSize / 2 + iconSize / 2 * (transformationValue)); // 顶点坐标
                    path.lineTo(iconSize / 8 * (1.0f - transformationValue), iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                }
                else
                {
                    path.reset();
                    path.moveTo(0, 0);
                    // Without the offset, the tip (iconSize, iconSize/2) splits into two points
                    // that move to the top and bottom right corners as progress reaches 1.
                    path.lineTo(iconSize, iconSize / 2 * (1.0f - transformationValue)); // 顶点坐标
                    path.lineTo(iconSize, (iconSize / 2 + iconSize / 2 * (transformationValue))); // 顶点坐标
                    path.lineTo(0, iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                }
            }
            else if(AnimationState.SQUARE_TRIANGLE == animationState)
            {
                canvas.translate(startPoint.x, startPoint.y);
                if(isOffsetTriangle)
                {
                    path.reset();
                    // This is the reverse of the TRIANGLE_SQUARE formulas: progress 0 yields the
                    // square, and progress 1 yields the offset triangle whose two right points
                    // meet at (iconSize + iconSize/8, iconSize/2).
                    path.moveTo(iconSize / 8 * (transformationValue), 0);
                    path.lineTo(iconSize + iconSize / 8 * (transformationValue), iconSize / 2 * (transformationValue)); // 顶点坐标
                    path.lineTo(iconSize + iconSize / 8 * (transformationValue),
                        iconSize - iconSize / 2 * (transformationValue)); // 顶点坐标
                    path.lineTo(iconSize / 8 * (transformationValue), iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path, paint);
                }
                else
                {
                    path.reset();
                    path.moveTo(0, 0);
                    path.lineTo(iconSize, iconSize / 2 * (transformationValue)); // 顶点坐标
                    path.lineTo(iconSize, (iconSize - iconSize / 2 * (transformationValue))); // 顶点坐标
                    path.lineTo(0, iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path, paint);
                }
            }
            else if(AnimationState.CIRCLE_SQUARE == animationState)
            {
                // The circle morph works around the icon centre, so the origin moves to startPoint
                // plus half the size, and newIconSize acts as the radius.
                int newIconSize = iconSize / 2;
                canvas.translate(startPoint.x + iconSize / 2, startPoint.y + iconSize / 2);

                path.reset();
                path.moveTo(transformationValue * newIconSize, newIconSize);
                // At progress 0 the path runs from (0,r) through the quarter arcs to (r,0),
                // (0,-r), (-r,0) and back; at progress 1 every control point lands on a corner,
                // and the path becomes the straight sides of a square from (r,r) through (r,-r),
                // (-r,-r) and (-r,r).
                path.cubicTo(
                    blackMagic * newIconSize + (1 - blackMagic) * newIconSize * transformationValue,
                    newIconSize, newIconSize, blackMagic * newIconSize * (1 - transformationValue),
                    newIconSize, transformationValue * -newIconSize);
                path.cubicTo(newIconSize, blackMagic * -newIconSize - (1 - blackMagic) * newIconSize * transformationValue,
                    blackMagic * newIconSize * (1 - transformationValue), -newIconSize,
                    transformationValue * -newIconSize, -newIconSize);
                path.cubicTo(blackMagic * -newIconSize - (1 - blackMagic) * newIconSize * transformationValue,
                    -newIconSize, -newIconSize, blackMagic * -newIconSize * (1 - transformationValue),
                    -newIconSize, transformationValue * newIconSize);
                path.cubicTo(-newIconSize, blackMagic * newIconSize + (1 - blackMagic) * newIconSize * transformationValue,
                    blackMagic * -newIconSize * (1 - transformationValue), newIconSize,
                    transformationValue * newIconSize, newIconSize);
                canvas.drawPath(path, paint);
            }
            canvas.drawPath(path, paint);
            canvas.restoreToCount(state);
        }
        else
        {
            int state = canvas.getSaveCount();
            canvas.save();
            canvas.translate(startPoint.x, startPoint.y);
            // The static triangle uses the same points as the morph triangles at their triangle
            // end, so the hand-off after the animation ends shows no jump.
            if(this.state == IconState.SQUARE)
            {
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(iconSize, 0); // 顶点坐标
                path.lineTo(iconSize, iconSize);
                path.lineTo(0, iconSize);
                path.close(); // 使这些点构成封闭的多边形
                canvas.drawPath(path, paint);
            }
            else if(this.state == IconState.TRIANGLE)
            {
                if(isOffsetTriangle)
                {
                    path.reset();
                    path.moveTo(iconSize / 8, 0);
                    path.lineTo(iconSize + iconSize / 8, iconSize / 2); // 顶点坐标
                    path.lineTo(iconSize / 8, iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                }
                else
                {
                    path.reset();
                    path.moveTo(0, 0);
                    path.lineTo(iconSize, iconSize / 2); // 顶点坐标
                    path.lineTo(0, iconSize);
                    path.close(); // 使这些点构成封闭的多边形
                }
                canvas.drawPath(path, paint);
            }
            else if(this.state == IconState.CIRCLE)
            {
                // Circle of diameter iconSize inside the translated square, the same area the
                // CIRCLE_SQUARE morph starts from.
                canvas.drawCircle(iconSize / 2, iconSize / 2, iconSize / 2, paint);
            }
            canvas.restoreToCount(state);
        }
    }

    @Override
    public void setAlpha(int alpha)
    {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter)
    {

    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start()
    {
        // Without a recorded transition there is nothing to morph, so the call is ignored.
        if(null == animationState)
        {
            return;
        }
        if(transformation == null)
        {
            initAnimations();
        }
        // isRunning is set here and cleared only by the end listener or stop, which decides which
        // branch draw takes.
        transformation.start();
        isRunning = true;
    }

    private void endAnimSetState(AnimationState animationState)
    {
        // Uses the field passed in from the listener, so a transition recorded after start would
        // replace the end shape.
        setState(animationState.getSecondState());
    }

    @Override
    public void stop()
    {
        if(null == animationState)
        {
            return;
        }
        // end() jumps the animator to value 1 and fires onAnimationEnd, which sets the end shape.
        this.transformation.end();
        this.isRunning = false;
    }

    @Override
    public boolean isRunning()
    {
        return this.isRunning;
    }
}
