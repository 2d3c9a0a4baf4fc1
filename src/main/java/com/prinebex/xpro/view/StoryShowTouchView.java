/*
 * Watches every touch passing through this container and turns it into page commands while still
 * passing events on. It recognises taps on the left or right third, taps inside a polygon set by
 * setSpecialAreaClick, and vertical swipes up or down past set distances. dispatchTouchEvent keeps
 * per-gesture state in downX, downY, downTime and two flags, and keeps lastDownTime across
 * gestures to space taps 500 ms apart. onMeasure must run before a tap arrives, since it builds
 * the tap areas.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prinebex.xpro.bean.TouchAreaPoint;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.SpatialRelationUtil;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryShowTouchView extends FrameLayout {

    /**
     * Minimum travel in pixels for an upward and a downward swipe. The smaller of the two also
     * sets how far a vertical move may go before it counts as a swipe.
     */
    private int fling_min_distance_up = 50;
    private int fling_min_distance_down = 150;

    public StoryShowTouchView(Context context) {
        this(context, null);
    }

    private int mTouchSlop;

    public StoryShowTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryShowTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingMinDistance(int min_distance_up, int min_distance_down) {
        this.fling_min_distance_up = min_distance_up;
        this.fling_min_distance_down = min_distance_down;
    }

    private List<TouchAreaPoint> touchArea;
    private int top = 0, diff = 0;

    //item特殊区域点击，长宽比为9:16
    public void setSpecialAreaClick(List<TouchAreaPoint> touchArea, int diff) {
        // Stores the offset subtracted in checkTouchAera and computes the top gap once. With a
        // gap, the entries are put into a new list; otherwise the caller's list is kept as is.
        this.diff = diff;
        top = getTopMagin();
        int mHeight = DensityUtil.getScreenWidth() * 16 / 9;
        if (top > 0) {
            this.touchArea = new ArrayList<>();
            this.touchArea.addAll(touchArea);
            int size = touchArea.size();
            for (int i = 0; i < size; i++) {
                this.touchArea.get(i).setY(touchArea.get(i).getY());
            }
        } else {
            this.touchArea = touchArea;
        }
    }

    /**
     * 特殊点击
     *
     * @param touchArea
     */
    public void setSpecialAreaClick(List<TouchAreaPoint> touchArea) {
        // A null list also clears top, so later checks use the unshifted 9:16 frame. A non-null
        // list keeps whatever top the other overload computed.
        if (touchArea == null) {
            this.top = 0;
            this.touchArea = touchArea;
        } else {
            this.touchArea = touchArea;
        }
    }


    //左侧区域大小
    private Rect leftRect;
    //右侧区域大小
    private Rect rightRect;
    //手指刚按下时的坐标
    private float downX, downY;

    private boolean isGestureOne = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //左右各三分之一宽度作为点击区域
        float widthScale = 1 / 3f;
        // For a measured width of 1080, the left area spans x 0 to 360 and the right area 720 to
        // 1080, both at full height; the middle third matches neither.
        leftRect = new Rect(0, 0, (int) (getMeasuredWidth() * widthScale), getMeasuredHeight());
        rightRect = new Rect((int) ((1 / 3f) * 2 * getMeasuredWidth()), 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private boolean isFirstDown = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new press resets both flags, so at most one up or down callback can fire before the
        // next press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指第一次按下的坐标
            downX = event.getX();
            downY = event.getY();
            downTime = TimeUtils.getCurrentTimeMillis();
            Loger.E("ViewPagerTouchView---->", "down");
            //标识刚按下的事件
            isGestureOne = true;
            isFirstDown = true;
            return super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves inside the touch slop are passed on unchanged. Beyond it, a mostly horizontal
            // move, or a vertical one shorter than the smaller threshold, is passed on; only a
            // longer vertical move is read as a swipe.
            float currentX = event.getX();
            float currentY = event.getY();
            //计算偏移量
            //手指位移的X，Y轴距离
            if ((Math.abs(currentX - downX) < mTouchSlop) && Math.abs(currentY - downY) < mTouchSlop) {
                Loger.E("ViewPagerTouchView---->", "滑动");
            } else {
                //左右滑动
                if (Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
                    if (isFirstDown) {
                        // The first move that is passed on goes down as ACTION_DOWN; clearing
                        // isFirstDown stops this for the rest of the gesture.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        isFirstDown = false;
                    }
                    Loger.E("ViewPagerTouchView---->", "左右滑动");
                    return super.dispatchTouchEvent(event);// 交给父类去处理
                } //上下不滑动
                else if (Math.abs(downY - currentY) < Math.min(fling_min_distance_down, fling_min_distance_up)) {
                    if (isFirstDown) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        isFirstDown = false;
                    }
                    Loger.E("ViewPagerTouchView---->", "上下不滑动");
                    return super.dispatchTouchEvent(event);// 交给父类去处理
                }
                // With the defaults 50 and 150, a move from y 400 to 330 with little sideways
                // travel fires up(). A 100-pixel move downward fires nothing, because it is under
                // 150.
                Loger.E("ViewPagerTouchView---->", "上下滑动");
                //手指上下移动的偏移量大于规定的偏移量
                if (downY - currentY >= fling_min_distance_up) {
                    //手指刚按下到触发上滑动事件只能触发一次
                    if (onPageTouchListener != null) {
                        if (isGestureOne)
                            onPageTouchListener.up();
                    }
                    //这个标记位设为false后只有等手指抬起后再按下，才能为true
                    isGestureOne = false;
                    // Resetting downY measures further travel from here, so another trigger would
                    // need a fresh full distance.
                    downY = currentY;
                }

                //手指下移动的偏移量大于规定的偏移量
                if ((currentY - downY) >= fling_min_distance_down) {
                    //手指刚按下到触发下滑动事件只能触发一次
                    if (isGestureOne) {
                        if (onPageTouchListener != null) {
                            onPageTouchListener.down();
                        }
                    }
                    //这个标记位设为false后只有等手指抬起后再按下，才能为true
                    isGestureOne = false;
                    downY = currentY;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //手指抬起之后才能使下滑动事件生效
            isGestureOne = false;
            // A tap is a release within the touch slop of the press and under 150 ms after it. The
            // special area is checked before the left and right thirds.
            int upX = (int) event.getX();
            int upY = (int) event.getY();

            long currentTime = TimeUtils.getCurrentTimeMillis();

            if (Math.abs(upX - downX) < mTouchSlop && Math.abs(upY - downY) < mTouchSlop && currentTime - downTime < 150) {
                // A tap whose press comes within 500 ms of the last recorded one, or that lands in
                // the middle third, goes to the parent and leaves lastDownTime unchanged.
                if (downTime - lastDownTime > 500 && checkTouchAera(upX, upY)) {
                    if (onPageTouchListener != null)
                        onPageTouchListener.specialAreaClick();
                } else if (downTime - lastDownTime > 500 && leftRect.contains(upX, upY)) {
                    if (onPageTouchListener != null)
                        onPageTouchListener.left();
                } else if (downTime - lastDownTime > 500 && rightRect.contains(upX, upY)) {
                    if (onPageTouchListener != null)
                        onPageTouchListener.right();
                } else {
                    return super.dispatchTouchEvent(event);// 交给父类去处理
                }
                lastDownTime = downTime;
            } else {
                // A release that is not a tap still records its press time, so a tap right after a
                // swipe falls inside the 500 ms window.
                lastDownTime = downTime;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private long downTime = 0;
    private long lastDownTime = 0;

    /**
     * 检查是否点击到特殊区域
     *
     * @param x
     * @param y
     * @return
     */
    private boolean checkTouchAera(int x, int y) {
        // Fewer than three points cannot form a polygon, so the check fails.
        if (touchArea == null || touchArea.isEmpty() || touchArea.size() < 3)
            return false;

        // Points are fractions of a 9:16 frame as wide as the screen. On a 1080-wide screen the
        // frame is 1920 high, and (0.5, 0.25) maps to (540, 480), shifted by top minus diff when
        // there is a top gap.
        int mHeight = DensityUtil.getScreenWidth() * 16 / 9;
        List<Point> points = new ArrayList<>();
        for (TouchAreaPoint point : touchArea) {
            Point mPoint = new Point();
            mPoint.x = (int) (point.getX() * DensityUtil.getScreenWidth());
            if (top > 0) {
                mPoint.y = (int) (point.getY() * mHeight + top - diff);
            } else {
                mPoint.y = (int) (point.getY() * mHeight);
            }
            points.add(mPoint);
        }

        Point point = new Point(x, y);

        return SpatialRelationUtil.isPolygonContainsPoint(points, point);
    }

    private OnPageTouchListener onPageTouchListener;

    public interface OnPageTouchListener {
        void specialAreaClick();

        void down();

        void up();

        void left();

        void right();
    }

    public void setOnPageTouchListener(OnPageTouchListener onPageTouchListener) {
        this.onPageTouchListener = onPageTouchListener;
    }

    //获取顶部间隙
    public int getTopMagin() {
        // Only screens taller than 16:9 get a gap. For 1080 by 2340 the frame is 1920 high,
        // leaving 420, which is then capped at the status bar height.
        float sh = DensityUtil.getScreenHeight() * 1f / DensityUtil.getScreenWidth();
        if (sh > 16f / 9) {
            int mHeight = DensityUtil.getScreenWidth() * 16 / 9;
            int top = DensityUtil.getScreenHeight() - mHeight;
            top = (top <= DensityUtil.getSystemStatusHeight() ? top : DensityUtil.getSystemStatusHeight());

            return top > 0 ? top : 0;
        } else {
            return 0;
        }
    }
}
