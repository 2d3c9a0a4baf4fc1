/*
 * Draws a round play button with a progress ring: the inner Progress drawable, set as the
 * background, paints a stroked circle in the border color and an arc in the progress color, while
 * a PlayDrawable icon is drawn as the image on top. setProcess and setTotal move the arc, start,
 * recordStart and stop animate the icon, and setLoading swaps both layers for a spinning loading
 * drawable. setLoading, stopLoading, setProcess and the three icon methods post their work to the
 * UI thread; setProcess and the icon methods call stopIfLoading first, so any progress or icon
 * update ends the spinner. Progress reads the view's paint, colors and progress fields directly
 * whenever it draws.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.prinebex.xpro.R;
import com.prinebex.xpro.model.wheelview.utils.DensityUtils;
import com.prinebex.xpro.utils.DensityUtil;

public class CircleProgressPlayView extends AppCompatImageView{
    private Paint mPaint;
    private float progressWidth = 2;
    private int process = 0;
    private int total = 100;
    private RectF mRectF;
    private int progressColor = 0xFFD0021B;
    private int borderColor = 0xFFFFFFFF;
    private Drawable mDrawable;
    private PlayDrawable playDrawable;

    private int startAngle = -90;
    private PlayDrawable.IconState state = PlayDrawable.IconState.TRIANGLE;

    private boolean isPlay;
    private boolean isLoading = false;

    private Drawable loadingDrawable;

    public CircleProgressPlayView(Context context) {
        super(context);
        init(null);
    }

    public CircleProgressPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleProgressPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化.
     *
     * @param attrs {@link AttributeSet}
     */
    private void init(AttributeSet attrs) {

        // progressWidth starts at 2 and is converted from dp to px here, so the default stroke is
        // 2dp; an XML dimension read below replaces it with a value already in px.
        progressWidth = DensityUtil.dip2px(getContext(), progressWidth);

        if (attrs != null) {
            // Attributes are read by index within the CircleProgressPlayView styleable: 1 is the
            // progress color, 0 the border color and 2 the stroke width; any that are absent keep
            // the defaults.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressPlayView);
            progressColor = attributes.getColor(1, 0xFFD0021B);
            borderColor = attributes.getColor(0, 0xFFFFFFFF);
            progressWidth = attributes.getDimension(2, progressWidth);
            attributes.recycle();
        }

        // This single paint is shared with Progress.draw, which switches its color between the
        // border circle and the arc on every draw.
        mPaint = new Paint();
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        mPaint.setAntiAlias(true);

        //进度条背景
        mDrawable = new Progress();
        setBackground(mDrawable);

        // The icon starts at 40dp in the current state; onMeasure later resizes it to half the
        // measured side.
        playDrawable = new PlayDrawable(progressColor, DensityUtil.dip2px(40), state);
        setImageDrawable(playDrawable);

        setScaleType(ScaleType.CENTER);

        //加载中动画
        loadingDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.progressbar_white, null);
    }

    public void setLoading() {
        // Posted, so it may be called from any thread; the background is cleared so that only the
        // rotating loading drawable remains visible.
        post(() -> {
            isLoading = true;
            setBackground(null);
            setImageDrawable(loadingDrawable);
            rotateLoading();
        });
    }

    private void rotateLoading() {

        // The animation makes one full turn per second around the view's center, at constant speed
        // and repeating forever. It is stored with setAnimation, and stopIfLoading later cancels
        // it through getAnimation.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //表示动画的插入器。决定动画随时间改变的变化率。
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        //时间 值为毫秒 1000毫秒＝1秒
        rotate.setDuration(1000);
        //设置动画播放的次数，使用INFINITE进行循环播放。
        rotate.setRepeatCount(Animation.INFINITE);
        //动画完成后是否保持开始状态，False 为保持
        rotate.setFillAfter(true);
        // 动画相对于设置动画的控件延时开始播放。
        rotate.setStartOffset(10);
        //为控件添加动画
        setAnimation(rotate);
    }

    public void stopLoading() {
        post(this::stopIfLoading);
    }

    private void stopIfLoading() {
        if (isLoading) {
            // The isLoading check means getAnimation is only used after setLoading has installed
            // the rotation.
            getAnimation().cancel();
            isLoading = false;
            setBackground(mDrawable);
            setImageDrawable(playDrawable);
        }
    }

    // 是否正在播放
    public boolean isPlay() {
        return isPlay;
    }

    /**
     * 设置总进度.
     *
     * @param total 设置总进度.
     */
    public void setTotal(int total) {
        this.total = total;
        mDrawable.invalidateSelf();
    }

    /**
     * 设置播放状态.
     *
     * @param state {@link PlayDrawable.IconState}
     */
    public void setState(PlayDrawable.IconState state) {
        this.state = state;
        if (playDrawable != null) {
            playDrawable.setState(state);
        }
    }

    /**
     * 切换为停止.
     */
    public void start() {
        // isPlay is flipped, not set, by start, recordStart and stop alike, so its value depends
        // on how many of these calls were made, not on which one was made last. The flip happens
        // at once, while the icon animation runs later on the UI thread.
        isPlay = !isPlay;
        post(() -> {
            stopIfLoading();
            playDrawable.startAnim(PlayDrawable.AnimationState.TRIANGLE_SQUARE);
        });
    }

    /**
     * 切换为开始.
     */
    public void recordStart() {
        isPlay = !isPlay;
        post(() -> {
            stopIfLoading();
            playDrawable.startAnim(PlayDrawable.AnimationState.CIRCLE_SQUARE);
        });
    }

    /**
     * 切换为停止.
     */
    public void stop() {
        isPlay = !isPlay;
        post(() -> {
            stopIfLoading();
            playDrawable.startAnim(PlayDrawable.AnimationState.SQUARE_TRIANGLE);
        });
    }

    /**
     * 设置进度
     *
     * @param process 进度
     */
    public void setProcess(int process) {
        // The field is updated immediately and the ring redraw is posted; for example,
        // setProcess(25) with total 100 draws a quarter arc on the next frame.
        this.process = process;
        post(() -> {
            stopIfLoading();
            mDrawable.invalidateSelf();
        });
    }

    public int getProcess() {
        return process;
    }

    /**
     * 设置进度宽度.
     *
     * @param strokeSize 进度宽度.
     */
    public void setStroke(float strokeSize) {
        progressWidth = DensityUtils.dp2px(getContext(), strokeSize);
        mPaint.setStrokeWidth(progressWidth);
        mDrawable.invalidateSelf();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always measured square. If the width is wrap_content, the height spec is
        // used for both sides; otherwise the width spec is. The icon is half the side and starts
        // at a quarter of it, so it covers the middle half. For example, a side of 120px gives an
        // icon of 60px starting at (30, 30).
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT){
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            playDrawable.setIconSize(getMeasuredHeight()/2);
        }else{
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            playDrawable.setIconSize(getMeasuredWidth()/2);
        }

        playDrawable.setDrawStartPoint(new Point(getMeasuredWidth()/4,getMeasuredHeight()/4));
    }

    private class Progress extends Drawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            int width = getWidth();
            // The inset is half the stroke plus one pixel, which keeps the stroke inside the
            // bounds; a 6px stroke gives an inset of 4.
            int insets = (int) (progressWidth / 2 + 1);
            //设置空心绘制
            if (mRectF == null) {
                mRectF = new RectF(insets, insets, width - insets, width - insets);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(borderColor);
            //绘制外面的背景.
            canvas.drawCircle(width / 2, width / 2, width / 2 - insets, mPaint);
            mPaint.setColor(progressColor);
            //这里是根据内容去画.
            canvas.drawArc(mRectF, startAngle, (float) (360 * process) / total, false, mPaint);
        }

        @Override
        public void setAlpha(int i) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }
}
