/*
 * Prepares images for upload and storage. getimage shrinks a file by sampling and then re-encodes
 * it as JPEG, stepping the quality down until the result is at most about 100 KB. getThumbnail
 * decodes a content Uri at a power-of-two sample no larger than a requested size. saveMyBitmap
 * writes a bitmap as a new JPEG in Pictures/xxt, and getAlbumDir creates that folder when it is
 * missing.
 */
package com.telmevo.xxt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的图片处理：压缩、保存到相册目录
 */
public class BimpUtil {

	/** 相册目录名（Pictures 下） */
	public static String getAlbumName() {
		return "xxt";
	}

	/** Pictures/xxt 目录，不存在时创建 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getAlbumName());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 把图片以 JPEG 存到相册目录，每次一个新文件 */
	public static File saveMyBitmap(Bitmap bitmap) {
		File f = null;
		try {
			// createTempFile adds a unique part between the prefix and the suffix, so earlier
			// saves are never overwritten.
			f = File.createTempFile("xxt_", ".jpg", getAlbumDir());
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			Logger.e("saveMyBitmap: " + e.toString());
			// If writing fails, the partly written file is deleted.
			if (f != null) {
				f.delete();
			}
		}
		return f;
	}

	/** 按比例缩小（不超过 480x800）后再压缩质量到约 100KB 以内 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// The sample comes from the longer side. A 1920×1080 image gives (int)(1920 / 480) = 4,
		// which is about 480×270. A 1080×2400 image gives (int)(2400 / 800) = 3, although the
		// decoder may round the sample down to a power of two.
		if (w >= h && w > ww) {
			be = (int) (w / ww);
		} else if (w < h && h > hh) {
			be = (int) (h / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		return compressImage(BitmapFactory.decodeFile(srcPath, newOpts));
	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality drops by 10 per pass (100, 90, and so on down to 10), and the loop stops at 10
		// even if the data is still above 100 KB. The JPEG bytes are then decoded back into a
		// Bitmap.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/** 从 Uri 读取缩略图，长边不超过 size */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
		InputStream input = context.getContentResolver().openInputStream(uri);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, bounds);
		input.close();
		int originalSize = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		// The sample doubles until the long side fits. A long side of 3000 with size 400 goes
		// 3000, 1500, 750, 375, which gives a sample of 8.
		while (originalSize / sample > size) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// The bounds pass used up the first stream, so the Uri is opened again for the real
		// decode.
		input = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
		input.close();
		return bitmap;
	}
}
