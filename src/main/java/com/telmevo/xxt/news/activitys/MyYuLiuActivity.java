/*
 * Lets a coach reserve a time slot on a chosen day for one of their students. On start it loads
 * the day's free slots (request1) and the student list (request2) through AsyncHttpClient. Each
 * response callback fills a shared list and posts a numbered message to handler, which refreshes
 * the slot grid (1), the name autocomplete (2) or reports the reservation result (3). The user
 * picks a date in DownPopWindow, ticks one slot and picks or types a student. The confirm button
 * checks the date range, the slot and the name through Exit() before requestSubmit sends the
 * reservation, and handler then resets time, stuid, stuSub and the form.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.TobligateDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.DownPopWindow;
import com.telmevo.xxt.view.FangGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYuLiuActivity extends BaseActivity1 implements
		HttpResponseCallBack {
	private FangGridView grid;
	private GridAdapter gridAdapter;
	/**
	 * Student records from the last student-list response; stuName is built from them in the same
	 * order, so an index into one points at the same student in the other.
	 */
	private List<TobligateDto> tobligatelist = new ArrayList<TobligateDto>();
	private List<String> stuName = new ArrayList<String>();
	private ArrayAdapter adapter1;
	private View uiDialog;
	private Dialog progressDialog;
	private List<String> times = new ArrayList<String>();// 时间段
	private String[] area = null;
	/**
	 * Last URL built by request1; onSuccess(String, String) compares its mark with this, getStu
	 * and getStuSubmit to decide which response it received.
	 */
	private String getArea;// 获取可预留时间段的链接
	private AutoCompleteTextView stuSpiner;
	private int index = 0;
	private TextView tel;
	private TeacherOrderCarManager context;
	private String getStu; // 获取学员信息的链接
	private String getStuSubmit;
	private String day = "";
	private String sub = "";
	/**
	 * Checked state of each slot in the grid, keyed by position: 1 for the selected slot and 0 for
	 * the rest; handler refills it with 0 for every slot whenever a slot list arrives.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Text of the slot picked in the grid; empty or null means no slot is chosen, which blocks
	 * submission.
	 */
	private String time;
	private AsyncHttpClient httpClient;
	private TextView tvDate;
	private RadioGroup rg;
	private Button sure;
	private TextView timeText;
	private DownPopWindow tiemPop;
	private View view;
	/**
	 * Id and subject of the chosen student; when both are empty, Exit() resolves them from the
	 * typed name.
	 */
	private String stuid = "";
	private String stuSub = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("我的预留");
		goBack(this);
		setChildContentView(R.layout.fragment_add_order_car);
		httpClient = new AsyncHttpClient();
		// init must run before request1, since request1 calls show on progressDialog, which init
		// creates.
		init();
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		request1(sim.format(new Date()));
		request2();

	}

	private void init() {
		timeText = (TextView) findViewById(R.id.add_car_datepicker);
		sure = (Button) findViewById(R.id.btn_confrim);
		stuSpiner = (AutoCompleteTextView) findViewById(R.id.stu_spiner);

		tel = (TextView) findViewById(R.id.add_car_tell);
		uiDialog = findViewById(R.id.progress);
		grid = (FangGridView) findViewById(R.id.stu_time_gridf);
		gridAdapter = new GridAdapter();
		grid.setAdapter(gridAdapter);
		String temptime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		timeText.setText(temptime);
		day = temptime;
		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示窗口
				tiemPop.showAtLocation(
						LayoutInflater.from(MyYuLiuActivity.this).inflate(
								R.layout.fragment_add_order_car, null),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// 日期选择弹窗
		tiemPop = new DownPopWindow(MyYuLiuActivity.this);
		Button popBt = tiemPop.getButton();
		// 选定日期后，在三天内则重新获取时间段
		popBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				day = tiemPop.GetDate();
				tiemPop.dismiss();
				timeText.setText(day);
				// Slots are reloaded only when dateDiff between today and the chosen day is 0, 1
				// or 2; for example today gives 0 and is accepted, while a result of 3 or a
				// negative one only shows the refusal toast, leaving the old slots although day
				// and the label already show the new date.
				long cha = ScreenUtils.dateDiff(
						new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
						day, "yyyy-MM-dd");
				if (0 <= cha && cha < 3) {
					// Clearing time drops a slot picked for the previous date, so it cannot be
					// submitted together with the new day.
					times.clear();
					time = "";
					request1(day);
				} else {
					Toast.makeText(MyYuLiuActivity.this,
							"不可预留，只能预留三天内日期(含今天)，谢谢配合！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		progressDialog = ScreenUtils.showProgressDialog(this, "正在努力加载...");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 填写预留信息
				long cha = ScreenUtils.dateDiff(
						new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
						day, "yyyy-MM-dd");
				if (0 <= cha && cha < 3) {
					if (TextUtils.isEmpty(time)) {
						Toast.makeText(MyYuLiuActivity.this, "时间段不能为空", Toast.LENGTH_LONG)
								.show();
					} else if (TextUtils.isEmpty(stuSpiner.getText())) {
						Toast.makeText(MyYuLiuActivity.this, "学员不能为空", Toast.LENGTH_LONG)
								.show();
					} else {
						// Exit() resolves the typed name to stuid and stuSub when no list entry
						// was picked; only a single match lets the reservation go out.
						if (Exit()) {
							requestSubmit();
						} else {
							Toast.makeText(getApplicationContext(),
									"您输入的姓名不存在，或有重名，请手动选择", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(MyYuLiuActivity.this,
							"不可预留，只能预留三天内日期(含今天)，谢谢配合！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		stuSpiner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row is matched by name to its record; the loop bound uses stuName,
				// which has the same length and order as tobligatelist. With duplicate names the
				// first match wins.
				TextView tView = (TextView) view;
				String name = tView.getText().toString();
				for (int i = 0; i < stuName.size(); i++) {
					if (name.equals(tobligatelist.get(i).getStuName())) {
						tel.setText(tobligatelist.get(i).getPhoneNum());
						stuid = tobligatelist.get(i).getStuId();
						stuSub = tobligatelist.get(i).getSubject();
						break;
					}
				}
			}
		});
	}

	// 根据日期获取可预留时间段
	public void request1(String date) {
		// The dialog is dismissed by handler after a parsed response, in the JSON error branch, or
		// in onFailure.
		progressDialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&UID=");
		params.append(SystemParamShared
				.getString("uid"));
		params.append("&date=");
		params.append(date);
		
		getArea = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetYueche.GetTimePoint&IsFreeJson=t"+ params.toString();

		httpClient.get(getArea, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// times is cleared first so a reload replaces the previous slots instead of
				// extending them.
				times.clear();
				JSONArray array;
				try {
					// Expects an object whose body array holds objects with a TimePoint field; a
					// missing TimePoint becomes an empty string through optString.
					array = new JSONObject(content).getJSONArray("body");
					for (int i = 0; i < array.length(); i++) {
						times.add(array.getJSONObject(i).optString("TimePoint"));
						
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
					// On malformed JSON the grid is emptied and refreshed here directly and
					// handler gets no message.
					times.clear();
					progressDialog.dismiss();
					gridAdapter.notifyDataSetChanged();
					Toast.makeText(MyYuLiuActivity.this, "时间段加载失败，请重试", Toast.LENGTH_SHORT).show();
					return;
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				super.onFailure(error);
			}

		});
		
	}

	// 获取学员列表
	public void request2() {
		// Loads the students for the coach's userid; on success the previous records are replaced
		// by those JsonHelper.getTobligate parses, and message 2 rebuilds the name suggestions.
		StringBuffer params = new StringBuffer();
		params.append("&IdCard=");
		params.append(SystemParamShared
				.getString("userid"));
		getStu = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetYueche.GetStuInfo&IsFreeJson=t"
				+ params.toString();
		httpClient.get(getStu, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				tobligatelist.clear();
				List<TobligateDto> mtobligatelist = JsonHelper
						.getTobligate(content);
				for (int i = 0; i < mtobligatelist.size(); i++) {
					tobligatelist.add(mtobligatelist.get(i));
				}
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

		});
	}

	/**
	 * Sends date, student id, subject, coach uid and slot as query parameters; the reply text
	 * extracted by JsonHelper.getTobligateSubmit is stored in sub for handler case 3 to show.
	 */
	public void requestSubmit() {
		StringBuffer params = new StringBuffer();
		params.append("&date=");
		params.append(day);
		params.append("&stuid=");
		params.append(stuid);
		params.append("&subject=");
		params.append(stuSub);
		params.append("&UID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&time=");
		params.append(time);
		getStuSubmit = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetYueche.coachYuliu"
				+ params.toString();
		System.out.println("ddddddddddddddddddddddd" + getStuSubmit + ";;"
				+ tobligatelist.get(index).getStuName());
		httpClient.get(getStuSubmit, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				sub = JsonHelper.getTobligateSubmit(content);
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

		});
	}



	/**
	 * Routes a response by comparing mark with the URLs last stored in getArea, getStu and
	 * getStuSubmit and posts the same message numbers as the AsyncHttpClient handlers. Unlike
	 * request1's handler it appends to times without clearing it, and it replaces tobligatelist
	 * with a new list.
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
		if (mark.equals(getArea)) {
			JSONArray array;
			try {
				array = new JSONObject(responseCause).getJSONArray("body");
				for (int i = 0; i < array.length(); i++) {
					times.add(array.getJSONObject(i).optString("TimePoint"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (mark.equals(getStu)) {
			tobligatelist = JsonHelper.getTobligate(responseCause);
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		} else if (mark.equals(getStuSubmit)) {
			sub = JsonHelper.getTobligateSubmit(responseCause);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	// 判断输入的名字是否存在
	public boolean Exit() {
		// Returns true when one student is resolved for the typed text. A picked stuid is kept
		// only while the text still equals that student's name; otherwise the pick is dropped and
		// names are searched by substring. Example: a fragment found in two names gives count 2
		// and false; a fragment found in exactly one name fills stuid, stuSub and the phone and
		// returns true. If stuid or stuSub is still set, it returns true without searching.
		boolean isexit = true;
		String entered = stuSpiner.getText().toString();
		for (TobligateDto dto : tobligatelist) {
			if (TextUtils.equals(stuid, dto.getStuId())
					&& !entered.equals(dto.getStuName())) {
				stuid = "";
				stuSub = "";
			}
		}
		if (TextUtils.isEmpty(stuid) && TextUtils.isEmpty(stuSub)) {
			String name = stuSpiner.getText().toString();
			boolean exit = false;
			int x = 0;
			int count = 0;
			if (!TextUtils.isEmpty(name)) {
				for (int i = 0; i < tobligatelist.size(); i++) {
					String itemN = tobligatelist.get(i).getStuName();
					if (itemN.contains(name)) {
						exit = true;
						x = i;
						count++;
					}
				}
				if (exit && count == 1) {
					stuid = tobligatelist.get(x).getStuId();
					stuSub = tobligatelist.get(x).getSubject();
					tel.setText(tobligatelist.get(x).getPhoneNum());
					return true;
				} else {
					return false;
				}
			}
		}
		return isexit;
	}

	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity; every
	 * message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Every slot starts unchecked; getView unboxes map.get(position), so each index
				// below times.size() needs an entry here.
				if (times.size() != 0) {
					for (int i = 0; i < times.size(); i++) {
						map.put(i, 0);
					}
					gridAdapter.notifyDataSetChanged();
				} else {
					gridAdapter.notifyDataSetChanged();
					Toast.makeText(MyYuLiuActivity.this, day + "没有可预留的时间段！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2:
				// The loading view is hidden once the list arrives, even when it is empty; an
				// empty list keeps the previous adapter.
				uiDialog.setVisibility(View.GONE);
				stuName.clear();
				if (tobligatelist.size() != 0) {
					for (int i = 0; i < tobligatelist.size(); i++) {
						stuName.add(tobligatelist.get(i).getStuName());
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							MyYuLiuActivity.this, R.layout.spiner_text, stuName);
					// 为适配器设置下拉列表下拉时的菜单样式。
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					stuSpiner.setAdapter(adapter);
				}
				break;
			case 3:
				Toast.makeText(MyYuLiuActivity.this, sub, Toast.LENGTH_LONG).show();
				// After a reservation the same day's slots are reloaded and the slot, name, phone
				// and chosen student are cleared so the next submission starts fresh.
				request1(day);
				time = "";
				stuSpiner.setText("");
				tel.setText("");
				stuid = "";
				stuSub = "";
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows one checkbox per entry of times and keeps them single-choice through map.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GViewhodler holder;
			if (convertView == null) {
				holder = new GViewhodler();
				convertView = LayoutInflater.from(MyYuLiuActivity.this)
						.inflate(R.layout.time_select_item, null);
				holder.box = (CheckBox) convertView
						.findViewById(R.id.stu_time_item);
				convertView.setTag(holder);
			} else {
				holder = (GViewhodler) convertView.getTag();
			}
			final int positon = position;
			// Removing the old listener first stops setChecked on a recycled view from firing the
			// listener bound to its previous position.
			holder.box.setOnCheckedChangeListener(null);
			if (map.get(position) == 1) {
				holder.box.setChecked(true);
			} else {
				holder.box.setChecked(false);
			}
			holder.box.setText(times.get(position));
			final String temp = holder.box.getText().toString();
			// 单选：选中一个时间段时取消其他选中
			holder.box
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// On a check every other position is set to 0 and this one to 1, time
							// takes this slot's text, and the refresh redraws the other boxes
							// unchecked.
							if (isChecked) {
								for (int i = 0; i < times.size(); i++) {
									if (i == positon) {
										map.put(i, 1);
										time = temp;
									} else {
										map.put(i, 0);
									}
								}
								gridAdapter.notifyDataSetChanged();
							}
						}
					});
			return convertView;
		}

		class GViewhodler {
			CheckBox box;
		}
	}
}
