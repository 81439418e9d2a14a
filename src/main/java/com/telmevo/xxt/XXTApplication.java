/*
 * Sets up the app's shared helpers in onCreate and gives static access to the application context
 * and a DbUtils database. Activities are tracked in three static lists so that each group can be
 * finished together; exit finishes the main group and then kills the process. The class can also
 * bind a local MyService, keeping it in a static field, and can make sure a database file exists
 * on external storage.
 */
package com.telmevo.xxt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.telmevo.xxt.broadcast.MyService;
import com.telmevo.xxt.util.ConfigHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.file.FileOperationHelper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class XXTApplication extends Application {
	/**
	 * Assigned in onCreate; getContext returns null before that.
	 */
	private static Context context;

	/**
	 * Three independent groups: removeActivity and goBack touch only activitys, so an activity
	 * added to the send or pay lists stays there.
	 */
	private static List<Activity> activitys = new LinkedList<Activity>();
	private static List<Activity> sendActivitys = new LinkedList<Activity>();
	private static List<Activity> payActivitys = new LinkedList<Activity>();
	public static final int DATABASE_VERSION = 1;
	private static DbUtils dbUtils;
	public static final String DIR_SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String DIR_APP = DIR_SDCARD + "/xiaoxiangtong";

	public static final String DB_NAME = DIR_APP + "/my.db";

	/**
	 * Set when the service connects and cleared when it disconnects; null until bound.
	 */
	private static MyService myService;
	private boolean mIsBound;

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			myService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Assumes the service returns a MyService.LocalBinder; any other binder type throws
			// ClassCastException.
			myService = ((MyService.LocalBinder) service).getService();
			Toast.makeText(context, "Service已经启动", Toast.LENGTH_LONG).show();
		}
	};

	public void doUnbindService() {
		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	public void doBindService() {
		bindService(new Intent("com.telmevo.xxt.broadcast.MyService"), mConnection,
				Context.BIND_AUTO_CREATE);
		// Records that a bind was requested, so doUnbindService calls unbindService once and then
		// resets the flag.
		mIsBound = true;
	}

	/**
	 * 检查数据库文件是否存在
	 * 
	 * @return true if the file exists or was created
	 */
	public boolean checkDBFileExists() {
		boolean isFileCreateSuccess = false;

		// mkdir creates only the last directory, so the external storage root must already exist.
		File dbp = new File(DIR_APP);
		if (!dbp.exists()) {
			dbp.mkdir();
		}

		File dbf = new File(DB_NAME);
		if (!dbf.exists()) {
			try {
				isFileCreateSuccess = dbf.createNewFile();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		} else {
			// Returns true when the file already existed or createNewFile succeeded, and false
			// when creation returned false or threw.
			isFileCreateSuccess = true;
		}

		return isFileCreateSuccess;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The context is stored first, because the helpers below receive it and SystemParamShared
		// must be ready before activities read values like "uid".
		context = getApplicationContext();
		ConfigHelper.init(context);
		Logger.init();

		SystemParamShared.init(context);//初始化配置文件读取类
		
		// Opens a DbUtils database named "xxt.dp"; it is separate from the DB_NAME file.
		dbUtils = DbUtils.create(context, "xxt.dp");
		
		//创建xxt文件夹
		String sdpath = Environment.getExternalStorageDirectory() +"/xxt";
		// This folder is different from DIR_APP.
		FileOperationHelper.createFolder(sdpath);
		
		//极光推送
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(context);
		// Initializes JPush and then resumes it, so push is re-enabled if it had been stopped.
		JPushInterface.resumePush(context);
	}
	
	public static DbUtils getDbUtils(){
		return dbUtils;
	}
	public static Context getContext() {
		return context;
	}

	public static void addActivity(Activity activity) {
		activitys.add(activity);
	}
	public static void addPayActivity(Activity activity) {
		payActivitys.add(activity);
	}
	public static void removeActivity(Activity activity) {
		activitys.remove(activity);
	}
	public static void addSendActivity(Activity activity) {
		sendActivitys.add(activity);
	}

	public static void exit() {
		// Finishes every activity in the main list and then kills the process; activities only in
		// the send or pay lists end with the process.
		for (Activity activity : activitys)
			activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	public static void exitPay() {
		// exitPay and exitSend finish their group but leave the lists unchanged.
		for (Activity activity : payActivitys)
			activity.finish();
	}

	public static void exitSend() {
		for (Activity activity : sendActivitys)
			activity.finish();
	}

	public static void goBack(Activity activity) {
		activitys.remove(activity);
		activity.finish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
