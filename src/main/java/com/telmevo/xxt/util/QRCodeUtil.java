/*
 * Draws the activity's decor view into a bitmap of the same size, inserts it into the system image
 * store under a title stamped with the current time, and shows a toast saying whether an entry was
 * created.
 */
package com.telmevo.xxt.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public class QRCodeUtil {

	/**
	 * 把当前界面截图保存到系统相册
	 */
	public static void saveCurrentImage(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
				Bitmap.Config.ARGB_8888);
		decorView.draw(new Canvas(bitmap));
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
				"xxt_qr_" + System.currentTimeMillis(), "");
		bitmap.recycle();
		// insertImage returns null when nothing was stored, which selects the failure message.
		Toast.makeText(activity, uri != null ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
	}
}
