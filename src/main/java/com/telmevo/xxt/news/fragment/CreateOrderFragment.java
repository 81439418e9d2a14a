/*
 * Lets the user pick a day, from today to two days ahead, and shows that day's reservable time
 * slots in a grid. request1 fetches slots for a date and stores the URL it used in getArea. Its
 * callbacks drop any response whose URL no longer matches getArea, or that arrives after the
 * fragment lost its activity. On code 10001 the "body" string is parsed by Gson into data, the
 * list the grid adapter reads directly. Tapping a slot opens a selection screen with the slot and
 * day, and a result of 101 for request 100 reloads that day.
 */
package com.telmevo.xxt.news.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.TimesEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.dto.TobligateDto;
import com.telmevo.xxt.news.activitys.StudentSlectedActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约创建订单页面
 *
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener {

	private View view,uiDialog;
	private List<TobligateDto> tobligatelist = new ArrayList<TobligateDto>();
	private List<String> stuName = new ArrayList<String>();
	private int index = 0;
	private TextView timeText,tel;
	private AsyncHttpClient httpClient;
	private String getStu;
	private String getStuSubmit;
	private String getArea;
	/**
	 * The date currently shown, in yyyy-MM-dd form; it is used for requests, for the no-slot
	 * message and for the selection screen.
	 */
	private String day = "";
	private String sub = "";
	private GridAdapter gridAdapter;
	private GridView grid;
	/**
	 * Backs the grid; it is cleared when a response is accepted and when a new date is chosen.
	 */
	private List<TimesEntity> data = new ArrayList<TimesEntity>();
	private String time;
	private Dialog progressDialog;
	private LinearLayout noTime;
	
	private String stuid = "";
	private String stuSub = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_add_order_car, null);
		httpClient = new AsyncHttpClient();
		init();
		request1(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return view;
	}

	private void init() {

		timeText = (TextView)view.findViewById(R.id.add_car_datepicker);
		tel = (TextView)view.findViewById(R.id.add_car_tell);
		uiDialog = view.findViewById(R.id.progress);
		grid = (GridView) view.findViewById(R.id.stu_time_gridf);
		noTime = (LinearLayout) view.findViewById(R.id.stu_no_time);
		gridAdapter = new GridAdapter();
		grid.setAdapter(gridAdapter);
		
		String temptime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		timeText.setText(temptime);
		this.day= temptime;
		
		timeText.setOnClickListener(this);
		// Request callbacks dismiss this dialog only when it is showing, so a response arriving
		// while it is hidden does nothing to it.
		progressDialog = ScreenUtils.showProgressDialog(getActivity(), "正在努力加载...");
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 // The grid has no headers, so the tapped position indexes data directly.
				 TimesEntity mdata = (TimesEntity) gridAdapter.getItem(arg2);
				 Intent intent = new Intent(getActivity(), StudentSlectedActivity.class);
				 intent.putExtra("data", mdata);
				 intent.putExtra("day", day);
				 // Request code 100 is the one onActivityResult checks before reloading.
				 startActivityForResult(intent, 100);
			}
		});
	}
	
	
	public void request1(String date){
		StringBuffer params = new StringBuffer();
		params.append("&UID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&date=");
		params.append(date);
		
		getArea = "http://api.example:8082/DataApi.ashx?FunName=GetYueche.GetTimePoint&IsFreeJson=t" + params.toString();
		Log.i("TAG", "=========a" + getArea);
		// The URL is captured per request so callbacks can detect that they are stale. If the user
		// picks day A and then day B, A's reply sees getArea holding B's URL and is ignored. Two
		// requests for the same date build equal URLs, so both replies are accepted.
		final String requestUrl = getArea;
		httpClient.get(getArea, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Toasts and colour lookups need the activity, so replies that arrive after it is
				// gone are ignored.
				if (!requestUrl.equals(getArea) || getActivity() == null) {
					return;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clearing before parsing means a non-success code or a parse error also leaves
				// the grid empty.
				data.clear();
				Log.i("TAG", "aaa"+ getArea);
				 try {
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.optInt("code");
					// Only 10001 counts as success; a missing code reads as 0 through optInt and
					// takes the no-slot branch.
					if(code == 10001){
						String array = jsonObject.optString("body");
						Gson gson = new Gson();
						Type listType = new TypeToken<List<TimesEntity>>(){}.getType();
						List<TimesEntity> temp = gson.fromJson(array, listType);
						for (int i = 0; i < temp.size(); i++) {
							data.add(temp.get(i));
						}
						if (data.size() > 0) {
							noTime.setVisibility(View.GONE);
						}else {
							noTime.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), day+"没有可预留的时间段！",Toast.LENGTH_LONG).show();
						}
						gridAdapter.notifyDataSetChanged();
					} else {
						gridAdapter.notifyDataSetChanged();
						noTime.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), day+"没有可预留的时间段！",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					gridAdapter.notifyDataSetChanged();
					noTime.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (!requestUrl.equals(getArea) || getActivity() == null) {
					return;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getActivity(), "加载失败，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the result code the selection screen returns when the day's slots need
		// refreshing.
		if (requestCode == 100 && resultCode == 101) {
			Log.e("TAG", "AAAAAAAAAAAAAA");
			request1(day);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.add_car_datepicker:
			String s = timeText.getText().toString();
			// The shown text is in yyyy-MM-dd form, so the split yields year, month and day; the
			// month is passed minus one because the picker counts months from zero.
			String[] mdate = s.split("-");
			
			DatePickerDialog d = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// The picker's month is zero-based, hence +1. The string is not padded: month
					// index 2 with day 5 gives "-3-5", and parsing then formatting turns it into
					// "-03-05".
					String mday = year + "-" + (monthOfYear + 1)  + "-" + dayOfMonth;
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date a = dateFormat.parse(mday);
						
						String temp = dateFormat.format(a);
						// The difference is taken from today to the chosen date. Only 0, 1 or 2 is
						// accepted, which matches the three-day limit stated in the toast.
						long cha = ScreenUtils.dateDiff(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), temp, "yyyy-MM-dd");
						if (cha >= 0 && cha < 3) {
							day =temp;
							timeText.setText(day);
							// Old slots and the chosen time are cleared before the new request.
							// The dialog stays shown until a callback of this request dismisses it.
							data.clear();
							time = "";
							request1(day);
							progressDialog.show();
						}else {
							Toast.makeText(getActivity(), "不可预留，只能预留三天内日期(含今天)，谢谢配合！", Toast.LENGTH_SHORT).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			} , Integer.parseInt(mdate[0]), Integer.parseInt(mdate[1])-1, Integer.parseInt(mdate[2]));
			d.show();
			
			break;
		default:
			break;
		}
	}

	
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			GViewhodler holder = null;
			if (convertView == null) {
				holder = new GViewhodler();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.times_item, null);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.times_item_ll);
				holder.times = (TextView) convertView.findViewById(R.id.times_item_time);
				holder.nums = (TextView) convertView.findViewById(R.id.times_item_num);
				convertView.setTag(holder);
			} else {
				holder = (GViewhodler) convertView.getTag();
			}
			TimesEntity item = data.get(arg0);
			holder.times.setText(item.getTimePoint() +"");
			holder.nums.setText("限约" +item.getPersonCount() + "人");
			
			// A course type outside 0 to 2 sets no colour, so a reused cell keeps whatever
			// background it had before.
			int type = item.getCourseType();
			switch(type){
			case 0:
				holder.times.setBackgroundColor(getActivity().getResources().getColor(R.color.set_notset));
				break;
			case 1:
				holder.times.setBackgroundColor(getActivity().getResources().getColor(R.color.set_putong));
				break;
			case 2:
				holder.times.setBackgroundColor(getActivity().getResources().getColor(R.color.set_jifei));
				break;
			}
			return convertView;
		}
		
		class GViewhodler{
			LinearLayout ll;
			TextView times;
			TextView nums;
		}
		
	}
}
