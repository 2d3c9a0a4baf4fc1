package com.prinebex.xpro.view.story;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双指缩放/旋转手势检测（回调带上被触摸的 view）。
 * 手势开始时记下两指的距离与连线，之后每次移动给出焦点、缩放比例和当前连线向量。
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        /**
         * @return true 时以本次为新的基准（缩放比例按增量计），false 时比例相对手势开始时
         */
        boolean onScale(View view, ScaleGestureDetector detector);

        /**
         * @return 是否开始这次缩放手势
         */
        boolean onScaleBegin(View view, ScaleGestureDetector detector);

        void onScaleEnd(View view, ScaleGestureDetector detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }

    private static final int INVALID_ID = -1;

    private final OnScaleGestureListener mListener;
    private final Vector2D mCurrSpanVector = new Vector2D();
    private boolean mGestureInProgress;
    private int mActiveId0 = INVALID_ID;
    private int mActiveId1 = INVALID_ID;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpan;
    private float mPrevSpan;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                mActiveId0 = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mGestureInProgress || event.getPointerCount() < 2) {
                    break;
                }
                if (mActiveId0 == INVALID_ID || event.findPointerIndex(mActiveId0) < 0) {
                    mActiveId0 = event.getPointerId(0);
                }
                mActiveId1 = event.getPointerId(event.getActionIndex());
                if (mActiveId1 == mActiveId0) {
                    mActiveId1 = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
                }
                if (update(event)) {
                    mPrevSpan = mCurrSpan;
                    mGestureInProgress = mListener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mGestureInProgress && update(event)) {
                    if (mListener.onScale(view, this)) {
                        mPrevSpan = mCurrSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                if (id == mActiveId0 || id == mActiveId1) {
                    if (mGestureInProgress) {
                        mListener.onScaleEnd(view, this);
                    }
                    mGestureInProgress = false;
                    mActiveId0 = id == mActiveId0 ? mActiveId1 : mActiveId0;
                    mActiveId1 = INVALID_ID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) {
                    mListener.onScaleEnd(view, this);
                }
                reset();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 由两个活动手指算出焦点、距离和连线向量
     */
    private boolean update(MotionEvent event) {
        int index0 = event.findPointerIndex(mActiveId0);
        int index1 = event.findPointerIndex(mActiveId1);
        if (index0 < 0 || index1 < 0) {
            return false;
        }
        float x0 = event.getX(index0);
        float y0 = event.getY(index0);
        float x1 = event.getX(index1);
        float y1 = event.getY(index1);
        mFocusX = (x0 + x1) / 2f;
        mFocusY = (y0 + y1) / 2f;
        mCurrSpanVector.x = x1 - x0;
        mCurrSpanVector.y = y1 - y0;
        mCurrSpan = (float) Math.hypot(mCurrSpanVector.x, mCurrSpanVector.y);
        return true;
    }

    private void reset() {
        mGestureInProgress = false;
        mActiveId0 = INVALID_ID;
        mActiveId1 = INVALID_ID;
        mCurrSpan = 0;
        mPrevSpan = 0;
    }

    public boolean isInProgress() {
        return mGestureInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    /**
     * 两指当前连线向量（每次读取都是新对象，可被调用方修改）
     */
    public Vector2D getCurrentSpanVector() {
        return new Vector2D(mCurrSpanVector.x, mCurrSpanVector.y);
    }

    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }
}
