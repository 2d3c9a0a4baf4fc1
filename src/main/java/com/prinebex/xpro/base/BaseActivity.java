package com.prinebex.xpro.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.NetManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected BaseViewHolder mViewHolder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mResume;

    protected abstract void onCreated(@Nullable Bundle savedInstanceState);

    /** 页面逻辑所在的 BaseViewHolder 子类，没有则返回 null */
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().put(this);
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onCreated(savedInstanceState);
        mViewHolder = BaseViewHolder.create(getViewHolder(), this, null);
    }

    private boolean hasSubscriber() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ApiServer getApiServer() {
        return NetManager.getInstance().getApiServer();
    }

    public String getActivityTitle() {
        return getTitle() == null ? "" : getTitle().toString();
    }

    public boolean isResume() {
        return mResume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResume = true;
        ActivityManager.getInstance().put(this);
        if (mViewHolder != null) {
            mViewHolder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResume = false;
        if (mViewHolder != null) {
            mViewHolder.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewHolder != null) {
            mViewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewHolder != null) {
            mViewHolder.onDestroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().remove(this);
    }
}
