/*
 * Builds a title bar in code as a FrameLayout that stacks a centred title, a left back icon, a
 * right-hand text and a right-hand icon. initView reads the background colour, right text and
 * title colour from XML attributes, then creates the four children and hides all of them except
 * the title and, when text is given, the right text. The setters later reveal and wire the hidden
 * pieces, and most return this so calls can be chained after construction.
 */
package com.prinebex.xpro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;

public class ToolView extends FrameLayout {
    private TextView title;
    private ImageView backImage;
    private TextView rightText;
    private ImageView rightImage;

    public ToolView(Context context) {
        this(context, null);
    }

    public ToolView(Context context, @Nullable AttributeSet attrs) {
        // The default style attribute is R.attr.toolbarStyle, passed down to the three-argument
        // constructor.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public ToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Defaults are a background from colorPrimaryDark, a title colour of 0 meaning none given,
        // and no right text; attributes override them only when an AttributeSet exists.
        int bgColor = getContext().getResources().getColor(R.color.colorPrimaryDark);
        int titleColor = 0;
        String rightStr = null;
        if (null != attributeSet) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ToolView);
            // Styleable indices 0, 1 and 2 supply the background colour, the right text and the
            // title colour; a colour attribute explicitly set to 0 cannot be told apart from an
            // unset one.
            bgColor = typedArray.getColor(0, bgColor);
            titleColor = typedArray.getColor(2, 0);
            rightStr = typedArray.getString(1);
            typedArray.recycle();
        }
        setBackgroundColor(bgColor);

        //add a title view
        title = new TextView(context);
        // The filter also applies to setText, so a title longer than 16 characters is cut to 16
        // before it is shown.
        title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(context.getResources().getColor(R.color.titleColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSize));
        // A non-zero XML title colour replaces the titleColor resource set just above; rightText
        // follows the same rule.
        if (0 != titleColor)
            title.setTextColor(titleColor);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(title, layoutParams);

        //add the back imageView
        backImage = new ImageView(context);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backImage.setImageResource(R.mipmap.ic_back);
        addView(backImage, layoutParams);
        backImage.setVisibility(GONE);

        //add the right text view
        rightText = new TextView(context);
        rightText.setTextColor(context.getResources().getColor(R.color.titleColor));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSize));
        if (0 != titleColor)
            rightText.setTextColor(titleColor);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightText.setGravity(Gravity.CENTER);
        // The value 16 is converted by DensityUtil into the horizontal padding, which widens the
        // clickable area of rightText.
        int padding = DensityUtil.dip2px(context, 16);
        rightText.setPadding(padding, 0, padding, 0);
        addView(rightText, layoutParams);
        // An empty or missing right text leaves the view GONE, and no method in this class makes
        // it visible later.
        if (TextUtils.isEmpty(rightStr))
            rightText.setVisibility(GONE);
        else
            rightText.setText(rightStr);

        //add the right imageView
        rightImage = new ImageView(context);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Added last, so rightImage draws above rightText where the two overlap at the right edge.
        addView(rightImage, layoutParams);
        rightImage.setVisibility(GONE);
    }

    public ToolView setRight(int resId, OnClickListener listener) {
        // A resId of 0 or less leaves the icon hidden and ignores the listener.
        if (resId > 0) {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(VISIBLE);
            // A null listener shows the icon without attaching a click; a non-null one is wrapped
            // in DontDoubleClickListener.
            if (null != listener)
                rightImage.setOnClickListener(new DontDoubleClickListener(listener));
        }
        return this;
    }

    public ToolView setRightVisibility(int visibility) {
        rightImage.setVisibility(visibility);
        return this;
    }

    @Deprecated
    public ToolView init(AppCompatActivity activity, String titleStr) {
        return init(titleStr);
    }

    public ToolView init(String titleStr) {
        title.setText(titleStr);
        return this;
    }

    @Deprecated
    public ToolView init(Fragment fragment, String titleStr) {
        return init(titleStr);
    }

    public ToolView setBackClose(boolean back, OnClickListener listener) {
        if (back) {
            backImage.setVisibility(VISIBLE);
            // Unlike setRight, this listener is attached as given, not wrapped in
            // DontDoubleClickListener.
            backImage.setOnClickListener(listener);
        } else {
            backImage.setVisibility(GONE);
        }
        return this;
    }

    public ToolView setBackClose(boolean back, Activity closeActivity) {
        if (back) {
            backImage.setVisibility(VISIBLE);
            // The lambda holds the activity reference and finishes that activity when the back
            // icon is tapped.
            backImage.setOnClickListener(v -> closeActivity.finish());
        } else {
            backImage.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置返回键的图标
     */
    public ToolView setBackImg(int resourceId) {
        backImage.setImageResource(resourceId);
        return this;
    }

    public void setRightTitleClick(OnClickListener listener) {
        // A listener that is already a DontDoubleClickListener is attached directly so it is not
        // wrapped a second time.
        if (listener instanceof DontDoubleClickListener) {
            rightText.setOnClickListener(listener);
        } else {
            rightText.setOnClickListener(new DontDoubleClickListener(listener));
        }
    }

    public void setTitleText(String title) {
        this.title.setText(title);
    }
}
