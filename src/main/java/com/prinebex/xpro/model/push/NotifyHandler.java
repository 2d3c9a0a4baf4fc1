/*
 * Sends each push message either as a system notification or as an in-app popup, depending on
 * whether the app is resumed. The first call to get() builds the singleton and the static state
 * the other methods share: the message queue, the notification manager, the main-thread handler
 * and, on Android O and later, the notification channel. In-app messages are queued, and the
 * NotifyQuque worker thread drains them. It posts each message to the main thread, where one
 * reused PopupWindow shows it at the top of the top activity. The window is dismissed after 2
 * seconds, and the worker waits 3 seconds before the next message.
 */
package com.prinebex.xpro.model.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 用于app通知栏，如果当前app不在前台则进行通知栏推送，否则消息进入消息队列并进行APP内消息提示
 * app内消息提示为在当前页面的顶端弹出一个消息窗口，队列中的消息依次显示在此窗口中，每条消息2秒后消失
 */
public class NotifyHandler {
	
	/**
	 * The builder in sysNotify uses the same id, so it must match the channel created in get().
	 */
	private static final String CHANNEL_ID = "100";

	/**
	 * appNotify adds messages here and the NotifyQuque worker thread removes them.
	 */
	private static Queue<Map<String, String>> appNotifyQuque;
	private static NotificationManager mNotifyManager;
	// APP内消息提示需要回到主线程执行
	private static Handler mHandler;

	private static NotifyHandler instance;
	/**
	 * Starts at 0, so the first notification id handed out is 1.
	 */
	private int mNotifyId;

