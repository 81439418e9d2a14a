/*
 * Checks whether a process with a given name is in the running list, and whether a string is made
 * only of decimal digits.
 */
package com.telmevo.xxt.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {

	/**
	 * 包名为 packageName 的应用进程是否在运行
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		// A null list is treated as "not running".
		if (processInfos != null) {
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				// Only an exact process-name match counts, so a secondary process such as
				// "pkg:remote" does not.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// matches anchors the whole string, and + needs at least one digit, so "" is false; "-1"
		// and "1.5" fail as well.
		return str.matches("\\d+");
	}
}
