/*
 * Static helpers shared by the screens, grouped by purpose: pixel conversion from the display
 * metrics, dialogs that callers show and dismiss themselves, date formatting and day counts, dial
 * and SMS intents, the signed-in user's name or phone from SystemParamShared, preconfigured
 * BitmapUtils loaders, and an ad request that reports back through a Handler. No state is kept
 * between calls, and each method builds what it needs from the Context passed in. SetDiff depends
 * on sp2px, and getBitmapUtil delegates to getBitmapUtilConment.
 */
package com.telmevo.xxt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 屏幕尺寸、对话框、日期和拨号等常用方法
 */
public class ScreenUtils {

	/**
	 * Milliseconds in one 24-hour day, used by dateDiff to turn a time difference into days.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Metrics come from the activity's default display rather than from resources, so an Activity
	 * is required, not just any Context.
	 */
	public static int getdensityDpi(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a positive result to the nearest pixel; e.g. 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding as dip2px, but scaledDensity also includes the user's font size setting.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 加载进度框，返回时尚未显示，由调用者 show()/dismiss()
	 */
	public static Dialog showProgressDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView progressText = (TextView) view.findViewById(R.id.progress_text);
		progressText.setText(msg);
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		// Only touches outside the dialog are blocked; the back key can still cancel it unless the
		// caller calls setCancelable(false).
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 单按钮提示框（R.id.dialog / R.id.one_dialog_button），返回时尚未显示
	 */
	public static Dialog OneDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.one_dialog, null);
		((TextView) view.findViewById(R.id.one_dialog_text)).setText(msg);
		return createDialog(context, view);
	}

	/**
	 * 双按钮提示框（R.id.two_dialog_ll / two_dialog_bt_sure / two_dialog_bt_diss），返回时尚未显示
	 */
	public static Dialog TwoDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog, null);
		((TextView) view.findViewById(R.id.two_dialog_text)).setText(msg);
		return createDialog(context, view);
	}

	/**
	 * Shared by OneDialog and TwoDialog; it does not call setCanceledOnTouchOutside, so outside
	 * touches follow the MyDialog style's default.
	 */
	private static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 距今天 days 天的日期，按 pattern 格式化
	 */
	public static String GetDateNext(int days, String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries over month and year boundaries, and a negative days moves back;
		// e.g. days = 1 on the last day of a month gives the first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads; it uses the default locale.
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * 两个日期相差的天数（end - start），日期无法解析时返回 -1
	 */
	public static long dateDiff(String start, String end, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			Date startDate = format.parse(start);
			Date endDate = format.parse(end);
			// Rounding instead of truncating absorbs a one-hour daylight-saving shift; e.g. two
			// dates three calendar days apart give 259200000 / 86400000 = 3. If end is before
			// start, the result is negative.
			return Math.round((double) (endDate.getTime() - startDate.getTime()) / DAY_MILLIS);
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * diffStart 之前的文字 15sp，diffStart 到 end 的部分 11sp（如金额、课时的小数部分）
	 */
	public static Spannable SetDiff(Context context, String str, int diffStart, int end) {
		Spannable wordtoSpan = new SpannableString(str);
		// Offsets are character indexes: 0 <= diffStart <= end <= str.length(), otherwise setSpan
		// throws. Spans take pixel sizes, hence sp2px. Example: "12.50" with diffStart 3 and end 5
		// shows "12." at 15sp and "50" at 11sp.
		wordtoSpan.setSpan(new AbsoluteSizeSpan(sp2px(context, 15.0F)), 0, diffStart,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(sp2px(context, 11.0F)), diffStart, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void Call(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets this start an activity even when context is an Application or Service
		// context rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开短信界面，填入号码和内容
	 */
	public static void send1(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// The messaging app reads the sms_body extra to prefill the text.
		intent.putExtra("sms_body", body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 1：当前用户姓名，2：当前用户手机号
	 */
	public static String GetUserName(int which) {
		// Both cases read through SystemParamShared.getString, so an unset key gives "", the same
		// as an unknown which.
		switch (which) {
		case 1:
			return SystemParamShared.getString("name");
		case 2:
			return SystemParamShared.getString("Phone");
		default:
			return "";
		}
	}

	/**
	 * 头像等图片的加载器，defaultImage 为加载中/失败时的图片，0 表示默认头像
	 */
	public static BitmapUtils getBitmapUtil(Context context, int defaultImage) {
		// 0 is never a valid resource id, so it is used to mean "use the default head drawable".
		return getBitmapUtilConment(context, defaultImage == 0 ? R.drawable.coach_head_man : defaultImage);
	}

	public static BitmapUtils getBitmapUtilConment(Context context, int defaultImage) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(defaultImage);
		bitmapUtils.configDefaultLoadFailedImage(defaultImage);
		// RGB_565 takes two bytes per pixel instead of four, which halves memory but has no alpha
		// channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		return bitmapUtils;
	}

	/**
	 * 请求广告数据，成功后把返回的字符串放在 msg.obj 中发给 handler
	 */
	public static void GetGuangGaoData(final Handler handler, String url) {
		// A new client is created on each call. Only onSuccess is overridden, so a failed request
		// sends no message to the handler.
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// obtainMessage returns a pooled Message already targeted at this handler, with
				// what left at 0; the response text travels in obj.
				Message msg = handler.obtainMessage();
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
	}
}
