package com.telmevo.xxt.news.activitys;

import android.content.Intent;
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
import com.solnelor.xxt.theory.OrderClassroomMessageActivity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.JKCenterComplay;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.MyMessageAllDto;
import com.telmevo.xxt.guanggao.page.Util;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity1 implements
		android.view.View.OnClickListener, HttpResponseCallBack {

	private LinearLayout pingJia;

	private LinearLayout nice;

	private LinearLayout systemNotice;

	private LinearLayout yueCheNotice;

	// 详细消息列表
	private CustomListView infoList;

	private InfoAdapter adapter;

	private ImageView pointSys;
	
	private ImageView pointCar;

	private String myMessageAll, isRead;
	
	private AsyncHttpClient httpClient;

	private Handler handler;

	private String sysIsRead = "" , carIsRead = "";

	private View dialog;

	private LinearLayout order_notice;

	private int pageindex = 1, pagesize = 50;

	private List<MyMessageAllDto> MyMessageList = new ArrayList<MyMessageAllDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.message_center_activity);
		setTitle("消息中心");
		goBack(this);
		httpClient = new AsyncHttpClient();
		
		// initView must run before the requests because their callbacks post to the handler
		// created there.
		initView();

		// Both requests run at the same time, so their replies can arrive in either order.
		request();
		requestIsRead();
	}

	private void initView() {
		pingJia = (LinearLayout) findViewById(R.id.message_pingjia);
		nice = (LinearLayout) findViewById(R.id.message_zan);
		systemNotice = (LinearLayout) findViewById(R.id.message_system_notice);
		yueCheNotice = (LinearLayout) findViewById(R.id.message_system_yueche);
		infoList = (CustomListView) findViewById(R.id.message_info_list);
		pointSys = (ImageView) findViewById(R.id.message_sys_notice_point);
		pointCar = (ImageView) findViewById(R.id.message_yueche_notice_point);
		order_notice = (LinearLayout) findViewById(R.id.message_order_notice);
		dialog = findViewById(R.id.doalog_ui);

		pingJia.setOnClickListener(this);
		nice.setOnClickListener(this);
		systemNotice.setOnClickListener(this);
		yueCheNotice.setOnClickListener(this);
		order_notice.setOnClickListener(this);

		adapter = new InfoAdapter();
		infoList.setAdapter(adapter);

		Util.setListViewHeightBasedOnChildren(infoList);

		infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ImageView isRead = (ImageView) view
						.findViewById(R.id.message_item_weidu);
				isRead.setVisibility(View.GONE);
				// The click position counts the list's header views, so they are subtracted to get
				// the index into MyMessageList.
				MyMessageAllDto dto = (MyMessageAllDto) adapter
						.getItem(position - infoList.getHeaderViewsCount());
				Bundle bun = new Bundle();
				bun.putString("TitleID", "");
				bun.putString("detail", dto.getUrl());
				bun.putString("title", "消息详情");
				jumpToNewPage(getApplicationContext(), NewsDetailActivity.class,
						bun);
			}
		});

		// Every reply, including a failure, goes through here: the loading view is hidden and the
		// four entry rows are shown before the message type is handled.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dialog.setVisibility(View.GONE);

				pingJia.setVisibility(View.VISIBLE);
				nice.setVisibility(View.VISIBLE);
				systemNotice.setVisibility(View.VISIBLE);
				yueCheNotice.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case 1:
					// Only pages after the first finish a load-more action.
					if (pageindex != 1) {

						infoList.onLoadMoreComplete();
					}
					// msg.obj holds the list built in request().
					List<MyMessageAllDto> mMessageList = (List<MyMessageAllDto>) msg.obj;
					// An empty page sets the page index back to 1.
					if (mMessageList.size() == 0) {
						pageindex = 1;
					}
					for (int i = 0; i < mMessageList.size(); i++) {
						MyMessageList.add(mMessageList.get(i));
					}
					adapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(infoList);
					break;
					
				case 2:
					Toast.makeText(getApplicationContext(), "数据加载失败",
							Toast.LENGTH_LONG).show();
					break;
					
				case 3:
					// A red dot shows only when the server value is exactly "1". Any other value
					// hides it.
					if (sysIsRead.equals("1")) {
						pointSys.setVisibility(View.VISIBLE);
					} else {
						pointSys.setVisibility(View.GONE);
					}
					if (carIsRead.equals("1")) {
						pointCar.setVisibility(View.VISIBLE);
					} else {
						pointCar.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
	}

	private void request() {
		// Each parameter starts with "&" because it is added after FunName and AssName. With the
		// defaults this gives "&pageindex=1&pagesize=50&id=<uid>&read=2".
		StringBuffer params = new StringBuffer();
		params.append("&pageindex=");
		params.append(pageindex);
		params.append("&pagesize=");
		params.append(pagesize);
		params.append("&id=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&read=");
		params.append(2);

		// The URL is kept in a field so onSuccess(String, String) can match a reply to this
		// request by comparing the mark against it.
		myMessageAll = "http://api.example:8082/DataApi.ashx?"
				+ "FunName=sys_Notice_User.GetAnnouncement&AssName=TK"
				+ params.toString();
		httpClient.get(myMessageAll, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String responseBody) {

								List<MyMessageAllDto> mMessageList = JsonHelper
										.getmyMessage(responseBody);

								// The parsed list is handed to the handler, and the handler
								// updates the views.
								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = mMessageList;
								handler.sendMessage(msg);
								super.onSuccess(responseBody);
							}

						});
	}

	private void requestIsRead() {
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));

		// The URL is kept in a field and compared as a mark, in the same way as myMessageAll.
		isRead = "http://api.example:8082/DataApi.ashx?" + "FunName=sys_Notice_User.GetUnread&AssName=TK"
				+ params.toString();
		httpClient.get(isRead, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String responseBody) {
								// The expected shape is body.Table[0].Unread and
								// body.Table1[0].UnreadCar. A parse error, or an empty table,
								// throws JSONException. In that case no message 3 is sent and the
								// dots stay as they were.
								try {
									JSONObject object = new JSONObject(
											responseBody).getJSONObject("body");
									JSONArray JsonArray = object.getJSONArray("Table");
									JSONArray JsonArray1 = object.getJSONArray("Table1");
									sysIsRead = JsonArray.getJSONObject(0).optString("Unread");
									carIsRead = JsonArray1.getJSONObject(0).optString("UnreadCar");
									
									Message send = Message.obtain();
									send.what = 3;
									handler.sendMessage(send);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								super.onSuccess(responseBody);
							}

						});
	}

	@Override
	public void onClick(View v) {
		// A Type of -1 means the user is not logged in. The like, system notice and order notice
		// entries check it, while the rating and booking entries open anyway.
		int Type = SystemParamShared.getInt("Type");
		switch (v.getId()) {
		case R.id.message_pingjia:

			Bundle bun = new Bundle();
			bun.putString("key", SystemParamShared.getString("uid"));
			bun.putString("type", "2");
			jumpToNewPage(MessageCenterActivity.this, JKCenterComplay.class,
					bun);

			break;
		case R.id.message_zan:
			if (Type!=-1) {
				Bundle bun1 = new Bundle();
				bun1.putString("key", SystemParamShared.getString("uid"));
				bun1.putString("type", "1");
				jumpToNewPage(MessageCenterActivity.this,
						JKCenterComplay.class, bun1);
			}else {
				Toast.makeText(MessageCenterActivity.this, "您未登录，请先登录！",
						Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.message_system_notice:
			if (Type!=-1) {
				Intent intent = new Intent(getApplicationContext(),
						SystemNotice.class);
				startActivity(intent);
			}else {
				
				Toast.makeText(MessageCenterActivity.this, "您未登录，请先登录！",
						Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.message_system_yueche:
			Intent yueCarIntent = new Intent(getApplicationContext(),
					YueCheNoticeActivity.class);
			startActivity(yueCarIntent);
			
			break;
		case R.id.message_order_notice:
			if (Type!=-1) {
				Intent order_notice_intent = new Intent(getApplicationContext(),
						OrderClassroomMessageActivity.class);
				startActivity(order_notice_intent);
			}else {
				Toast.makeText(MessageCenterActivity.this, "您未登录，请先登录！",
						Toast.LENGTH_LONG).show();
			}
			
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		if (responseCause != null) {
			Message msg = Message.obtain();
			if (mark.equals(myMessageAll)) {

			} else if (mark.equals(isRead)) {

			}

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

		// Any failure shows the same toast, whatever the fail code or mark.
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	class InfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return MyMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return MyMessageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through the ViewHolder stored as the view tag.
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();

				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.message_list_item, null);
				viewholder.info = (TextView) convertView
						.findViewById(R.id.message_item_info);
				viewholder.title = (TextView) convertView
						.findViewById(R.id.message_item_title);
				viewholder.time = (TextView) convertView
						.findViewById(R.id.message_item_time);
				viewholder.isRead = (ImageView) convertView
						.findViewById(R.id.message_item_weidu);
				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			MyMessageAllDto dto = MyMessageList.get(position);
			viewholder.title.setText(dto.getTitles());
			viewholder.time.setText(dto.getPushDate());
			// Visibility is set in both branches because a reused row keeps its previous state. An
			// IsRead value of 0 marks an unread item.
			if (dto.getIsRead() == 0) {
				viewholder.isRead.setVisibility(View.VISIBLE);
			} else {
				viewholder.isRead.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView info;
			ImageView isRead;
			TextView time;
			TextView title;
		}
	}

}
