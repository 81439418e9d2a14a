/*
 * Shows the user's classroom appointment messages in pages, with pull-down refresh and pull-up
 * load-more. indext is the 1-based page number and page the page size; refresh resets indext to 1,
 * load-more increments it, and both call requetClassroomList. On success, page 1 replaces data
 * while later pages append to it; an empty page, a parse error or a transport failure steps indext
 * back, so the next pull-up asks for the same page again. Tapping a row opens
 * ClassroomMessageDetailActivity with that message's id.
 */
package com.solnelor.xxt.theory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ClassroonMessageInfoBean;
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

/**
 * 
 * 预约通知
 *
 *
 */
public class OrderClassroomMessageActivity extends BaseNewActivity{
	private ListView list;
	private ImageView nothing;
	private OrderListAdapter adapter;
	private List<ClassroonMessageInfoBean> data = new ArrayList<ClassroonMessageInfoBean>();
	/**
	 * Holds the number of the last page requested; the handlers and the response callback all read
	 * and change it.
	 */
	private int indext = 1;
	/**
	 * Sent as Pagesize on every request; it is never changed.
	 */
	private int page = 10;
	private PtrClassicFrameLayout ptrFresh;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_order_classroom_message);
		TitleUtils.settitle(this, "预约通知");
		
		initView();
	}
	
	private void initView() {
		list = (ListView) findViewById(R.id.list);
		nothing = (ImageView) findViewById(R.id.nothing);
		adapter = new OrderListAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// No header views are added to the list, so arg2 indexes data directly.
				String id = data.get(arg2).getId();
				startActivity(new Intent(getApplicationContext(), ClassroomMessageDetailActivity.class).putExtra(ClassroomMessageDetailActivity.ID, id));
			}
		});
		
		ptrFresh = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_fresh);

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		// Adds 15dp, converted to pixels, above the pull header.
		header.setPadding(0,PtrLocalDisplay.dp2px(15), 0, 0);
		ptrFresh.setHeaderView(header);
		// Registering the header as a UI handler lets it follow the pull states as well as being
		// displayed.
		ptrFresh.addPtrUIHandler(header);
		ptrFresh.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page number is advanced before the request; for example, after page 1, a
				// pull-up asks for page 2, and if that page comes back empty, the callback resets
				// indext to 1.
				indext++;
				requetClassroomList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				indext = 1;
				requetClassroomList();
			}

		});
		
		// The first page is loaded on start, without waiting for a pull gesture.
		requetClassroomList();
	}
	
	
	/**
	 * 
	 * 网络请求
	 *
	 */
	public void requetClassroomList(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("UserId", SystemParamShared.getString("uid"));
		params.put("Pageindex", indext+"");
		params.put("Pagesize", page+"");
		httpClient.get("http://api.school-app.example:8082//DataApi.ashx?FunName=ClassBusiness.GetClassAppointmentMessage&AssName=TK", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// The indicator is collapsed before parsing, so it stops even when parsing throws.
				ptrFresh.refreshComplete();
				// Only a page-1 response clears the list; a refresh whose body then fails to parse
				// leaves the list empty, and the catch shows the empty image.
				if(indext == 1) data.clear();
				try {
					JSONObject  object = new JSONObject(arg1);
					JSONObject  body = object.optJSONObject("body");
					String arrstr = body.optString("result");
					Gson gson = new Gson();
					Type listType = new TypeToken<List<ClassroonMessageInfoBean>>(){}.getType();
					List<ClassroonMessageInfoBean> temp  = gson.fromJson(arrstr, listType);
					for (int i = 0; i < temp.size(); i++) {
						ClassroonMessageInfoBean item = temp.get(i);
						data.add(item);
					}
					// If page 3 returns no rows, indext drops back to 2, and the next pull-up
					// requests 3 again; page 1 is never decremented.
					if(temp.size() == 0 && indext > 1) indext--;
					if(data.size() > 0 ) nothing.setVisibility(View.GONE);
					else nothing.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A parse failure rolls the page back the same way, while keeping the rows
					// already loaded.
					if(indext > 1) indext--;
					nothing.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ptrFresh.refreshComplete();
				// A transport failure rolls the page back and keeps the current list and
				// empty-image state.
				if(indext > 1) indext--;
			}
		});
	}
	
	
	/**
	 * 
	 * 适配
	 *
	 */
	class OrderListAdapter extends BaseAdapter{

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
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if(arg1 == null){
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_class_room_message, null);
				holder.time = (TextView) arg1.findViewById(R.id.yc_item_time);
				holder.name = (TextView) arg1.findViewById(R.id.yc_item_name);
				holder.dingDan = (TextView) arg1.findViewById(R.id.yc_item_dingdan);
				holder.classRoom = (TextView) arg1.findViewById(R.id.yc_item_teacher);
				holder.trainTime = (TextView) arg1.findViewById(R.id.yc_item_train_time);
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			ClassroonMessageInfoBean entity = data.get(arg0);
			holder.time.setText(entity.getSendTime());
			// The greeting comes from ScreenUtils.GetUserName(1), not from the message, and is
			// rebuilt for each row.
			holder.name.setText("尊敬的   "+ScreenUtils.GetUserName(1)+"：");
			// The order number and the status name are joined by spaces into a single view.
			holder.dingDan.setText("预约订单："+entity.getAppointmentNo()+"     "+entity.getAppointmentStatusName());
			holder.classRoom.setText(entity.getClassRoomName());
			holder.trainTime.setText(entity.getAbount());
			return arg1;
		}
		
		class ViewHolder{
			TextView time,name,dingDan,classRoom,trainTime;
		}
		
	}

}
