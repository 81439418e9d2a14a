/*
 * Shows the details of one coach, taken from a RankHistoryEntity passed in the launching intent.
 * The header is filled from that entity right away. Three POST requests, each keyed by the encoded
 * coach id, then fill in the teaching stats, the feature grid and remarks, and a paged list of
 * votes. Every response, whether it succeeds or fails, advances one shared counter, and the
 * loading overlay is hidden once three responses have arrived. Pull-to-refresh and load-more both
 * reuse the vote request and differ only in pageIndex, which the callback reads again to decide
 * whether to replace the list or append to it.
 */
package com.telmevo.xxt.coach.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CoachVoteEntity;
import com.solnelor.xxt.news.entity.RankHistoryEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One list view carries both the coach header (headView) and the vote rows, and this activity acts
 * as its refresh and load-more listener.
 */
public class HistoryCoachDetail extends BaseActivity1 implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener, View.OnClickListener{

	private View headView;
	private NoScrollGridView grid;
	private ImageView ggimg;
	private ImageView headImg;
	private TextView NO;
	private TextView name;
	private TextView number;
	private TextView scName;
	private TextView count;
	private TextView xuanYan;
	private TextView teachAge;
	private TextView classTimes;
	private TextView stuNum;
	private TextView yueCheTimes;
	
	private TextView lookCard;
	private TextView intro;
	private CustomListView listView;
	
	/**
	 * Filled by requestCoachDetail and read by GridAdapter; it is only ever appended to.
	 */
	private List<String>	feature = new ArrayList<String>();
	/**
	 * Backing list for LSAdapter: cleared when a page-1 response succeeds and appended to on every
	 * successful page.
	 */
	private List<CoachVoteEntity>	voteEntities = new ArrayList<CoachVoteEntity>();
	
