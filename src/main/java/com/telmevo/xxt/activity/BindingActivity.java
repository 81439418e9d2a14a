/*
 * Screen for linking the account to an identity card number and name, shown inside the shared
 * shell with the logo and a back button. When a user id is already stored, the form is hidden. On
 * submit the ID number is checked locally: an invalid one brings up a warning dialog, and a valid
 * one is sent with the name as a URL-encoded query. The HTTP client reports back through onSuccess
 * and onFail, which only log the outcome.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.util.IDCardUtil;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BindingActivity extends BaseActivity1 implements
		HttpResponseCallBack {

	private Button bindingBtn;
	private LinearLayout editLayout;
	private EditText idcard;
	private EditText name;
	private TextView warnText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_binding);
		XXTApplication.addActivity(this);
		goBack(this);
		setLogo();
		initView();
	}

	private void initView() {
		idcard = (EditText) findViewById(R.id.idcard);
		name = (EditText) findViewById(R.id.name);
		bindingBtn = (Button) findViewById(R.id.submit_binding);
		editLayout = (LinearLayout) findViewById(R.id.exit_layout);
		warnText = (TextView) findViewById(R.id.warn_text);
		// Read only once, during setup, so a later change to the stored value has no effect on the
		// form until the activity is created again.
		String idCard = SystemParamShared.getString("userid");
		// Already bound: hide the input form
		if (!ObjectTools.isEmpty(idCard)) {
			editLayout.setVisibility(View.GONE);
			bindingBtn.setVisibility(View.GONE);
			warnText.setText(getString(R.string.binding_text));
		}
		bindingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringCheckUtil check = new StringCheckUtil();
				String idCard = idcard.getText().toString().trim();
				String userName = name.getText().toString().trim();
				// Only the ID number is validated; the name goes to the server as typed after
				// trimming, even when it is empty.
				if (!IDCardUtil.isIDCard(idCard)) {
					showOneBtnDialog(BindingActivity.this);
					warnMsg.setText("身份证不合法");
					// Replaces the dialog's default confirm action, which would also leave this
					// screen, so the user stays on the form to correct the number.
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warnDialog.dismiss();
						}
					});
				}else{
					request(idCard,userName);
				}
			}
		});
	}

	private void request(String idcard, String name) {
		HttpRequestClient requestClient = new HttpRequestClient(this);

		String funName = "GetStudentInformation.IDCheck";
		// Builds ID=...&UserName=...& with a trailing ampersand, so FunName can be appended
		// directly after it.
		StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(encodeParam(idcard));
		params.append("&");
		params.append("UserName=");
		params.append(encodeParam(name));
		params.append("&");
		String strAddr = "http://api.school-app.example:8082/DataApi.ashx?" + params.toString() + "FunName="
				+ funName;
		requestClient.request2Apache(strAddr, false);
	}

	/**
	 * Percent-encodes a value for a query string, so a name such as "A B&C" becomes A+B%26C and
	 * cannot split into extra parameters. Every Java platform must support UTF-8, so the catch is
	 * not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		Logger.i("responseCause: " + responseCause + " mark: " + mark);
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		Logger.e("failCode: " + failCode + "failCause: " + failCause
				+ " mark: " + mark);
	}

	@Override
	protected void onPause() {
		super.onPause();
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
