/*
 * Shows a paged, pull-to-refresh list of articles fetched from a remote endpoint, with a loading
 * view and an empty-state image placed alongside the list. onCreate builds the views and issues
 * the first request; onRefresh resets pageindex to 1 and onLoadMore increments it, and both then
 * call requestData. The response handler either replaces the shared zixunList (page 1) or appends
 * to it, then notifies ZiXunAdapter, which draws each entry with one large thumbnail or a row of
 * small images. Because the handler reads pageindex to tell a refresh from a load-more, pageindex
 * must be set before requestData runs.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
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
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ZiXunEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.view.CustomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InformationActivity extends BaseActivity1 implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	private CustomListView listView;
	private ImageView imageView;
	private AsyncHttpClient httpClient;
	private View dialog_ui;
	/**
	 * pageindex counts pages from 1; pagesize is sent with each request and also used to detect
	 * the last page.
	 */
	private int pageindex = 1, pagesize = 10;
	private ZiXunAdapter adapter;
	/**
	 * Backing list for ZiXunAdapter; it is changed only inside the response handler of
	 * requestData.
	 */
	private List<ZiXunEntity.ZiXunList> zixunList = new ArrayList<ZiXunEntity.ZiXunList>();
	private BitmapUtils imgloder;
	/**
	 * Screen width in pixels, read once here and used to size every thumbnail.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this.getApplicationContext());
		ll.setBackgroundColor(getResources().getColor(R.color.whites));
		ll.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.setChildContentView(ll);
		goBack(this);
		this.setTitle("新车资讯");
		httpClient = new AsyncHttpClient();
		width = ScreenUtils.getScreenWidth(this.getApplicationContext());
		imgloder = ScreenUtils.getBitmapUtilConment(
				getApplicationContext(), R.drawable.logo_fail);
		dialog_ui = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.new_ui_progressdialog, null);
		dialog_ui.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		listView = new CustomListView(this.getApplicationContext());
		listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		listView.setScrollbarFadingEnabled(false);
		listView.setDivider(getResources().getDrawable(R.color.lightgary));
		listView.setDividerHeight(ScreenUtils.dip2px(
				this.getApplicationContext(), 4));
		imageView = new ImageView(this.getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		imageView.setBackgroundResource(R.drawable.nothing);
		ll.addView(dialog_ui);
		ll.addView(imageView);
		ll.addView(listView);
		adapter = new ZiXunAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// CustomListView counts header rows in position, so they are subtracted to get the
				// adapter index; with one header, position 1 maps to zixunList index 0.
				ZiXunEntity.ZiXunList item=(ZiXunEntity.ZiXunList) adapter.getItem(position-listView.getHeaderViewsCount());
				Bundle bundle=new Bundle();
				bundle.putString("TitleID", "");
				// The detail page receives the article's URL under "detail" and an empty TitleID.
				bundle.putString("detail", item.getUrl());
				bundle.putString("title", "资讯详情");
				jumpToNewPage(
						getApplicationContext(),
						NewsDetailActivity.class,
						bundle);
			}
		});
		requestData();
	}

	public void requestData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// Both paging values are passed through Secret.encode as strings, and the reply is run
		// through Secret.decrypt before parsing.
		params.put("pageindex", Secret.encode(pageindex + ""));
		params.put("pagesize", Secret.encode(pagesize + ""));
		httpClient
				.post("http://api.carnews.example:8082/ProtectApi.ashx?FunName=Article.GetCarArticle", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								content = Secret.decrypt(content);
								dialog_ui.setVisibility(View.GONE);
								Log.i("TAG", "WW" + content);
								// Page 1 is a refresh: it stops the refresh indicator, re-enables
								// load-more and clears the list so the new page replaces the old
								// entries instead of being appended.
								if (pageindex == 1) {
									listView.onRefreshComplete();
									listView.setCanLoadMore(true);
									zixunList.clear();
								} else {
									listView.onLoadMoreComplete(false);
								}
								try {
									JSONObject object = new JSONObject(content);
									if (object.optInt("code") == 10001) {
										Gson gson = new Gson();
										String strdata = object
												.optString("body");
										ZiXunEntity ziXundata = gson.fromJson(
												strdata, ZiXunEntity.class);
										List<ZiXunEntity.ZiXunList> listdata = ziXundata
												.getList();
										for (int i = 0; i < listdata.size(); i++) {
											zixunList.add(listdata.get(i));
										}
										// A short page marks the end; with pagesize 10 and 7 items
										// returned, load-more is turned off until the next
										// refresh.
										if (listdata.size() < pagesize) {
											listView.setCanLoadMore(false);
										}
										// The empty-state image is shown only when the combined
										// list, not just this page, has no entries.
										if (zixunList.size() == 0) {
											imageView.setVisibility(View.VISIBLE);
										} else {
											imageView.setVisibility(View.GONE);
										}
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									// The list may already have been cleared for a refresh, so the
									// empty-state image and the adapter are updated even when
									// parsing fails.
									Log.e("TAG", "parse error", e);
									imageView.setVisibility(zixunList.size() == 0 ? View.VISIBLE : View.GONE);
									adapter.notifyDataSetChanged();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								dialog_ui.setVisibility(View.GONE);
								if (pageindex == 1) {
									listView.onRefreshComplete();
								} else {
									// A failed load-more steps pageindex back, so the next
									// load-more asks for the same page again; if page 3 fails,
									// pageindex returns to 2 and the next request asks for 3.
									pageindex--;
									listView.onLoadMoreComplete(false);
								}
							};
						});

	}

	class ZiXunAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return zixunList.size();
		}

		@Override
		public Object getItem(int position) {
			return zixunList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated and their children looked up once, then reused through the
			// tag stored on the recycled view.
			if(convertView==null){
				 holder = new ViewHolder();
				 convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.information_activity, null);
				 holder.title = (TextView) convertView
							.findViewById(R.id.zixun_title);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.zixun_ad_img);
					holder.imgLL = (LinearLayout) convertView
							.findViewById(R.id.zixun_image_ll);
					holder.time = (TextView) convertView
							.findViewById(R.id.zixun_time);
					holder.autor = (TextView) convertView
							.findViewById(R.id.zixun_name);
				 convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			ZiXunEntity.ZiXunList item = zixunList.get(position);
			List<ZiXunEntity.ZiXunList.Imagelist> imglist = item.getPopedom();
			// Exactly one image gets the single ImageView, sized to a third by a quarter of the
			// screen width; on a 1080 px screen that is 360 by 270 px. Any other count goes into
			// the row container.
			if (imglist.size() == 1) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imgLL.setVisibility(View.GONE);
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.width = width / 3;
				params.height = width / 4;
				holder.imageView.setLayoutParams(params);
				imgloder.display(holder.imageView, imglist.get(0).getUrl());
			} else {
				holder.imageView.setVisibility(View.GONE);
				holder.imgLL.setVisibility(View.VISIBLE);
				// Recycled rows still hold the previous item's images, so the container is emptied
				// before the new ones are added.
				holder.imgLL.removeAllViews();
				for (int i = 0; i < imglist.size(); i++) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// Each tile gets a third of the width left after 30dp, and its height is three
					// quarters of that. At 1080 px and 30dp = 90 px, a tile is 330 by 247 px.
					int imgwd = (width - ScreenUtils.dip2px(getApplicationContext(), 30)) / 3;

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							imgwd,
							imgwd * 3 / 4);
					// Only the second tile gets 5dp side margins, which spaces a row of three
					// tiles evenly.
					if (i == 1) {
						int mg=ScreenUtils.dip2px(getApplicationContext(), 5);
						lp.setMargins(mg,0,mg, 0);
					}
					imageView.setLayoutParams(lp);
					imgloder.display(imageView, imglist.get(i).getUrl());
					holder.imgLL.addView(imageView);
				}
			}
			String time = item.getAddTime();
			// An empty time shows nothing. Otherwise ExpressionUtil.getTimes receives the current
			// time, formatted "yyyy-MM-dd HH:mm", together with the item's time.
			if (!"".equals(time)) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String date = sDateFormat.format(new java.util.Date());
				String t = ExpressionUtil.getTimes(date, time);
				holder.time.setText(t);
			} else {
				holder.time.setText("");
			}
			holder.title.setText(item.getTitle());
			holder.autor.setText(item.getUserName());
			return convertView;
		}
		
		class ViewHolder{
			TextView title,autor,time;
			ImageView imageView;
			LinearLayout imgLL;
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the failure handler undoes this.
		pageindex++;
		requestData();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response handler clear the list and re-enable load-more.
		pageindex = 1;
		requestData();
	}
}
