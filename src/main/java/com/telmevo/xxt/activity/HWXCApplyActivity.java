/*
 * Shows a driving school's comments page by page. initView adds a load-more footer and a scroll
 * listener, then requests page 1 for the "schoolid" extra. Handler message 1 replaces the list for
 * page 1 and appends later pages, while message 2 handles failures. Scrolling to the footer while
 * idle increments index and requests the next page, and the loading flag keeps one page request in
 * flight at a time.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.ApplyContentDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校评价--更多评论
 */
public class HWXCApplyActivity extends BaseActivity1 implements HttpResponseCallBack{
	private ListView listView;
	private LinearLayout back;
	private String applyContentPro;
	private List<ApplyContentDto> applyContentList = null;
	private List<ApplyContentDto> list= new ArrayList<ApplyContentDto>();
	private myAdapter adapter;
	private Dialog progressdialog;
	/**
	 * This is the adapter position of the last visible row. The footer sits at list.size(), so
	 * this equals adapter.getCount() only while the footer is visible. Example: 20 rows, first
	 * visible 12 and 9 visible gives 12+9-1=20, which triggers a load.
	 */
	private int lastVisibleIndex;//最后显示的item
	private int visibleItemCount;
	private TextView bt;
	/**
	 * The 1-based page number sent as pageindex. It is raised before each next-page request and
	 * lowered if that request fails.
	 */
	private int index=1;
	private ProgressBar pg;
	private View loadMoreView;
	private int MaxDateNum;
	private String stringExtra;
	private int pagesixe = 20;
	private boolean loading;
	private Handler handler  = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (index == 1 && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// The shared "count" value must parse as an integer, or this line throws.
				MaxDateNum = Integer.parseInt(SystemParamShared.getString("count"));
				if (index==1) {
					// The old list is cleared and then replaced by the parsed list. The adapter
					// reads the list field, so it picks up the new data. An empty first page
					// removes the footer and shows the empty background.
					list.clear();
					list = applyContentList;
					if (applyContentList.size() != 0) {
						adapter = new myAdapter();
						listView.setAdapter(adapter);
						back.setBackgroundResource(R.color.transparent);
					}else {
						listView.removeFooterView(loadMoreView);
						back.setBackgroundResource(R.drawable.nothing);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}else {
					// The adapter exists by now, because the scroll trigger requires it before a
					// later page is requested.
					for (int i = 0; i < applyContentList.size(); i++) {
						list.add(applyContentList.get(i));
					}
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				loading = false;
				break;
			case 2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// Rolling index back lets the next scroll retry the same page.
				if (index > 1) {
					index--;
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
				}
				loading = false;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.historyordercar);
		Intent intent = getIntent();
		stringExtra = intent.getStringExtra("schoolid");
		XXTApplication.addActivity(this);
		goBack(this);
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		setTitle("更多评论");
		initView();
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.history_listview);
		back = (LinearLayout) findViewById(R.id.history_lv);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE
						&& adapter != null
						&& !loading
						&& lastVisibleIndex == adapter.getCount()) {
					loading = true;
					pg.setVisibility(View.VISIBLE);
					bt.setVisibility(View.GONE);
					index++;
					requestAppliyContent(stringExtra);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				HWXCApplyActivity.this.visibleItemCount = visibleItemCount;
				lastVisibleIndex = (firstVisibleItem + visibleItemCount - 1);
				// totalItemCount includes the footer, hence the +1. Example: 45 comments in pages
				// of 20, 20 and 5 give 46 rows, so the footer is removed and the toast shown. The
				// count then drops to 45, so the check stops matching.
				if (totalItemCount == MaxDateNum+1) {
					listView.removeFooterView(loadMoreView);
					Toast.makeText(HWXCApplyActivity.this, "数据全部加载完成，没有更多数据！",
							Toast.LENGTH_LONG).show();
				}
				
			}
        }); 
		// The footer is added before the adapter is set in the handler, which older ListView
		// versions require.
		loadMoreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);
		listView.addFooterView(loadMoreView);
		requestAppliyContent(stringExtra);
	}
	/**
	 * For page 2 the parameters are "&pageindex=2&pagesize=20&SchoolId=" followed by the ID. Each
	 * call overwrites applyContentPro, so onSuccess and onFail act only on the latest URL.
	 */
	private void requestAppliyContent(String schoolid) {
		if (index==1) {
			progressdialog.show();
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer parms = new StringBuffer();
		parms.append("&pageindex=");
		parms.append(index);
		parms.append("&pagesize=");
		parms.append(pagesixe);
		parms.append("&SchoolId=");
		parms.append(schoolid);
		applyContentPro = "http://api.driving-school.example:8082/DataApi.ashx?FunName=Group.GetSchoolCommentsList&AssName=TK"+parms.toString();
		requestClient.request2Apache(applyContentPro, false);
	}
	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(mark + "---mark--" + responseCause);
		if (mark.equals(applyContentPro)) {
			applyContentList = JsonHelper.getApplyContent(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (applyContentPro.equals(mark)) {
			handler.sendEmptyMessage(2);
		}
	}
	class myAdapter extends BaseAdapter {
		private XUtilsImageLoader loader = new XUtilsImageLoader(HWXCApplyActivity.this);
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows reuse inflated views through the ViewHolder tag. Every avatar gets the default
		 * image, and a user name of exactly 18 characters after trimming is shown as "匿名".
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(HWXCApplyActivity.this).inflate(R.layout.hwxc_school_appraise_item,null);
				holder.Image = (CircularImage) arg1.findViewById(R.id.hwxc_school_image);
				holder.Title = (TextView) arg1.findViewById(R.id.hwxc_school_title);
				holder.content = (TextView) arg1.findViewById(R.id.hwxc_school_content);
				holder.time = (TextView) arg1.findViewById(R.id.hwxc_school_time);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			ApplyContentDto applyDto = list.get(arg0);
			holder.Image.setImageResource(R.drawable.boy);
			if (applyDto.getUserName().toString().trim().length() == 18) {
				holder.Title.setText("匿名");
			}else {
				holder.Title.setText(applyDto.getUserName());
			}
			holder.content.setText(applyDto.getCContent());
			holder.time.setText(applyDto.getCDate());
			return arg1;
		}

		class ViewHolder {
			CircularImage Image;
			TextView Title;
			TextView content;
			TextView time;
		}
	}
}
