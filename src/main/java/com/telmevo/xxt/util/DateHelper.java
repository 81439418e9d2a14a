/*
 * Formats the current time in fixed patterns and finds the last day of a given month. Each call
 * creates its own SimpleDateFormat, which uses the device's default locale and time zone.
 */
package com.telmevo.xxt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateHelper {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSystemCurrentTime() {
		return getStringDate();
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 所给日期（yyyy-MM-dd）所在月份的最后一天，yyyy-MM-dd
	 */
	public static String getEndDateOfMonth(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse failure the calendar keeps the current time, so the result is the last
			// day of the current month.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getActualMaximum depends on the month and the year: a date in a 30-day month gives day
		// 30, and February gives 28 or 29.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format.format(calendar.getTime());
	}
}
