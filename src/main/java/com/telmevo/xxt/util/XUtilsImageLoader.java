/*
 * Holds one BitmapUtils from ScreenUtils.getBitmapUtilConment, which shows logo_fail while loading
 * and on failure, and passes each display request straight to it.
 */
package com.telmevo.xxt.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.telmevo.xxt.R;

/**
 * 图片加载（xUtils BitmapUtils），网络地址和本地文件路径都可以
 */
public class XUtilsImageLoader {
	private BitmapUtils bitmapUtils;

	public XUtilsImageLoader(Context context) {
		bitmapUtils = ScreenUtils.getBitmapUtilConment(context, R.drawable.logo_fail);
	}

	public void display(ImageView imageView, String uri) {
		bitmapUtils.display(imageView, uri);
	}
}
