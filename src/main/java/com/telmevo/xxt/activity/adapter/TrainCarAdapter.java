/*
 * Reuses GongNengAdapter's cells and, after each one is built or recycled, resizes its icon from
 * the screen width.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelor.xxt.news.entity.GongNengEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;

import java.util.List;

/**
 * 考车页的功能小图标宫格。数据和单元格与 GongNengAdapter 相同，只是图标按考车页的尺寸：
 * 宽为屏幕宽度的五分之一，宽高比 95:70（1080px 宽时为 216 × 159）。
 */
public class TrainCarAdapter extends GongNengAdapter {

	public TrainCarAdapter(List<GongNengEntity> imageLists, Context context) {
		super(imageLists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.conven_item_img);
		// The size is recomputed on every call, so a recycled cell never keeps stale params.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(context);
		params.width = width / 5;
		// Multiplying before dividing keeps integer precision: 216 × 70 = 15120, and 15120 / 95 =
		// 159.
		params.height = params.width * 70 / 95;
		imageView.setLayoutParams(params);
		return convertView;
	}
}
