/*
 * Checks whether external storage is mounted with read and write access; a read-only mount returns
 * false.
 */
package com.telmevo.xxt.util;

import android.os.Environment;

public class Tools {

	/**
	 * SD 卡是否已挂载
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
