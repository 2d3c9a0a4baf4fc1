/*
 * Receives the Huawei push token callback and passes the token straight to PushUtils.putPushToken.
 */
package com.prinebex.xpro.model.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.prinebex.xpro.utils.PushUtils;

/**
 * 接收华为推送的Token
 **/
public class HuaweiReceiver extends PushReceiver {
	private static final String TAG = "HuaweiReceiver";
	
	@Override
	public void onToken(Context context, String token, Bundle extras) {
		PushUtils.putPushToken(token);
	}
	
}
