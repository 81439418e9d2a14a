/*
 * Fills the header from the QuestionInfoDto passed as "questiondetail", then fetches the HTML body
 * by its question id with an async GET and renders it in a WebView. A progress dialog covers the
 * request and is dismissed in either callback. An empty parsed body or a network failure ends in a
 * toast instead of a page.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.QuestionInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;

/**
 * 帮助中心的问题详情：标题、来源、时间来自列表传来的 QuestionInfoDto（"questiondetail"），
 * 正文按 ArticleId 向 GetNews.GetID 取回（body:[{contents}]，HTML）。
 */
public class QuestionActivityDetail extends BaseActivity1 {
	private AsyncHttpClient httpClient;
	private WebView content;
	private Dialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.question_detail_activity);
		setTitle("问题详情");
		goBack(this);
		httpClient = new AsyncHttpClient();
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		// Both getExtras() and the "questiondetail" entry must be present; there is no fallback
		// when they are not.
		QuestionInfoDto question = (QuestionInfoDto) getIntent().getExtras().getSerializable("questiondetail");
		TextView title = (TextView) findViewById(R.id.questiondetail_title);
		TextView from = (TextView) findViewById(R.id.questiondetail_from);
		TextView time = (TextView) findViewById(R.id.questiondetail_time);
		content = (WebView) findViewById(R.id.questiondetail_content);
		title.setText(question.getQuestionTitle());
		from.setText("来源：" + question.getQuestionFrom());
		time.setText(question.getQuestionTime());
		// Sent as the ID query parameter, appended raw without URL encoding.
		requestContent(question.getQuestionID());
	}

	private void requestContent(String articleId) {
		progressdialog.show();
		String url = "http://api.example:8082/DataApi.ashx?FunName=GetNews.GetID&AssName=TK&ID=" + articleId;
		httpClient.get(url, new AsyncHttpResponseHandler() {

			// The handler's callbacks run on the thread that made the request, here the main
			// thread, so the views can be touched directly.
			@Override
			public void onSuccess(String arg0) {
				// The isShowing guard lets both callbacks dismiss the same dialog without
				// clashing.
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// JsonHelper parses the response text; a null or empty result counts as failure.
				String html = JsonHelper.getQuestionContent(arg0);
				if (TextUtils.isEmpty(html)) {
					Toast.makeText(QuestionActivityDetail.this, "获取问题详情失败", Toast.LENGTH_LONG).show();
				} else {
					// Loaded with no base URL, so relative links and images in the body are not
					// resolved against the API host.
					content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(QuestionActivityDetail.this, "连接网络失败,请稍后连接！", Toast.LENGTH_LONG).show();
				super.onFailure(arg0);
			}
		});
	}
}
