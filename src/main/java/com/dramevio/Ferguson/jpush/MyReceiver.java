/*
 * Handles JPush broadcasts by their action. Most actions are only logged, and custom messages are
 * rebroadcast inside the app. An opened notification has its title and text saved to settings,
 * brings the app to the front and is then rebroadcast. Each rebroadcast copies the incoming extras
 * and is limited to this package. The screen brought forward is the activity MyApplication last
 * recorded, or LauncherActivity if there is none.
 */
package com.dramevio.Ferguson.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.activity.deviceBase.LauncherActivity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.base.MyApplication;
import com.dramevio.Ferguson.util.LogUtil;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {// 用户注册SDK
			LogUtil.i(TAG, "jpush==1");
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//// 接收到推送下来的自定义消息

			// Forwards the custom message, with all its extras, under an app-specific action for
			// listeners inside the app.
			sendBroad(context, bundle, "com.xing" + ".EXTRA_MESSAGE");
			LogUtil.i(TAG, "jpush==2");
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {// 接收到推送下来的通知
			LogUtil.i(TAG, "jpush==3");
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 用户点击打开了通知
			LogUtil.i(TAG, "jpush==4");
			String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String message = bundle.getString("cn.jpush.android.ALERT");
			LogUtil.i(TAG, "jpush==4：" + title);
			LogUtil.i(TAG, "jpush==4：" + message);
			// These are stored before the activity starts, so the screen that opens can read the
			// title and content from settings.
			Setting_PreferenceUtils.putString(context, "Jpush_title", title);
			Setting_PreferenceUtils.putString(context, "Jpush_content", message);

			startActivity(context);// 打开自定义的Activity
			sendBroad(context, bundle,
			        "com.xing" + ".ACTION_NOTIFICATION_OPENED");

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {// 接收到富媒体的固定回调
			LogUtil.i(TAG, "jpush==5");
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {// 接收到连接状态变化
			intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			LogUtil.i(TAG, "jpush==6");
		} else {
			LogUtil.i(TAG, "jpush==7");
		}
	}

	// 转发推送内容的广播
	private void sendBroad(Context context, Bundle bundle, String action) {
		Intent msgIntent = new Intent(action);
		// Limits delivery to receivers in this app's own package.
		msgIntent.setPackage(context.getPackageName());
		msgIntent.putExtras(bundle);

		context.sendBroadcast(msgIntent);
	}

	// 打开自定义的Activity
	@SuppressWarnings("rawtypes")
	private void startActivity(Context context) {
		// Casts the application object to MyApplication; an application of any other class would
		// throw ClassCastException.
		MyApplication myApplication = (MyApplication) context.getApplicationContext();
		BaseActivity lastActivity = myApplication.getLastActivity();

		if (lastActivity != null) {
			Class clazz = lastActivity.getClass();

			Intent nIntent = new Intent(context, clazz);
			// CLEAR_TOP returns to an existing instance of that activity by clearing the ones
			// above it. NEW_TASK is needed because a receiver context is not an activity.
			nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(nIntent);
		} else {
			Intent mIntent = new Intent(context, LauncherActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		}

	}

}
