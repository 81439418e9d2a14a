/*
 * Shows a coach's statement for the current year, with totals in a list header and one row per
 * month. onCreate reads the coach id from the first stored MasterInfoDto and builds a range from
 * January 1 to today. It then starts two GET requests on AsyncHttpClient, one for the month rows
 * (URL in Pro) and one for the totals (URL in headerPro). Each reply is parsed by JsonHelper into
 * listDetail or cuserIncome and followed by message 1 or 2 to handler, which updates the views on
 * the main thread. onSuccess from HttpResponseCallBack feeds the same fields and messages, told
 * apart by the URL passed as mark.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.telmevo.xxt.dto.curseroneDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.RefreshLayout;

import java.util.List;

public class CurserAll extends BaseActivity1 implements HttpResponseCallBack {

	private TextView allcurser1, allcurser2, curser1, curser2, nocurser1, nocurser2, income1, income2;
	private ListView list;
	private myAdapter adapter;
	private String coachId;
	private String time;
	private String sartime;
	private AsyncHttpClient httpClient;
	private String Pro;
	private String headerPro;
	private LinearLayout progress;
	private RefreshLayout swiplayout;
	private View header;
	private String cuserIncome;
	private List<curseroneDto> listDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragment);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("全部对账单");
		try {
			// The first stored master record supplies the coach id sent with both requests.
			coachId = XXTApplication.getDbUtils().findAll(MasterInfoDto.class).get(0).getMasterId();
		} catch (DbException e) {
			e.printStackTrace();
		}
		httpClient = new AsyncHttpClient();
		time = DateHelper.getStringDateShort();
		String[] split = time.split("-");
		// Only the year of today's date is kept: a today string "Y-M-D" gives the start date
		// "Y-1-1", so both requests cover the year so far.
		sartime = split[0] + "-" + 1 + "-" + 1;
		// initView must run before the requests start, because the callbacks post to a handler
		// that uses progress, list and the header views found there.
		initView();
		initData();
		requestheader();
	}
	/**
	 * 全部课程列表
	 */
	private void requesttitle() {
		StringBuffer params=new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(sartime);
		params.append("&EndDateTime=");
		params.append(time);
		Pro = "http://api.app.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachMonthStudyTime"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuuuuuq" + Pro);
		httpClient.get(Pro, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				listDetail = JsonHelper
						.getCurserAllDetail(content);
				Message obtain = Message.obtain();
				obtain.what = 1;
				handler.sendMessage(obtain);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// no list: message 1 takes the progress view away
				handler.sendEmptyMessage(1);
				super.onFailure(error, content);
			}
		});
	}

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				// With no rows the list keeps its current adapter, so only the header shows;
				// otherwise a fresh adapter is set over the new listDetail.
				if (listDetail == null || listDetail.size() == 0) {

				} else {
					adapter = new myAdapter();

					list.setAdapter(adapter);
				}
				break;
			case 2:
				// Totals are shown only when the parsed reply is "1", and the figures are then
				// read from shared settings rather than from the reply itself.
				if (cuserIncome.equals("1")) {
					String inCome = SystemParamShared.getString("inCome");// 课酬
					String resTime = SystemParamShared.getString("resTime");// 全部开课
					String StudyMinute = SystemParamShared
							.getString("StudyMinute");// 实际开课
					String CheckMinute = SystemParamShared
							.getString("CheckMinute");// 未安排
					boolean b = inCome.contains(".");
					// Each figure is split at its first dot so the whole part and the fraction go
					// to separate views, e.g. "123.45" shows "123" and ".45元". Without a dot only
					// the first view is set and the second keeps its current text.
					if (b) {
						int indexOf = inCome.indexOf(".");
						String substring2 = inCome.substring(0, indexOf);
						income1.setText(substring2);
						income2.setText("." + inCome.substring(indexOf + 1)
								+ "元");
					} else {
						income1.setText(inCome);
					}
					boolean b2 = resTime.contains(".");
					if (b2) {
						int indexOf = resTime.indexOf(".");
						String substring2 = resTime.substring(0, indexOf);
						curser1.setText(substring2);
						curser2.setText("." + resTime.substring(indexOf + 1)
								+ "课时");
					} else {
						curser1.setText(resTime);
					}
					boolean b3 = StudyMinute.contains(".");
					if (b3) {
						int indexOf = StudyMinute.indexOf(".");
						String substring2 = StudyMinute.substring(0, indexOf);
						allcurser1.setText(substring2);
						allcurser2.setText("."
								+ StudyMinute.substring(indexOf + 1) + "课时");
					} else {
						allcurser1.setText(StudyMinute);
					}
					boolean b4 = CheckMinute.contains(".");
					if (b4) {
						int indexOf = CheckMinute.indexOf(".");
						String substring2 = CheckMinute.substring(0, indexOf);
						nocurser1.setText(substring2);
						nocurser2.setText("."
								+ CheckMinute.substring(indexOf + 1) + "课时");
					} else {
						nocurser1.setText(CheckMinute);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 课酬，全部课程，实际开课
	 */
	private void requestheader() {
		StringBuffer params=new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(sartime);
		params.append("&EndDateTime=");
		params.append(time);
		headerPro = "http://api.app.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuuuuuq" + headerPro);
		httpClient.get(headerPro, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				cuserIncome = JsonHelper
						.getCuserIncome(content);
				Message obtain = Message.obtain();
				obtain.what = 2;
				handler.sendMessage(obtain);
				super.onSuccess(content);
			}
		});
	}

	private void initData() {
		String wrongNum = SystemParamShared.getString("WrongNum");
		// When WrongNum is not "true" the income figures are hidden; getView applies the same test
		// to each row's money views.
		if ("true".equals(wrongNum)) {
		} else {
			income1.setVisibility(View.GONE);
			income2.setVisibility(View.GONE);
		}
		requesttitle();
	}

	private void initView() {
		swiplayout = (RefreshLayout) findViewById(R.id.jkcfragment_list_swipe);// 下拉刷新控件
		progress = (LinearLayout) findViewById(R.id.jkcenter_progress);
		list = (ListView) findViewById(R.id.jkcfragment_list);// 当前状态的数据
		header = LayoutInflater.from(this).inflate(R.layout.curserdayheader, null);
		curser1 = (TextView) header.findViewById(R.id.curserday_curser1);
		curser2 = (TextView) header.findViewById(R.id.curserday_curser2);
		allcurser1 = (TextView) header.findViewById(R.id.curserday_allcurser1);
		allcurser2 = (TextView) header.findViewById(R.id.curserday_allcurser2);
		nocurser1 = (TextView) header.findViewById(R.id.curserday_nocurser1);
		nocurser2 = (TextView) header.findViewById(R.id.curserday_nocurser2);
		income1 = (TextView) header.findViewById(R.id.curserday_income1);
		income2 = (TextView) header.findViewById(R.id.curserday_income2);
		// Added as not selectable, so the header cannot be clicked as a row, but it still counts
		// in click positions.
		list.addHeaderView(header, null, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", position+"");
				// Click positions include the header, so the header count is subtracted: with one
				// header, position 1 maps to listDetail item 0.
				curseroneDto item = (curseroneDto) adapter.getItem(position - list.getHeaderViewsCount());
				Bundle bun = new Bundle();
				// CurserMonth reads "key" as a BillEntity.BillItem whose start time is the month
				BillEntity.BillItem month = new BillEntity.BillItem();
				month.setStarTime(item.getTime());
				bun.putSerializable("key", month);
				jumpToNewPage(CurserAll.this, CurserMonth.class, bun);
				
				Log.e("position", position+"==="+item.getTime());
			}
		});
		swiplayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					// 下拉刷新
					@Override
					public void onRefresh() {
						// Both pull gestures only stop their spinner; no data is reloaded.
						swiplayout.setRefreshing(false);
					}
				});
		swiplayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			// 上拉刷新
			@Override
			public void onLoad() {
				swiplayout.setLoading(false);

			}
		});

	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Same dispatch as the anonymous handlers in requesttitle and requestheader, chosen by
		// which stored URL matches mark.
		if (mark.equals(Pro)) {
			listDetail = JsonHelper.getCurserAllDetail(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 1;
			handler.sendMessage(obtain);
		} else if (mark.equals(headerPro)) {
			cuserIncome = JsonHelper.getCuserIncome(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 2;
			handler.sendMessage(obtain);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		
	}

	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// myAdapter is only built in handler case 1 after listDetail has at least one row, so
			// listDetail is non-null here.
			return listDetail.size();
		}

		@Override
		public Object getItem(int position) {
			return listDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position doubles as its id.
			return position;// 返回item的id
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
			// lookups.
			if (convertView == null) {
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(CurserAll.this).inflate(R.layout.curserall_item, null);
				viewHolder.month=(TextView) convertView.findViewById(R.id.curserall_item_month);
				viewHolder.money=(TextView) convertView.findViewById(R.id.curserall_item_money);
				viewHolder.money1=(TextView) convertView.findViewById(R.id.curserall_item_money1);
				viewHolder.time=(TextView) convertView.findViewById(R.id.curserall_item_time);
				viewHolder.time1=(TextView) convertView.findViewById(R.id.curserall_item_time1);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			curseroneDto curseroneDto = listDetail.get(position);
			String wrongNum = SystemParamShared.getString("WrongNum");
			if ("true".equals(wrongNum)) {
			} else {
				viewHolder.money.setVisibility(View.GONE);
				viewHolder.money1.setVisibility(View.GONE);
			}
			viewHolder.month.setText(curseroneDto.getTime());
			String money = curseroneDto.getMoney();
			// The money value is shown in the time views with the 课时 unit: "12.5" shows "12" and
			// ".5课时", while "12" shows "12" and ".00课时".
			boolean b = money.contains(".");
			if (b) {
				int indexOf=money.indexOf(".");
				String substring = money.substring(0, indexOf);
				viewHolder.time.setText(substring);
				viewHolder.time1.setText("."+money.substring(indexOf+1)+"课时");
			} else {
				viewHolder.time.setText(money);
				viewHolder.time1.setText(".00课时");
			}
			return convertView;
		}
		class ViewHolder {
			public TextView month,money,money1,time,time1;
		}
	}

}
