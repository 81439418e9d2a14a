/*
 * Builds an auto-playing ad banner. The constructor turns each ad into a full-size image page with
 * its name as the caption and hands all of them to one SlideShowView. Tapping a page opens the
 * ad's jump link in NewsDetailActivity. The caller adds getLayout() to its layout and calls
 * startAutoSwitch() to begin the rotation, using the interval given at construction.
 */
package com.telmevo.xxt.guanggao.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：把一组广告做成 {@link SlideShowView}（图片、名称、圆点），点图片打开广告链接。
 */
public class AdGalleryHelper {

	private final SlideShowView mSlideShowView;
	private final int mSwitchMillis;

	/**
	 * @param ads          广告（图片地址、跳转地址、名称）
	 * @param switchMillis 自动切换的间隔（毫秒）
	 */
	public AdGalleryHelper(final Context context, AdvertisingDto[] ads, int switchMillis) {
		mSwitchMillis = switchMillis;
		mSlideShowView = new SlideShowView(context);
		mSlideShowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		XUtilsImageLoader loader = new XUtilsImageLoader(context);
		List<ImageView> pages = new ArrayList<ImageView>();
		List<String> titles = new ArrayList<String>();
		// Pages and titles are added at the same index, so caption i always belongs to page i; an
		// empty array gives a banner with no pages.
		for (int i = 0; i < ads.length; i++) {
			// Each listener keeps its own ad, so a tap opens the link of the page that was tapped.
			final AdvertisingDto ad = ads[i];
			ImageView image = new ImageView(context);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each image loads asynchronously through one shared loader, so a page may show blank
			// until its picture arrives.
			loader.display(image, ad.getAdverImageUrl());
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openAd(context, ad.getAdverJumpUrl());
				}
			});
			pages.add(image);
			titles.add(ad.getAdverName());
		}
		mSlideShowView.setPages(pages, titles);
	}

	/** 广告链接为空或 "0" 时没有详情页 */
	private void openAd(Context context, String url) {
		// Nothing opens and no error is shown, so a tap on such an ad does nothing.
		if (TextUtils.isEmpty(url) || "0".equals(url)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("detail", url);
		bundle.putString("title", "广告详情");
		bundle.putString("TitleID", "");
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtras(bundle);
		// A context that is not an Activity has no task to start into, so the new-task flag is
		// needed; without it startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 广告区域的 View，由调用方加到容器里或作为列表头 */
	public View getLayout() {
		return mSlideShowView;
	}

	/** 开始自动切换 */
	public void startAutoSwitch() {
		// Nothing rotates until this is called, and the interval is the one passed to the
		// constructor.
		mSlideShowView.startPlay(mSwitchMillis);
	}

}
