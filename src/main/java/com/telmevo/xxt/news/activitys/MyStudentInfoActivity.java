/*
 * Shows a paged, searchable list of the coach's students fetched from a remote service, and opens
 * a detail screen when a student is tapped. onCreate builds the views and makes the first request.
 * Pull-to-refresh, load-more and the search button each set the shared page counter index, and
 * search also sets the name filter strName, before calling requestDataq. The response handler
 * replaces or extends the shared data list, which StudentAdapter reads directly to build rows.
 * index must be set before each request, because the handler checks it to decide whether to clear
 * the list and which loading state to end.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.MyStuInfoEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.TeacherStudentStudyInfoDetail;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.ClearAboutEditText;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyStudentInfoActivity extends BaseActivity1{
	private ClearAboutEditText edit;
	private TextView search;
	private CustomListView list;
	private StudentAdapter adapter;
	private View uiDialog;
	private ImageView nothing;
	/**
	 * 1-based page number sent as PageIndex; 1 means the response replaces the list, and any
	 * higher value means it is appended.
	 */
	private int index = 1;
	private int size = 10;
	/**
	 * Name filter sent as StuName; it keeps the last searched text for later refreshes and page
	 * loads.
	 */
	private String strName = "";
	/**
	 * Backing list shared by the response handler and the adapter.
	 */
	private List<MyStuInfoEntity> data = new ArrayList<MyStuInfoEntity>();
	private AsyncHttpClient httpClient ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	goBack(this);
        setTitle("我的学员");
    	setChildContentView(R.layout.activity_my_student);
    	// The client must exist before requestDataq runs on the next line.
    	httpClient = new AsyncHttpClient();
    	initView();
    	requestDataq();
    }


    
    private void initView() {
    	edit = (ClearAboutEditText) findViewById(R.id.my_s_edit);
    	search = (TextView) findViewById(R.id.my_s_search);
    	list = (CustomListView) findViewById(R.id.my_s_list);
    	uiDialog = (View) findViewById(R.id.ui_dialog);
    	nothing = (ImageView) findViewById(R.id.nothing);
    	
    	adapter = new StudentAdapter();
    	list.setAdapter(adapter);
    	
    	//下拉刷新操作
    	list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				 // Going back to page 1 makes the handler clear data and end the refresh state
				 // rather than the load-more state.
				 index = 1;
				 requestDataq();
			}
		});
    	 //上拉加载
    	list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Moves to the next page before requesting; if the request fails, onFailure steps
				// it back so the same page is asked for again.
				index++;
				requestDataq();
			}
		});
    	//搜索点击操作
    	search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String str = edit.getText().toString();
				// Stored in the field so later refresh and load-more requests keep the same
				// filter.
				strName = str;
				index = 1;
				// With index back at 1, the handler ends this refreshing state by calling
				// onRefreshComplete.
				list.setRefreshing();
				requestDataq();
				
			}
		});
    	//列表item点击
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Click positions count header rows, so the header count is subtracted to index
				// into data; with one header, the first student arrives as position 1 and maps to
				// 0.
				MyStuInfoEntity item = (MyStuInfoEntity) adapter.getItem(arg2 - list.getHeaderViewsCount());
				Intent intent = new Intent(getApplicationContext(), TeacherStudentStudyInfoDetail.class);
				intent.putExtra("time", item.getRegisterTime());
				intent.putExtra("name", item.getStuName());
				intent.putExtra("uid", item.getStuId());
				intent.putExtra("sub", item.getSubjectName());
				startActivity(intent);
			}
		});
    	
    	 
	}
    
    /**
     * Each parameter is passed through Secret.encode before posting, and the reply is passed
     * through Secret.decrypt before it is parsed as JSON.
     */
    private void requestDataq() {
    	RequestParams params = new RequestParams();
    	params.put("AssName", Secret.encode("TK"));
    	params.put("CoachId", Secret.encode(PublicWayUtity.getCoachId()));
    	params.put("CoachIdCard",  Secret.encode(SystemParamShared.getString("userid")));
    	params.put("PageIndex", Secret.encode(index + ""));
    	params.put("PageSize", Secret.encode(size + ""));
    	params.put("StuName", Secret.encode(strName));
    	httpClient.post("http://api.school.example:8082/ProtectApi.ashx?FunName=StuAppointment.GetCoacahStudentInfo", params, new AsyncHttpResponseHandler(){
    		@Override
    		public void onSuccess(String arg0) {
    			
    			super.onSuccess(arg0);
    			// The loading overlay is hidden on both success and failure.
    			uiDialog.setVisibility(View.GONE);
    			String result = Secret.decrypt(arg0);
    			Log.e("TAG", "======" + result);
    			try {
    				if(index == 1)
    				{
    					// Clearing happens before parsing, so on page 1 the old rows are gone even
    					// if parsing then fails.
    					data.clear();
    					list.onRefreshComplete();
    				}
    				else
    				{
    					list.onLoadMoreComplete();
    				}
					JSONObject obj = new JSONObject(result);
					// Student rows are read from the Table value inside body; if body is missing,
					// the chained call throws and the catch below handles it.
					String arraystr = obj.optJSONObject("body").optString("Table");
					Gson gson = new Gson();
					java.lang.reflect.Type listType = new TypeToken<List<MyStuInfoEntity>>(){}.getType();
					List<MyStuInfoEntity> temp = gson.fromJson(arraystr, listType);
					for(int i=0;i<temp.size();i++)
					{
						data.add(temp.get(i));
					}
					
					// The nothing image is shown only when no rows are loaded at all.
					if(data.size()>0)
					{
						nothing.setVisibility(View.GONE);
					}
					else
					{
						nothing.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e("TAG", "parse student info failed", e);
					// On a parse failure, rows already held are kept, and the empty marker follows
					// their count.
					nothing.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				uiDialog.setVisibility(View.GONE);
				// Only a failed load-more moves index back; a failed refresh stays on page 1.
				if(index == 1)
				{
					list.onRefreshComplete();
				}
				else
				{
					list.onLoadMoreComplete();
					index--;
				}
			}
    	});
	}
    
    class StudentAdapter extends BaseAdapter
    {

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
			return 0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the child views are looked up
			// only when a row is first inflated.
			if(v == null)
			{
				holder = new ViewHolder();
				v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_my_student, null);
				holder.name = (MarqueeTextView) v.findViewById(R.id.ms_name);
				holder.tell = (TextView) v.findViewById(R.id.ms_tell);
				holder.className = (TextView) v.findViewById(R.id.ms_class_name);
				holder.sub = (TextView) v.findViewById(R.id.ms_sub);
				holder.classTime = (TextView) v.findViewById(R.id.ms_class_time);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			final MyStuInfoEntity item = data.get(arg0);
			holder.name.setText(item.getFullStuName() + "");
			holder.tell.setText(item.getPhone() + "");
			holder.className.setText(item.getCourseName() + "");
			holder.sub.setText(item.getSubjectName() + "");
			holder.classTime.setText(item.getSumStudyTime() + "");
			
			// The listener is set again on every bind so that a recycled row dials the phone of
			// the item it currently shows.
			holder.tell.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ScreenUtils.Call(MyStudentInfoActivity.this, item.getPhone() + "");
				}
			});
			return v;
		}
    	
		/**
		 * Holds a row's child views so getView can fill them without searching the layout again.
		 */
		class ViewHolder
		{
			TextView sub;
			TextView classTime;
			MarqueeTextView name;
			TextView tell;
			TextView className;
		}
    }
   
  
}
