/*
 * Shows a paged history ranking for a chosen year and date period, with the top entry in a list
 * header and the current user's own entry in a bottom bar. Startup calls requestHistoryTime, which
 * loads the years and periods, selects the first period and then calls requestListData. Responses
 * are decrypted with Secret and parsed from JSON, and request values are encoded with Secret. Both
 * selectors open PopViewList drop-downs that report the choice through a Handler, and choosing a
 * period reloads from page 1. Pull-to-refresh and load-more share PageIndex, which failure paths
 * roll back.
 */
package com.telmevo.xxt.coach.evaluation;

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
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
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

//历史排行
public class EvMainRankActivity extends BaseActivity1 implements View.OnClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	/**
	 * Log tag used when requestHistoryTime prints the decrypted period response.
	 */
	private static final String TAG = "EvMainPaiHanFragment";
	/**
	 * These three keys name JSON fields in the period response and are also the keys of each map
	 * kept in alTimes.
	 */
	private static final String YEATSTR = "StartYear";
	private static final String STARTTIME = "StartTime";
	private static final String ENDTIME = "EndTime";
	private View view, dialog_ui;
	private TextView year, day, hvNo, hvName, hvMoney, hvNumber, hvScName, hvCount;
	private CircularImage hvHeadimg;
	private CustomListView listview;
	private LinearLayout myInforLL;
	private AsyncHttpClient httpClient;
	private int width;
	private ImageView ggimg, nothing;
	/**
	 * Current selection sent with every list request: first set from the first period returned,
	 * then changed by the selectors.
	 */
	private String netyear, StartTime, EndTime;

	private BitmapUtils loder;
	
	private RankAdapter rankAdapter;
	private TextView myRank, myVote;
	/**
	 * PageIndex is 1-based; PageSize is both the requested page size and the threshold that
	 * decides whether more pages can load.
	 */
	private int PageIndex = 1, PageSize = 10;
	private List<String> AllYears=new ArrayList<String>();
	/**
	 * One map per period, filtered by the displayed year text when the period selector opens.
	 */
	private List<Map<String, String>> alTimes = new ArrayList<Map<String, String>>();
	/**
	 * All loaded pages in order: index 0 goes to the header view, the rest go to RankAdapter.
	 */
	private List<RankHistoryEntity> rankHistoryEntities=new ArrayList<RankHistoryEntity>();
	/**
	 * Replaced on every list response; only element 0 is read, as the current user's entry.
	 */
	private List<RankHistoryEntity> myInfo=new ArrayList<RankHistoryEntity>();
	/**
	 * Read once at creation; a value of 0 adds CoachUserId to each list request.
	 */
	private Integer loginType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ev_main_rank_fragment);
		goBack(this);
		setTitle("历史排行");
		httpClient = new AsyncHttpClient();
		loder = ScreenUtils.getBitmapUtil(this, 0);
		width = ScreenUtils.getScreenWidth(this);
		loginType=SystemParamShared.getInt("Type");
		initView();
	}

	private void initView() {
		dialog_ui = findViewById(R.id.dialog_ui);
		year = (TextView) findViewById(R.id.ev_rank_year);
		day = (TextView) findViewById(R.id.ev_rank_day);
		nothing=(ImageView)findViewById(R.id.nothing);
		listview = (CustomListView) findViewById(R.id.ev_rank_list);

		// The header shows the first ranking entry, so the list's row positions sit one higher
		// than adapter positions.
		View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ev_rank_item_head, null);
		hvNo = (TextView) headView.findViewById(R.id.hv_no);
		hvName = (TextView) headView.findViewById(R.id.hv_name);
		hvMoney = (TextView) headView.findViewById(R.id.hv_money);
		hvNumber = (TextView) headView.findViewById(R.id.hv_number);
		hvScName = (TextView) headView.findViewById(R.id.hv_sc_name);
		hvCount = (TextView) headView.findViewById(R.id.hv_count);
		hvHeadimg = (CircularImage) headView.findViewById(R.id.hv_head_img);

		myInforLL = (LinearLayout) findViewById(R.id.ev_rank_my_ll);
		myRank = (TextView) findViewById(R.id.ev_rank_my_rank);
		myVote = (TextView) findViewById(R.id.ev_rank_my_vote);

		ggimg = (ImageView) findViewById(R.id.ev_rank_ad);

		RequestMyUtil.setAd(ggimg, EvMainRankActivity.this, 184);
		myInforLL.setOnClickListener(this);
		year.setOnClickListener(this);
		day.setOnClickListener(this);
		rankAdapter = new RankAdapter();
		listview.setAdapter(rankAdapter);
		listview.addHeaderView(headView);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);

		// Starts the load chain; the list itself is requested only after the periods arrive.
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
		case R.id.ev_rank_my_ll:
			// If myInfo is empty or null, get(0) throws and the empty catch turns the click into a
			// no-op.
			try {

					Intent intent = new Intent(EvMainRankActivity.this,
							HistoryCoachDetail.class);
					intent.putExtra("entity", myInfo.get(0));
					startActivity(intent);
			
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Changes only the year label and netyear; it does not reload the list or clear the period,
	 * and the period selector then filters by the new label text.
	 */
	public void selectYear() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String years = (String) msg.obj;
				year.setText(years);
				netyear = years;
			}
		};
		PopViewList pop = new PopViewList(AllYears, EvMainRankActivity.this, handler, 1, year.getWidth());
		pop.showAsDropDown(year);
	}

	public void selectDay() {

		// Builds "start~end" labels for periods whose year equals the label, e.g. a map with
		// StartYear Y, StartTime A, EndTime B gives "A~B" when the label reads Y.
		List<String> data = new ArrayList<String>();
		String myear = year.getText().toString();
		for (int i = 0; i < alTimes.size(); i++) {
			String itemY = alTimes.get(i).get(YEATSTR);
			if (myear.equals(itemY)) {
				data.add(alTimes.get(i).get(STARTTIME) + "~" + alTimes.get(i).get(ENDTIME));
			}
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				day.setText(str);
				// Splitting on "~" recovers the start and end, relying on the label format built
				// above.
				String[] dayarr = str.split("~");
				listview.setRefreshing();
				StartTime = dayarr[0];
				EndTime = dayarr[1];
				// Resetting to page 1 makes the response clear the list instead of appending to
				// it.
				PageIndex = 1;
				requestListData();
			}
		};
		PopViewList pop = new PopViewList(data, EvMainRankActivity.this, handler, 1, day.getWidth());
		// The popup is shown only when at least one period matches the displayed year.
		if (data.size() > 0) {
			pop.showAsDropDown(day);
		}

	}

	@Override
	public void onLoadMore() {
		// Advances before the request; the failure paths decrement it so the next load-more asks
		// for the same page again.
		PageIndex++;
		requestListData();
	}

	@Override
	public void onRefresh() {
		PageIndex = 1;
		requestListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(EvMainRankActivity.this, HistoryCoachDetail.class);
		System.out.println("kkkkkkkkkkkkkkkkd" + position);
		intent.putExtra("entity", rankHistoryEntities.get(position - 1));
		startActivity(intent);
	}

	/**
	 * Loads the selectable years from body.Table and the periods from body.Table1; each year is
	 * taken from a row's StartTime field.
	 */
	public void requestHistoryTime() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient.post("http://api.rankservice.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTake",
				params, new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						String result = Secret.decrypt(responseString);
						Log.i(TAG, result);

						try {
							JSONObject object = new JSONObject(result);
							// Only a response whose code is 10001 is used; any other code leaves
							// the lists empty and issues no list request.
							if (object.optInt("code") == 10001) {
								JSONArray yearArray = object.optJSONObject("body").optJSONArray("Table");
								for (int i = 0; i < yearArray.length(); i++) {
									AllYears.add(yearArray.optJSONObject(i).optString("StartTime"));
								}
								JSONArray timesArray = object.optJSONObject("body").optJSONArray("Table1");
								for (int i = 0; i < timesArray.length(); i++) {
									String mstartY = timesArray.optJSONObject(i).optString(YEATSTR);
									String mstartT = timesArray.optJSONObject(i).optString(STARTTIME);
									String endT = timesArray.optJSONObject(i).optString(ENDTIME);
									// The first period becomes the default selection, and ranking
									// data is requested only if its year, start and end are all
									// non-empty; otherwise the loading view is hidden and the
									// empty-state image shown.
									if (i == 0) {
										year.setText(mstartY);
										day.setText(mstartT + "~" + endT);
										StartTime = mstartT;
										EndTime = endT;
										netyear = mstartY;
										if(!TextUtils.isEmpty(netyear) && !TextUtils.isEmpty(StartTime) &&!TextUtils.isEmpty(EndTime)){
											requestListData();
											nothing.setVisibility(View.GONE);
										}else{
											dialog_ui.setVisibility(View.GONE);
											nothing.setVisibility(View.VISIBLE);
										}
									}

									Map<String, String> map = new HashMap<String, String>();
									map.put(YEATSTR, mstartY);
									map.put(STARTTIME, mstartT);
									map.put(ENDTIME, endT);
									//注意 List<Map<>>填充的是map的地址
									alTimes.add(map);
								}
							}
						} catch (Exception e) {
							// Any parse error, such as a missing body or table, shows the empty
							// state.
							dialog_ui.setVisibility(View.GONE);
							nothing.setVisibility(View.VISIBLE);
						}

					}

					public void onFailure(Throwable throwable, String responseString) {
						// Network failure hides the loading view, shows a toast and shows the
						// empty-state image.
						dialog_ui.setVisibility(View.GONE);
						ScreenUtils.ShowToast(EvMainRankActivity.this, "数据获取失败，请检查您的网络");
						nothing.setVisibility(View.VISIBLE);
						super.onFailure(throwable, responseString);
					};
				});
	}

	/**
	 * Posts the current page and period; the response either replaces (page 1) or extends the
	 * list.
	 */
	public void requestListData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("PageIndex", Secret.encode(PageIndex + ""));
		params.put("PageSize", Secret.encode(PageSize + ""));
		params.put("StartYear", Secret.encode(netyear + ""));
		params.put("StartTime", Secret.encode(StartTime));
		params.put("EndTime", Secret.encode(EndTime));
		// Only for login type 0 is the stored uid sent, encoded like the other values.
		if(loginType==0){
			params.put("CoachUserId", Secret.encode(SystemParamShared.getString("uid")));
		}
		httpClient.post("http://api.rankservice.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTakeRank",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						dialog_ui.setVisibility(View.GONE);
						listview.onRefreshComplete();
						// Cleared before parsing, so on page 1 even a failed parse leaves the list
						// empty.
						if (PageIndex == 1) {
							rankHistoryEntities.clear();
						}
						String result = Secret.decrypt(responseString);
						Log.e("TAG", "DD" + result);
						try {
							JSONObject object = new JSONObject(result);
							if (object.optInt("code") == 10001) {
								// Table holds this page's rows and Table2 the user's own row; both
								// are parsed with the same list type.
								String body = object.optJSONObject("body").optString("Table");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RankHistoryEntity>>() {
								}.getType();
								List<RankHistoryEntity> temp = gson.fromJson(body, type);
								String mystr = object.optJSONObject("body").optString("Table2");
								myInfo = gson.fromJson(mystr, type);
								// 处理个人显示
								doMyInfo();

								for (int i = 0; i < temp.size(); i++) {
									rankHistoryEntities.add(temp.get(i));
								}

								// The header is filled only from a first page that has at least
								// one entry.
								if (PageIndex == 1 && rankHistoryEntities.size() > 0) {
									listview.onRefreshComplete();
									setHeadView();
								}

								if (PageIndex > 1) {
									listview.onLoadMoreComplete(false);
								}

								// A short page marks the end: with PageSize 10, 7 rows disable
								// load-more, while exactly 10 keep it on, so one more request may
								// return nothing.
								if (temp.size() < PageSize) {
									listview.setCanLoadMore(false);
								} else {
									listview.setCanLoadMore(true);
								}
								rankAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// On a parse failure of a later page, the index rolls back so the same
							// page can be retried.
							if (PageIndex > 1) {
								listview.onLoadMoreComplete(false);
								PageIndex--;
							}
							rankAdapter.notifyDataSetChanged();
							ScreenUtils.ShowToast(EvMainRankActivity.this, "加载失败");
						}
					}

					@Override
					public void onFailure(Throwable throwable, String responseString) {
						super.onFailure(throwable, responseString);
						// Failure ends whichever indicator is active: refresh for page 1,
						// load-more for later pages, which also rolls back the index.
						if (PageIndex == 1)
							listview.onRefreshComplete();
						else {
							listview.onLoadMoreComplete(false);
							PageIndex--;
						}

						dialog_ui.setVisibility(View.GONE);
						ScreenUtils.ShowToast(EvMainRankActivity.this, "加载失败");
					}
				});
	}
	
	/**
	 * Shows the bottom bar only when the first entry of myInfo has a non-zero coach id; an empty
	 * or null list hides it.
	 */
	public void doMyInfo(){
		if(myInfo!=null&&myInfo.size()>0){
			RankHistoryEntity myinfoitem=myInfo.get(0);
			if(myinfoitem.getU_CoachID()!=0){
				myRank.setText(myinfoitem.getRanking() + "");
				myVote.setText(myinfoitem.getVotes() + "");
				myInforLL.setVisibility(View.VISIBLE);
			}else{
				myInforLL.setVisibility(View.GONE);
			}
		}else{
			myInforLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists every loaded entry except the first, which setHeadView shows in the header.
	 */
	class RankAdapter extends BaseAdapter {

		// The first entry is shown in the header view
		@Override
		public int getCount() {
			// One row fewer than the entries, never negative: 10 entries give 9 rows, and 0 or 1
			// entries give 0.
			return Math.max(0, rankHistoryEntities.size()-1);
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
			// Each row view is inflated once and its child views cached in a ViewHolder tag for
			// reuse when recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(EvMainRankActivity.this).inflate(R.layout.ev_rank_item, null);
				holder.NO = (TextView) convertView.findViewById(R.id.rank_item_no);
				holder.money = (TextView) convertView.findViewById(R.id.rank_item_money);
				holder.name = (TextView) convertView.findViewById(R.id.rank_item_name);
				holder.number = (TextView) convertView.findViewById(R.id.rank_item_number);
				holder.scName = (TextView) convertView.findViewById(R.id.rank_item_sc_name);
				holder.count = (TextView) convertView.findViewById(R.id.rank_item_count);
				holder.headImage = (CircularImage) convertView.findViewById(R.id.rank_item_headimg);
				holder.showMoney = (LinearLayout) convertView.findViewById(R.id.rank_item_money_ll);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shifted by one to skip the header entry: row 0 shows entry 1.
			RankHistoryEntity item=rankHistoryEntities.get(position+1);
			holder.NO.setText(item.getRanking());
			int money = item.getReward();
			// The reward row is hidden again for non-positive rewards because a recycled view may
			// still show it from an earlier entry.
			if (money > 0) {
				holder.money.setText(item.getReward() + "元现金");
				holder.showMoney.setVisibility(View.VISIBLE);
			} else {
				holder.showMoney.setVisibility(View.GONE);
			}
			holder.name.setText(item.getCoachName());
			holder.number.setText(item.getNumber());
			holder.scName.setText(item.getCarsName());
			holder.count.setText(item.getVotes() + "票");
			// BitmapUtils loads the head image asynchronously into the reused view.
			loder.display(holder.headImage, item.getHeadPortrait());
			return convertView;
		}

		class ViewHolder {
			TextView NO, money, name, number, scName, count;
			CircularImage headImage;
			LinearLayout showMoney;

		}

	}

	/**
	 * Fills the header from entry 0 with a fixed "TOP1" label; the caller calls it only when the
	 * list is non-empty.
	 */
	private void setHeadView() {
		RankHistoryEntity item = rankHistoryEntities.get(0);
		hvNo.setText("TOP1");
		hvNumber.setText(item.getNumber());
		int money = item.getReward();
		// Same reward rule as the rows, except here the amount text itself is hidden.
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
