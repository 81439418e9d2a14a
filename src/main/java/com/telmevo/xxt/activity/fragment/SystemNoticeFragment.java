/*
 * Lists the current user's system notices in a ListView and opens a detail screen when one is
 * tapped. Once the activity is created, initView binds the views and the click listener, then
 * request sends one GET whose URL also serves as the reply mark. The HTTP callbacks parse the
 * reply or keep the failure text, then post a message to handler, which hides the progress layout
 * and either fills the list or shows a toast. The adapter reads the list field, so handler
 * replaces or extends that field before the ListView draws it.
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

public class SystemNoticeFragment extends BaseFragment{

	private ListView listView;
	private myAdapter adapter;
	private List<MyMessageAllDto> MyMessageList;
	/**
	 * Holds the last request URL; onSuccess compares each reply's mark with it to pick out replies
	 * to this request.
	 */
	private String mySystemMessage;
	private int pageindex = 1;
	private int pagesize = 50;
	private LinearLayout linearLayout;
	
	private List<MyMessageAllDto> list = new ArrayList<MyMessageAllDto>();
	private String cause;
	private RelativeLayout rl;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_news, container,false);
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before request, because handling the reply uses the views it binds.
		initView();
		request();
	}
	
	
	private void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		// The query starts with & because it is appended after the fixed FunName and AssName
		// parameters; the user id comes from the shared "uid" value.
		StringBuffer params = new StringBuffer();
		params.append("&pageindex=");  
        params.append(pageindex);   
		params.append("&pagesize=");  
		params.append(pagesize);  
		params.append("&id=");
	    params.append(SystemParamShared.getString("uid"));
	    params.append("&read=");
	    params.append(2);
	    mySystemMessage = "http://api.example:8082/DataApi.ashx?FunName=sys_Notice_User.GetList&AssName=TK" + params.toString();
		System.out.println("ffffffffffffffffffffffff"+mySystemMessage);
		requestClient.request2Apache(mySystemMessage, false);
	}


	private void initView() {
		listView = (ListView) getView().findViewById(R.id.news_list);
		linearLayout = (LinearLayout) getView().findViewById(R.id.progress_layout);
		rl = (RelativeLayout) getView().findViewById(R.id.collectbackage);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter reads the list field, so position indexes the same list the tapped
				// row was drawn from.
				MyMessageAllDto myMessageDto = (MyMessageAllDto) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("TitleID","");
				// The notice's own URL goes to the detail screen under "detail", with an empty
				// TitleID.
				bundle.putString("detail", myMessageDto.getUrl());
				bundle.putString("title", "消息详情");
				jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
			}
		});
	}
    
	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println(responseCause + "---responseCause---" + mark);
		// A null body sends no message, so the progress layout stays shown.
		if (null != responseCause) {
			if (mark.equals(mySystemMessage)) {
				MyMessageList = JsonHelper.getmyMessage(responseCause);
				// Parsing happens here, but the view changes wait for handleMessage on the Looper
				// of the thread that constructed the fragment.
				Message obtain = Message.obtain();
				obtain.what = 1;
				handler.sendMessage(obtain);
			}
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		// The failure text is kept in cause, but the toast in handleMessage shows fixed text
		// instead.
		cause = failCause;
		Message obtain = Message.obtain();
		obtain.what = 2;
		handler.sendMessage(obtain);
	}
	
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
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_mymessage_detail, null);
				holder.messageTime = (TextView) convertView.findViewById(R.id.mymessage_time);
				holder.messageContent = (TextView) convertView.findViewById(R.id.mymessage_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyMessageAllDto myMessageDto = list.get(position);
			holder.messageTime.setText(myMessageDto.getPushDate());
			holder.messageContent.setText(myMessageDto.getTitles());
			return convertView;
		}

		class ViewHolder {
			TextView messageTime;
			TextView messageContent;
		}
	}
	
	/**
	 * what 1 means a parsed reply is waiting in MyMessageList, and what 2 means the request
	 * failed; both cases first hide the progress layout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				linearLayout.setVisibility(View.GONE);
				if (pageindex == 1) {
					list.clear();
					if (MyMessageList.size() != 0) {
						// The parsed list itself becomes the adapter's data, and a new adapter is
						// set so the ListView reads it from the start.
						list = MyMessageList;
						adapter = new myAdapter();
						listView.setAdapter(adapter);
					} else {
						// An empty first page leaves the list blank and switches the background to
						// the empty-state image.
						rl.setBackgroundResource(R.drawable.nothing);
					}
				} else {
					if (MyMessageList.size()!=0) {
					for (int i = 0; i < MyMessageList.size(); i++) {
						list.add(MyMessageList.get(i));
					}
					} else {
						rl.setBackgroundResource(R.drawable.nothing);
					}
				}
				break;
			case 2:
				linearLayout.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "连接网络失败,请稍后连接！", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	

}
