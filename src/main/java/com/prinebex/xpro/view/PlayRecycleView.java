/*
 * A vertical card list that attaches a snap helper at construction and turns taps in a strip below
 * the current item into a scroll to the next item. After the first layout, init's posted task
 * measures the free space under itemHeight plus a 20dp gap and stores it as rect. A down event
 * inside rect is intercepted, so this view's onTouchEvent receives the gesture. An up event close
 * to the down point in both place and time scrolls one item and then replays an idle scroll state
 * to every listener added through addOnScrollListener.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.ui.main.fragments.play.verticalviewpage.CardLinearSnapHelper;
import com.prinebex.xpro.ui.playv3.PlayV3DataViewHolder;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayRecycleView extends RecyclerView
{
    private static final String TAG = "PlayRecycleView";
    /**
     * Attached in init, which every constructor calls only after creating it.
     */
    private CardLinearSnapHelper mLinearSnapHelper;

    private OnScrollListener mOnScrollListener;

    private LinearLayoutManager mLayoutManager;

    private Adapter mAdapter;

    /**
     * Copies of the listeners passed to addOnScrollListener, kept so that touchScrollListener can
     * call them directly.
     */
    private List<OnScrollListener> mOnScrollListeners = new ArrayList<>();


    /**
     * Must be set before init's posted task runs; otherwise rect is computed with height 0.
     */
    private int itemHeight;

    int diff = DensityUtil.dip2px(30);

    private int mTouchSlop;

    private int mClickTime;

    int lastX;
    int lastY;

    private Rect rect;

    long lastDownTime;

    private PlayV3DataViewHolder mViewHolder;

    public PlayRecycleView(Context context)
    {
        super(context);
        mLinearSnapHelper = new CardLinearSnapHelper();
        init(context);
    }

    public PlayRecycleView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mLinearSnapHelper = new CardLinearSnapHelper();
        init(context);
    }

    public PlayRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mLinearSnapHelper = new CardLinearSnapHelper();
        init(context);
    }

    private void init(Context context)
    {
        mLinearSnapHelper.attachToRecyclerView(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mClickTime = ViewConfiguration.getLongPressTimeout();
        // Runs after layout, so getHeight is real. For example, a height of 1000, itemHeight 700
        // and 20dp = 60 px give space 240 and a strip from y 760 to 1000; if space is 0 or less,
        // rect stays null and taps are never intercepted.
        post(() -> {
            int space = getHeight() - itemHeight - DPManager.get().getPx(20f);
            if(space > 0)
            {
                rect = new Rect(0, getHeight() - space, DensityUtil.getScreenWidth(), getHeight());
            }
        });
    }

    public void setItemHeight(int itemHeight)
    {
        this.itemHeight = itemHeight;
    }

    @Override
    public void onScrolled(int dx, int dy)
    {
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
    }

    @Override
    public void setLayoutManager(LayoutManager layout)
    {
        super.setLayoutManager(layout);
        // Only a LinearLayoutManager or a subclass may be set here; any other type makes this cast
        // throw.
        mLayoutManager = (LinearLayoutManager)layout;
    }

    @Override
    public void setAdapter(Adapter adapter)
    {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        int action = e.getAction();
        if(action == MotionEvent.ACTION_DOWN)
        {
            int x = (int)e.getX();
            int y = (int)e.getY();
            // Returning true on the down event gives this view the whole gesture, so children
            // below the strip never receive it.
            if(rect != null && rect.contains(x, y))
            {
                lastX = x;
                lastY = y;
                lastDownTime = TimeUtils.getCurrentTimeMillis();
                return true;//自己消费事件，不向下传递，由onTouch处理
            }
        }

        return super.onInterceptTouchEvent(e);//其它情况原来咋样还是咋样
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        if(e.getAction() == MotionEvent.ACTION_UP)
        {
            int x = (int)e.getX();
            int y = (int)e.getY();
            long currentTime = TimeUtils.getCurrentTimeMillis();
            // Counts as a tap only if both axes stayed within the touch slop and the press lasted
            // no longer than the long-press timeout.
            if(Math.abs(x - lastX) <= mTouchSlop
                && Math.abs(y - lastY) <= mTouchSlop
                && currentTime - lastDownTime <= mClickTime)
            {
                // Scrolls exactly one item plus the same 20dp gap that was subtracted when rect
                // was built.
                scrollBy(0, itemHeight + DPManager.get().getPx(20f));
                touchScrollListener();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener)
    {
        super.addOnScrollListener(listener);
        mOnScrollListeners.add(listener);
    }

    @Override
    public boolean fling(int velocityX, int velocityY)
    {
        return super.fling(velocityX, velocityY);
    }

    public void setViewHolder(PlayV3DataViewHolder viewHolder)
    {
        this.mViewHolder = viewHolder;
    }

    public void touchScrollListener()
    {
        // The callbacks are posted so that they run after scrollBy, and each recorded listener
        // sees the list settled at its new position.
        post(() -> {
            for(OnScrollListener listener : mOnScrollListeners)
            {
                listener.onScrollStateChanged(this, RecyclerView.SCROLL_STATE_IDLE);
            }
        });

    }

    public void setMyOnScrollListener(OnScrollListener onScrollListener)
    {
        this.mOnScrollListener = onScrollListener;
    }
}
