package com.prinebex.xpro.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.NetManager;

/**
 * 页面逻辑控制器：由 BaseActivity / BaseFragment 通过 getViewHolder() 反射创建
 */
public abstract class BaseViewHolder {
    public final String TAG = getClass().getSimpleName();
    protected final ApiServer mApiServer = NetManager.getInstance().getApiServer();
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMyPostMessage(msg);
        }
    };

    private Context mContext;
    private Fragment mFragment;

    void attach(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public Context getmContext() {
        return mContext;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    /** 绑定宿主之后、init 之前调用 */
    protected void onBind() {
    }

    protected abstract void init();

    /** 宿主通知的事件（如网络连接、onNewIntent） */
    public void call(int callType) {
    }

    /** 交给主线程处理的消息，见 handlerMyPostMessage */
    public void post(Message message) {
        mHandler.sendMessage(Message.obtain(message));
    }

    protected void handlerMyPostMessage(Message msg) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static BaseViewHolder create(Class<? extends BaseViewHolder> type, Context context, Fragment fragment) {
        if (type == null) {
            return null;
        }
        try {
            BaseViewHolder holder = type.getDeclaredConstructor().newInstance();
            holder.attach(context, fragment);
            holder.onBind();
            holder.init();
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
