/*
 * Runs the first registration step: it reads user name, phone and email, validates them when next
 * is pressed, copies them into a RegisterInfoDto and asks the server whether the user name is
 * free. Validation passes through inputIsRight, then checkInputMessage, then request, and each
 * stage runs only if the one before it succeeded. The request client is built with this fragment,
 * and its onSuccess and onFail overrides turn the reply into message codes sent to the Handler
 * given by the host through setHandler. That handler is the only channel to the host, so
 * setHandler has to run before the user can press next.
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
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.StringCheckUtil;

@SuppressLint("NewApi")
public class RegisterPage1Fragment extends BaseFragment {

	//检测用户名成功判断标志
	private static final String SUCCESS = "1";

	private Button nextBtn;

	private EditText userIDCardEdit;

	private EditText userPhoneEdit;

	private EditText userEmailEdit;

	private EditText userNameEdit;

	/**
	 * Supplied by the host; the click path, request and onFail use it without a null check, while
	 * onSuccess checks it and only logs when it is null.
	 */
	private Handler handler;

	/**
	 * Filled only by a successful checkInputMessage and handed to the host as msg.obj when the
	 * name check reports success.
	 */
	private RegisterInfoDto infoDto = new RegisterInfoDto();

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
		return inflater.inflate(R.layout.fragment_register, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView calls getView(), which returns the layout inflated in onCreateView, so the
		// lookups have to wait until this callback.
		initView();

	}

	private void initView() {
		nextBtn = (Button) getView().findViewById(R.id.next_btn);
		userNameEdit = (EditText) getView().findViewById(R.id.user_name);
		userPhoneEdit = (EditText) getView().findViewById(R.id.user_phone);
		userEmailEdit = (EditText) getView().findViewById(R.id.user_email);
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断用户名
				StringCheckUtil util = new StringCheckUtil();
				// The trimmed name is checked for format here and again for emptiness in
				// checkInputMessage, so either check alone can stop the request.
				boolean inputIsRight=util.inputIsRight(userNameEdit.getText().toString().trim());

				if (inputIsRight) {
					boolean isOK = checkInputMessage();
					if (isOK) {
						request();
					}
				} else {
					// On a bad name the host receives code 264 with the hint text in obj, and no
					// request is sent.
					Message tmp=Message.obtain();
					tmp.what=264;
					tmp.obj=getActivity().getString(R.string.user_name_hint);
					handler.sendMessage(tmp);
				}
			}
		});
	}

	/**
	 * 检查输入的信息的可用性
	 */
	private boolean checkInputMessage() {
		boolean result = false;
		new StringCheckUtil();
		String userName = userNameEdit.getText().toString().trim();
		// An absent ID card field gives an empty ID card, which page two later sends as userid.
		String idCard = userIDCardEdit != null ? userIDCardEdit.getText().toString().trim() : "";
		String userPhone = userPhoneEdit.getText().toString().trim();
		String userEmail = userEmailEdit.getText().toString().trim();

		// Only the first failing rule gets a toast: an empty name is reported before a bad phone
		// number, and email is stored without any check.
		if (ObjectTools.isEmpty(userName)) {
			//用户名不能为空
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.register_dialog_user_name_error_text), Toast.LENGTH_LONG).show();

		} else if (!StringCheckUtil.isMobileNum(userPhone)) {
			//手机号格式错误
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.register_dialog_phone_error_text), Toast.LENGTH_LONG).show();
			
		} else {
			// The dto is written only after both checks pass, so a failed check leaves the values
			// from any earlier successful attempt in place.
			infoDto.setUserName(userName);
			infoDto.setIdCard(idCard);
			infoDto.setUserPhone(userPhone);
			infoDto.setUserEmail(userEmail);
			result = true;
		}
		return result;
	}

	/**
	 * 检测用户名请求
	 */
	private void request() {
		// Code 265 reaches the host before the request is built, so it always comes before the
		// matching 257 or 258.
		handler.sendEmptyMessage(265);
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		// The leading "&" joins the name onto the query string that already carries id=5; a name
		// "abc" gives "...id=5&username=abc".
		params.append("&");
		params.append("username=");
		params.append(infoDto.getUserName());
		//检测用户名是否可用
		String url = "http://www.driving-app.example/AjaxHandler.ashx?id=5" + params.toString();
		requestClient.request2Apache(url, false);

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
		Logger.i("responseCause: " + responseCause + " mark: " + mark);
		String code = JsonHelper.getCheckUserNameMsg(responseCause);
		if (handler != null) {
			Message msg = Message.obtain();
			// When the parser returns an empty code, the message is still sent, but with what left
			// at 0 and no obj.
			if (ObjectTools.isEmpty(code)) {
				Logger.e("检测用户名解析异常！");
			} 
			//如果code等于"1"，则表示用户名可用
			else if (SUCCESS.equals(code)) {
				msg.what = 257;
				msg.obj = infoDto;
			} else {
				msg.what = 258;
			}
			handler.sendMessage(msg);
		} else {
			Logger.e("handler 为空！");
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: "
		+ mark);
		handler.sendEmptyMessage(258);
	}

}
