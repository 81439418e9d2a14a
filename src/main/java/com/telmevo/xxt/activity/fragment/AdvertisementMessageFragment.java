/*
 * Shows a paged list of notices for the current user from a remote API and opens a detail page for
 * a tapped notice. onActivityCreated sends the request and then looks up the views. The HTTP
 * callbacks parse the result into MyMessageList and post message 1, or post message 2 on failure,
 * to a handler that makes the view changes. For message 1 the handler either fills the list or
 * shows a "nothing" background; message 2 shows a toast. A tap passes the notice's URL to
 * NewsDetailActivity.
 */
package com.telmevo.xxt.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.MyMessageAllDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 * 
 */
public class AdvertisementMessageFragment extends BaseFragment {
	private ListView listView;
	private String myMessageAll;
	private LinearLayout linearLayout;
	private RelativeLayout rl;
	/**
	 * Page number sent to the API, starting at 1. When it is 1 the handler replaces the list; any
	 * other value makes it append.
	 */
	private int pageindex = 1;
	private int pagesize = 50;
	private List<MyMessageAllDto> MyMessageList;
	private String cause;
	private myAdapter adapter;
	/**
	 * Backing data for myAdapter. On the first page this field is reassigned to the parsed list
	 * itself, so the two then refer to one object.
	 */
	private List<MyMessageAllDto> list = new ArrayList<MyMessageAllDto>();

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				linearLayout.setVisibility(View.GONE);
				// First page: the old rows are cleared, and a non-empty result becomes the list
				// behind a freshly created adapter.
				if (pageindex == 1) {
					list.clear();
					if (MyMessageList.size() != 0) {
						list = MyMessageList;
						adapter = new myAdapter();
						listView.setAdapter(adapter);
					} else {
						// Empty result: the container gets the "nothing" drawable and no adapter
						// is set, so adapter can remain null.
						rl.setBackgroundResource(R.drawable.nothing);
					}
				} else {
					// Later pages add each parsed item to the end of the existing list.
					if (MyMessageList.size() != 0) {
						for (int i = 0; i < MyMessageList.size(); i++) {
							list.add(MyMessageList.get(i));
						}
					} else {
						rl.setBackgroundResource(R.drawable.nothing);
					}
				}
				break;

			case 2:
				Toast.makeText(getActivity(), "连接网络失败,请稍后连接！",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_news, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is sent before initView looks up the views that the handler updates later.
		request();
		initView();
	}

	private void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);

		// Parameters are appended as "&key=value" pairs after AssName. With uid 7 this gives
		// "&pageindex=1&pagesize=50&id=7&read=2".
		StringBuffer params = new StringBuffer();
		params.append("&pageindex=");
		params.append(pageindex);
		params.append("&pagesize=");
		params.append(pagesize);
		params.append("&id=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&read=");
		params.append(2);
		// The full URL is kept in a field because onSuccess only handles a response whose mark
		// equals this string.
		myMessageAll = "http://api.service.example:8082"
				+ "/DataApi.ashx?FunName=sys_Notice_User.GetAnnouncement"
				+ "&AssName=TK" + params.toString();
		requestClient.request2Apache(myMessageAll, false);
	}

	private void initView() {
		listView = (ListView) getView().findViewById(R.id.news_list);
		linearLayout = (LinearLayout) getView().findViewById(
				R.id.progress_layout);
		rl = (RelativeLayout) getView().findViewById(R.id.collectbackage);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped notice's URL goes to NewsDetailActivity under "detail", along with an
				// empty TitleID and a fixed title.
				MyMessageAllDto mymessage = (MyMessageAllDto) adapter
						.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("TitleID", "");
				bundle.putString("detail", mymessage.getUrl());
				bundle.putString("title", "消息详情");
				jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
			}
		});
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause + "---responseCause---" + mark);
		// A null response returns without messaging the handler, so the progress layout stays
		// visible.
		if (responseCause == null) {
			return;
		}

		if (mark.equals(myMessageAll)) {
			// Parsing happens in the callback; the handler reads MyMessageList only after it
			// receives message 1.
			MyMessageList = JsonHelper.getmyMessage(responseCause);
			android.os.Message message = android.os.Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Only the failure cause is stored. The toast for message 2 shows fixed text.
		cause = failCause;
		android.os.Message message = android.os.Message.obtain();
		message.what = 2;
		handler.sendMessage(message);
	}

	/**
	 * Reads the fragment's list field on every call, so when that field is reassigned the adapter
	 * shows the new list.
	 */
	class myAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.activity_mymessage_detail, null);
				holder.messageTime = (TextView) convertView
						.findViewById(R.id.mymessage_time);
				holder.messageContent = (TextView) convertView
						.findViewById(R.id.mymessage_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyMessageAllDto myMessageDto = list.get(position);
			holder.messageTime.setText(myMessageDto.getPushDate());
			// Appending "" shows a null title as "null".
			holder.messageContent.setText(myMessageDto.getTitles() + "");
			return convertView;
		}

		class ViewHolder {
			TextView messageTime;
			TextView messagetype;
			TextView messageContent;
		}
	}
}
