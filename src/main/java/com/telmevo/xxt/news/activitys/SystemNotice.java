/*
 * Shows a paged list of system notices for the current user, and opens a notice's url in a detail
 * screen when it is tapped. request() fetches the page for the current pageindex and posts the
 * parsed list to handler. handler was created on the UI thread in initView(); it appends the list
 * to MyMessageList and refreshes NoticeAdapter. A load-more event advances pageindex before
 * calling request(), and a failed page rolls it back. initView() must run before request() so that
 * handler exists when the first response arrives.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.SystemNoticeEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemNotice extends BaseActivity1
{
	private CustomListView noticeList;
	private NoticeAdapter adapter;
	/**
	 * 1-based page number sent to the server; load-more moves it forward and a failed load-more
	 * moves it back.
	 */
	private int pageindex=1;
	private int pagesize=50;
	/**
	 * NoticeAdapter reads this list directly, so it is the only source for row count and item
	 * lookup; pages are appended in arrival order.
	 */
	private List<SystemNoticeEntity> MyMessageList;
	private String mySystemMessage;
	private View dialog;
	private Handler handler;
	private int arraySize=0;
	private ImageView noData;
	
	public SystemNotice()
	{
		// Created in the constructor, before onCreate, so the adapter has a list to read even
		// before the first page arrives.
		MyMessageList = new ArrayList<SystemNoticeEntity>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.system_notice_activity);
		setTitle("系统公告");
		goBack(this);
		initView();
		request();
	}
	
	private void initView()
	{
		noticeList = (CustomListView) findViewById(R.id.sys_notice_list);
		noData = (ImageView) findViewById(R.id.no_date);
		dialog = findViewById(R.id.dialog_ui);
		adapter = new NoticeAdapter();
		noticeList.setAdapter(adapter);
		noticeList.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Advance first so request() asks for the next page; case 2 in handler undoes this
				// if that page fails.
				pageindex++;
				request();
			}
		});
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions count header rows, so subtracting the header count maps, for
				// example, position 1 with one header to notice 0.
				SystemNoticeEntity entity = (SystemNoticeEntity) adapter.getItem(position-noticeList.getHeaderViewsCount());
				Bundle bundle = new Bundle();
				bundle.putString("TitleID", "");
				bundle.putString("detail", entity.getUrl());
				bundle.putString("title", "公告详情");
				jumpToNewPage(getApplicationContext(), NewsDetailActivity.class, bundle);
			}
		
		});
		// Built on the UI thread here, so handleMessage runs on that thread's looper, where view
		// updates belong, even though the messages come from HTTP callbacks.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				dialog.setVisibility(View.GONE);
				// what 1 carries the parsed page in obj; what 2 carries nothing, so temp is null
				// and nothing is appended.
				List<SystemNoticeEntity> temp = (List<SystemNoticeEntity>) msg.obj;
				// failure messages carry no list
				if(temp != null)
				{
					for(int i = 0; i < temp.size(); i++)
					{
						MyMessageList.add(temp.get(i));
					}
				}
				// The empty image depends on the whole accumulated list, so a failed or empty
				// later page keeps the earlier rows showing.
				if(MyMessageList.size() == 0){
					noData.setVisibility(View.VISIBLE);
				}else{
					noData.setVisibility(View.GONE);
				}
				switch(msg.what) {
				case 1:
					// Page 1 is the initial load, with no load-more footer pending, so only later
					// pages close it.
					if(pageindex != 1) {
						noticeList.onLoadMoreComplete(false);//加载更多完成
					}
					adapter.notifyDataSetChanged();
					break;
				case 2:
					if(pageindex != 1) {
						// Roll back the page that the failed load-more advanced, so the next
						// scroll asks for it again instead of skipping it.
						pageindex--;
						noticeList.onLoadMoreComplete(false);//加载更多完成
					}
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	
	private void request()
	{
		AsyncHttpClient httpClient = new AsyncHttpClient();
		StringBuffer buffer = new StringBuffer();
		// Query for page pageindex of size pagesize, filtered to the stored uid, with read fixed
		// at 2.
		buffer.append("&pageindex=");
		buffer.append(pageindex);
		buffer.append("&pagesize=");
		buffer.append(pagesize);
		buffer.append("&id=");
		buffer.append(SystemParamShared.getString("uid"));
		buffer.append("&read=");
		buffer.append(2);
		mySystemMessage = "http://api.school-portal.example:8082/DataApi.ashx?FunName=sys_Notice_User.GetList&AssName=TK"+buffer.toString();
		httpClient.get(mySystemMessage, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				try{
					SystemNoticeEntity systemNoticeEntity = null;
					List<SystemNoticeEntity> temp = new ArrayList<SystemNoticeEntity>();
					JSONObject object = new JSONObject(content);
					// A missing body or ds, or malformed JSON, throws here and is reported as what
					// 2, the same as a network failure.
					JSONArray array = object.getJSONObject("body").getJSONArray("ds");
					for(int i = 0; i < array.length(); i++)
					{
						JSONObject item = array.getJSONObject(i);
						// optString gives an empty string for any missing field, so a partial item
						// still becomes an entity.
						systemNoticeEntity = new SystemNoticeEntity(
								item.optString("Id"),
								item.optString("LoginInfoId"),
								item.optString("NId"),
								item.optString("Titles"),
								item.optString("IsRead"),
								item.optString("ReadDate"),
								item.optString("PushDate"),
								item.optString("NType"),
								item.optString("url"),
								item.optInt("rownumber"),
								item.optString("Contents"));
						temp.add(systemNoticeEntity);						
					}
					arraySize = array.length();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = temp;
					handler.sendMessage(msg);
				}catch(Exception ex){
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error)
			{
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onFailure(error);
			}
			});
	}
	
	
	class NoticeAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return MyMessageList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return MyMessageList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Rows are inflated once and then recycled; the ViewHolder stored as the tag avoids
			// repeated findViewById calls.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.system_notice_item, null);
				holder.time = (TextView) convertView.findViewById(R.id.sys_item_time);
				holder.title = (TextView) convertView.findViewById(R.id.sys_item_title);
				holder.content = (TextView) convertView.findViewById(R.id.sys_item_content);
				holder.lookDetail = (LinearLayout) convertView.findViewById(R.id.sys_item_look_detail);
				convertView.setTag(holder);
			}else{
				
				holder = (ViewHolder) convertView.getTag();
				
			}
			SystemNoticeEntity entity = MyMessageList.get(position);
			holder.time.setText(entity.getPushDate());
			holder.content.setText(entity.getContents());
			holder.title.setText(entity.getTitles());			
			return convertView;
		}
		
		class ViewHolder
		{
			TextView time;
			TextView title;
			TextView content;
			LinearLayout lookDetail;
		}
	}
}
