/*
 * Shows one month of a coach's bill: a list of study sessions with totals in a header row.
 * onCreate reads the bill item from the intent and the coach id from the local database. It then
 * sends two GET requests over the same first-to-last-day range: one for a page of session details
 * and one for the month totals. The detail response is parsed into listDetail, and a message to
 * the handler moves the display step onto the UI thread. There the page replaces or extends
 * listall, depending on PageIndex, which pull-to-refresh resets and load-more advances.
 */
package com.telmevo.xxt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.BillEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.cursercurrentdayDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurserMonth extends BaseActivity1 implements HttpResponseCallBack {
	private LinearLayout progress;
	private RefreshLayout swiplayout;
	private ListView list;
	private TextView allMoney;
	private TextView allClass;
	private TextView wuXiao;
	private TextView jiFeiClass;

	private myAdapter adapter;
	private String coachId;

	private List<cursercurrentdayDto> listDetail;
	private BillEntity.BillItem curDto;
	private AsyncHttpClient httpClient;
	/**
	 * Holds the most recent detail-list URL so onSuccess can match a callback's mark against it.
	 */
	private String Pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragment);
		XXTApplication.addActivity(this);
		// 返回
		goBack(this);

		// The bill item must be read first, because the title and every date range below come from
		// its getStarTime().
		curDto = (BillEntity.BillItem) getIntent().getSerializableExtra("key");

		setTitle(curDto.getStarTime() + "账单");
		try {
			// The coach id is taken from the first stored MasterInfoDto row and goes into both
			// request URLs.
			coachId = XXTApplication.getDbUtils()
					.findAll(MasterInfoDto.class).get(0).getMasterId();
		} catch (DbException e2) {
			e2.printStackTrace();
		}

		httpClient = new AsyncHttpClient();
		// Views are bound before any request is sent, so the header TextViews exist when the
		// totals response arrives.
		initView();
		initData();
		// getStarTime() is expected to be year-month separated by "-": split[0] is the year and
		// split[1] the month, and appending "-01" gives the first day.
		String[] split = curDto.getStarTime().split("-");
		String da = getLastDayOfMonth(Integer.parseInt(split[0]),
				Integer.parseInt(split[1]));
		System.out.println(da+"===da");
		requesttitle(curDto.getStarTime() + "-01", da);
		requestheader(curDto.getStarTime() + "-01", da);
	}

	/**
	 * 取得月的最后一天
	 */
	public static String getLastDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 before year and month. Otherwise a current day such as the 31st,
		// combined with a shorter target month, would roll over into the following month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);
		// 获取某月最大天数
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 设置日历中月份的最大天数
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String lastDayOfMonth = sdf.format(cal.getTime());

		return lastDayOfMonth;
	}

	/**
	 * PageIndex is 1-based. The handler reads it to decide whether a response replaces the list or
	 * is appended to it.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;

	/**
	 * Builds the paged detail URL with the current PageIndex and PageSize, stores it in Pro, and
	 * fetches it.
	 */
	private void requesttitle(String statime, String endtime) {
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(statime);
		params.append("&EndDateTime=");
		params.append(endtime);
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);

		Pro = "http://api.coachbill.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateStudyTime"
				+ params.toString();
		Log.i("TAG", Pro);

		httpClient.get(Pro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The parsed page is kept in listDetail and handed to the handler through message
				// code 1.
				listDetail = JsonHelper.getCurserDayDetail(content);
				Message obtain = Message.obtain();
				obtain.what = 1;
				handler.sendMessage(obtain);

				super.onSuccess(content);
			}

		});
	}

	private void initData() {

	}

	private void initView() {
		swiplayout = (RefreshLayout) findViewById(R.id.jkcfragment_list_swipe);
		progress = (LinearLayout) findViewById(R.id.jkcenter_progress);
		list = (ListView) findViewById(R.id.jkcfragment_list);

		// The header reuses the row layout with head_ll shown, so the totals block and the column
		// titles line up with the rows below.
		View header = LayoutInflater.from(this).inflate(
				R.layout.cursercontentitem, null);

		LinearLayout headLL = (LinearLayout) header.findViewById(R.id.head_ll);
		headLL.setVisibility(View.VISIBLE);
		allMoney = (TextView) header.findViewById(R.id.bill_jifei_money);
		allClass = (TextView) header.findViewById(R.id.bill_all_class);
		wuXiao = (TextView) header.findViewById(R.id.bill_wuxiao_class);
		jiFeiClass = (TextView) header.findViewById(R.id.bill_jifei_class);

		TextView num = (TextView) header.findViewById(R.id.cursercontentitem_num);
		TextView name = (TextView) header
				.findViewById(R.id.cursercontentitem_name);
		TextView statime = (TextView) header
				.findViewById(R.id.cursercontentitem_statime);
		TextView endtime = (TextView) header
				.findViewById(R.id.cursercontentitem_endtime);
		TextView curser = (TextView) header
				.findViewById(R.id.cursercontentitem_curser);
		// INVISIBLE rather than GONE keeps the number column's width, so the titles stay aligned
		// with the numbered rows.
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

		curser.setText("分钟");
		curser.setTextSize(14);
		curser.setTextColor(Color.parseColor("#248c73"));
		// The header is added before setAdapter and is not selectable. adapter is still null here;
		// the real adapter is attached when the first page arrives.
		list.addHeaderView(header, null, false);
		list.setAdapter(adapter);
		// 加载
		swiplayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more asks for the next page over the same month range, and the handler
				// appends the result.
				PageIndex++;
				String[] split = curDto.getStarTime().split("-");
				String da = getLastDayOfMonth(Integer.parseInt(split[0]),
						Integer.parseInt(split[1]));
				requesttitle(curDto.getStarTime() + "-01", da);

			}
		});
		// 刷新
		swiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh goes back to page 1, so the handler replaces the whole list.
				PageIndex = 1;
				String[] split = curDto.getStarTime().split("-");
				String da = getLastDayOfMonth(Integer.parseInt(split[0]),
						Integer.parseInt(split[1]));
				requesttitle(curDto.getStarTime() + "-01", da);
			}
		});

	}

	/**
	 * 获取头部数据
	 */
	private void requestheader(String statime, String endtime) {
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(statime);
		params.append("&EndDateTime=");
		params.append(endtime);
		String headerPro = "http://api.coachbill.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuuuuuhead" + headerPro);
		httpClient.get(headerPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Any parse error, such as a missing "body" object or table, lands in the empty
				// catch and leaves the header texts unchanged.
				try {
					JSONObject body = new JSONObject(content);
					JSONObject temp = body.optJSONObject("body");
					JSONArray arr1 = temp.optJSONArray("Table");
					JSONArray arr2 = temp.optJSONArray("Table1");

					if (arr1.length() > 0) {
						// optDouble turns the number into text like "12.5". The unit is appended,
						// and SetDiff receives the range from the decimal point to the end of the
						// string.
						String mn = arr1.optJSONObject(0).optDouble(
								"inCome")
								+ "元";
						Spannable diffmn = ScreenUtils.SetDiff(
								getApplicationContext(), mn, mn.indexOf("."),
								mn.length());
						allMoney.setText(diffmn);
					}
					if (arr2.length() > 0) {
						// Table1's first row supplies three values: resTime for all class hours,
						// CheckMinute for the wuXiao view and StudyMinute for the billed hours.
						String classT = arr2.optJSONObject(0).optDouble(
								"resTime")
								+ "课时";
						Spannable diffC = ScreenUtils.SetDiff(
								getApplicationContext(), classT,
								classT.indexOf("."), classT.length());
						allClass.setText(diffC);
						String classN = arr2.optJSONObject(0).optDouble(
								"CheckMinute")
								+ "课时";
						Spannable diffN = ScreenUtils.SetDiff(
								getApplicationContext(), classN,
								classN.indexOf("."), classN.length());
						wuXiao.setText(diffN);

						String classjf = arr2.optJSONObject(0).optDouble(
								"StudyMinute")
								+ "课时";

						Spannable jfC = ScreenUtils.SetDiff(
								getApplicationContext(), classjf,
								classjf.indexOf("."), classjf.length());
						jiFeiClass.setText(jfC);
					}
				} catch (Exception e) {
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * Reads rows from listall at call time, so swapping or appending to listall followed by a
	 * notify or a new adapter refreshes the list.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listall.size();
		}

		@Override
		public Object getItem(int position) {
			return listall.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the five child views are looked
			// up only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CurserMonth.this).inflate(
						R.layout.cursercontentitem, null);
				holder.num = (TextView) convertView
						.findViewById(R.id.cursercontentitem_num);
				holder.name = (TextView) convertView
						.findViewById(R.id.cursercontentitem_name);
				holder.statime = (TextView) convertView
						.findViewById(R.id.cursercontentitem_statime);
				holder.endtime = (TextView) convertView
						.findViewById(R.id.cursercontentitem_endtime);
				holder.curser = (TextView) convertView
						.findViewById(R.id.cursercontentitem_curser);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			cursercurrentdayDto dto = listall.get(position);
			// Positions are 0-based, so the first row shows "1".
			holder.num.setText(position + 1 + "");
			holder.name.setText(dto.getStuName());
			holder.statime.setText(dto.getStarTime());
			holder.endtime.setText(dto.getEndTime());
			holder.curser.setText(dto.getStudyMinute());
			return convertView;
		}

		class ViewHolder {
			public TextView num;
			public TextView name;
			public TextView statime;
			public TextView endtime;
			public TextView curser;
		}
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(mark + "====" + responseCause);
		if (mark.equals(Pro)) {
			listDetail = JsonHelper.getCurserDayDetail(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 1;
			handler.sendMessage(obtain);
		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				// At page 1 the refresh spinner stops. An empty or null page leaves the current
				// rows as they were.
				if (PageIndex == 1) {
					swiplayout.setRefreshing(false);
					System.out.println(listDetail + "==listDetail");
					if (listDetail != null && listDetail.size() != 0) {
						// The old list is emptied, listall is pointed at the new page's list, and
						// a fresh adapter is attached.
						listall.clear();
						listall = listDetail;
						adapter = new myAdapter();
						list.setAdapter(adapter);
					}
				} else {

					swiplayout.setLoading(false);

					// For later pages, each new item is appended to listall and the existing
					// adapter is notified.
					if (listDetail != null && listDetail.size() != 0) {
						for (int i = 0; i < listDetail.size(); i++) {
							listall.add(listDetail.get(i));
						}
						adapter.notifyDataSetChanged();
					}

				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Backing list for the adapter. It starts empty so getCount returns 0 until the first page
	 * arrives.
	 */
	private List<cursercurrentdayDto> listall = new ArrayList<cursercurrentdayDto>();
}
