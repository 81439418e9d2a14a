/*
 * Shows a news page in a WebView and lets the user share it or collect it to their account.
 * onCreate reads the Intent extras into fields, builds the share popup and the WebView, and wires
 * the share and collect buttons. The page address comes from the "detail" extra. Collecting calls
 * request(), which shows the progress dialog and sends one HTTP call; onSuccess or onFail stores
 * the result in advice or why and posts success or fail to the handler, which closes the dialog
 * and shows a toast. The same dialog covers page loading and collecting.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.UMshare;
import com.telmevo.xxt.view.CustomShareBoard;
import com.telmevo.xxt.view.MyPopwindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class NewsDetailActivity extends BaseActivity1 implements HttpResponseCallBack {
	private WebView webView;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Entries handed to MyPopwindow; the second one is left empty when no TitleID was passed.
	 */
	private String[] arr;
	private String newimageurl;// 新闻图片的地址
	private String newtitle;// 新闻的标题
	private String newsDetailSubject;
	private String why;
	private Dialog progressdialog;
	private TextView find;
	private TextView mmsg;
	private Bundle bundle;
	private String advice;
	private String TitleID;
	private MyPopwindow popwindow;
	/**
	 * Message codes the HTTP callbacks post to handler.
	 */
	private static final int success = 0x46;
	private static final int fail = 0x47;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news_detail);
		XXTApplication.addActivity(this);
		goBack(this);
		// One dialog is reused for page loading and collecting; its text view is looked up inside
		// the dialog.
		progressdialog = ScreenUtils.showProgressDialog(this, "");
		mmsg = (TextView) progressdialog.findViewById(R.id.progress_text);
		mmsg.setText("正在加载界面···");
		bundle = getIntent().getExtras();

		// TitleID is the article id sent when collecting.
		TitleID = bundle.getString("TitleID");
		if (!TextUtils.isEmpty(TitleID)) {
			arr = new String[] { "分享", "收藏" };
		} else {
			arr = new String[] { "分享", "" };
		}
        popwindow = new MyPopwindow(NewsDetailActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save_to_phone shares and sao_erweima collects, each after closing the popup;
				// sharing needs a non-empty "detail" address, and collecting needs a stored Type
				// other than -1, the value that triggers the not-logged-in toast.
				switch (v.getId()) {
				case R.id.save_to_phone:
					popwindow.dismiss();
					if (!TextUtils.isEmpty(bundle.getString("detail"))) {
						postShare();
					} else {
						Toast.makeText(getApplicationContext(), "无效地址，无法分享", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.sao_erweima:
					popwindow.dismiss();
					if (SystemParamShared.getInt("Type") == -1) {
						Toast.makeText(NewsDetailActivity.this, "亲爱的用户您还末登录，不能收藏哦！", Toast.LENGTH_LONG).show();
					} else {
						request();
					}
					break;
				default:
					break;
				}
			}
		}, arr);
		newimageurl = bundle.getString("Image");
		newtitle = bundle.getString("Title");
		setShare();

		share_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.showAtLocation(
						LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_news_detail, null),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		if (bundle != null) {
			webView = (WebView) findViewById(R.id.webView);
			// These settings let the page zoom, fit its width to the screen and run scripts;
			// LOAD_NO_CACHE makes each load fetch from the network.
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSavePassword(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setSaveFormData(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setDomStorageEnabled(true);

			webView.requestFocus();
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.loadUrl(bundle.getString("detail"));
			// The title comes from the lower-case "title" extra, while sharing uses the "Title"
			// extra.
			setTitle(bundle.getString("title"));
		}
		progressdialog.show();

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The dialog closes once loading reaches 100 percent; the isShowing check covers
				// the case where onReceivedError already closed it.
				if (newProgress == 100) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}

			}

		});

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// On a load error the dialog is closed and a short toast reports an invalid
				// address.
				Toast.makeText(getApplicationContext(), "无效地址", Toast.LENGTH_SHORT).show();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		collectbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemParamShared.getInt("Type") == -1) {
					Toast.makeText(NewsDetailActivity.this, "亲爱的用户您还末登录，不能收藏哦！", Toast.LENGTH_LONG).show();
				} else {
					request();
				}
			}
		});

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("操作");
		// Item id 1 shares and 2 collects, matched by id in onContextItemSelected.
		menu.add(0, 1, 0, "分享");
		menu.add(0, 2, 0, "收藏");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		case 1:
			postShare();
			break;
		case 2:
			if (SystemParamShared.getInt("Type") == -1) {
				Toast.makeText(NewsDetailActivity.this, "亲爱的用户您还末登录，不能收藏哦！", Toast.LENGTH_LONG).show();
			} else {
				request();
			}
			break;
		}

		return super.onContextItemSelected(item);
	}

	/** 分享 **/
	private void postShare() {
		// An empty title falls back to a fixed text; the same title is passed twice, with the app
		// logo as image and the "detail" address as link.
		if (TextUtils.isEmpty(newtitle)) {
			newtitle = "来自潇湘通分享";
		}
		String curl = bundle.getString("detail");

		UMImage cimage = new UMImage(NewsDetailActivity.this, R.drawable.share_logo);
		UMshare.SetShareTo(NewsDetailActivity.this, cimage, newtitle, newtitle, curl);
		CustomShareBoard cshareBoard = new CustomShareBoard(NewsDetailActivity.this);
		cshareBoard.showAtLocation(NewsDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	private void request() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		// With uid 42 and TitleID 7 the query ends in &LoginInfoId=42&ArticleId=7.
		params.append("&LoginInfoId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&ArticleId=");
		params.append(TitleID);
		// The full URL is kept in newsDetailSubject so onSuccess can pick out this reply by its
		// mark.
		newsDetailSubject = "http://api.campus-portal.example:8082/DataApi.ashx?FunName=ArticleStore.CollectArticle&AssName=TK" + params.toString();
		requestClient.request2Apache(newsDetailSubject, false);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// A null body or a reply with a different mark posts nothing.
		if (responseCause != null && mark.equals(newsDetailSubject)) {
			advice = JsonHelper.getCollectSubmit(responseCause);
			handler.sendEmptyMessage(success);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// The failure text is kept for the handler to show as the toast.
		why = failCause;
		handler.sendEmptyMessage(fail);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case success:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// Any answer other than the exact success text from getCollectSubmit shows the
				// not-collected toast.
				if (advice.equals("收藏成功")) {
					Toast.makeText(NewsDetailActivity.this, "收藏成功！", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(NewsDetailActivity.this, "收藏不成功！", Toast.LENGTH_LONG).show();
				}
				break;
			case fail:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(NewsDetailActivity.this, why, Toast.LENGTH_LONG).show();
				break;
			}

			super.handleMessage(msg);
		};
	};

	@Override
	protected void onPause() { // 统计时长
		super.onPause();
		JPushInterface.onPause(this); // 极光推送sdk
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);// 极光推送sdk
		MobclickAgent.onResume(this);
	}

}
