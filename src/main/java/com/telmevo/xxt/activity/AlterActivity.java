/*
 * Changes the signed-in user's login password after a phone verification step. Tapping the code
 * button checks the phone number, shows the progress dialog and sends a code request, and the code
 * in the reply is kept in vCode. Tapping submit checks the new password, its confirmation and the
 * typed code against vCode, then sends the change request with the stored user name and old
 * password. Both replies come back through onSuccess or onFail, which tell them apart by the mark
 * string and post message codes to handler, where every dialog is shown.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

/**
 * Title:修改登录密码 <br>
 */
public class AlterActivity extends BaseActivity1 implements HttpResponseCallBack {
		//修改密码按钮
		private Button submitAlter;
		//新密码，确认密码，手机号和验证码输入框
		private EditText newPwdEdit,confirmPwdEdit,phoneEdit,codeEdit;
		//获取验证码按钮
		private Button getCode;
		//请求验证码url地址，修改密码url地址,
		private String getCodeUrl = "",alterPwdUrl = "";
		//收到的验证码，新密码，确认密码
		private String vCode,newPwd = "", confirmPwd = "";
		/**
		 * onSuccess treats a response body exactly equal to this as a successful password change;
		 * any other body counts as a failure.
		 */
		private static final String OK_CODE = "1";
		private Dialog progressdialog;
		//消息类型
		private static final int ALTER_SUCCESS = 0x200001,ALTER_FAIL = 0x200002,CODE = 0x200003;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
	
				setChildContentView(R.layout.activity_alter_pwd);

