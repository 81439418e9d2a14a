/*
 * Lists recharge records in a paged list that supports pull-to-refresh and load-more. index holds
 * the current page: refresh resets it to 1 and load-more advances it. getData() requests that
 * page, parses the JSON body with Gson into recordEntities and refreshes RCAdapter, which renders
 * that shared list. Page 1 replaces the list, while later pages append to it. A Handler created in
 * onCreate handles the parse-error and failure paths by toggling the empty-state view.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.RecordEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity1{
	
	private TextView callSchool;
	private CustomListView recordList;

	private List<RecordEntity> recordEntities=new ArrayList<RecordEntity>();
	private AsyncHttpClient httpClient;
	/**
	 * Current page number, starting at 1. getData() sends it, and the callbacks read it to decide
	 * whether to replace or append.
	 */
	private int index=1;
	/**
	 * Number of records requested per page.
	 */
	private int pageSize=10;
	private RCAdapter adapter;
	private RelativeLayout nothing;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_recharge_record);
		setTitle("充值记录");
		httpClient=new AsyncHttpClient();
		goBack(this);
		initView();
		recordList.setRefreshing();
		getData();
		// Messages from the error paths show the empty view when no records are held; only what ==
		// 1 also refreshes the adapter.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(recordEntities.size()==0){
					nothing.setVisibility(View.VISIBLE);
				}else{
					nothing.setVisibility(View.GONE);
				}
				if(msg.what==1){
					adapter.notifyDataSetChanged();
				}
			};
		};
	}


	private void initView() {
		recordList = (CustomListView) findViewById(R.id.recharge_list);
		callSchool = (TextView) findViewById(R.id.recharge_call);
		nothing = (RelativeLayout) findViewById(R.id.recharge_nothing);
		adapter=new RCAdapter();
		recordList.setAdapter(adapter);
		//加载更多
		recordList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances to the next page before fetching; onFailure undoes this if the request
				// fails.
				index++;
				getData();
			}
		});
		//下拉刷新
		recordList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Returns to page 1 so that the success callback clears the old records before
				// adding the new ones.
				index=1;
				getData();
			}
		});
		
		
	}

	/**
	 * Builds the query string from the stored uid, index and pageSize, then issues an asynchronous
	 * GET. The callbacks read index when the response arrives, not when the request was sent.
	 */
	public void getData() {
		StringBuffer params = new StringBuffer();
		String userId = SystemParamShared.getString("uid");
		params.append("&UserId="+userId);
		params.append("&pageindex=" + index);
		params.append("&pagesize=" + pageSize);
		String url = "http://api.service.example:8082/DataApi.ashx?FunName=StuAppointment.getPaymentRecordsnt&AssName=TK"
				+params.toString();
		System.out.println("wwwwwwwwwwwwwwwwwwwwwww"+url);
		httpClient.get(url, new AsyncHttpResponseHandler(){
			public void onSuccess(String arg0) {
				// Page 1 ends the refresh indicator and drops the old records; later pages end the
				// load-more indicator and keep them.
				if(index==1){
					recordList.onRefreshComplete();
					recordEntities.clear();
				}else{
					recordList.onLoadMoreComplete();
				}
				try {
					JSONObject object=new JSONObject(arg0);
					int code = object.optInt("code");
					// Only code 10001 leads to parsing. Any other code leaves the list unchanged
					// and only updates the empty view.
					if(code==10001){
						JSONArray arry = object.getJSONArray("body");
						Gson gson=new Gson();
						Type type=new TypeToken<List<RecordEntity>>(){
						}.getType();
						// The body array is turned back into a string so Gson can map it onto a
						// list of RecordEntity using the captured generic type.
						List<RecordEntity>temp=gson.fromJson(arry.toString(), type);
						for(int i=0;i<temp.size();i++){
							recordEntities.add(temp.get(i));
						}
						if(recordEntities.size()==0){
							nothing.setVisibility(View.VISIBLE);
						}else{
							nothing.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						
					}else{
						if(recordEntities.size()==0){
							nothing.setVisibility(View.VISIBLE);
						}else{
							nothing.setVisibility(View.GONE);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// A JSON or parsing error is passed to the handler as what 1, which updates
					// both the empty view and the adapter.
					handler.sendEmptyMessage(1);
				}
				super.onSuccess(arg0);
			}
			
			public void onFailure(Throwable arg0) {
				if(index==1){
					recordList.onRefreshComplete();
				}else{
					recordList.onLoadMoreComplete();
					// Rolls back a failed load-more: a failed request for page 3 returns index to
					// 2, so the next load-more asks for page 3 again.
					index--;
				}
				// what 0 only updates the empty view, because the list itself did not change.
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
				super.onFailure(arg0);
			}
			
		});
	}
	
	
	
	
	/**
	 * Renders recordEntities. The ViewHolde stored in each row's tag lets a recycled row skip the
	 * findViewById lookups.
	 */
	class RCAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return recordEntities.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			ViewHolde holde;
			if(v==null){
				holde=new ViewHolde();
				v=LayoutInflater.from(getApplicationContext()).inflate(R.layout.recharge_list_item, null);
				holde.numberRecord = (TextView) v.findViewById(R.id.recharge_number);
				holde.timeRecord = (TextView) v.findViewById(R.id.recharge_time_record);
				holde.statu = (TextView) v.findViewById(R.id.recharge_item_statu);
				holde.many1 = (TextView) v.findViewById(R.id.recharge_many1);
				holde.times1 = (TextView) v.findViewById(R.id.recharge_time1);
				holde.oneprice = (TextView) v.findViewById(R.id.recharge_price);
				
				v.setTag(holde);
			}else{
				holde=(ViewHolde) v.getTag();
			}
			
			RecordEntity itemEntiyu=recordEntities.get(arg0);
			holde.numberRecord.setText(itemEntiyu.getInAccountNo());
			holde.timeRecord.setText(itemEntiyu.getCreateTime());
			String many=itemEntiyu.getPaidMoney();
			// Both money fields are shown with a yuan sign in front of the value as the server
			// sent it.
			holde.many1.setText("￥"+many);
			holde.times1.setText(itemEntiyu.getClassTime());
			holde.statu.setText(itemEntiyu.getIsinvalid());
			holde.oneprice.setText("￥"+itemEntiyu.getOneCourseMoney());
			
			return v;
		}
		
		class ViewHolde {
			
			TextView numberRecord;//编号
			TextView timeRecord;//交费时间
			TextView statu;//状态
			TextView many1;//总费用
			TextView times1;//时段
			TextView oneprice;//单价
			
		}
		
	}
	
	
}
