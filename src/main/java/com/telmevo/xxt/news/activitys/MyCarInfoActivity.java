/*
 * Shows a coach's training car status and keeps it refreshed. On create it loads the coach's list
 * of cars, then a Timer posts message 210 to the main-thread handler at a fixed interval, and each
 * tick calls requset. requset hands a fresh handler to RequestMyUtil.requestCarStata and fills the
 * student, coach, camera and car-icon views from the CarStataEntity it receives. The selected
 * plate and device number are kept in SystemParamShared, and the popup list, the upload dialog and
 * the status request all read or write them there. A full wake lock is held from onResume to
 * onPause.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CarStataEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.AxesUtils;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CarNumberDialog;
import com.telmevo.xxt.view.MarqueeTextView;
import com.telmevo.xxt.view.PopViewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarInfoActivity extends BaseActivity1 implements View.OnClickListener {

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	private Dialog dialog;
	/**
	 * Set true when the last status reply showed the car offline, GPS not normal or camera not
	 * normal; only then does the repair button place a call.
	 */
	private boolean isYC = false;
	private TextView carNumber;//车牌号
	private MarqueeTextView carStu;//学员
	private MarqueeTextView allClass;//累计学时
	private LinearLayout allClassLL;//累计学时
	private MarqueeTextView nowClass;//本次学时
	private MarqueeTextView carCoach;//教练
	private MarqueeTextView carCameraStata;//摄像头状态
	private LinearLayout lookMap;//查看地图
	private TextView carAdd;//上传车牌号
	private TextView call;//申请维修
	private TextView carHistory;//维修历史
	private TextView changeNo;//更改车牌号
	private View uiDialog;

	private ImageView img;//车头标志
	private ImageView cmrimg;//摄像头
	private TextView timeJianGe;//多久更新一次

	/**
	 * Latitude and longitude stay 1000 until the first status reply overwrites them; the map
	 * button uses whatever they hold when it is clicked.
	 */
	private double weidu = 1000;
	private double jingdu = 1000;

	private String carNo;
	private String stName;//学员
	/**
	 * Filled together with caoNo in requestCarNo, so index i of caoNo is the plate of the map at
	 * index i here.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private List<String> caoNo = new ArrayList<String>();
	/**
	 * Counts timer-driven refreshes so that study time is fetched only on every tenth tick.
	 */
	private int times = 0;
	private String StuId;
	private AsyncHttpClient httpClient;
	private Integer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.my_car_info_new_activity);
		goBack(this);
		setTitle("我的车辆信息");

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		httpClient = new AsyncHttpClient();
		// Refresh interval in seconds; it is multiplied by 1000 below to give the timer period in
		// milliseconds.
		time = SystemParamShared.getInt("IntervalSeconds");//更新频率

		carNo = SystemParamShared.getString("CarNo");
		requestCarNo();

		initView();
		// initView must run first because the status handler writes to the views and to the
		// progress dialog it creates; the first tick fires at once.
		timer.schedule(task, 0, time * 1000);

		// 弹出上传车牌的view
		if(TextUtils.isEmpty(carNo)){
			uiDialog.setVisibility(View.GONE);
			CarNumberDialog carNumberDialog = new CarNumberDialog(this, 0, "上传车牌号", handler);
			carNumberDialog.show();
		}
	}

	private void initView() {


		dialog = ScreenUtils.showProgressDialog(this, "处理中···");
		carNumber = (TextView) findViewById(R.id.car_number);
		carStu = (MarqueeTextView) findViewById(R.id.car_stu);
		allClass = (MarqueeTextView) findViewById(R.id.car_all_class);
		allClassLL = (LinearLayout) findViewById(R.id.car_all_class_ll);
		nowClass = (MarqueeTextView) findViewById(R.id.car_now_class);
		carCoach = (MarqueeTextView) findViewById(R.id.car_coach);
		carCameraStata = (MarqueeTextView) findViewById(R.id.car_camera_stata);
		lookMap = (LinearLayout) findViewById(R.id.car_look_map);
		carAdd = (TextView) findViewById(R.id.car_add_car);
		call = (TextView) findViewById(R.id.car_call);
		carHistory = (TextView) findViewById(R.id.car_history);

		img = (ImageView) findViewById(R.id.car_img);
		cmrimg=(ImageView)findViewById(R.id.car_camera_img);
		timeJianGe = (TextView) findViewById(R.id.car_jiange);
		uiDialog = findViewById(R.id.dialog_ui);

		//初始监听器
		carNumber.setOnClickListener(this);
		allClassLL.setOnClickListener(this);
		lookMap.setOnClickListener(this);
		carAdd.setOnClickListener(this);
		call.setOnClickListener(this);
		carHistory.setOnClickListener(this);
		carNumber.setText(SystemParamShared.getString("CarNo"));
		int jiange = time*10/60;
		timeJianGe.setText("（" + jiange + "分钟更新一次）");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.car_number:
				// The popup posts the chosen plate as msg.obj; the loop finds the matching entry
				// in list and stores its device number and plate before requesting that car's
				// status.
				Handler mhandler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						String no = (String) msg.obj;
						carNumber.setText(no);
						int sz = list.size();
						for (int i = 0; i < sz; i++) {
							String cN = list.get(i).get("CarNo");
							if (cN.equals(no)) {
								String dv = list.get(i).get("DeviceNo");
								SystemParamShared.setString("DeviceNo", dv);
								SystemParamShared.setString("CarNo", no);
								break;
							} else {
								continue;
							}
						}

						dialog.show();
						// Passing false makes the status reply fetch study time at once instead of
						// waiting for the tenth tick.
						requset(false);
					};
				};
				PopViewList popViewList = new PopViewList(caoNo, this, mhandler, 0, carNumber.getWidth());
				popViewList.showAsDropDown(carNumber);
				break;
			case R.id.car_all_class_ll:
				if ((!TextUtils.isEmpty(stName)) && (!"null".equals(stName))) {
					startActivity(new Intent(getApplicationContext(), ThecherStudentClassActivity.class).putExtra("name", stName));
				} else {
					Toast.makeText(getApplicationContext(), "车上暂无学员", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.car_look_map:
				// The stored coordinates go through AxesUtils.bd_encrypt; element 1 of the result
				// is sent as "W" and element 0 as "J".
				double[] axes = AxesUtils.bd_encrypt(weidu, jingdu);
				startActivity(new Intent(getApplicationContext(), MyMapActivity.class).putExtra("W", axes[1]).putExtra("J", axes[0]));
				break;
			case R.id.car_add_car:
				//弹出上传车牌界面
				CarNumberDialog carNumberDialog = new CarNumberDialog(this, 0, "上传车牌号", handler);
				carNumberDialog.show();
				break;
			case R.id.car_call:
				// Read again because the upload dialog may have stored a plate since onCreate.
				carNo = SystemParamShared.getString("CarNo");
				if (TextUtils.isEmpty(carNo)) {
					Toast.makeText(getApplicationContext(), "请先上传车牌号", Toast.LENGTH_LONG).show();
				} else if (isYC) {
					String tell = SystemParamShared.getString("MaintenancePhone");
					// 跳转拨打电话界面
					ScreenUtils.Call(this, tell);
				} else {
					Toast.makeText(getApplicationContext(), "车辆无异常，不需维修", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.car_history:
				jumpToNewPage(getApplicationContext(), TeacherOrderCarManager.class, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Message 0 comes from CarNumberDialog after a plate is uploaded; message 210 comes from the
	 * timer task.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
				case 0:
					carNo = SystemParamShared.getString("CarNo");
					if (!TextUtils.isEmpty(carNo)) {
						dialog.show();
						requset(false);
						// Reloads the car list so the popup also offers the plate that was just
						// uploaded.
						requestCarNo();
						carNumber.setText(carNo);
					}
					break;
				case 210:
					requset(true);
					break;
				default:
					break;
			}
		}
	};
	Timer timer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it only posts a message; the views are updated by
	 * handler, which was created on the main thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 210;
			handler.sendMessage(message);
		}
	};

	private void requset(final boolean isjs) {
		// Receives the status result; each call creates a new handler bound to the current
		// thread's looper.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			 	    super.handleMessage(msg);
				// The overlay and progress dialog are dismissed whenever a reply arrives, even
				// when msg.obj is null.
				uiDialog.setVisibility(View.GONE);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				CarStataEntity carStata = (CarStataEntity) msg.obj;
				if(carStata!=null){
					weidu = carStata.getLatitudeNew();
					jingdu = carStata.getLongitudeNew();
					String carsStata = carStata.getCarsState();
					carStata.getPowerState();
					String gpsStata = carStata.getGpsState();
					String camera = carStata.getCameraState();
					stName = carStata.getStuName();
					String coachName = carStata.getCoachName();
					if ((!TextUtils.isEmpty(stName)) && (!"null".equals(stName))) {
						carStu.setText(stName);
					} else {
						carStu.setText("无");
					}
					if ((!TextUtils.isEmpty(coachName)) && (!"null".equals(coachName))) {
						carCoach.setText(coachName);
					} else {
						carCoach.setText("无");
					}
					// Green only when online, GPS normal and camera normal. Otherwise the checks
					// run camera, GPS, offline, so a later match overrides an earlier icon: camera
					// and GPS both abnormal gives yellow, and offline always ends red.
					if ((!"离线".equals(carsStata)) && "GPS正常".equals(gpsStata) && "正常".equals(camera)) {
						img.setImageResource(R.drawable.car_green_ic);
						isYC = false;
					}else{
						if(!"正常".equals(camera)){
							img.setImageResource(R.drawable.car_camera_ic);
						}if(!gpsStata.equals("GPS正常")){
							img.setImageResource(R.drawable.car_yellow_ic);
						}if(carsStata.equals("离线")){
							img.setImageResource(R.drawable.car_red_ic);
						}

						isYC = true;
					}
					carCameraStata.setText(camera);
					StuId = carStata.getStuId();
					// 定时刷新时每10次才请求一次学时
					int y = times % 10;
					if (isjs) {
						if (y == 0) {
							requestClass();
						}
						times++;
					} else {
						requestClass();
					}
				}
			}
		};
		String mcarNo = SystemParamShared.getString("CarNo");
		// Without a stored plate no request is made, so the overlay and progress dialog are left
		// as they are.
		if (!TextUtils.isEmpty(mcarNo)) {
			RequestMyUtil.requestCarStata(handler);
		}
	}

	// 获取教练名下的车牌号列表
	public void requestCarNo() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("CoachUserId", Secret.encode(SystemParamShared.getString("uid")));
		params.put("IdCard", Secret.encode(SystemParamShared.getString("userid")));
		httpClient.post("http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=CoachInfo.selectCoachCar", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// Both lists are cleared before parsing so a reply replaces the earlier entries;
				// when code is not 10001 or parsing fails they stay empty.
				list.clear();
				caoNo.clear();
				String result = Secret.decrypt(arg1);

				try {
					JSONObject object = new JSONObject(result);
					// Only code 10001 fills the lists; any other code returns with nothing added.
					if (object.optInt("code") == 10001) {
						JSONArray array = object.optJSONArray("body");
						int sz = array.length();
						for (int i = 0; i < sz; i++) {
							JSONObject item = array.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							caoNo.add(item.optString("CarNo"));
							map.put("CarNo", item.optString("CarNo"));
							map.put("DeviceNo", item.optString("DeviceNo"));
							list.add(map);
						}
					} else {
						return;
					}
				} catch (Exception e) {
					return;
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	// 获取本次累计学时
	public void requestClass() {
		RequestParams params = new RequestParams();
		// StuId holds the value from the last status reply, since requestClass is called only from
		// that reply's handler.
		params.put("StuId", Secret.encode(StuId));
		System.out.println("qqqqqqqqqqqqqqqq" + StuId);
		httpClient.post("http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=GetStudentInformation.GetStudentStudy", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);

				String result = Secret.decrypt(arg1);

				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("code") == 10001) {
						JSONArray array = object.optJSONArray("body");
						// Only the first entry of body is shown; an empty body leaves both
						// study-time views unchanged.
						if (array.length() > 0) {
							JSONObject item = array.optJSONObject(0);
							String all = item.optString("TotalStudyTime");
							String now = item.optString("CurrentStudyTime");
							allClass.setText(all + "课时");
							nowClass.setText(now + "分钟");
						}

					} else {
						return;
					}
				} catch (Exception e) {
					return;
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired here and released in onPause, so the screen is kept fully on only while the
		// activity is in the foreground.
		this.wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.wakeLock.release();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued 210 messages stops further status requests once
		// the activity is destroyed.
		timer.cancel();
		handler.removeMessages(210);
		super.onDestroy();
	}

}
