/*
 * Frame layout that reads gestures itself in order to open or close a bottom info panel through
 * OnShowInfoTouchListener. On attach it finds the sibling bottomHint view and records its bounds
 * once, after the first global layout. The down event is kept from the children. A horizontal drag
 * reaches them as a new gesture: its first move is rewritten into a down. A vertical drag, or a
 * tap made outside or inside bottomHint, calls open or close instead.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnShowInfoTouchListener;
import com.prinebex.xpro.utils.TimeUtils;

/**
 * 为了弹出底部信息栏而设置的特殊touch view
 */
public class ShowFeedInfoTouchView extends FrameLayout
{

    private static final String TAG = ShowFeedInfoTouchView.class.getSimpleName();

    /**
     * Set on each down event so that exactly one move per gesture is rewritten into a down for the
     * children.
     */
    private boolean isFirstDown = false;

    /**
     * Ensures bottomRect is captured only on the first global layout, even though the listener
     * stays registered.
     */
    private boolean isInit = false;
    private View bottom;
    private Rect bottomRect;
    private float downX;
    private float downY;

    private int mTouchSlop;

    private long downTime;//touch down时间记录

    public ShowFeedInfoTouchView(Context context)
    {
        this(context, null);
    }

    public ShowFeedInfoTouchView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ShowFeedInfoTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private OnShowInfoTouchListener mOnShowInfoTouchListener;

    public void setOnShowInfoTouchListener(OnShowInfoTouchListener onShowInfoTouchListener)
    {
        mOnShowInfoTouchListener = onShowInfoTouchListener;
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The parent must contain a view with this id; the lookup searches the parent, not this
        // layout.
        bottom = ((View)getParent()).findViewById(R.id.bottomHint);
        bottom.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if(!isInit)
            {
                // These are bottomHint's bounds in the shared parent's coordinates, while the tap
                // test compares them with this view's own event coordinates.
                bottomRect = new Rect(bottom.getLeft(), bottom.getTop(), bottom.getRight(), bottom.getBottom());
                Loger.E(TAG, bottomRect.toString());
                isInit = true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)//down事件记录位置和时间
        {
            downX = event.getX();
            downY = event.getY();
            downTime = TimeUtils.getCurrentTimeMillis();
            isFirstDown = true;
            // Returning true keeps this gesture coming here, but the children never see this down.
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE)//运动过程，左右表示左右划页面，上下表示切换页面
        {
            float currentX = event.getX();
            float currentY = event.getY();
            if(Math.abs(currentX - downX) < mTouchSlop && Math.abs(currentY - downY) < mTouchSlop)//抖动认为是点击
            {
                // 单击事件交给父控件处理，事件监听机制依然按原来的进行
                return super.dispatchTouchEvent(event);
            }

            if(Math.abs(currentX - downX) > Math.abs(currentY - downY))//左右移动事件
            {
                //为了向下传事件一直传递一次down事件,如果这里传递的是当前的move，down事件会丢失，向下传递后续的move事件则被忽略
                if(isFirstDown)
                {
                    // The event object is changed in place, so the children receive a down event
                    // at the current move position.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    isFirstDown = false;
                }
                return super.dispatchTouchEvent(event);
            }
            else //上下移动滚动，选择性传递
            {
                // Each trigger moves downY to the current point, so every further bottomHint
                // height of drag fires again; for example, height 120 and downY 900 open at y 780,
                // and the baseline then becomes 780.
                if(downY - currentY >= bottom.getHeight())
                {
                    if(null != mOnShowInfoTouchListener)
                    {
                        mOnShowInfoTouchListener.open();
                    }
                    downY = currentY;
                }
                // The downward equivalent: dragging down by bottomHint's height calls close.
                if(currentY - downY >= bottom.getHeight())
                {
                    if(null != mOnShowInfoTouchListener)
                    {
                        mOnShowInfoTouchListener.close();
                    }
                    downY = currentY;
                }
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            int currentX = (int)event.getX();
            int currentY = (int)event.getY();
            long currentTime = TimeUtils.getCurrentTimeMillis();
            // A tap needs both axes within the slop and less than 150 ms; downY may already have
            // been moved by a vertical trigger.
            if(Math.abs(currentX - downX) < mTouchSlop &&
                Math.abs(currentY - downY) < mTouchSlop &&
                currentTime - downTime < 150)
            {
                if(bottomRect.contains(currentX, currentY))
                {
                    if(null != mOnShowInfoTouchListener)
                    {
                        mOnShowInfoTouchListener.open();
                    }
                }
                else
                {
                    if(null != mOnShowInfoTouchListener)
                    {
                        mOnShowInfoTouchListener.close();
                    }
                }
            }

        }
        // Vertical moves, up events and any other actions also reach the children here.
        return super.dispatchTouchEvent(event);
    }
}
