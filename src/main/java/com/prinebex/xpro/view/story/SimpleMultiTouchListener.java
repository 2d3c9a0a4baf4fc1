/*
 * Turns touches on a view into drag translation, pinch-driven pivoted movement, taps and long
 * presses. onTouch passes each event first to a scale detector and a GestureDetector, then, unless
 * translation is off, tracks one active pointer and shifts the view by that pointer's movement.
 * Scale callbacks re-pivot the view at the gesture focus and move it by the focus drift, while
 * taps and long presses go to the OnGestureControl callback. A release outside the container's
 * frame animates the view back to zero translation.
 */
package com.prinebex.xpro.view.story;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持拖动与双指平移的触摸监听
 */
public class SimpleMultiTouchListener implements View.OnTouchListener {

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer position at ACTION_DOWN in view-local coordinates; MOVE measures its delta from
     * here.
     */
    private float mPrevX, mPrevY, mPrevRawX, mPrevRawY;
    private final GestureDetector mGestureListener;
    private View containerView, deleteView;
    private boolean isRotateEnabled = true;
    private boolean isTranslateEnabled = true;
    private boolean isScaleEnabled = true;
    private float minimumScale = 0.5f;
    private float maximumScale = 10.0f;
    /**
     * Id of the pointer driving the drag, or INVALID_POINTER_ID when none is down; the id stays
     * fixed while pointer indexes shift.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private final ScaleGestureDetector mScaleGestureDetector;
    private boolean isTextPinchZoomable = true;
    private OnGestureControl mOnGestureControl;
    /**
     * Reused by isViewInBounds so a release does not allocate a new Rect.
     */
    private Rect outRect;

    public SimpleMultiTouchListener(@Nullable View deleteView, @Nullable View containerView) {
        this.containerView = containerView;
        this.deleteView = deleteView;
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
        mGestureListener = new GestureDetector(containerView.getContext(), new GestureListener());
        outRect = new Rect(0, 0, 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, even when translation is disabled, so taps, long presses
        // and pinches keep working.
        mScaleGestureDetector.onTouchEvent(v, event);
        mGestureListener.onTouchEvent(event);
        if (!isTranslateEnabled) {
            return true;
        }
        int action = event.getAction();
        int pointerIndex = 0;
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int absX = (int) rawX;
        int absY = (int) rawY;
        int actionMasked = event.getActionMasked() & action;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mPrevRawX = event.getRawX();
                mPrevRawY = event.getRawY();
                mActivePointerId = event.getPointerId(0);
                // Raises the touched view above its siblings so the dragged item draws on top.
                v.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                // Looks up the active pointer by id because its index can change as other fingers
                // go down or up; -1 means it is not in this event.
                pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    float currX = event.getX(pointerIndex);
                    float currY = event.getY(pointerIndex);
                    // mPrevX is not refreshed here: getX is relative to the view, which moves
                    // under the finger, so the down point stays the reference. Dragging pauses
                    // while a pinch is in progress.
                    if (!mScaleGestureDetector.isInProgress())
                        adjustTranslation(v, currX - mPrevX, currY - mPrevY);
                }
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                // The raw screen point is compared with the container's frame in its parent's
                // coordinates; outside it, the view animates back to zero translation.
                if (!isViewInBounds(containerView, absX, absY)) {
                    v.animate().translationX(0).translationY(0);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the index of the lifted pointer from the packed action; if it was the
                // active one, the other of the first two pointers takes over. For example, index 0
                // lifts, so index 1 becomes active and its position is the new reference.
                int pointerIndex1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex1) == mActivePointerId) {
                    int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                    mPrevX = event.getX(newPointerIndex);
                    mPrevY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private boolean isViewInBounds(View view, int x, int y) {
        outRect.left = view.getLeft();
        outRect.right = view.getRight();
        outRect.top = view.getTop();
        outRect.bottom = view.getBottom();
        return outRect.contains(x, y);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SimpleMultiTouchListener setOnGestureControl(OnGestureControl mOnGestureControl) {
        this.mOnGestureControl = mOnGestureControl;
        return this;
    }

    /**
     * 以手势中心为轴心平移view
     */
    private static void move(View view, TransformInfo info) {
        // The pivot changes first, with compensation, so the following translation is not mixed
        // with the jump a pivot change would cause.
        computeRenderOffset(view, info.pivotX, info.pivotY);
        adjustTranslation(view, info.deltaX, info.deltaY);
    }

    /**
     * Maps a view-local delta through the view's matrix (vectors ignore translation) into a
     * parent-space offset; with the view scaled 2x, a 10 px local move adds 20 px of translation.
     */
    private static void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Keeps the view visually still while moving its pivot: it maps the local origin before and
     * after the change and subtracts the difference from translation. Returns early when the pivot
     * is already there.
     */
    private static void computeRenderOffset(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) return;
        float[] prevPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] currPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(currPoint);
        float offsetX = currPoint[0] - prevPoint[0];
        float offsetY = currPoint[1] - prevPoint[1];
        view.setTranslationX(view.getTranslationX() - offsetX);
        view.setTranslationY(view.getTranslationY() - offsetY);
    }

    /**
     * Values computed for one scale step and handed to move.
     */
    private class TransformInfo {
        float deltaX;
        float deltaY;
        float pivotX;
        float pivotY;
        float minimumScale;
        float maximumScale;
        float deltaScale;
        float deltaAngle;
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Focus point at the start of the pinch; onScale uses it as the pivot and measures the
         * focus drift from it.
         */
        private float mPivotX;
        private float mPivotY;
        private Vector2D mPrevSpanVector = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mPrevSpanVector.set(detector.getCurrentSpanVector());
            return isTextPinchZoomable;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            TransformInfo info = new TransformInfo();
            info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Disabled features fall back to neutral values: scale 1, angle 0, no shift.
            info.deltaAngle = isRotateEnabled ? Vector2D.getAngle(mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = isTranslateEnabled ? detector.getFocusX() - mPivotX : 0.0f;
            info.deltaY = isTranslateEnabled ? detector.getFocusY() - mPivotY : 0.0f;
            info.pivotX = mPivotX;
            info.pivotY = mPivotY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;
            move(view, info);
            return !isTextPinchZoomable;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A null listener makes taps and long presses no-ops.
            if (mOnGestureControl != null) mOnGestureControl.onClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mOnGestureControl != null) mOnGestureControl.onLongClick();
        }
    }

    /**
     * 手势控制监听
     */
    public interface OnGestureControl {

        void onClick();

        void onLongClick();
    }

    /**
     * Wraps an angle into the range -180 to 180 with a single 360-degree shift; 270 becomes -90
     * and -200 becomes 160, while inputs beyond ±540 stay outside.
     */
    private static float adjustAngle(float degrees) {
        if (degrees > 180.0f) degrees -= 360.0f;
        else if (degrees < -180.0f) degrees += 360.0f;
        return degrees;
    }
}
