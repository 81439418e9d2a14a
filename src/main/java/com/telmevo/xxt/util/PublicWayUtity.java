/*
 * Small helpers shared by several screens: rounding to two places, the no-coach-card prompt,
 * sharing a fixed text through an external chat app, reading the coach id from SystemParamShared,
 * and counting calendar days between dates. The methods share no state apart from the constant
 * share text.
 */
package com.telmevo.xxt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.telmevo.xxt.R;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * 多个界面共用的小功能
 */
public class PublicWayUtity {
	/** 分享给微信好友 / 朋友圈的文字 */
	private static final String SHARE_TEXT = "报名学车、约车练车、理论做题都在这里，扫码下载：http://www.drivingapp.example/images/downapp.png";

	/** 保留两位小数（四舍五入） */
	public static double formatDouble2(double d) {
		// BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 rounds to
		// 2.68 rather than the 2.67 its binary value would give.
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 没有教练名片时的提示框：create 为 true 时可以去开通名片，否则只提示
	 */
	public static void NoCoachCard(String msg, final Activity activity, boolean create) {
		// When create is true, the confirm button closes the dialog and opens the card setup
		// screen, and cancel only closes it.
		if (create) {
			final Dialog dialog = ScreenUtils.TwoDialog(activity, msg);
			dialog.findViewById(R.id.two_dialog_bt_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.startActivity(new Intent(activity, CoachCardStepActivity.class));
				}
			});
			dialog.findViewById(R.id.two_dialog_bt_diss).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			final Dialog dialog = ScreenUtils.OneDialog(activity, msg);
			dialog.findViewById(R.id.one_dialog_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 分享到微信：0 好友，1 朋友圈
	 */
	public static void shareWay(Activity activity, int way) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
		// Any value other than 0 picks the timeline target, not just 1. If the target app is
		// missing, startActivity throws ActivityNotFoundException and a toast is shown instead.
		if (way == 0) {
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		} else {
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ScreenUtils.ShowToast(activity, "请先安装微信");
		}
	}

	/** 当前登录教练的教练编号 */
	public static String getCoachId() {
		return SystemParamShared.getString("CoachId");
	}

	/** 两个日期相差的天数（按日历日计，to 在 from 之前时为负数） */
	public static int getDateSpace(Date from, Date to) {
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		clearTime(start);
		Calendar end = Calendar.getInstance();
		end.setTime(to);
		clearTime(end);
		// With the time of day zeroed, only calendar days count. Rounding absorbs an hour gained
		// or lost across a daylight-saving change, so a 23-hour gap still gives 1.
		return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}
}
