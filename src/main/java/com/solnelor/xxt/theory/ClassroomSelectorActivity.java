/*
 * Lists the classrooms free on a chosen date for one of two room types and lets the user pick one.
 * The date comes in through the TimeSelectorActivity.TIME extra as a dash-separated year, month
 * and day, and is shown in the header. requetClassroom sends the room type, the date and the
 * stored uid; a successful response replaces the shared data list, refreshes the adapter and
 * toggles the empty-state image. Changing the radio selection updates the type and requests again.
 * Tapping a row opens TimeSelectorActivity with the same date and the chosen ClassRoomBean.
 */
package com.solnelor.xxt.theory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ClassRoomBean;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassroomSelectorActivity extends BaseNewActivity {
	private RadioGroup rg;//选择类型
	/**
	 * Only 1 and 2 are ever assigned, matching rb_one and rb_twp; the first request always uses 1.
	 */
	private int ClassRoomType = 1; //课室类型
	private TextView time;
	private ListView list;
	private String stime;
	private ClassRoomAdapter adapter;
	/**
	 * The response callback fills this list and the adapter reads from it, so the two always show
	 * the same rows.
	 */
	private List<ClassRoomBean> data = new ArrayList<ClassRoomBean>();
	private ImageView nothing;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_classroom_selector);
		TitleUtils.settitle(this, "预约教室");
		stime = getIntent().getStringExtra(TimeSelectorActivity.TIME);
		initView();
		requetClassroom();
	}

	private void initView() {
		rg = (RadioGroup)findViewById(R.id.rg);
		time = (TextView)findViewById(R.id.time);
		list = (ListView)findViewById(R.id.list);
		nothing = (ImageView)findViewById(R.id.nothing);
		// A value with two dashes splits into three parts, each shown followed by its year, month
		// or day character. Fewer parts make times[2] throw, and a missing extra makes split
		// throw, either of which aborts onCreate.
		String times [] = stime.split("-");
		time.setText(times[0]+"年"+times[1]+"月"+times[2]+"日");
		adapter = new ClassRoomAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getApplicationContext(), TimeSelectorActivity.class);
				intent.putExtra(TimeSelectorActivity.TIME, stime);
				// The list has no header views here, so arg2 indexes data directly; the cast
				// throws ClassCastException if ClassRoomBean is not Serializable.
				intent.putExtra(TimeSelectorActivity.CLASSROOM, (Serializable) data.get(arg2));
				startActivity(intent);
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Any other checked id leaves ClassRoomType as it was, but a new request is still
				// sent.
				switch (arg1) {
				case R.id.rb_one:
					ClassRoomType = 1;
					break;
				case R.id.rb_twp:
					ClassRoomType = 2;
					break;
				default:
					break;
				}
				// Each change starts an independent request, so when several are in flight, the
				// one that finishes last decides the list.
				requetClassroom();
			}
		});
	}
	
	public void requetClassroom(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ClassRoomType", ClassRoomType+"");
		params.put("AboutDate", stime);
		params.put("UserId", SystemParamShared.getString("uid"));
		httpClient.get("http://api.school-app.example:8082//DataApi.ashx?FunName=ClassBusiness.GetClassQuery&AssName=TK", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// The list is cleared before parsing, so a malformed response leaves it empty and
				// the catch shows the empty image.
				data.clear();
				try {
					JSONObject  object = new JSONObject(arg1);
					JSONObject  body = object.optJSONObject("body");
					String arrstr = body.optString("result");
					Gson gson = new Gson();
					Type listType = new TypeToken<List<ClassRoomBean>>(){}.getType();
					List<ClassRoomBean> temp  = gson.fromJson(arrstr, listType);
					for (int i = 0; i < temp.size(); i++) {
						ClassRoomBean item = temp.get(i);
						data.add(item);
					}
					if(data.size() > 0 ) nothing.setVisibility(View.GONE);
					else nothing.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					nothing.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
			// A transport failure keeps the previous list and empty-image state.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);

			}
		});
	}
	
	/**
	 * 
	 * 适配
	 *
	 */
	class ClassRoomAdapter extends BaseAdapter{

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
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			// A row view is inflated only when none is recycled; the holder is stored in the
			// view's tag, so findViewById runs once per row view rather than once per bind.
			if(arg1 == null){
				holder = new ViewHolder();
				// Inflating with a null parent drops the layout parameters declared on the item
				// layout's root.
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_classroom, null);
				holder.classroom =(TextView) arg1.findViewById(R.id.classroom);
				holder.address = (TextView)arg1.findViewById(R.id.address);
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			ClassRoomBean item = data.get(arg0);
			holder.classroom.setText(item.getClassRoomName());
			holder.address.setText(item.getClassRoomAddress());
			return arg1;
		}
		
		class ViewHolder{
			TextView classroom;
			TextView address;
		}
		
	}

}
