/*
 * Picks one of two screens from the intent extras. A non-null "url" is loaded in a WebView behind
 * a progress dialog; otherwise the "detail" string is split on "@" into a title, a count and a
 * drawable id. Each branch sets its own layout and title, so setChildContentView is called inside
 * the helpers rather than in onCreate.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;

/**
 * 收藏/活动详情，两种入口：
 * MyCollectActivity 传 "url"（收藏的文章地址）→ 用 WebView 打开；
 * ApplyMyActivityFragment 传 "detail" = "标题@报名人数@图片资源id" → 显示该活动。
 */
public class MyCollectDetail extends BaseActivity1 {
	private Dialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goBack(this);
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		// Only a null url selects the activity branch; an empty string still goes to the WebView.
		if (url != null) {
			showArticle(url);
		} else {
			showActivity(bundle.getString("detail"));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void showArticle(String url) {
		setChildContentView(R.layout.activity_news_detail);
		setTitle("收藏详情");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Dismisses only at 100 and only while still showing, so a later callback does not
				// dismiss it a second time.
				if (newProgress == 100 && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
			}
		});
		// Takes the dialog off the screen on a load error as well as on completion, and tells the
		// user the address is invalid.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "无效地址", Toast.LENGTH_SHORT).show();
			}
		});
		progressdialog.show();
		webView.loadUrl(url);
	}

	/** detail 形如 "活动1@1@2130837504"，与列表行同一布局显示 */
	private void showActivity(String detail) {
		setChildContentView(R.layout.activity_myactivity_detail);
		setTitle("活动详情");
		// Expects at least three parts: for "活动1@1@2130837504", parts[1] = "1" gives "已报名1人", and
		// parts[2] is parsed as the drawable resource id.
		String[] parts = detail.split("@");
		TextView title = (TextView) findViewById(R.id.myactivity_title);
		TextView num = (TextView) findViewById(R.id.myactivity_num);
		ImageView image = (ImageView) findViewById(R.id.myactivity_image);
		title.setText(parts[0]);
		num.setText("已报名" + parts[1] + "人");
		image.setImageResource(Integer.parseInt(parts[2]));
	}
}
