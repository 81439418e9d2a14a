/*
 * Shows the user's published coach card in a WebView, and the title-bar button opens
 * ModifyCardActivity. When started with the step source, it also re-queries the card state through
 * RequestMyUtil. stateHandler then stores the new IsState and CoachState in shared preferences.
 */
package com.telmevo.xxt.coachcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.GlobalConstants;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.Map;

/**
 * 已发布的教练名片（CoachState "3"）：用 WebView 打开本人的名片页，标题栏“修改”进入 ModifyCardActivity。
 * 刚在 UploadImagActivity 发布时带 "source" = "step"：此时本地保存的名片状态已过时，
 * 重新查询一次并存回 IsState / CoachState，首页和“我的”再点名片时就直接进入这里。
 * 布局与 CoachCardWebviewActivity / ModeWebActivity 相同。
 */
public class NameCardWebviewActivity extends BaseActivity1 {
	private WebView webview;
	/**
	 * Loading overlay that covers the WebView until the page reaches full progress.
	 */
	private View doalog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.coach_webview_activity);
		setTitle("我的名片");
		goBack(this);
		submit();
		submit.setText("修改");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ModifyCardActivity.class));
			}
		});
		initView();
		// Any other source, or none, skips the state query.
		if (GlobalConstants.START.STEP.equals(getIntent().getStringExtra(GlobalConstants.START.SOURCE))) {
			RequestMyUtil.requsetStata(stateHandler);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		doalog = findViewById(R.id.coach_dialog);
		webview = (WebView) findViewById(R.id.coach_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch the page from the network rather than a cached copy.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// The overlay is hidden only at 100; intermediate progress leaves it up.
					doalog.setVisibility(View.GONE);
				}
			}
		});
		// The card page is selected by the stored uid.
		webview.loadUrl("http://www.coachcard.example/phone/card/jlxq.aspx?id="
				+ SystemParamShared.getString("uid"));
	}

	/** what 1：obj 为 {IsState, CoachState}；what 2：查询失败，保留原值 */
	@SuppressLint("HandlerLeak")
	private Handler stateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) msg.obj;
				SystemParamShared.setString(GlobalConstants.SHARE.IS_STATA, map.get("IsState"));
				SystemParamShared.setString(GlobalConstants.SHARE.CoachState, map.get("CoachState"));
			}
		}
	};
}
