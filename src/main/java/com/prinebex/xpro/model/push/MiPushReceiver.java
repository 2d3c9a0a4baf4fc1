/*
 * Receives Xiaomi push callbacks. Pass-through messages, notification arrivals and clicks, command
 * results and permission requests are only logged. onReceiveRegisterResult is the one path that
 * stores a token. It checks that the command is the register command and that the result code is
 * ErrorCode.SUCCESS. It then saves the first command argument in mRegId and passes it to
 * PushUtils.putPushToken.
 */
package com.prinebex.xpro.model.push;

import android.content.Context;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.PushUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 通过mipush服务器下发的消息，统一在这里接收
 */
public class MiPushReceiver extends PushMessageReceiver {
	private static final String TAG = "MiPushReceiver";

	/**
	 * Set only after a successful register result; it holds the registration id passed to
	 * PushUtils.
	 */
	private String mRegId;
	private String mStartTime;
	private String mEndTime;
	private String mAlias;
	private String mTopic;
	private String mAccount;

	/**
	 *透传消息的回调方法
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Loger.E(TAG, "onReceivePassThroughMessage:" + message.toString());
	}

	/**
	 * 通知栏消息被点击的回调方法
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Loger.E(TAG, "onNotificationMessageClicked:" + message.toString());
	}

	/**
	 * 通知栏消息到达的回调方法
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Loger.E(TAG, "onNotificationMessageArrived:" + message.toString());
	}

	/**
	 * 命令回执的回调方法
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Loger.E(TAG, "onCommandResult:" + message.toString());
	}

	/**
	 * 注册结果的回调方法，注册成功则上报推送Token
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Loger.E(TAG, "onReceiveRegisterResult:" + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The registration id is the first command argument. It is null when the argument list is
		// null or empty.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		// Results for any other command are ignored after logging.
		if (MiPushClient.COMMAND_REGISTER.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				mRegId= cmdArg1;
				PushUtils.putPushToken(mRegId);
			}
		}
	}

	/**
	 * 小米推送权限申请的回调方法
	 */
	@Override
	public void onRequirePermissions(Context context, String[] permissions) {
		Loger.E(TAG, "onRequirePermissions:" + arrayToString(permissions));
	}
	
	/**
	 * Joins the array with a space before the first element and after every element. For {"a","b"}
	 * it returns " a b ", and an empty array gives " ".
	 */
	public String arrayToString(String[] array){
		String arrayStr = " ";
		for (String string : array) {
			arrayStr += (string + " ");
		}
		return arrayStr ;
	}

}
