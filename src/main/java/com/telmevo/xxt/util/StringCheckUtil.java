/*
 * Regex checks for a mainland mobile number and for account input made only of letters, digits and
 * underscore.
 */
package com.telmevo.xxt.util;

import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StringCheckUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern INPUT = Pattern.compile("^[A-Za-z0-9_]+$");

	/**
	 * 是否为大陆手机号（11 位，1 开头，第二位 3-9）
	 */
	public static boolean isMobileNum(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 用户名、密码只能由字母、数字和下划线组成
	 */
	public boolean inputIsRight(String input) {
		// Unlike isMobileNum this is an instance method. The + requires at least one character, so
		// empty input fails.
		return INPUT.matcher(input).matches();
	}
}
