/*
 * Lazily creates one shared instance whose only job is to drop Glide's in-memory image cache,
 * leaving the disk cache as it is.
 */
package com.telmevo.xxt.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide 缓存清理
 */
public class GlideCacheUtil {

	private static GlideCacheUtil instance;

	public static GlideCacheUtil getInstance() {
		if (instance == null) {
			instance = new GlideCacheUtil();
		}
		return instance;
	}

	/**
	 * 清除图片内存缓存（须在主线程调用）
	 */
	public void clearImageMemoryCache(Context context) {
		Glide.get(context).clearMemory();
	}
}
