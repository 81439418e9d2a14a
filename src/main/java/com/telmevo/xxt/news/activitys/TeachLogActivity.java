/*
 * Lets a user write and submit the teaching log for one appointment, which arrives as the
 * Serializable extra "item". On start it sizes three stat panels from the screen width and sends
 * two requests. One fills the grid with log templates for the appointment's subject; the other
 * fills study minutes, class hours and kilometres. Each of their callbacks, success or failure,
 * increments requestTimes, and showuidialog hides the loading view once the count reaches 2.
 * Tapping a template toggles its text in the log field; submitting posts the text and, on code
 * 10001, returns result 102 and closes.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.Record;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.view.FangGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachLogActivity extends BaseActivity1 implements View.OnClickListener
{
	private FangGridView grid;
	private int width;
    private GridAdapter gridAdapter;
    private View ll1;
    private View ll2;
    private View ll3;
    private AsyncHttpClient httpClient;
    private TextView time,classes,liCheng;
    private EditText edit;
    private Record.BodyEntity.TableEntity tableEntity;
    private String AppointmentId;
    private String trainTime,trainClass,trainLC;
	private View ui_dialog;
	/**
	 * Count of finished initial requests; only the callbacks of the two requests started in
	 * intiView add to it.
	 */
	private int requestTimes=0;
		
	/**
	 * Template entries from the server, each a map with keys id and logTem; GridAdapter and the
	 * grid click handler index into it by position.
	 */
	private List<Map<String,String>> strings = new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.teach_log_activity);
		setTitle("教学日志");
		goBack(this);
		submit();

		// width and tableEntity must be set before intiView, which sizes the panels from width and
		// sends requests built from tableEntity.
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		
		httpClient = new AsyncHttpClient();
		tableEntity = (Record.BodyEntity.TableEntity) getIntent().getSerializableExtra("item");
		intiView();
	}
	
	private void intiView()
	{
		ui_dialog = findViewById(R.id.ui_dialog);
		ll1 = findViewById(R.id.et_evaluate_l1);
		ll2 = findViewById(R.id.et_evaluate_l2);
		ll3 = findViewById(R.id.et_evaluate_l3);
		ViewGroup.LayoutParams p1 = ll1.getLayoutParams();
		// Side panels are 11/50 of the screen width wide and 1.48 times that tall, and the middle
		// one is a square of that height. With width 1080: 11880/50 = 237 by integer division, and
		// 237*1.48 = 350.76, cast to 350, giving 237x350 and 350x350.
		p1.width = width*11/50;
		p1.height = (int) (width*11/50*1.48);
		ll1.setLayoutParams(p1);
		ViewGroup.LayoutParams p2 = ll2.getLayoutParams();
		p2.width = (int) (width*11/50*1.48);
		p2.height = (int) (width*11/50*1.48);
		ll2.setLayoutParams(p2);
		ViewGroup.LayoutParams p3 = ll3.getLayoutParams();
		p3.width = width*11/50;
		p3.height = (int) (width*11/50*1.48);
		ll3.setLayoutParams(p3);
		submit.setOnClickListener(this);
		submit.setBackgroundResource(R.drawable.selector_bt_class_recharge);
		time = (TextView) findViewById(R.id.et_evaluate_time);
		classes = (TextView) findViewById(R.id.et_evaluate_class);
		liCheng = (TextView) findViewById(R.id.et_evaluate_lc);
		grid = (FangGridView) findViewById(R.id.log_grid);
		edit = (EditText) findViewById(R.id.log_evaluate_content);
		gridAdapter = new GridAdapter();
		grid.setAdapter(gridAdapter);
		// Both requests start here and may finish in either order; the loading view stays up until
		// both have called back.
		requsetGridInfo(tableEntity.getSubjectId()+"");
		GetTimes();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				  // toggle the tapped template text in the log content
				  String logTem = strings.get(position).get("logTem");
				  String info =edit.getText().toString();
				  TextView text = (TextView) view.findViewById(R.id.ev_grid_text);
				  // Removal drops the template together with its preceding full-width comma if
				  // there is one, else the template alone. Adding appends it, after a comma unless
				  // the field is empty. With "A，B", tapping B gives "A". Tapping A removes only
				  // "A", leaving "，B", which the leading-comma trim below turns into "B".
				  if(info.contains(logTem)){
					  	if( info.contains("，"+logTem)){
					  		info = info.replace("，"+logTem, "");
					  	}else{
					  		info = info.replace(logTem, "");
					  	}
						// Gray outline marks the tapped template as removed; green below marks it
						// as added.
						text.setBackgroundResource(R.drawable.shape_gray_line);
						text.setTextColor(getResources().getColor(R.color.text_bt_color));
				  }else{
					  if(TextUtils.isEmpty(info)){
						  info = info+logTem;
					  }else{
						  info = info+"，"+logTem;
					  }
					text.setBackgroundResource(R.drawable.shape_green_line);
					text.setTextColor(getResources().getColor(R.color.green_main));

				  }
				  if(info.startsWith("，")){
					  info=info.substring(1, info.length());
				  }
				  edit.setText(info);
			}
		
		});
		// Any earlier log is loaded into the field after the listener is set, so templates toggle
		// against the existing text.
		if(!TextUtils.isEmpty(tableEntity.getTeachingLog())){
			edit.setText(tableEntity.getTeachingLog());
		}

	}
	
	public void requsetGridInfo(String sub){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("subject", sub);
		httpClient.post("http://api.school-portal.example:8082/DataApi.ashx?FunName=StuAppointment.GetTeachingLogTem", params, new AsyncHttpResponseHandler(){
			 @Override
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				requestTimes++;
				showuidialog();
				 Log.e("TAG", content);
				 try{
					JSONObject object = new JSONObject(content);
					// Only code 10001 counts as success; other codes, and parse errors swallowed
					// below, leave the grid empty.
					if(object.optInt("code")==10001){
						JSONArray array = object.optJSONArray("body");
						for(int i=0;i<array.length();i++){
							JSONObject object2 = array.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", object2.optString("tid"));
							map.put("logTem", object2.optString("LogTem"));
							strings.add(map);
						}
						gridAdapter.notifyDataSetChanged();
					}
				}catch(Exception y){}
			 }
			 @Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				requestTimes++;
				showuidialog();
			}
		});
	}
	
	public void GetTimes(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("AppointmentId", tableEntity.getAppointmentId()+"");
		params.put("IdCard", tableEntity.getStuIdCard());
		System.out.println("wwwwwwwwwwwwwwwwww");
		httpClient.post("http://api.school-portal.example:8082/DataApi.ashx?FunName=StuAppointment.ThisStudy",params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content)
			{
				requestTimes++;
				showuidialog();
				try{
					JSONObject object = new JSONObject(content);
					if(object.optInt("code")==10001){
						// Only the first element of body is read: StudyMinute becomes the minutes,
						// StudyTime the class hours and kilometre the distance.
						JSONObject object2 = object.getJSONArray("body").getJSONObject(0);
						trainTime = object2.optString("StudyMinute");
						trainLC = object2.optString("kilometre");
						trainClass = object2.optString("StudyTime");
						
					}
				}catch(Exception e){}
				// These fields stay null if no data came back or parsing failed, and are then left
				// unset. Values containing a dot are rounded half-up to two places and printed
				// through double, so "1.235" shows as 1.24 and "2.50" as 2.5; values without a dot
				// are shown as sent.
				if(!TextUtils.isEmpty(trainClass)){
					if(trainClass.contains(".")){
						BigDecimal b = new BigDecimal(trainClass);
						 double f1=b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						trainClass=f1+"";
					}
					classes.setText(trainClass+"课时");
				}
				if(!TextUtils.isEmpty(trainLC)){
					if(trainLC.contains(".")){
						BigDecimal b = new BigDecimal(trainLC);
						 double f1=b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						trainLC=f1+"";
					}
					liCheng.setText(trainLC+"公里");
				}
				if(!TextUtils.isEmpty(trainTime)){
					if(trainTime.contains(".")){
						BigDecimal b = new BigDecimal(trainTime);
						 double f1=b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						trainTime=f1+"";
					}
					time.setText(trainTime+"分钟");
				}
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				requestTimes++;
				showuidialog();
			}
		});
	}
	
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount(){
			return strings.size();
		}

		@Override
		public Object getItem(int position){
			return strings.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView==null){
				// Reused cells only have their text reset here.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.teach_log_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.ev_grid_text);
			textView.setText(strings.get(position).get("logTem"));
			return convertView;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submittv:
			// Detaching the listener blocks repeat taps while a submit is pending; requestSubmit
			// reattaches it on empty input and on every failed outcome.
			submit.setOnClickListener(null);
			requestSubmit();
			break;
		default:
			break;
		}
	}

	// hide the loading view once both initial requests have finished
	public void showuidialog() {
		// Equality with 2 means only the second callback to arrive hides the view.
		if(requestTimes==2){
			ui_dialog.setVisibility(View.GONE);
		}
	}
	
	public void requestSubmit(){
		// The progress dialog is built before validation but shown only when the text is
		// non-empty.
		final Dialog dialog = ScreenUtils.showProgressDialog(this, "数据提交中\u00b7\u00b7\u00b7");
		String info = edit.getText().toString();
		if(TextUtils.isEmpty(info)){
			submit.setOnClickListener(this);
			Toast.makeText(getApplicationContext(), "教学日志不能为空", Toast.LENGTH_LONG).show();
		}else{
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("AssName", "TK");
			params.put("AppointmentId", tableEntity.getAppointmentId()+"");
			params.put("TeachingLog", info);
			httpClient.post("http://api.school-portal.example:8082/DataApi.ashx?FunName=StuAppointment.UpTeachingLog",params, new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, String content)
				{
					super.onSuccess(statusCode, content);
					dialog.dismiss();
					Log.e("TAG", content);
					try{
						JSONObject object = new JSONObject(content);
						// On code 10001 show the server's body.msg, hand result 102 back to the
						// caller and finish; the return skips the re-enable below.
						if(object.optInt("code")==10001){
							JSONObject object2 = object.optJSONObject("body");
							String msg = object2.optString("msg");
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							setResult(102,intent);
							finish();
							return;
						}
					}catch(Exception p){
						
					}
					// Reached on any other code or on a parse error, so the button is enabled
					// again for a retry.
					submit.setOnClickListener(TeachLogActivity.this);
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(Throwable error, String content)
				{
					super.onFailure(error, content);
					dialog.dismiss();
					// A network failure re-enables the button without showing a toast.
					submit.setOnClickListener(TeachLogActivity.this);
				}
			});
		}
	}
}
