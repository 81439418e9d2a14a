/*
 * Runs the second registration step: it takes the RegisterInfoDto from page one through setInfoDto
 * and reads the password twice. It checks the first password's format and that both entries match,
 * then writes the password into that same dto. It posts all dto fields as form pairs to the
 * registration endpoint. The host handler receives 272 before the request, 259 carrying the dto
 * when the reply code is "1", and 260 for any other code or a failure. A request goes out only
 * once both setInfoDto and setHandler have been called before the user presses register.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.StringCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class RegisterPage2Fragment extends BaseFragment {
	
	//注册成功判断标志
	private static final String SUCCESS = "1";

	private Button registerBtn;
	
	private EditText userPwdEdit,userConfirmPwdEdit;
	
	/**
	 * This is the host's object, not a copy, so the password set here is visible to the host too;
	 * while it is null, a click validates the input but sends nothing.
	 */
	private RegisterInfoDto infoDto;

	private Handler handler;
	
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
		return inflater.inflate(R.layout.fragment_register_confirm, container,
				false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
		
		
	}

	private void initView() {
		userPwdEdit=(EditText) getView().findViewById(R.id.user_pwd);
		userConfirmPwdEdit=(EditText) getView().findViewById(R.id.user_refresh_pwd);
		registerBtn=(Button) getView().findViewById(R.id.submint_register);
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//第一次输入的密码
				String pwd=userPwdEdit.getText().toString().trim();
				//第二次输入的密码
				String confirmPwd=userConfirmPwdEdit.getText().toString().trim();
				boolean isOK;
				
				//判断密码格式
				StringCheckUtil util=new StringCheckUtil();
				// Only the first password's format is checked; the second entry is only compared
				// for equality in checkInputMsg.
				if(!util.inputIsRight(pwd)){
					Message tmp=Message.obtain();
					tmp.what=264;
					tmp.obj=getActivity().getString(R.string.user_pwd_hint);
					// Code 264 with the hint text lets the host show the format error, the same
					// code page one uses for a bad name.
					handler.sendMessage(tmp);
					
				}else{
					isOK = checkInputMsg(pwd, confirmPwd);
					if (isOK && infoDto != null) {
						request();
					}
				}
			}
		});
	}
	
	/**
	 * 检查输入的信息是否正确，并赋值
	 * @param pwd 第一次输入的密码
	 * @param confirmPwd 第二次输入的密码
	 * @return 信息是否正确的标志<b>true</b>：是<b>false</b>：否
	 */
	private boolean checkInputMsg(String pwd,String confirmPwd){
		boolean result=false;
		// Both strings were trimmed in onClick, so "abc " and "abc" count as equal.
		if(!pwd.equals(confirmPwd)){
			//密码输入不一致
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.register_dialog_password_error_text), Toast.LENGTH_LONG).show();
			
		}else{
			if(infoDto!=null){
				infoDto.setUserPwd(pwd);
			}
			result=true;
		}
		return result;
		
		
	}
	
	public void setInfoDto(RegisterInfoDto infoDto) {
	  Logger.i("second infoDto: "+infoDto);
		this.infoDto = infoDto;
	}

	/**
	 * 注册请求
	 */
	protected void request(){
		
		// Sent before the request is built, so the host always sees 272 ahead of 259 or 260.
		handler.sendEmptyMessage(272);
		
		//注册接口
		 HttpRequestClient requestClient=new HttpRequestClient(this);
		 
		 List<NameValuePair> valuePairs=new ArrayList<NameValuePair>();
		 
		 // Sends whatever ID card value page one stored, which is empty when no ID card field was
		 // present.
		 valuePairs.add(new BasicNameValuePair("userid", infoDto.getIdCard()));
		 valuePairs.add(new BasicNameValuePair("username", infoDto.getUserName()));
		 valuePairs.add(new BasicNameValuePair("password", infoDto.getUserPwd()));
		 valuePairs.add(new BasicNameValuePair("phone", infoDto.getUserPhone()));
		 valuePairs.add(new BasicNameValuePair("email", infoDto.getUserEmail()));
		 valuePairs.add(new BasicNameValuePair("from","安卓端"));
		 
		 // The pairs are attached before request2Apache is called with true; page one instead puts
		 // its parameters in the query string and passes false.
		 requestClient.setValuePairs(valuePairs);
		 
		 requestClient.request2Apache("http://www.driving-app.example/AjaxHandler.ashx?id=0", true);

	}

	public void setHandler(Handler handler) {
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
	
	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		Logger.i("responseCause: "+responseCause+" mark: "+mark);

		// This local dto is used only to read the reply code and shadows the field; the message
		// below carries this.infoDto, the page-one data with the password.
		RegisterInfoDto infoDto=JsonHelper.getRegisterInfoDtos(responseCause);
		String code = infoDto.getCode();
		if (handler != null) {
			if (SUCCESS.equals(code)) {
				Message msg=Message.obtain();
				msg.what=259;
				msg.obj=this.infoDto;
				handler.sendMessage(msg);
			} else {
				// Any code other than "1", including null, becomes 260, the same code onFail uses.
				handler.sendEmptyMessage(260);
			}
		}else{
		Logger.e("handler 为空！");
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		
		Logger.e("failCode: " +failCode + "failCause: " + failCause +" mark: " +mark);
		// Unlike page one's onFail, this checks the handler first, so a failure with no handler is
		// only logged.
		if(handler != null){
			handler.sendEmptyMessage(260);
		}else{
		Logger.e("handler 为空！");
		}
	}
	
	
}
