/*
 * A button made of an icon and a text inside an inflated layout, with a progress bar added before
 * that layout so it is drawn beneath it, all configured in initView from the ClickButton
 * styleable. Its background is either a fixed selector resource or a StateListDrawable built from
 * a normal and a pressed color, and setButtonColor can rebuild it later. setProgress shows the bar
 * and hands a ProgressRunnable to a thread pool; that runnable fills the bar from 0 to 100 through
 * posts back to this view and then posts an optional callback. While pressed, the button shrinks
 * slightly, and setEnabled only controls whether touches are handled at all.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;

@SuppressWarnings("unused")
public class ClickButton extends FrameLayout {

    private static final String TAG = "ClickButton";

    private boolean enable = true;
    private boolean hasAnimation;
    private float radius;

    private ImageView icon;
    private TextView content;
    ProgressBar progressBar;

    public ClickButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ClickButton(@NonNull Context context) {
        this(context, null);
    }

    public ClickButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {

        // The bar is inflated without attaching it, hidden, and added as the first child, so the
        // content layout inflated next draws over it.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.clickbutton_progressbar, this, false);
        progressBar.setVisibility(GONE);
        addView(progressBar);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ClickButton);

        LayoutInflater.from(context).inflate(R.layout.view_click_button, this,
                true);

        //排列方式
        int gravity = t.getInt(1, Gravity.CENTER);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        layout.setGravity(gravity);

        //是否有动画
        hasAnimation = t.getBoolean(2, true);

        //图标
        icon = (ImageView) findViewById(R.id.icon);
        int resId = t.getResourceId(3, 0);
        // A -1 default marks a missing size, which becomes WRAP_CONTENT; the same value is applied
        // to width and height, so the icon box is square.
        int iconSize = (int) t.getDimension(4, -1);
        if (iconSize == -1) {
            iconSize = LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        // The image is set and the icon made visible only when a resource id was given; with 0,
        // the visibility stays as the layout defines it.
        if (resId != 0) {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
        }

        //文字
        boolean isBold = t.getBoolean(0, true);
        content = (TextView) findViewById(R.id.content);
        CharSequence text = t.getText(13);
        content.setText(text);
        // The size is applied in raw pixels, because getDimension already returns px; the default
        // is 13dp converted to px.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getDimension(12, DensityUtil.dip2px(context,
                13)));
        content.setTextColor(t.getColor(14,
                Color.BLACK));
        //设置内部padding
        content.setPadding(t.getDimensionPixelOffset(7, 0),
                t.getDimensionPixelOffset(9, 0),
                t.getDimensionPixelOffset(8, 0),
                t.getDimensionPixelOffset(6, 0));
        if (isBold) {
            content.getPaint().setFakeBoldText(isBold);
        }

        //背景色
        int bgColor = t.getColor(5, 0);
        int bgColor2 = t.getColor(10, 0);
        radius = t.getDimension(11, -1);
        // A color of 0 counts as unset, so the custom selector is built only when both colors are
        // nonzero; otherwise the fixed selector resource is used.
        if (bgColor == 0 || bgColor2 == 0) {
            setBackgroundResource(R.drawable.selector_next_button_bg);
        } else {
            if (radius == -1) {
                // With no radius given, a 100dp corner radius is used.
                radius = DensityUtil.dip2px(context, 100);
            }
            GradientDrawable drawableNormal = new GradientDrawable();
            drawableNormal.setCornerRadius(radius);
            drawableNormal.setColor(bgColor);
            GradientDrawable drawablePress = new GradientDrawable();
            drawablePress.setCornerRadius(radius);
            drawablePress.setColor(bgColor2);
            StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, so the pressed entry has to be
            // added before the plain enabled entry or it would never be chosen.
            selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr
                    .state_pressed}, drawablePress);
            selector.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
            setBackground(selector);
        }

        t.recycle();
    }

    /**
     * 设置按钮颜色
     *
     * @param bgColor  背景色
     * @param bgColor2 点击色
     */
    public void setButtonColor(int bgColor, int bgColor2) {
        // The corner radius is the one resolved in initView: attribute 11 when given, or 100dp
        // only when both XML colors were set.
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setCornerRadius(radius);
        drawableNormal.setColor(bgColor);
        GradientDrawable drawablePress = new GradientDrawable();
        drawablePress.setCornerRadius(radius);
        drawablePress.setColor(bgColor2);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr
                .state_pressed}, drawablePress);
        selector.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
        setBackground(selector);

    }

    /**
     * 设置背景色为一个固定值.
     *
     * @param color res
     */
    public void setButtonColor(int color) {
        setButtonColor(color, color);
    }

    /**
     * 设置文字
     *
     * @param text String
     */
    public void setText(String text) {
        content.setText(text);
    }

    /**
     * 设置文本
     *
     * @param spannableString SpannableString
     */
    public void setText(SpannableString spannableString) {
        content.setText(spannableString);
    }

    /**
     * 设置文字颜色.
     *
     * @param textColor res
     */
    public void setTextColor(int textColor) {
        content.setTextColor(textColor);
    }

    public void setProgress(double progress) {
        setProgress(progress, null);
    }

    public void setFinishProgress() {
        progressBar.setVisibility(VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(100);
    }

    public void setProgress(double progress, Runnable runnable) {
        // The value is only compared with zero. Zero or less hides the bar; any positive value
        // starts the same fill from 0 to 100, at 2ms per step on the thread pool, and the runnable
        // is posted after the last step.
        if (progress <= 0) {
            progressBar.setVisibility(GONE);
            return;
        } else {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.setMax(100);
        ThreadPool.getInstance().execute(new ProgressRunnable(this, runnable, 2));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Listeners that are already a DontDoubleClickListener are used as they are, and any
        // others are wrapped in one, so a listener is never wrapped twice.
        if (l instanceof DontDoubleClickListener) {
            super.setOnClickListener(l);
        } else {
            super.setOnClickListener(new DontDoubleClickListener(l));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the flag is stored and super is not called, so the view keeps its enabled drawable
        // state; disabling takes effect through onTouchEvent returning false.
        this.enable = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enable) {
            if (hasAnimation) {
                // The button scales to 95% on down, stays scaled during moves, and returns to full
                // size on up, cancel or any other action.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setScaleX(0.95f);
                    setScaleY(0.95f);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                } else {
                    setScaleX(1);
                    setScaleY(1);
                }
            }
            return super.onTouchEvent(event);
        }
        return false;
    }
}
