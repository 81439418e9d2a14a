/*
 * Static access to one private preferences file. init must run before any get or set, because sp
 * is null until then. Reads go through getAll, so a key stored as one type can be read as another
 * without the ClassCastException a typed getter would throw. Writes use commit, which finishes
 * before it returns.
 */
package com.telmevo.xxt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写类（SharedPreferences "my_pref"），在 XXTApplication.onCreate 中初始化。
 * getInt 未设置时返回 -1（如 "Type" == -1 表示游客），getString 未设置时返回 ""。
 * 同一个键可能先后以 String 和 int 两种类型写入（如 "Subject"、"num"），读取时互相转换。
 */
public final class SystemParamShared {

	private static final String PREF_NAME = "my_pref";

	private static SharedPreferences sp;

	private SystemParamShared() {
	}

	public static void init(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// String.valueOf turns a stored int into its decimal text; e.g. 5 becomes "5".
		Object value = sp.getAll().get(key);
		if (value == null) {
			return "";
		}
		return String.valueOf(value);
	}

	public static void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(String key) {
		Object value = sp.getAll().get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String) {
			try {
				// A numeric string such as " 12 " is trimmed and parsed to 12. Non-numeric text
				// falls back to -1, the same as an unset key.
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	public static void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
