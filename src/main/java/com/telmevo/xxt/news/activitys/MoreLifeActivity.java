/*
 * Shows a list of news items fetched from a remote API into a shared list that backs the adapter.
 * onCreate sets the layout and HTTP client before initView, which binds the views, starts the
 * first request and registers refresh and click handlers. Each request builds a paged query from
 * the current page index. The response callback merges results into the shared list, replacing it
 * when the index is 1. Tapping a row passes that item's fields to a detail screen.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.adapter.NewsAdapter;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通生活更多
 */
public class MoreLifeActivity extends BaseActivity1 {

	private CustomListView listView;

	private NewsAdapter newsAdapter;

	/**
	 * indext is sent as PageIndex; when it is 1, the response replaces the list instead of
	 * extending it.
	 */
	private int indext = 1, pageSize = 30;

	/**
	 * The adapter is given this same list instance, so changing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<NewsInfoDto> dataInfo = new ArrayList<NewsInfoDto>();

	private ImageView nothing;

	private View dialog;
	private AsyncHttpClient httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContentView(R.layout.more_life_activity);
		goBack(this);
		setTitle("交通生活");
		// The client must exist before initView runs, because initView calls request right away.
		httpClient = new AsyncHttpClient();
		
		initView();

	}

	private void initView() {
		listView = (CustomListView) findViewById(R.id.more_life);
		nothing = (ImageView) findViewById(R.id.more_nothing);
		dialog = findViewById(R.id.more_ui_dialog);

		newsAdapter = new NewsAdapter(this, dataInfo, true);

		listView.setAdapter(newsAdapter);

		request();

		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes the next success clear old rows and end the refresh
				// animation.
				indext = 1;

				request();

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Click positions count header views, so with one header a click at position 1
				// maps to dataInfo index 0.
				int position = arg2 - listView.getHeaderViewsCount();
				Bundle bun = new Bundle();
				bun.putString("TitleID", dataInfo.get(position).getNewsID());
				bun.putString("detail", dataInfo.get(position).getNewsContent());
				bun.putString("Image", dataInfo.get(position).getNewsImageUrl());
				bun.putString("Title", dataInfo.get(position).getNewsTitle());
				bun.putString("title", getString(R.string.news_detail_text));
				jumpToNewPage(getApplicationContext(), NewsDetailActivity.class,
						bun);
			}
		});
	}

	private void request() {
		// Each parameter starts with "&" because it is added after FunName in the URL.
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(indext);
		params.append("&PageSize=");
		params.append(pageSize);
		params.append("&AssName=TK");
		params.append("&TypeId=");
		params.append(38);

		String newsUrl = "http://api.example:8082/DataApi.ashx?"
				+ "FunName=GetNews.getNewList" + params.toString();
		System.out.println("dddddddddddddddddddddddddd"+newsUrl);
		httpClient.get(newsUrl, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String responseBody) {

								dialog.setVisibility(View.GONE);
								List<NewsInfoDto> infoDtos = JsonHelper
										.getNewsList(responseBody, 1, 38);

								// Page 1 means a fresh load: old entries are dropped and the
								// refresh indicator is stopped.
								if (indext == 1) {
									dataInfo.clear();
									listView.onRefreshComplete();
								}

								// A null parse result adds nothing.
								if (infoDtos != null) {
									for (int i = 0; i < infoDtos.size(); i++) {
										dataInfo.add(infoDtos.get(i));
									}
								}

								// The placeholder image shows whenever the merged list is empty.
								if (dataInfo.size() == 0) {
									nothing.setVisibility(View.VISIBLE);
								} else {
									nothing.setVisibility(View.GONE);
								}

								newsAdapter.notifyDataSetChanged();
								super.onSuccess(responseBody);
							}

							@Override
							public void onFailure(Throwable error, String content) {
								dialog.setVisibility(View.GONE);
								// The refresh indicator is also stopped on failure, and the
								// existing rows are kept.
								listView.onRefreshComplete();
								super.onFailure(error, content);
							}
						
					
		});

	}
}
