/*
 * Shows a paged, pull-to-refresh list of the current user's replies, fetched over HTTP.
 * onActivityCreated binds the views and requests page 1; swiping down resets to page 1 and
 * load-more advances the page, and both then call request(). The HTTP callbacks leave the parsed
 * page in complayList and post code 1 (success) or 2 (failure) to handler, which either replaces
 * the shared list or appends to it. The inner adapter reads that list field directly, so the
 * handler notifies it after each change. Tapping a row opens JKCenterDetail with the row's title
 * id under "key".
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.JKCenterDetail;
import com.telmevo.xxt.dto.JKCenterMyComplyDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JKCenterMyComplayFragment extends BaseFragment {

	private RefreshLayout swiplayout;
	private ListView jkcfragmentlist;
	private Activity mActivity;
	private LinearLayout progress;
	private List<JKCenterMyComplyDto> complayList;
	private myAdapter adapter;
	private String rePro;
	/**
	 * PageIndex is 1-based; it is raised before a load-more request and lowered again if that
	 * request fails, so after a failed load-more it names the last page that loaded.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;
	
	/**
	 * Backing data for the adapter; a first page replaces it and later pages are appended to it.
	 */
	private List<JKCenterMyComplyDto> list = new ArrayList<JKCenterMyComplyDto>();
	
	private LinearLayout back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jkcfragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		request();
	}

	private void initView() {
		System.out.println("wwwwwwwwwwwwwwwwwwwwtt");
		back = (LinearLayout) getView().findViewById(R.id.jkcenter_ll_back);
		swiplayout = (RefreshLayout) getView().findViewById(R.id.jkcfragment_list_swipe);
		progress = (LinearLayout) getView().findViewById(R.id.jkcenter_progress);
		jkcfragmentlist = (ListView) getView().findViewById(R.id.jkcfragment_list);
		jkcfragmentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				// Header views are subtracted so the ListView position maps onto an index in list;
				// with one header, a tap at position 3 reads list item 2.
				JKCenterMyComplyDto entity = (JKCenterMyComplyDto) adapter.getItem(position-jkcfragmentlist.getHeaderViewsCount());
				Bundle bundle = new Bundle();
				// Concatenating with "" turns the title id into the string stored under "key".
				bundle.putString("key", ""+entity.getTitleid());
				jumpToNewPage(mActivity, JKCenterDetail.class, bundle);
			}
		});
		
		swiplayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// Load-more asks for the next page; the handler rolls this back if the request
				// fails.
				PageIndex += 1;
				request();
			}
		});
		
		swiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 so the handler replaces the list instead of appending
				// to it.
				PageIndex = 1;
				request();
			}
		});
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Loads one page of the replies answered by the current user.
	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		StringBuffer url = new StringBuffer();
		url.append("&PageIndex=");
		url.append(PageIndex);
		url.append("&PageSize=");
		url.append(PageSize);
		url.append("&AnswerID=");
		url.append(SystemParamShared.getString("uid"));
		// The full URL is kept in rePro so onSuccess(String, String) can match a response to this
		// request by its mark.
		rePro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetFloorListForAnswerUser"
		        + url.toString();
		client.get(rePro, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				// Neither callback touches views; each only posts a code for the handler to act
				// on.
				Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				// The parsed page is left in the shared complayList field for the handler to read.
				complayList = JsonHelper.getJKCFragmentMyComplay(content);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
				super.onSuccess(content);

			}
		});
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(mark + "=mark=" + responseCause);
		// Only responses whose mark equals the last URL built in request() are used; any other
		// response is only printed.
		if (mark.equals(rePro)) {
			complayList = JsonHelper.getJKCFragmentMyComplay(responseCause);
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
	}
	
	@Override
		public void onAttach(Activity activity) {
			mActivity = activity;
			super.onAttach(activity);
		}
	
	/**
	 * Code 2 means the request failed and code 1 means a page was parsed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				progress.setVisibility(View.GONE);
				// A failed first page only stops the refresh spinner; a failed later page stops
				// the load-more spinner and steps PageIndex back, e.g. from 3 to 2, so the next
				// load-more asks for page 3 again.
				if (PageIndex == 1) {
					swiplayout.setRefreshing(false);
				} else {
					swiplayout.setLoading(false);
					PageIndex -= 1;
				}
				break;
			case 1:
				progress.setVisibility(View.GONE);
				System.out.println(complayList+"==complayList");
				if (PageIndex == 1) {
					swiplayout.setRefreshing(false);
					list.clear();
					// list is replaced by the new page, or by an empty list when parsing gave
					// null, so an existing adapter, which reads list, sees the new data once
					// notified.
					list = complayList != null ? complayList : new ArrayList<JKCenterMyComplyDto>();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// A null or empty first page shows the nothing background and creates no
					// adapter.
					if (complayList == null) {
						back.setBackgroundResource(R.drawable.nothing);
					} else {
						if (complayList.size() == 0 || complayList.equals("[]")) {
							back.setBackgroundResource(R.drawable.nothing);
						} else {
							// Each nonempty first page gets a fresh adapter bound to the list
							// view.
							adapter = new myAdapter();
							jkcfragmentlist.setAdapter(adapter);
						}
					}
				} else {
					swiplayout.setLoading(false);
					// A null or empty later page adds nothing, but its load-more spinner has
					// already been stopped.
					if (complayList == null || complayList.equals("[]") || complayList.size() == 0) {
					} else {
						for (int i = 0; i < complayList.size(); i++) {
							list.add(complayList.get(i));
						}
					}
					// This relies on adapter having been set by an earlier nonempty first page.
					adapter.notifyDataSetChanged();
				}
				break;
			
			}
		};
	};
	class myAdapter extends BaseAdapter {
		/**
		 * One image loader is built per adapter, using the host activity.
		 */
		private XUtilsImageLoader loader = new XUtilsImageLoader(mActivity);
		class ViewHolder {
			CircularImage iv;
			TextView name;
			TextView content;
			TextView time;
		}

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
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
				        R.layout.jkcentermycomplay, null);
				holder.iv = (CircularImage) convertView.findViewById(R.id.avator);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.content.setSingleLine(true);
				holder.content.setTextColor(getResources().getColor(R.color.gray1_color));
				holder.content.setBackgroundColor(getResources().getColor(R.color.gray_color));
				
				convertView.setTag(holder);

			}else{
		        holder = (ViewHolder) convertView.getTag();
	        }
			
			JKCenterMyComplyDto dto = list.get(position);
			// The head image path is joined to the site host to form the full image URL.
			loader.display(holder.iv, "http://www.drivingschool.example"+dto.getHeadimage());
			holder.name.setText(dto.getNickname());
			holder.content.setText("【回复内容】" + dto.getCommentcontent());
			// trim() makes a time made only of spaces count as blank.
			String strTime = dto.getCommenttime().trim();
			// A blank time clears the time text.
			holder.time.setText("");
			if (!("").equals(strTime)) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// The current time, formatted to the minute, and the reply time are passed to
				// ExpressionUtil.getTimes, and its result is shown unchanged.
				String date = sDateFormat.format(new java.util.Date());
				String t = ExpressionUtil.getTimes(date, strTime);
				holder.time.setText(t);
			}
			return convertView;
		}

	}
}
