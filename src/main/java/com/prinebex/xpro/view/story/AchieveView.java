/*
 * Shows a story achievement as a draggable cover over a hidden delete area, and reports taps,
 * drags and deletion to an AchieveActionListener. In edit mode, a touch listener built from the
 * delete area and this view starts a platform drag on long click. onDrag then hides the cover,
 * shows the delete area, removes the whole view when the drop lands on it, and restores everything
 * when the drag ends. Position is stored as a fraction of this view's size: getX/getY read the
 * cover's translation as a fraction, and setAchieveShow turns a fraction back into pixels.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.Loger;

/**
 * @Description: 故事成就view
 */
public class AchieveView extends FrameLayout implements View.OnDragListener {

    private TextView tv_achieve_cover;//成就整个ui
    private LinearLayout ll_achieve_delete;//移除图片

    /**
     * Set from the press position by the touch listener that the three-argument setAchieveShow
     * installs; isUp is false between that listener's ACTION_DOWN and ACTION_UP.
     */
    private float downX = 0;
    private boolean isUp = true;

    public AchieveView(Context context) {
        super(context);
        init(context);
    }

    public AchieveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AchieveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout, so both child lookups below depend on
     * R.layout.layout_achieve containing both ids.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_achieve, this, true);
        tv_achieve_cover = (TextView) findViewById(R.id.tv_achieve_cover);
        ll_achieve_delete = (LinearLayout) findViewById(R.id.ll_achieve_delete);
        // The multi-touch listener receives the delete area and this view; only its click and
        // long-click callbacks are wired here.
        tv_achieve_cover.setOnTouchListener(new SimpleMultiTouchListener(ll_achieve_delete, AchieveView.this)
                .setOnGestureControl(new SimpleMultiTouchListener.OnGestureControl() {

                    @Override
                    public void onClick() {
                        if (achieveActionListener != null) {
                            achieveActionListener.onClick();
                        }
                    }

                    @Override
                    public void onLongClick() {
                        // Drag listeners are attached only when a drag is about to start and are
                        // removed again in ACTION_DRAG_ENDED, so onDrag runs only during a drag
                        // begun here; ll_achieve_delete is passed as the drag's local state.
                        tv_achieve_cover.setOnDragListener(AchieveView.this);
                        ll_achieve_delete.setOnDragListener(AchieveView.this);
                        startDrag(null, new View.DragShadowBuilder(tv_achieve_cover), ll_achieve_delete, 0);
                    }
                }));
    }

    private AchieveActionListener achieveActionListener;

    public void setAchieveActionListener(AchieveActionListener achieveActionListener) {
        this.achieveActionListener = achieveActionListener;
    }

    /**
     * Callbacks for the edit-mode interaction; onDeleteClick fires on a drop onto the delete area,
     * not on a tap.
     */
    public interface AchieveActionListener {
        void onClick();

        void onDragBegin();

        void onDragEnd();

        void onDeleteClick();
    }

    @Override
    public boolean onDrag(View v, DragEvent e) {
        switch (e.getAction()) {
            // Both registered views get this event, so the visibility swap and onDragBegin can run
            // once per registered view.
            case DragEvent.ACTION_DRAG_STARTED:
                // 开始拖动，设置可删除采用的view为VISIBLE
                tv_achieve_cover.setVisibility(View.INVISIBLE);
                ll_achieve_delete.setVisibility(View.VISIBLE);
                if (achieveActionListener != null) {
                    achieveActionListener.onDragBegin();
                }
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                v.getId();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                // The background is reset only when the pointer leaves the delete area.
                if (R.id.ll_achieve_delete == v.getId()) {
                    ll_achieve_delete.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case DragEvent.ACTION_DROP:
                // A drop counts as a deletion only on the delete area; a drop anywhere else just
                // falls through to ACTION_DRAG_ENDED.
                if (R.id.ll_achieve_delete == v.getId()) {
                    setVisibility(View.GONE);
                    if (achieveActionListener != null) {
                        achieveActionListener.onDeleteClick();
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                //拖动结束设置可删除采用的view重新变为INVISIBLE,原view重新设为可见
                ll_achieve_delete.setBackgroundColor(Color.TRANSPARENT);
                // Undoes the ACTION_DRAG_STARTED swap, so after a drag that was not deleted the
                // cover is visible and the delete area hidden.
                tv_achieve_cover.setVisibility(View.VISIBLE);
                ll_achieve_delete.setVisibility(View.INVISIBLE);
                if (achieveActionListener != null) {
                    achieveActionListener.onDragEnd();
                }
                tv_achieve_cover.setOnDragListener(null);
                ll_achieve_delete.setOnDragListener(null);

                break;
            default:
                break;
        }

        // Returning true, above all for ACTION_DRAG_STARTED, keeps the platform sending the later
        // drag events, including the drop, to these views.
        return true;
    }

    /**
     * @return 相对起始点的百分比
     */
    @Override
    public float getX() {
        // A translation of 150 px in a 600 px wide view gives 0.25; this returns a fraction, not
        // the pixel position that View.getX normally returns.
        return tv_achieve_cover.getTranslationX() / getWidth();
    }

    /**
     * @return 相对起始点的百分比
     */
    @Override
    public float getY() {
        return tv_achieve_cover.getTranslationY() / getHeight();
    }

    /**
     * 设置抓取
     */
    public void setAchieveShow(float x, float y, @NonNull onAchieveActionListener onAchieveActionListener) {
        // Inverse of getX/getY: x = 0.25 in a 600 px wide view moves the cover 150 px.
        post(() -> {
            //获取到父类view的宽高了
            tv_achieve_cover.setTranslationX(x * getWidth());
            tv_achieve_cover.setTranslationY(y * getHeight());
            AchieveView.this.invalidate();
        });

        // Removing the cover's touch listener turns off the drag-to-delete mode from init.
        tv_achieve_cover.setOnTouchListener(null);

        // A long press on the whole view hides the cover until the next ACTION_UP from the touch
        // listener below makes it visible again.
        this.setOnLongClickListener((v) -> {
            onAchieveActionListener.onAchieveDown();
            tv_achieve_cover.setVisibility(GONE);
            return true;
        });

        this.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AchieveView.this.downX = event.getX();
                    AchieveView.this.isUp = false;
                    Loger.E("Achieve", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    Loger.E("Achieve", "ACTION_UP");
                    onAchieveActionListener.onAchieveUp();
                    tv_achieve_cover.setVisibility(VISIBLE);
                    AchieveView.this.isUp = true;
                    break;
            }
            // Returning false lets the view's own handling go on, and that handling is what
            // detects the long press above.
            return false;
        });
    }

    /**
     * 设置抓取
     */
    public void setAchieveShow(float x, float y) {
        post(() -> {
            //获取到父类view的宽高了
            tv_achieve_cover.setTranslationX(x * getWidth());
            tv_achieve_cover.setTranslationY(y * getHeight());
            AchieveView.this.invalidate();
        });

        // Same as the other overload: the view is placed but installs no press or long-press
        // handlers.
        tv_achieve_cover.setOnTouchListener(null);
    }

    /**
     * 位置移动回调接口
     */
    public interface onAchieveActionListener {
        /**
         * Optional callbacks with empty defaults, so an implementer only has to provide
         * onAchieveDown and onAchieveUp.
         */
        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        void onAchieveDown();

        void onAchieveUp();
    }
}
