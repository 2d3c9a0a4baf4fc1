/*
 * Finishes the given activity when a RegisterMsg event arrives on the main thread, and drops the
 * EventBus subscription on that event or on the activity's destruction, whichever comes first.
 */
package com.prinebex.xpro.common;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.eventbusmsg.RegisterMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用来处理注册成功之后的关掉若干界面
 */

public class RegisterCloseHandler implements LifecycleObserver {

    private BaseActivity mActivity;

    public RegisterCloseHandler(BaseActivity activity) {
        this.mActivity = activity;
        EventBus.getDefault().register(this);
        activity.getLifecycle().addObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMsg(RegisterMsg msg) {
        // Unregistering first means any later RegisterMsg no longer reaches this handler.
        EventBus.getDefault().unregister(this);
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // Clearing the reference keeps the finished activity from being held here.
            mActivity = null;
        }
    }

    // 没有完成注册就离开了界面
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // The check covers the case where onHandlerMsg already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
