/*
 * Shows appointment records (date, student name, subject, time span and review status) page by
 * page, loading the next page when the user scrolls to a footer row. initView binds the list, adds
 * a footer holding a text and a progress bar, and requests page 1; the scroll listener then asks
 * for pageindex+1 once the footer comes into view. Each reply or failure is checked against the
 * last request URL and posted to handler, which replaces or extends list, restores the footer and
 * rolls pageindex back when a page brings nothing. The loading flag stays set from a scroll
 * request until handler runs, so only one scroll-triggered page is fetched at a time.
 */
package com.telmevo.xxt.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.ArrayList;
import java.util.List;

public class TeacherOrderCarFragment extends BaseFragment implements
		HttpResponseCallBack {

	/**
	 * Last request URL; onSuccess and onFail also use it as the mark that matches replies to this
	 * request.
	 */
	private String historyOrderCar;
	private List<HistoryOrderCarDto> orderCarInfo;
	
	/**
	 * Index of the last visible row, counting the footer; it is updated on every scroll.
	 */
	private int lastVisibleIndex;
	private ListView lv;
	private View loadMoreView;
	private myAdapter adapter;
	private TextView bt;
	private ProgressBar pg;
	/**
	 * Item count at which all data is loaded; it stays 0 until a page shorter than pagesize
	 * arrives.
	 */
	private int MaxDateNum;
	String date = null;
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * True from a scroll-triggered request until handler processes its reply or failure; it blocks
	 * repeat requests in the meantime.
	 */
	private boolean loading;

	private List<HistoryOrderCarDto> list = new ArrayList<HistoryOrderCarDto>();
	private LinearLayout ll;

	public void onAttach(FragmentActivity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.historyordercar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		lv = (ListView) getView().findViewById(R.id.history_listview);
		ll = (LinearLayout) getView().findViewById(R.id.history_lv);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer sits at index adapter.getCount(). With 20 items, first visible row 15
				// and 6 rows visible, this gives 20, which means the footer is showing.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				// The total includes the footer, so once MaxDateNum is 27, the 27 loaded items
				// make 28 here.
				if (totalItemCount == MaxDateNum + 1) {
					lv.removeFooterView(loadMoreView);
					Toast.makeText(getActivity(), "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops, the footer is the last visible row and no
				// request is pending.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleIndex == adapter.getCount() && !loading) {
					loading = true;
					pg.setVisibility(View.VISIBLE);
					bt.setVisibility(View.GONE);
					pageindex += 1;
					request(pageindex);
				}
			}
		});

		loadMoreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.moredata, null);
		bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);
		// The footer is added before any adapter is set.
		lv.addFooterView(loadMoreView);
		
		request(pageindex);

	}
	
/**
 * The parameter shadows the field, so the URL carries the page passed in; IdCard is filled from
 * the shared "userid" value.
 */
public void request(int pageindex){
	HttpRequestClient requestClient = new HttpRequestClient(this);
	StringBuffer params = new StringBuffer();
	params.append("&IdCard=");
	params.append(SystemParamShared.getString("userid"));
	params.append("&pageindex=");  
    params.append(pageindex); 
	params.append("&pagesize=");  
	params.append(pagesize);
	historyOrderCar = "http://api.example:8082/DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK"+params.toString();
	requestClient.request2Apache(historyOrderCar, false);
}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println("responseCause: " + responseCause + " mark: " + mark);
		
		if (null != handler) {
			// A reply whose mark differs from the last URL sent is dropped, so only the newest
			// request can change the list.
			if (historyOrderCar.equals(mark)) {
				orderCarInfo = JsonHelper.getTeacherOrderCar(responseCause);
				Message ms = Message.obtain();
				ms.what = 1;
				handler.sendMessage(ms);
			}
		} else {
			Logger.e("handler 为空！");
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: " + mark);
		// A failure for another URL is ignored and leaves loading unchanged.
		if (null != handler && historyOrderCar.equals(mark)) {
			handler.sendEmptyMessage(2);
		}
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
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.t_ordercar, null);

				holder.title = (TextView) convertView
						.findViewById(R.id.t_ordercar_title);
				holder.name = (TextView) convertView
						.findViewById(R.id.t_order_name);
				holder.subject = (TextView) convertView
						.findViewById(R.id.t_order_subject);
				holder.time = (TextView) convertView
						.findViewById(R.id.t_order_time);
				holder.okt = (TextView) convertView
						.findViewById(R.id.t_ordercar_okt);
				holder.ok = (RelativeLayout) convertView
						.findViewById(R.id.t_ordercar_ok);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DateHelper.getStringDate();

			HistoryOrderCarDto historyCar = list.get(position);
			holder.title.setText(historyCar.getRiqi()); 
			holder.name.setText(historyCar.getStuName());
			// Subject ids 2 and 3 get text labels; any other id is shown as it is, and a
			// non-numeric id makes parseInt throw.
			if (Integer.parseInt(historyCar.getSubjectId()) == 2) {
				holder.subject.setText("科目二");
			} else if (Integer.parseInt(historyCar.getSubjectId()) == 3) {
				holder.subject.setText("科目三");
			} else {
				holder.subject.setText(historyCar.getSubjectId());
			}
		
			holder.time.setText(historyCar.getBeginDate() + "-"
					+ historyCar.getEndDat());
			// Status 0 and 1 map to their own labels; every other number shows the approved label.
			int state= Integer.parseInt(historyCar.getAppointmentStatus());
			if (state==0) {
					holder.okt.setText("不通过");
			} else if (state==1) {
				holder.okt.setText("待审核");
			}else{
				holder.okt.setText("审核通过");
			}
			holder.ok.setBackgroundResource(R.drawable.pass);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView name;
			TextView subject;
			TextView time;
			TextView okt;
			RelativeLayout ok;
		}
	}

	/**
	 * what 1 follows a parsed reply stored in orderCarInfo, and what 2 follows a failed request;
	 * both clear loading so the next scroll can request again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				loading = false;
				if (orderCarInfo.size() != 0) {
					if (pageindex==1) {
						list.clear();
						// Page 1 replaces list with the parsed list and sets a new adapter over
						// it.
						list = orderCarInfo;
						if (orderCarInfo.size()!=0) {
							adapter = new myAdapter();
							lv.setAdapter(adapter);
						}
					}else{
						// Later pages are appended to list, the footer shows its text again
						// instead of the progress bar, and notifyDataSetChanged redraws the rows.
						for (int i = 0; i < orderCarInfo.size(); i++) {
							list.add(orderCarInfo.get(i));
						}
						bt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
					
				} else if (pageindex == 1) {
					ll.setBackgroundResource(R.drawable.nothing);
				} else {
					// An empty later page rolls pageindex back, so the next scroll asks for the
					// same page again.
					pageindex -= 1;
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
				}
				// The reply has no total: a short page is the last one, and onScroll then takes
				// the footer away.
				if (orderCarInfo.size() < pagesize) {
					// Example: with pagesize 20, page 2 returns 7 rows, list grows to 27 and
					// MaxDateNum becomes 27.
					MaxDateNum = list.size();
				}
				break;

			case 2:
				loading = false;
				// A failed later page moves pageindex back by one; a failed page 1 is not retried
				// from here.
				if (pageindex > 1) {
					pageindex -= 1;
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

}
