/*
 * Runs the app's main tabbed screen: a bottom radio group swaps one of five lazily created
 * fragments into tab_content, while two receivers (the custom "main.broadcast.action" and
 * connectivity changes) and several Handlers react to outside events. onCreate reads the stored
 * user Type, checks for updates and starts a chain where request1 fetches a background image
 * address, handler message 1 starts myTask, and myTask downloads the bitmap and posts message 2.
 * The static han handler lets other code raise notification dialogs and show or hide the
 * no-network banner. onResume refreshes login state, loads student or coach info once per visible
 * session (isSave, reset in onStop) and rebuilds tabs when the stored Type changes.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.mainfragment.DriversLicenseFragment;
import com.solnelor.xxt.mainfragment.KJZFragment;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.JKCenterFragment;
import com.telmevo.xxt.broadcast.MyNetReceiver;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.MySignUpActivity;
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.fragment.PersonNewFragment;
import com.telmevo.xxt.news.fragment.TrainCarFragment;
import com.telmevo.xxt.util.CacheDataOperation;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.xxt.zxing.android.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so a single onClick handles the header buttons and the network
 * banner, dispatching on view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

	private String paramsProNew;
	/**
	 * Request code passed when the scanner opens in onClick; onActivityResult matches on it to
	 * read the scan result.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private RadioGroup radioGroup;//底部标签组合
	private String[] split;
	private RadioButton radioHome,tab_driving ,tab_jkc,tab_personal ,tab_about_us;;
	private DriversLicenseFragment driversLicenseFragment;//主页
	private TrainCarFragment carFragment;//学车
	private JKCenterFragment centerFragment;//驾考中
	private PersonNewFragment personNewFragment;//个人中心
	private KJZFragment kjzFragment;//关于我们
	/**
	 * Only read in the jkcenteradapter handler case, which updates it just when it is non-null.
	 */
	private JKCenterFragment jkc;//驾考中心
	private String studentInfoUrl = "";//学员信息url
	private String masterInfoUrlString = "";//教练信息url
	private List<JKCFragmentOneDto> jkcFragmentListNew;
	
   
	/**
	 * Makes the user-info loading in onResume run once per visible session; onStop clears it so
	 * the next onResume loads again.
	 */
	private boolean isSave = false;

	private LinearLayout net;
	private RelativeLayout  tab_login;
	protected int idres = 0;
	public static final int loginname = 0x12c;
	public static final int loginnet = 0x12d;
	public static final int loginnotnet = 0x12e;
	/**
	 * Message code posted by setflash once jkcFragmentListNew holds the parsed list, so the list
	 * is handed over on the handler's thread.
	 */
	public static final int jkcenteradapter=0x12f;
	/**
	 * 登录状态[默认未登录]
	 */
	public static int isLogin = -1;
	/**
	 * Static, so outside code can post to it without a reference to the activity; each onCreate
	 * replaces it with a handler bound to the newest instance.
	 */
	public static Handler han;
	
	private AsyncHttpClient mhttpClient;
	/**
	 * Handler code that shows a one-button dialog whose text is the String carried in msg.obj.
	 */
	public static final int Stu=0xc7;
	private String backage;
	/**
	 * Same value as the literal 0x69 case in handler, which offers a jump to LoginActivity.
	 */
	public static final int notice=0x69;

	/**
	 * Handler code that only checks tab_jkc; the radio group listener then swaps in the matching
	 * fragment.
	 */
	public static final int homeChangpage=0x65;
	public int int1 = 0;
	private MyNetReceiver mynet;
	/**
	 * User Type read at creation; onResume compares it with the stored value to notice a login,
	 * logout or role change and then overwrites it.
	 */
	private int type;
	/**
	 * Written on myTask's worker thread; stays null if the download fails or the stream cannot be
	 * decoded.
	 */
	private Bitmap bitmap;
	private String background;
	/**
	 * Requests page 1 with 20 items, so the query ends in "&PageIndex=1&PageSize=20", parses the
	 * reply into jkcFragmentListNew and signals handler with jkcenteradapter; on failure nothing
	 * is stored or posted.
	 */
	public void setflash() {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(1);
		params.append("&PageSize=");
		params.append(20);
		paramsProNew = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetTitleList" + params.toString();
		AsyncHttpClient httpClient = new AsyncHttpClient();
	    httpClient.get(paramsProNew, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String arg0) {
				jkcFragmentListNew = JsonHelper.getJKCFragmentOne(arg0);
				Message message = Message.obtain();
				message.what = MainActivity.jkcenteradapter;
				handler.sendMessage(message);
				
				super.onSuccess(arg0);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_main);// 页面resid
		
		// 将activity添加到容器中，方便统一管理
		XXTApplication.addActivity(this);

		mhttpClient = new AsyncHttpClient();
		// Type has to be set before isShowCoachCarNumberDialog, which branches on it.
		type = SystemParamShared.getInt("Type");
		isShowCoachCarNumberDialog();
		// initView runs before the receivers are registered, so the tab buttons and fragments a
		// broadcast touches already exist.
		initView();
		

		// Broadcasts on this action carry an int "type" extra that broadcastReceiver turns into a
		// tab switch.
		IntentFilter pagefilter = new IntentFilter("main.broadcast.action");
		registerReceiver(broadcastReceiver, pagefilter);
		UpdateManager manager = new UpdateManager(this);
		manager.checkUpdate();
		

		// Starts the background-image chain: request1, then handler message 1, then myTask, then
		// message 2.
		request1();

		mynet = new MyNetReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// 注册Receiver
		registerReceiver(mynet, filter);

		// Every case casts msg.obj to String; senders of cases 1 to 4 must put text there, and
		// cases 301/302 only change the banner.
		han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final String obj = (String) msg.obj;
				
				switch (msg.what) {
				case 1:
					
					// Expects "detail&text": for "abc&Hello" the dialog shows "Hello" and the
					// button opens NewsDetailActivity with detail "abc". Because split is a field
					// read at click time, a newer case-1 message changes the detail an older open
					// dialog will use.
					split = obj.split("&");
					final Dialog dialog = showTwoBtnDialogs(MainActivity.this,
							split[1]);
					// 确定按钮
					Button mconfirmBtn = (Button) dialog
							.findViewById(R.id.confirmBtn);
					mconfirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();

							Bundle bunt = new Bundle();
							bunt.putString("TitleID", "");
							bunt.putString("detail", split[0]);
							bunt.putString("Title", "");

							jumpToNewPage(MainActivity.this,
									NewsDetailActivity.class, bunt);
						}
					});
					mconfirmBtn.setText("立即查看>");
					break;
				case 2:
					//有约车时的通知，格式：科目,日期,时间,姓名&...
					final Dialog ycDialog = new Dialog(MainActivity.this,R.style.MyDialog);
				
					// Only the part before the first "&" is used, split by commas into subject
					// code, day, time and name; "2,d,t,n" shows 科目二 with d, t and n. Codes outside
					// 1 to 4 leave the subject text empty.
					String infoAll = obj.split("&")[0];
					String[] arr = infoAll.split(",");
					String subj="";
					if("1".equals(arr[0])){
						subj="科目一";
					}else if("2".equals(arr[0])){
						subj="科目二";
					}else if("3".equals(arr[0])){
						subj="科目三";
					}else if("4".equals(arr[0])){
						subj="科目四";
					}
					
					//新的dialog
					View dialogview= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_yueche_notice, null);
					int mwidth = ScreenUtils.getScreenWidth(getApplicationContext());
					// Width is four fifths of the screen (1080 px gives 864) and -2 is
					// WRAP_CONTENT, so the height follows the content.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mwidth*4/5, -2);
					ycDialog.setContentView(dialogview, params);
					
					TextView view= (TextView) dialogview.findViewById(R.id.dilog_yc_info);
					TextView day= (TextView) dialogview.findViewById(R.id.dilog_yc_day);
					TextView time= (TextView) dialogview.findViewById(R.id.dilog_yc_time);
					TextView name= (TextView) dialogview.findViewById(R.id.dilog_yc_name);
					TextView sub= (TextView) dialogview.findViewById(R.id.dilog_yc_sb);
					Button goBt = (Button) dialogview.findViewById(R.id.dilog_yc_go);
					Button diss = (Button) dialogview.findViewById(R.id.dilog_yc_diss);
					
					day.setText(arr[1]);
					time.setText(arr[2]);
					name.setText(arr[3]);
					sub.setText(subj);
					goBt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ycDialog.dismiss();
							//提交约车申请
							jumpToNewPage(MainActivity.this, TeacherOrderCarActivity.class, null);
							
						}
					});
					
					diss.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ycDialog.dismiss();
						}
					});
					
					ycDialog.show();
					break;
					
				// Cases 3 and 4 pass their own code to getDialog, which uses it to choose the page
				// the confirm button opens.
				case 3:
					getDialog(obj,3);
					break;
				case 4:
					getDialog(obj,4);
					break;
				// 301 and 302 hide or show the net banner, whose click leads to the wireless
				// settings in onClick.
				case 301:			            	
					//网络连接成功
					net.setVisibility(View.GONE);
					break;
				case 302:
					//网络连接失败
					net.setVisibility(View.VISIBLE);
					break;
				}

			}

		};
		// If the starting Intent carries a launchBundle, its detail goes straight to
		// NewsDetailActivity with empty title fields, and the main screen stays below it in the
		// back stack.
		Bundle bundle = this.getIntent().getBundleExtra("launchBundle");
		if(bundle!=null){
			Intent detailIntent = new Intent(this, NewsDetailActivity.class);
			Bundle bunt = new Bundle();
			bunt.putString("TitleID", "");
			bunt.putString("detail", bundle.getString("detail"));
			bunt.putString("Title", "");
			detailIntent.putExtras(bunt);
			startActivity(detailIntent);
		}
	}
	/**
	 * 判断是否显示输入车辆的dialog
	 */
	private void isShowCoachCarNumberDialog() {
		SystemParamShared.getString("CarNo");
		// Only user Type 0 is checked; a nonzero stored IntervalSeconds opens MyCarInfoActivity.
		// onResume calls this again whenever the stored Type changes.
		if(type == 0){	//教练
			int retime = SystemParamShared.getInt("IntervalSeconds");
			if(retime!=0){
				startActivity(new Intent(getApplicationContext(), MyCarInfoActivity.class));
			}
		}
	}
	/**
	 * 
	 * @param msg 提示内容
	 * @param what 3表示教练证  4表示报名在线
	 */
	public void getDialog(String msg,final int what){
		// Sizes the dialog's root layout to two thirds of the screen width (1080 px gives 720),
		// puts the message in, and lets the confirm button open CoachCardStepActivity for 3 or
		// MySignUpActivity for 4; other values only close the dialog.
		final Dialog twoDoalog = ScreenUtils.TwoDialog(this, msg);
		LinearLayout layout = (LinearLayout) twoDoalog.findViewById(R.id.two_dialog_ll);
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		param.width = ScreenUtils.getScreenWidth(getApplicationContext())*2/3;
		layout.setLayoutParams(param);
		Button sure = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_sure);
		sure.setText("立即查看>");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				twoDoalog.dismiss();
				switch (what) {
				case 3:
					startActivity(new Intent(getApplicationContext(),CoachCardStepActivity.class));
					break;
				case 4:
					startActivity(new Intent(getApplicationContext(), MySignUpActivity.class));
					break;

				default:
					break;
				}
			}
		});
		Button dissmiss = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_diss);
		dissmiss.setText("取消");
		dissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				twoDoalog.dismiss();
			}
		});
		
		twoDoalog.show();
		
		
	}
	
	/**
	 * A missing "type" extra defaults to 0 and does nothing. setChecked also fires the group's
	 * listener when the selection changes, which replaces the same fragment again, so the tab and
	 * the content stay in step.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			int changetype = intent.getIntExtra("type", 0);
			switch (changetype) {
			
			case 2:
				//设置到我要学车界面
				if(carFragment ==null)
					carFragment = new TrainCarFragment();
				showFragemt(carFragment);
			
				tab_driving.setChecked(true);
				break;
			case 3:
				if (centerFragment==null) {
					centerFragment=new JKCenterFragment();
				}
				showFragemt(centerFragment);
				tab_jkc.setChecked(true);
				break;
			default:
				break;
			}
		
		}
		
		
	};

	/**
	 * Downloads the image at background on a worker thread into bitmap, then posts message 2 to
	 * handler from onPostExecute on the main thread.
	 */
	class myTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL myFileUrl = new URL(background);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, which leaves bitmap null.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				
			} catch (IOException e) {
			}
			return null;
		}
		
	}
	/**
	 * On success the parsed image address goes into background before message 1 is posted, since
	 * myTask reads that field when it runs; a failed request starts no download.
	 */
	protected void request1() {
		// 获取背景图片
		backage = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=90"; 
		mhttpClient.get(backage, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String arg0) {
				background = JsonHelper.getMainBack(arg0);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String obj = (String) msg.obj;
			switch (msg.what) {
			
			case 1:
				// The download starts only when NetUtils reports a connection; otherwise
				// background stays set but nothing is fetched.
				boolean connected = NetUtils.isConnected(MainActivity.this);
				if(connected){
					myTask task = new myTask();
					task.execute();
					
				}
				
				break;
			case homeChangpage:
				tab_jkc.setChecked(true);
				break;
			case jkcenteradapter:
				if (jkc != null) {
					jkc.getJKcenterAdapter(jkcFragmentListNew);
				}
				break;

			case Stu://试学学员
				// The text and listener go onto warnMsg and confirmBtn after showOneBtnDialog
				// returns, and the confirm button only closes warnDialog.
				showOneBtnDialog(MainActivity.this);
				warnMsg.setText(obj);
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						warnDialog.dismiss();
					}
				});
				break;
			// Codes 9437185 and 9437186 differ only in the message; both confirm buttons clear the
			// cached login data through dbUtils and return to the home tab, whose listener swaps
			// the home fragment back in.
			case 9437185:
				final Dialog dialog = showTwoBtnDialogs(MainActivity.this,
						getString(R.string.personal_login_out_text));
				//确定按钮
				Button mconfirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);
				mconfirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// 清除数据库缓存
						CacheDataOperation.loginOutClearCache(dbUtils);						
						radioHome.setChecked(true);
						dialog.dismiss();
					}
				});
				break;
				
			case 9437186:
				final Dialog mdialog = showTwoBtnDialogs(MainActivity.this, getString(R.string.personal_unlogin_error_text));
				// 确定按钮
				Button mconfirmBt = (Button) mdialog.findViewById(R.id.confirmBtn);
				mconfirmBt.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View arg0) {
						// 清除数据库缓存
						CacheDataOperation.loginOutClearCache(dbUtils);						
						radioHome.setChecked(true);
						mdialog.dismiss();
					}
				});
				break;
				
			case 9437187:
				showOneBtnDialog(MainActivity.this);
				warnMsg.setText(getString(R.string.home_dialog_warn_text));	
				break;
			
			case 9437188:
				final Dialog mdialog2 = showTwoBtnDialogs(MainActivity.this, getString(R.string.personal_call_phone));
				// 电话确定按钮
				Button mconfirmBt2 = (Button) mdialog2.findViewById(R.id.confirmBtn);
				mconfirmBt2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {						
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call, so no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://4000000000"));
						startActivity(intent);
						mdialog2.dismiss();
					}
				});
				break;
			case 9437189:
				jumpToNewPage(MainActivity.this, OnlineExamActivity.class, null);
				break;
			case 0x69:
				final Dialog mdialog3 = showTwoBtnDialogs(MainActivity.this, getString(R.string.personal_call_phone));
				// 确定按钮
				Button mconfirmBt3 = (Button) mdialog3.findViewById(R.id.confirmBtn);
				mconfirmBt3.setOnClickListener(new View.OnClickListener() {					@Override
					public void onClick(View arg0) {
						jumpToNewPage(MainActivity.this, LoginActivity.class, null);
						mdialog3.dismiss();
					}
				});
				break;
			}
		}
	};
	/**
	 * 初始化控件及底部标签切换
	 */
	private void initView(){
		// Uses ditu, scan_btn, setting_btn, mainRegestier, searchBtn and mainMenu set up before
		// this runs, so it must follow setChildContentView in onCreate. The home fragment is shown
		// directly, without checking a tab.
		net=(LinearLayout) findViewById(R.id.net);
		
		net.setOnClickListener(this);
		
		ditu.setOnClickListener(this);
		scan_btn.setOnClickListener(this);
		setting_btn.setOnClickListener(this);
		mainRegestier.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		mainMenu.setOnClickListener(this);
		radioGroup=(RadioGroup)findViewById(R.id.tabs_radio);
		radioHome=(RadioButton)findViewById(R.id.tab_home);
		tab_driving = (RadioButton) findViewById(R.id.tab_driving);
		tab_about_us = (RadioButton) findViewById(R.id.tab_about_us);
		tab_personal = (RadioButton) findViewById(R.id.tab_personal);
		tab_jkc = (RadioButton) findViewById(R.id.tab_jkc);
		driversLicenseFragment=new DriversLicenseFragment();
		showFragemt(driversLicenseFragment);
		// Each tab creates its fragment once and keeps it in a field; replace removes the old
		// view, but the kept instance is reused when its tab is chosen again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	                @Override
	                public void onCheckedChanged(RadioGroup group, int checkedId) {
	                        FragmentManager manager = getSupportFragmentManager();
	                        FragmentTransaction ts = manager.beginTransaction();
	                        switch (checkedId) {
	                        case R.id.tab_home:
	                                if(driversLicenseFragment==null){
	                                        driversLicenseFragment=new DriversLicenseFragment();
	                                        }
	                                ts.replace(R.id.tab_content, driversLicenseFragment);
	                                break;
	                        case R.id.tab_driving:
	                                if(carFragment==null)
	                                        carFragment=new TrainCarFragment();  
	                                ts.replace(R.id.tab_content, carFragment);
	                                break;
	                        case R.id.tab_jkc:
	                                if(centerFragment==null)
	                                        centerFragment=new JKCenterFragment();
	                                ts.replace(R.id.tab_content, centerFragment);
	                                break;
	                        case R.id.tab_personal:
	                                if(personNewFragment==null)
	                                        personNewFragment=new PersonNewFragment();
	                                ts.replace(R.id.tab_content, personNewFragment);
	                                break;
	                        case R.id.tab_about_us:
	                                if(kjzFragment==null)
	                                        kjzFragment=new KJZFragment();
	                                ts.replace(R.id.tab_content, kjzFragment);
	                                break;
	                        }
	                        ts.commit();
	                }
	        });
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only the scanner request is handled: on RESULT_OK the "result" extra becomes the detail
		// for NewsDetailActivity. Cancelled scans and other request codes do nothing.
		switch (arg0) {

		case SCANNIN_GREQUEST_CODE:
			if (arg1 == RESULT_OK) {
				Bundle bundle = new Bundle();
				String bund = arg2.getExtras().getString("result");// 扫码结果
				bundle.putString("detail", bund);
				bundle.putString("title", "详情");
				bundle.putString("TitleID", "");
				jumpToNewPage(MainActivity.this, NewsDetailActivity.class, bundle);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	protected void onResume() {
		super.onResume();
		
		RequestMyUtil.requestliLun();

		// requsetStata reports through this handler: code 1 carries a map whose IsState and
		// CoachState are stored, and code 2 stores "100" for both, the same values onDestroy
		// writes.
		Handler mhandler = new Handler(){
			@SuppressLint("NewApi")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
					case 1:
						Map<String,String> map = (Map<String, String>) msg.obj;
						String IsState = map.get("IsState");
						String CoachState = (String) map.get("CoachState");
						SystemParamShared.setString("IsState",IsState);
						SystemParamShared.setString("CoachState", CoachState);
						break;
					case 2:
						SystemParamShared.setString("IsState","100");
						SystemParamShared.setString("CoachState", "100");
						break;
				}
				
			};
		};
		
		RequestMyUtil.requsetStata(mhandler);
		
		// With a stored userid, Type 2 loads the student info and Type 0 the coach info from the
		// network; Type 1 and an empty userid fetch nothing. A DbException on the local read shows
		// a toast, and the network request still runs.
		if(!isSave){
			String idCard = SystemParamShared.getString("userid");
			int usertype=SystemParamShared.getInt("Type");
			if(!ObjectTools.isEmpty(idCard)){
				if (usertype==2) {
					List<StudentInfoDto> findAll;
					try {
						findAll = dbUtils.findAll(StudentInfoDto.class);
						
						String s = "";
						String MasterName=s+ SystemParamShared.getString("name");
					} catch (DbException e) {
						Toast.makeText(this, "找不到用户相关信息", Toast.LENGTH_LONG).show();
					}
					
					requestStudentInfo(idCard);
				}else if (usertype==1) {
					String s ="";
					String MasterName=s+ SystemParamShared.getString("name");
				}else if (usertype==0) {
					try {
						String s="";
						String MasterName=s+ SystemParamShared.getString("name");
						List<MasterInfoDto> findAll = dbUtils.findAll(MasterInfoDto.class);
					} catch (DbException e) {
						Toast.makeText(this, "找不到用户相关信息", Toast.LENGTH_LONG).show();
					}
					
					requestMasterInfo(idCard);
				}
			}else {
				if (usertype==1) {
					String s ="";
					String MasterName=s+ SystemParamShared.getString("name");
				}
			}
			
			isSave = true;
		}

		// The Integer is unboxed for the comparison, so values are compared, not references.
		Integer itemType = SystemParamShared.getInt("Type");
		if(itemType != type){
			
			// type still holds the old value here, so this refresh runs only when moving away from
			// -1.
			if (type == -1) {// 游客模式

				// 联网获取驾考圈
				RequestMyUtil.updataThisData();
			}
			type = itemType;
			
			isShowCoachCarNumberDialog();
			
			// Dropping the personal fragment makes it rebuild for the new user; only the tab now
			// checked, jkc or personal, is shown again at once.
			personNewFragment=null;
			
			int child = radioGroup.getCheckedRadioButtonId();
       	 	switch (child) {
			case R.id.tab_jkc:
				if (centerFragment==null) {
					centerFragment=new JKCenterFragment();
				}

				showFragemt(centerFragment);
				break;
			case R.id.tab_personal:
				if(personNewFragment==null)
					personNewFragment=new PersonNewFragment();
				
				showFragemt(personNewFragment);
				break;

			default:
				break;
			}
			
		}

		JPushInterface.onResume(this);		//极光
		MobclickAgent.onResume(this);		//友盟
	}
	
	
	/**
	 * 请求教练基本信息
	 * @param idcard
	 */
	private void requestMasterInfo(String idcard) {
		
		// The query puts ID first, so ID=123 gives "...?ID=123&FunName=GetCoachInformation.Info".
		// On success all cached MasterInfoDto rows are deleted before the parsed one is saved, so
		// at most that one record is left; any exception leaves the cache as it was.
		final StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(idcard);
		params.append("&");
		masterInfoUrlString = "http://api.drivingschool.example:8082/DataApi.ashx?" + params.toString()
				+ "FunName=GetCoachInformation.Info";

		mhttpClient.get(masterInfoUrlString, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String arg0) {
				try {
					MasterInfoDto infoDto = JsonHelper.getMasterInfo(arg0);
					dbUtils.deleteAll(MasterInfoDto.class);
					dbUtils.saveBindingId(infoDto);
					
				} catch (Exception e) {
				}
				super.onSuccess(arg0);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}
	
	/**
	 * 请求学员基本信息
	 * @param idcard
	 */
	private void requestStudentInfo(String idcard) {
		
		final StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(idcard);
		params.append("&");
		studentInfoUrl = "http://api.drivingschool.example:8082/DataApi.ashx?" + params.toString()
				+ "FunName=GetStudentInformation.Info";

		mhttpClient.get(studentInfoUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String arg0) {
				    
				try {
					// An empty result returns before the cache is touched, so the earlier student
					// rows stay; otherwise every row is replaced with the parsed list.
					List<StudentInfoDto> stuList = JsonHelper.getStudentBaseInfo(arg0);
					if(ObjectTools.isEmpty(stuList)){
						Logger.i("没有获取到学员里程信息");
						return;
					}
					dbUtils.deleteAll(StudentInfoDto.class);
					dbUtils.saveBindingIdAll(stuList);
				} catch (Exception e) {
				}
				super.onSuccess(arg0);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that exit can require a second press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isLogin = -1;
		
		// Cleared so that the next onResume loads the user info again.
		isSave = false;
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Writes the same "100" values as requsetStata's failure case and unregisters both
		// receivers that onCreate always registers.
		SystemParamShared.setString("IsState","100");
		SystemParamShared.setString("CoachState", "100");
		isLogin = -1;
		unregisterReceiver(mynet);
		unregisterReceiver(broadcastReceiver);
    }
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.mainMenu:
			// 摄像头的打开

			Intent intent = new Intent();
			intent.setClass(MainActivity.this, CaptureActivity.class);
			// CLEAR_TOP removes any activities above an existing scanner instance; the result
			// comes back through SCANNIN_GREQUEST_CODE.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.mainRegestier:
			Bundle b = new Bundle();
			// RegisterActivity receives a bind value of "1".
			b.putString("bind", "1");
			jumpToNewPage(this, RegisterActivity.class, b);
			break;
			
		case R.id.ditu_btn:
			//进入地图
			jumpToNewPage(this, MapActivity.class,null);
			break;
		case R.id.search_btn:
			jumpToNewPage(this, MessageCenterActivity.class, null);
			break;
		case R.id.setting_btn:
			//设置
			jumpToNewPage(this, SettingActivity.class,null);	
			break;
			
			
		case R.id.net:
			try {
				
				String sdkVersion = Build.VERSION.SDK;
				Intent intent2;
				// Build.VERSION.SDK is a string, so it is parsed first: API levels above 10 use
				// the wireless settings action, older ones name the settings component directly. A
				// failed start, such as a missing activity, is caught and printed.
				if (Integer.valueOf(sdkVersion) > 10) {
					intent2 = new Intent("android.settings.WIRELESS_SETTINGS");
				} else {
					intent2 = new Intent();
					ComponentName comp = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					intent2.setComponent(comp);
					intent2.setAction("android.intent.action.VIEW");
				}
				startActivity(intent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();	
		isLogin = -1;
		JPushInterface.onPause(this);		//极光
		MobclickAgent.onPause(this);		//友盟
	}

	/**
	 * 退出程序
	 */
	private boolean isExit = false;
	/**
	 * The first press sets isExit, shows a toast and posts message 0 to mHandler after 2000 ms to
	 * clear the flag; a second press within those two seconds calls XXTApplication.exit.
	 */
	private void exit() {
		if (!isExit) {
       	 isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
       	 XXTApplication.exit();
        }
	}
	public void showFragemt(Fragment fragment){
		FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
		ts.replace(R.id.tab_content, fragment);
        // commitAllowingStateLoss lets tab switches from broadcasts and onResume go ahead even
        // after state has been saved, at the cost of not keeping this change across a restore.
        ts.commitAllowingStateLoss();
	}
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * FragmentActivity stores its fragments through the super call, so leaving it out means a
     * recreated activity restores no fragments, and initView adds a fresh home fragment.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类方法，不保存任何状态
	}
}
