// Stand-in helper for wysaid's swipe-to-switch filter list (addTransFilterWithConfig / dealTouchEvent).
package org.wysaid.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

class TransFilterSwitch {
    interface Listener {
        void onChanged(int index);
    }

    private final List<String> mFilters = new ArrayList<>();
    private int mIndex;
    private float mDownX;

    void setFilters(List<String> filters) {
        mFilters.clear();
        if (filters != null) mFilters.addAll(filters);
        mIndex = 0;
    }

    String currentConfig() {
        return mIndex < mFilters.size() ? mFilters.get(mIndex) : "";
    }

    // A horizontal swipe wider than a fifth of the view moves to the next (left) or previous (right) filter.
    void dealTouchEvent(View view, MotionEvent event, Listener listener) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                int min = Math.max(ViewConfiguration.get(view.getContext()).getScaledTouchSlop(), view.getWidth() / 5);
                if (mFilters.isEmpty() || Math.abs(dx) < min) return;
                int size = mFilters.size();
                mIndex = dx < 0 ? (mIndex + 1) % size : (mIndex - 1 + size) % size;
                if (listener != null) listener.onChanged(mIndex);
                break;
        }
    }
}
