package com.prinebex.xpro.view.story;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 故事蒙层的触摸监听：单指拖动、双指缩放旋转；拖到删除区松手时移除；
 * 每次变换后回调 onTrans 以刷新可点区域
 */
public class MultiTouchListener implements View.OnTouchListener {
    private static final int INVALID_POINTER_ID = -1;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10.0f;

    private final GestureDetector mGestureListener;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final View deleteView;
    private final View containerView;
    private final Rect outRect = new Rect();
    private final int[] location = new int[2];
    private float mPrevX, mPrevY;
    private int mActivePointerId = INVALID_POINTER_ID;
    private boolean moved;
    private OnMultiTouchListener onMultiTouchListener;
    private OnGestureControl mOnGestureControl;

    public MultiTouchListener(@Nullable View deleteView, View containerView) {
        this.deleteView = deleteView;
        this.containerView = containerView;
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
        mGestureListener = new GestureDetector(containerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(view, event);
        mGestureListener.onTouchEvent(event);
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mActivePointerId = event.getPointerId(0);
                moved = false;
                view.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1 && !mScaleGestureDetector.isInProgress()) {
                    float dx = event.getX(pointerIndex) - mPrevX;
                    float dy = event.getY(pointerIndex) - mPrevY;
                    if (dx != 0 || dy != 0) {
                        adjustTranslation(view, dx, dy);
                        moved = true;
                        if (deleteView != null) {
                            deleteView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                if (deleteView != null) {
                    boolean inDelete = moved && isViewInBounds(deleteView, rawX, rawY);
                    deleteView.setVisibility(View.INVISIBLE);
                    if (inDelete && onMultiTouchListener != null) {
                        onMultiTouchListener.onRemoveViewListener(view);
                        break;
                    }
                }
                notifyTrans(view);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    mPrevX = event.getX(newIndex);
                    mPrevY = event.getY(newIndex);
                    mActivePointerId = event.getPointerId(newIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                if (deleteView != null) {
                    deleteView.setVisibility(View.INVISIBLE);
                }
                notifyTrans(view);
                break;
            default:
                break;
        }
        return true;
    }

    private void notifyTrans(View view) {
        if (mOnGestureControl != null) {
            view.getHitRect(outRect);
            mOnGestureControl.onTrans(new Rect(outRect));
        }
    }

    private boolean isViewInBounds(View view, int rawX, int rawY) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        view.getLocationOnScreen(location);
        outRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return outRect.contains(rawX, rawY);
    }

    public MultiTouchListener setOnMultiTouchListener(OnMultiTouchListener onMultiTouchListener) {
        this.onMultiTouchListener = onMultiTouchListener;
        return this;
    }

    public MultiTouchListener setOnGestureControl(OnGestureControl onGestureControl) {
        this.mOnGestureControl = onGestureControl;
        return this;
    }

    private static void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    private static void computeRenderOffset(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }
        float[] prevPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] currPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(currPoint);
        view.setTranslationX(view.getTranslationX() - (currPoint[0] - prevPoint[0]));
        view.setTranslationY(view.getTranslationY() - (currPoint[1] - prevPoint[1]));
    }

    private static float adjustAngle(float degrees) {
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float mPivotX;
        private float mPivotY;
        private final Vector2D mPrevSpanVector = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mPrevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            // 坐标都是被触摸 view 自身坐标系下的，view 跟随手指变换后它们回到起始值，
            // 所以始终与手势开始时比较即得到本次增量
            float deltaAngle = Vector2D.getAngle(mPrevSpanVector, detector.getCurrentSpanVector());
            computeRenderOffset(view, mPivotX, mPivotY);
            adjustTranslation(view, detector.getFocusX() - mPivotX, detector.getFocusY() - mPivotY);
            float scale = view.getScaleX() * detector.getScaleFactor();
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(adjustAngle(view.getRotation() + deltaAngle));
            return false;
        }

        @Override
        public void onScaleEnd(View view, ScaleGestureDetector detector) {
            notifyTrans(view);
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mOnGestureControl != null) {
                mOnGestureControl.onClick();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mOnGestureControl != null) {
                mOnGestureControl.onLongClick();
            }
        }
    }

    /**
     * 拖到删除区松手
     */
    public interface OnMultiTouchListener {
        void onRemoveViewListener(View view);
    }

    /**
     * 点击、长按与变换结束
     */
    public interface OnGestureControl {
        void onClick();

        void onLongClick();

        void onTrans(Rect rect);
    }
}
