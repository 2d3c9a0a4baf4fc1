/*
 * Handles HTTP status codes centrally before subclasses see a result. A 200 passes the body text
 * to onSuccess, 404 and 500 only show a toast, and 401 logs out a logged-in user. Other codes and
 * transport errors end in onFail. After a 200 it also starts a TCP connection when the user is
 * logged in and none is being made.
 */
package com.prinebex.xpro.net;

import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.utils.AppUtils;

import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpResponse implements Callback<ResponseBody> {

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> originalResponse) {
        int code = originalResponse.code();
        // On 404, 401 and 500 neither onSuccess nor onFail is called.
        if (code == 404) {
            //未找到
            ToastUtils.showL("页面找不到了~  " + new String(Character.toChars(0x1f616)));
        } else if (code == 401) {
            // 在别处登录
            if (!UserManager.get().isLogin()) return;
            ToastUtils.show("该账户已在别处登录!" + new String(Character.toChars(0x1f616)));
            AppUtils.loginOut(ActivityManager.getInstance().getTopActivity(), false);
        } else if (code == 500) {
            ToastUtils.show("服务器出现问题，请稍后重试!" + new String(Character.toChars(0x1f616)));
        } else if (code == 200) {
            try {
                // string() reads and closes the body; an exception here or from onSuccess, such as
                // JSONException, ends in onFail.
                onSuccess(originalResponse.body().string());
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
            }
            if (!TCPConnectionListener.getInstance().isConnectioning() && UserManager.get().isLogin()) {
                TCPManager.connectionTCP();
            }
        } else {
            // Any other code, e.g. 201 or 502, fails with httpCode:<n>.
            onFailure(call, new RuntimeException("httpCode:" + originalResponse.code()));
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable e) {
        if (e instanceof UnknownHostException) {
            ToastUtils.showL("你的网络不通畅，请检查 " + new String(Character.toChars(0x1f616)));
        }
        onFail(e);
    }

    public abstract void onSuccess(String result) throws JSONException;

    public abstract void onFail(Throwable e);
}