	/**
	 * One-based page number sent to the vote request: refresh sets it to 1, load-more raises it,
	 * and a failed later page lowers it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	private AsyncHttpClient httpClient;
	private GridAdapter gridAdapter;
	
	private RankHistoryEntity rankEntity;
	
	private BitmapUtils imgUtils;
	
	private LSAdapter lsadapter;
	private int width;
	private TextView featrueTV;
	private int Integral;
	private TextView dallIntegral;
	private View ui_dialog;/**加载提示，三个请求都返回后隐藏*/
	/**
	 * Number of completed network responses, success or failure, counted by UIdialogIsShow.
	 */
	private int netSize=0;
	private String coachId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ev_coach_detail_activity);
		setTitle("教练详情");
		goBack(this);
		
		httpClient = new AsyncHttpClient();
		
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		
		// The entity must be present in the intent, because coachId, the header, the card link and
		// the vote time window all come from it.
		rankEntity = (RankHistoryEntity) getIntent().getSerializableExtra("entity");
		coachId = rankEntity.getLoginInfoID();
		imgUtils = ScreenUtils.getBitmapUtilConment(getApplicationContext(), R.drawable.coach_head_man);
		
		initView();
	}

	private void initView() {
		ui_dialog = findViewById(R.id.ui_dialog);
		headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ev_history_head, null);
		grid = (NoScrollGridView) headView.findViewById(R.id.ev_coach_detail_grid);
		NO = (TextView) headView.findViewById(R.id.ev_coach_detail_no);
		featrueTV = (TextView) headView.findViewById(R.id.ev_coach_feature_text);
		headImg =  (ImageView) headView.findViewById(R.id.ev_coach_detail_head_img);
		name =  (TextView) headView.findViewById(R.id.ev_coach_detail_name);
		number =  (TextView) headView.findViewById(R.id.ev_coach_detail_number);
		scName =  (TextView) headView.findViewById(R.id.ev_coach_detail_school_name);
		count =  (TextView) headView.findViewById(R.id.ev_coach_detail_count);
		xuanYan =  (TextView) headView.findViewById(R.id.ev_coach_detail_xuanyan);
		teachAge =  (TextView) headView.findViewById(R.id.ev_coach_detail_age);
		classTimes =  (TextView) headView.findViewById(R.id.ev_coach_detail_class_time);
		stuNum =  (TextView) headView.findViewById(R.id.ev_coach_detail_stu_num);
		yueCheTimes =  (TextView) headView.findViewById(R.id.ev_coach_detail_yueche_times);
		lookCard =  (TextView) headView.findViewById(R.id.ev_coach_detail_look_card);
		intro =  (TextView) headView.findViewById(R.id.ev_coach_detail_reduce);
		listView = (CustomListView) findViewById(R.id.ev_coach_detail_list);
		ggimg = (ImageView) headView.findViewById(R.id.ev_coach_detail_img_ad);
		RequestMyUtil.setAd(ggimg, this, 184);
		// Fills the header from the intent entity with no network call, so name, ranking and votes
		// show before any request returns.
		setHeadView();
		lookCard.setOnClickListener(this);
		listView.addHeaderView(headView);
		gridAdapter = new GridAdapter();
		grid.setAdapter(gridAdapter);
		lsadapter = new LSAdapter();
		listView.setAdapter(lsadapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The three requests run at the same time and may finish in any order, which is why each
		// callback reports to the shared counter.
		requestCoachDetail();
		requestCoachTheach();
		requestVoteList();
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ev_coach_detail_look_card:
			// Builds the card page address from the coach's login id and opens it in the web view,
			// using the coach name as the title.
			String url = "http://www.drivingapp.example/phone/card/jlxq.aspx?id=" + rankEntity.getLoginInfoID();
			Intent intent = new Intent(getApplicationContext(), PublicWebViewActivity.class);
			intent.putExtra("title", rankEntity.getCoachName());
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		}
	}

	public void setHeadView(){
		// For example, ranking 3 shows "TOP3" and 120 votes shows "120票".
		NO.setText("TOP" + rankEntity.getRanking());
		imgUtils.display(headImg, rankEntity.getHeadPortrait());
		name.setText(rankEntity.getCoachName());
		number.setText(rankEntity.getNumber());
		scName.setText(rankEntity.getCarsName());
		count.setText(rankEntity.getVotes() + "票");
	}
	
	@Override
	public void onLoadMore() {
		// Raised before the request so it asks for the next page; the callback then sees a value
		// above 1 and appends instead of clearing.
		pageIndex ++ ;
		
		requestVoteList();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the callback end the refresh, re-enable load-more and replace the
		// list.
		pageIndex = 1;
		
		requestVoteList();
	}
 
	/**
	 * Teaching stats: the response is decrypted, and only the first row of body.Table fills the
	 * four stat fields.
	 */
	public void requestCoachTheach(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("LoginInfoID", Secret.encode(coachId));
		
		httpClient.post("http://api.drivingapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachSclInfo", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				// Counted before parsing, so a malformed response still lets the overlay close.
				UIdialogIsShow();
				super.onSuccess(statusCode, content);
				String result = Secret.decrypt(content);
				Log.e("TAG", "BB" + result);
				try {
					JSONObject object = new JSONObject(result);
					// The fields are filled only when code is 10001; any other code leaves them as
					// they were in the layout.
					if(object.optInt("code") == 10001){
						JSONObject temp = object.optJSONObject("body");
						temp = temp.optJSONArray("Table").getJSONObject(0);
						teachAge.setText(temp.optString("Schoolage"));
						classTimes.setText(temp.optString("LTime"));
						stuNum.setText(temp.optString("StuCount"));
						yueCheTimes.setText(temp.optString("SumCount"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UIdialogIsShow();
				// On failure each stat shows "--" instead of staying blank.
				teachAge.setText("--");
				classTimes.setText("--");
				stuNum.setText("--");
				yueCheTimes.setText("--");
			}
			
		});
		
	}
	
	/**
	 * Sends both the coach id and the current user's id from the shared params, each encoded.
	 */
	public void requestCoachDetail(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("CoachUserID", Secret.encode(coachId));
		Log.e("TAG", "BB1" + coachId);
		params.put("UserID",  Secret.encode(SystemParamShared.getString("uid")));
		Log.e("TAG", "BB1" + SystemParamShared.getString("uid"));
		httpClient.post("http://api.drivingapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachItemInfo", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UIdialogIsShow();
				String result = Secret.decrypt(content);
				Log.e("TAG", "BB1" + result);
				try {
					JSONObject object = new JSONObject(result);
					if(object.optInt("code") == 10001){
						JSONObject body = object.optJSONObject("body");
						JSONArray teSeList = body.optJSONArray("Table1");
						// The null check sits in the loop condition, so a missing Table1 simply
						// yields no features.
						for(int i = 0; teSeList != null && i < teSeList.length(); i ++){
							feature.add(teSeList.getJSONObject(i).optString("ServiceName"));
						}
						// When there are no features, a placeholder line is shown in place of the
						// grid.
						if(feature.size()==0){
							featrueTV.setVisibility(View.VISIBLE);
							featrueTV.setText("没有留下任何信息！");
						}	else {
							featrueTV.setVisibility(View.GONE);
						}
						// firstString returns "" for a missing array or row, so the isEmpty checks
						// below fall back to the placeholder text.
						String xystr = firstString(body.optJSONArray("Table"), "CoachRemark");
						String Introduce = firstString(body.optJSONArray("Table2"), "Introduce");//教练寄言
						JSONArray arr=body.optJSONArray("Table3");
						Log.i("TAG", "AA"+arr);
						if(arr != null && arr.length()!=0){
							// Taken from the first row of Table3; if that array is missing or
							// empty, Integral keeps its previous value, which starts at 0.
							Integral=arr.optJSONObject(0).optInt("Integral");//积分
							Log.i("TAG", "AA"+Integral);
						}
						if(!TextUtils.isEmpty(Introduce)){
							intro.setText(Introduce);
						}else{
							intro.setText("没有留下任何信息！");
						}
						if(!TextUtils.isEmpty(xystr)){
							xuanYan.setText(xystr);
						}else{
							xuanYan.setText("没有留下任何信息！");
						}
							
					}
					// Runs after the feature list has changed so that the grid redraws.
					gridAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UIdialogIsShow();
			}
			
		});
		
	}
	
	/**
	 * Fetches one page of votes for the coach, limited to the entity's start and end time, with
	 * every parameter encoded.
	 */
	public void requestVoteList(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("LoginInfoID", Secret.encode(coachId));
		params.put("PageIndex", Secret.encode(pageIndex + ""));
		params.put("PageSize", Secret.encode(pageSize + ""));
		params.put("StartTime", Secret.encode(rankEntity.getStartTime()));
		params.put("EndTime", Secret.encode(rankEntity.getEndTime()));
		
		httpClient.post("http://api.drivingapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachVoteTake", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UIdialogIsShow();
				String result = Secret.decrypt(content);
				// pageIndex is read when the response arrives, not when the request was sent. Page
				// 1 ends the refresh, turns load-more back on and clears the old rows, so a
				// refresh replaces the list rather than duplicating it.
				if(pageIndex == 1){
					listView.onRefreshComplete();
					listView.setCanLoadMore(true);
					voteEntities.clear();
				}else{
					listView.onLoadMoreComplete(false);
				}
				try{
					JSONObject object = new JSONObject(result);
					if(object.optInt("code") == 10001){
						String arrayStr = object.optString("body");
						// The body string is parsed by Gson as a JSON array of vote entities.
						Type type = new TypeToken<List<CoachVoteEntity>>(){}.getType();
						Gson gson = new Gson();
						List<CoachVoteEntity> templist = gson.fromJson(arrayStr, type);
						for(int i = 0; i < templist.size(); i ++)
							voteEntities.add(templist.get(i));
						// A short page marks the end: with pageSize 10, a page of 7 votes turns
						// load-more off.
						if(templist.size() < pageSize)
							listView.setCanLoadMore(false);
						lsadapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UIdialogIsShow();
				// A failed later page lowers pageIndex, so the next load-more asks for the same
				// page again. For example, if page 3 fails the index goes back to 2, and the next
				// scroll requests page 3.
				if(pageIndex == 1){
					listView.onRefreshComplete();
				}else{
					pageIndex--;
					listView.onLoadMoreComplete(false);
				}
			}
			
		});
	}
	
	/**
	 * Hides the overlay only when the count is exactly 3; later responses from paging push the
	 * count past 3 and have no effect.
	 */
	public void UIdialogIsShow(){
		netSize++;
		if(netSize == 3){
			ui_dialog.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the given key from the first object of arr, or "" when arr is null, empty, or its
	 * first element is not an object.
	 */
	private String firstString(JSONArray arr, String key){
		JSONObject obj = arr == null ? null : arr.optJSONObject(0);
		return obj == null ? "" : obj.optString(key);
	}
	

	/**
	 * Shows one feature string per grid cell and reuses convertView when it is supplied.
	 */
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return feature.size();
		}

		@Override
		public Object getItem(int position) {
			return feature.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_text, null);
			}
			TextView textView = (TextView)convertView.findViewById(R.id.grid_text);
			textView.setText(feature.get(position));
			
			return convertView;
		}
		
	}
	
	/**
	 * Renders vote rows, storing a ViewHolder in each newly inflated view's tag so that recycled
	 * rows skip the findViewById lookups.
	 */
	class LSAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return voteEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return voteEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ev_detail_item, null);
				holder.headImg = (ImageView) convertView.findViewById(R.id.ev_detail_item_head);
				holder.name = (TextView) convertView.findViewById(R.id.ev_detail_item_name);
				holder.time = (TextView) convertView.findViewById(R.id.ev_detail_item_time);
				holder.content = (TextView) convertView.findViewById(R.id.ev_detail_item_content);
				holder.voteTimes = (TextView) convertView.findViewById(R.id.ev_detail_item_vote_times);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(voteEntities.get(position).getUserName());
			// For example, a vote count of 5 shows "给TA投了5票".
			holder.voteTimes.setText("给TA投了" + voteEntities.get(position).getVoteCount() + "票");
			holder.time.setText(voteEntities.get(position).getVoteTime());
			holder.content.setText(voteEntities.get(position).getRemark());
			return convertView;
		}
		
		class ViewHolder{
			ImageView headImg;
			TextView name;
			TextView voteTimes;
			TextView time;
			TextView content;
		}
		
	}
	
}
