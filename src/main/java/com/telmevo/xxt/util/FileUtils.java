/*
 * Keeps a scratch folder of picked images on external storage. saveBitmap creates the folder on
 * demand and writes one JPEG into it. deleteDir passes the whole folder to deleteFile, so the next
 * save has to recreate it. Both paths read the mutable static SDPATH, so reassigning it moves
 * both.
 */
package com.telmevo.xxt.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.telmevo.xxt.util.file.FileOperationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图时的临时图片目录（SDPATH）读写
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/xxt/formats/";

	/** 把图片以 JPEG 存到临时目录，文件名 picName.JPEG */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(SDPATH, picName + ".JPEG");
			// An older file with the same name is removed first, so the new image replaces it.
			// Quality is 90 of 100, and a failed write is only logged, so callers get no signal.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			Logger.e("saveBitmap: " + e.toString());
		}
	}

	/** 删除文件，文件夹连同其内容一起删除 */
	public static void deleteFile(File file) {
		FileOperationHelper.delete(file.getPath());
	}

	/** 清空并删除临时目录 */
	public static void deleteDir() {
		deleteFile(new File(SDPATH));
	}
}
