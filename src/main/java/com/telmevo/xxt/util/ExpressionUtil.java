/*
 * Gathers helpers for the forum screens. getExpressionString replaces emoji codes in text with
 * inline images, chosen by index from imageIds. createGridView shows all of those images in a
 * picker grid. getTimes turns a post time into relative wording measured from a given "now".
 * imageBrower opens the full-screen viewer at a chosen picture.
 */
package com.telmevo.xxt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.coachcard.activity.ImageShowActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 驾考圈表情（文字 f000~f107 与表情图片互转）、发帖时间显示、图片浏览
 */
public class ExpressionUtil {
	/** 表情图片，下标 i 对应文字 "f" + 三位数 i */
	public static int[] imageIds = {
			R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004, R.drawable.f005,
			R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011,
			R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017,
			R.drawable.f018, R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023,
			R.drawable.f024, R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029,
			R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034, R.drawable.f035,
			R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.f040, R.drawable.f041,
			R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045, R.drawable.f046, R.drawable.f047,
			R.drawable.f048, R.drawable.f049, R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053,
			R.drawable.f054, R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059,
			R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065,
			R.drawable.f066, R.drawable.f067, R.drawable.f068, R.drawable.f069, R.drawable.f070, R.drawable.f071,
			R.drawable.f072, R.drawable.f073, R.drawable.f074, R.drawable.f075, R.drawable.f076, R.drawable.f077,
			R.drawable.f078, R.drawable.f079, R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083,
			R.drawable.f084, R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f088, R.drawable.f089,
			R.drawable.f090, R.drawable.f091, R.drawable.f092, R.drawable.f093, R.drawable.f094, R.drawable.f095,
			R.drawable.f096, R.drawable.f097, R.drawable.f098, R.drawable.f099, R.drawable.f100, R.drawable.f101,
			R.drawable.f102, R.drawable.f103, R.drawable.f104, R.drawable.f105, R.drawable.f106, R.drawable.f107
	};

	/**
	 * 把内容中与 zhengze 匹配的表情文字替换成表情图片
	 */
	public static SpannableString getExpressionString(Context context, String content, String zhengze) {
		SpannableString spannableString = new SpannableString(content);
		// Matching ignores case, so "F012" is replaced the same way as "f012".
		Matcher matcher = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE).matcher(spannableString);
		// The arithmetic is integer until the final ×1.2. At 480 dpi it gives 480 × 18 / 160 = 54,
		// then 64.8, which truncates to 64 px.
		int size = (int) (context.getResources().getDisplayMetrics().densityDpi * 18 / 160 * 1.2);
		while (matcher.find()) {
			// The first character is dropped and the rest is read as the index, so "f012" gives
			// 12. The pattern must match only codes below imageIds.length, or the array lookup
			// throws.
			int index = Integer.parseInt(matcher.group().substring(1));
			Drawable drawable = context.getResources().getDrawable(imageIds[index]);
			drawable.setBounds(0, 0, size, size);
			spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * 发布时间的显示文字：now、time 为 "yyyy-MM-dd HH:mm"（time 可带秒），如 "5分钟前"；
	 * 超过 3 天显示日期，解析不了时原样返回 time
	 */
	public static String getTimes(String now, String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date nowDate = format.parse(now);
			// Slashes and a "T" separator are normalized first. Seconds are ignored because parse
			// stops at the end of the pattern and ignores text after it.
			Date date = format.parse(time.replace("/", "-").replace("T", " "));
			// A time later than now gives a negative count, which falls into "刚刚".
			long minutes = (nowDate.getTime() - date.getTime()) / (60 * 1000);
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				// Division truncates: 150 minutes gives "2小时前" and 2000 minutes gives "1天前". From
				// 4320 minutes on, the date is shown instead.
				return minutes / 60 + "小时前";
			} else if (minutes < 3 * 24 * 60) {
				return minutes / (24 * 60) + "天前";
			}
			// The date shown is the post's own date, not now.
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/** 打开大图浏览，从第 position 张开始 */
	public static void imageBrower(Context context, int position, String[] urls) {
		Intent intent = new Intent(context, ImageShowActivity.class);
		// The viewer receives the URLs as a list, along with the index of the picture to show
		// first.
		intent.putExtra("imgs", new ArrayList<String>(Arrays.asList(urls)));
		intent.putExtra("position", position);
		// A context that is not an Activity needs the new-task flag; without it startActivity
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 表情选择网格 */
	public static void createGridView(GridView gridView, final Activity activity) {
		// Each cell is 32 dp, converted to pixels once for every cell.
		final int size = ScreenUtils.dip2px(activity, 32);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imageIds.length;
			}

			@Override
			public Object getItem(int position) {
				return imageIds[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused and only its image is changed; a new ImageView is made
				// only when there is nothing to recycle.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(activity);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				imageView.setImageResource(imageIds[position]);
				return imageView;
			}
		});
	}
}
