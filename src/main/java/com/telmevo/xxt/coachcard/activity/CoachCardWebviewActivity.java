/*
 * Shows the coach card web page for the stored uid in a WebView, and hides the loading overlay
 * once the page reports full progress. Navigation is intercepted in the page. A URL starting with
 * "testapp:" carries a JSON message, and if that message holds a "value" object the app opens
 * CoachCardStepActivity and closes this screen. Every other URL reloads in the same WebView.
 * requsetStata posts the encoded uid to the state endpoint and keeps IsState and CoachState when
 * the reply code is 10001. It relies on httpClient, which onCreate creates first.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import org.json.JSONObject;

public class CoachCardWebviewActivity extends Activity {
	private WebView webview;
	private View doalog;
	private AsyncHttpClient httpClient;
	private String uid, jmUid;
	private String isState;
	private String CoachState;
	/**
	 * Counts successful state replies; the overlay is hidden by requsetStata only when this
	 * reaches exactly 2.
	 */
	private int times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_webview_activity);
		httpClient = new AsyncHttpClient();
		// Read before initView because the page URL is built from this value.
		uid = SystemParamShared.getString("uid");
		initView();

	}

	private void initView() {
		doalog = findViewById(R.id.coach_dialog);
		webview = (WebView) findViewById(R.id.coach_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.coachcard.example/phone/card/Page.html?id="
				+ uid);

		webview.setWebViewClient(new WebViewClient() {// 这串代码接受到WebView的事件通知，如字面上看到的，在网页载入前的回调

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页通过 testapp: 前缀传回 JSON 消息
				if (url.startsWith("testapp:")) {
					// Strips the 8-character prefix, e.g. "testapp:{\"value\":{}}" leaves
					// "{\"value\":{}}" to parse.
					String message = url.substring("testapp:".length(),
							url.length());
					System.out.println("pppppppppppp" + message);
					try {
						JSONObject obj = new JSONObject(message);
						obj.optString("name");
						// getJSONObject throws when "value" is absent or not an object, so such
						// messages fall into the empty catch and no screen is opened, while true
						// is still returned.
						JSONObject value = obj.getJSONObject("value");
						value.optString("CoachId");

						System.out.println("wwwwwwwwwwwwwwwwwwwwwwww" + CoachState);

						Intent intent = new Intent(getApplicationContext(),
								CoachCardStepActivity.class);
						startActivity(intent);
						finish();
					} catch (Exception e) {
					}

				} else {

					// Reloading the URL here and returning true keeps every ordinary link inside
					// this WebView instead of handing it to another app.
					view.loadUrl(url);
				}
				return true;
			}

		});

		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress values leave the overlay up; only a complete load hides
				// it.
				if (newProgress == 100) {
					doalog.setVisibility(View.GONE);
				}
			};

		});
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	/*--------------------------------------请求网络获取名片状态-------------------------------*/
	public void requsetStata() {
		String uid = SystemParamShared.getString("uid");
		System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwwwid" + uid);
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// The uid is sent through Secret.encode, and the reply is passed through Secret.decrypt
		// before JSON parsing.
		params.put("UserId", Secret.encode(uid));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.GetCoachState", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						times++;
						if (times == 2) {
							doalog.setVisibility(View.GONE);
						}

						try {
							System.out.println("wwwwwwwwwwwwwwwwwww"
									+ Secret.decrypt(content));
							JSONObject obj = new JSONObject(
									Secret.decrypt(content));
							int json = obj.optInt("code");
							// Only code 10001 stores the two fields; a missing "body" makes js
							// null, and the exception is swallowed by the catch below.
							if (json == 10001) {
								JSONObject js = obj.optJSONObject("body");
								isState = js.optString("IsState");
								CoachState = js.optString("CoachState");

							} else {
								Toast.makeText(getApplicationContext(),
										"获取名片状态失败", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {

						}

						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						Toast.makeText(getApplicationContext(),
								"网络超时，名片状态获取失败", Toast.LENGTH_LONG).show();
						// A network failure closes the screen after the toast.
						finish();
						super.onFailure(arg0, arg1);
					}

				});
	}

}
