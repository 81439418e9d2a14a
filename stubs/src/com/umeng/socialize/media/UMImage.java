// Stand-in for the Umeng share SDK's UMImage: an image to share, with its title and link; nothing is shared here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
