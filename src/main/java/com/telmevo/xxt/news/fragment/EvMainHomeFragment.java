/*
 * Drives a coach-election home screen: it fetches activity state, dates, the coach list and vote
 * and view counts by HTTP POST, with some parameters encoded and every reply passed through
 * Secret.decrypt before JSON parsing. initView calls requestDoing first; if the activity has
 * begun, requestData supplies the remaining seconds, which getTimes splits into days, hours and
 * minutes before starting a Timer. That Timer posts a message to handler every minute to count
 * down. The loading overlay and progress dialog close when uiDialogisShow has been called twice,
 * which counts through the shared netCount field.
 */
package com.telmevo.xxt.news.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.telmevo.xxt.activity.adapter.EvCoachAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.AllCoachActivity;
import com.telmevo.xxt.coach.evaluation.EVMainApplyActivity;
import com.telmevo.xxt.coach.evaluation.EvCoachDetailActivity;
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

public class EvMainHomeFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View view, ui_dialog;
	private TextView hour, mm, day, attention, daday, dateTodate, notStart;
	private ImageView headImg, ggImg, lcImg;
	private LinearLayout seach, jianjinLL, timeLL;
	private String startday, endDay;
	private TextView lookAll, myApply;
	private ScrollView scrollView;
	private FangListView list;
	/**
	 * days, hours and minute are the countdown state that getTimes sets and handler decrements;
	 * Miao holds the remaining seconds read in requestData.
	 */
	private int days = 3, hours = 0, minute = 0, Miao, loginType;
	private Dialog dialog;
	private AsyncHttpClient httpClient;
	private List<CoachRankEntity> rankEntities = new ArrayList<CoachRankEntity>();
	private EvCoachAdapter evListAdapter;
	/**
	 * netCount counts replies that reached uiDialogisShow; only the second one hides the loading
	 * UI.
	 */
	private int width, netCount = 0;
	/**
	 * Holds the "Push" text from requestDoing, which setJiangJin splits into award lines.
	 */
	private String IndexContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the view is recreated; on reuse it is detached
		// from its old parent first, because adding a view that still has a parent throws
		// IllegalStateException.
		if (view == null) {
			width = ScreenUtils.getScreenWidth(getActivity());
			view = inflater.inflate(R.layout.ev_main_home_fragment, null);
			httpClient = new AsyncHttpClient();
			initView();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		// Stays visible until uiDialogisShow has been reached twice.
		dialog = ScreenUtils.showProgressDialog(getActivity(), "获取数据···");
		loginType = SystemParamShared.getInt("Type");
		ui_dialog = view.findViewById(R.id.ui_dialog);
		scrollView = (ScrollView) view.findViewById(R.id.ev_home_scroll);
		headImg = (ImageView) view.findViewById(R.id.ev_home_head_img);
		ggImg = (ImageView) view.findViewById(R.id.ev_home_gg_img);
		dateTodate = (TextView) view.findViewById(R.id.ev_home_this_times);
		day = (TextView) view.findViewById(R.id.ev_home_day);
		hour = (TextView) view.findViewById(R.id.ev_home_hour);
		mm = (TextView) view.findViewById(R.id.ev_home_mm);
		daday = (TextView) view.findViewById(R.id.ev_home_taday);
		attention = (TextView) view.findViewById(R.id.ev_home_guanzhu);
		seach = (LinearLayout) view.findViewById(R.id.ev_home_search);
		lookAll = (TextView) view.findViewById(R.id.ev_home_look_all);
		myApply = (TextView) view.findViewById(R.id.ev_home_apply);
		list = (FangListView) view.findViewById(R.id.ev_home_list);
		lcImg = (ImageView) view.findViewById(R.id.ev_home_liu_cheng_img);
		jianjinLL = (LinearLayout) view.findViewById(R.id.ev_home_bonus);
		timeLL = (LinearLayout) view.findViewById(R.id.ev_home_time_ll);
		notStart = (TextView) view.findViewById(R.id.ev_home_not_start);
		seach.setOnClickListener(this);
		lookAll.setOnClickListener(this);
		myApply.setOnClickListener(this);
		list.setOnItemClickListener(this);
		ViewGroup.LayoutParams hparams = headImg.getLayoutParams();
		hparams.width = width;
		// Keeps a 720:432 aspect ratio; a 1080 px wide screen gives 1080 * 432 / 720 = 648 px,
		// multiplying before dividing to limit integer truncation.
		hparams.height = width * 432 / 720;
		headImg.setLayoutParams(hparams);

		evListAdapter = new EvCoachAdapter(getActivity(), rankEntities);
		list.setAdapter(evListAdapter);
		// Keeping the list unfocusable and scrolling to the top leaves the scroll view at the
		// header instead of at the list.
		list.setFocusable(false);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		RequestMyUtil.setAd(ggImg, getActivity(), 182);

		// Starts the request chain; requestDoing decides whether requestData runs.
		requestDoing();
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.ev_home_search:
			intent = new Intent(getActivity(), AllCoachActivity.class);
			startActivity(intent);
			break;
		case R.id.ev_home_look_all:
			intent = new Intent(getActivity(), AllCoachActivity.class);
			startActivity(intent);
			break;
		case R.id.ev_home_apply:
			// An evState of 2 opens the detail page with type "0"; any other value opens the
			// application form.
			Integer stata = SystemParamShared.getInt("evState"); // 赛事审核
			if (stata == 2) {
				intent = new Intent(getActivity(), EvCoachDetailActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), EVMainApplyActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Click positions include header rows, so the header count is subtracted to get the
		// adapter index.
		CoachRankEntity rankEntity = (CoachRankEntity) evListAdapter
				.getItem(arg2 - list.getHeaderViewsCount());
		Intent intent = new Intent(getActivity(), EvCoachDetailActivity.class);
		intent.putExtra("entity", rankEntity);
		startActivity(intent);
	}

	public void requestCoachlist() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// Requests page 1 with 6 entries, both values encoded.
		params.put("PageIndex", Secret.encode("1"));
		params.put("PageSize", Secret.encode("6"));
		httpClient
				.post("http://api.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.ElectionCoachInfo",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String arg0) {
								// Called before parsing and also in onFailure, so this request
								// advances netCount once whatever the reply.
								uiDialogisShow();
								try {
									String result = Secret.decrypt(arg0);
									JSONObject object = new JSONObject(result);
									// Code 10001 means success; the list is cleared and refilled
									// from the body. Any parse exception is swallowed, so a
									// failure after clear leaves the list empty without refreshing
									// the adapter.
									if (object.optInt("code") == 10001) {
										rankEntities.clear();
										String body = object.optString("body");
										Gson gson = new Gson();
										Type type = new TypeToken<List<CoachRankEntity>>() {
										}.getType();
										List<CoachRankEntity> temp = gson
												.fromJson(body, type);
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

	public void requestData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.IndexContent",
						params, new AsyncHttpResponseHandler() {
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								uiDialogisShow();
								String result = Secret.decrypt(arg1);
								JSONObject obj;

								try {
									obj = new JSONObject(result);
									if (obj.optInt("code") == 10001) {
										// Success switches from the not-started text to the
										// countdown row; setView then shows the date range and
										// starts the countdown.
										timeLL.setVisibility(View.VISIBLE);
										notStart.setVisibility(View.GONE);
										JSONObject body = obj.optJSONObject("body");
										startday = body.optString("startDay");
										endDay = body.optString("endDay");
										Miao = body.optInt("Miao");
										setView();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								uiDialogisShow();
							}
						});
	}

	/**
	 * Unlike the other requests, this one never calls uiDialogisShow, so it does not help close
	 * the loading UI.
	 */
	public void requestCont() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.VoteConcernSum",
						params, new AsyncHttpResponseHandler() {
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								String result = Secret.decrypt(arg1);
								Log.i("TAG", result);
								JSONObject object;
								try {
									object = new JSONObject(result);
									// The first row of body.Table gives the daily vote count and
									// the first row of body.Table1 the click count; a missing body
									// or table throws and is swallowed, leaving the old text.
									JSONArray arr = object.optJSONObject(
											"body").optJSONArray("Table");
									if (arr.length() > 0) {
										daday.setText(arr.optJSONObject(0)
												.optInt("VoteCount") + "");
									}
									JSONArray arr1 = object.optJSONObject(
											"body").optJSONArray("Table1");
									if (arr1.length() > 0) {
										attention.setText(arr1.optJSONObject(0)
												.optInt("PageClickCount") + "");
									}
								} catch (Exception e) {
								}
								
							}

							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
							}
						});
	}

	/**
	 * 判断是否已开始活动
	 */
	public void requestDoing() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.IsActivityBegin",
						params, new AsyncHttpResponseHandler() {
							public void onSuccess(int arg0, String arg1) {
								JSONObject object;
								try {
									String result = Secret.decrypt(arg1);
									Log.i("TAG", result);
									object = new JSONObject(result);
									if (object.optInt("code") == 10001) {
										JSONObject temp = object.optJSONObject("body");
										// An inner code of 1 means the activity has begun; the
										// second uiDialogisShow call then comes from requestData's
										// reply. Otherwise it happens here and the server's msg is
										// shown instead of the countdown.
										if (temp.optInt("code") == 1) {
											requestData();
											IndexContent = temp.optString("Push");
										} else {
											uiDialogisShow();
											IndexContent = temp.optString("Push");
											dateTodate.setText("还未开始，请耐心等待");
											timeLL.setVisibility(View.GONE);
											notStart.setVisibility(View.VISIBLE);
											String str = temp.optString("msg");
											notStart.setText(str);
										}
										// Runs in both branches after IndexContent is set; each
										// call appends new views, so it relies on requestDoing
										// running once per inflation.
										setJiangJin();
									} else {
										uiDialogisShow();
									}
								} catch (Exception e) {
									uiDialogisShow();
								}
								super.onSuccess(arg0, arg1);
							}

							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								uiDialogisShow();
							}
						});
	}

	private void setView() {
		dateTodate.setText(startday + "~" + endDay);
		getTimes();
	}
	
	private void setJiangJin(){
		// Each "-"-separated piece becomes its own TextView; "A-B-C" gives three lines.
		String[] arrAward = IndexContent.split("-");
		for (int i = 0; i < arrAward.length; i++) {
			TextView textView = new TextView(getActivity());
			textView.setTextSize(14);
			textView.setText(arrAward[i]);
			textView.setTextColor(getResources().getColor(R.color.text_bt_color));
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lp);
			jianjinLL.addView(textView);
		}
	}

	/**
	 * 计时
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Each tick removes one minute, borrowing from hours and then days; 1 day 0 h 0 min
		// becomes 0 day 23 h 59 min. With days and hours both at zero, a minute going below zero
		// is held at 0 and the ended message replaces the countdown.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (days > 0) {
					minute--;
					if (minute < 0) {
						minute = 59;
						hours--;
						if (hours < 0) {
							hours = 23;
							days--;
						}
					}
				} else {
					if (hours > 0) {
						minute--;
						if (minute < 0) {
							minute = 59;
							hours--;
						}
					} else {
						minute--;
						if (minute < 0) {
							minute = 0;
							notStart.setVisibility(View.VISIBLE);
							notStart.setText("活动已结束");
							timeLL.setVisibility(View.GONE);
						}
					}
				}
			}
			// The display is refreshed on every message, even when nothing changed.
			setTimesText();
			super.handleMessage(msg);
		}
	};
	Timer timer = new Timer();
	/**
	 * The task runs on the Timer's background thread, so it posts a message and lets handler
	 * change the views on its own thread.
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
	 * 倒计时设置时间
	 */
	public void setTimesText() {
		day.setText(days + "");
		// Hours and minutes are zero-padded to two digits; days are not.
		if(minute < 10){
			mm.setText("0" + minute);
		}else {
			mm.setText(minute + "");
		}
		if(hours < 10){
			hour.setText("0" + hours);
		}else {
			hour.setText(hours + "");
		}
		
	}

	/**
	 * 计算天数等
	 */
	public void getTimes() {
		// Example: Miao = 200000 gives days = 2, hours = 55 % 24 = 7, minute = 3333 % 60 = 33 and
		// 20 leftover seconds, which add back to 200000.
		days = Miao / 24 / 60 / 60;
		hours = Miao / 60 / 60 % 24;
		minute = Miao / 60 % 60;
		System.out.println("mmmmmmmmmmmmmmmm" + Miao + ";;;" + days + ";;;"
				+ hours + ";;;" + minute + ";;" + Miao % 60);
		setTimesText();
		// The first tick waits for the leftover seconds (20 s in the example), and later ticks
		// follow every 60000 ms. A TimerTask can be scheduled only once, so a second getTimes call
		// would throw IllegalStateException.
		timer.schedule(task, Miao % 60 * 1000, 60 * 1000);
	}

	/**
	 * Only the exact second call hides the overlay and dialog; later calls only raise the counter.
	 */
	public void uiDialogisShow() {
		++netCount;
		if (netCount == 2) {
			ui_dialog.setVisibility(View.GONE);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onResume() {
		// The list and counts are fetched again on every resume; these later list replies push
		// netCount past 2 without effect.
		requestCoachlist();
		requestCont();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops further ticks and drops queued countdown messages so nothing updates views after
		// destruction; a cancelled Timer cannot schedule again.
		timer.cancel();
		handler.removeMessages(1);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
