package com.prinebex.xpro.model.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prinebex.xpro.model.wheelview.adapter.WheelAdapter;
import com.prinebex.xpro.model.wheelview.lib.InertiaTimerTask;
import com.prinebex.xpro.model.wheelview.listener.LoopViewGestureListener;
import com.prinebex.xpro.model.wheelview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器。totalScrollY 为相对 initPosition 的滚动距离（向后为正），
 * 惯性滚动由 InertiaTimerTask 在后台推进，通过 handler 回到主线程刷新、对齐与回调选中项。
 */
public class WheelView extends View {
    /**
     * handler 消息：刷新
     */
    public static final int WHAT_INVALIDATE = 1000;
    /**
     * handler 消息：滚动停止，对齐到最近一项
     */
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    /**
     * handler 消息：选中项确定
     */
    public static final int WHAT_ITEM_SELECTED = 3000;

    private static final int VISIBLE_COUNT = 7;
    private static final float LINE_SPACING = 2.4f;

    public int totalScrollY;
    public float itemHeight;
    public boolean isLoop = false;
    public int initPosition;
    public final Handler handler;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final GestureDetector gestureDetector;
    /**
     * 滚动动画线程，所有滚轮共用（守护线程）
     */
    private static final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> mFuture;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private float previousY;
    private int selectedItem = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xff2a2a2a);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextSize(textSize * 0.9f);
        paintOuter.setColor(0xffa8a8a8);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xffd5d5d5);
        paintLine.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        itemHeight = (fm.descent - fm.ascent) * LINE_SPACING;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE:
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        smoothScroll();
                        break;
                    case WHAT_ITEM_SELECTED:
                        onItemSelected();
                        break;
                    default:
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        selectedItem = getCurrentItem();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 当前居中的项
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        return index;
    }

    /**
     * 按抛出速度惯性滚动
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        mFuture = mExecutor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 5, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * 对齐到最近一项
     */
    private void smoothScroll() {
        cancelFuture();
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        final int target = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        if (target == 0) {
            handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
            return;
        }
        mFuture = mExecutor.scheduleWithFixedDelay(new Runnable() {
            int remain = target;

            @Override
            public void run() {
                if (remain == 0) {
                    cancelFuture();
                    return;
                }
                int step = (int) (remain * 0.1f);
                if (step == 0) {
                    step = remain > 0 ? 1 : -1;
                }
                if (Math.abs(remain) <= 1) {
                    step = remain;
                }
                totalScrollY += step;
                remain -= step;
                if (remain == 0) {
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                }
                handler.sendEmptyMessage(WHAT_INVALIDATE);
            }
        }, 10, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        int index = getCurrentItem();
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!fling) {
                    smoothScroll();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float lineTop = centerY - itemHeight / 2;
        float lineBottom = centerY + itemHeight / 2;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, paintLine);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, paintLine);

        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int half = VISIBLE_COUNT / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + change + k;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float y = centerY + k * itemHeight - offset;
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenter : paintOuter;
            paint.setAlpha((int) (255 * Math.max(0.15f, 1 - distance)));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, centerX, y + textBounds.height() / 2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
    }
}
