/*
 * Builds a settings-style table row by inflating R.layout.view_table into this FrameLayout,
 * keeping references to its two images, two labels, arrow and inner LinearLayout. XML attributes
 * are applied once in the constructor. Each setter then updates the stored field and the matching
 * child view right away. Optional horizontal divider lines are painted in onDraw from the line
 * style and a shared Paint, so changes to the style or colour call invalidate().
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;

public class TableView extends FrameLayout {

    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_right_arrow;
    private LinearLayout ll_table;

    //左侧文字的大小
    private float leftTextSize = 13f;
    //右侧文字大小
    private float rightTextSize = 13f;

    //左侧文字颜色
    private int leftTextColor = Color.BLACK;
    //右侧文字颜色
    private int rightTextColor = Color.BLACK;

    private boolean hasArrow = true;

    private Paint paint;

    private String leftText = "";
    private String rightText = "";

    /**
     * Line styles accepted by setLineStyle and read from the XML attribute; onDraw draws nothing
     * for LINE_NONE.
     */
    private final static int LINE_NONE = 0;
    private final static int LINE_TOP = 1;
    private final static int LINE_BOTTOM = 2;
    private final static int LINE_BOTH = 3;
    private int line = LINE_NONE;

    private int lineColor = 0xFFC7C7CC;

    /**
     * Children must be looked up after inflation, since inflate attaches the layout to this view
     * and findViewById searches it.
     */
    public TableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_table, this, true);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
        ll_table = (LinearLayout) findViewById(R.id.ll_table);
        // A FrameLayout skips onDraw by default, so without this the divider lines would never
        // appear.
        setWillNotDraw(false);
        // With no attributes, as in the one-argument constructor, the labels keep the values from
        // the layout file and only the field defaults are used.
        if (attrs != null) {
            // The numeric indices follow the attribute order in R.styleable.TableView, so they
            // must change if that declaration is reordered.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TableView);
            hasArrow = typedArray.getBoolean(0, true);
            leftTextColor = typedArray.getColor(2, Color.BLACK);
            rightTextColor = typedArray.getColor(6, Color.BLACK);
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // getDimension returns pixels, but TextView.setTextSize(float) takes sp, so the value
            // is divided by scaledDensity; with scaledDensity 2 the default is 26 px, which gives
            // 13 sp.
            leftTextSize = typedArray.getDimension(3, 13f * scaledDensity) / scaledDensity;
            rightTextSize = typedArray.getDimension(8, 13f * scaledDensity) / scaledDensity;
            leftText = typedArray.getString(1);
            rightText = typedArray.getString(5);
            line = typedArray.getInt(4, LINE_NONE);
            // A value of -1 means the attribute was absent. Only positive values limit the right
            // label, so an explicit 0 is also ignored.
            int max_ems = typedArray.getInt(7, -1);
            // The attributes are copied out before recycle, because the TypedArray can't be read
            // afterwards.
            typedArray.recycle();
            if (max_ems > 0) {
                tv_right.setMaxEms(max_ems);
            }
            tv_left.setTextColor(leftTextColor);
            tv_left.setTextSize(leftTextSize);
            tv_left.setText(leftText);
            tv_right.setTextSize(rightTextSize);
            tv_right.setTextColor(rightTextColor);
            tv_right.setText(rightText);
            iv_right_arrow.setVisibility(hasArrow ? VISIBLE : GONE);
        }
        // The paint is always created here, so setLineColor can rely on it being non-null.
        initPaint();
        setBackgroundColor(0xFFFFFFFF);
    }

    public TableView(@NonNull Context context) {
        this(context, null);
    }

    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
    }

    public ImageView getLeftImageView(){
        return iv_left;
    }

    public ImageView getRightImageView(){
        return iv_right;
    }

    /**
     * Sizes are in sp, matching the units the constructor derives from XML.
     */
    public void setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
        this.tv_left.setTextSize(this.leftTextSize);
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
        this.tv_right.setTextSize(this.rightTextSize);
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        this.tv_left.setTextColor(this.leftTextColor);
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        this.tv_right.setTextColor(this.rightTextColor);
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
        this.iv_right_arrow.setVisibility(this.hasArrow ? VISIBLE : GONE);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        this.tv_left.setText(this.leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        this.tv_right.setText(this.rightText);
    }

    /**
     * Values outside 0 to 3 are ignored silently, keeping the current style.
     */
    public void setLineStyle(int line) {
        if (line > -1 && line < 4) {
            this.line = line;
            invalidate();
        }
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
        invalidate();
    }

    /**
     * The height is in pixels. Reassigning the same params object is what asks the layout to
     * measure again.
     */
    public void setHeight(int height) {
        ll_table.getLayoutParams().height = height;
        ll_table.setLayoutParams(ll_table.getLayoutParams());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (LINE_TOP == line) {
            canvas.drawLine(0, 0, getWidth(), 0, paint);
        } else if (LINE_BOTTOM == line) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        } else if (LINE_BOTH == line) {
            canvas.drawLine(0, 0, getWidth(), 0, paint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
    }
}
