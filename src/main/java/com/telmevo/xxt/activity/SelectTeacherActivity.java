/*
 * Shows a paged, searchable list of driving coaches fetched over HTTP and opens a detail screen
 * for the tapped coach. The request methods build a query from the page index, page size and the
 * current filters, store the full URL in teacherPro, and send it. The HTTP callbacks keep only the
 * response whose mark equals that URL and hand the outcome to mhandler. mhandler either replaces
 * the list (page 1) or appends to it (later pages). Scrolling the footer into view asks for the
 * next page with the filters saved in searchParams, and an area popup or the search icon start a
 * new page-1 query.
 */
package com.telmevo.xxt.activity;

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
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the HTTP callback and click listener for its own views, so every request made here
 * reports back to onSuccess or onFail.
 */
public class SelectTeacherActivity extends BaseActivity1 implements
		HttpResponseCallBack, View.OnClickListener {
	private ProgressBar pg;
	private View loadMoreView;
	private TextView bt;
	private EditText search;
	private ImageView delete;
	private ImageView searchicon;
	private ListView listView;
	/**
	 * Last parsed page from the server; mhandler either appends it to list or makes it the new
	 * list.
	 */
	private List<FindTeacherDto> findTeacherList;
	// 数据请求接收配置

	private static final int TEACHER_SUCCESS = 60;
	private static final int TEACHER_FAIL = 61;
	/**
	 * Full URL of the latest request, also used as the mark that matches callbacks to it; each new
	 * request overwrites it, so a response for an older URL is ignored.
	 */
	private String teacherPro;
	private myAdapter adapter;
	// 下来菜单
	private PopupWindow window;
	private boolean flag = true;
	private boolean inflag = true;
	private LinearLayout area;
	private LinearLayout back;
	private TextView area_tv;
	private ImageView area_iv;

	/**
	 * 1-based page number of the most recent request; a new search resets it to 1, and a failed
	 * later page steps it back.
	 */
	private int PageIndex = 1;
	private int PageSize = 10;
	// The filters of the last search; later pages are requested with them.
	private String searchParams = "";
	/**
	 * Total number of rows the server reports, read after each successful page and used in
	 * onScroll to detect that everything is loaded.
	 */
	private int MaxDateNum;
	// 滚动控制
	private int lastVisibleIndex;
	private int visibleItemCount;
	/**
	 * Rows shown by myAdapter, which reads this field on every call, so reassigning it in mhandler
	 * changes what the adapter shows.
	 */
	private List<FindTeacherDto> list = new ArrayList<FindTeacherDto>();
	private int lastItem = -1;

	// 区域数组
	private String[] Array = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.selectexemroom);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("找教练");
		// Building the views also sends the first, unfiltered page request.
		initView();
	}

	private void initView() {
		area = (LinearLayout) findViewById(R.id.exemroom_area);
		back = (LinearLayout) findViewById(R.id.exemroom_back);
		area_tv = (TextView) findViewById(R.id.exemroom_area_tv);
		area_iv = (ImageView) findViewById(R.id.exemroom_area_iv);
		search = (EditText) findViewById(R.id.exemroom_search);
		searchicon = (ImageView) findViewById(R.id.searchicon);
		search.setHint("输入教练信息");
		delete = (ImageView) findViewById(R.id.exemroom_delete);

		// 点击事件
		area.setOnClickListener(this);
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
		// The footer is added as not selectable, so tapped positions stay inside list and the
		// row's object is passed on in the Bundle under "item".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FindTeacherDto item = (FindTeacherDto) adapter
						.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				jumpToNewPage(SelectTeacherActivity.this,
						SelectTeacherDetailActivity.class, bundle);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				visibleItemCount = arg2;
				// With first visible 3 and 8 visible items, the last visible index is 3 + 8 - 1 =
				// 10.
				lastVisibleIndex = arg1 + arg2 - 1;
				// The total item count includes the footer, so with AllCount 23 the footer goes
				// once 23 rows are shown (24 items); after removal the total is 23, so the toast
				// is not repeated.
				if (arg3 == MaxDateNum + 1) {
					listView.removeFooterView(loadMoreView);
					Toast.makeText(SelectTeacherActivity.this, "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG)
							.show();

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// A page still loading (its spinner showing) is not asked for again.
				if (arg1 == SCROLL_STATE_IDLE
						&& lastVisibleIndex == adapter.getCount() && pg.getVisibility() != View.VISIBLE) {
					pg.setVisibility(View.VISIBLE);
					bt.setVisibility(View.GONE);
					// The page number moves forward before the request; onFail moves it back.
					PageIndex = PageIndex + 1;
					request(PageIndex);
				}

			}
		});

		loadMoreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);

		// The footer only shows the loading state; it is not a row to tap.
		listView.addFooterView(loadMoreView, null, false);

		request(PageIndex);

	}
	/**
	 * 请求数据
	 */
	public void request(int index) {
		// Only the first page shows the blocking progress dialog; later pages show the footer
		// spinner instead.
		if (index == 1) {
			showProgressDialog();
			progressText.setText("正在获取教练信息，请稍后...");
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		// Appending the saved filters makes load-more pages keep the last search, for example page
		// 2 with "&sqlName=Li" gives "&PageIndex=2&PageSize=10&sqlName=Li".
		params.append(searchParams);
		teacherPro = "http://api.coachfinder.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get"
				+ params.toString();
		requestClient.request2Apache(teacherPro, false);

	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause + "---responseCause--" + mark);

		// Only a response for the current teacherPro is parsed; results are passed to mhandler,
		// which updates list and the views.
		if (mark.equals(teacherPro)) {
			// 分析数据
			findTeacherList = JsonHelper.getFindTeacherDto(responseCause);
			mhandler.sendEmptyMessage(TEACHER_SUCCESS);
		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (mark.equals(teacherPro)) {
			mhandler.sendEmptyMessage(TEACHER_FAIL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exemroom_area:
			// flag only toggles the arrow icon between up and down on each tap of the area bar.
			if (flag) {
				area_iv.setBackgroundResource(R.drawable.icon_black_upward);
				flag = false;
			} else {
				area_iv.setBackgroundResource(R.drawable.icon_black_down);
				flag = true;
			}
			OpenPopMenu();
			break;

		case R.id.searchicon:// 搜索条件-进行数据请求
			String area = area_tv.getText().toString();
			String input = search.getText().toString();
			// With text and a chosen area both filters are sent; with text alone only the name
			// filter; an empty box sends nothing, even if an area is chosen.
			if (!ObjectTools.isEmpty(input) && !area.equals("区域")) {
				PageIndex = 1;
				requestAll(PageIndex, input, area);
			} else if (!ObjectTools.isEmpty(input)) {
				PageIndex = 1;
				requestInput(PageIndex, input);
			}
			break;

		case R.id.exemroom_delete:// 删除按钮
			// Clearing the search drops all saved filters and reloads the unfiltered first page.
			PageIndex=1;
			searchParams = "";
			request(PageIndex);
			search.setText("");
			delete.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	// 根据搜索框内输入的数据进行数据的请求
	public void requestInput(int index, String data1) {
		if (index == 1) {
			showProgressDialog();
			progressText.setText("正在获取教练信息，请稍后...");
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&sqlName=");
		params.append(data1);
		// Saves the filter so the scroll listener's request(PageIndex) asks for later pages of
		// this same search.
		searchParams = "&sqlName=" + data1;

		teacherPro = "http://api.coachfinder.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get"
				+ params.toString();
		requestClient.request2Apache(teacherPro, false);
	}

	//根据搜索框内的内容和区域进行请求
	public void requestAll(int index, String data1, String data2) {
		if (index == 1) {
			showProgressDialog();
			progressText.setText("正在获取教练信息，请稍后...");
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&sqlName=");
		params.append(data1);
		params.append("&DeAddress=");
		params.append(data2);
		// Both filters are saved together, so later pages keep the name and the area.
		searchParams = "&sqlName=" + data1 + "&DeAddress=" + data2;
		teacherPro = "http://api.coachfinder.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get"
				+ params.toString();
		requestClient.request2Apache(teacherPro, false);
	}

	// 根据地址进行数据的请求过请求参数
	public void requestAdrress(int index, String data) {
		if (index == 1) {
			showProgressDialog();
			progressText.setText("正在获取教练信息，请稍后...");
		}
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&DeAddress=");
		params.append(data);
		// Only the area is saved, which drops any name filter from earlier searches.
		searchParams = "&DeAddress=" + data;

		teacherPro = "http://api.coachfinder.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get"
				+ params.toString();

		requestClient.request2Apache(teacherPro, false);

	}

	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TEACHER_SUCCESS:
				if (PageIndex == 1) {
					progressDialog.dismiss();
				}
				// AllCount is parsed with Integer.parseInt, so a missing or non-numeric value
				// throws NumberFormatException here.
				MaxDateNum = Integer.parseInt(SystemParamShared
						.getString("AllCount"));
				System.out.println(list.size() + "--------list");

				// A later page is appended to the current rows and the existing adapter is
				// refreshed, so the scroll position is kept.
				if (PageIndex != 1) {// pageindex!=1
					for (int i = 0; i < findTeacherList.size(); i++) {
						list.add(findTeacherList.get(i));
					}
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					// A load-more that this page overtook is no longer waited for.
					bt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					// The old rows are cleared before the reference is swapped; myAdapter reads
					// the field, so it then shows the new page.
					list.clear();
					list = findTeacherList;
					if (findTeacherList.size() != 0) {
						// An earlier empty or complete list took the footer away.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView, null, false);
						}
						// A new adapter is set for each non-empty first page, which also returns
						// the list to the top.
						adapter = new myAdapter();
						listView.setAdapter(adapter);
						back.setBackgroundResource(R.color.transparent);
					} else {
						// With no rows the footer is removed and the empty background is shown;
						// the old adapter, reading the now empty list, is refreshed to clear the
						// rows.
						listView.removeFooterView(loadMoreView);
						back.setBackgroundResource(R.drawable.nothing);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				System.out.println(visibleItemCount
						+ "==pppppppppppp=="
						+ (adapter != null ? adapter.getCount() : 0));
				break;

			case TEACHER_FAIL:
				// A failed first page only closes the dialog; the rows already shown stay as they
				// were.
				if (PageIndex == 1) {
					progressDialog.dismiss();
				} else {
					// The failed page is asked for again on the next scroll to the end.
					PageIndex = PageIndex - 1;
				}
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				break;
			case 1:
				if (PageIndex == 1) {
					progressDialog.dismiss();
				}
				int count= adapter.getCount();
				for (int i = count; i < 10; i++) {
					list.add(findTeacherList.get(i));
				}
				System.out.println(list.size() + "--------list.size");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Holds the row views of one coach item so getView finds them once per inflated row and reuses
	 * them after.
	 */
	class ViewHolder {
		TextView name;
		ImageView sex;
		RatingBar ratingBar;
		TextView apraicenum;
		TextView schoolname;

	}

	/**
	 * 下拉菜单
	 */
	// 弹出下拉菜单
	public void OpenPopMenu() {
		// 加载popmenu的布局文件
		View l = LayoutInflater.from(this).inflate(R.layout.listview, null);
		ListView listview = (ListView) l.findViewById(R.id.leftListView);
		// 添加适配器
		Array = getResources().getStringArray(R.array.exemroomarea);
		myPopAdapter adapter = new myPopAdapter();
		listview.setAdapter(adapter);
		// 创建popmenu
		// 获取屏幕尺寸
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(getApplicationContext().WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		// The popup is a third of the screen width, for example 1080 pixels gives 360.
		int wid = width / 3;
		// 通过填写长款的方式设置弹出菜单的长款
		window = new PopupWindow(area, wid, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置菜单内容
		window.setContentView(l);
		// 点击popmenu以外的区域使其消失
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(area);
		// 选中区域后按区域请求数据
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				window.dismiss();
				// inflag keeps its own toggle apart from flag, so the arrow set here flips on each
				// selection.
				if (inflag) {
					area_iv.setBackgroundResource(R.drawable.icon_black_down);
					inflag = false;
				} else {
					area_iv.setBackgroundResource(R.drawable.icon_black_upward);
					inflag = true;
				}
				area_tv.setText(Array[arg2]);
				String areacontent = area_tv.getText().toString();
				// Choosing the entry that reads 区域 only updates the label; any other entry starts
				// a new page-1 query by area.
				if (!areacontent.equals("区域")) {
					PageIndex = 1;
					requestAdrress(PageIndex, areacontent);
				}
			}
		});
	}

	// popmenu适配器
	class myPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The popup has exactly one row per entry in Array.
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
				convertView = LayoutInflater.from(SelectTeacherActivity.this)
						.inflate(R.layout.text, null);
				holder.tv = (TextView) convertView.findViewById(R.id.pop_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are reused through the tag, so each call rewrites the text for the new
			// position.
			holder.tv.setText("" + Array[position]);
			return convertView;
		}

		class ViewHolder {
			TextView tv;

		}
	}

	class myAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts list only, not the footer, which is why the footer's index equals this count.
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectTeacherActivity.this)
						.inflate(R.layout.hwxc_teacherlist_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.hxwc_teacherlist_item__title);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.hxwc_teacherlist_item_sex);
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
			// The sex value is parsed as a number: 1 shows hwxc_nan and any other number hwxc_nv,
			// while a non-numeric value throws.
			if (Integer.parseInt((teacherDto.getFindteachersex())) == 1) {
				holder.sex.setImageResource(R.drawable.hwxc_nan);
			} else {
				holder.sex.setImageResource(R.drawable.hwxc_nv);
			}
			// The rating bar takes AppraiseStart directly as its star value.
			holder.apraicenum.setText(teacherDto.AppraiseNum + "条评论");
			holder.ratingBar.setRating(teacherDto.AppraiseStart);
			holder.schoolname.setText("驾校名称："
					+ teacherDto.getFindteacherschoolname());
			return convertView;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the push and analytics libraries see when this screen leaves the
		// foreground.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	};
}
