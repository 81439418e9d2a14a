/*
 * Runs student certification: it shows an ID field and a section chosen by the stored "Type"
 * value, and lets the user toggle between two sex images. Pressing next opens a one-button login
 * prompt when Type is -1; otherwise it sends the trimmed ID with the stored "uid" to the
 * certification endpoint. The reply arrives in onSuccess and is matched against the address kept
 * in bindId. The parsed text is stored in message and handed to the inner Handler hand, which
 * shows it. On the exact success text, hand stores Type 2 and the ID, then opens MainActivity.
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;

public class RegisterPage1NewFragment extends BaseFragment {

	private Button cancelBtn;
	/**
	 * Assigned only inside showOneBtnDialog, so it refers to the most recently built dialog's
	 * button.
	 */
	private Button confirmBtn;
	// 检测用户名成功判断标志
	private static final String SUCCESS = "1";

	private Button next_btn_new;

	private EditText user_idcard_new;

	private Handler handler;

	private RegisterInfoDto infoDto = new RegisterInfoDto();
	private ImageView nan;
	private ImageView nv;
	private TextView regbindtextview;
	private LinearLayout regbindlinerlay;

	/**
	 * Holds the full address of the last certification request; onSuccess acts on a reply only
	 * when its mark equals this string.
	 */
	private String bindId;

	/**
	 * Index 0 holds the male image and index 1 the female image, and checkMenuItem sets their
	 * backgrounds by these positions.
	 */
	private ImageView[] view = new ImageView[2];
	/**
	 * Starts as "男" in initView and is changed only by checkMenuItem.
	 */
	private String sex;

	private LinearLayout startbindtextview;
	private LinearLayout login_title_sex;
	
	/**
	 * The dialog and its two text views are rebuilt on every showOneBtnDialog call, so they always
	 * point to the latest dialog.
	 */
	private Dialog warnDialog;
	private TextView warnMsg;
	private TextView warnTitle;
	/**
	 * Written in onSuccess and read by hand, which shows it and compares it against the success
	 * text.
	 */
	private String message;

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
		return inflater
				.inflate(R.layout.fragment_new_register, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

	}

	private void initView() {
		next_btn_new = (Button) getView().findViewById(R.id.next_btn_new);
		user_idcard_new = (EditText) getView().findViewById(R.id.user_idcard_new);
		login_title_sex = (LinearLayout) getView().findViewById(R.id.login_title_sex);
		login_title_sex.setVisibility(View.GONE);
		
		// The ID is prefilled only when Type is not -1 and a non-empty "userid" is stored; for
		// example, Type 2 with userid "X" shows "X", and every other case clears the field.
		if (SystemParamShared.getInt("Type") != -1) {
			if(SystemParamShared.getString("userid")==null || SystemParamShared.getString("userid").equals("")){
				user_idcard_new.setText("");
			}else{
				user_idcard_new.setText(SystemParamShared.getString("userid"));
			}
		} else {
			user_idcard_new.setText("");
		}
		
		regbindlinerlay = (LinearLayout) getView().findViewById(
				R.id.regbindlinerlay);
		startbindtextview = (LinearLayout) getView().findViewById(
				R.id.startbindtextview);
		regbindtextview = (TextView) getView().findViewById(
				R.id.regbindtextview);

		nan = (ImageView) getView().findViewById(R.id.register_nan);
		nv = (ImageView) getView().findViewById(R.id.register_nv);
		view[0] = nan;
		view[1] = nv;

		//默认选择文本
		sex = "男";
		
        //为男女块逻辑绑定
		for (ImageView v : view) {
			v.setOnClickListener(meunListener);
		}
		
		// Type -1 and Type 1 both show the start section; any other value, such as the 2 written
		// after a successful certification, shows the bind section with binding_text.
		int type = SystemParamShared.getInt("Type");
		//未登录
		if (type == -1) {
			regbindlinerlay.setVisibility(View.GONE);
			startbindtextview.setVisibility(View.VISIBLE);
		//常规登录
		} else if (type == 1) {
			regbindlinerlay.setVisibility(View.GONE);
			startbindtextview.setVisibility(View.VISIBLE);
		//认证后
		} else {
			startbindtextview.setVisibility(View.GONE);
			regbindlinerlay.setVisibility(View.VISIBLE);
			regbindtextview.setText(getString(R.string.binding_text));
		}
		
		next_btn_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new StringCheckUtil();

				String idCard = user_idcard_new.getText().toString().trim();

				// 判断是否已登录
				if (SystemParamShared.getInt("Type") == -1) {
					// showOneBtnDialog creates warnMsg and confirmBtn, so the text and listener
					// can be set only after it returns; the dialog is already showing when they
					// are filled in.
					showOneBtnDialog();
					warnMsg
					.setText("您还没有登录，请先登录获取你的相关信息，再进行学员认证，感谢你的配合！");
					
				   confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warnDialog.dismiss();
							// The confirm button closes the dialog before switching to the login
							// screen.
							jumpToNewPage(getActivity(), LoginActivity.class,null);
							
						}
					});
				} else {
					// Only emptiness is checked; a non-empty ID goes to the server unvalidated.
					if (idCard.equals("")) {
						// 身份证号不能为空
						Toast.makeText(getActivity(),"身份证号不能为空！", Toast.LENGTH_LONG).show();
					} else {
						request(idCard);
					}
				}
			}
		});
	}

	public void showOneBtnDialog() {
		warnDialog = new Dialog(getActivity(), R.style.exitDialog);
		View view = getActivity().getLayoutInflater().inflate(R.layout.warn_dialog,
				null);
		warnMsg = (TextView) view.findViewById(R.id.errorMsg);
		warnTitle = (TextView) view.findViewById(R.id.title);
		confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
		Window dialogWindow = warnDialog.getWindow();
		// The window's own attributes are read back and set again unchanged, and only the centre
		// gravity set just before differs.
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(layoutParams);
		// With outside touches ignored, the dialog has to be closed through its button or another
		// cancel path.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(view);
		warnDialog.show();
	}
	/**
	 * Builds "&UserID=<encoded id>&id=<uid>", and Uri.encode turns characters such as a space into
	 * "%20". bindId is set before the call so the reply can be matched to it.
	 */
	private void request(String idcard) {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&");
		params.append("UserID=");
		params.append(Uri.encode(idcard));
		params.append("&");
		params.append("id=");
		params.append(SystemParamShared.getString("uid"));
		// 认证地址
		bindId = "http://api.driving-app.example:8082/DataApi.ashx?FunName=LoginInfo.Cer&AssName=TK" + params.toString();
		requestClient.request2Apache(bindId, false);
	}

	/**
	 * 切换选中菜单
	 * 
	 * @param checkPos
	 *            选中菜单的控件id
	 * */
	private void checkMenuItem(int checkPos) {
			// Any id other than register_nan selects female, and meunListener passes only the two
			// image ids.
			if (checkPos == R.id.register_nan) {
				sex = "男";
				view[0].setBackgroundResource(R.drawable.jynpre);
				view[1].setBackgroundResource(R.drawable.jylpnor);
			}
			else {
				sex = "女";
				view[0].setBackgroundResource(R.drawable.jynpnor);
				view[1].setBackgroundResource(R.drawable.jylpre);
			}

	}
	
	public View.OnClickListener meunListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.register_nan) {
				checkMenuItem(R.id.register_nan);

			} else if (v.getId() == R.id.register_nv) {
				checkMenuItem(R.id.register_nv);
			}
		}
	};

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

		System.out.println("responseCause: " + responseCause + " mark: " + mark);

		// Replies whose mark differs from bindId are ignored, including those from an older
		// request once a newer one has replaced bindId.
		if (mark.equals(bindId)) {
			message = JsonHelper.getBindID(responseCause);
			// The message carries no data; hand reads the shared message field when it handles it.
			Message msg=new Message();
			msg.what=1;
			hand.sendMessage(msg);
		}
	}
	
	/**
	 * Created when the fragment object is built, so it runs on the looper of the constructing
	 * thread, where the toast and page change take place.
	 */
	Handler hand=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				if (message.equals("认证成功")) {
					// Storing Type 2 makes initView show the bind section and prefill the ID the
					// next time this page is built.
					SystemParamShared.setInt("Type", 2);
					SystemParamShared.setString("userid", user_idcard_new.getText()
							.toString());
					jumpToNewPage(getActivity(), MainActivity.class, null);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		// A failed request is only logged, and the user gets no toast or page change.
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: "
				+ mark);
	}

}
