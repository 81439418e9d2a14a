/*
 * Collects a user name, a password typed twice and a mobile number, checks them locally, and sends
 * them to the HTTP API as a registration GET request. The view is inflated once and cached, so the
 * same widgets and entered text are kept when the fragment is added again. A click on the next
 * button runs checkInputMessage, which fills infoDto only when every check passes. RegRequest then
 * reads infoDto and reports the outcome as Messages to the Handler given through setHandler.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.StringCheckUtil;

/**
 *@function:第二步,信息填写验证界面
 */
@SuppressLint("NewApi")
public class RegisterPage2NewFragment extends BaseFragment {
	/**
	 * Holds the last values that passed the checks; RegRequest reads it, so it is only meaningful
	 * after checkInputMessage returned true.
	 */
	private RegisterInfoDto infoDto = new RegisterInfoDto();
	private View view;
	private Button nextBtn;
	private EditText user_name,user_psd,user_psd_conf,userPhoneEdit;
	private AsyncHttpClient httpClient; 
	private Handler handler;
	/**
	 * Read once on first inflation and sent as the IMEI query parameter.
	 */
	private String DEVICE_ID;
    private String regist;
	private String sex;
	/**
	 * Reply code that counts as a successful registration; compared first so a null code simply
	 * fails.
	 */
	private static final String SUCCESS ="1";

	
	public void onAttach(FragmentActivity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is still attached to its old container on later calls, and Android
		// refuses to add a view that already has a parent, so it is detached before the same
		// instance is returned.
		if(view == null){
			 view = inflater.inflate(R.layout.fragment_register, null);
			 httpClient = new AsyncHttpClient();
			 TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);	
			 DEVICE_ID = tm.getDeviceId();	
	         initView();
		}else{
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		return view;  
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView() {
		nextBtn = (Button) view.findViewById(R.id.next_btn);
		user_name=(EditText) view.findViewById(R.id.user_name);
		user_psd_conf=(EditText) view.findViewById(R.id.user_psd_conf);
		user_psd=(EditText) view.findViewById(R.id.user_psd);
		userPhoneEdit=(EditText) view.findViewById(R.id.user_phone);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isOK=checkInputMessage();
				if (isOK==true) {
					RegRequest();
				}
			}
		});
	}


	/**
	 * Clears input on request: what 1 empties the phone and both password fields, what 2 only the
	 * phone field, other codes do nothing.
	 */
	Handler myHand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				userPhoneEdit.setText("");
				user_psd_conf.setText("");
				user_psd.setText("");
				break;
			case 2:
				userPhoneEdit.setText("");
				break;
			default:
				break;
			}
		}
	};
	
	private boolean checkInputMessage() {
		StringCheckUtil util = new StringCheckUtil();
		String name= user_name.getText().toString().trim();
		String psd_conf=user_psd_conf.getText().toString().trim();
		String psd= user_psd.getText().toString().trim();
		String userPhone= userPhoneEdit.getText().toString().trim();
		// Checks stop at the first failure with a toast; the pattern also matches an empty name,
		// so the emptiness test after it still matters, e.g. "a_b" fails here, "" fails the next
		// test and "ab" the length test.
		boolean bool = name.toString().matches("[0-9a-zA-Z]*");
		if(!bool){
			Toast.makeText(getActivity(), "用户名只能是数字或英文", Toast.LENGTH_LONG).show();
			return false;
		}else if(ObjectTools.isEmpty(name)){
			Toast.makeText(getActivity(), "用户名不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}else if(name.length()<3){
			Toast.makeText(getActivity(), "请输入不少于3位数的用户名", Toast.LENGTH_LONG).show();
			return false;
		}else if(ObjectTools.isEmpty(psd)||ObjectTools.isEmpty(psd_conf)){
			Toast.makeText(getActivity(), getActivity().getString(R.string.alter_pwd_null_error_text), Toast.LENGTH_LONG).show();
			return false;
		}else if(!(util.inputIsRight(psd)&&util.inputIsRight(psd_conf))){
			Toast.makeText(getActivity(), "输入格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		else if(!psd.equals(psd_conf)){
			Toast.makeText(getActivity(), getActivity().getString(R.string.alter_pwd_confirm_error_text), Toast.LENGTH_LONG).show();
			return false;
		}else if(!StringCheckUtil.isMobileNum(userPhone)){
			Toast.makeText(getActivity(), getActivity().getString(R.string.register_dialog_phone_error_text), Toast.LENGTH_LONG).show();
			// Only the phone field is cleared on this failure; the other fields keep their text.
			userPhoneEdit.setText("");
			return false;
		}
		// The first password is stored; at this point it equals the confirmation.
		infoDto.setUserName(name);
		infoDto.setUserPhone(userPhone);
		infoDto.setUserPwd(psd);
		return true;
	}
	
	
	
	//注册请求操作
	private void RegRequest() {
		// handler is used here directly, so setHandler must have been called before the first
		// click.
		handler.sendEmptyMessage(0x110);
		// Every pair starts with '&' because the string is appended after the fixed parameters of
		// the URL.
		StringBuffer para=new StringBuffer();
		para.append("&Phone=");
		para.append(infoDto.getUserPhone());
		para.append("&UserName=");
		para.append(infoDto.getUserName());
		para.append("&Password=");
		para.append(infoDto.getUserPwd());
		para.append("&regFrom=安卓端");
	    
		// The sex value is always sent empty.
		para.append("&sex="); 
		para.append("");		
		para.append("&IMEI="+DEVICE_ID);
		regist="http://api.service.example:8082/DataApi.ashx?FunName=LoginInfo.Reg&AssName=TK"+para.toString();
		Log.e("TAG", "注册"+infoDto.getUserName());
		
		httpClient.get(regist, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {			
				super.onSuccess(statusCode, content);
				// A new local RegisterInfoDto shadows the field, so the submitted values in
				// infoDto stay as they were.
				RegisterInfoDto infoDto = JsonHelper.getRegisterInfoDtos(content);
				String code = infoDto.getCode();
				
				if(handler!=null)
				{// 如果是注册成功
				// Code "1" sends message 259; any other code sends REGISTER_FAIL with the server
				// message as obj.
				if (SUCCESS.equals(code)) {
					Message msg=Message.obtain();
					msg.what = 259;
					handler.sendMessage(msg);
					
				} 
				else {
						Message msg=Message.obtain();
						msg.what = RegisterActivity.REGISTER_FAIL;
						msg.obj=infoDto.getMessage();
						handler.sendMessage(msg);
				 }
				}
				else
					Logger.e("handler 为空！");
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				
				super.onFailure(error, content);
				// Network failures reuse REGISTER_FAIL with a fixed check-your-network text, so
				// the receiver handles both failures alike.
				if(handler!=null)
				{
					Message msg=Message.obtain();
					msg.what = RegisterActivity.REGISTER_FAIL;
					msg.obj="请检查网络";
					handler.sendMessage(msg);
				}
			}
		});
		
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
