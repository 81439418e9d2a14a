/*
 * Shows a ranking of coaches for one voting period, with the top entry in a list header and the
 * rest in a paged list below it. On first creation it posts a request for the available periods,
 * and the first period it gets back becomes the current filter. That reply then triggers the paged
 * ranking request, whose rows collect in rankHistoryEntities. Pull-to-refresh resets paging and
 * load-more fetches the next page. Picking a period from the year and day popups sets the filters
 * again and restarts the list. The period popup only has entries after the period reply has filled
 * alTimes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.RankHistoryEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.HistoryCoachDetail;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.PopViewList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh, load-more and row-click listener; each callback works on the
 * shared paging and filter fields below.
 */
public class EvMainPaiHanFragment extends BaseFragment implements
		View.OnClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

	/**
	 * These three keys name the fields read from the "Table1" period rows and are also the keys of
	 * each map in alTimes.
	 */
	private static final String STARTTIME = "StartTime";
	private static final String ENDTIME = "EndTime";
	private static final String YEATSTR = "StartYear";
	private View view;
	private TextView year, day;
	private CustomListView listview;
	/**
	 * Page numbers start at 1; onRefresh resets this to 1 and onLoadMore adds one before each
	 * request.
	 */
	private int PageIndex = 1;
	/**
	 * Besides being sent with each request, this is compared with the size of each returned page
	 * to decide whether more pages exist.
	 */
	private int PageSize = 10;
	private RankAdapter rankAdapter;
	private AsyncHttpClient httpClient;
	private static final String TAG = EvMainPaiHanFragment.class
			.getSimpleName();
	/**
	 * Filled from the "Table" rows of the period reply; these strings are the choices in the year
	 * popup.
	 */
	private List<String> AllYears = new ArrayList<String>();
	/**
	 * One map per period, keyed by YEATSTR, STARTTIME and ENDTIME; selectDay filters these by the
	 * year label's text.
	 */
	private List<Map<String, String>> alTimes = new ArrayList<Map<String, String>>();
	/**
	 * Accumulates rows across pages; entry 0 goes to the header and entries from 1 on go to the
	 * adapter.
	 */
	private List<RankHistoryEntity> rankHistoryEntities = new ArrayList<RankHistoryEntity>();
	/**
	 * Loading view; it is hidden when a list reply arrives or when no period can be used.
	 */
	private View dialog_ui;
	private BitmapUtils loder;
	private TextView hvNo;
	private TextView hvMoney, hvName, hvNumber, hvScName, hvCount;
	private CircularImage hvHeadimg;
	private ImageView ggimg;
	private ImageView nothing;
	/**
	 * Filters sent with every list request; first set from the first period, then replaced by
	 * popup picks.
	 */
	private String StartTime, EndTime, netyear;
	private int width;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the fetched data and the list survive when
		// the view is created again.
		if (view == null) {
			view = inflater.inflate(R.layout.ev_main_rank_fragment, null);
			httpClient = new AsyncHttpClient();
			loder = ScreenUtils.getBitmapUtil(getActivity(), 0);
			width = ScreenUtils.getScreenWidth(getActivity());
			initView();
		} else {
			// A view may have only one parent, so the kept view is detached from its old container
			// before it is returned for a new one.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Looks up the views, inflates the header separately, wires the listeners, then starts the
	 * period request that leads to the first list load.
	 */
	private void initView() {
		dialog_ui = view.findViewById(R.id.dialog_ui);
		year = (TextView) view.findViewById(R.id.ev_rank_year);
		day = (TextView) view.findViewById(R.id.ev_rank_day);
		nothing = (ImageView) view.findViewById(R.id.nothing);
		listview = (CustomListView) view.findViewById(R.id.ev_rank_list);

		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ev_rank_item_head, null);
		hvNo = (TextView) headView.findViewById(R.id.hv_no);
		hvName = (TextView) headView.findViewById(R.id.hv_name);
		hvMoney = (TextView) headView.findViewById(R.id.hv_money);
		hvNumber = (TextView) headView.findViewById(R.id.hv_number);
		hvScName = (TextView) headView.findViewById(R.id.hv_sc_name);
		hvCount = (TextView) headView.findViewById(R.id.hv_count);
		hvHeadimg = (CircularImage) headView.findViewById(R.id.hv_head_img);

		ggimg = (ImageView) view.findViewById(R.id.ev_rank_ad);
		RequestMyUtil.setAd(ggimg, getActivity(), 184);

		year.setOnClickListener(this);
		day.setOnClickListener(this);
		rankAdapter = new RankAdapter();
		listview.setAdapter(rankAdapter);

		// The header takes list position 0, ahead of the adapter's rows.
		listview.addHeaderView(headView);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		requestHistoryTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ev_rank_year:
			selectYear();
			break;
		case R.id.ev_rank_day:
			selectDay();
			break;

		default:
			break;
		}
	}

	/**
	 * Picking a year only updates the label and netyear; selectDay later reads the label's text to
	 * pick which periods to offer.
	 */
	public void selectYear() {
		Handler cHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				year.setText((String) msg.obj);
				// the list reloads once a period of this year is picked
				netyear = (String) msg.obj;
			};
		};
		PopViewList pop = new PopViewList(AllYears, getActivity(), cHander, 1,
				year.getWidth());
		pop.showAsDropDown(year);
	}

	/**
	 * Builds "start~end" choices from every period whose year equals the year label. For example,
	 * label Y with two periods of year Y gives "S1~E1" and "S2~E2".
	 */
	public void selectDay() {
		List<String> data = new ArrayList<String>();
		String myear = year.getText().toString();
		for (int i = 0; i < alTimes.size(); i++) {
			String itemY = alTimes.get(i).get(YEATSTR);
			if (myear.equals(itemY)) {
				data.add(alTimes.get(i).get(STARTTIME) + "~"
						+ alTimes.get(i).get(ENDTIME));
			}
		}
		Handler cHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				day.setText((String) msg.obj);
				// "start~end" is split back into the two filters, and the list starts again
				String[] dayarr = ((String) msg.obj).split("~");
				StartTime = dayarr[0];
				EndTime = dayarr[1];
				onRefresh();
			};
		};
		PopViewList pop = new PopViewList(data, getActivity(), cHander, 1,
				day.getWidth());
		// With no matching period the popup is never shown, so nothing can be picked.
		if (data.size() > 0) {
			pop.showAsDropDown(day);
		}

	}

	@Override
	public void onLoadMore() {
		PageIndex++;
		requestListData();
	}

	/**
	 * Clears rows and notifies the adapter before the request, so old rows vanish at once; the
	 * page-1 reply then refills the header too.
	 */
	@Override
	public void onRefresh() {
		PageIndex = 1;
		rankHistoryEntities.clear();
		rankAdapter.notifyDataSetChanged();
		requestListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(getActivity(), HistoryCoachDetail.class);
		System.out.println("kkkkkkkkkkkkkkkkd" + position);
		it.putExtra("entity", rankHistoryEntities.get(position - 1));
		startActivity(it);
	}

	// The first entry is shown in the list header, so the adapter skips it.
	class RankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One less than the row count, because entry 0 is in the header. With 10 rows this
			// gives 9; with none it gives 0 rather than -1.
			return Math.max(rankHistoryEntities.size() - 1, 0);
		}

		@Override
		public Object getItem(int position) {
			return rankHistoryEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so the child lookups run only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ev_rank_item, null);
				holder.NO = (TextView) convertView.findViewById(R.id.rank_item_no);
				holder.money = (TextView) convertView.findViewById(R.id.rank_item_money);
				holder.name = (TextView) convertView.findViewById(R.id.rank_item_name);
				holder.number = (TextView) convertView.findViewById(R.id.rank_item_number);
				holder.scName = (TextView) convertView.findViewById(R.id.rank_item_sc_name);
				holder.count = (TextView) convertView.findViewById(R.id.rank_item_count);
				holder.headImage = (CircularImage) convertView.findViewById(R.id.rank_item_headimg);
				holder.showMoney = (LinearLayout) convertView
						.findViewById(R.id.rank_item_money_ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shifted by one past the header entry, so row 0 shows entry 1.
			RankHistoryEntity item = rankHistoryEntities.get(position + 1);
			holder.NO.setText("NO." + item.getRanking());
			int money = item.getReward();
			// A recycled row may still have the reward block visible from its last item, so both
			// branches set the visibility.
			if (money > 0) {
				holder.money.setText(item.getReward()+"元现金");
				holder.showMoney.setVisibility(View.VISIBLE);
			} else {
				holder.showMoney.setVisibility(View.GONE);
			}
			holder.name.setText(item.getCoachName());
			holder.number.setText(item.getNumber());
			holder.scName.setText(item.getCarsName());
			holder.count.setText(item.getVotes() + "票");
			loder.display(holder.headImage, item.getHeadPortrait());
			return convertView;
		}

		class ViewHolder {
			TextView NO, money, name, number, scName, count;
			LinearLayout showMoney;
			CircularImage headImage;
		}
	}

	/**
	 * Posts for the periods, decrypts the reply and parses it as JSON. "Table" gives the year
	 * choices and "Table1" gives the periods, the first of which becomes the current filter.
	 */
	public void requestHistoryTime() {

		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.coachvote.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTake",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								String j = Secret.decrypt(arg1);
								Log.i(TAG, j);
								try {
									JSONObject json = new JSONObject(j);
									// The body is read only when the code is 10001; any other code
									// leaves alTimes empty for the check below.
									if (json.optInt("code") == 10001) {
										JSONArray jsonArray = json.optJSONObject("body").optJSONArray("Table");
										for (int i = 0; i < jsonArray.length(); i++) {
											String year = jsonArray.optJSONObject(i).optString("StartTime");
											AllYears.add(year);
										}
										
										JSONArray jsonArray2 = json.optJSONObject("body").optJSONArray("Table1");
										for (int i = 0; i < jsonArray2.length(); i++) {
											String startyear = jsonArray2.optJSONObject(i).optString(YEATSTR);
											String startTime = jsonArray2.optJSONObject(i).optString(STARTTIME);
											String endTime = jsonArray2.optJSONObject(i).optString(ENDTIME);
											// Only the first period sets the labels and filters
											// and decides whether the list is loaded.
											if (i == 0) {
												year.setText(startyear);
												day.setText(startTime + "~" + endTime);
												StartTime = startTime;
												EndTime = endTime;
												netyear = startyear;
												// The list request goes out only when year, start
												// and end are all non-blank; otherwise the empty
												// image shows.
												if (!TextUtils.isEmpty(netyear)
														&& !TextUtils.isEmpty(StartTime)
														&& !TextUtils.isEmpty(EndTime)) {
													requestListData();
													nothing.setVisibility(View.GONE);
												} else {
													dialog_ui.setVisibility(View.GONE);
													nothing.setVisibility(View.VISIBLE);
												}
											}
											// Every period, the first included, is kept for the
											// day popup.
											Map<String, String> map = new HashMap<String, String>();
											map.put(YEATSTR, startyear);
											map.put(STARTTIME, startTime);
											map.put(ENDTIME, endTime);
											alTimes.add(map);
										}
										
									}
								} catch (Exception e) {
								}
								// No period came (a failure code, a reply without its body or one
								// that cannot be read): the loading view goes and the empty image
								// shows.
								if (alTimes.isEmpty()) {
									dialog_ui.setVisibility(View.GONE);
									nothing.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								// On a network failure the loading view is replaced by the empty
								// image and a toast.
								dialog_ui.setVisibility(View.GONE);
								ScreenUtils.ShowToast(getActivity(), "数据获取失败，请检查您的网络");
								nothing.setVisibility(View.VISIBLE);
								super.onFailure(arg0, arg1);
							}
						});
	}

	/**
	 * Sends the page number, page size and current filters, each passed through Secret.encode,
	 * then appends the decrypted rows to rankHistoryEntities.
	 */
	public void requestListData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("PageIndex", Secret.encode(PageIndex + ""));
		params.put("PageSize", Secret.encode(PageSize + ""));
		params.put("StartYear", Secret.encode(netyear + ""));
		params.put("StartTime", Secret.encode(StartTime));
		params.put("EndTime", Secret.encode(EndTime));
		httpClient
				.post("http://api.coachvote.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTakeRank",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								// These run on every success before parsing, so the loading view
								// and refresh indicator end even when the code is not accepted.
								dialog_ui.setVisibility(View.GONE);
								listview.onRefreshComplete();
								String j = Secret.decrypt(arg1);
								Log.e("TAG", "DD" + j);
								try {
									JSONObject json = new JSONObject(j);
									if (json.optInt("code") == 10001) {
										String s = json.optJSONObject("body").optString("Table");
										Gson gson = new Gson();
										Type type = new TypeToken<List<RankHistoryEntity>>() {
										}.getType();
										List<RankHistoryEntity> a = gson.fromJson(s, type);
										// New rows are appended, so page 2 follows page 1 in the
										// same list.
										for (int i = 0; i < a.size(); i++) {
											rankHistoryEntities.add(a.get(i));
										}
										// Only the first page with data fills the header from
										// entry 0.
										if (PageIndex == 1
												&& rankHistoryEntities.size() > 0) {
											listview.onRefreshComplete();
											setHeadView();
										}
										if (PageIndex > 1) {
											listview.onLoadMoreComplete(false);
										}
										// A short page marks the end: 7 rows with PageSize 10
										// turns load-more off. A full page of 10 keeps it on, so
										// one more request may return no rows.
										if (a.size() < PageSize) {
											listview.setCanLoadMore(false);
										} else {
											listview.setCanLoadMore(true);
										}
										rankAdapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								// PageIndex tells which indicator was running: refresh for page 1,
								// load-more for later pages.
								if (PageIndex == 1) {
									listview.onRefreshComplete();
								} else {
									listview.onLoadMoreComplete(false);
								}
								dialog_ui.setVisibility(View.GONE);
								ScreenUtils.ShowToast(getActivity(), "加载失败");
							}
						});
	}

	/**
	 * Fills the header from entry 0 the same way getView fills a row, but it hides the reward text
	 * itself instead of a container.
	 */
	private void setHeadView() {
		RankHistoryEntity item = rankHistoryEntities.get(0);
		hvNo.setText("NO." + item.getRanking());
		hvNumber.setText(item.getNumber());
		int money = item.getReward();
		if (money > 0) {
			hvMoney.setText(item.getReward() + "元现金");
			hvMoney.setVisibility(View.VISIBLE);
		} else {
			hvMoney.setVisibility(View.GONE);
		}

		hvName.setText(item.getCoachName());
		hvScName.setText(item.getCarsName());
		hvCount.setText(item.getVotes() + "票");
		loder.display(hvHeadimg, item.getHeadPortrait());
	}
}
