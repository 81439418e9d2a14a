package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ScreenUtils;

/**
 * 车辆详情
 */
public class BargainCarDetailActivity extends BaseActivity1 implements HttpResponseCallBack{
	private WebView webView;
	private Dialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news_detail);
		setTitle("车辆详情");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		String id = getIntent().getStringExtra("detail");
		XXTApplication.addActivity(this);
		goBack(this);
		// With a null id this still builds a URL ending in "shop=null", but the URL is only loaded
		// after the check below.
		String url = "http://www.carshop.example/SpecialCar/wap/Carinformation.aspx?shop="+id;
		
		webView = (WebView) findViewById(R.id.webView);
		// A null or empty id leaves the view blank, and the dialog is never shown.
		if(id != null && !id.equals("")){
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(url);
			progressdialog.show();
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {  
				super.onPageFinished(view, url);
				Logger.i("onPageFinished...");
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
            	}
    		}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Logger.i("onReceivedError...");
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
            	}
			}

			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("testapp")){
					String jsonExtraBargain = JsonHelper.getJsonExtraBargain(url);
					Bundle bun = new Bundle();
					bun.putString("id", jsonExtraBargain);
					jumpToNewPage(BargainCarDetailActivity.this, BargainCarOrderActivity.class, bun);
				}else if(url.startsWith("http://")){
					Bundle bun = new Bundle();
					bun.putString("detail", url);
					jumpToNewPage(BargainCarDetailActivity.this, BargainCarParam.class, bun);
				}
				// Returning true stops the WebView from loading any link itself, so in-page
				// navigation only happens through the two branches above.
				return true;
			}
		});
	}
	@Override
	public void onSuccess(String responseCause, String mark) {
		
	}
	@Override
	public void onFail(int failCode, String failCause, String mark) {
		
	}
}
