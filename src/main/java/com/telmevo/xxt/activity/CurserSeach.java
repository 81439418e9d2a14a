/*
 * Lets a coach pick a start and an end date and then shows the totals for that range above a paged
 * list of student study sessions. Confirming the dates sends a totals request. When its reply
 * arrives, message 2 fills the header and sends the request for the first list page, and message 1
 * puts each page's rows into the list. Replies are matched to requests by comparing the callback
 * mark with the URL stored in headerPro or Pro. The page number is shared by confirm, refresh,
 * load-more and the failure path.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.cursercurrentdayDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.DownPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CurserSeach extends BaseActivity1 implements
		HttpResponseCallBack, View.OnClickListener {
	/**
	 * Read from the first stored MasterInfoDto row and sent as CoachId in both requests.
	 */
	private String coachId;
	private TextView star, end, cancer, ok, income1, income2, curser1, curser2,
			allcurser1, allcurser2, nocurser1, nocurser2;
	/**
	 * Set from the totals reply. Only "1" lets message 2 fill the header and go on to the list
	 * request.
	 */
	private String cuserIncome;
	private CustomListView seach;
	private LinearLayout ll;

	// 选择日期控件
	private DatePicker datePicker;
	/**
	 * URL of the last totals request, which onSuccess compares with the reply mark.
	 */
	private String headerPro;
	private myAdapter adapter;

	/**
	 * Selects which date field the inline picker writes on confirm: 1 for start, 2 for end, -1 for
	 * neither.
	 */
	private int index = -1;
	/**
	 * Date last chosen on the inline DatePicker as zero-padded year-month-day. It reaches a field
	 * only when the inline confirm is tapped.
	 */
	private String time;
	/**
	 * Page numbers start at 1. Confirm and refresh reset it, load-more raises it, and a failure
	 * lowers it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Rows behind the adapter: replaced by page 1 and appended to by later pages.
	 */
	private List<cursercurrentdayDto> listall = new ArrayList<cursercurrentdayDto>();
	private Dialog progressdialog;
	/**
	 * Most recent parsed page, written in onSuccess and consumed by message 1.
	 */
	List<cursercurrentdayDto> listDetail;

	/**
	 * Network callbacks post here so that all view updates run on the thread that built the
	 * activity. Message 1 carries a list page, message 2 carries the totals header and message 3
	 * a failed request.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				seach.setVisibility(View.VISIBLE);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// A first page replaces all rows. A new adapter is set only for a non-empty page,
				// so an empty page just clears the old rows through the existing adapter.
				if (pageIndex == 1) {
					seach.onRefreshComplete();
					listall.clear();
					if (listDetail != null) {
						listall.addAll(listDetail);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (listDetail != null && listDetail.size() != 0) {
						adapter = new myAdapter();
						seach.setAdapter(adapter);
					}
				} else {
					seach.onLoadMoreComplete();
					// A missing or empty later page tells the list that nothing more can be
					// loaded.
					if (listDetail == null || listDetail.size() == 0) {
						seach.onLoadMoreComplete(false);
					} else {
						for (int i = 0; i < listDetail.size(); i++) {
							listall.add(listDetail.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case 2:
				if ("1".equals(cuserIncome)) {
					String inCome = SystemParamShared.getString("inCome");
					String resTime = SystemParamShared.getString("resTime");
					String StudyMinute = SystemParamShared
							.getString("StudyMinute");
					String CheckMinute = SystemParamShared
							.getString("CheckMinute");
					// Each total is split at its first dot into a large integer part and a smaller
					// fraction with its unit. For example "123.45" shows "123" and ".45元". A value
					// without a dot blanks the fraction view.
					boolean Contains = inCome.contains(".");
					if (Contains) {
						int i = inCome.indexOf(".");
						String integerPart = inCome.substring(0, i);
						income1.setText(integerPart);
						income2.setText("." + inCome.substring(i + 1) + "元");
					} else {
						income1.setText(inCome);
						income2.setText("");
					}
					boolean Contains1 = resTime.contains(".");
					if (Contains1) {
						int i = resTime.indexOf(".");
						String integerPart = resTime.substring(0, i);
						curser1.setText(integerPart);
						curser2.setText("." + resTime.substring(i + 1) + "课时");
					} else {
						curser1.setText(resTime);
						curser2.setText("");
					}
					boolean Contains2 = StudyMinute.contains(".");
					if (Contains2) {
						int i = StudyMinute.indexOf(".");
						String integerPart = StudyMinute.substring(0, i);
						allcurser1.setText(integerPart);
						allcurser2
								.setText("." + StudyMinute.substring(i + 1)
										+ "课时");
					} else {
						allcurser1.setText(StudyMinute);
						allcurser2.setText("");
					}
					boolean Contains4 = CheckMinute.contains(".");
					if (Contains4) {
						int i = CheckMinute.indexOf(".");
						String integerPart = CheckMinute.substring(0, i);
						nocurser1.setText(integerPart);
						nocurser2.setText("." + CheckMinute.substring(i + 1)
								+ "课时");
					} else {
						nocurser1.setText(CheckMinute);
						nocurser2.setText("");
					}
					// The progress dialog shown for the header request stays up until this list
					// request answers in message 1 or fails in message 3.
					requesttitle(startTime, endTime);
				} else {
					// A totals reply whose status is not "1" is handled as a failed request.
					sendEmptyMessage(3);
				}

				break;

			case 3:
				// A failed request: the dialog and the list's loading views go, and a failed later
				// page is asked for again by the next load-more.
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (pageIndex > 1) {
					pageIndex--;
				}
				seach.onRefreshComplete();
				seach.onLoadMoreComplete();
				Toast.makeText(CurserSeach.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};
	private DownPopWindow tiemPop;
	/**
	 * URL of the last list request, matched against the reply mark in onSuccess.
	 */
	private String Pro;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.curserseachmain);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("搜索");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");

		try {
			coachId = dbUtils.findAll(MasterInfoDto.class).get(0).getMasterId();
		} catch (DbException e) {
			e.printStackTrace();
		}
		submit();
		// This title-bar button is the confirm that starts a search; its click arrives in onClick
		// as submittv.
		submit.setText("确定");
		submit.setBackgroundResource(R.drawable.btn_red);
		initView();
		initData();
	}

	private void initData() {
		Calendar calendar = Calendar.getInstance();
		final int years = calendar.get(Calendar.YEAR);
		final int months = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so month index 2 becomes "03". Zero-padding keeps the
		// date strings comparable character by character in onClick.
		time = years + "-" + getInt(months + 1) + "-" + getInt(day);
		curTime = years + "-" + getInt(months + 1) + "-" + getInt(day);
		star.setText(time);
		end.setText(time);

		// The picker opens on today, and its listener only records the choice in time.
		datePicker.init(years, months, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int y, int month,
					int day) {
				time = y + "-" + getInt(month + 1) + "-" + getInt(day);
			}
		});
		// Income figures stay visible only when the stored WrongNum value is exactly "true".
		String isfee = SystemParamShared.getString("WrongNum");
		if (!"true".equals(isfee)) {
			income1.setVisibility(View.GONE);
			income2.setVisibility(View.GONE);
		}
	}

	/**
	 * Pads numbers below 10 with a leading zero: 7 gives "07", while 12 stays "12".
	 */
	private String getInt(int i) {
		String result;
		if (i < 10) {
			result = "0" + i;
		} else {
			result = new StringBuilder(String.valueOf(i)).toString();
		}
		return result;
	}

	private void initView() {
		star = (TextView) findViewById(R.id.curserseach_star);
		end = (TextView) findViewById(R.id.curserseach_end);
		seach = (CustomListView) findViewById(R.id.curserseach_seach);
		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		cancer = (TextView) findViewById(R.id.curserseach_cancer);
		ok = (TextView) findViewById(R.id.curserseach_ok);
		ll = (LinearLayout) findViewById(R.id.curserseach_ll1);
		star.setOnClickListener(new MyOnclickListener(star));
		end.setOnClickListener(new MyOnclickListener(end));
		ok.setOnClickListener(this);
		cancer.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The header reuses the row layout's cells as column titles. The number cell is made
		// invisible rather than gone so that the columns stay aligned with the rows below.
		View header = LayoutInflater.from(this).inflate(
				R.layout.curserday_header, null);
		income1 = (TextView) header.findViewById(R.id.curserday_income1);
		income2 = (TextView) header.findViewById(R.id.curserday_income2);
		curser1 = (TextView) header.findViewById(R.id.curserday_curser1);
		curser2 = (TextView) header.findViewById(R.id.curserday_curser2);
		allcurser1 = (TextView) header.findViewById(R.id.curserday_allcurser1);
		allcurser2 = (TextView) header.findViewById(R.id.curserday_allcurser2);
		nocurser1 = (TextView) header.findViewById(R.id.curserday_nocurser1);
		nocurser2 = (TextView) header.findViewById(R.id.curserday_nocurser2);

		TextView num, name, statime, endtime, curser;
		num = (TextView) header.findViewById(R.id.cursercontentitem_num);
		name = (TextView) header.findViewById(R.id.cursercontentitem_name);
		statime = (TextView) header.findViewById(R.id.cursercontentitem_statime);
		endtime = (TextView) header.findViewById(R.id.cursercontentitem_endtime);
		curser = (TextView) header.findViewById(R.id.cursercontentitem_curser);

		num.setVisibility(View.INVISIBLE);
		name.setText("学员");
		name.setTextSize(14);
		name.setTextColor(Color.parseColor("#248c73"));
		statime.setText("开始时间");
		statime.setTextSize(14);
		statime.setTextColor(Color.parseColor("#248c73"));
		endtime.setText("结束时间");
		endtime.setTextSize(14);
		endtime.setTextColor(Color.parseColor("#248c73"));
		curser.setText("课时");
		curser.setTextSize(14);
		curser.setTextColor(Color.parseColor("#248c73"));

		// The header is not selectable, and it is added before any adapter is set on the list.
		seach.addHeaderView(header, null, false);
		seach.setAdapter(adapter);
		seach.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				pageIndex++;
				// Load-more and refresh use the dates stored at the last confirm.
				requesttitle(startTime, endTime);

			}
		});
		seach.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Page 1 makes message 1 replace the rows instead of appending to them.
				pageIndex = 1;
				requesttitle(startTime, endTime);
			}
		});
	}

	// 日期头
	private void requestheader(String startTime, String endTime) {
		// The same dialog stays up through the list request that message 2 starts.
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(startTime);
		params.append("&EndDateTime=");
		params.append(endTime);
		headerPro = "http://api.coach-data.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();

		// The URL is kept in headerPro before sending so that the reply can be recognised.
		requestClient.request2Apache(headerPro, false);
	}

	// 学员列表页
	private void requesttitle(String startTime, String endTime) {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(startTime);
		params.append("&EndDateTime=");
		params.append(endTime);
		params.append("&PageIndex=");
		params.append(pageIndex);
		params.append("&PageSize=");
		params.append(pageSize);
		Pro = "http://api.coach-data.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateStudyTime"
				+ params.toString();
		// Pro must hold this URL before the reply arrives, or onSuccess would not recognise it.
		requestClient.request2Apache(Pro, false);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(mark + "==mark==" + responseCause);
		// A reply whose mark equals neither stored URL is ignored.
		if (mark.equals(headerPro)) {
			cuserIncome = JsonHelper.getCuserIncome(responseCause);
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		} else if (mark.equals(Pro)) {
			listDetail = JsonHelper.getCurserDayDetail(responseCause);
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Every failure, whether from the totals request or the list request, goes to message 3.
		handler.sendEmptyMessage(3);
	}

	private String startTime;

	private String endTime;

	/**
	 * Today's date, set in initData, which neither chosen date may pass.
	 */
	private String curTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submittv:

			startTime = star.getText().toString();
			endTime = end.getText().toString();

			// Plain string order is correct here only because the dates share the zero-padded
			// form: "-09-30" sorts before "-10-01".
			if (startTime.compareTo(endTime) > 0) {
				Toast.makeText(this, "开始时间不能大于结束时间！", Toast.LENGTH_LONG)
						.show();
			} else if (startTime.compareTo(curTime) > 0
					|| endTime.compareTo(curTime) > 0) {
				Toast.makeText(this, "开始或结束时间不能大于当前时间！", Toast.LENGTH_LONG)
						.show();
			} else {
				// Only the totals request is sent here; the list request follows from message 2.
				pageIndex = 1;
				requestheader(startTime, endTime);
			}
			break;
		case R.id.curserseach_star:
			index = 1;
			ll.setVisibility(View.VISIBLE);
			break;
		case R.id.curserseach_end:
			index = 2;
			ll.setVisibility(View.VISIBLE);
			break;
		case R.id.curserseach_cancer:
			ll.setVisibility(View.GONE);
			break;
		case R.id.curserseach_ok:
			ll.setVisibility(View.GONE);
			// With index still -1, confirming changes neither field.
			if (index == 1) {
				star.setText(time);
			} else if (index == 2) {
				end.setText(time);
			}
			break;
		}
	}

	/**
	 * Each tap builds a new pop-up date picker and stores it in tiemPop. Its button writes the
	 * chosen date into the TextView this listener was made for and then closes the pop-up.
	 */
	class MyOnclickListener implements View.OnClickListener {

		TextView textView;

		public MyOnclickListener(TextView textView) {
			this.textView = textView;
		}

		@Override
		public void onClick(View arg0) {

			tiemPop = new DownPopWindow(CurserSeach.this);
			Button popBt = tiemPop.getButton();
			popBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String day = tiemPop.GetDate();
					textView.setText(day);
					tiemPop.dismiss();
				}
			});

			View parent = LayoutInflater.from(CurserSeach.this).inflate(
					R.layout.curserseachmain, null);

			tiemPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Draws one row per entry in listall, and a recycled row view keeps its cell references in a
	 * ViewHolder tag.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listall.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listall.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(CurserSeach.this).inflate(
						R.layout.cursercontentitem, null);
				holder.num = (TextView) arg1
						.findViewById(R.id.cursercontentitem_num);
				holder.name = (TextView) arg1
						.findViewById(R.id.cursercontentitem_name);
				holder.statime = (TextView) arg1
						.findViewById(R.id.cursercontentitem_statime);
				holder.endtime = (TextView) arg1
						.findViewById(R.id.cursercontentitem_endtime);
				holder.curser = (TextView) arg1
						.findViewById(R.id.cursercontentitem_curser);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			cursercurrentdayDto dto = listall.get(arg0);

			// Positions here do not count the header, so the first row is numbered 1.
			holder.num.setText(new StringBuilder(String.valueOf(arg0 + 1))
					.toString());
			holder.name.setText(dto.getStuName());
			holder.statime.setText(dto.getStarTime());
			holder.endtime.setText(dto.getEndTime());
			holder.curser.setText(dto.getResTime());

			return arg1;
		}

		class ViewHolder {
			public TextView num, name, statime, endtime, curser;
		}
	}
}
