/*
 * Resets a forgotten password with two requests. The code button sends the phone number, keeps the
 * returned code in verfInfo and restores its label. Submit checks the fields and compares the
 * entered code with verfInfo locally, and only on a match sends the phone number and new password.
 * onSuccess and onFail tell the requests apart by URL and pass results to the static handler for
 * main-thread UI updates. An SMS receiver is registered for the screen's lifetime.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.broadcast.MyBroadCast;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码
 */
public class FindPsdActivity extends BaseActivity1 implements HttpResponseCallBack, View.OnClickListener{
	private EditText tel;
	private EditText verf;
	private EditText newPsd;
	private TextView getVerf;

	private String findVerf;
	private String submit1;
	private String subOK;
	private String verfInfo;

	private Dialog progressdialog;
	private Dialog progressdialog2;
	private MyBroadCast broadcast;
	/**
	 * This handler is public and static so code outside this class can post to it; message 1
	 * writes msg.obj, a String, into the code field. It is set in onCreate and nulled in
	 * onDestroy, so senders must check it for null.
	 */
	public static Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_findpsd_new);
		setTitle("找回密码");
		goBack(this);
		XXTApplication.addActivity(this);
		submit();
		progressdialog = ScreenUtils.showProgressDialog(this, "正在提交，请稍后...");
		progressdialog2 = ScreenUtils.showProgressDialog(this, "正在获取验证码，请稍后...");
		submit.setText("完成");
		initView();
		broadcast = new MyBroadCast(1);
		// The matching unregisterReceiver call is in onDestroy.
		registerReceiver(broadcast, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					String m = (String) msg.obj;
					verf.setText(m);
					System.out.println(m + "-----------m");
					break;
				case 2:
					System.out.println(verfInfo + "---------verfInfo");
					if (progressdialog2.isShowing()) {
						progressdialog2.dismiss();
					}
					getVerf.setText("获取验证码");
					break;
				case 3:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					Toast.makeText(FindPsdActivity.this, subOK, Toast.LENGTH_LONG).show();
					break;
				// onFail sends message 4 for any failed request, so this case closes both dialogs
				// and resets the code button whichever request failed.
				case 4:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					if (progressdialog2.isShowing()) {
						progressdialog2.dismiss();
					}
					getVerf.setText("获取验证码");
					Toast.makeText(FindPsdActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			};
		};
	}

	private void initView() {
		tel = (EditText) findViewById(R.id.findPsdTel);
		verf = (EditText) findViewById(R.id.findPsdpwd);
		newPsd = (EditText) findViewById(R.id.findNewPsdTel);
		getVerf = (TextView) findViewById(R.id.findPsdConfPsd);
		getVerf.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * The mark is the request URL, compared with findVerf and submit1, which hold the latest code
	 * and submit URLs. The null checks cover responses that arrive after onDestroy has cleared
	 * handler.
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause + "==responseCause==" + mark);
		if (mark.equals(findVerf)) {
			verfInfo = JsonHelper.getFindPsdInfo(responseCause);
			Message msg = Message.obtain();
			msg.what = 2;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else if (mark.equals(submit1)) {
			subOK = JsonHelper.getFindPsdSubmit(responseCause);
			Message msg = Message.obtain();
			msg.what = 3;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (handler != null) {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(View v) {
		String t;
		switch (v.getId()) {
		case R.id.findPsdConfPsd:
			t = tel.getText().toString();
			if (ObjectTools.isEmpty(t)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				// The label shows a wait until message 2 or 4 restores it.
				request();
				getVerf.setText("请耐心等待..");
			}
			break;
		case R.id.submittv:
			String t2 = tel.getText().toString();
			String v2 = verf.getText().toString();
			String n2 = newPsd.getText().toString();
			// The checks run in order, and only the first failure is reported. If no code was
			// fetched, verfInfo is null, so the equals test fails, the wrong-code toast shows and
			// the code field is cleared.
			if (tel.getText().toString().trim().equals("")) {
				Toast.makeText(FindPsdActivity.this, "请输入电话号码！", Toast.LENGTH_LONG).show();
			} else if (verf.getText().toString().trim().equals("")) {
				Toast.makeText(FindPsdActivity.this, "请输入验证号码！", Toast.LENGTH_LONG).show();
			} else if (newPsd.getText().toString().trim().equals("")) {
				Toast.makeText(FindPsdActivity.this, "请输入新密码！", Toast.LENGTH_LONG).show();
			} else if (!verf.getText().toString().trim().equals(verfInfo)) {
				Toast.makeText(FindPsdActivity.this, "验证码输入错误！", Toast.LENGTH_LONG).show();
				verf.setText("");
			} else {
				request1();
			}
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public void request1() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer parms = new StringBuffer();
		parms.append("&phone=");
		parms.append(tel.getText().toString().trim());
		parms.append("&Password=");
		// Encoding keeps "&" or spaces in the password from breaking the query; for example, "a
		// b&c" is sent as "a%20b%26c".
		parms.append(Uri.encode(newPsd.getText().toString().trim()));
		submit1 = "http://api.driving-school.example:8082/DataApi.ashx?FunName=LoginInfo.UpdatePassword&AssName=TK"+parms.toString();
		requestClient.request2Apache(submit1, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcast);
		if (handler != null) {
			// Dropping pending messages stops queued results from touching views after the
			// activity is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 获取验证码
	 */
	public void request() {
		progressdialog2.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer parms = new StringBuffer();
		parms.append("&phone=");
		String t = tel.getText().toString();
		parms.append(t);
		parms.append("&time=");
		parms.append(3);
		// findVerf is set before sending, and the sent URL is built from the same parts, so the
		// mark returned with the response matches it.
		findVerf = "http://api.driving-school.example:8082/DataApi.ashx?FunName=LoginInfo.GetZhYzm&AssName=TK"+parms.toString();
		requestClient.request2Apache("http://api.driving-school.example:8082/DataApi.ashx?FunName=LoginInfo.GetZhYzm&AssName=TK"+parms.toString(), false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The push and Umeng analytics pause calls here pair with the resume calls in onResume.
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
