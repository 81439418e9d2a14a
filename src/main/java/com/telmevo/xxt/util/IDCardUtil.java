/*
 * Checks resident ID numbers. An 18-character number must contain a real birth date in characters
 * 7–14, and its last character must equal the weighted checksum, compared without regard to case.
 * A 15-digit number only needs its six-digit date, with 19 put in front, to be a real date.
 */
package com.telmevo.xxt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：18 位（出生日期 + 校验码）和 15 位旧号码（出生日期）
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isIDCard(String idCard) {
		if (idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
			return isBirthday(idCard.substring(6, 14)) && checkCode(idCard) == Character.toUpperCase(idCard.charAt(17));
		}
		if (idCard.matches("[1-9]\\d{14}")) {
			return isBirthday("19" + idCard.substring(6, 12));
		}
		return false;
	}

	private static char checkCode(String idCard) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits modulo 11 picks the check character. For
		// example, a remainder of 2 gives X.
		return CHECK_CODES[sum % 11];
	}

	/**
	 * yyyyMMdd 是否为 1900 年以后、不晚于今天的真实日期
	 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
