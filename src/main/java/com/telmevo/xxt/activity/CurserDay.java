/*
 * Shows one day's lesson records for the coach stored in the local database: a summary header of
 * income and lesson totals, then a paged list of student sessions. onCreate reads the day from the
 * intent and then fires two async HTTP requests, one for the summary and one for the first page of
 * rows. Each response callback stores its parsed result in a field and posts a message to the
 * shared handler, which updates the views on the UI thread. Pull-to-refresh reloads page 1, and
 * scrolling to the end requests the next page, which is appended to listall.
 */
package com.telmevo.xxt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.cursercurrentdayDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 日课时页面
 *
 */
public class CurserDay extends BaseActivity1 {

	/**
	 * One client is shared by the summary request and all page requests.
	 */
	private AsyncHttpClient httpClient;
	private String coachId;
	private String stringExtra;
	private String headerPro;
	private String cuserIncome;
	private TextView income1;
	private TextView income2;
	private TextView curser1;
	private TextView curser2;
	private TextView allcurser1;
	private TextView allcurser2;
	private TextView nocurser1;
	private TextView nocurser2;
	private RefreshLayout swipLayout;
	private LinearLayout progress;
	private ListView list;
	private myAdapter adapter;
	private String Pro;
	/**
	 * Current page, one-based; the handler reads this field, not the request argument, to decide
	 * whether to replace or append rows.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;
	/**
	 * Latest page parsed by a response callback, handed to the handler through this field.
	 */
	List<cursercurrentdayDto> listDetail;
	/**
	 * All rows loaded so far, across pages; the adapter reads this list directly.
	 */
	private List<cursercurrentdayDto> listall = new ArrayList<cursercurrentdayDto>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragment);
		XXTApplication.addActivity(this);
		goBack(this);
		stringExtra = getIntent().getStringExtra("day");
		setTitle(stringExtra);
		// coachId must be read before the requests below, because both URLs embed it; only the
		// first stored master record is used.
		try {
			coachId = XXTApplication.getDbUtils()
					.findAll(MasterInfoDto.class).get(0).getMasterId();
		} catch (DbException e) {
			e.printStackTrace();
		}
		httpClient = new AsyncHttpClient();
		requestheader();
		initView();
		initData();
		PageIndex=1;
		requesttitle(PageIndex,stringExtra);
	}
	
	/**
	 * Builds the query with PageIndex, PageSize, CoachId and DateTime, each pair starting with '&'
	 * because the base URL already carries a query parameter.
	 */
	private void requesttitle(final int PageIndex,String StarDateTime) {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&DateTime=");
		params.append(StarDateTime);
		Pro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachStudyDetailList"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuu"+Pro);
		httpClient.get(Pro, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				// The callback stores the parsed page and posts message 1, so list changes happen
				// in handleMessage.
				listDetail = JsonHelper.getCurserDayDetail(arg0);
				Message msg=Message.obtain();
				msg.what=1;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			}});
	}

	/**
	 * Requests the commission summary with the same day as both start and end, so the totals cover
	 * only that day.
	 */
	private void requestheader() {
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(stringExtra);
		params.append("&EndDateTime=");
		params.append(stringExtra);
		headerPro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();
		httpClient.get(headerPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				// The parsed result is a status string that case 2 of the handler compares with
				// "1".
				cuserIncome = JsonHelper.getCuserIncome(arg0);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			}
		});

	}
	

	private void initData() {
		String wrongNum = SystemParamShared.getString("WrongNum");
		if ("true".equals(wrongNum)) {
		}
	}
	/**
	 * The list header reuses the row layout's ids as column titles, hides the number column and
	 * sits above the summary views.
	 */
	private void initView() {
		swipLayout = (RefreshLayout)findViewById(R.id.jkcfragment_list_swipe);
		progress = (LinearLayout)findViewById(R.id.jkcenter_progress);
		list = (ListView)findViewById(R.id.jkcfragment_list);
		/**
		 * listview的头部填充
		 */
		View header=LayoutInflater.from(this).inflate(R.layout.curserday_header, null);
		income1 = (TextView)header.findViewById(R.id.curserday_income1);
		income2 = (TextView)header.findViewById(R.id.curserday_income2);
		curser1 = (TextView)header.findViewById(R.id.curserday_curser1);
		curser2 = (TextView)header.findViewById(R.id.curserday_curser2);
		allcurser1 = (TextView)header.findViewById(R.id.curserday_allcurser1);
		allcurser2 = (TextView)header.findViewById(R.id.curserday_allcurser2);
		nocurser1 = (TextView)header.findViewById(R.id.curserday_nocurser1);
		nocurser2 = (TextView)header.findViewById(R.id.curserday_nocurser2);
		TextView num=(TextView)header.findViewById(R.id.cursercontentitem_num);
		TextView name=(TextView)header.findViewById(R.id.cursercontentitem_name);
		TextView statime=(TextView)header.findViewById(R.id.cursercontentitem_statime);
		TextView endtime=(TextView)header.findViewById(R.id.cursercontentitem_endtime);
		TextView curser=(TextView)header.findViewById(R.id.cursercontentitem_curser);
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
		// Passing false makes the header unselectable; on older Android versions a header view
		// must be added before setAdapter.
		list.addHeaderView(header, null, false);//添加头布局
		list.setAdapter(adapter);
		swipLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Advances the field first, so when the reply arrives the handler sees a page
				// above 1 and appends.
				PageIndex=PageIndex+1;
				requesttitle(PageIndex,stringExtra);
				
			}
		});
		swipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the handler clear listall and rebuild instead of appending.
				PageIndex=1;
				requesttitle(PageIndex,stringExtra);
			}

		});
	}
	
	/**
	 * Created on the activity's thread, so both network callbacks reach the views through this
	 * handler on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				System.out.println(PageIndex+"----PageIndex");
				// On page 1 the rows replace listall. For example, after a refresh with PageIndex
				// 1, ten returned rows leave exactly ten in listall.
				if(PageIndex==1){
					swipLayout.setRefreshing(false);//加载完数据设置为不刷新状态，将下拉进度收起来
					listall.clear();
					if(listDetail!=null){
						listall.addAll(listDetail);
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					if(listDetail==null||listDetail.size()==0){
						
					}else{
						// A new adapter is set only when the first page returned rows; an empty
						// page leaves the cleared list as it is.
						adapter = new myAdapter();
						list.setAdapter(adapter);
						PageIndex=1;
					}
				}else{
					// Later pages stop the load-more indicator and append. For example, with
					// PageIndex 3 and 20 returned rows, listall grows by 20.
					swipLayout.setLoading(false);
					if(listDetail!=null&&listDetail.size()!=0){
						for (int i = 0; i < listDetail.size(); i++) {
							listall.add(listDetail.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// The four totals are read from SystemParamShared, not from the response string
				// itself.
				if (cuserIncome.equals("1")) {
					String inCome = SystemParamShared.getString("inCome");
					String resTime = SystemParamShared.getString("resTime");
					String StudyMinute = SystemParamShared
							.getString("StudyMinute");
					String CheckMinute = SystemParamShared
							.getString("CheckMinute");
					// Splits at the first dot into a large integer part and a small fraction part.
					// For example, "123.45" gives "123" and ".45元"; without a dot only the first
					// view is set and the second keeps its previous text.
					if(inCome.contains(".")){
						int indexOf =inCome.indexOf(".");
						String substring = inCome.substring(0,indexOf);
						income1.setText(substring);
						String substring2 = inCome.substring(indexOf+1);
						income2.setText("."+substring2+"元");
					}else{
						income1.setText(inCome);
					}
					if(resTime.contains(".")){
						int indexOf =resTime.indexOf(".");
						String substring = resTime.substring(0,indexOf);
						curser1.setText(substring);
						String substring2 = resTime.substring(indexOf+1);
						curser2.setText("."+substring2+"课时");
					}else{
						curser1.setText(resTime);
					}
					if(StudyMinute.contains(".")){
						int indexOf =StudyMinute.indexOf(".");
						String substring = StudyMinute.substring(0,indexOf);
						allcurser1.setText(substring);
						String substring2 = StudyMinute.substring(indexOf+1);
						allcurser2.setText("."+substring2+"课时");
					}else{
						allcurser1.setText(StudyMinute);
					}
					if(CheckMinute.contains(".")){
						int indexOf =CheckMinute.indexOf(".");
						String substring = CheckMinute.substring(0,indexOf);
						nocurser1.setText(substring);
						String substring2 = CheckMinute.substring(indexOf+1);
						nocurser2.setText("."+substring2+"课时");
					}else{
						nocurser1.setText(CheckMinute);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Counts and binds straight from listall, so a call to notifyDataSetChanged is enough after
	 * listall changes.
	 */
	class myAdapter extends BaseAdapter{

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
			// The row view is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(CurserDay.this).inflate(R.layout.cursercontentitem, null);
				holder.num=(TextView)convertView.findViewById(R.id.cursercontentitem_num);
				holder.name=(TextView)convertView.findViewById(R.id.cursercontentitem_name);
				holder.statime=(TextView)convertView.findViewById(R.id.cursercontentitem_statime);
				holder.endtime=(TextView)convertView.findViewById(R.id.cursercontentitem_endtime);
				holder.curser=(TextView)convertView.findViewById(R.id.cursercontentitem_curser);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			cursercurrentdayDto cd=listall.get(position);
			// The position excludes the list header, so numbering starts at 1 for the first
			// student row.
			holder.num.setText((position+1)+"");
			holder.name.setText(cd.getStuName());
			holder.statime.setText(cd.getStarTime());
			holder.endtime.setText(cd.getEndTime());
			holder.curser.setText(cd.getStudyMinute());
			return convertView;
		}

		class ViewHolder{
			public TextView num;
			public TextView name;
			public TextView statime;
			public TextView endtime;
			public TextView curser;
			
		}
	}
}
