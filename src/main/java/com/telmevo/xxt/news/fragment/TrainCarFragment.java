/*
 * Shows a driving-school screen made of a banner image, a grid of feature shortcuts and a paged,
 * filterable list of schools loaded from a remote API. onCreateView inflates the layout once and
 * keeps it, and initView wires the widgets and starts the first list and grid requests. The
 * pull-to-refresh handler, the search and reset buttons and the three drop-down filters all end in
 * requestData. requestData builds its POST parameters from the shared fields area, SCName, order
 * and isDesc plus pageindex, and its callback fills dataList, which SchoolAdapter renders. A
 * page-1 answer replaces the list and later pages append to it.
 */
package com.telmevo.xxt.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ADEntity;
import com.solnelor.xxt.news.entity.GongNengEntity;
import com.solnelor.xxt.news.entity.SchoolDataEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.adapter.TrainCarAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.InsureActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.ShoolDetailActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;
import com.telmevo.xxt.view.PopViewList;
import com.xxt.zxing.android.CaptureActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考车页面
 */
public class TrainCarFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so when the fragment's view is rebuilt the same widgets,
	 * adapters and loaded rows are reused instead of being requested again.
	 */
	private View view;
	private ListView listView;
	private FangGridView grid;
	private EditText edit_search;
	private TextView search;
	private RelativeLayout massage_rl;
	private RelativeLayout scan_rl;
	private SchoolAdapter adapter;
	private TrainCarAdapter carAdapter;
	/**
	 * Backing list of SchoolAdapter; only requestData's success callback changes it, clearing it
	 * when a page-1 answer arrives and appending parsed rows otherwise.
	 */
	private List<SchoolDataEntity> dataList = new ArrayList<SchoolDataEntity>();
	private XUtilsImageLoader imageLoder;
	private AsyncHttpClient httpClient;
	private LinearLayout schoolAreaLL;
	private LinearLayout schoolPriceLL;
	private LinearLayout schoolCountLL;
	private TextView schoolAreaText;
	private TextView schoolPriceText;
	private TextView schoolCountText;

	/**
	 * 1-based number of the page last requested. Load-more adds one, while refresh and every
	 * filter change reset it to 1. A failed request steps it back by one.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	private LinearLayout tr_all;
	private ImageView tr_image_two;

	private int width;// 屏幕宽度
	private int imgWidth;// 图标宽度
	private int imgHieght;// 图标高度

	private String area;// 城市名称
	private String SCName;// 驾校名称搜索
	private String order;// 排序类型（1地区排序，2价格排序，3点击次数排序,空值为不排序）
	private String isDesc;// 是否降序（空不降序，非空降序）

	private List<ADEntity> adEntities = new ArrayList<ADEntity>();
	private List<GongNengEntity> gongNengEntities = new ArrayList<GongNengEntity>();
	private PtrClassicFrameLayout ptrFresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		width = ScreenUtils.getScreenWidth(getActivity());
		// The icon is one fifth of the screen width, and its height keeps a 95:70 ratio. For
		// example, a 1080 px screen gives 216 wide and 216 * 70 / 95 = 159 high after integer
		// division.
		imgWidth = width * 1 / 5;
		imgHieght = imgWidth * 70 / 95;
		httpClient = new AsyncHttpClient();
		imageLoder = new XUtilsImageLoader(getActivity());
		LayoutInflater inflate = LayoutInflater.from(getActivity());
		// Only the first call inflates and runs initView, so the widget wiring and the initial
		// network requests happen once per cached view.
		if (view == null) {
			view = inflate.inflate(R.layout.train_car_activity, null);
			initView();
		} else {
			// A view can have only one parent. The cached view is detached from the container it
			// was last added to before being returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	private void initView() {

		schoolAreaLL = (LinearLayout) view.findViewById(R.id.tr_address);
		schoolPriceLL = (LinearLayout) view.findViewById(R.id.tr_price);
		schoolCountLL = (LinearLayout) view.findViewById(R.id.tr_renqi);

		schoolAreaText = (TextView) view.findViewById(R.id.tr_address_tv);
		schoolPriceText = (TextView) view.findViewById(R.id.tr_price_tv);
		schoolCountText = (TextView) view.findViewById(R.id.tr_renqi_tv);

		listView = (ListView) view.findViewById(R.id.tr_list);
		grid = (FangGridView) view.findViewById(R.id.grid);
		tr_all = (LinearLayout) view.findViewById(R.id.tr_all);
		edit_search = (EditText) view.findViewById(R.id.edit_search);
		search = (TextView) view.findViewById(R.id.search_bt);
		tr_image_two = (ImageView) view.findViewById(R.id.tr_image_two);

		RequestMyUtil
				.AdImageShow(
						tr_image_two,
						"http://api.app.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205",
						new XUtilsImageLoader(getActivity()), getActivity());

		carAdapter = new TrainCarAdapter(gongNengEntities, getActivity());
		grid.setAdapter(carAdapter);

		scan_rl = (RelativeLayout) view.findViewById(R.id.scan_rl);
		massage_rl = (RelativeLayout) view.findViewById(R.id.massage_rl);
		scan_rl.setOnClickListener(this);
		massage_rl.setOnClickListener(this);

		adapter = new SchoolAdapter();
		listView.setAdapter(adapter);

		schoolAreaLL.setOnClickListener(this);
		schoolPriceLL.setOnClickListener(this);
		schoolCountLL.setOnClickListener(this);
		tr_all.setOnClickListener(this);
		search.setOnClickListener(this);

		// The first list page and the grid items are requested as soon as the adapters exist.
		// Their callbacks update dataList and gongNengEntities through those adapters.
		requestData();
		GetNewImgData();
		ptrFresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_fresh);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(
				getActivity());
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
		ptrFresh.setHeaderView(header);
		ptrFresh.addPtrUIHandler(header);

		ptrFresh.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Asks for the next page with the current filters. If it fails, onFailure undoes
				// this increment so the same page is asked for on the next pull.
				pageindex = pageindex + 1;
				requestData();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageindex = 1;
				requestData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Subtracts the header count so the clicked position maps onto dataList.
				SchoolDataEntity item = (SchoolDataEntity) adapter.getItem(arg2
						- listView.getHeaderViewsCount());
				Intent intent = new Intent(getActivity(),
						ShoolDetailActivity.class);
				intent.putExtra("id", item.getSchoolId() + "");
				startActivity(intent);
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				GongNengEntity item = (GongNengEntity) carAdapter.getItem(arg2);
				// The grid cell at index 3 opens InsureActivity. Every other cell opens the web
				// view with the entity's name as title and its URL address.
				if (arg2 == 3) {
					jumpToNewPage(getActivity(), InsureActivity.class, null);
				} else {
					startActivity(new Intent(getActivity(),
							PublicWebViewActivity.class).putExtra("title",
							item.getName()).putExtra("url",
							item.getUrlAddress()));
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.scan_rl:
			Intent intent = new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.massage_rl:
			jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
			break;
		case R.id.tr_address:
			DoPopSchoolAddr();
			break;
		case R.id.tr_price:
			DoPopSchoolPrice();
			break;
		case R.id.tr_renqi:
			DoPopSchoolCount();
			break;
		case R.id.search_bt:
			String scnamestr = edit_search.getText().toString();
			// Empty text is rejected with a toast, and SCName keeps its previous value.
			if (!TextUtils.isEmpty(scnamestr)) {
				SCName = scnamestr;
				ptrFresh.autoRefresh();
				requestData();
			} else {
				Toast.makeText(getActivity(), "请输入您要搜索的驾校名", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.tr_all:
			// Restores the three default labels and clears all four filter fields and the search
			// box, so the next request sends only the fixed parameters.
			schoolCountText.setText("人气");
			schoolPriceText.setText("价格");
			schoolAreaText.setText("地区");
			order = "";
			isDesc = "";
			area = "";
			SCName = "";
			edit_search.setText("");
			ptrFresh.autoRefresh();
			requestData();
			break;
		}
	}

	// 驾校地址点击
	public void DoPopSchoolAddr() {
		// The drop-down options come from a string resource array.
		List<String> data = new ArrayList<String>();
		String[] Array = getResources().getStringArray(R.array.hwxcea);
		for (int i = 0; i < Array.length; i++) {
			data.add(Array[i]);
		}
		Handler mhand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				// Choosing "全部" clears the area, order and isDesc filters. Any other choice sets
				// order to "1" and area to the choice but leaves isDesc untouched, so a previous
				// descending price choice still sends isDesc=desc with order=1.
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					order = "";
					isDesc = "";
					area = "";
				} else {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText(info);
					order = "1";
					area = info;
				}
				// Every choice restarts at page 1 and scrolls to the top so the new results
				// replace the old ones.
				pageindex = 1;
				ptrFresh.autoRefresh();
				listView.setSelection(0);
				requestData();
			}
		};

		// The handler expects the chosen option as a String in msg.obj.
		PopViewList pop = new PopViewList(data, getActivity(), mhand, 3, 0);
		pop.showAsDropDown(schoolAreaLL, 0, ScreenUtils.dip2px(getActivity(),
				5));

	}

	// 驾校价格点击
	public void DoPopSchoolPrice() {
		List<String> priceData = new ArrayList<String>();
		String[] priceArr = getResources().getStringArray(R.array.hwxcprice);
		for (int i = 0; i < priceArr.length; i++) {
			priceData.add(priceArr[i]);
		}
		Handler pricehand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				// Choosing "全部" here clears only the sort, not the area filter or the area label.
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					order = "";
					isDesc = "";
				} else {
					schoolCountText.setText("人气");
					schoolPriceText.setText(info);
					order = "2";
					// The first entry of the price array means ascending, so isDesc is sent empty.
					// Any other entry sets isDesc to "desc".
					if (getResources().getStringArray(R.array.hwxcprice)[0]
							.equals(info)) {
						isDesc = "";
					} else {
						isDesc = "desc";
					}

				}
				pageindex = 1;
				ptrFresh.autoRefresh();
				listView.setSelection(0);
				requestData();

			}
		};
		PopViewList pricePop = new PopViewList(priceData, getActivity(),
				pricehand, 3, 0);
		pricePop.showAsDropDown(schoolPriceLL, 0,
				ScreenUtils.dip2px(getActivity(), 5));
	}

	// 人气
	public void DoPopSchoolCount() {
		List<String> dianjiData = new ArrayList<String>();
		// Reuses the same array as the price popup, so its options and the first-entry-ascending
		// rule are the same, only with order "3".
		String[] dianjiArr = getResources().getStringArray(R.array.hwxcprice);
		for (int i = 0; i < dianjiArr.length; i++) {
			dianjiData.add(dianjiArr[i]);
		}
		Handler dianjihand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					order = "";
					isDesc = "";
				} else {
					// Switching to popularity sorting resets the price label because only one
					// order value can be sent, while the area filter is kept.
					schoolPriceText.setText("价格");
					schoolCountText.setText(info);
					order = "3";
					if (getResources().getStringArray(R.array.hwxcprice)[0]
							.equals(info)) {
						isDesc = "";
					} else {
						isDesc = "desc";
					}
				}
				pageindex = 1;
				ptrFresh.autoRefresh();
				listView.setSelection(0);
				requestData();
			}
		};
		PopViewList dianjiPop = new PopViewList(dianjiData, getActivity(),
				dianjihand, 3, 0);
		dianjiPop.showAsDropDown(schoolCountLL, 0,
				ScreenUtils.dip2px(getActivity(), 5));
	}

	public void requestData() {
		// Empty filters are left out. For example, with area set, order "1" and page 2, the
		// request sends AssName, area, order=1, pageindex=2 and pagesize=10.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		if (!TextUtils.isEmpty(area)) {
			params.put("area", area);
		}
		if (!TextUtils.isEmpty(SCName)) {
			params.put("schoolname", SCName);
		}
		if (!TextUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!TextUtils.isEmpty(isDesc)) {
			params.put("isDesc", isDesc);
		}
		params.put("pageindex", pageindex + "");
		params.put("pagesize", pagesize + "");

		httpClient
				.post("http://api.app.example:8082/DataApi.ashx?FunName=Theory_New.GetSchoolList",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String arg0) {
								super.onSuccess(arg0);
								Log.e("TAG", "arg0" + arg0);
								try {
									// Ends the refresh or load-more animation before parsing, so
									// it stops even when the body can't be parsed.
									ptrFresh.refreshComplete();
									// A page-1 answer empties the list first, so a refresh or a
									// filter change replaces rows instead of appending to them.
									if (pageindex == 1) {
										dataList.clear();
										adapter.notifyDataSetChanged();
									}
									JSONObject object = new JSONObject(arg0);
									int code = object.optInt("code");
									// Rows are added only when the code is 10001. Any
									// exception from parsing is caught and
									// dropped, so whatever is already in dataList stays as it is.
									if (code == 10001) {
										JSONObject bodyObject = object
												.optJSONObject("body");
										String arrStr = bodyObject
												.optString("Table");
										Gson gson = new Gson();
										Type type = new TypeToken<List<SchoolDataEntity>>() {
										}.getType();
										List<SchoolDataEntity> temp = gson
												.fromJson(arrStr, type);
										for (int i = 0; i < temp.size(); i++) {
											dataList.add(temp.get(i));
										}
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								ptrFresh.refreshComplete();
								// Undoes a failed load-more. For example, a failure while going
								// from page 2 to 3 sets pageindex back to 2, and the next pull
								// asks for page 3 again. Page 1 is never lowered.
								if (pageindex > 1) {
									pageindex = pageindex - 1;
								}
							}
						});
	}

	// 请求功能小图标数据
	private void GetNewImgData() {
		// Fixed query for the feature grid items; no filter or paging parameters are sent.
		String imgurl = "http://api.app.example:8082/DataApi.ashx?FunName=Theory_New.GetTheoryNewList&AssName=TK&Type=2";
		httpClient.get(imgurl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				// Only JSONException is caught here. Items are added only when the response code
				// is 10001.
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					int code = jsonObject.optInt("code");
					if (code == 10001) {
						JSONObject bodyObject = jsonObject
								.optJSONObject("body");
						String arrStr = bodyObject.optString("Table");
						Gson gson = new Gson();
						Type type = new TypeToken<List<GongNengEntity>>() {
						}.getType();
						List<GongNengEntity> temp = gson.fromJson(arrStr, type);
						// Appends without clearing first; this request runs only from initView,
						// once per cached view.
						for (int i = 0; i < temp.size(); i++) {
							gongNengEntities.add(temp.get(i));
						}
						carAdapter.updata(gongNengEntities);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**
	 * Reads dataList directly, so whoever changes dataList must call notifyDataSetChanged
	 * afterwards.
	 */
	class SchoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is just the position; nothing relies on a stable id.
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// Recycled rows keep their looked-up child views in a ViewHolder tag, so findViewById
			// runs only when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_school, null);
				holder.address = (TextView) view.findViewById(R.id.item_address);
				holder.title = (TextView) view.findViewById(R.id.item_name);
				holder.imageView = (ImageView) view
						.findViewById(R.id.tr_item_image);
				holder.ratingBar = (RatingBar) view
						.findViewById(R.id.item_ratingbar);
				holder.price = (TextView) view.findViewById(R.id.item_price);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			SchoolDataEntity item = dataList.get(arg0);
			holder.title.setText(item.getSchoolName());
			holder.address.setText(item.getAddress());
			// The minimum price is shown with a yuan sign, and the rating bar takes the value of
			// getLevels directly.
			holder.price.setText("¥" + item.getMinPrice());
			holder.ratingBar.setRating(item.getLevels());
			imageLoder.display(holder.imageView, item.getPicsrc());
			return view;
		}

		class ViewHolder {
			ImageView imageView;
			TextView title;// 驾校名称
			TextView address;
			TextView price;
			RatingBar ratingBar;
		}

	}

}
