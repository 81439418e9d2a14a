/*
 * Shows a teacher one student's study records as a paged list. onCreate reads the student's
 * registration time, name, id and subject from the launching intent, turns the subject into a
 * number and builds the views. request() sends an HTTP GET for the page in PageIndex. Its success
 * callback replaces or extends StudyDtos, the list the inner adapter reads, then posts a message
 * whose handler fills the summary fields from SystemParamShared and refreshes the adapter.
 * Reaching the list's end raises PageIndex and calls request() again; a failed later page restores
 * PageIndex so that page is asked for again.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.TStuStudyDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//学员学习信息明细界面
public class TeacherStudentStudyInfoDetail extends BaseActivity1 {
	private MarqueeTextView name;// 姓名
	private TextView regtime, onstudying, allstudytime, load, allcontent;// 注册时间,在学科目,全部时间,里程数，全部内容
	/**
	 * Starts at 1; request() treats page 1 as a fresh load that replaces the rows, and any higher
	 * page as an append.
	 */
	private int PageIndex = 1;// 页码
	private int PageSize = 10;// 每页显示条数
	private View dialog_ui;
	private String regTimeStr, nameStr, uidStr,sub ;
	private String studyDetail;
	/**
	 * Backing data for myAdapter; it is changed only in the request callback and shown after the
	 * handler calls notifyDataSetChanged.
	 */
	private List<TStuStudyDto> StudyDtos = new ArrayList<TStuStudyDto>();// bean类得list集合
	private AsyncHttpClient httpClient;// 异步网络请求框架
	private CustomListView listView;
	/**
	 * Subject code sent as the Subject parameter, set once in onCreate from the "sub" extra.
	 */
	private int minute = 0;
	private myAdapter adapter;
	private int screen_width;// 屏幕宽度

	private Handler handler = new Handler() {

		// Message 1 comes from request()'s success callback; the summary fields are read from
		// SystemParamShared, not from the response.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				onstudying.setText(SystemParamShared.getString("SubjectName"));
				allstudytime.setText(SystemParamShared
						.getString("StudyMinute") + "学时");
				load.setText(SystemParamShared.getString("Mileage")
						+ getString(R.string.km));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.student_detail_info);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		httpClient = new AsyncHttpClient();
		regTimeStr = getIntent().getStringExtra("time");
		nameStr = getIntent().getStringExtra("name");
		uidStr = getIntent().getStringExtra("uid");
		sub=getIntent().getStringExtra("sub");
		// "科目三" maps to 3 and "科目二" to 2; any other value, including a missing extra (null), falls
		// through to 4.
		if("科目三".equals(sub)) {
			minute = 3;
		} else if("科目二".equals(sub)){
			minute = 2;
		} else {
			minute = 4;
		}
		XXTApplication.addActivity(this);
		// 方法继承自baseActivity1,
		goBack(this);
		setTitle("学员详情");
		initView();
	}

	// 初始化界面
	private void initView() {
		int height = (int) (screen_width / 720.0 * 350);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);

		name = (MarqueeTextView) findViewById(R.id.st_detail_name);
		name.setWidth(screen_width / 2);
		regtime = (TextView) findViewById(R.id.st_detail_regtime);
		onstudying = (TextView) findViewById(R.id.st_detail_onstudying);
		allstudytime = (TextView) findViewById(R.id.st_detail_allstudytime);
		load = (TextView) findViewById(R.id.st_detail_load);
		dialog_ui = findViewById(R.id.dialog_ui);

		listView = (CustomListView) findViewById(R.id.st_detail_listview);
		regtime.setText(regTimeStr);
		name.setText(nameStr);
		adapter = new myAdapter();
		listView.setAdapter(adapter);

		// Loads the first page as soon as the adapter is attached; the load-more listener below
		// asks for the later pages.
		request();

		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page number is raised before the request; onFailure lowers it again, so a
				// failed page is not skipped.
				PageIndex++;
				request();
			}
		});
	}

	public void request() {
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("&PageIndex=");
		paramsBuffer.append(PageIndex);
		paramsBuffer.append("&PageSize=");
		paramsBuffer.append(PageSize);
		paramsBuffer.append("&StuId=");
		paramsBuffer.append(uidStr);
		paramsBuffer.append("&IdCard=");
		paramsBuffer.append(SystemParamShared.getString("userid"));
		paramsBuffer.append("&Subject=");
		paramsBuffer.append(minute+"");
		studyDetail = "http://api.study-portal.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetStudenStudyDetailList"
				+ paramsBuffer.toString();
		// Logs the request URL with the IdCard value replaced by asterisks.
		Log.e("TAG", studyDetail.replace("&IdCard=" + SystemParamShared.getString("userid"), "&IdCard=******"));
		httpClient.get(studyDetail, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				dialog_ui.setVisibility(View.GONE);
				List<TStuStudyDto> temp = JsonHelper.getTstuStudyDetail(content);
				// Page 1 clears old rows so a reload does not duplicate them; later pages end the
				// list's loading state instead.
				if (PageIndex == 1) {
					StudyDtos.clear();
				} else {
					listView.onLoadMoreComplete();
				}
				// A null parse result adds no rows, but the handler message is still sent, so the
				// summary fields still refresh.
				if (temp != null) {
					for (int i=0;i<temp.size();i++) {
						StudyDtos.add(temp.get(i));
					}
				}
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// For example, if page 3 fails, PageIndex goes back to 2, and the next load-more
				// asks for page 3 again. A failed first page changes nothing, and the loading
				// overlay stays visible.
				if (PageIndex != 1) {
					PageIndex--;
					listView.onLoadMoreComplete();
				}
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are both forwarded to the push and analytics libraries so their session
		// tracking matches this screen.
		JPushInterface.onPause(TeacherStudentStudyInfoDetail.this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(TeacherStudentStudyInfoDetail.this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Shows one row per entry in StudyDtos; row views are reused through a ViewHolder stored in
	 * each view's tag.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return StudyDtos.size();
		}

		@Override
		public Object getItem(int position) {
			return StudyDtos.get(position);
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
						TeacherStudentStudyInfoDetail.this).inflate(
						R.layout.activity_tstustudyitem, null);
				holder.time = (TextView) convertView
						.findViewById(R.id.t_studytime);
				holder.name = (TextView) convertView
						.findViewById(R.id.t_studyname);
				holder.subject = (TextView) convertView
						.findViewById(R.id.t_studysubject);
				holder.alltime = (TextView) convertView
						.findViewById(R.id.t_studyalltime);
				holder.load = (TextView) convertView
						.findViewById(R.id.t_studyalload);
				holder.date = (TextView) convertView
						.findViewById(R.id.t_studydate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TStuStudyDto dto = StudyDtos.get(position);
			String starTime = dto.getStarTime();
			String endTime = dto.getEndTime();
			// Both times are split on a space into date and clock time. For a start "D T1" and end
			// "D T2", the row shows D as the date and "T1-T2" as the time.
			String[] startTimes = starTime.split(" ");
			String[] endTimes = endTime.split(" ");
			holder.date.setText("" + startTimes[0]);
			holder.time.setText(startTimes[1] + "-" + endTimes[1]);
			holder.name.setText(dto.getCoachName());
			holder.subject.setText(dto.getSubjectName());
			holder.alltime.setText(dto.getStudyMinute());
			holder.load.setText(dto.getMileage());
			return convertView;
		}

		/**
		 * Caches the six row TextViews so reused rows skip findViewById.
		 */
		class ViewHolder {
			TextView time, alltime, date, load, subject, name;
		}

	}
}
