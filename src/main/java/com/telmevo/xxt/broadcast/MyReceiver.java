/*
 * Handles JPush broadcasts and routes each one by its action. Registration, rich-push and
 * connection-change actions are only logged. A custom message goes to processCustomMessage. When a
 * notification arrives, the "mesg" field of its JSON extras chooses a message code, and that
 * message is sent to MainActivity's static han handler. When the user opens a notification, the
 * same field chooses which activity to show. If the app process is alive, MainActivity is stacked
 * under the target screen. If it is not, the package's launch intent is started with a detail
 * bundle.
 */
package com.telmevo.xxt.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.TeacherOrderCarActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.MySignUpActivity;
import com.telmevo.xxt.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	private Boolean isAppRunning=false;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Extras are logged through printBundle, which reads each key with a getter of its own
		// type.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			System.out.println("111111111111111111111");
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// processCustomMessage has an empty body, so custom messages are only logged.
			processCustomMessage(context, bundle);
			System.out.println("2222222222222222222222");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			//在后台进行应用界面消息接收处理
			System.out.println("3333333333333333333333");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			try {
				// EXTRA_EXTRA holds the JSON with "mesg", "context" and "url"; a missing or
				// malformed value is caught below, so nothing is sent.
				JSONObject js=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				String msg=js.optString("mesg");
				String info=js.optString("context");
				// The codes passed to han are: 2 for "yueche", only while the app is alive,
				// carrying context and alert joined by "&"; 3 for "CoachCard"; 4 for "enroll"; 1
				// for any other value that has a URL.
				if("yueche".equals(msg) && Utils.isAppAlive(context, "com.telmevo.xxt")){
					Message obtain = Message.obtain();
					obtain.what = 2;
					obtain.obj=info+"&"+bundle.getString(JPushInterface.EXTRA_ALERT);
					MainActivity.han.sendMessage(obtain);
				}else if("CoachCard".equals(msg)){
					Message obtain = Message.obtain();
					obtain.what = 3;
					obtain.obj=js.optString("context");
					MainActivity.han.sendMessage(obtain);
				}else if("enroll".equals(msg)){
					Message obtain = Message.obtain();
					obtain.what = 4;
					obtain.obj=js.optString("context");
					MainActivity.han.sendMessage(obtain);
				}
				else{
					String str=js.optString("url");
					// optString gives "" when "url" is missing, so an empty URL or a dead process
					// sends nothing.
					if(!str.equals("") && Utils.isAppAlive(context, "com.telmevo.xxt")){
						// The scheme is prepended and the alert text appended after "&", so the
						// receiving side must split on "&".
						String st="http://"+str+"&"+bundle.getString(JPushInterface.EXTRA_ALERT);
						Message obtain = Message.obtain();
						obtain.what = 1;
						obtain.obj=st;
						MainActivity.han.sendMessage(obtain);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
					
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			String str="";
			try {
				JSONObject js=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				str=js.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String msg = "";
			try {
				JSONObject js=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				// optString gives "" for a missing "mesg", which falls through to the news-detail
				// branch below.
				msg= js.optString("mesg");
			} catch (Exception e) {
			}
			boolean appAlive = Utils.isAppAlive(context, "com.telmevo.xxt");
			// startActivities puts MainActivity under the target screen, so Back from the target
			// returns to the main screen.
			if(appAlive){//打开自定义的Activity
				Log.i("NotificationReceiver", "the app process is alive");
				Intent startIntent = new Intent(context, MainActivity.class);
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	//如果应用存在 直接进入主界面
				
				if("yueche".equals(msg)){		//代表日常约车
					Intent intent2 = new Intent(context, TeacherOrderCarActivity.class);
					Intent[] intents = {startIntent,intent2};
					context.startActivities(intents);
				}else if("CoachCard".equals(msg)){	//代表智能教练卡
					Intent intent2 = new Intent(context, CoachCardStepActivity.class);
					Intent[] intents = {startIntent,intent2};
					context.startActivities(intents);
				}else if("enroll".equals(msg)){	//代表报名
					Intent intent2 = new Intent(context, MySignUpActivity.class);
					Intent[] intents = {startIntent,intent2};
					context.startActivities(intents);
				}
				else{
					Intent intent2 = new Intent(context, NewsDetailActivity.class);
					Bundle bunt = new Bundle();
					bunt.putString("TitleID", "");
					bunt.putString("detail", "http://"+str);
					bunt.putString("Title", "");
					intent2.putExtras(bunt);
					Intent[] intents = {startIntent,intent2};
					context.startActivities(intents);
				}
			}else{	//打开应用
				Log.i("NotificationReceiver", "the app process is dead");
				PackageManager packageManager = context.getPackageManager();
				// The launch intent starts the app fresh; RESET_TASK_IF_NEEDED brings an existing
				// task to its root instead of stacking a new copy on it.
				Intent intent2 = packageManager.getLaunchIntentForPackage("com.telmevo.xxt");
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				// A "yueche" notification starts nothing while the process is dead; every other
				// kind passes the detail bundle under "launchBundle".
				if(!"yueche".equals(msg)){		//非日常约车
					Bundle bunt = new Bundle();
					bunt.putString("TitleID", "");
					bunt.putString("detail", "http://"+str);
					bunt.putString("Title", "");
					intent2.putExtra("launchBundle", bunt);
					context.startActivity(intent2);
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
					
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification ID is read as an int and the connection flag as a boolean, because
		// Bundle.getString returns null for values that are not strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
