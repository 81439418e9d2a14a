/*
 * Shows a paged, searchable list of coaches standing for election, fetched from a remote API.
 * onCreate, a search click, pull-to-refresh and a result code from the detail screen each reset
 * pageIndex to 1 and call requestData, while load-more raises pageIndex. The response handler
 * clears rankEntities on page 1 and appends on later pages, so the list view and adapter share
 * that one backing list. Request fields other than AssName are encoded with Secret.encode, and the
 * reply is decoded with Secret.decrypt before JSON parsing. Tapping a row opens
 * EvCoachDetailActivity for the chosen entity.
 */
package com.telmevo.xxt.coach.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CoachRankEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.adapter.EvCoachAdapter;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.PopViewList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllCoachActivity extends BaseActivity1 implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	private TextView typeText;
	private EditText conEdit;
	private TextView searchTV;
	private CustomListView listView;
	private EvCoachAdapter evListAdapter;
	private AsyncHttpClient httpClient;
	/**
	 * Backing list shared with evListAdapter; requestData changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<CoachRankEntity> rankEntities = new ArrayList<CoachRankEntity>();
	/**
	 * Sent as TxtType only when searchContent is non-empty; changed by the popup in
	 * showSelectType.
	 */
	private String searchType = "编号";
	/**
	 * Starts null, which TextUtils.isEmpty treats as empty, so the first request has no filter.
	 */
	private String searchContent;
	/**
	 * Also the last-page threshold: a reply with fewer rows than this turns load-more off.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page number; page 1 replaces the list contents, and any higher page appends to them.
	 */
	private int pageIndex = 1;
	private ImageView nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.all_coach_activity);
		setTitle("参选教练");
		goBack(this);
		httpClient = new AsyncHttpClient();
		initView();
	}

	private void initView() {
		typeText = (TextView) findViewById(R.id.ev_all_coach_type);
		conEdit = (EditText) findViewById(R.id.ev_all_coach_edit);
		searchTV = (TextView) findViewById(R.id.ev_all_coach_search);
		listView = (CustomListView) findViewById(R.id.ev_all_coach_list);
		nothing=(ImageView)findViewById(R.id.nothing);

		evListAdapter = new EvCoachAdapter(getApplicationContext(), rankEntities);
		listView.setAdapter(evListAdapter);

		typeText.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		searchTV.setOnClickListener(this);
		// Shows the refresh header before the first request so that onSuccess or onFailure can
		// close it through onRefreshComplete.
		listView.setRefreshing();
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ev_all_coach_type:
			showSelectType();
			break;
		case R.id.ev_all_coach_search:
			// 搜索
			searchContent = conEdit.getText().toString();
			// A search restarts from page 1 with the current searchType; choosing a type on its
			// own does not start a search.
			pageIndex = 1;
			listView.setRefreshing();
			requestData();
			break;
		}

	}

	@Override
	public void onLoadMore() {
		// Raised before the request is sent; onFailure steps it back so the next attempt asks for
		// the same page.
		pageIndex++;
		requestData();
	}

	@Override
	public void onRefresh() {
		// 下来刷新
		conEdit.setText("");
		// Pull-to-refresh drops any search filter and returns to the unfiltered list.
		searchContent = "";
		pageIndex = 1;
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Row positions include the list's header views, so those are subtracted first; with one
		// header, position 1 maps to item 0.
		CoachRankEntity rankEntity = (CoachRankEntity) evListAdapter.getItem(arg2 - listView.getHeaderViewsCount());
		Intent intent = new Intent(getApplicationContext(), EvCoachDetailActivity.class);
		intent.putExtra("entity", rankEntity);
		startActivityForResult(intent, 101);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 matches the startActivityForResult call above; result 102 from the
		// detail screen reloads page 1.
		if(requestCode==101&&resultCode==102){
			Log.i("TAG", "SSSSSSSSSS");
			listView.setRefreshing();
			pageIndex = 1;
			requestData();
		}
	}

	/**
	 * 选择搜索条件
	 */
	public void showSelectType() {

		List<String> types = new ArrayList<String>();
		types.add("编号");
		types.add("教练");
		types.add("驾校");

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The handler expects the chosen label as a String in msg.obj; storing it only
				// affects the next search.
				String type = (String) msg.obj;
				typeText.setText(type);
				searchType = type;
			}
		};

		PopViewList popViewList = new PopViewList(types, this, handler, 4, 0);
		popViewList.showAsDropDown(typeText);
	}

	public void requestData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("PageIndex", Secret.encode(pageIndex + ""));
		params.put("PageSize", Secret.encode(pageSize + ""));
		if (!TextUtils.isEmpty(searchContent)) {
			params.put("TxtType", Secret.encode(searchType));
			params.put("TxtContent", Secret.encode(searchContent));
		}
		httpClient.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.ElectionCoachInfo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// The page number decides how the list view is closed: the load-more footer for
				// later pages, or the refresh header plus a list clear for page 1.
				if (pageIndex != 1) {
					listView.onLoadMoreComplete(false);
				} else {
					listView.onRefreshComplete();
					rankEntities.clear();
				}
				try {
					String jsonStr = Secret.decrypt(arg1);
					Log.e("TAG", jsonStr);
					JSONObject object = new JSONObject(jsonStr);
					// Only code 10001 is handled; its body field holds a JSON array of
					// CoachRankEntity.
					if (object.optInt("code") == 10001) {
						String body = object.optString("body");
						Gson gson = new Gson();
						Type type = new TypeToken<List<CoachRankEntity>>() {
						}.getType();
						List<CoachRankEntity> temp = gson.fromJson(body, type);
						// With pageSize 10, a reply of 7 rows marks the last page and turns
						// load-more off; exactly 10 rows keeps it on.
						if (temp.size() < pageSize) {
							listView.setCanLoadMore(false);
						} else {
							listView.setCanLoadMore(true);
						}
						for (int i = 0; i < temp.size(); i++) {
							rankEntities.add(temp.get(i));
						}
						// The empty-state image depends on the whole accumulated list, not just
						// this page.
						if(rankEntities.size()==0){
							nothing.setVisibility(View.VISIBLE);
						}else{
							nothing.setVisibility(View.GONE);
						}
						evListAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// On a decrypt or parse error the list keeps what it already had, and the
					// empty-state image is updated to match.
					nothing.setVisibility(rankEntities.size() == 0 ? View.VISIBLE : View.GONE);
					evListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (pageIndex != 1) {
					// Undoes the increment from onLoadMore so the failed page is requested again
					// next time.
					pageIndex--;
					listView.onLoadMoreComplete(false);
				} else {
					listView.onRefreshComplete();
				}
			}

		});
	}
}