	public static NotifyHandler get() {
		if (instance == null) {
			instance = new NotifyHandler();
			// app内消息队列
			appNotifyQuque = new LinkedList<Map<String, String>>();
			mNotifyManager = (NotificationManager) BaseApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// APP内消息提示需要回到主线程执行
			mHandler = new Handler(BaseApp.getAppContext().getMainLooper());
			// Notification channels exist only from API 26. Below that, the channel id given to
			// the builder is not used for a channel.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				NotificationChannel chan1 = new NotificationChannel(CHANNEL_ID, AppUtils.getAppName(), NotificationManager.IMPORTANCE_DEFAULT);
				chan1.enableLights(true);
				chan1.setLightColor(Color.RED);
				mNotifyManager.createNotificationChannel(chan1);
			}
		}
		return instance;
	}

	private NotifyHandler() {
		
	}

	/**
	 * 系统通知发送
	 */
	private void sysNotify(Map<String, String> message, Intent intent) {
		
		String appName = AppUtils.getAppName();
		// The title falls back to the app name when the "title" key is missing. "content" is read
		// with no such check.
		String title = message.containsKey("title") ? message.get("title") : appName;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BaseApp.getAppContext(), CHANNEL_ID)
				.setContentTitle(title) // 设置下拉列表里的标题
				.setContentText(message.get("content"))// 设置通知内容
				.setTicker(message.get("content"))// 通知首次出现在通知栏，带上升动画效果的
				.setAutoCancel(true);// 设置点击开通知自动消失

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.mipmap.ic_push_icon);
		} else {
			mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
		}
		mBuilder.setBadgeIconType(R.mipmap.ic_launcher_round);

		Notification nf = mBuilder.build();
		nf.tickerText = message.get("content");
		nf.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

		// The same id serves as the PendingIntent request code and the notification id. Each
		// notification therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not
		// overwrite the intent of an earlier notification.
		int notifyId = getNotifyId();
		PendingIntent pi = PendingIntent.getActivity(BaseApp.getAppContext(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nf.contentIntent = pi;

		mNotifyManager.notify(notifyId, nf);
	}

	// 每发送一条通知增加一个ID
	private int getNotifyId() {
		// Both branches add one, so ids come out as 1, 2, 3 in send order.
		if (this.mNotifyId == Integer.MAX_VALUE) {
			this.mNotifyId++;
		} else {
			this.mNotifyId++;
		}
		return this.mNotifyId;
	}

	/**
	 * app内消息提示
	 */
	public void appNotify(String content) {
		Map<String, String> message = new HashMap<String, String>();
		message.put("content", content);
		appNotify(message);
	}


	/**
	 * app内消息提示
	 */
	private void appNotify(Map<String, String> message) {
		// If the worker is already looping, start() does not launch another thread. The running
		// loop picks up this message instead.
		appNotifyQuque.offer(message);
		NotifyQuque.start();
	}
	
	/**
	 * 发送系统推送，如果app在前台则进行app内消息提示
	 * @param message 可包含的key：title-通知标题（缺省为应用名），content-通知内容
	 */
	public void sendPush(Map<String, String> message, Intent intent) {
		// When the app is resumed, the intent is not used.
		if (ActivityManager.getInstance().appIsResume()) {
			appNotify(message);
		} else {
			sysNotify(message, intent);
		}
	}

	/**
	 * 用于app内消息提示，依次显示队列中的消息
	 */
	private static class NotifyQuque implements Runnable {
		private static NotifyQuque instance;
		/**
		 * Set by the worker thread while its loop runs. start() reads it to decide whether a new
		 * thread is needed.
		 */
		private boolean isAlive = false;
		private PopupWindow appNotifyWindow;

		/**
		 * Runs on the main thread and closes the popup if it is still showing. Any exception from
		 * the dismiss is printed and swallowed.
		 */
		private Runnable mCancelWindowsRunnable = () -> {
			try {
				if (appNotifyWindow != null && appNotifyWindow.isShowing()) {
					appNotifyWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		private static final String TAG = "NotifyQuque";

		/**
		 * Spacing between messages. Example: A is shown at 0s, hidden at 2s, and B is shown at 3s.
		 */
		private static final long APP_NOTIFY_QUQUE_TIME = 3 * 1000;
		private static final long APP_NOTIFY_SHOW_TIME = 2 * 1000;

		@Override
		public void run() {
			isAlive = true;
			while (appNotifyQuque.size() > 0) {
				Map<String, String> message = appNotifyQuque.poll();
				// All view work is posted to the main looper, because this loop runs on a
				// background thread.
				mHandler.post(() -> {
					FrameLayout contentView = (FrameLayout) ActivityManager.getInstance().getTopActivity()
							.findViewById(android.R.id.content);
					getAppNotifyWindow(contentView, message.get("content")).showAtLocation(contentView,
							Gravity.TOP | Gravity.CENTER_HORIZONTAL,
							0, DensityUtil.dip2px(10) + DensityUtil.getActionBarHeight());
					mHandler.postDelayed(mCancelWindowsRunnable, APP_NOTIFY_SHOW_TIME);
				});
				try {
					// The loop sleeps even after the last message, so a message queued during the
					// sleep is still shown by this same thread.
					Thread.sleep(APP_NOTIFY_QUQUE_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isAlive = false;
		}

		private NotifyQuque() {
		}

		/**
		 * Reuses one Runnable instance, so isAlive reflects the single loop currently running.
		 */
		public static void start() {
			if (instance == null) {
				instance = new NotifyQuque();
			}
			if (!instance.isAlive) {
				Thread t = new Thread(instance);
				t.start();
			}
		}

		private PopupWindow getAppNotifyWindow(FrameLayout parent, String content) {

			// After the first call, the same window is reused and only the text of its first child
			// TextView changes.
			if (appNotifyWindow != null) {
				TextView v = (TextView) ((ViewGroup) appNotifyWindow.getContentView()).getChildAt(0);
				v.setText(content);
				return appNotifyWindow;
			}

			FrameLayout view = (FrameLayout) LayoutInflater.from(BaseApp.getAppContext()).inflate(R.layout.view_push,
					parent, false);

			TextView tvContent = (TextView) view.getChildAt(0);
			tvContent.setText(content);

			// The width is the screen width less 20dp, which leaves a 10dp margin on each side
			// when the window is centred horizontally.
			appNotifyWindow = new PopupWindow(view, DensityUtil.getScreenWidth() - DensityUtil.dip2px(20),
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			appNotifyWindow.setAnimationStyle(R.style.pushStyle);
			// The window takes no touch events.
			appNotifyWindow.setTouchable(false);

			return appNotifyWindow;
		}
	}

}
