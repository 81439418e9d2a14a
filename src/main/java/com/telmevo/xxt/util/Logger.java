/*
 * Static logging front end with a fixed tag. init installs a logcat-backed implementation of the
 * view.Logger interface. Until init runs, logger is null and every call is silently dropped,
 * errors included.
 */
package com.telmevo.xxt.util;

import android.util.Log;

import com.telmevo.xxt.BuildConfig;

/**
 * 全局日志工具（固定 TAG），输出交给 {@link com.telmevo.xxt.view.Logger} 的 logcat 实现。
 * i() 只在 DEBUG 版本输出，e() 总是输出。在 XXTApplication.onCreate 中 init()。
 */
public class Logger {

	private static final String TAG = "xxt";

	private static com.telmevo.xxt.view.Logger logger;

	public static void init() {
		logger = new LogcatLogger();
	}

	public static void i(String msg) {
		if (logger != null && BuildConfig.DEBUG) {
			logger.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (logger != null) {
			logger.e(TAG, msg);
		}
	}

	/**
	 * view.Logger 接口基于 android.util.Log 的实现
	 */
	private static class LogcatLogger implements com.telmevo.xxt.view.Logger {
		public int v(String tag, String msg) {
			return Log.v(tag, msg);
		}

		public int v(String tag, String msg, Throwable tr) {
			return Log.v(tag, msg, tr);
		}

		public int d(String tag, String msg) {
			return Log.d(tag, msg);
		}

		public int d(String tag, String msg, Throwable tr) {
			return Log.d(tag, msg, tr);
		}

		public int i(String tag, String msg) {
			return Log.i(tag, msg);
		}

		public int i(String tag, String msg, Throwable tr) {
			return Log.i(tag, msg, tr);
		}

		public int w(String tag, String msg) {
			return Log.w(tag, msg);
		}

		public int w(String tag, String msg, Throwable tr) {
			return Log.w(tag, msg, tr);
		}

		public int e(String tag, String msg) {
			return Log.e(tag, msg);
		}

		public int e(String tag, String msg, Throwable tr) {
			return Log.e(tag, msg, tr);
		}
	}
}
