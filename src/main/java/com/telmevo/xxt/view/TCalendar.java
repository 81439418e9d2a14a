/*
 * Month calendar for the coach booking page; both constructors just forward to KCalendar and add
 * nothing.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 教练约车页的月历，与 {@link KCalendar} 相同（有学员约车的日期用 addMarks 标出）。
 */
public class TCalendar extends KCalendar {

	public TCalendar(Context context) {
		super(context);
	}

	public TCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
