package com.prinebex.xpro.net;

/**
 * 不关心结果的请求回调
 */
public class NothingCallBack extends HttpResponse {
    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFail(Throwable e) {
    }
}
