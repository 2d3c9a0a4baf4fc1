/*
 * Draws a sliding row of page titles over a ViewPager using plain TextViews that all share one
 * fixed width, three times the title text size. Because every tab has the same width, all
 * positions come from three precomputed left-margin anchors (centre, left, right) and the slide
 * distance between them. onFinishInflate computes those anchors, setCurrentItem snaps tabs onto
 * them, and onPageScrolled interpolates between them. setViewPager must run before onDestroy,
 * which reads mViewPager.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

/**
 * tab栏
 */
public class MyTabLayout_back extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MyTabLayout";

    private static final String titles[] = new String[]{
            "+好友", "圈子", "消息", "投票", "我", "设置"
    };

    private ViewPager mViewPager;
    private TextView tabs[];

    private int width, height; //屏幕宽度与ActionBar高度
    private int moveSize;//总位移
    private int currenItem;//当前的下标
    private int centerMargin; // 中间tab左侧距离
    private int rightMargin; // 右边tab左侧距离
    private int leftMargin;//左侧距离
    private int tabWidth; //tab的宽度

    public MyTabLayout_back(@NonNull Context context) {
        this(context, null);
    }

    public MyTabLayout_back(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout_back(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float titlesize = getContext().getResources().getDimension(R.dimen.titleSize);
        // Fixed width for every tab, e.g. a 48 px title size gives 144 px, used in layout and in
        // each margin formula.
        tabWidth = (int) (titlesize * 3);

        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabs[i] = new TextView(context);
            tabs[i].setText(titles[i]);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
            tabs[i].setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            addView(tabs[i], lp);

            // Tabs start hidden until setCurrentItem or onPageScrolled shows the ones near the
            // current page.
            tabs[i].setVisibility(GONE);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        width = DensityUtil.getScreenWidth();
        height = DensityUtil.getActionBarHeight();

        // With width 1080, tabWidth 144 and dip2px(16) returning 48: centerMargin 468, leftMargin
        // 48, rightMargin 888 and moveSize 420, the travel between an edge spot and the centre.
        centerMargin = width / 2 - tabWidth / 2; //屏幕中间
        leftMargin = DensityUtil.dip2px(16); //左侧距离
        rightMargin = width - DensityUtil.dip2px(16) - tabWidth; //右侧侧距离
        moveSize = centerMargin - leftMargin;
    }

    /**
     * Puts the tab at currenItem on the centre anchor and its neighbours, at alpha 0.5, on the
     * left and right anchors; tabs further away keep whatever visibility they already had.
     */
    public void setCurrentItem(int currenItem) {
        this.currenItem = currenItem;

        this.tabs[currenItem].setVisibility(VISIBLE);
        LayoutParams lp_center = (LayoutParams) this.tabs[currenItem].getLayoutParams();
        lp_center.leftMargin = centerMargin;

        if (currenItem > 0) {
            this.tabs[currenItem - 1].setVisibility(VISIBLE);
            this.tabs[currenItem - 1].setAlpha(0.5f);
            LayoutParams lp_left = (LayoutParams) this.tabs[currenItem - 1].getLayoutParams();
            lp_left.leftMargin = leftMargin;
        }
        if (currenItem <= titles.length - 2) {
            this.tabs[currenItem + 1].setVisibility(VISIBLE);
            this.tabs[currenItem + 1].setAlpha(0.5f);
            LayoutParams lp_left = (LayoutParams) this.tabs[currenItem + 1].getLayoutParams();
            lp_left.leftMargin = rightMargin;
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        for (int i = 0; i < titles.length; i++) {
            int finalI = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(finalI));
        }
        // Page callbacks begin one second after this call, so scrolls before then leave the tabs
        // in place.
        postDelayed(() -> viewPager.addOnPageChangeListener(MyTabLayout_back.this), 1000);
    }

    /**
     * Moves tabs linearly with positionOffset: current from centre to the left anchor, alpha 1 to
     * 0.5; next from the right anchor to centre, 0.5 to 1; previous off the left edge, 0.5 to 0;
     * the one two ahead in from the right, 0 to 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //position 当前页
        //positionOffset  当前页的偏移量
        //目标值-初始值=总位移       发生的位移
        // 当前页
        this.tabs[position].setVisibility(VISIBLE);
        LayoutParams lp_center = (LayoutParams) this.tabs[position].getLayoutParams();
        // With the example numbers and offset 0.25: 48 + 420 * 0.75 = 363.
        lp_center.leftMargin = (int) (leftMargin + moveSize * (1 - positionOffset));
        this.tabs[position].setAlpha(0.5f + (1 - positionOffset) * 0.5f);

        this.tabs[position].setLayoutParams(lp_center);

        if (position < titles.length - 1) {
            //下一页
            this.tabs[position + 1].setVisibility(VISIBLE);
            LayoutParams lp_right = (LayoutParams) this.tabs[position + 1].getLayoutParams();
            lp_right.leftMargin = (int) (rightMargin - moveSize * positionOffset);
            this.tabs[position + 1].setAlpha(0.5f + positionOffset * 0.5f);

            this.tabs[position + 1].setLayoutParams(lp_right);
        }

        if (position > 0) {
            //上一页
            this.tabs[position - 1].setVisibility(VISIBLE);
            LayoutParams lp_left = (LayoutParams) this.tabs[position - 1].getLayoutParams();
            lp_left.leftMargin = (int) (leftMargin - moveSize * positionOffset);
            // Hidden once wholly past the left edge; with the example numbers, 48 - 420 * offset
            // drops below -144 once offset passes about 0.46.
            if (lp_left.leftMargin >= -tabWidth) {
                this.tabs[position - 1].setVisibility(VISIBLE);
            } else {
                this.tabs[position - 1].setVisibility(GONE);
            }
            this.tabs[position - 1].setAlpha((1 - positionOffset) * 0.5f);

            this.tabs[position - 1].setLayoutParams(lp_left);
        }

        if (position < titles.length - 2) {
            //下下页
            this.tabs[position + 2].setVisibility(VISIBLE);
            LayoutParams lp_right_right = (LayoutParams) this.tabs[position + 2].getLayoutParams();
            lp_right_right.leftMargin = (int) (rightMargin + moveSize * (1 - positionOffset));
            // With the example numbers, 888 + 420 * (1 - offset) is at most 1224 only from offset
            // 0.2 upward, so below that the tab is hidden.
            if (lp_right_right.leftMargin <= width + tabWidth) {
                this.tabs[position + 2].setVisibility(VISIBLE);
            } else {
                this.tabs[position + 2].setVisibility(GONE);
            }
            this.tabs[position + 2].setAlpha(positionOffset * 0.5f);
            this.tabs[position + 2].setLayoutParams(lp_right_right);
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Only records the page; tab positions come from onPageScrolled and setCurrentItem.
        currenItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    public void onDestroy() {
        mViewPager.removeOnPageChangeListener(this);
        mViewPager = null;
    }
}
