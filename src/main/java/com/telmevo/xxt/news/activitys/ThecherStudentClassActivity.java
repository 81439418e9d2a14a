/*
 * Lists study-hour records of the signed-in teacher's students, fetched ten per page over HTTP and
 * filtered by an optional student name and subject. The fields pageIndex, sheachName and sheachsub
 * make up the query that requestdata builds. The search button, the subject popup, pull-to-refresh
 * and load-more each change those fields first and then call requestdata. The response callback
 * replaces the list on page 1 and appends on later pages, and myAdapter renders the shared list.
 * Tapping a row opens the detail screen with that record's fields as extras.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.TeacherStudentStudyInfoDetail;
import com.telmevo.xxt.dto.TStuStudyDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ThecherStudentClassActivity extends BaseActivity1{
	private CustomListView listview;
	private EditText seachEdit;
	private Button seachBT;
	private Dialog doalog;
	private AsyncHttpClient httpClient;
	/**
	 * Student-name filter; empty means no filter. It is seeded from the "name" intent extra, which
	 * may be null; TextUtils.isEmpty treats null as empty.
	 */
	private String sheachName="";
	/**
	 * Subject code sent as Subject: "2", "3", "4" or empty for no filter.
	 */
	private String sheachsub="";
	private List<TStuStudyDto> list = new ArrayList<TStuStudyDto>();
	/**
	 * One-based page number. Load-more increments it before requesting, and a failed later page
	 * decrements it back.
	 */
	private int pageIndex=1;
	private myAdapter adapter;
	private PopupWindow window;
	private TextView t_subject;
	/**
	 * Subject labels, reloaded on each OpenPopMenu call and read by myPopAdapter and by the
	 * popup's click handler.
	 */
	private String[] array;
	private ImageView nothing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.teacher_st_class);
		setTitle("学员课时");
		goBack(this);
		sheachName=getIntent().getStringExtra("name");
		httpClient=new AsyncHttpClient();
		initeView();
	}
	private void initeView() {
		// The dialog is shown before the first request and dismissed by whichever callback runs.
		doalog = ScreenUtils
				.showProgressDialog(ThecherStudentClassActivity.this, "数据加载中···");
		seachEdit=(EditText) findViewById(R.id.stu_times_edit);
		seachBT=(Button) findViewById(R.id.stu_search);
		listview=(CustomListView) findViewById(R.id.stu_times_list);
		t_subject = (TextView) findViewById(R.id.t_subject);
		nothing = (ImageView) findViewById(R.id.nothing);
		adapter = new myAdapter();
		listview.setAdapter(adapter);
		if (!TextUtils.isEmpty(sheachName)) {
			seachEdit.setText(sheachName);
		}
		t_subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenPopMenu();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position counts header views, so they are subtracted to index the
				// adapter; with one header, position 1 maps to item 0.
				TStuStudyDto ts = (TStuStudyDto) adapter.getItem(position
						- listview.getHeaderViewsCount());
				Intent in = new Intent(getApplicationContext(), TeacherStudentStudyInfoDetail.class);
				in.putExtra("time", ts.getRegisterTime());
				in.putExtra("name", ts.getStuName());
				in.putExtra("uid", ts.getStuId());
				in.putExtra("sub", ts.getStudyMinute1());
				startActivity(in);
			}
		});
		doalog.show();
		// The first request uses page 1, the name from the intent if any, and no subject.
		this.requestdata();
		seachBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sheachName=seachEdit.getText().toString();
				// Empty input shows a toast and leaves the previous name filter in place; only
				// pull-to-refresh clears all filters.
				if (!TextUtils.isEmpty(sheachName)) {
					pageIndex=1;
					listview.setRefreshing();
					requestdata();
				}
				else{
					Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets every filter and its UI to defaults, so the refreshed list is
				// unfiltered.
				pageIndex=1;
				sheachName="";
				sheachsub="";
				t_subject.setText("科目");
				seachEdit.setText("");
				requestdata();
			}
		});
		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				requestdata();
			}
		});
	}
	
	public void requestdata(){
		// The empty-state image is hidden while loading; onSuccess decides it again from the whole
		// list.
		nothing.setVisibility(View.GONE);
		StringBuffer sr=new StringBuffer();
		sr.append("&PageIndex=");
		sr.append(pageIndex);
		sr.append("&PageSize=");
		sr.append("10");
		sr.append("&IdCard=");
		sr.append(SystemParamShared.getString("userid"));
		if (!TextUtils.isEmpty(sheachName)) {
			sr.append("&StuName=");
			try {
				// Names are percent-encoded as UTF-8, which every Java platform supports, so the
				// raw fallback is not reached.
				sr.append(URLEncoder.encode(sheachName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sr.append(sheachName);
			}
		}
		
		if (!TextUtils.isEmpty(sheachsub)) {
			sr.append("&Subject=");
			// The subject code is a digit, so it needs no encoding.
			sr.append(sheachsub);
		}
		
		// Every parameter starts with "&" because the base address already has a query. For page
		// 2, no name and subject "3", it ends
		// "&PageIndex=2&PageSize=10&IdCard=<userid>&Subject=3".
		String url="http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetStudyDetailList"+sr.toString();
		httpClient.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				if (doalog.isShowing()) {
					doalog.dismiss();
				}
				List<TStuStudyDto> StudyDtos = JsonHelper.getTstuStudy(arg0);
				// On page 1 this ends the pull-to-refresh and clears the list so the result
				// replaces it. On later pages it ends load-more and the result is appended.
				if (pageIndex==1) {
					listview.onRefreshComplete();
					list.clear();
				}else{
					try {
						listview.onLoadMoreComplete(false);
					} catch (Exception e) {
					}
					
				}
				// A null parse result adds nothing; on page 1 that leaves the list empty and the
				// image visible.
				if (StudyDtos!=null) {
					for (int i = 0; i < StudyDtos.size(); i++) {
						list.add(StudyDtos.get(i));
					}
				}
				// The check uses the accumulated list, so an empty later page still shows the
				// earlier rows.
				if (list.size() == 0) {
					nothing.setVisibility(View.VISIBLE);
				}
				else{
					nothing.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				super.onSuccess(arg0);
			}
			@Override
			public void onFailure(Throwable arg0) {
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
				if (doalog.isShowing()) {
					doalog.dismiss();
				}
				
				// A failed first page keeps the old rows. A failed later page steps pageIndex back
				// so the next load-more asks for the same page.
				if (pageIndex == 1) {
					listview.onRefreshComplete();
				} else {
					pageIndex--;
					listview.onLoadMoreComplete(false);
				}
				
				super.onFailure(arg0);
			}
		});
		
	}
	
	/**
	 * A new popup is built on each call, one third of the display wide and anchored below
	 * t_subject. Setting a background drawable together with outside-touchable and focusable lets
	 * a tap outside it dismiss it.
	 */
	public void OpenPopMenu() {
		View view = LayoutInflater.from(this).inflate(R.layout.listview, null);
		ListView listView = (ListView) view.findViewById(R.id.leftListView);
		array = getResources().getStringArray(R.array.teachersubject);
		myPopAdapter adapter = new myPopAdapter();
		listView.setAdapter(adapter);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = (wm.getDefaultDisplay().getWidth()) / 3;
		window = new PopupWindow(t_subject, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(view);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(t_subject);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				window.dismiss();
				t_subject.setText(array[arg2]);
				// Picking the label "科目" sends no request and leaves sheachsub unchanged. "科目三"
				// maps to "3", "科目二" to "2", and any other label to "4". For example, picking
				// "科目二" sets "2", goes back to page 1 and reloads.
				if (!(t_subject.getText().toString().equals("科目"))) {
					if (t_subject.getText().toString().trim().equals("科目三")) {
							sheachsub="3";
						
					}
					else{
						if (t_subject.getText().toString().trim().equals("科目二")) {
							
							sheachsub="2";
						}
						else{
							
							sheachsub="4";
						}
						
					}
					pageIndex=1;
					listview.setRefreshing();
					requestdata();
				}

			}
		});
	}
	
	/**
	 * Rows are the subject labels in array, by position.
	 */
	class myPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {

			return array[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ThecherStudentClassActivity.this).inflate(R.layout.text,
						null);
				holder.tv = (TextView) convertView.findViewById(R.id.pop_item);
				holder.tv.setGravity(Gravity.LEFT);
				holder.tv.setLeft(15);
				convertView.setTag(holder);
			} else {
				// The tag holds the ViewHolder stored when this row was first inflated.
				holder = (com.telmevo.xxt.news.activitys.ThecherStudentClassActivity.myPopAdapter.ViewHolder) convertView
						.getTag();
			}
			holder.tv.setText("" + array[position]);

			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}
	
	/**
	 * Renders the shared list that requestdata fills; position indexes list directly, without
	 * headers.
	 */
	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
								R.layout.teacherstudyitem, null);
				holder.time = (TextView) convertView
						.findViewById(R.id.teacherstudyitem_time);
				
				holder.name = (TextView) convertView
						.findViewById(R.id.teacherstudyitem_name);
				
				holder.subject = (TextView) convertView
						.findViewById(R.id.teacherstudyitem_subject);
				holder.alltime = (TextView) convertView
						.findViewById(R.id.teacherstudyitem_alltime);
				holder.load = (TextView) convertView
						.findViewById(R.id.teacherstudyitem_load);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TStuStudyDto tt = list.get(position);
			// Only the text before the first space of the study time is shown, as the date part; a
			// value without a space is shown whole.
			String[] time = tt.getStudyTime().split(" ");
			holder.time.setText(time[0]);
			holder.name.setText(tt.getStuName());
			// The subject column shows getStudyMinute1, the same value passed as "sub" to the
			// detail screen.
			holder.subject.setText(tt.getStudyMinute1());
			holder.alltime.setText(tt.getStudyMinute());
			holder.load.setText(tt.getMileage());

			return convertView;
		}

		class ViewHolder {
			TextView time;
			TextView name;
			TextView subject;
			TextView alltime;
			TextView load;
		}
		
	}
}
