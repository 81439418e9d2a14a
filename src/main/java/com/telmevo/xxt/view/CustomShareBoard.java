/*
 * A bottom PopupWindow with four share targets and a cancel button. A platform click posts the
 * Umeng service's current share content to that platform, and every click dismisses the board,
 * cancel included. The service is fetched under the same descriptor used by UMshare.SetShareTo,
 * which must run before a platform is tapped so there is content to post.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.telmevo.xxt.R;
import com.telmevo.xxt.http.JsonHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间。分享内容事先由 UMshare.SetShareTo 放进友盟分享服务，
 * 点某个平台就把它发到该平台。
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	/**
	 * Fetched once, when the board is constructed.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService(JsonHelper.DESCRIPTOR);
	private final Activity mActivity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		mActivity = activity;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.custom_share_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		rootView.findViewById(R.id.share_cancel).setOnClickListener(this);
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A non-null, fully transparent background lets outside touches and the back key dismiss
		// the popup on older Android versions without hiding the layout's own look.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
		}
		// share_cancel matches no case above, so it only dismisses.
		dismiss();
	}

	/** 把已设置好的分享内容发到指定平台 */
	private void performShare(SHARE_MEDIA platform) {
		// The null listener means share results are not reported back; postShare starts the
		// platform's share flow from mActivity.
		mController.postShare(mActivity, platform, null);
	}

}
