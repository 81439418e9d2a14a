/*
 * Shows the bookable time slots of one classroom on one date and lets the user book one of them.
 * The date string and the classroom arrive as the TIME and CLASSROOM intent extras. requetTimes
 * fetches the slots over HTTP into the shared data list and clears the selection, then TimeAdapter
 * draws the list in a grid. Tapping a slot sets or clears one selection, held together in wz (the
 * grid position) and id (the slot's id). The button then calls requetOrder, which either shows the
 * server's message or opens OrderSubmitActivity with the server's code.
 */
package com.solnelor.xxt.theory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ClassRoomBean;
import com.solnelor.xxt.news.entity.ClassRoomTimes;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;
import com.telmevo.xxt.view.HintDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TimeSelectorActivity extends BaseNewActivity implements View.OnClickListener {

	/**
	 * Intent extra keys: TIME carries the date string that is sent as AboutDate, and CLASSROOM
	 * carries a serialized ClassRoomBean.
	 */
	public static String TIME = "time";
	public static String CLASSROOM = "CLASSROOM";
	
	private TextView classroom,address,time;
	/**
	 * Grid position of the selected slot, or -1 when nothing is selected; getView highlights only
	 * this position.
	 */
	private int wz = -1;
	private GridView grid;
	private Button bt;
	private TimeAdapter adapter;
	private String mtime;
	private ClassRoomBean roomInfo;
	/**
	 * Schedule id of the selected slot as a string, empty or null when nothing is selected;
	 * onClick uses TextUtils.isEmpty, so both count as no selection.
	 */
	private String id;
	private ImageView nothing;
	
	/**
	 * The adapter and the network callback share this list; the callback clears and refills it in
	 * place, so the adapter always reads the same instance.
	 */
	private List<ClassRoomTimes> data = new ArrayList<ClassRoomTimes>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_selector);
		TitleUtils.settitle(this, "选择时段");
		mtime = getIntent().getStringExtra(TIME);
		// Both extras must be present, because initView splits mtime and reads roomInfo straight
		// away.
		roomInfo = (ClassRoomBean) getIntent().getSerializableExtra(CLASSROOM);
		initView();
		requetTimes();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so availability is reloaded after coming back
		// from another screen.
		requetTimes();
	}
	private void initView() {
		classroom = (TextView)findViewById(R.id.classroom);
		address = (TextView)findViewById(R.id.address);
		time = (TextView)findViewById(R.id.time);
		grid = (GridView)findViewById(R.id.grid);
		nothing = (ImageView)findViewById(R.id.nothing);
		bt = (Button)findViewById(R.id.bt);
		bt.setOnClickListener(this);
		// mtime needs at least three '-' separated parts, so a value shaped like Y-M-D displays as
		// Y年M月D日; with fewer parts the index access throws.
		String [] times = mtime.split("-");
		time.setText(times[0]+"年"+times[1]+"月"+times[2]+"日");
		classroom.setText(roomInfo.getClassRoomName());
		address.setText(roomInfo.getClassRoomAddress());
		adapter = new TimeAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long i) {
				ClassRoomTimes item = data.get(position);
				// Only slots with isAbout == 1 can be selected. Tapping the selected slot again
				// clears it (wz -1, id ""), while tapping another moves the selection: with slot 2
				// selected, tapping 5 gives wz 5 and that item's id.
				if (item.getIsAbout() == 1) {
					if (wz == position) {
						wz = -1;
						// Redraws the grid so getView moves the highlight to the new wz.
						adapter.notifyDataSetChanged();
						id = "";
					}else{
						wz = position;
						adapter.notifyDataSetChanged();
						id = item.getId()+"";
					}
				}else{
					ScreenUtils.ShowToast(TimeSelectorActivity.this, "当前时段不可约");
				}
			}
		});
	}
	/**
	 * Adapter over the activity's data list, with positions as item ids; each row caches its child
	 * views in a ViewHolder kept in the view tag.
	 */
	class TimeAdapter extends BaseAdapter {

		class ViewHolder {
			TextView times, isOrder;
			LinearLayout linearLayout;
			RelativeLayout relativeLayout;
			ImageView imageView;
		}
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
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates only when there is no recycled row; a recycled row already carries its
			// holder.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_classroom_selestor_time, null);
				holder.times = (TextView) view.findViewById(R.id.times);
				holder.isOrder = (TextView) view.findViewById(R.id.is_order);
				holder.linearLayout = (LinearLayout)view.findViewById(R.id.ll);
				holder.relativeLayout = (RelativeLayout)view.findViewById(R.id.rl);
				holder.imageView = (ImageView)view.findViewById(R.id.img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ClassRoomTimes item = data.get(position);
			holder.times.setText(item.getBeginTimeName()+"-"+item.getEndTimeName());
			// Both branches set the background and the check icon, because a recycled row keeps
			// whatever state its last position gave it.
			if (wz == position) {
				holder.relativeLayout.setBackgroundResource(R.drawable.shape_green_no_radius);
				holder.imageView.setVisibility(View.VISIBLE);
			}else{
				holder.relativeLayout.setBackgroundResource(R.color.white);
				holder.imageView.setVisibility(View.GONE);
			}
			// Bookable slots show the server's aboutMsg in green; every other slot shows the fixed
			// 不可约 label in gray.
			if (item.getIsAbout() == 1) {
				holder.isOrder.setText(item.getAboutMsg());
				holder.times.setTextColor(getResources().getColor(R.color.green_main));
				holder.isOrder.setBackgroundResource(R.color.green_main);
				holder.linearLayout.setBackgroundResource(R.drawable.order_keyi_kong);
			}else{
				holder.isOrder.setText("不可约");
				holder.times.setTextColor(getResources().getColor(R.color.order_no));
				holder.isOrder.setBackgroundResource(R.color.order_no);
				holder.linearLayout.setBackgroundResource(R.drawable.order_gray);
			}
			return view;
		}
	}
	
	/**
	 * Sends the date, the classroom id and the user id stored under "uid" in SystemParamShared.
	 */
	public void requetTimes(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	params.put("AboutDate", mtime);
    	params.put("ClassId", roomInfo.getId()+"");
    	params.put("UserId", SystemParamShared.getString("uid"));
    	httpClient.get("http://api.schedule.example:8082//DataApi.ashx?FunName=ClassBusiness.GetClassSchedulQuery&AssName=TK", params, new AsyncHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, String response) {
    			super.onSuccess(statusCode, response);
    			// Clears the list and the selection before parsing, so an old position or id never
    			// points at a row of the new result.
    			data.clear();
    			wz = -1;
    			id = "";
    			try {
					JSONObject json = new JSONObject(response);
					// Expects a body object whose result field holds a JSON array string; Gson
					// decodes it into ClassRoomTimes through a TypeToken, because a generic List
					// type cannot be passed as a plain class.
					JSONObject body = json.optJSONObject("body");
					String result = body.optString("result");
					Gson gson = new Gson();
    				Type listType = new TypeToken<List<ClassRoomTimes>>(){}.getType();
    				List<ClassRoomTimes> list = gson.fromJson(result, listType);
    				for (int i = 0; i < list.size(); i++) {
    					data.add(list.get(i));
					}
    				// An empty result shows the placeholder image and hides the booking button.
    				if (data.size()>0) {
						nothing.setVisibility(View.GONE);
						bt.setVisibility(View.VISIBLE);
					}else{
						nothing.setVisibility(View.VISIBLE);
						bt.setVisibility(View.GONE);
					}
    				adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Reached when body is missing, result is unparsable, or Gson returns null;
					// data is already cleared, so the grid redraws empty, and the placeholder and
					// button keep their previous visibility.
					adapter.notifyDataSetChanged();
				}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
    			super.onFailure(error, content);
    		}
    	});
	}
	
	/**
	 * Books slot id for the date in mtime on behalf of the stored user.
	 */
	public void requetOrder(final String id){
		AsyncHttpClient httpClient = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	params.put("AboutDate", mtime);
    	params.put("UserId", SystemParamShared.getString("uid"));
    	params.put("SchedulId", id);
    	httpClient.get("http://api.schedule.example:8082//DataApi.ashx?FunName=ClassBusiness.ClassSchedulAbout&AssName=TK", params, new AsyncHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, String response) {
    			super.onSuccess(statusCode, response);
    			try {
    				JSONObject json = new JSONObject(response);
    				JSONObject body = json.optJSONObject("body");
    				// Code 10002 shows the server's msg and stays on this screen; any other code,
    				// including 0 when the field is absent, opens OrderSubmitActivity with that
    				// code.
    				if (body.optInt("code") == 10002) {
    					ScreenUtils.ShowToast(TimeSelectorActivity.this, body.optString("msg"));
					}else{
						Intent in = new Intent(getApplicationContext(), OrderSubmitActivity.class);
	    				in.putExtra(OrderSubmitActivity.CODE, body.optInt("code"));
	    				startActivity(in); 
					}
				} catch (Exception e) {
				}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
    			super.onFailure(error, content);
    		}
    	});
	}
	public void showDialog(String strinfo,final String id){
		final HintDialog dialog = new HintDialog(this,R.style.MyDialog);
		// Only the second button (是) triggers requetOrder; the first just closes the dialog.
		dialog.setStrInfo("温馨提示", strinfo, "否", "是");
		dialog.setClickLesenter(new HintDialog.BtDialogClic() {
			@Override
			public void bt2Click() {
				requetOrder(id);
			}
			@Override
			public void bt1Click() {

			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt:
			// A slot must be selected first; the order request uses the id set by the grid's click
			// handler.
			if (!TextUtils.isEmpty(id)) {
				requetOrder(id);
			}else{
				ScreenUtils.ShowToast(this, "您还未选择时间段");
			}
			break;

		default:
			break;
		}
	}
}
