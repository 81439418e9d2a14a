/*
 * Drives the member login screen: it reads an account and password, checks them locally, sends
 * them in a GET request, and routes the result through a main-thread Handler. The Handler shows
 * progress, shows errors as toasts, or on success registers a push alias and fetches the coach or
 * student profile into the local database before leaving the screen. A banner image and its link
 * are fetched at creation and shown once that response arrives. Network callbacks mostly change
 * the screen by posting message codes to the Handler, so its switch is where most screen state
 * changes.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.RegisterPage2Fragment;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity1 {
	private FrontiaAuthorization mAuthorization;
	private AsyncHttpClient httpClient;
	private RegisterPage2Fragment registerPage2Fragment;
	private EditText user;
	private EditText psd;
	private Button login;
	private Dialog progressdialog;
	private TextView msg;
	/**
	 * Message codes for the Handler's msg.what; all differ from 1, which the banner response uses.
	 */
	public static final int CHECK_USERNAME_START = 265;
	public static final int REGISTER_START = 272;
	public static final int REGISTER_SUCCESS = 259;
	public static final int REGISTER_FAIL = 260;
	public static final int LOGIN_SUCCESS = 261;
	public static final int LOGIN_FAIL = 262;
	public static final int START_LOGINING = 263;
	public static final int INPUT_TYPE_ERROR = 264;
	public static final int JUMP_TO_REGISTER2 = 257;
	public static final int CHECK_FAIL = 258;
	private ImageView qq;
	private ViewPager contentPager;
	private List<Fragment> fragments;
	private String masterInfoUrlString;
	private String studentInfoUrl;
	private RegisterInfoDto infoDto;
	private StringCheckUtil util = new StringCheckUtil();
	/**
	 * Trimmed password text from the last login click; checkInputMessage reads this field rather
	 * than the EditText, so it must be assigned before that check.
	 */
	private String password = "";

	private ImageView login_image;
	private String loginback = "";
	/**
	 * Parsed banner entries; null until the banner response arrives, and setBack hides the image
	 * while it is still null.
	 */
	private List<LoginBackDto> loginBacklist;
	private FrameLayout ll;
	private ImageView login_exit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_login_new);
		XXTApplication.addActivity(this);
		setTitle("会员登录");
		progressdialog = ScreenUtils.showProgressDialog(this, "");
		// The progress dialog is built once and reused; this text view gets a new label for each
		// stage, which is why the Handler writes LoginActivity.this.msg, as its own parameter
		// shadows this field.
		msg = (TextView) progressdialog.findViewById(R.id.progress_text);
		this.goBack(this);
		httpClient = new AsyncHttpClient();
		TextView findPsd = (TextView) findViewById(R.id.login_findPsd);
		TextView registerUser = (TextView) findViewById(R.id.login_registerUser);
		user = (EditText) findViewById(R.id.login_user);
		psd = (EditText) findViewById(R.id.login_pwd);
		login = (Button) findViewById(R.id.login_submint);

		findPsd.setOnClickListener(meunListener);
		registerUser.setOnClickListener(meunListener);
		login.setOnClickListener(meunListener);
		
		login_exit=(ImageView)findViewById(R.id.login_exit);
		// The close button of the banner area starts hidden.
		login_exit.setVisibility(View.GONE);
		login_image=(ImageView)findViewById(R.id.login_image);
		
		// 广告栏高度按屏幕宽度 720:125 缩放
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		ll=(FrameLayout)findViewById(R.id.login_back);
		// Banner height keeps the 720:125 ratio of the screen width; a 1080-pixel-wide screen
		// gives 1080/720*125 = 187.5, truncated to 187.
		int height = (int) (screen_width/720.0*125.0);
		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		ll.setLayoutParams(params);
		login_exit.setOnClickListener(meunListener);
		// Started only after every view is bound, so case 1 in the Handler can safely touch ll and
		// login_image.
		requestRegMain();
		
	}

	/**
	 * 获取图片
	 */
	private void requestRegMain() {
		loginback = "http://api.driving-school.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=95";
		httpClient.get(loginback, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// On success the list is stored and code 1 is posted; on failure nothing is
				// posted, so setBack never runs.
				loginBacklist = JsonHelper.getLoginBack(response);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});

	}

	/**
	 * 消息处理
	 */
	 Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Logger.i("msg what: " + msg.what);
			String m = (String) msg.obj;
			switch (msg.what) {
			// Banner data is ready: show the banner area and load the image and link.
			case 1:
				ll.setVisibility(View.VISIBLE);
				setBack();
			
				break;
			case CHECK_USERNAME_START:
				progressdialog.show();
				LoginActivity.this.msg.setText(getString(R.string.register_dialog_check_name));
				break;

			case REGISTER_START:
				progressdialog.show();
				LoginActivity.this.msg.setText(getString(R.string.register_dialog_submit_register));
				break;

			// Registration finished: keep the DTO, return the pager to the login page and log in
			// at once with the registered name and password.
			case REGISTER_SUCCESS:
				infoDto = (RegisterInfoDto) msg.obj;
				Logger.i("infoDto: " + infoDto);
				changePage(0);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				request1(infoDto.getUserName(),infoDto.getUserPwd());
				break;

			case REGISTER_FAIL:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(LoginActivity.this,
						getString(R.string.register_dialog_fail),
						Toast.LENGTH_LONG).show();

				break;
			case JUMP_TO_REGISTER2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// The DTO must be stored before changePage(2), since changePage hands infoDto to
				// the second registration fragment.
				infoDto = (RegisterInfoDto) msg.obj;
				changePage(2);
				break;
			case CHECK_FAIL:
				Toast.makeText(LoginActivity.this,
						getString(R.string.register_dialog_fail_name),
						Toast.LENGTH_LONG).show();
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				break;
			// The push alias is the stored uid. The stored Type picks the profile to fetch: 0
			// fetches coach info, 2 fetches student info, and any other value fetches nothing.
			// Those requests are asynchronous, so the screen can close before they finish.
			case LOGIN_SUCCESS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						SystemParamShared.getString("uid"), null,
						mAliasCallback);
				Integer type = SystemParamShared.getInt("Type");
				System.out.println("ttttttttttttttttre4");
				if (type == 0) {// 教练
					System.out.println("ttttttttttttttttre5");
					requestMasterInfo(SystemParamShared.getString("userid"));
				} else if (type == 2) {
					requestStudentInfo(SystemParamShared.getString("userid"));
				}
				System.out.println("ttttttttttttttttre6");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("ttttttttttttttttre7");
				SystemParamShared.setString("passwrod", password);
				// Sets the shared login flag to 1.
				MainActivity.isLogin = 1;
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_LONG).show();
				XXTApplication.goBack(LoginActivity.this);
				break;
			case LOGIN_FAIL:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}

				Toast.makeText(LoginActivity.this, m, Toast.LENGTH_LONG).show();
				break;
			case INPUT_TYPE_ERROR:
				// Shows a one-button dialog with fixed text; the message's obj is not read here.
				showOneBtnDialog(LoginActivity.this);
				warnMsg.setText("用户名不能为空！");
				break;
			case START_LOGINING:
				progressdialog.show();
				LoginActivity.this.msg.setText(getString(R.string.login_dialog_warn_error));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 查询基础信息
	 */
	private void requestStudentInfo(String idcard) {

		// Builds "ID=<id>&" ahead of the function name, so id 42 gives
		// "...DataApi.ashx?ID=42&FunName=GetStudentInformation.Info".
		StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(idcard);
		params.append("&");
		
		studentInfoUrl = "http://api.driving-school.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetStudentInformation.Info";
		Log.e("TAG", "AAAAAAAAAAAAAAAAAAAAF" + studentInfoUrl);
		httpClient.get(studentInfoUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("TAG", "AAAAAAAAAAAAAAAAAAAAF" + response);

				List<StudentInfoDto> stuList = JsonHelper.getStudentBaseInfo(response);

				// An empty or missing list leaves the stored student rows untouched.
				if (ObjectTools.isEmpty(stuList)) {
					Logger.i("没有获取到学员里程信息");
				} else {
					SQLiteDatabase db = dbUtils.getDatabase();
					// Delete and save share one transaction: setTransactionSuccessful is reached
					// only if both succeed, and endTransaction in finally commits in that case or
					// else rolls back, keeping the old rows.
					db.beginTransaction();
					try {
						dbUtils.deleteAll(StudentInfoDto.class);
						dbUtils.saveBindingIdAll(stuList);//保存数据
						db.setTransactionSuccessful();
					} catch (DbException e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}

					super.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Message msg = Message.obtain();
				super.onFailure(error);
			}
		});
	}

	/**
	 * 查询基础信息
	 */
	private void requestMasterInfo(String idcard) {

		StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(idcard);
		params.append("&");
		masterInfoUrlString = "http://api.driving-school.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetCoachInformation.Info";
		httpClient.get(masterInfoUrlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				System.out.println("ttttttttttttttttre6");
				// The response maps to a single coach record, which replaces all stored
				// MasterInfoDto rows inside one transaction; any exception rolls the transaction
				// back.
				MasterInfoDto infoDto = JsonHelper.getMasterInfo(response);
				SQLiteDatabase db = dbUtils.getDatabase();
				db.beginTransaction();
				try {
					dbUtils.deleteAll(MasterInfoDto.class);
					dbUtils.saveBindingId(infoDto);// 保存数据
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}

				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * 显示图片
	 */
	public void setBack() {
		XUtilsImageLoader loader = new XUtilsImageLoader(LoginActivity.this);
		if (loginBacklist != null) {
			// Each entry overwrites the image and the link, so with several entries the last one
			// is what stays. With an empty list the loop does not run, the image stays visible and
			// url keeps its previous value.
			for (int i = 0; i < loginBacklist.size(); i++) {

				loader.display(login_image, loginBacklist.get(i).getLoginimage());
				url = loginBacklist.get(i).getLoginurl();

			}
			 
		} else {
			login_image.setVisibility(View.GONE);
		}

		login_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail page only when a link exists and is not "0"; otherwise taps do
				// nothing.
				if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {

					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(LoginActivity.this, NewsDetailActivity.class, bundle);

				}
			}
		});

	}

	/**
	 * Banner link, written by setBack and read by the banner's click listener.
	 */
	String url = "";

	

	/**
	 * Page indices for contentPager; changePage treats REGISTER_PAGE2 specially.
	 */
	public static final int LOGIN_PAGE = 0;
	public static final int REGISTER_PAGE1 = 1;
	public static final int REGISTER_PAGE2 = 2;


	/**
	 * One listener serves the banner close button, login, password recovery and registration, and
	 * it branches on the view id.
	 */
	public View.OnClickListener meunListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_exit:
				ll.setVisibility(View.GONE);
				break;
			case R.id.login_submint:// 登陆
				String account = user.getText().toString().trim();
				// Stored in the field before checkInputMessage, because that method reads the
				// field.
				password = psd.getText().toString().trim();
				if (checkInputMessage()) {
					if (!TextUtils.isEmpty(account)) {
						// Shows the progress dialog before the request starts; the request's
						// callbacks dismiss it.
						handler.sendEmptyMessage(START_LOGINING);
						request1(account, password);
					} else {
						Message msg = Message.obtain();
						msg.what = INPUT_TYPE_ERROR;
						msg.obj = getString(R.string.user_name_hint);
						handler.sendEmptyMessage(INPUT_TYPE_ERROR);
					}
				}
				break;
			
			case R.id.login_findPsd:
				// Password recovery is not done in the app; it only shows a hint.
				Toast.makeText(getApplicationContext(), "请联系驾校或客服修改密码", Toast.LENGTH_LONG).show();
				break;
			case R.id.login_registerUser:
				Bundle b = new Bundle();
				// The registration screen is opened with bind set to "1".
				b.putString("bind", "1");
				jumpToNewPage(LoginActivity.this, RegisterActivity.class, b);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Status codes returned by JsonHelper.SaveLoginInfo for a login response.
	 */
	private static final String SUCCESS = "1";// 成功
	private static final String FAIL_PASSWORD = "-1";// 密码错误
	private static final String FAIL_ACCOUNT = "-2";// 账号不存在
	private static final String FAIL_SERVER = "0";// 服务器错误

	/**
	 * 账号密码验证
	 */
	private boolean checkInputMessage() {
		// The name is read from the field and the password from the stored value; the first empty
		// one is reported in a toast and the method returns false, otherwise true.
		boolean flag = false;
		String name = user.getText().toString().trim();
		if (ObjectTools.isEmpty(name)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();

		} else if (ObjectTools.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else {

			flag = true;
		}
		return flag;
	}
	
	/**
	 * 登陆的
	 * 
	 * @param account
	 * @param password
	 */
	protected void request1(final String account, final String password) {
		RequestParams params = new RequestParams();
		params.put("username", account);
		params.put("password", password);
		// Account and password are sent as query parameters of a GET request.
		httpClient.get("http://www.driving-school.example/ajax/AjaxHandler.ashx?id=1", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println("ttttttttttttttttre" + response);

						String code = JsonHelper.SaveLoginInfo(response);
						System.out.println("ttttttttttttttttre1" + code);
						Message msg = Message.obtain();
						System.out.println("ttttttttttttttttre2");
						// "1" is success and stores the name and password. "0", "-1" and "-2" each
						// pick their own message. Any other value, including null, falls through
						// to the server-error message.
						if (SUCCESS.equals(code)) {
							System.out.println("ttttttttttttttttre3");
							msg.what = LOGIN_SUCCESS;
							SystemParamShared.setString("passwrod", password);
							SystemParamShared.setString("user_name", account);
						} else if (FAIL_SERVER.equals(code)) {
							msg.what = LOGIN_FAIL;
							msg.obj = getString(R.string.login_dialog_fail_server);
						} else if (FAIL_PASSWORD.equals(code)) {
							msg.what = LOGIN_FAIL;
							msg.obj = getString(R.string.login_dialog_fail_pwd);
						} else if (FAIL_ACCOUNT.equals(code)) {
							msg.what = LOGIN_FAIL;
							msg.obj = getString(R.string.login_dialog_fail_account);
						} else {
							msg.what = LOGIN_FAIL;
							msg.obj = getString(R.string.login_dialog_fail_server);
						}
						handler.sendMessage(msg);
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error) {
						// Network failures skip the Handler: the dialog is dismissed and the toast
						// is shown right here.
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "登录失败，请检查您的网络", Toast.LENGTH_LONG).show();
						super.onFailure(error);
					}
				});

	}

	/**
	 * 切换ViewPager页面
	 * 
	 * @param toPage
	 */
	private void changePage(int toPage) {
		// Switches the pager page; for REGISTER_PAGE2 it also passes the current infoDto to the
		// fragment, so callers must set infoDto first.
		contentPager.setCurrentItem(toPage);
		if (REGISTER_PAGE2 == toPage) {
			Logger.i("first infoDto: " + infoDto);
			registerPage2Fragment.setInfoDto(infoDto);
		}
	}

	/**
	 * Only logs the push alias result: 0 is success, 6002 is a timeout with a hint to retry after
	 * 60 seconds, and any other code is logged as it is. No retry is made here.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";

				System.out.println(logs + "=========");
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

				System.out.println(logs + "=========");
				break;
			default:
				logs = "Failed with errorCode = " + code;

				System.out.println(logs + "=========");
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded in matching pairs to the push and analytics libraries so
		// they can track when this screen is active.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this); // 友盟
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);// 友盟
	}
	
	
}
