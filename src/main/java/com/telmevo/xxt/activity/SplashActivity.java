/*
 * Shows the launch screen, restores a saved login, then picks the next screen. onCreate starts
 * Login, which either logs in again with stored credentials (refreshing the cached profile for
 * coach or student accounts) or goes straight to request1. Most branches of that chain end in
 * request1, which reports the banner result to handler as message 2 or 3. Message 2 downloads the
 * banner bitmap in myTask, which posts message 1 to show it and start a three-second wait, while
 * message 3 waits one second. The flags isParseOK and isDelaydeOK must both be true before
 * MainActivity opens, and a tap on the banner can open its link instead, setting isClick to stop
 * the timed jump.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.CacheDataOperation;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "SdCardPath", "HandlerLeak" })
public class SplashActivity extends BaseActivity implements HttpResponseCallBack {
	// 固定值
	public static final int SET_TOTAL_PROGRESS = 3145729; // 设置progressbar总数
	// Like SET_TOTAL_PROGRESS, this and LOADING_FINISH are handler message codes; the two progress
	// codes carry an int in msg.obj.
	public static final int SET_CURRENT_PROGRESS = 3145730; // 设置progressbar当前进度
	public static final int LOADING_FINISH = 3145731; // 加载完成
	public static final int fail = 106;
	public static final int success = 105;

	private XUtilsImageLoader loader;
	// Set once the banner request has finished either way (messages 2 and 3) or on LOADING_FINISH;
	// together with isDelaydeOK it gates the jump to MainActivity.
	private boolean isParseOK = false; // 解析是否完成
	private boolean isDelaydeOK = false; // 停留是否完成
	private boolean mFirst;
	// Stays -1 until a SET_TOTAL_PROGRESS message sets the progress bar maximum.
	private int total = -1; // 总页数
	private TextView guideText;
	private ProgressBar progressBar;

	private LinearLayout backage;
	private Bitmap bitmap = null;
	private String Guidy;
	// Banner picture path, link and name from request1, keyed by KEY_I, KEY_L and KEY_N; empty
	// until the banner request succeeds.
	private Map<String, String> imgMap = new HashMap<String, String>();
	// Set by a banner tap so the delayed runnable in message 1 does not navigate a second time.
	private boolean isClick=false;//标示进行点击进入详情
	private AsyncHttpClient httpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		XXTApplication.addActivity(this);
		httpClient = new AsyncHttpClient();
		loader = new XUtilsImageLoader(this);
		backage = (LinearLayout) findViewById(R.id.guide_ll);
		guideText = (TextView) findViewById(R.id.guide_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		guideText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// mFirst decides whether timed or tapped navigation goes to GuideActivity instead of
		// MainActivity.
		mFirst = isFirstEnter(SplashActivity.this, SplashActivity.this.getClass().getName());
		img = (ImageView) findViewById(R.id.splish_back);
		RequestMyUtil.requestData();
		backage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until the banner link is known and the device is online.
				boolean isNetWorkOK = NetUtils.isConnected(SplashActivity.this);
				if (!TextUtils.isEmpty(imgMap.get(KEY_L))&&isNetWorkOK) {
					// Worked example: not a first entry, both flags still false, and a link equal
					// to "javascript:void(0)" give isClick false, so the tap does nothing and the
					// timer still navigates later.
					isClick = mFirst || (isParseOK && isDelaydeOK) || !"javascript:void(0)".equals(imgMap.get(KEY_L));
					if (mFirst) {
						jumpToNewPage(SplashActivity.this, GuideActivity.class, null);
					} else {
						if (isParseOK && isDelaydeOK) {
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							// Forwards any launchBundle this activity was started with, so
							// MainActivity receives it.
							if(getIntent().getBundleExtra("launchBundle") != null){
								intent.putExtra("launchBundle",getIntent().getBundleExtra("launchBundle"));
							}
							startActivity(intent);

						}
					}
					// Any other link opens the detail screen and finishes the splash, even if
					// GuideActivity or MainActivity was just started above.
					if (!"javascript:void(0)".equals(imgMap.get(KEY_L))) {
						Bundle bundle = new Bundle();
						bundle.putString("TitleID", "");
						bundle.putString("detail", imgMap.get(KEY_L));
						bundle.putString("Image", imgMap.get(KEY_I));
						bundle.putString("Title", imgMap.get(KEY_N));
						bundle.putString("title", getString(R.string.huodong_detail_text));
						Intent inten = new Intent(getApplicationContext(), NewsDetailActivity.class);
						inten.putExtras(bundle);
						startActivity(inten);
						SplashActivity.this.finish();
					}
				}

			}
		});
		// Begins the network chain that leads to request1 and the navigation messages.
		Login();
	}

	/**
	 * 请求广告图片
	 */
	protected void request1() {
		Log.e("TAG", "--------------------3");
		// Guidy keeps the banner URL, which onSuccess later compares against the mark it receives.
		Guidy = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=ArticleStore.GetDownloadImage&AssName=TK";
		httpClient.get(Guidy, new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.e("TAG", "=======" + arg0);
				try {
					JSONObject sp = new JSONObject(arg0);
					// Only result code 10001 carries a banner, and only the first element of body
					// is read.
					if (sp.optInt("code") == 10001) {
						Log.e("TAG", "--------------------4");
						// 说明有图
						JSONArray array = sp.optJSONArray("body");
						JSONObject ob = array.optJSONObject(0);
						imgMap.put(KEY_I, ob.optString("bannerPicPath"));
						imgMap.put(KEY_L, ob.optString("bannerUrl"));
						imgMap.put(KEY_N, ob.optString("bannerName"));
						Message mesg = new Message();
						mesg.what = 2;
						// Message 2 sets isParseOK and starts either the bitmap download or a
						// one-second fallback.
						handler.sendMessage(mesg);
					} else {
						Log.e("TAG", "--------------------5");
						Message mesg = new Message();
						mesg.what = 3;
						handler.sendMessage(mesg);
					}
				} catch (Exception e) {
					// A malformed body, such as a missing body array, ends like a non-10001 code:
					// message 3, so the splash still moves on.
					Log.e("TAG", "--------------------6");
					Message mes = new Message();
					mes.what = 3;
					handler.sendMessage(mes);
				}
				super.onSuccess(arg0);
			}

			// A failed request also sends message 3, so it still leads to MainActivity after one
			// second.
			public void onFailure(Throwable arg0) {
				Message mesg = new Message();
				mesg.what = 3;
				handler.sendMessage(mesg);
				super.onFailure(arg0);
			}
		});

	}


	// Runs on the main thread and drives the splash state; codes 1, 2, 3 and 5 are sent from this
	// class, and the progress codes are handled by reading an int from msg.obj.
	private Handler handler = new Handler() {
		@SuppressLint({ "NewApi", "ShowToast" })
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by myTask once the download ends; bitmap stays null if the download failed, so
			// the background is left unchanged.
			case 1:
				Log.e("TAG", "--------------------7");
				isDelaydeOK = true;
				if (bitmap != null) {
					Drawable drawable = new BitmapDrawable(bitmap);
					backage.setBackground(drawable);
				}
			
				// Shows the banner for three seconds. If no tap happened, first-time users go to
				// GuideActivity and others to MainActivity, which also needs isParseOK, already
				// set by message 2.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.i("delayed is ok!");
						isDelaydeOK = true;
						if (!isClick) {
							if (mFirst) {
								jumpToNewPage(SplashActivity.this, GuideActivity.class, null);
							} else {
								if (isParseOK && isDelaydeOK) {
									Intent intent = new Intent(SplashActivity.this, MainActivity.class);
									if (getIntent().getBundleExtra("launchBundle") != null) {
										intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
									}
									startActivity(intent);
									finish();
								}
							}
						}
					}
				}, 3000);
				break;
			case 2:
				Log.e("TAG", "--------------------8");
				boolean isNetWorkOK = NetUtils.isConnected(SplashActivity.this);
				isParseOK = true;
				// Online, the picture is downloaded; offline, it is skipped and MainActivity opens
				// after one second.
				if (isNetWorkOK) {
					Log.e("TAG", "--------------------9");
					myTask task = new myTask();
					task.execute();
				} else {
					Log.e("TAG", "--------------------10");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isDelaydeOK = true;
							if (isParseOK && isDelaydeOK) {
								System.out.println("jjjjjjjjjjjjjjjjjjjjj3");
								Intent intent = new Intent(SplashActivity.this, MainActivity.class);
								if (getIntent().getBundleExtra("launchBundle") != null) {
									intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
								}
								startActivity(intent);
								finish();
							}

						}
					}, 1000);
				}
				break;
			// No banner: MainActivity opens after one second.
			case 3:
				isParseOK = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isDelaydeOK = true;
						if (isParseOK && isDelaydeOK) {
							System.out.println("jjjjjjjjjjjjjjjjjjjjj4");
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							if (getIntent().getBundleExtra("launchBundle") != null) {
								intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
							}
							startActivity(intent);
							finish();
						}
					}
				}, 1000);
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "网络不可用！", Toast.LENGTH_SHORT).show();

				break;
			// msg.obj must be an Integer; it becomes the bar maximum and the bar restarts at 0.
			case SET_TOTAL_PROGRESS:
				Logger.i("total: " + (int) msg.obj);
				total = (int) msg.obj;
				progressBar.setMax(total);
				progressBar.setProgress(0);
				break;
			case SET_CURRENT_PROGRESS:
				int curProgress = (int) msg.obj;
				// Example: with total 5, a progress of 5 switches the text to the finished
				// message; while total is still -1, no non-negative progress matches.
				if (total == curProgress) {
					guideText.setText(getString(R.string.guide_loading_finish));
				}
				progressBar.setProgress(curProgress);
				break;
			// Marks parsing done; a user who is not entering for the first time still reaches
			// MainActivity only if the delay has also ended.
			case LOADING_FINISH:
				Logger.i("parse is ok!");
				isParseOK = true;
				if (mFirst) {
					jumpToNewPage(SplashActivity.this, GuideActivity.class, null);
				} else {
					if (isParseOK && isDelaydeOK) {
						Intent intent = new Intent(SplashActivity.this, MainActivity.class);
						if (getIntent().getBundleExtra("launchBundle") != null) {
							intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
						}
						startActivity(intent);
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下载启动页背景图片
	 */
	class myTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Message mesg = new Message();
			mesg.what = 1;
			handler.sendMessage(mesg);
		}

		/**
		 * Downloads the picture URL from imgMap into bitmap on a worker thread. Any failure,
		 * including a missing URL, posts message 5 for the toast, and onPostExecute still sends
		 * message 1 afterwards.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection con = null;
			InputStream is = null;
			try {
				String path = imgMap.get(KEY_I);
				URL myFileUrl = new URL(path);
				con = (HttpURLConnection) myFileUrl.openConnection();
				con.setDoInput(true);
				con.connect();
				is = con.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				Message messge = new Message();
				messge.what = 5;
				handler.sendMessage(messge);
			} finally {
				// Closes the stream and the connection whether or not decoding worked; an error
				// while closing is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}
			return null;
		}

	}

	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	/**
	 * @param context
	 * @param className
	 *            Activity的全名，为空时视为非第一次进入
	 * @return boolean 返回true表示是第一次进入Activity，false则相反
	 */
	private boolean isFirstEnter(Context context, String className) {
		// A null context, or a null or empty class name, counts as not a first entry.
		if (context == null || className == null || "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(KEY_GUIDE_ACTIVITY, "");
		// Any stored value other than "false" (ignoring case), including an absent key, counts as
		// a first entry; this method only reads the flag.
		if (mResultStr.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}

	private void jumpHomePage() {
		// Opens MainActivity only after both the banner and the delay are done.
		if (isParseOK && isDelaydeOK) {
			jumpToNewPage(SplashActivity.this, MainActivity.class, null);
		}
	}

	@Override
	protected void onResume() {
		// Replaces the default transition with the guide animations and reports the resume to
		// JPush and Umeng analytics.
		super.onResume();
		// 进入动画
		overridePendingTransition(R.anim.guide_enter_anim, R.anim.guide_exit_anim);
		JPushInterface.onResume(SplashActivity.this); //jpush
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SplashActivity.this); //jpush
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// The same animation pair is applied again when leaving.
		super.onStop();
		// 退出动画
		overridePendingTransition(R.anim.guide_enter_anim, R.anim.guide_exit_anim);
	}

	@Override
	public void onSuccess(String response, String mark) {
		System.out.println(mark + "-----" + response);
		if (Guidy.equals(mark)) {

		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	private final static String KEY_I = "imgUrl";
	private final static String KEY_L = "linkUrl";
	private final static String KEY_N ="bannerName";
	// Result flags returned by JsonHelper.SaveLoginInfo; only SUCCESS leads to a profile request.
	private static final String FAIL_SERVER = "0";
	private static final String FAIL_PASSWORD = "-1";
	private static final String FAIL_ACCOUNT = "-2";
	private static final String SUCCESS = "1"; // 成功
	private ImageView img;

	protected void Login() {
		Log.e("TAG", "--------------------1");
		String accoung, password;
		// Both stored values must be non-empty; otherwise login is skipped and only the banner is
		// requested.
		password = SystemParamShared.getString("passwrod");
		accoung = SystemParamShared.getString("user_name");
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(accoung)) {
			RequestParams params = new RequestParams();
			params.put("username", accoung);
			params.put("password", password);
			httpClient.get("http://www.drivingschool.example/ajax/AjaxHandler.ashx?id=1", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							String resultFlag = JsonHelper.SaveLoginInfo(response);
							if(SUCCESS.equals(resultFlag)){
								Log.e("TAG", "--------------------2");
								Integer type = SystemParamShared.getInt("Type");
								// Type 0 refreshes the coach profile and 2 the student profile;
								// any other type goes straight to the banner.
								if(type.intValue() == 0){//师傅
									requestMasterInfo(SystemParamShared.getString("userid"));
								}else if(type.intValue() == 2){//学员
									requestStudentInfo(SystemParamShared.getString("userid"));
								}else{
									request1();
								}
							}else if(FAIL_SERVER.equals(resultFlag)){//服务器故障
								// Server error, wrong password and unknown account all clear the
								// cached login data through dbUtils before the banner request.
								CacheDataOperation.loginOutClearCache(dbUtils);
								request1();
							}else if(FAIL_PASSWORD.equals(resultFlag)){//密码错误
								CacheDataOperation.loginOutClearCache(dbUtils);
								request1();
							}else if(FAIL_ACCOUNT.equals(resultFlag)){//账号不存在
								CacheDataOperation.loginOutClearCache(dbUtils);
								request1();
							}
							super.onSuccess(response);
						}
						@Override
						public void onFailure(Throwable error) {
							System.out.println("kkkkkkkkkkkkkkkkkkkkk7");
							request1();
							super.onFailure(error);
						}
					});
		} else {
			request1();
		}
	}

	/**
	 * 请求学员个人信息
	 * @param idcard
	 */
	private void requestStudentInfo(String idcard){
		// The ID goes first in the query string, followed by the function name.
		final StringBuffer params = new StringBuffer();
		params.append("ID=").append(idcard).append("&");
		String studentInfoUrl = "http://api.drivingschool.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetStudentInformation.Info";
		httpClient.get(studentInfoUrl,new AsyncHttpResponseHandler(){
			public void onSuccess(String response) {
				
				// The banner request starts before the response is parsed, so navigation does not
				// wait for this profile data.
				request1();
					List<StudentInfoDto> stuList = JsonHelper.getStudentBaseInfo(response);
					if(ObjectTools.isEmpty(stuList)){
						Logger.i("没有获取到学员里程信息");
					}else{
						try {
							// Replaces every stored StudentInfoDto row with the new list; a
							// database error is only printed.
							dbUtils.deleteAll(StudentInfoDto.class);
							dbUtils.saveBindingIdAll(stuList);
						} catch (DbException e) {
							e.printStackTrace();
						}
						super.onSuccess(response);
					}
			}
			
			public void onFailure(Throwable error) {
				request1();
				super.onFailure(error);
			}
					});
		
	}
	/**
	 * 请求师傅个人信息
	 * @param idcard
	 */
	private void requestMasterInfo(String idcard){
		final StringBuffer params = new StringBuffer();
		params.append("ID=").append(idcard).append("&");
		String masterInfoUrlString = "http://api.drivingschool.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetCoachInformation.Info";
		Log.i("TAG","=====-"+ masterInfoUrlString);
		httpClient.get(masterInfoUrlString,new AsyncHttpResponseHandler(){
			
			public void onSuccess(String response) {
				request1();
				// A null result leaves the stored MasterInfoDto untouched; otherwise all stored
				// rows are deleted and the new one is saved.
				MasterInfoDto infoDto = JsonHelper.getMasterInfo(response);
				if (infoDto != null) {
					try {
						dbUtils.deleteAll(MasterInfoDto.class);
						dbUtils.saveBindingId(infoDto);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(response);
			}
			public void onFailure(Throwable error) {
				request1();
				super.onFailure(error);
			}
		});
	}
}
