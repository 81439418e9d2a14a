// Stand-in for the Umeng share SDK's UMImage: an image to share; nothing is shared here, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
