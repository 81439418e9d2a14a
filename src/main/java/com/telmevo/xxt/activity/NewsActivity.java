/*
 * Loads one page of news into a list and opens a tapped item in a detail screen. onCreate builds
 * the adapter over infoDtos and then calls request(), which sends one HTTP call. onSuccess and
 * onFail are its callbacks, and both post REFRESH_NEWS_LIST to the handler, which passes the
 * current list to the adapter and hides the progress layout. A parsed reply also replaces the
 * cached NewsInfoDto rows in the local database.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.NewsAdapter;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity1 implements HttpResponseCallBack{

	private NewsAdapter newsAdapter;
	private ListView newsListView;
	/**
	 * Starts empty so the adapter can be built before data arrives; onSuccess swaps in a new list,
	 * so the handler hands that list to the adapter again.
	 */
	private List<NewsInfoDto> infoDtos = new ArrayList<NewsInfoDto>();
	/**
	 * Page size and page index sent with the request: 10 items from page 2.
	 */
	private static final int NEWS_NUM = 10;
	private static final int NEWS_PAGE = 2;
	private static final int REFRESH_NEWS_LIST = 0x100001;
	private LinearLayout progressLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news);
		XXTApplication.addActivity(this);
		setTitle(getString(R.string.news_title));		
		goBack(this);
		initView();
		request();
	}
	
	
	private void initView(){
		newsListView = (ListView) findViewById(R.id.news_list);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		newsAdapter = new NewsAdapter(this,infoDtos,false);
		newsListView.setAdapter(newsAdapter);
		/**ListView点击事件***/
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				// The item's news content goes under the key "detail", which NewsDetailActivity
				// loads as the web page address.
				bundle.putString("detail", infoDtos.get(arg2).getNewsContent());
				jumpToNewPage(NewsActivity.this, NewsDetailActivity.class,bundle);
				return;
			}
		});
		
		
	}
	
	
	/**请求数据**/
	private void request(){
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer stringBuffer = new StringBuffer();
		// typeid carries no value, so the query ends in &typeid=&pagesize=10&pageindex=2.
		stringBuffer.append("&typeid=");
		stringBuffer.append("&pagesize=");
		stringBuffer.append(NEWS_NUM);
		stringBuffer.append("&pageindex=");
		stringBuffer.append(NEWS_PAGE);
		requestClient.request2Apache("http://www.campus-portal.example/API/News.ashx?id=1"+stringBuffer.toString(), false);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		Logger.i("responseCause: "+responseCause+" mark: "+mark);
		if (!ObjectTools.isEmpty(responseCause)) {
			if (!ObjectTools.isEmpty(infoDtos)) {
				infoDtos.clear();
			}
			infoDtos = JsonHelper.getNewsList(responseCause, 1, 38);
			try {
				// Old rows are deleted before the new ones are saved, so the table holds only the
				// latest page; a database error is printed and the refresh is still sent.
				dbUtils.deleteAll(NewsInfoDto.class);
				dbUtils.saveBindingIdAll(infoDtos);
			} catch (DbException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(REFRESH_NEWS_LIST);			
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		Logger.e("failCode: "+failCode+"failCause: "+failCause+" mark: "+mark);
		// A failure still posts the refresh so the progress layout is hidden, with the list
		// already held.
		handler.sendEmptyMessage(REFRESH_NEWS_LIST);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_NEWS_LIST:
				if (newsAdapter != null) {
					newsAdapter.notifyDataSetChanged(infoDtos);
					progressLayout.setVisibility(View.GONE);//隐藏progressbar
				}
				break;			
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onPause () {                 //统计时长
	super.onPause ();
	JPushInterface.onPause(this);  // 极光推送sdk
	MobclickAgent.onPause (this);
	}
	@Override
	protected void onResume() {
	
	super.onResume();
	JPushInterface.onResume(this);// 极光推送sdk
	MobclickAgent.onResume(this);
	}
}
