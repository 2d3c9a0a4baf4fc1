/*
 * A title bar inflated from xpro_view_common_title, holding a back icon, a title and a subtitle;
 * the constructor reads its options from the commonTitle styleable before init uses them. The
 * color style picks white or black icons and text and sets the matching status bar icon mode on
 * the hosting Activity, and init also makes the status bar translucent on Lollipop and later.
 * onDraw paints a diagonal linear gradient over the background color when both gradient colors
 * differ from the -100 sentinel, and a bottom divider line when isHasLine is true. The back icon
 * finishes the top activity unless setBackClickListener replaces that listener.
 */
package com.prinebex.xpro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.utils.DensityUtil;

@SuppressWarnings("unused")
public class CommonTitle extends FrameLayout {


    public static final int COLOR_STYLE_WHITE = 1;
    public static final int COLOR_STYLE_BLACK = 2;
    private ImageView ivBack;

    TextView tvTitle;
    TextView tvSubtitle;
    View topView;

    private boolean hasBack = true;
    private int colorStyle = COLOR_STYLE_BLACK;

    private int gradientStartColor = -100;
    private int gradientEndColor = -100;
    private int lineColor = 0xFFC7C7CC;
    private boolean isHasLine;
    private Paint paint;
    private Paint gradientPaint;
    int systemStatusheight;
    private String defaultTitle;

    public CommonTitle(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before init, because init applies hasBack, colorStyle and
        // defaultTitle; with no attrs, the field defaults apply and no background color is set.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.commonTitle);
            hasBack = typedArray.getBoolean(4, true);
            colorStyle = typedArray.getInt(1,
                    COLOR_STYLE_BLACK);
            isHasLine = typedArray.getBoolean(5,
                    false);

            int backgroundColor = typedArray.getColor(0, getResources().getColor(R.color.blue_54C6FD));
            // -100 marks a gradient color as not given, and onDraw skips the gradient unless both
            // colors differ from it.
            gradientStartColor = typedArray.getColor(3, -100);
            gradientEndColor = typedArray.getColor(2, -100);
            defaultTitle = typedArray.getString(6);
            setBackgroundColor(backgroundColor);
            typedArray.recycle();
        }

        init(context);
    }

    public CommonTitle(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setBackgroundGradientColor(int gradientStartColor, int gradientEndColor) {
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        invalidate();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xpro_view_common_title,
                this, true);

        topView =  findViewById(R.id.v_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);// 返回
        tvTitle = (TextView) findViewById(R.id.tv_title);// 标题
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);// 副标题

        ivBack.setOnClickListener(new DontDoubleClickListener(
                v -> ActivityManager.getInstance().getTopActivity().finish()));

        setBackVisibility(hasBack);
        setColorStyle(colorStyle);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, an Activity host gets a translucent status bar, so its
            // content is laid out under the status bar.
            if (context instanceof Activity) {
                ((Activity) context).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        if (!TextUtils.isEmpty(defaultTitle)) {
            tvTitle.setText(defaultTitle);
        }
        // A FrameLayout skips onDraw unless this is cleared, and the gradient and divider line are
        // drawn there.
        setWillNotDraw(false);

        initPaint();

    }


    public void setHasLine(boolean isHasLine) {
        this.isHasLine = isHasLine;
        invalidate();
    }


    public void setColorStyle(int colorStyle) {
        // The white style uses white icons and text and clears the light status bar flag, so the
        // status bar icons turn light. Any other value counts as black and sets the flag. The
        // status bar is only changed when the context is an Activity.
        if (colorStyle == COLOR_STYLE_WHITE) {
            ivBack.setImageResource(R.mipmap.xpro_ic_back_white_left);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvSubtitle.setTextColor(getResources().getColor(R.color.white));
            if (getContext() instanceof Activity){
                setStatusBarMode((Activity) getContext(), false);
            }

        } else {
            ivBack.setImageResource(R.mipmap.xpro_ic_back_black_left);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            tvSubtitle.setTextColor(getResources().getColor(R.color.black));
            if (getContext() instanceof Activity){
                setStatusBarMode((Activity) getContext(), true);
            }
        }
    }

    /**
     * Works like setColorStyle(int), but takes the activity explicitly instead of requiring
     * getContext() to be one.
     */
    public void setColorStyle(Activity activity, int colorStyle) {
        if (colorStyle == COLOR_STYLE_WHITE) {
            ivBack.setImageResource(R.mipmap.xpro_ic_back_white_left);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvSubtitle.setTextColor(getResources().getColor(R.color.white));
            setStatusBarMode(activity, false);

        } else {
            ivBack.setImageResource(R.mipmap.xpro_ic_back_black_left);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            tvSubtitle.setTextColor(getResources().getColor(R.color.black));
            setStatusBarMode(activity, true);
        }
    }

    public void setBackVisibility(boolean isVisibility) {
        ivBack.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setBackClickListener(DontDoubleClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleBlod(boolean isBold) {
        tvTitle.getPaint().setFakeBoldText(isBold);
    }

    public void setSubTitle(String subTitle) {
        tvSubtitle.setText(subTitle);
        // An empty or null subtitle hides the view, and any other text shows it.
        tvSubtitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setSubTitle(String subTitle, DontDoubleClickListener listener) {
        tvSubtitle.setText(subTitle);
        tvSubtitle.setOnClickListener(listener);
        tvSubtitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setSubTitleBold(boolean isBold) {
        tvSubtitle.getPaint().setFakeBoldText(isBold);
    }

    /**
     * <p>
     * 设置状态栏字体颜色模式
     *
     * @param activity   Activity
     * @param darkStatus 状态栏字体是深色，true 表示黑
     */
    public static void setStatusBarMode(Activity activity,
                                        boolean darkStatus) {
        // The light status bar flag exists from Marshmallow on, so older versions are left
        // unchanged. The flags are read, changed and written back, which keeps every other system
        // UI flag as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkStatus) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);//设置抗锯齿
        this.paint.setStyle(Paint.Style.FILL);//填充
        // The stroke width of 0.5dp is the thickness of the divider line drawn in onDraw.
        this.paint.setStrokeWidth(DensityUtil.dip2px(0.5f));//设置画笔的宽度
        this.paint.setColor(lineColor);//画笔颜色
        gradientPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (-100 != gradientStartColor && -100 != gradientEndColor) {
            // A new gradient is built on every draw, running from the top left to the bottom right
            // corner, and the rectangle is drawn over the background color set in the constructor.
            LinearGradient gradient = new LinearGradient(0, 0, getWidth(), getHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
            canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), gradientPaint);
        }
        if (isHasLine) {
            // The line runs along y = getHeight(), the bottom edge of the view.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
    }
}