				XXTApplication.addActivity(this);//加进Activity管理栈
				setTitle(getString(R.string.alter_title));
				goBack(this);
				progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
				initView();
		}

		private void initView(){
				//EditText
				newPwdEdit = (EditText)findViewById(R.id.new_password);
				confirmPwdEdit = (EditText)findViewById(R.id.confirm_password);
				phoneEdit = (EditText)findViewById(R.id.phone);
				codeEdit = (EditText)findViewById(R.id.verification_code);
				//button
				getCode = (Button)findViewById(R.id.get_code_btn);
				submitAlter = (Button)findViewById(R.id.submit_alter);
				
				//登陆成功时自动填写手机号
				try{
						// A stored phone number fills the field; with none stored, the field is
						// enabled for typing. An exception while reading is only printed, so the
						// field stays empty.
						String tell = SystemParamShared.getString("Phone");
						if (tell != null) {
								phoneEdit.setText(tell);
						} else {
								phoneEdit.setEnabled(true);
						}
				}catch (Exception e) {
						e.printStackTrace();
				}
				//获取验证码
				getCode.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
								String phoneNum = phoneEdit.getText().toString();
								// A request goes out only for a number that passes
								// StringCheckUtil.isMobileNum; otherwise a warning is shown and
								// nothing is sent.
								if (StringCheckUtil.isMobileNum(phoneNum)) {
										getVerificationCode(phoneNum);
								}
								else {
										showWarnDialog(getString(R.string.register_dialog_phone_error_text));
								}
								
						}
						
				});
				//修改密码
				submitAlter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
								// Both values are trimmed, so "abc" and "abc " count as equal.
								newPwd = newPwdEdit.getText().toString().trim();
								confirmPwd = confirmPwdEdit.getText().toString().trim();

								// The checks run in a fixed order and only the first one that
								// fails is reported: empty new password, then mismatched
								// confirmation, then the code.
								if(ObjectTools.isEmpty(newPwd)){
										showWarnDialog(getString(R.string.alter_pwd_null_error_text));
								}else if(!ObjectTools.equals(newPwd, confirmPwd)){
										showWarnDialog(getString(R.string.alter_pwd_confirm_error_text));
								}
								
								else if(ObjectTools.isEmpty(vCode) || !vCode.equals(codeEdit.getText().toString().trim())){
										showWarnDialog(getString(R.string.alter_code_error_text));
								}
								else{
										request(newPwd);
								}
						}
						
				});
		}

		/**
		 * Each warning calls showOneBtnDialog first and then sets the inherited warnMsg text, plus
		 * a confirmBtn listener that only dismisses warnDialog.
		 */
		private void showWarnDialog(String errorMsg){
				showOneBtnDialog(this);
				warnMsg.setText(errorMsg);
				confirmBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
								warnDialog.dismiss();
								
						}
						
				});
		}
		//获取验证码
		private void getVerificationCode(String phoneNum){
				// The dialog stays up until handler receives CODE or the network-error code.
				progressdialog.show();
				HttpRequestClient client = new HttpRequestClient(this);
				StringBuffer params = new StringBuffer();
				params.append("&phone=");
				params.append(phoneNum);
				params.append("&username=");
				// The user name comes from the "name" preference and is URL-encoded, so characters
				// such as & or spaces cannot break the query string.
				params.append(encodeParam(SystemParamShared.getString("name")));
				params.append("&time=" + 3);
				getCodeUrl = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=LoginInfo.GetZhYzm&AssName=TK" + params.toString();
				client.request2Apache(getCodeUrl, false);
				
		}
		//修改密码
		private void request(String method){
				// The parameter method carries the new password from the submit listener. No
				// progress dialog is shown for this request.
				HttpRequestClient client = new HttpRequestClient(this);
				StringBuffer params = new StringBuffer();
				params.append("&username=");
				params.append(encodeParam(SystemParamShared.getString("name")));
				params.append("&oldpwd=");
				params.append(encodeParam(SystemParamShared.getString("passwrod")));
				params.append("&newpwd=");
				params.append(encodeParam(method));
				// alterPwdUrl must be assigned before the request is sent, because onSuccess
				// recognises the change reply by comparing its mark with this string. Any other
				// reply is treated as the code reply.
				alterPwdUrl = "http://www.drivingschool.example/AjaxHandler.ashx?id=4" + params.toString();
				client.request2Apache(alterPwdUrl, false);
		}

		/**
		 * URL-encodes a query value as UTF-8, for example "a b&c" becomes "a+b%26c". A null value
		 * is returned as null, which StringBuffer.append then writes as the text "null". If the
		 * charset is unsupported, the raw value is returned.
		 */
		private static String encodeParam(String value) {
				if (value == null) {
						return null;
				}
				try {
						return URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
						return value;
				}
		}

		@Override
		public void onSuccess(String responseCause, String mark) {

				Logger.i("responseCause: "+responseCause + " mark: "+mark);
				if (mark.equals(alterPwdUrl)) {
						if (OK_CODE.equals(responseCause)) {
								handler.sendEmptyMessage(ALTER_SUCCESS);
						} else {
								handler.sendEmptyMessage(ALTER_FAIL);
						}
				}
				else{
						// The value JsonHelper.getFindPsdInfo extracts becomes vCode, which the
						// submit listener later compares with the typed code.
						vCode = JsonHelper.getFindPsdInfo(responseCause);//获取验证码
						handler.sendEmptyMessage(CODE);
				}
				
		}

		@Override
		public void onFail(int failCode, String failCause, String mark) {
				Logger.e("failCode: "+failCode+"failCause: "+failCause + " mark: "+mark);
				// A failure of either request posts the same literal code, and handler treats it
				// as a network error, which also dismisses the progress dialog.
				handler.sendEmptyMessage(9437185);
		}
		
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// handleMessage runs on the main thread, because the handler field is
						// created along with the activity. That is why view and dialog work
						// happens here rather than in the callbacks.
						switch (msg.what) {
						case ALTER_SUCCESS:
								showOneBtnDialog(AlterActivity.this);
								warnMsg.setText(getString(R.string.alter_dialog_success_text));
						
								break;
						case ALTER_FAIL:
								showWarnDialog(getString(R.string.alter_dialog_fail_text));
								break;
						case CODE:
								if(progressdialog.isShowing()){
										progressdialog.dismiss();
								}
							break;
						//网络错误
						case 9437185:
								if(progressdialog.isShowing()){
										progressdialog.dismiss();
								}
								showWarnDialog(getString(R.string.dialog_network_error_text));
								break;
						//没有网络连接
						case 9437186:
								showWarnDialog(getString(R.string.dialog_no_network_error_text));
								break;
						default:
								break;
						}
				}
				
		};
		@Override
		protected void onPause() {
				super.onPause();
				// Pause and resume are forwarded to JPush and the Umeng analytics agent so they
				// can follow the activity's lifecycle.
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
