/*
 * Finishes an activity once a RegisterMsg arrives: the constructor subscribes to the default
 * EventBus, and the handler runs on the main thread.
 */
package com.prinebex.xpro.common;

import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.eventbusmsg.RegisterMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用来处理注册成功之后的关掉若干界面
 */

public class RegisterCloseHandler {

    private BaseActivity mActivity;

    public RegisterCloseHandler(BaseActivity activity) {
        this.mActivity = activity;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMsg(RegisterMsg msg) {
        // Unregistering first makes later messages ignored and stops the bus holding this object.
        EventBus.getDefault().unregister(this);
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity = null;
        }
    }
}
