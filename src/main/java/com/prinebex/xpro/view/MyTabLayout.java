/*
 * Draws a row of page titles over a ViewPager: the current page's title sits centred at full
 * opacity, and its neighbours sit half-faded against the left and right edges. Titles slide
 * between those spots as the pager scrolls. The constructor builds one hidden TabView per title,
 * and onFinishInflate supplies the screen width and edge margin that every position formula uses.
 * setViewPager wires tab clicks and later registers for page callbacks; it must run before
 * setUnreadMsgCount, onDestroy or an EventBus user-meta message, which all read mViewPager.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prinebex.xpro.eventbusmsg.ConsumptionHeartMsg;
import com.prinebex.xpro.eventbusmsg.UserMetaChangeMsg;
import com.prinebex.xpro.manager.UserMetaManager;
import com.prinebex.xpro.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTabLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MyTabLayout";

    /**
     * Array index equals the ViewPager page index, and its length bounds every neighbour check
     * below.
     */
    private static final String titles[] = new String[]{
            "+好友", "24h动态", "消息", "讲真", "我", "关于"
    };

    private ViewPager mViewPager;
    private TabView tabs[];

    private int width, height; //屏幕宽度与ActionBar高度
    private int sizeMargin; //左右侧距离
    /**
     * Read by setUnreadMsgCount, which only re-lays tabs when this is SCROLL_STATE_IDLE.
     */
    private int state;//当前viewPager的滚动状态


    public MyTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets tabs pushed past the edges by negative or large margins still draw instead of being
        // clipped.
        setClipChildren(false);
        tabs = new TabView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabs[i] = new TabView(context);
            // Tab 4 replaces its title with "+count" plus an emoji while the count is positive,
            // e.g. a count of 3 gives "+3" followed by the emoji.
            if (i == 4 && UserMetaManager.get().getGem_change_count() > 0) {
                String emoji = new String(Character.toChars(0x2764));
                tabs[i].setText("+" + UserMetaManager.get().getGem_change_count() + emoji);
            } else {
                tabs[i].setText(titles[i]);
            }
            tabs[i].setClipChildren(false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tabs[i], lp);

            // Tabs start hidden until setCurrentItem or onPageScrolled shows the ones near the
            // current page.
            tabs[i].setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Deprecated
    public void onHandlerConsumptionHeart(ConsumptionHeartMsg msg) {
        new String(Character.toChars(0x2764));
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // width and sizeMargin are set only here, so the position math relies on the view being
        // inflated from XML; otherwise both stay 0.
        width = DensityUtil.getScreenWidth();
        height = DensityUtil.getActionBarHeight();

        sizeMargin = DensityUtil.dip2px(20);
    }

    /**
     * Snaps tabs to rest spots. The centre tab's margin is half the screen minus half its width,
     * e.g. 540 - 100 = 440 for a 1080 px screen and a 200 px tab. The previous tab sits sizeMargin
     * from the left, the next ends sizeMargin from the right, both at alpha 0.5, and every other
     * tab is hidden.
     */
    public void setCurrentItem(int currenItem) {

        this.tabs[currenItem].setVisibility(VISIBLE);
        LayoutParams lp_center = (LayoutParams) this.tabs[currenItem].getLayoutParams();
        lp_center.leftMargin = width / 2 - this.tabs[currenItem].getComputeWidth() / 2;
        this.tabs[currenItem].postInvalidate();

        if (currenItem > 0) {
            this.tabs[currenItem - 1].setVisibility(VISIBLE);
            this.tabs[currenItem - 1].setAlpha(0.5f);
            LayoutParams lp_left = (LayoutParams) this.tabs[currenItem - 1].getLayoutParams();
            lp_left.leftMargin = sizeMargin;
        }
        if (currenItem <= titles.length - 2) {
            this.tabs[currenItem + 1].setVisibility(VISIBLE);
            this.tabs[currenItem + 1].setAlpha(0.5f);
            LayoutParams lp_left = (LayoutParams) this.tabs[currenItem + 1].getLayoutParams();
            lp_left.leftMargin = width - this.tabs[currenItem + 1].getComputeWidth() - sizeMargin;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (i != currenItem && i != currenItem - 1 && i != currenItem + 1) {
                tabs[i].setVisibility(GONE);
            }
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
        postDelayed(() -> viewPager.addOnPageChangeListener(MyTabLayout.this), 1000);
    }

    /**
     * Moves tabs linearly with positionOffset (0 to 1): current from centre to the left spot,
     * alpha 1 to 0.5; next from the right spot to centre, 0.5 to 1; previous off the left edge,
     * 0.5 to 0; the one two ahead in from beyond the right, 0 to 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //position 当前页
        //positionOffset  当前页的偏移量
        //目标值-初始值=总位移       发生的位移
        // 当前页
        this.tabs[position].setVisibility(VISIBLE);
        LayoutParams lp_center = (LayoutParams) this.tabs[position].getLayoutParams();
        // Distance from the left spot to centred. With width 1080, tab 200 and sizeMargin 60 it is
        // 380, so offset 0.5 gives margin 60 + 190 = 250 and alpha 0.75.
        int moveSize_center = width / 2 - this.tabs[position].getComputeWidth() / 2 - sizeMargin;
        lp_center.leftMargin = (int) (sizeMargin + moveSize_center * (1 - positionOffset));
        this.tabs[position].setAlpha(0.5f + (1 - positionOffset) * 0.5f);

        this.tabs[position].setLayoutParams(lp_center);

        if (position < titles.length - 1) {
            //下一页
            this.tabs[position + 1].setVisibility(VISIBLE);
            LayoutParams lp_right = (LayoutParams) this.tabs[position + 1].getLayoutParams();
            int moveSize_right = width / 2 - this.tabs[position + 1].getComputeWidth() / 2 - sizeMargin;
            lp_right.leftMargin = (int) (width - sizeMargin - this.tabs[position + 1].getComputeWidth() - moveSize_right * positionOffset);
            this.tabs[position + 1].setAlpha(0.5f + positionOffset * 0.5f);

            this.tabs[position + 1].setLayoutParams(lp_right);
        }

        if (position > 0) {
            //上一页
            this.tabs[position - 1].setVisibility(VISIBLE);
            LayoutParams lp_left = (LayoutParams) this.tabs[position - 1].getLayoutParams();
            int moveSize_left = width / 2 - this.tabs[position - 1].getComputeWidth() / 2 - sizeMargin;
            lp_left.leftMargin = (int) (sizeMargin - moveSize_left * positionOffset);
            // Hidden once its margin drops below minus its own width, i.e. wholly past the left
            // edge.
            if (lp_left.leftMargin >= -this.tabs[position - 1].getComputeWidth()) {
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
            int moveSize_right = width / 2 - this.tabs[position + 2].getComputeWidth() / 2 - sizeMargin;
            lp_right_right.leftMargin = (int) (width - sizeMargin - this.tabs[position + 2].getComputeWidth() + moveSize_right * (1 - positionOffset));
            // At offset 0 it sits a full moveSize right of the right spot, and it stays hidden
            // while its margin exceeds width plus its own width.
            if (lp_right_right.leftMargin <= width + this.tabs[position + 2].getComputeWidth()) {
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
        // Away from page 4 the tab shows the count badge when positive, else its title; on page 4
        // it shows the plain title.
        if (position != 4) {
            if (UserMetaManager.get().getGem_change_count() > 0) {
                String emoji = new String(Character.toChars(0x2764));
                tabs[4].setText("+" + UserMetaManager.get().getGem_change_count() + emoji);
            } else {
                tabs[4].setText(titles[4]);
            }
        } else {
            tabs[4].setText(titles[4]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
    }


    public void onDestroy() {
        mViewPager.removeOnPageChangeListener(this);
        mViewPager = null;
    }

    /**
     * Only re-snaps positions when the pager is idle, so a layout in the middle of a scroll is not
     * overwritten.
     */
    public void setUnreadMsgCount(int position, int count) {
        tabs[position].setUnReadMsg(count);

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setCurrentItem(mViewPager.getCurrentItem());
        }
    }

    /**
     * 处理userMeta的change
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerUserMetaMsg(UserMetaChangeMsg msg) {
        // Delivered on the main thread; refreshes tab 4's text for the current page, then re-snaps
        // so positions are recomputed after the text change.
        onPageSelected(mViewPager.getCurrentItem());
        setCurrentItem(mViewPager.getCurrentItem());
    }
}
