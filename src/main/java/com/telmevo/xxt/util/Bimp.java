/*
 * Holds static picture-selection state that is shared between screens, together with helpers that
 * decode local images at a reduced size. The lists and the counter persist for the whole process
 * until something clears them.
 */
package com.telmevo.xxt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图状态：drr 为已选图片路径（最多 9 张），bmp 为已解码的缩略图，max 为已解码的张数
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** 按 2 的幂缩小解码，宽高都不超过 1000 像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// This finds the smallest power of two that brings both sides to 1000 px or less. A
		// 4000×3000 image needs i = 2 (4000 → 2000 → 1000), which gives a sample of 4 and a
		// 1000×750 bitmap.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/** 解码本地图片（裁剪后的头像等） */
	public static Bitmap decodBit(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
