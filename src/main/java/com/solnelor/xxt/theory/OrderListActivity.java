/*
 * Shows the user's classroom reservations as a paged list with pull-to-refresh and load-more.
 * requetClassroomList sends the user id, page index indext and page size page. Its success handler
 * clears data when indext is 1, appends the parsed page, toggles the empty image and notifies
 * OrderListAdapter, which renders data. Refresh resets indext to 1 and load-more increments it
 * before requesting. Both failure paths step indext back so the same page is requested again.
 */
package com.solnelor.xxt.theory;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ClassOrderBean;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListActivity extends BaseNewActivity {
	private ListView list;
	private OrderListAdapter adapter;
	private ImageView nothing;
	/**
	 * 1-based page index sent as Pageindex; it also decides whether a response replaces or extends
	 * data.
	 */
	private int indext = 1;
	/**
	 * Page size sent as Pagesize, not a page number.
	 */
	private int page=10;
	private PtrClassicFrameLayout ptrFresh;
	/**
	 * Backing list shared by the response handlers and the adapter. It changes only inside the
	 * handlers, each change followed by notifyDataSetChanged.
	 */
	private List<ClassOrderBean> data=new ArrayList<ClassOrderBean>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		TitleUtils.settitle(this, "已约列表");
		initView();
	}
	private void initView() {
		list = (ListView) findViewById(R.id.list);
		nothing = (ImageView) findViewById(R.id.nothing);
		adapter=new OrderListAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		ptrFresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_fresh);
		PtrClassicDefaultHeader mPtrHeader = new PtrClassicDefaultHeader(this);
		mPtrHeader.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
		ptrFresh.setHeaderView(mPtrHeader);
		ptrFresh.addPtrUIHandler(mPtrHeader);
		// PtrDefaultHandler2 supplies both a top refresh callback and a bottom load-more callback.
		ptrFresh.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				indext++;
				requetClassroomList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				indext = 1;
				requetClassroomList();
			}
		});
		// Initial load of the first page.
		requetClassroomList();
	}
	/**
	 * 已约列表
	 */
	public void requetClassroomList() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("UserId", SystemParamShared.getString("uid"));
		params.put("Pageindex", indext + "");
		params.put("Pagesize", page + "");
		client.get("http://api.example:8082//DataApi.ashx?FunName=ClassBusiness.GetClassAppointment&AssName=TK",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						// Ends the pull animation first so it stops even when parsing then fails.
						ptrFresh.refreshComplete();
						// Clearing only on page 1 makes a refresh replace the list and a load-more
						// append to it. For example, after pages 1 and 2 hold 20 rows, a refresh
						// leaves only the new first page.
						if (indext == 1) {
							data.clear();
						}
						try {
							JSONObject object = new JSONObject(arg1);
							// The body's result field holds the list as a JSON string, which Gson
							// then parses into ClassOrderBean objects. A missing body makes this
							// line throw and land in the catch block.
							String s=object.optJSONObject("body").optString("result");
							Gson gson = new Gson();
							Type type = new TypeToken<List<ClassOrderBean>>() {
							}.getType();

							List<ClassOrderBean> temp = gson.fromJson(s, type);
							for (int i = 0; i < temp.size(); i++) {
								data.add(temp.get(i));
							}
							if (data.size() > 0) {
								nothing.setVisibility(View.GONE);
							} else {
								nothing.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// Undoes the increment from onLoadMoreBegin so the next load-more
							// requests the same page; page 1 is never decremented.
							if (indext > 1) indext--;
							nothing.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
							adapter.notifyDataSetChanged();
							ScreenUtils.ShowToast(OrderListActivity.this, "数据加载失败");

						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ptrFresh.refreshComplete();
						// Same rollback as the parse-failure path; data and the empty image are
						// left as they were.
						if (indext > 1) indext--;
					}

				});
	}
	class OrderListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Reuses the recycled row's ViewHolder when there is one, and inflates and caches the
			// views only for new rows.
			if (convertView == null) {
				viewHolder=new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_order_classroom, null);
				viewHolder.number=(TextView)convertView.findViewById(R.id.order_num);
				viewHolder.time=(TextView)convertView.findViewById(R.id.order_time);
				viewHolder.stutu=(TextView)convertView.findViewById(R.id.order_stuta);
				viewHolder.day=(TextView)convertView.findViewById(R.id.order_day);
				viewHolder.timeQuantum=(TextView)convertView.findViewById(R.id.order_time_quantum);
				viewHolder.classroom=(TextView)convertView.findViewById(R.id.order_class);
				viewHolder.address=(EditText)convertView.findViewById(R.id.order_address);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			final ClassOrderBean bean=data.get(position);
			viewHolder.number.setText(bean.getAppointmentNo());
			viewHolder.time.setText(bean.getCreateTime());
			viewHolder.stutu.setText(bean.getAppointmentStatusName());
			viewHolder.day.setText(bean.getAboutDate());
			viewHolder.timeQuantum.setText(bean.getBeginTimeName()+"-"+bean.getEndTimeName());
			viewHolder.address.setText(bean.getClassRoomAddress());
			viewHolder.classroom.setText(bean.getClassRoomName());  
			
			// Set on every bind because rows are recycled; the new listener replaces the old one.
			// A long press copies the displayed address text to the clipboard.
			viewHolder.address.setOnLongClickListener(new View.OnLongClickListener() {  

				@Override
				public boolean onLongClick(View v) {
					TextView tv =  (TextView)v;
					ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);    
					
					cm.setText(tv.getText().toString());
					ScreenUtils.ShowToast(OrderListActivity.this, "地址已复制到剪切板，快去粘贴吧~");
					// Returning false leaves the long press unconsumed, so the view's own
					// long-click handling can still run.
					return false;
				}
			});
			
			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs once per inflated row.
		 */
		class ViewHolder {
			TextView number;
			TextView time;
			TextView stutu;
			TextView day;
			TextView timeQuantum;
			TextView classroom;
			EditText address;
		}
	}
}
