/*
 * A movable overlay that shows styled text with an optional tag and can be deleted by dragging. A
 * MultiTouchListener on the inner container handles gestures: taps go to the MaskActionListener, a
 * remove gesture hides the view, and a long press starts a platform drag. During that drag onDrag
 * hides the container, shows the delete area, and treats a drop on it as deletion. After each
 * measure and each gesture transform, the window positions of four point views are stored as
 * fractions of a 16:9 area below the top offset.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.TouchAreaPoint;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MaskView extends FrameLayout implements View.OnDragListener {
    private TagButton view_mask_tag;
    private TextView txt_word;
    private LinearLayout ll_delete;
    private MaskActionListener maskActionListener;
    private LinearLayout ll_mask_container;
    private View view_point_1;
    private View view_point_2;
    private View view_point_3;
    private View view_point_4;
    private List<TouchAreaPoint> touchArea = new ArrayList<>();
    /**
     * Extra vertical pixels subtracted from every point's window y, set through setDiff; 0 until
     * set.
     */
    private int diff = 0;
    /**
     * Vertical start of the 16:9 area, computed once during construction and not recomputed later.
     */
    private int top;

    public MaskView(Context context) {
        super(context);
        init(context);

    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mask, this, true);
        view_mask_tag = (TagButton) findViewById(R.id.view_mask_tag);
        txt_word = (TextView) findViewById(R.id.txt_word);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_mask_container = (LinearLayout) findViewById(R.id.ll_mask_container);
        view_point_1 = findViewById(R.id.view_point_1);
        view_point_2 = findViewById(R.id.view_point_2);
        view_point_3 = findViewById(R.id.view_point_3);
        view_point_4 = findViewById(R.id.view_point_4);
        top = getTopMagin();
        MultiTouchListener l = new MultiTouchListener(ll_delete, this);
        // The remove callback hides this view first and then reports deletion, matching a drop on
        // the delete area.
        ll_mask_container.setOnTouchListener(l.setOnMultiTouchListener(new MultiTouchListener.OnMultiTouchListener() {
            @Override
            public void onRemoveViewListener(View v) {
                MaskView.this.setVisibility(GONE);
                if (maskActionListener != null) {
                    maskActionListener.onDeleteClick();
                }
            }
        }).setOnGestureControl(new MultiTouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                if (maskActionListener != null) {
                    maskActionListener.onClick();
                }
            }

            @Override
            public void onLongClick() {
                // Drag listeners are attached only for this drag and detached at
                // ACTION_DRAG_ENDED; ll_delete is passed as local state and no clip data is sent.
                ll_mask_container.setOnDragListener(MaskView.this);
                ll_delete.setOnDragListener(MaskView.this);

                startDrag(null, new DragShadowBuilder(ll_mask_container), ll_delete, 0);
            }

            @Override
            public void onTrans(Rect rect) {
                // Called after each transform so the stored points follow the moved, scaled or
                // rotated container.
                refreshTouchArea();
            }
        }));
    }

    private void refreshTouchArea() {
        // Height of a 16:9 area at full screen width, e.g. 1080 gives 1920. A point at window
        // (540, 1000) with top and diff 0 becomes (0.5, 0.52); points outside the area yield
        // values below 0 or above 1.
        int wHeight = DensityUtil.getScreenWidth() * 16 / 9;

        // Cleared first so the list always holds exactly four entries, in the order point 1 to
        // point 4.
        touchArea.clear();

        int[] pointLocation1 = new int[2];
        view_point_1.getLocationInWindow(pointLocation1);
        touchArea.add(new TouchAreaPoint(pointLocation1[0] / (float) DensityUtil.getScreenWidth(), (pointLocation1[1] - top - diff) / (float) wHeight));

        int[] pointLocation2 = new int[2];
        view_point_2.getLocationInWindow(pointLocation2);
        touchArea.add(new TouchAreaPoint(pointLocation2[0] / (float) DensityUtil.getScreenWidth(), (pointLocation2[1] - top - diff) / (float) wHeight));

        int[] pointLocation3 = new int[2];
        view_point_3.getLocationInWindow(pointLocation3);
        touchArea.add(new TouchAreaPoint(pointLocation3[0] / (float) DensityUtil.getScreenWidth(), (pointLocation3[1] - top - diff) / (float) wHeight));

        int[] pointLocation4 = new int[2];
        view_point_4.getLocationInWindow(pointLocation4);
        touchArea.add(new TouchAreaPoint(pointLocation4[0] / (float) DensityUtil.getScreenWidth(), (pointLocation4[1] - top - diff) / (float) wHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Deferred so the window locations are read after the current layout pass rather than
        // mid-measure.
        post(() -> {
            refreshTouchArea();
        });
    }

    @Deprecated
    public TextView getWordsText() {
        return txt_word;
    }

    public void setWordColor(int color) {
        txt_word.setTextColor(color);
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setMaskWords(SpannableString string) {
        txt_word.setText(string);
    }

    /**
     * A null or empty tag hides the tag button.
     */
    public void setMaskTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            view_mask_tag.setVisibility(GONE);
        } else {
            view_mask_tag.setVisibility(VISIBLE);
            view_mask_tag.setTagString(tag);
        }
    }



    public void setMaskActionListener(MaskActionListener maskActionListener) {
        this.maskActionListener = maskActionListener;
    }

    public interface MaskActionListener {
        public void onDeleteClick();

        public void onClick();

        public void onDragBegin();

        public void onDragEnd();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                switch (v.getId()) {
                    case R.id.ll_delete:
                        break;
                }
            }
            break;
            // Only a drop on ll_delete acts; it hides this view and reports deletion, while a drop
            // on the container changes nothing.
            case DragEvent.ACTION_DROP: {
                switch (v.getId()) {
                    case R.id.ll_delete:
                        MaskView.this.setVisibility(GONE);
                        if (maskActionListener != null) {
                            maskActionListener.onDeleteClick();
                        }
                        break;
                }
            }
            break;
            case DragEvent.ACTION_DRAG_EXITED: {
                switch (v.getId()) {
                    case R.id.ll_delete:
                        ll_delete.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
            }
            break;
            // Restores the container and hides the delete area whatever the drop result, then
            // detaches the listeners so the next long press attaches them again.
            case DragEvent.ACTION_DRAG_ENDED: {
                ll_delete.setBackgroundColor(Color.TRANSPARENT);
                ll_mask_container.setVisibility(VISIBLE);
                ll_delete.setVisibility(INVISIBLE);
                if (maskActionListener != null) {
                    maskActionListener.onDragEnd();
                }
                ll_mask_container.setOnDragListener(null);
                ll_delete.setOnDragListener(null);
            }
            break;
            // The container is hidden so only the drag shadow moves, and the delete area appears
            // as the target.
            case DragEvent.ACTION_DRAG_STARTED: {
                ll_mask_container.setVisibility(INVISIBLE);
                ll_delete.setVisibility(VISIBLE);
                if (maskActionListener != null) {
                    maskActionListener.onDragBegin();
                }
            }
            break;
        }
        return true;
    }

    /**
     * Returns the live list, which each refresh clears and refills, so a held reference sees later
     * values.
     */
    public List<TouchAreaPoint> getTouchArea() {
        return touchArea;
    }

    public void refreshMaskPosition(int bottomOffset) {
    }


    /**
     * Only when the screen is taller than 16:9 is the offset the extra height, capped at the
     * status bar height and never negative; e.g. 1080x2340 gives extra 420 and, with an 80px
     * status bar, 80. An exact 16:9 screen returns 0.
     */
    public int getTopMagin() {
        if (DensityUtil.getScreenHeight() * 1f / DensityUtil.getScreenWidth() > 16f / 9) {
            int wHeight = DensityUtil.getScreenWidth() * 16 / 9;
            int maxOffset = DensityUtil.getScreenHeight() - wHeight;
            int value = maxOffset > DensityUtil.getSystemStatusHeight() ? DensityUtil.getSystemStatusHeight() : maxOffset;
            return value > 0 ? value : 0;
        }
        return 0;
    }
}
