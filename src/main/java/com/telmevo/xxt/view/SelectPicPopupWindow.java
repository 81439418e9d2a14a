/*
 * Bottom popup for choosing a picture, offering "choose from album" and "take photo" buttons as
 * MyPopwindow's two actions.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.view.View;

/**
 * 选择头像图片的底部弹窗：“从相册选择”（id save_to_phone）和“拍照”（id sao_erweima）。
 */
public class SelectPicPopupWindow extends MyPopwindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, new String[] { "从相册选择", "拍照" });
	}

}
