/*
 * Creates the xxt/documents folder, and xxt itself, under the root of external storage; the result
 * is ignored, so an existing folder is not an error.
 */
package com.telmevo.xxt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用启动时的初始配置：建立外部存储上的工作目录（/xxt 及存放题库的 /xxt/documents）
 */
public class ConfigHelper {

	public static void init(Context context) {
		new File(Environment.getExternalStorageDirectory(), "xxt/documents").mkdirs();
	}
}
