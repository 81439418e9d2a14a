/*
 * Shows a paged list of coaches from a remote API, filtered by a typed name, a region picked from
 * a popup, or a star rating picked from a popup. request builds the query from the current page
 * and filters and keeps the URL in teacherPro. The HTTP callbacks handle only responses whose mark
 * equals that URL, then post a message to handler, which updates the list on the UI thread: page 1
 * replaces the rows, later pages append. Scrolling to the end while idle increments PageIndex and
 * requests the next page. The footer view shows the load progress for those pages.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.FindTeacherDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HWXCTeacherList extends BaseActivity1 implements View.OnClickListener, HttpResponseCallBack {
	private TextView teacher_star;
	private LinearLayout area;// 区域
	private LinearLayout price;
	private TextView teacher_area;
	/**
	 * Labels of whichever popup is open. OpenPopMenu replaces it each time, and myPopAdapter and
	 * the popup click handler read it.
	 */
	private String[] Array;
	private PopupWindow window;
	private TextView appliy;// 申请认证
	private Dialog progressdialog;
	private String selectText = "";// 选中
	private TextView seach;
	private EditText edit;
	private boolean flag = true;
	private boolean inflag = true;
	private ListView listView;
	private myAdapter adapter;
	/**
	 * Last page parsed in onSuccess, which handler then reads to fill or extend list.
	 */
	private List<FindTeacherDto> findTeacherList;
	private static final int TEACHER_SUCCESS = 60;
	private static final int TEACHER_FAIL = 61;
	/**
	 * URL of the most recent request. Callbacks whose mark differs from it are dropped, so
	 * responses to replaced requests change nothing.
	 */
	private String teacherPro;
	/**
	 * 1-based page number. Page 1 means the list is replaced and the blocking progress dialog is
	 * used.
	 */
	private int PageIndex = 1;
	private int PageSize = 10;
	/**
	 * Rows behind myAdapter. On page 1 it is reassigned to the parsed list rather than copied
	 * into.
	 */
	private List<FindTeacherDto> list = new ArrayList<FindTeacherDto>();

	// 查询
	private String sname = "";
	/**
	 * An empty filter is left out of the query entirely.
	 */
	private String saddress = "";
	private String sstar = "";// 评价星级
	private View loadMoreView;
	private TextView bt;
	private ProgressBar pg;
	private int MaxDateNum;// 最多的记录数
	/**
	 * ListView position of the last visible row, counting the footer. Written in onScroll and read
	 * in onScrollStateChanged.
	 */
	private int lastVisibleIndex;
	private int visibleItemCount;
	private int lastItem = -1;
	/**
	 * Stops a second next-page request while one is in flight. Handler clears it on both success
	 * and failure.
	 */
	private boolean loading = false;
	private ImageView nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.hwxc_teacherlist);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("教练列表");
		// The dialog is only created here. request shows it for page 1 only.
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.exemroom_search);
		seach = (TextView) findViewById(R.id.hxwc_teacherList_seach);
		area = (LinearLayout) findViewById(R.id.hxwc_teacherList_area);
		price = (LinearLayout) findViewById(R.id.hxwc_teacherList_price);
		listView = (ListView) findViewById(R.id.hxwc_teacherList_listView);
		appliy = (TextView) findViewById(R.id.hxwc_teacherList_appliy);
		nothing = (ImageView) findViewById(R.id.nothing);
		teacher_star = (TextView) findViewById(R.id.hwxc_teacher_star);
		teacher_area = (TextView) findViewById(R.id.hwxc_teacher_area);
		seach.setOnClickListener(this);
		area.setOnClickListener(this);
		price.setOnClickListener(this);
		appliy.setOnClickListener(this);
		edit.setHint("搜索");
		// Typing at least one non-space character resets both filter labels to their defaults. The
		// region and star filters themselves are cleared later, when search is pressed.
		edit.addTextChangedListener(new TextWatcher() {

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
					System.out.println("s.toString().trim()--------"
							+ s.toString().trim());
					if (s.toString().trim().length() >= 1) {
						teacher_area.setText("区域");
						teacher_star.setText("评价");
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the "load more" footer is not a teacher item
				if (position >= adapter.getCount()) {
					return;
				}
				FindTeacherDto item = (FindTeacherDto) adapter
						.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				jumpToNewPage(HWXCTeacherList.this,
						SelectTeacherDetailActivity.class, bundle);

			}
		});

		/*
		 * 滚动
		 */

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// Example: first visible 5 and 6 visible rows give lastVisibleIndex 10.
				visibleItemCount = arg2;
				lastVisibleIndex = arg1 + arg2 - 1;
				System.out.println(visibleItemCount + "===visibleItemCount==="
						+ arg2 + "----arg1---" + arg1);
				// totalItemCount includes the footer, so MaxDateNum rows plus one footer is the
				// "everything loaded" case.
				if (arg3 == MaxDateNum + 1) {
					listView.removeFooterView(loadMoreView);
					Toast.makeText(HWXCTeacherList.this, "数据全部加载完成，没有更多数据！",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				if (adapter == null) {
					return;
				}
				System.out.println(arg1 + "=====================arg1=="
						+ lastVisibleIndex + "==++++===" + adapter.getCount());
				// State 0 is SCROLL_STATE_IDLE. The next page is requested only once scrolling
				// stops and the last teacher row or the footer is on screen. Example: with 10
				// teachers and the footer at position 10, a last visible index of 9 gives 10 - 9 =
				// 1 and triggers the load.
				if (arg1 == 0) {
					if (!loading && adapter.getCount() - lastVisibleIndex <= 1) {

						pg.setVisibility(View.VISIBLE);
						bt.setVisibility(View.GONE);
						// The page is advanced before the request. TEACHER_FAIL moves it back if
						// the load fails.
						PageIndex += 1;
						loading = true;
						System.out.println(PageIndex + "======PageIndex");
						request(PageIndex, sname, saddress, sstar);

					}

				}

			}
		});
		loadMoreView = this.getLayoutInflater().inflate(
				R.layout.moredata, null);
		bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);
		// The footer is attached before any adapter is set, then page 1 is requested with no
		// filters.
		listView.addFooterView(loadMoreView);
		request(PageIndex, sname, saddress, sstar);
	}

	public void request(int index, String name, String address, String star) {
		// Later pages show progress in the footer instead of the dialog.
		if (index == 1) {
			progressdialog.show();
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		// Each parameter starts with '&' because the base URL already carries a query string.
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		if (!name.equals("")) {
			params.append("&sqlName=");
			params.append(name);
		}
		if (!address.equals("")) {
			params.append("&DeAddress=");
			params.append(address);
		}
		if (!star.equals("")) {
			params.append("&AppraiseId=");
			params.append(star);
		}
		teacherPro = "http://api.coachapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get"
				+ params.toString();
		requestClient.request2Apache(teacherPro, false);
	}

	/**
	 * A Handler created with no arguments binds to the thread that builds the activity. Callbacks
	 * therefore reach views only through these messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TEACHER_SUCCESS:
				loading = false;
				if (PageIndex == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				// Later pages are appended to the existing list, and the current adapter redraws
				// through notifyDataSetChanged.
				if (PageIndex != 1) {
					for (int i = 0; i < findTeacherList.size(); i++) {
						list.add(findTeacherList.get(i));
					}
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();

				} else {
					// The old rows are cleared before list points at the new page, so a fresh
					// adapter reads only the new results.
					list.clear();
					list = findTeacherList;

					if (findTeacherList.size() != 0) {
						// A previous empty result or the "all loaded" check may have removed the
						// footer, so it is re-attached when rows arrive.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView);
						}
						adapter = new myAdapter();
						listView.setAdapter(adapter);
						nothing.setVisibility(View.GONE);
					} else {
						listView.removeFooterView(loadMoreView);
						nothing.setVisibility(View.VISIBLE);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

				}
				System.out.println(visibleItemCount + "==pppppppppppp=="
						+ list.size());

				break;
			case 1:
				if (PageIndex == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				for (int j = adapter.getCount(); j < 10; j++) {
					list.add(findTeacherList.get(j));
				}
				System.out.println(list.size() + "--------list.size");
				break;
			// A failed later page rolls PageIndex back, so the next idle scroll asks for the same
			// page again. Example: if page 3 fails, PageIndex goes back to 2, and the next scroll
			// re-requests 3.
			case TEACHER_FAIL:
				loading = false;
				if (PageIndex == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				} else {
					PageIndex -= 1;
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause + "---responseCause--" + mark);
		// Parsing happens here, before posting, and handler later consumes the parsed list through
		// findTeacherList.
		if (mark.equals(teacherPro)) {
			findTeacherList = JsonHelper.getFindTeacherDto(responseCause);
			handler.sendEmptyMessage(TEACHER_SUCCESS);

		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// teacherPro is checked for null before matching, so an early failure callback is ignored.
		if (teacherPro != null && teacherPro.equals(mark)) {
			handler.sendEmptyMessage(TEACHER_FAIL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push and analytics SDKs each get a pause/resume pair that mirrors the activity
		// lifecycle.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Reads the outer list field on every call, so reassigning list in handler takes effect
	 * without a new adapter.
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
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, avoiding findViewById on
			// each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HWXCTeacherList.this).inflate(
						R.layout.hwxc_teacherlist_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.hxwc_teacherlist_item__title);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.hxwc_teacherlist_item_sex);
				holder.image = (ImageView) convertView
						.findViewById(R.id.hxwc_teacherlist_item_image);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.hxwc_teacherlist_item_ratingbar);
				holder.apraicenum = (TextView) convertView
						.findViewById(R.id.hxwc_teacherlist_item_apraice);
				holder.schoolname = (TextView) convertView
						.findViewById(R.id.hxwc_teacherlist_item_schoolname);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			FindTeacherDto teacherDto = list.get(position);
			holder.name.setText(teacherDto.getFindteachername());
			// The sex field is parsed as an int, and a non-numeric value throws
			// NumberFormatException. The value 1 selects the male icons, and any other number
			// selects the female ones.
			if (Integer.parseInt(teacherDto.getFindteachersex()) == 1) {
				holder.sex.setImageResource(R.drawable.hwxc_nan);
				holder.image.setImageResource(R.drawable.boy);
			} else {
				holder.sex.setImageResource(R.drawable.hwxc_nv);
				holder.image.setImageResource(R.drawable.girl);
			}

			holder.apraicenum.setText(teacherDto.getAppraiseNum() + "条评论");
			holder.ratingBar.setRating(teacherDto.getAppraiseStart());
			holder.schoolname.setText("驾校名称：" + teacherDto.getFindteacherschoolname());

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView sex;
			ImageView image;
			RatingBar ratingBar;
			TextView apraicenum;
			TextView schoolname;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Search needs non-empty text. It restarts at page 1 and drops the region and star
		// filters, so only the name is sent.
		case R.id.hxwc_teacherList_seach:
			PageIndex = 1;
			sname = edit.getText().toString().trim();
			saddress = "";
			sstar = "";
			if (sname.equals("")) {
				Toast.makeText(HWXCTeacherList.this, "搜索内容不能为空！", Toast.LENGTH_LONG)
						.show();
			} else {
				request(PageIndex, sname, saddress, sstar);

			}
			break;
		// Opening the region or star popup first clears the search text and the name filter, so a
		// pick is never combined with an earlier name search.
		case R.id.hxwc_teacherList_area:
			if (!edit.getText().toString().trim().equals("")
					|| edit.getText().toString().trim() != null) {
				edit.setText("");
			}
			sname = "";
			OpenPopMenu(1, area, R.array.hwxcea);
			break;
		case R.id.hxwc_teacherList_price:
			if (!edit.getText().toString().trim().equals("")
					|| edit.getText().toString().trim() != null) {
				edit.setText("");
			}
			sname = "";
			OpenPopMenu(2, price, R.array.hwxstar);
			break;
		case R.id.hxwc_teacherList_appliy:
			jumpToNewPage(HWXCTeacherList.this, HWXCTeacherAppliyActivity.class,
					null);
			break;

		// Clears every filter and the search box, then reloads page 1 unfiltered.
		case R.id.exemroom_delete:
			edit.setText("");
			PageIndex = 1;
			sname = "";
			saddress = "";
			sstar = "";
			request(PageIndex, sname, saddress, sstar);
			break;

		default:
			break;
		}

	}

	/**
	 * Shows whatever the Array field holds when the popup is opened.
	 */
	class myPopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Array.length;
		}

		@Override
		public Object getItem(int position) {
			return Array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HWXCTeacherList.this).inflate(
						R.layout.text, null);
				holder.tv = (TextView) convertView.findViewById(R.id.pop_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText("" + Array[position]);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	public void OpenPopMenu(final int vv, View v, int hw) {
		// 自定义弹出框体
		View l = LayoutInflater.from(this).inflate(R.layout.listview, null);
		// 对自定义的内容条目设置
		ListView listview;
		listview = (ListView) l.findViewById(R.id.leftListView);
		Array = getResources().getStringArray(hw);
		myPopAdapter adapter = new myPopAdapter();
		listview.setAdapter(adapter);
		// 设置宽高
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int high = windowManager.getDefaultDisplay().getHeight();
		// Mode 1, the region list, is given a third of the screen height. Any other mode wraps its
		// content.
		if (vv == 1) {
			window = new PopupWindow(v, width, high / 3);
		} else {
			window = new PopupWindow(v, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		window.setContentView(l);
		// A background drawable is set together with outside-touchable and focusable so that
		// touching outside or pressing back can dismiss the popup.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(v);// 在哪个view 下面展示
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				window.dismiss();
				// Any pick restarts paging at page 1.
				selectText = Array[arg2];
				PageIndex = 1;
				if (vv == 1) {

					// "全部" clears the name, region and star filters. Any other region replaces
					// only saddress and keeps the star filter.
					if (selectText.equals("全部")) {
						PageIndex = 1;
						sname = "";
						saddress = "";
						sstar = "";
					} else {
						saddress = selectText;

					}
					teacher_area.setText(selectText);
				} else if (vv == 2) {
					// Star labels map to "1" through "5". A label not listed here leaves sstar
					// unchanged but still updates the label text.
					if (selectText.equals("一星")) {

						sstar = "1";

					} else if (selectText.equals("二星")) {

						sstar = "2";

					} else if (selectText.equals("三星")) {

						sstar = "3";

					} else if (selectText.equals("四星")) {

						sstar = "4";

					} else if (selectText.equals("五星")) {

						sstar = "5";
					}
					teacher_star.setText(selectText);
				}

				// Fires the request with whatever filters are now set.
				request(PageIndex, sname, saddress, sstar);
			}
		});

	}
}
