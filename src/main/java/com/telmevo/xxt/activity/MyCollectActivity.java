/*
 * Lists the user's saved articles, fetched as one page of up to 50 entries for the stored uid, and
 * opens MyCollectDetail with an article's url when a row is tapped. initView starts request1
 * before wiring the list; onSuccess parses the response into collectsList and posts LOLLECTLIST to
 * handler. On the main thread handler either shows an empty-state background or attaches
 * myAdapter. onFail posts FAIL, which dismisses the dialog and shows a toast. The collect field
 * holds the request URL and also serves as the mark that matches the response.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.ColectsInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCollectActivity extends BaseActivity1 implements HttpResponseCallBack {
	/**
	 * Message codes for handler; FAIL and LOLLECTLIST are distinct so each callback maps to one
	 * case.
	 */
	private static final int FAIL = 91;
	private static final int LOLLECTLIST = 90;
	private Dialog progressdialog;
	private XUtilsImageLoader loader;
	private ListView listView;
	private RelativeLayout collectBack;
	/**
	 * Empty until request1 builds the URL; onSuccess matches the response mark against it.
	 */
	private String collect = "";
	private List<ColectsInfoDto> collectsList;
	private String fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news);
		XXTApplication.addActivity(this);
		setTitle("我的收藏");
		goBack(this);
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
	}

	/**
	 * Appends the uid filter and asc_field=1 after fixed page index 1 and page size 50; with uid
	 * 42 the tail reads "&pagesize=50&where=42&asc_field=1".
	 */
	protected void request1() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("&where=");
		buffer.append(SystemParamShared.getString("uid"));
		buffer.append("&asc_field=1");
		collect = "http://api.school-portal.example:8082/DataApi.ashx?FunName=ArticleStore.GetArticleStore&AssName=TK&pageindex=1&pagesize=50"
				+ buffer.toString();
		// 加载列表
		requestClient.request2Apache(collect, false);
	}

	private void initView() {
		// The response is handled only through handler, so listView and collectBack are assigned
		// before it is used.
		this.request1();
		listView = (ListView) findViewById(R.id.news_list);
		collectBack = (RelativeLayout) findViewById(R.id.collectbackage);
		LinearLayout progress = (LinearLayout) findViewById(R.id.progress_layout);
		progress.setVisibility(View.GONE);
		// position indexes collectsList directly, which matches because the adapter is built over
		// that same list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				b.putString("url", collectsList.get(position).getUrl());
				jumpToNewPage(MyCollectActivity.this, MyCollectDetail.class, b);
			}
		});
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// A null body posts no message.
		if (responseCause != null) {
			if (mark.equals(collect)) {
				collectsList = JsonHelper.getCollectsList(responseCause);
				handler.sendEmptyMessage(LOLLECTLIST);
			}
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// The cause is stored, but the toast shows fixed text.
		fail = failCause;
		handler.sendEmptyMessage(FAIL);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOLLECTLIST:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// An empty list shows the "nothing" background and attaches no adapter.
				if (collectsList.size() == 0) {
					collectBack.setBackgroundResource(R.drawable.nothing);
				} else {
					listView.setAdapter(new myAdapter());
				}
				break;
			case FAIL:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(MyCollectActivity.this, "连接网络失败,请稍后连接！",
						Toast.LENGTH_LONG).show();
				break;
			}
			// The base handler runs after the switch for every message.
			super.handleMessage(msg);
		}
	};

	class myAdapter extends BaseAdapter {
		/**
		 * Each new adapter creates a fresh image loader in the activity's field.
		 */
		public myAdapter() {
			loader = new XUtilsImageLoader(MyCollectActivity.this);
		}

		@Override
		public int getCount() {
			return collectsList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its tagged ViewHolder when given one; each row reads
			// "id、title", so id 3 and title X show as "3、X".
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyCollectActivity.this)
						.inflate(R.layout.left_listview_item, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.leftListView_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ColectsInfoDto myActivityDto = collectsList.get(position);
			holder.tv.setText(myActivityDto.getId() + "、"
					+ myActivityDto.getTitle());
			// Size 16 is in scaled pixels and is reapplied on every bind, including recycled rows.
			holder.tv.setTextSize(16);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		
	}

	/**
	 * Mirrors onPause, resuming the push and analytics agents.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

}
