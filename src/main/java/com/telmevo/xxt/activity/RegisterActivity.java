/*
 * Runs a two-page registration screen: a ViewPager holds the two register fragments, the tab
 * headers move an underline and switch pages, and the opening page comes from the "bind" extra.
 * Both fragments get the shared handler, which turns the message codes declared here into progress
 * dialogs, toasts and, on REGISTER_SUCCESS, closing the screen. Alongside, a banner list is
 * fetched with AsyncHttpClient; success posts message 1, which shows the banner frame and lets
 * setBack load the image and its link, while failure hides the frame. The HttpResponseCallBack
 * methods take the same steps for results whose mark equals the banner URL.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.LoginPagerAdapter;
import com.telmevo.xxt.activity.fragment.RegisterPage1NewFragment;
import com.telmevo.xxt.activity.fragment.RegisterPage2NewFragment;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity1 implements
		HttpResponseCallBack {
	public static final int LOGIN_PAGE = 0;
	private ViewPager contentPager;
	private List<Fragment> fragments;
	private boolean fouse = true;
	private RegisterInfoDto infoDto;
	/**
	 * Index of the page shown first; stays 0 unless the "bind" extra parses as an integer.
	 */
	private int bind = 0;

	public static final int REGISTERName = 75;//用户名可以注册
	public static final int BIND_START = 76;

	/** 注册时 **/
	public static final int REGISTER_SUCCESS = 259;
	public static final int REGISTER_FAIL = 260;
	/** 检查用户信息时 **/
	public static final int CHECK_USERNAME_START = 265;

	/** 注册 **/
	public static final int REGISTER_START = 272;

	public static final int register = 200;
	private ImageView reg_image;
	private ImageView reg_exit;
	private FrameLayout ll;
	/**
	 * Banner request URL, set in requestRegMain; onSuccess and onFail compare their mark with it
	 * to pick out banner results.
	 */
	private String regback;

	/**
	 * Banner entries parsed from the response; while this is null, message 1 hides the banner
	 * frame again.
	 */
	private List<LoginBackDto> registerList;
	/**
	 * Link of the last banner entry drawn; the banner click opens it unless it is empty or "0".
	 */
	String url = "";
	public static final int CHECK_FAIL = 258;
	public static final int INPUT_TYPE_ERROR = 264;
	private String cause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_login);
		XXTApplication.addActivity(this);
		goBack(this);

		httpClient = new AsyncHttpClient();

		Bundle bundle = getIntent().getExtras();

		// A missing extras bundle or a non-numeric "bind" value throws here and is swallowed,
		// leaving bind at 0 so the first page opens.
		try {
			bind = Integer.parseInt(bundle.getString("bind"));
		} catch (Exception e) {
		}

		setReg();
		initView();
	}

	private void requestRegMain() {
		regback = "http://api.driving-school.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=96";
		httpClient.get(regback, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The list is stored before message 1 is posted, so the handler finds it when it
				// calls setBack.
				registerList = JsonHelper.getLoginBack(content);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Failure hides the banner frame directly instead of posting message 2.
				ll.setVisibility(View.GONE);
				super.onFailure(error, content);
			}
		});
	}

	private void initView() {
		reg_image = (ImageView) findViewById(R.id.reg_image);
		reg_exit = (ImageView) findViewById(R.id.reg_exit);
		reg_exit.setVisibility(View.GONE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		ll = (FrameLayout) findViewById(R.id.reg_back);
		// Keeps the banner at a 720:125 width-to-height ratio; a 1080-pixel-wide screen gives 1080
		// / 720 * 125 = 187.5, truncated to 187 pixels.
		int height = (int) ((screen_width / 720.0) * 125);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		ll.setLayoutParams(params);

		requestRegMain();
		reg_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll.setVisibility(View.GONE);

			}
		});

		contentPager = (ViewPager) findViewById(R.id.content);
		fragments = new ArrayList<Fragment>();

		RegisterPage1NewFragment registerPage1Fragment = new RegisterPage1NewFragment();
		RegisterPage2NewFragment registerPage2Fragment = new RegisterPage2NewFragment();

		fragments.add(registerPage1Fragment);
		fragments.add(registerPage2Fragment);

		// Both fragments share this activity's handler, so their messages reach the switch below.
		registerPage1Fragment.setHandler(handler);
		registerPage2Fragment.setHandler(handler);

		LoginPagerAdapter adapter = new LoginPagerAdapter(
				getSupportFragmentManager(), fragments);
		contentPager.setAdapter(adapter);
		// With the first page open, the underline is put under the first tab; any other start page
		// leaves both underlines as the layout set them.
		if (bind == 0) {
			tab_reg_cof_line.setVisibility(View.VISIBLE);
			tab_reg_reg_line.setVisibility(View.INVISIBLE);
		}

		contentPager.setCurrentItem(bind);

		// fouse is still true when initView runs from onCreate, so this branch sets the listeners;
		// each tab click moves the underline to that tab and switches to its page.
		if (fouse) {
			tab_reg_cof.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tab_reg_cof_line.setVisibility(View.VISIBLE);
					tab_reg_reg_line.setVisibility(View.INVISIBLE);
					changePage(0);
					fouse = false;
				}
			});

			tab_reg_reg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tab_reg_reg_line.setVisibility(View.VISIBLE);
					tab_reg_cof_line.setVisibility(View.INVISIBLE);
					changePage(1);
					fouse = false;

				}
			});
		} else {
			tab_reg_reg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tab_reg_reg_line.setVisibility(View.VISIBLE);
					tab_reg_cof_line.setVisibility(View.INVISIBLE);
					changePage(1);
					fouse = true;

				}
			});

			tab_reg_cof.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tab_reg_cof_line.setVisibility(View.VISIBLE);
					tab_reg_reg_line.setVisibility(View.INVISIBLE);
					changePage(0);
					fouse = true;

				}
			});
		}
	}

	private void changePage(int toPage) {
		contentPager.setCurrentItem(toPage);
	}

	
	/**
	 * Every entry is drawn into the same ImageView, so the last entry's image and link are the
	 * ones left; with an empty list nothing is drawn and url stays "", so clicks do nothing.
	 */
	public void setBack() {
		XUtilsImageLoader loader = new XUtilsImageLoader(this);
		for (int i = 0; i < registerList.size(); i++) {
			loader.display(reg_image,
					registerList.get(i).getLoginimage()
					);
			url = registerList.get(i).getLoginurl();
		}
		reg_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ObjectTools.isEmpty(url) && !("0").equals(url)) {
					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(RegisterActivity.this,
							NewsDetailActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * Codes 1 and 2 come from the banner request; the rest match the registration constants
	 * declared above.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Logger.i("msg what: " + msg.what);
			Object obj = msg.obj;
			switch (msg.what) {
			case REGISTERName:
				Toast.makeText(RegisterActivity.this, "用户名可以注册", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				break;

			case CHECK_FAIL:
				Toast.makeText(RegisterActivity.this,
						getString(R.string.register_dialog_fail_name),
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				break;


			case CHECK_USERNAME_START:
				showProgressDialog();
				progressText
						.setText(getString(R.string.register_dialog_check_name));
				break;

			case REGISTER_START:
				showProgressDialog();
				progressText
						.setText(getString(R.string.register_dialog_submit_register));
				break;

			case REGISTER_SUCCESS:
				Toast.makeText(RegisterActivity.this, "注册成功！",
						Toast.LENGTH_LONG).show();
				finish();
				progressDialog.dismiss();
				break;

			case REGISTER_FAIL:
				// This case expects msg.obj to carry the failure reason as a String, appended
				// after a comma to the generic failure text.
				String str = (String) obj;
				progressDialog.dismiss();
				Toast.makeText(
						RegisterActivity.this,
						getString(R.string.register_dialog_fail) + "," + str,
						Toast.LENGTH_LONG).show();
				break;

			case BIND_START:
				showProgressDialog();
				progressText.setText("开始绑定相关信息...");
				break;
			case 1:// 刷出图片
				ll.setVisibility(View.VISIBLE);
				// A parse that gave null undoes the visibility set just above.
				if (registerList != null) {
					setBack();
				} else {
					ll.setVisibility(View.GONE);
				}
				break;
			case 2:// 请求失败
				ll.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		};
	};
	private AsyncHttpClient httpClient;

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Results whose mark differs from the banner URL are ignored.
		if (mark.equals(regback)) {
			registerList = JsonHelper.getLoginBack(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (mark.equals(regback)) {
			// The failure text is kept in cause, and message 2 hides the banner frame.
			cause = failCause;
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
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
