/*
 * Shows the card template web page for the stored uid under a titled screen from BaseActivity1.
 * Every link followed inside the page loads in the same WebView, and the loading overlay is hidden
 * when progress reaches 100.
 */
package com.telmevo.xxt.coachcard.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.SystemParamShared;

public class ModeWebActivity extends BaseActivity1 {
	private WebView webview;
	private View doalog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.coach_webview_activity);
		setTitle("名片模板");
		goBack(this);
		initView();

	}

	private void initView() {
		doalog = findViewById(R.id.coach_dialog);
		webview = (WebView) findViewById(R.id.coach_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.coachcard.example/phone/card/mpweb.html?Id="
				+ SystemParamShared.getString("uid"));

		webview.setWebViewClient(new WebViewClient() {// 这串代码接受到WebView的事件通知，如字面上看到的，在网页载入前的回调

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true after loading here keeps navigation in this WebView rather than
				// leaving the app.
				view.loadUrl(url);
				return true;
			}

		});

		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a finished load hides the overlay; partial progress leaves it visible.
				if (newProgress == 100) {
					doalog.setVisibility(View.GONE);
				}
			};

		});

	}

}
