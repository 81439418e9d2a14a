/*
 * Shows a web page passed in by intent in a full-screen WebView, with a progress layout stacked
 * above it that starts hidden. onCreate builds the view tree in code, reads the title and URL
 * extras, sets the title, then calls event(), which configures the WebView, loads the URL and
 * installs the clients. The WebViewClient sends tel: and sms: links to phone helpers and links
 * containing one keyword to a ranking screen, and loads every other link inside this same WebView.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.MyTop;
import com.telmevo.xxt.util.ScreenUtils;

public class PublicWebViewActivity extends BaseActivity1 {
	/**
	 * Intent extra keys that callers use to pass the page title and the page address.
	 */
	public static String TITLE = "title";
	public static String URL = "url";

	private WebView webview;

	private String title;

	private String url;
	private View dialog_ui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		setChildContentView(layout);
		goBack(this);
		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		layout.addView(webview);
		dialog_ui = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.new_ui_progressdialog, null);
		dialog_ui.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		layout.addView(dialog_ui);
		dialog_ui.setVisibility(View.GONE);
		title = getIntent().getStringExtra(TITLE);
		url = getIntent().getStringExtra(URL);
		// A URL containing errorPractice replaces whatever title the caller passed; the URL extra
		// has to be present, because contains is called on it directly.
		if (url.contains("errorPractice")) {
			title = "错题练习";
		}
		Log.e("TAG", "url" + url);
		setTitle(title);
		event();
	}

	@SuppressWarnings("deprecation")
	private void event() {
		WebSettings s = webview.getSettings();
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Together with overview mode, the page is laid out at its viewport width and then scaled
		// down to fit the screen.
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(false);
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);
		s.setGeolocationEnabled(false);
		s.setDomStorageEnabled(true);
		// Pages are always fetched from the network rather than from the cache.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.requestFocus();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.loadUrl(url);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("TAG", "---" + url);
				// The scheme prefix is stripped before the helper is called, so tel:123 hands 123
				// to the call helper; sms: links are handled the same way and pass an empty
				// message body.
				if (url.startsWith("tel:")) {
					ScreenUtils.Call(
							PublicWebViewActivity.this,
							url.substring("tel:".length(), url.length()));
				} else if (url.startsWith("sms:")) {
					ScreenUtils.send1(
							PublicWebViewActivity.this,
							url.substring("sms:".length(), url.length()), "");
				} else if (url.contains("paihang")) {
					Intent intent = new Intent(getApplicationContext(),
							MyTop.class);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView that the app has handled the link, which is why
				// the last branch has to load the URL itself.
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress value of 100 hides the overlay.
				if (newProgress == 100) {
					dialog_ui.setVisibility(View.GONE);
				}
			}
		});
	}
}
