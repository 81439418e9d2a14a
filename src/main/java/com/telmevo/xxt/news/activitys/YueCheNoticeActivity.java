/*
 * Shows the user's appointment notices as a paged list that grows as the user scrolls. request()
 * builds a query from the stored uid, pageindex and pagesize, and its callback parses
 * "body"."Table" into entities. The callback then posts a Message to handler: what=1 with the
 * parsed list, or what=2 with no list on an empty body, a JSON error or a network failure. The
 * handler appends to dataList, toggles the empty image, ends the load-more state and refreshes the
 * adapter. Load-more increments pageindex before calling request(), and a failed later page steps
 * it back.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.YueCheNoticeEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约车通知界面
 */
public class YueCheNoticeActivity extends BaseActivity1 {

	/**
	 * One-based number of the page to request next; it only moves through load-more and the
	 * rollback on failure.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	private CustomListView yueCheList;
	private YueCheAdapter adapter;
	
	private ImageView noData;
	/**
	 * Accumulates every page received so far; the adapter is given this same list instance, so
	 * appending here changes what it shows.
	 */
	private List<YueCheNoticeEntity> dataList = new ArrayList<YueCheNoticeEntity>();
	private String yuecheAll;
	private Handler handler;
	private View dialog;
	/**
	 * Set to the length of the most recently parsed Table array.
	 */
	private int arraySize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.system_notice_activity);
		setTitle("约车通知");
		goBack(this);
		initView();
		request();
	}
	
	private void initView(){
		yueCheList = (CustomListView)findViewById(R.id.sys_notice_list);
		noData = (ImageView) findViewById(R.id.no_date);
		dialog = findViewById(R.id.dialog_ui);
		
		adapter = new YueCheAdapter(dataList);
		yueCheList.setAdapter(adapter);
		
		yueCheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// List positions count header views, so they are subtracted first; with one
				// header, a tap at position 1 reads item 0.
				YueCheNoticeEntity item = (YueCheNoticeEntity) adapter.getItem(arg2-yueCheList.getHeaderViewsCount());
				
				if ("2".equals(item.getAppointmentStatus())) {
					Bundle buns = new Bundle();
					buns.putString("order", "o");
					jumpToNewPage(getApplicationContext(), OrderCarActivity.class, buns);
				}
			}
		});
		
		yueCheList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageindex++;
				request();
			}
		});
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading view is hidden on every message, whether it reports success or
				// failure.
				dialog.setVisibility(View.GONE);
				List<YueCheNoticeEntity> temp = (List<YueCheNoticeEntity>) msg.obj;
				// failure messages carry no list
				if (temp != null) {
					for (int i = 0; i < temp.size(); i++) {
						dataList.add(temp.get(i));
					}
				}
				// The check runs after appending, so a failed later page leaves the empty image
				// hidden while earlier pages are still listed.
				if (dataList.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				}else {
					noData.setVisibility(View.GONE);
				}
				switch (msg.what) {
				case 1:
					// Page 1 is loaded from onCreate rather than load-more, so only later pages
					// end the load-more state.
					if (pageindex != 1) {
						yueCheList.onLoadMoreComplete(false);
					} 
					adapter.UpDate(dataList);
					break;
				case 2:
					if (pageindex != 1) {
						yueCheList.onLoadMoreComplete(false);
						// Rolling back makes the next scroll retry the same page: if page 3 fails,
						// pageindex returns to 2 and the next load-more asks for 3 again.
						pageindex--;
					}
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	
	private void request(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&pageindex=");
		params.append(pageindex);
		params.append("&pagesize=");
		params.append(pagesize);
		// The base address already carries query parameters, so each appended pair starts with
		// "&".
		yuecheAll = "http://api.example:8082/DataApi.ashx?FunName=StuAppointment.GetStuAppointmentMessageInfo&AssName=TK" + params.toString();
		httpClient.get(yuecheAll, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				// An empty body is reported as a failure.
				if (!TextUtils.isEmpty(content)) {
					List<YueCheNoticeEntity> temp = new ArrayList<YueCheNoticeEntity>();
					JSONObject object;
					try {
						object = new JSONObject(content);
						 JSONObject body = object.getJSONObject("body");
						 JSONArray array = body.getJSONArray("Table");
						 arraySize = array.length();
						for(int i = 0; i < array.length(); i ++){
							 JSONObject item = array.getJSONObject(i);
							 YueCheNoticeEntity entity = new YueCheNoticeEntity(item.optString("Id"), item.optString("CoachId"), item.optString("CoachName"), 
									 item.optString("CoachPhone"), item.optString("UserId"), item.optString("UserName"), item.optString("Title"), 
									 item.optString("SendTime"), item.optString("IsRead"), item.optString("ReadTime"), item.optString("BeginTime"), 
									 item.optString("EndTime"), item.optString("AppointmentStatus"), item.optString("Remarks"));
							 temp.add(entity);
						 }
					} catch (JSONException e) {
						e.printStackTrace();
						// Entries parsed before the error are dropped; a null list is what makes
						// the message below carry what=2.
						temp = null;
					}
					Message msg = new Message();
					msg.what = temp != null ? 1 : 2;
					msg.obj = temp;
					handler.sendMessage(msg);
				} else {
					// The message carries no obj, which the handler's null check allows for.
					handler.sendEmptyMessage(2);
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onFailure(error);
			}
		});
		
	}
	
	
	/**
	 * Holds a list reference rather than a copy; UpDate swaps that reference and asks the list
	 * view to redraw.
	 */
	class YueCheAdapter extends BaseAdapter{
		private List<YueCheNoticeEntity> List;
		public YueCheAdapter(List<YueCheNoticeEntity> mlist){
			List = mlist;
		}
		public void UpDate(List<YueCheNoticeEntity> mlist){
			List = mlist;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return List.size();
		}

		@Override
		public Object getItem(int position) {
			return List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the holder saved as the tag avoids repeating
			// the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.yueche_notice_items, null);
				holder.time = (TextView)convertView.findViewById(R.id.yc_item_time);
				holder.name = (TextView)convertView.findViewById(R.id.yc_item_name);
				holder.dingDan = (TextView)convertView.findViewById(R.id.yc_item_dingdan);
				holder.teacher = (TextView)convertView.findViewById(R.id.yc_item_teacher);
				holder.tell = (TextView)convertView.findViewById(R.id.yc_item_tell);
				holder.trainTime = (TextView)convertView.findViewById(R.id.yc_item_train_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			YueCheNoticeEntity entity = List.get(position);
			holder.time.setText(entity.getSendTime());
			
			holder.name.setText("尊敬的   " +entity.getUserName()+ "：");
			holder.dingDan.setText(entity.getTitle());
			holder.teacher.setText(entity.getCoachName());
			holder.tell.setText(entity.getCoachPhone());
			
			// For a 19-character EndTime the substring below keeps characters 11 through 18; for a
			// 5-character one, Math.max clamps the start to 0.
			String et = entity.getEndTime();
			
			// Only the last 8 characters of EndTime follow the '~'. A shorter EndTime is shown
			// whole.
			holder.trainTime.setText(entity.getBeginTime() + "~"+et.substring(Math.max(0, et.length()-8), et.length()));

			return convertView;
		}
	
		class ViewHolder{
			TextView time;
			TextView name;
			TextView dingDan;
			TextView teacher;
			TextView tell;
			TextView trainTime;
		}
	}
}
