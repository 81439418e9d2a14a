/*
 * Loads share content into the Umeng social service fetched under JsonHelper.DESCRIPTOR.
 * CustomShareBoard fetches the service under the same descriptor and posts whatever was set here.
 * The image carries the title and the target link, and the text goes in as share content.
 */
package com.telmevo.xxt.util;

import android.app.Activity;

import com.telmevo.xxt.http.JsonHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 准备友盟分享内容（标题、文字、链接、图片），随后由 CustomShareBoard 选择平台发出
 */
public class UMshare {

	public static void SetShareTo(Activity activity, UMImage image, String title, String content, String targetUrl) {
		UMSocialService mController = UMServiceFactory.getUMSocialService(JsonHelper.DESCRIPTOR);
		image.setTitle(title);
		image.setTargetUrl(targetUrl);
		mController.setShareContent(content);
		mController.setShareMedia(image);
	}
}
