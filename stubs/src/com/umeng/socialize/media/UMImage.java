// Stand-in for the Umeng share SDK's UMImage: an image to share, with the title and link shown beside it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private String title;
	private String targetUrl;

	public UMImage(Context context, int resId) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
