/*
 * Shows one coach's appointment time slots for a chosen date as a grid. On first view creation,
 * initView reads the coach and school ids from the local database, wires up the grid and the date
 * picker, and calls requestTimes, which loads the date list, the AppointmentCount flag and the
 * slots for the first date. Picking a date in PopViewList sends a Message to the handler, which
 * sets the date text and calls requestDate. A matching result back from AboutCarSetActivity also
 * calls requestDate. Both requests refill the shared itemDate list that GridAdapter renders, and
 * both rely on coachId and scid being set first.
 */
package com.telmevo.xxt.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.AboutCarSetItemEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.news.activitys.AboutCarSetActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.view.PopViewList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCarSetFragnent extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Cached root view, so later onCreateView calls reuse the inflated layout and its loaded state
	 * instead of inflating again.
	 */
	private View view;

	private GridView grid;
	private GridAdapter adapter;

	private TextView date;
	/**
	 * Request code for AboutCarSetActivity; onActivityResult reloads only when this and rrsultCode
	 * both match.
	 */
	private int requstCode = 100;
	private int rrsultCode = 101;

	/**
	 * Receives the date string picked in PopViewList through msg.obj.
	 */
	private Handler hander;

	private AsyncHttpClient httpClient;

	/**
	 * Dates from the last requestTimes response; the list instance is handed to PopViewList as its
	 * entries.
	 */
	private List<String> dateList = new ArrayList<String>();

	// The id of master AND school;
	private String coachId;
	private String scid;

	/**
	 * AppointmentCount from the first dtH row; zero or less shows the noQX image.
	 */
	private int jurisdiction = 0;

	private ImageView noQX;

	/**
	 * Loading overlay, hidden as soon as requestTimes gets any response, success or failure.
	 */
	private View uiDilog;

	/**
	 * Backing list for GridAdapter, cleared and refilled in place so the adapter always reads the
	 * same instance.
	 */
	private List<AboutCarSetItemEntity> itemDate = new ArrayList<AboutCarSetItemEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only once; a reused view is detached from its old parent first, because a view
		// that still has a parent cannot be added to a new container.
		if (view == null) {
			view = inflater.inflate(R.layout.order_car_fragment, null);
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

		try {
			// Only the first stored MasterInfoDto row is used; on DbException both ids stay null
			// and are sent that way.
			List<MasterInfoDto> master = XXTApplication.getDbUtils().findAll(
					MasterInfoDto.class);
			coachId = master.get(0).getMasterId();
			scid = master.get(0).getScID();
		} catch (DbException e) {
			e.printStackTrace();
		}

		Log.e("TAG", coachId+"==========" + scid);

		httpClient = new AsyncHttpClient();
		uiDilog=view.findViewById(R.id.dialog_ui);
		noQX = (ImageView) view.findViewById(R.id.no_quanxian);
		grid = (GridView) view.findViewById(R.id.order_set_grid);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		date = (TextView) view.findViewById(R.id.order_car_set_date);
		date.setOnClickListener(this);
		
		
		// Passes the tapped slot and the current date text, and starts the activity with
		// requstCode so its result can be matched.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AboutCarSetItemEntity dto=(AboutCarSetItemEntity)adapter.getItem(arg2);
				startActivityForResult(new Intent(getActivity(),
						AboutCarSetActivity.class)
						.putExtra("data",dto).putExtra("time", date.getText().toString()),requstCode);
			}
		});
		
		// The no-argument Handler binds to the looper of the thread running initView, which is the
		// main thread, so handleMessage can update views.
		hander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				date.setText(str);
				requestDate();
			}
		};

		// Called last, so the views and handler exist before the response arrives.
		requestTimes();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==this.requstCode&&resultCode==this.rrsultCode){
			requestDate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_car_set_date:

			// The handler lets the picked date come back through handleMessage; the popup is 20dp
			// wider than the date view and shifted 20dp left.
			PopViewList popViewList = new PopViewList(dateList, getActivity(),
					hander, -1, date.getWidth()
							+ ScreenUtils.dip2px(getActivity(), 20));
			popViewList.showAsDropDown(date,
					-ScreenUtils.dip2px(getActivity(), 20), 0);
			break;

		}
	}

	public void requestTimes() {

		// Same three parameters as requestDate, which adds only the Date.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("DeId", Secret.encode(scid));
		params.put("CoachId", Secret.encode(coachId));
		Log.e("TAG", "===" + params.toString());
		httpClient
				.post("http://api.appserver.example:8082/ProtectApi.ashx?FunName=StuAppointment.GetAppointmentDetail",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.e("TAG", "=======" + content);
								uiDilog.setVisibility(View.GONE);
								
								String result = Secret.decrypt(content);
								try {
									
									JSONObject object = new JSONObject(result);
									// Only code 10001 is handled; any other code leaves the date
									// text and grid unchanged.
									if (object.optInt("code") == 10001) {
										JSONObject body = object
												.optJSONObject("body");
										
										// A missing or empty dtH makes this throw, which lands in
										// the catch below and shows the toast.
										jurisdiction=body.optJSONArray("dtH").optJSONObject(0).optInt("AppointmentCount");
										if(jurisdiction>0){
											
											noQX.setVisibility(View.GONE);
										}else{
											noQX.setVisibility(View.VISIBLE);
										}
										
										
										JSONArray arraydate = body
												.optJSONArray("dtDate");
										
										
										dateList.clear();
										for (int i = 0; i < arraydate.length(); i++) {
											dateList.add(arraydate
													.optJSONObject(i)
													.optString("date"));
										}
										// Selects the first date; an empty dtDate throws here, so
										// the slot list is not updated.
										date.setText(dateList.get(0));

										// dtD holds the first date's slots as a JSON array string,
										// which Gson parses into the entity list.
										String str = body.optString("dtD");
										Gson gson = new Gson();
										Type listType = new TypeToken<List<AboutCarSetItemEntity>>() {
										}.getType();
										List<AboutCarSetItemEntity> temp = gson
												.fromJson(str, listType);
										itemDate.clear();
										for (int i = 0; i < temp.size(); i++) {
											itemDate.add(temp.get(i));
										}
										adapter.notifyDataSetChanged();

									}
								} catch (Exception e) {
									e.printStackTrace();
									// The fragment may be detached by the time the async callback
									// runs, so the toast needs a live activity.
									if (getActivity() != null) {
										Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
									}
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								
								uiDilog.setVisibility(View.GONE);
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "加载失败，请检查您的网络", Toast.LENGTH_LONG).show();
								}
							}
						});
	}

	public void requestDate() {

		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("DeId", Secret.encode(scid));
		params.put("CoachId", Secret.encode(coachId));
		// Uses whatever date is showing, set either by requestTimes or by the handler.
		params.put("Date", Secret.encode(date.getText().toString()));

		httpClient
				.post("http://api.appserver.example:8082/ProtectApi.ashx?FunName=StuAppointment.GetAppointmentByDate",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.e("TAG", "=======" + content);
								String result = Secret.decrypt(content);
								try {
									JSONObject object = new JSONObject(result);
									if (object.optInt("code") == 10001) {

										// Here the body itself is the slot array, not an object
										// wrapping it.
										String str = object.optString("body");
										Gson gson = new Gson();
										Type listType = new TypeToken<List<AboutCarSetItemEntity>>() {
										}.getType();
										List<AboutCarSetItemEntity> temp = gson
												.fromJson(str, listType);
										itemDate.clear();
										for (int i = 0; i < temp.size(); i++) {
											itemDate.add(temp.get(i));
										}
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// A parse error empties the grid, so slots from the previous
									// date are not left showing.
									itemDate.clear();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}
						});
	}

	/**
	 * Renders itemDate directly; item ids are simply positions.
	 */
	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemDate.size();
		}

		@Override
		public Object getItem(int arg0) {
			return itemDate.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {

			ViewHolder holder;
			// New cells get a ViewHolder stored in the tag, and recycled cells reuse it to skip
			// findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_order_car_set, null);
				holder.sub = (TextView) view.findViewById(R.id.item_set_sub);
				holder.times = (TextView) view
						.findViewById(R.id.item_set_times);
				holder.peaNum = (TextView) view.findViewById(R.id.item_set_num);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			AboutCarSetItemEntity item = itemDate.get(arg0);

			// courseType 0 and 1 each get their own colour set; any other value, such as 5, falls
			// through to the set_jifei style.
			if(item.getCourseType()==0){
				holder.sub.setBackgroundColor(getActivity().getResources().getColor(R.color.set_notset));
				holder.times.setBackgroundResource(R.drawable.shape_set_notset);
				holder.times.setTextColor(getActivity().getResources().getColor(R.color.set_notset));
			}else if(item.getCourseType()==1){
				holder.sub.setBackgroundColor(getActivity().getResources().getColor(R.color.set_putong));
				holder.times.setBackgroundResource(R.drawable.shape_set_normal);
				holder.times.setTextColor(getActivity().getResources().getColor(R.color.set_putong));
			}else{
				holder.sub.setBackgroundColor(getActivity().getResources().getColor(R.color.set_jifei));
				holder.times.setBackgroundResource(R.drawable.shape_set_jifei);
				holder.times.setTextColor(getActivity().getResources().getColor(R.color.set_jifei));
			}
			
			String mSub = "";
			// Subject 0 and 2 have their own labels; any other value, including 1, gets the third
			// label.
			if (item.getSubject() == 0) {
				mSub = "通 用";
			} else if (item.getSubject() == 2) {
				mSub = "科目二";
			} else {
				mSub = "科目三";
			}

			holder.sub.setText(mSub);
			// Begin and end times are joined with "~"; the leading empty string makes this string
			// concatenation.
			holder.times.setText("" + item.getBeginTime() + "~"
					+ item.getEndTime());
			holder.peaNum.setText("限约" + item.getPersonCount() + "人");

			return view;
		}

		class ViewHolder {
			TextView sub;
			TextView times;
			TextView peaNum;

		}
	}

}
