/*
 * Fetches a question list for the subject passed as "sub" and stores the reply's body under
 * "EXAM_SUB_WRONG" in SystemParamShared. It then opens ExamTrainActivity with type "6" and the
 * same subject and closes itself. Any parse error or network failure just closes it.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.List;

import org.json.JSONObject;

// 专用于试卷跳转页面
public class GuoDuActivity extends FragmentActivity {
	/**
	 * Subject from the intent; it is sent as the Subject parameter and passed on to
	 * ExamTrainActivity.
	 */
	private String sub;
	private List<ExamItem> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guo_du);
		sub = getIntent().getStringExtra("sub");
		requestData();
	}

	/**
	 * onCreate does nothing after this call, so the response handler alone decides whether the
	 * next screen opens or this one just closes.
	 */
	public void requestData() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Type", "C1C2");
		params.put("Subject", sub);
		params.put("UserId", SystemParamShared.getString("uid"));
		Log.e("TAG", "==========DataApi.ashx?FunName=" + "Theory_New.GetExamList"
				+ params.toString());
		httpClient
				.get("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetErrorList",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								String result = content;
								Log.e("TAG", "==========" + result);
								try {
									JSONObject js = new JSONObject(result);
									String arr = js.optString("body");
									// Stored before startActivity, so the value is already saved
									// when the next screen starts; a missing body is stored as an
									// empty string.
									SystemParamShared.setString(
											"EXAM_SUB_WRONG",
											arr);
									// 立即跳转
									startActivity(new Intent(
											getApplicationContext(),
											ExamTrainActivity.class)
											.putExtra("type", "6").putExtra(
													"sub", sub));
									// 设置渐入渐出动画
									overridePendingTransition(R.anim.fade_out,
											R.anim.fade_in);
									// 结束本页面
									finish();
								} catch (Exception e) {
									// An unparsable response ends this screen without opening the
									// exam page.
									finish();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								// Network failure also closes this screen without starting
								// ExamTrainActivity.
								finish();

							}
						});
	}
}
