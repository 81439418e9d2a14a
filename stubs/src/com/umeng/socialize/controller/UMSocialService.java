// Stand-in for the Umeng share SDK's UMSocialService: there are no share platforms here, so the content set on it
// is shared nowhere.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage media) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
	}
}
