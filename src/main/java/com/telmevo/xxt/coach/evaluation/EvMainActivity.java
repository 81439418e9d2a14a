/*
 * Drives the home screen of a coach evaluation campaign: it shows the campaign period, a
 * countdown, a bonus list, vote and attention counts and a short coach list. initView fires
 * requestDoing, which asks whether the campaign has begun; if so, requestData loads the dates and
 * remaining seconds and getTimes starts a countdown that ticks each minute, and otherwise a
 * not-started message is shown. Each onResume reloads the coach list and counts and asks for the
 * user's apply state, which is stored as "evState" and read by onClick to pick a target screen.
 * Server replies pass through Secret.decrypt before JSON parsing, and a top-level code of 10001
 * marks success. A shared counter, netCount, hides the loading overlay once two network callbacks
 * have reported in.
 */
package com.telmevo.xxt.coach.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CoachRankEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.adapter.EvCoachAdapter;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.FangListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvMainActivity extends BaseActivity1 implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ScrollView scrollView;
	
	private ImageView headImg,ggImg;
	private TextView dateTodate,day,hour,mm,daday,attention;
	private LinearLayout jianjinLL,timeLL;
	private TextView notStart;
	private TextView thisWeek;
	
	private LinearLayout seach;
	private TextView lookAll;
	private TextView myApply;
	private FangListView list;
	private EvCoachAdapter evListAdapter;
	
	private ImageView lcImg;

	private TextView applyBT,ruleBT,rankBT;
	private int loginType;
	private AsyncHttpClient httpClient ;
	private Dialog dialog;
	private Integer logingType;
	
	private int width ;
	private View ui_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ev_main_activity);
		setTitle("首页");
		goBack(this);
		logingType = SystemParamShared.getInt("Type");
		httpClient  = new AsyncHttpClient();
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		initView();
	}
	private void initView() {
		dialog = ScreenUtils.showProgressDialog(this, "获取数据···");
		loginType = SystemParamShared.getInt("Type");
		ui_dialog = findViewById(R.id.ui_dialog);
		
		scrollView = (ScrollView) findViewById(R.id.ev_home_scroll);
		headImg = (ImageView) findViewById(R.id.ev_home_head_img);
		ggImg = (ImageView) findViewById(R.id.ev_home_gg_img);
		
		dateTodate = (TextView) findViewById(R.id.ev_home_this_times);
		day = (TextView) findViewById(R.id.ev_home_day);
		hour = (TextView) findViewById(R.id.ev_home_hour);
		mm = (TextView) findViewById(R.id.ev_home_mm);
		
		daday = (TextView) findViewById(R.id.ev_home_taday);
		attention = (TextView) findViewById(R.id.ev_home_guanzhu);
		seach = (LinearLayout) findViewById(R.id.ev_home_search);
		lookAll = (TextView) findViewById(R.id.ev_home_look_all);
		myApply = (TextView) findViewById(R.id.ev_home_apply);
		
		list = (FangListView) findViewById(R.id.ev_home_list);
		
		lcImg = (ImageView) findViewById(R.id.ev_home_liu_cheng_img);
		thisWeek = (TextView) findViewById(R.id.ev_home_this_week);
		jianjinLL = (LinearLayout) findViewById(R.id.ev_home_bonus);
		timeLL = (LinearLayout) findViewById(R.id.ev_home_time_ll);
		notStart = (TextView) findViewById(R.id.ev_home_not_start);
		applyBT = (TextView) findViewById(R.id.ev_main_apply_tv);
		ruleBT = (TextView) findViewById(R.id.ev_main_rule);
		rankBT = (TextView) findViewById(R.id.ev_main_rank);
		
		applyBT.setOnClickListener(this);
		ruleBT.setOnClickListener(this);
		rankBT.setOnClickListener(this);
		seach.setOnClickListener(this);
		lookAll.setOnClickListener(this);
		myApply.setOnClickListener(this);
		list.setOnItemClickListener(this);
		
			// Sizes the header image to the full screen width at a 720:432 ratio; a 1080 px wide
			// screen gives 1080*432/720 = 648 px height.
			ViewGroup.LayoutParams hparams = headImg.getLayoutParams();
			hparams.width = width;
			hparams.height = width*432/720;
			headImg.setLayoutParams(hparams);
			
		// The adapter is bound to the same rankEntities instance that requestCoachlist later
		// refills. That field is declared further down, but field initializers run before
		// onCreate, so it is already an empty list here.
		evListAdapter = new EvCoachAdapter(this,rankEntities);
		list.setAdapter(evListAdapter);
		// Keeps the list from taking focus inside the ScrollView, which could otherwise scroll the
		// page down to it; together with fullScroll(FOCUS_UP), the screen opens at the top.
		list.setFocusable(false);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		
		RequestMyUtil.setAd(ggImg, this, 182);
		requestDoing();
	}
	@Override
	public void onClick(View v) {
		// "evState" is written by the handler built in onResume. Value 2 sends both apply entries
		// to the coach detail screen with type "0", and any other value opens the apply form.
		Integer stata = SystemParamShared.getInt("evState");
		switch (v.getId()) {
		case R.id.ev_main_apply_tv:
			
			if(stata==2){
				Intent intent = new Intent(getApplicationContext(),EvCoachDetailActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}else{
				Intent intent = new Intent(getApplicationContext(),EVMainApplyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ev_main_rule:
			Intent mintent = new Intent(getApplicationContext(),PublicWebViewActivity.class);
			mintent.putExtra("title", "活动规则");
			mintent.putExtra("url", "http://www.coach-app.example//phone/Coach/rule.html");
			startActivity(mintent);
			break;
		case R.id.ev_main_rank:
			Intent intent = new Intent(getApplicationContext(),EvMainRankActivity.class);
			startActivity(intent);
			break;
		case R.id.ev_home_search:
			Intent seachintent = new Intent(this,AllCoachActivity.class);
			startActivity(seachintent);
			break;
		case R.id.ev_home_look_all:
			seachintent = new Intent(this,AllCoachActivity.class);
			startActivity(seachintent);
			break;
		case R.id.ev_home_apply:
			
			if(stata==2){
				Intent otherintent = new Intent(this,EvCoachDetailActivity.class);
				otherintent.putExtra("type", "0");
				startActivity(otherintent);
			}else{
				Intent otherintent = new Intent(this,EVMainApplyActivity.class);
				startActivity(otherintent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// List positions count header views, so the header count is subtracted to get the adapter
		// index.
		CoachRankEntity rankEntity = (CoachRankEntity) evListAdapter.getItem(position-list.getHeaderViewsCount());
		Intent intent = new Intent(this,EvCoachDetailActivity.class);
		intent.putExtra("entity", rankEntity);
		startActivity(intent);

	}
	
	private List<CoachRankEntity> rankEntities = new ArrayList<CoachRankEntity>();
	/**
	 * Requests the first page of six coaches, with the page values passed through Secret.encode.
	 * Both outcomes call uiDialogisShow, so this request always counts as one of the two callbacks
	 * that hide the overlay.
	 */
	public void requestCoachlist(){
		
			RequestParams params = new RequestParams();
			params.put("AssName", "TK");
			params.put("PageIndex", Secret.encode("1"));
			params.put("PageSize", Secret.encode("6"));
			httpClient.post("http://api.coach-app.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.ElectionCoachInfo",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					uiDialogisShow();
					try {
						String result  = Secret.decrypt(arg0);
						JSONObject object = new JSONObject(result);
						if(object.optInt("code")==10001)
						{
							// Clearing first stops repeated onResume calls from stacking duplicate
							// coaches in the list.
							rankEntities.clear();
							String body = object.optString("body");
							Gson gson = new Gson();
							Type type = new TypeToken<List<CoachRankEntity>>() {}.getType();
							List<CoachRankEntity> temp = gson.fromJson(body, type);
							
							for (int i = 0; i < temp.size(); i++) {
								rankEntities.add(temp.get(i));
							}
							evListAdapter.upData(rankEntities);
						}
						
					} catch (Exception e) {
					}
					
					super.onSuccess(arg0);
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					uiDialogisShow();
				}
			});
		
	}
	/**
	 * Called from requestDoing once the campaign has begun. On a 10001 reply it swaps the
	 * not-started text for the countdown row, stores the start and end days and the remaining
	 * seconds, then starts the countdown through setView. Both success and failure call
	 * uiDialogisShow.
	 */
	public void requestData(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient.post("http://api.coach-app.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.IndexContent",params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				uiDialogisShow();
				String result = Secret.decrypt(arg1);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optInt("code") == 10001) {
						
						timeLL.setVisibility(View.VISIBLE);
						notStart.setVisibility(View.GONE);
						
						JSONObject body = obj.optJSONObject("body");
						startday = body.optString("startDay");
						endDay = body.optString("endDay");
						
						Miao = body.optInt("Miao");
						// A negative seconds value is flipped positive, so -90 becomes 90, before
						// getTimes splits it.
						Miao = Math.abs(Miao);
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				uiDialogisShow();
			}
			
		});
	}
	/**
	 * Fills today's vote count from the first row of body.Table and the click count from the first
	 * row of body.Table1. An empty table leaves its TextView unchanged. This request does not call
	 * uiDialogisShow, so it plays no part in hiding the overlay.
	 */
	public void requestCont(){
		RequestParams params  = new RequestParams();
		params.put("AssName", "TK");
		httpClient.post("http://api.coach-app.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.VoteConcernSum",params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				String result = Secret.decrypt(arg1);
				Log.i("TAG",result);
				try {
					JSONObject object = new JSONObject(result);
					JSONArray arr = object.optJSONObject("body").optJSONArray("Table");
					if(arr.length()>0){
						daday.setText(arr.optJSONObject(0).optInt("VoteCount")+"");
					}
					arr = object.optJSONObject("body").optJSONArray("Table1");
					if(arr.length()>0){
						attention.setText(arr.optJSONObject(0).optInt("PageClickCount")+"");
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
			
		});
	}
	/**
	 * Body code 1 means the campaign has begun. That branch defers the overlay count to
	 * requestData's callback, while the other branch counts at once and shows the server's msg.
	 * Both branches store the "Push" text before setJiangJin runs synchronously at the end, so the
	 * bonus rows never wait for requestData.
	 */
	public void requestDoing(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		Log.e("TAG", "http://api.coach-app.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.IsActivityBegin&"+params.toString());
		httpClient.post("http://api.coach-app.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.IsActivityBegin",params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {

				String result = Secret.decrypt(arg1);
				Log.i("TAG",result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("code") == 10001) {
						JSONObject temp = object.optJSONObject("body");

						if (temp.optInt("code") == 1) {
							requestData();
							IndexContent= temp.optString("Push");
						} else {
							uiDialogisShow();
							IndexContent = temp.optString("Push");
							dateTodate.setText("还未开始，请耐心等待");
							timeLL.setVisibility(View.GONE);
							thisWeek.setVisibility(View.GONE);
							notStart.setVisibility(View.VISIBLE);
							String str = temp.optString("msg");
							notStart.setText(str);
						}
						setJiangJin();
					} else {
						uiDialogisShow();
					}
				} catch (Exception e) {
					uiDialogisShow();
				}
				super.onSuccess(arg0, arg1);
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				uiDialogisShow();
			}
			
		});
	}
	
	private void setView() {
		dateTodate.setText(startday+"~"+endDay);
		getTimes();
	}
	private String IndexContent;
	/**
	 * Splits the bonus text on "-" and appends one 14sp TextView per piece to the bonus layout;
	 * "A-B-C" adds three rows. Rows are appended, not replaced, so each further call adds more.
	 */
	private void setJiangJin()
	{
		
		String[] arrAward = IndexContent.split("-");
		
		for(int i=0;i<arrAward.length;i++)
		{
			TextView textView = new TextView(this);
			textView.setTextSize(14);
			
			textView.setText(arrAward[i]);
			textView.setTextColor(getResources().getColor(R.color.text_bt_color));
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			
			
			jianjinLL.addView(textView);
		}
	}
		
	/**
	 * Pads hours and minutes to two digits, so 7 shows as "07", while days are shown as is.
	 */
	public void setTimesText(){
		day.setText(days+"");
		if (minute<10) {
			mm.setText("0"+minute);
		}else {
			mm.setText(minute+"");
		}
		if (hours<10) {
			hour.setText("0"+hours);
		}else {
			hour.setText(hours+"");
		}
	}
	private int Miao;
	private int days = 3;
	private int hours = 0;
	private int minute = 0;
	private String startday;
	private String endDay;
	/**
	 * Splits the remaining seconds into days, hours and minutes. For Miao = 93784: days =
	 * 93784/86400 = 1, hours = 93784/3600 = 26, and 26 % 24 = 2, minute = 93784/60 = 1563, and
	 * 1563 % 60 = 3, with 4 seconds left over. The first tick therefore comes after 4 s, aligning
	 * it with the next whole minute, and later ticks come every 60 s.
	 */
	public void getTimes(){
		

				
				days = (int) (Miao/(3600*24));
				hours = (int) (Miao/3600%24);
				minute = (int) (Miao/60%60);
				System.out.println("mmmmmmmmmmmmmmmm"+Miao+";;;"+days+";;;"+hours+";;;"+minute+";;"+Miao%60);
				setTimesText();
				
				timer.schedule(task, Miao%60*1000, 60*1000);
		
	}
	/**
	 * Created on the UI thread, so it runs there and may touch views. Each tick removes one
	 * minute, borrowing from hours and then days; 1d 0h 0m becomes 0d 23h 59m. At 0d 0h 0m the
	 * next tick clamps minute to 0 and shows the ended text. The timer keeps running, so later
	 * ticks repeat that same end state.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				
				if (days>0) {
					minute--;
					if (minute<0) {
						minute = 59;
						hours--;
						if (hours<0) {
							hours = 23;
							days--;
						}
					}
				}else if (hours>0) {
					minute--;
					if (minute<0) {
						minute = 59;
						hours--;
					}
				}
				else {
					minute--;
					if (minute<0) {
						minute = 0;
						notStart.setVisibility(View.VISIBLE);
						notStart.setText("活动已结束");
						timeLL.setVisibility(View.GONE);
					}
				}
			}
			setTimesText();
			super.handleMessage(msg);
		};
	};
	Timer timer = new Timer();
	/**
	 * Runs on the Timer's background thread, so it only posts message 1 to the handler instead of
	 * changing views itself.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	/**
	 * The overlay hides when the count reaches exactly 2. Later calls, such as those from repeated
	 * onResume list loads, push the count past 2 with no further effect.
	 */
	private int netCount = 0;
		public void uiDialogisShow(){
			netCount++;
			if (netCount==2) {
			ui_dialog.setVisibility(View.GONE);	
			}
			
		}
	@Override
	public void onResume() {

		// Refreshes the list and counts every time the screen returns to the foreground. The local
		// handler shadows the countdown handler field; it receives the apply state as an Integer
		// in msg.obj, saves it for onClick and relabels the apply button.
		requestCoachlist();
		requestCont();
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int stata = (Integer) msg.obj;
				SystemParamShared.setInt("evState", stata);
				if(stata==2){
					applyBT.setText("我的信息");
				}else{
					applyBT.setText("报名参选");
				}
				
			}
		};
		RequestMyUtil.requestIsApply(handler);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Stops the timer and drops queued tick messages so the handler no longer updates views
		// after the activity is destroyed.
		timer.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}
}
