/*
 * Shows a paged list of driving schools from a server, either the default listing or one filtered
 * by a typed school name. request and requestInput build the query with page size and index, store
 * the URL in schoolPro and start an HTTP call. onSuccess and onFail match the callback mark
 * against schoolPro and post a message to handler, which updates list and the adapter. When the
 * list stops scrolling with the footer visible, the next page is fetched in the mode saved in pro,
 * and a failed later page rolls PageIndex back. Tapping a row opens a detail screen for that
 * SchoolDto.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.SchoolDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 找驾校
 */
public class SelectSchoolActivity extends BaseActivity1 implements HttpResponseCallBack, View.OnClickListener{
	private boolean flag = true;
	private boolean inflag = true;
	/**
	 * One-based page number: page 1 shows the dialog and replaces the list, while higher pages
	 * append to it.
	 */
	private int PageIndex = 1;//当前页
	private int PageSize = 10;//每页的条数
	/**
	 * Set from the parsed response in onSuccess and read by handler when it handles message 1.
	 */
	private List<SchoolDto> findSchoolList;//当前请求回来的结果
	private List<SchoolDto> list = new ArrayList<SchoolDto>();//数据源
	/** 对应布局控件 **/
	private LinearLayout area;
	private LinearLayout back;
	private ListView listView;
	private myAdapter adapter;
	private TextView area_tv;
	private ProgressBar pg;
	private TextView bt;
	private String[] Array = null;
	private ImageView area_iv;
	private ImageView delete;
	private ImageView searchicon;
	private EditText search;
	private ImageView middle_iv;
	/**
	 * Footer row holding bt and pg: the button shows when idle and the progress bar while a page
	 * loads.
	 */
	private View loadMoreView; // 加载视图
	private int MaxDateNum;
	/**
	 * Guards against duplicate loads so each idle stop at the bottom fetches one page; handler
	 * clears it on success or failure.
	 */
	private boolean loadingMore = false;//是否正在加载下一页
	/**
	 * Adapter position of the last visible row, footer included.
	 */
	private int lastVisibleIndex;	
	private String schoolPro;
	/**
	 * Kept so that later pages of a search reuse the same name.
	 */
	private String input;//用户输入内容
	/**
	 * Stays -1 until the first request, and the scroll listener fetches more pages only when it is
	 * 1 or 2.
	 */
	private int pro = -1;//用来判断哪一个入口进入的 1.默认展示 2.输入驾校名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.selectexemroom);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("找驾校");
		initView();		
	}
	
	private void initView() {
		area = (LinearLayout) findViewById(R.id.exemroom_area);
		back = (LinearLayout) findViewById(R.id.exemroom_back);
		area_tv = (TextView) findViewById(R.id.exemroom_area_tv);
		area_iv = (ImageView) findViewById(R.id.exemroom_area_iv);
		middle_iv = (ImageView) findViewById(R.id.exemroom_middle_iv);
		middle_iv.setVisibility(View.GONE);
		area.setVisibility(View.GONE);
		search = (EditText) findViewById(R.id.exemroom_search);
		searchicon = (ImageView) findViewById(R.id.searchicon);
		search.setHint("输入驾校名字");
		delete = (ImageView) findViewById(R.id.exemroom_delete);
		search.setOnClickListener(this);
		delete.setOnClickListener(this);
		searchicon.setOnClickListener(this);
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals(null)) {
					delete.setVisibility(View.VISIBLE);
				}

			}
		});
		listView = (ListView) findViewById(R.id.history_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen school is handed to the next screen as a Serializable under the key
				// "item".
				SchoolDto item = (SchoolDto)adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				jumpToNewPage(SelectSchoolActivity.this, DrivingSchoolActivity.class,bundle);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer sits one past the data rows, so with 10 rows the footer is at index
				// 10, equal to getCount(), which means the bottom is shown.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleIndex == adapter.getCount() && !loadingMore) {
					loadingMore = true;
					pg.setVisibility(View.VISIBLE);
					bt.setVisibility(View.GONE);
					PageIndex++;
					// The next page repeats the mode of the first page, so a search keeps paging
					// through the search results.
					if(pro == 1){
						request(PageIndex);
					}else if(pro == 2){
						requestInput(PageIndex, input);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// For example, with firstVisibleItem 3 and visibleItemCount 8 this gives 10.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				// The +1 counts the footer row inside totalItemCount.
				if(totalItemCount == MaxDateNum + 1){
					/**
					 * 如果最大条数等于总的条数加上一个底部的View的数量的时候
					 * 就可以移除底部的视图了
					 */
					listView.removeFooterView(loadMoreView);
					Toast.makeText(SelectSchoolActivity.this, "数据全部加载完成，没有更多数据！",
							Toast.LENGTH_LONG).show();
				}
		
			}
		});
		// The footer exists before the first request, and handler later adds or removes it as
		// results arrive.
		loadMoreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);
		listView.addFooterView(loadMoreView); 
		request(PageIndex);
	}
	
	/**
	 * 请求默认的驾校列表
	 * @param pageIndex 当前页
	 */
	public void request(int pageIndex){
		// Only page 1 shows the blocking dialog; later pages show the footer's progress bar.
		if (pageIndex == 1) {
			showProgressDialog();
			progressText.setText("正在获取驾校信息，请稍后...");
		}
		// Records default mode so that scroll paging calls request again.
		pro = 1;
		HttpRequestClient client = new HttpRequestClient(this);
		StringBuffer data = new StringBuffer();
		// The schoolname parameter is left empty for the default listing.
		data.append("&schoolname=");
		data.append("&pagesize=");
		data.append(PageSize);
		data.append("&pageindex=");
		data.append(pageIndex);
		// The full URL doubles as the mark that identifies the response, and a new request
		// overwrites it, so a callback whose URL differs is ignored.
		schoolPro = "http://www.schoolapp.example/ajax/ajax_stu.ashx?mainType=10" + data.toString();
		client.request2Apache(schoolPro, false);
	}
	
	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause+"---responseCause--"+mark);
		// Handler is created on the UI thread, so parsing happens here but view updates run on the
		// main thread.
		if(mark.equals(schoolPro)){
			findSchoolList = JsonHelper.getAllSchoolInfo(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Only failures of the current request are reported, and only after a request has set
		// schoolPro.
		if(schoolPro != null && schoolPro.equals(mark)){
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
		
		
	}
	
	/**
	 * Message 1 carries success and message 2 carries failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				loadingMore = false;
				if(PageIndex == 1){
					progressDialog.dismiss();
				}
				// A first page replaces the data, and an empty result removes the footer and shows
				// the empty background.
				if(PageIndex == 1){
					list.clear();
					list = findSchoolList;
					if(findSchoolList.size() == 0){
						listView.removeFooterView(loadMoreView);
						back.setBackgroundResource(R.drawable.nothing);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}else{	
						// Puts the footer back if an earlier empty result removed it.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView);
						}
						// A new adapter is set for each first page and bound to the current list.
						adapter = new myAdapter();
						listView.setAdapter(adapter);
						back
								.setBackgroundResource(R.color.transparent);
					}
				}else{
					// Later pages append to the existing list and switch the footer back to the
					// button.
					for(int i = 0 ; i < findSchoolList.size();i++){
						list.add(findSchoolList.get(i));
					}
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				loadingMore = false;
				if(PageIndex == 1){
					progressDialog.dismiss();
				}else{
					// Rolling back means the next scroll retries the same page: if page 3 fails,
					// PageIndex returns to 2 and the next scroll asks for 3 again.
					PageIndex--;
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the outer list field on every call, so the adapter sees the list that handler
	 * assigned.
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
			// Rows are recycled, so child views are looked up once per inflated row and cached in
			// the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectSchoolActivity.this).inflate(
						R.layout.selectteacheritem, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.selectteacheritem_name);
				holder.hot = (TextView) convertView
						.findViewById(R.id.selectteacheritem_hot);
				holder.time = (TextView) convertView
						.findViewById(R.id.selectteacheritem_time);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.selectteacheritem_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				SchoolDto schoolDto = list.get(position);
				holder.iv.setVisibility(View.GONE);
				holder.name.setText(schoolDto.getDeName());
				// Shows the business scope and the vehicle count.
				holder.hot.setText("经营范围:"+schoolDto.getDsStid()+""+"     车辆数:"+schoolDto.getCarCount());
				holder.time.setText(schoolDto.getDeAddress());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView hot;
			TextView time;
			ImageView iv;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Blank input only shows a toast and sends no request.
		case R.id.searchicon:
			input = search.getText().toString();
			if(ObjectTools.isEmpty(input)){
				Toast.makeText(this, "请输入驾校名字！", Toast.LENGTH_LONG).show();
			}else{
				// A new search restarts paging from page 1, which replaces the list.
				PageIndex = 1;
				requestInput(PageIndex, input);
			}
			break;
		// Clearing the box goes back to page 1 of the default listing.
		case R.id.exemroom_delete:
			search.setText("");
			delete.setVisibility(View.GONE);
			PageIndex = 1;
			request(PageIndex);
		break;
		}
	}
	
	/**
	 * 
	 * 方法描述: 根据用户输入内容去请求
	 * @param pageIndex 当前页
	 * @param schoolName 驾校名
	 */
	public void requestInput(int pageIndex , String schoolName){
		if (pageIndex == 1) {
			showProgressDialog();
			progressText.setText("正在获取驾校信息，请稍后...");
		}
		pro = 2;
		HttpRequestClient client = new HttpRequestClient(this);
		StringBuffer data = new StringBuffer();
		// Same query as the default listing, with the typed name filled in.
		data.append("&schoolname=");
		data.append(schoolName);
		data.append("&pagesize=");
		data.append(PageSize);
		data.append("&pageindex=");
		data.append(pageIndex);

		schoolPro = "http://www.schoolapp.example/ajax/ajax_stu.ashx?mainType=10" + data.toString();
		client.request2Apache(schoolPro, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to the push SDK and the analytics SDK, and onPause forwards the
		// matching pause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
}
