/*
 * Opens the app from a Huawei push notification and forwards the push parameters to
 * V3MainActivity. onCreate only sets up a fullscreen window with no title. onResume turns the
 * launching intent into an intent-scheme URI and takes the text between "push_detail?" and the
 * last "#Intent;". It copies the "type" value as an int and the "targetUserId" value as a long
 * onto a new intent. It then starts V3MainActivity and finishes itself.
 */
package com.prinebex.xpro.model.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

/**
 * 华为推送打开APP
 */
public class HuaweiPushAct  extends Activity {
	
	private static final String TAG = "HuaweiPushAct";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Intent launchIntent = new Intent(HuaweiPushAct.this, V3MainActivity.class);
		try {
			String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
			// For a URI containing "push_detail?type=3&targetUserId=42#Intent;..." this gives
			// "type=3&targetUserId=42".
			String params = uri.substring(uri.indexOf("push_detail?") + "push_detail?".length(), uri.lastIndexOf("#Intent;"));
			Loger.E(TAG, "params:" + params);
			String pm[] = params.split("&");
			// Keys other than type and targetUserId are skipped. A parse error ends the loop, but
			// the pairs already copied stay on launchIntent.
			for (int i = 0; i < pm.length; i++) {
				String pmd[] = pm[i].split("=");
				if(pmd[0].equals("type")){
					launchIntent.putExtra(pmd[0], Integer.parseInt(pmd[1]));
				}else if(pmd[0].equals("targetUserId")) {
					launchIntent.putExtra(pmd[0], Long.parseLong(pmd[1]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The main activity is started even when parsing failed, just without the missing extras.
		startActivity(launchIntent);
		finish();
	}

}
