package com.prinebex.xpro.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    protected BaseViewHolder mViewHolder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    /** 布局填充之后调用，参数为根布局 */
    protected abstract void onCreate(View rootView);

    protected Class<? extends BaseViewHolder> getViewHolder() {
        return null;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        onCreate(root);
        mViewHolder = BaseViewHolder.create(getViewHolder(), getActivity(), this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewHolder != null) {
            mViewHolder.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewHolder != null) {
            mViewHolder.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewHolder != null) {
            mViewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewHolder != null) {
            mViewHolder.onDestroy();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
