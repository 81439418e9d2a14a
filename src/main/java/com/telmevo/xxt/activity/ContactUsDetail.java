/*
 * Sends a user's feedback text to the server and reports the outcome in a toast. A click on submit
 * checks the input, reads the user's id and email from shared settings and calls request1.
 * request1 shows the progress dialog and sends the request through HttpRequestClient, keeping the
 * full URL in submitInfo. The client answers through onSuccess or onFail, which store the reply or
 * failure cause in a field and post a message to handler, where the dialog is dismissed and the
 * toast shown.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

public class ContactUsDetail extends BaseActivity1 implements
		HttpResponseCallBack {

	private EditText content;
	private String submitInfo;
	private String advice;
	private String why;
	private Dialog progressdialog;
	/**
	 * Message codes passed from the callbacks to handler; their only use in this class is as case
	 * labels, so they just need to differ.
	 */
	private static final int success1 = 72;
	private static final int fail1 = 73;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case success1:// 提交意見反馈成功
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// advice holds the reply parsed in onSuccess; any text other than this exact
				// success string gets the failure toast, and the input is cleared in both cases.
				if (advice.equals("提交反馈成功")) {
					Toast.makeText(ContactUsDetail.this, "提交成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ContactUsDetail.this, "提交不成功！", Toast.LENGTH_LONG).show();
				}
				content.setText("");
				break;
			case fail1:// 提交意見反馈失败
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(ContactUsDetail.this, why, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.contactusdetail);
		setTitle("意见反馈 ");
		submit();
		// Created here in onCreate, so the dialog already exists before a click can reach
		// request1, which shows it.
		progressdialog = ScreenUtils.showProgressDialog(
				ContactUsDetail.this, "正在提交···");
		XXTApplication.addActivity(this);
		goBack(this);
		content = (EditText) findViewById(R.id.contactdetail_content);
		int type = SystemParamShared.getInt("Type");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ObjectTools.isEmpty(content.getText().toString())) {
					Toast.makeText(ContactUsDetail.this, "请输入内容", Toast.LENGTH_LONG).show();
				} else {
					// request1 receives this uid as name and sends it as both UserId and fbUser.
					String name = SystemParamShared.getString("uid");
					String name2 = SystemParamShared.getString("Email");
					String name1 = SystemParamShared.getString("name");
					request1(name, name1, content.getText().toString(), name2);
				}
			}
		});

	}

	/**
	 * 弹出确认对话框，确认后关闭页面
	 */
	private void getConfig(String s) {
		// Cancel only dismisses the dialog and leaves the activity open.
		showTwoBtnDialog(ContactUsDetail.this);
		warnMsg.setText(s);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
				finish();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
			}
		});
	}

	protected void request1(String name, String name1, String string,
			String string2) {
		progressdialog.show();
		HttpRequestClient request = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(encodeParam(name));
		params.append("&fbUser=");
		params.append(encodeParam(name));
		params.append("&fbContent=");
		params.append(encodeParam(string));
		params.append("&email=");
		params.append(encodeParam(string2));
		submitInfo = "http://api.app.example:8082/DataApi.ashx?FunName=Feedback.SetFeedback&AssName=TK"
				+ params.toString();
		request.request2Apache(submitInfo, false);
	}

	/**
	 * Percent-encodes a parameter as UTF-8 so spaces and ampersands cannot break the query, e.g.
	 * "a b&c" becomes "a+b%26c"; a null value becomes the text "null" through String.valueOf.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// The request URL doubles as the mark, so only replies to the latest feedback request are
		// handled here; onFail does not filter by mark.
		if (mark.equals(submitInfo)) {
			advice = JsonHelper.getAdviceInfo(responseCause);
			handler.sendEmptyMessage(success1);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		why = failCause;
		// handler belongs to the main thread's looper, so the toast is shown there whichever
		// thread delivers the failure.
		handler.sendEmptyMessage(fail1);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the push and analytics libraries record each pause and resume of
		// this screen.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	
}
