/*
 * Shows a two-column grid of images for one category, which arrives as the intent extra "data".
 * requestImgData posts that category's type. When the response code is 10001, the raw body is
 * saved under IMAGE_SHOW and then parsed and appended to dataInfo for the adapter. A tap opens
 * ImageShowActivity with only the title and the position, and that screen rebuilds the list from
 * the saved body. Glide's memory cache is cleared whenever the screen pauses.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ImagTranscEntity;
import com.solnelor.xxt.news.entity.ImageDeatil;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.GlideCacheUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @desc 具体的内容分类
 * 
 */
public class ImagDetailActivity extends BaseActivity1 {
	private GridView gridView;
	private ImagAdapter adapter;
	private AsyncHttpClient httpClient;
	private XUtilsImageLoader loader;
	//用来接收从交通指示类别点击得到的对象
	private ImagTranscEntity item;
	
	/**
	 * Shared cache helper, used in onPause to drop cached images from memory.
	 */
	private GlideCacheUtil glid;
	/**
	 * 存放主界面详细内容的集合
	 */
	private List<ImageDeatil> dataInfo = new ArrayList<ImageDeatil>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The grid is built in code inside a plain layout instead of being inflated from XML.
		RelativeLayout rela = new RelativeLayout(this);
		rela.setBackgroundColor(getResources().getColor(R.color.bg));
		// 10dp in pixels, used for both the spacing between cells and the grid's padding.
		int pading = ScreenUtils.dip2px(getApplicationContext(), 10);
		 glid=  GlideCacheUtil.getInstance();
		gridView = new GridView(this);
		gridView.setHorizontalSpacing(pading);
		gridView.setVerticalSpacing(pading);
		gridView.setNumColumns(2);
		rela.addView(gridView);
		gridView.setPadding(pading, pading, pading, pading);
		setChildContentView(rela);
		goBack(this);
		httpClient = new AsyncHttpClient();
		loader=new XUtilsImageLoader(getApplicationContext());
		//获取从交通指示类别点击得到的对象
		item = (ImagTranscEntity) getIntent().getSerializableExtra("data");
		setTitle(item.getTType());
		initView();
	}

	private void initView() {
		adapter = new ImagAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg, long arg3) {
				// Only the position is passed; it matches the show screen's list because both
				// lists are parsed from the same saved body.
				startActivity(new Intent(getApplicationContext(), ImageShowActivity.class).putExtra("title", item.getTType()).putExtra("num", arg));

			}

		});
		requestImgData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//清除图片内存缓存
		glid.clearImageMemoryCache(getApplicationContext());
	}
	/**
	 * 从服务器请求具体详细图标的数据
	 */
	public void requestImgData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Type", item.getTType());
		httpClient
				.post("http://api.example:8082/"
						+ "DataApi.ashx?FunName=Theory_New.GetTrafficSignByType",
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject json) {
								Log.e("TAG", "============" + json.toString());
								// Any other code leaves dataInfo unchanged, but the adapter is
								// still notified.
								if (10001 == json.optInt("code")) {
									String arr = json.optString("body");
									// Saved before parsing so that ImageShowActivity can rebuild
									// the same list without a new request.
									SystemParamShared.setString("IMAGE_SHOW", arr);
									Gson gson = new Gson();
									Type listType = new TypeToken<List<ImageDeatil>>() {
									}.getType();
									List<ImageDeatil> temp = gson.fromJson(arr,
											listType);
									// Appends rather than replaces, so the grid shows every entry
									// received since the screen opened.
									for (int i = 0; i < temp.size(); i++) {
										dataInfo.add(temp.get(i));
									}
								}
								adapter.notifyDataSetChanged();
								super.onSuccess(json);
							}

							@Override
							public void onFailure(Throwable arg0) {
								super.onFailure(arg0);
							}
						});
	}

	class ImagAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataInfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataInfo.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_img_detail, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.content = (TextView) convertView.findViewById(R.id.text);
				// Cell size is (screen width minus 30dp) / 3 with a 5:4 height; for example, a
				// 1080px screen at density 3 gives (1080 - 90) / 3 = 330 wide and 1650 / 4 = 412
				// high.
				ViewGroup.LayoutParams parames = holder.imageView.getLayoutParams();
				int width = ScreenUtils
						.getScreenWidth(getApplicationContext());
				int mwidth = (width - ScreenUtils.dip2px(
						getApplicationContext(), 30)) / 3;
				parames.width = mwidth;
				parames.height = (mwidth * 5) / 4;
				holder.imageView.setLayoutParams(parames);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			ImageDeatil item = dataInfo.get(arg0);
			holder.content.setText(item.getTName());
			// Images skip both the disk and memory caches, and a failed load shows the logo_fail
			// drawable.
			Glide.with(getApplicationContext()).load(item.getTImg()).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.logo_fail).skipMemoryCache(true).into(holder.imageView);
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView content;
		}
	}
}
