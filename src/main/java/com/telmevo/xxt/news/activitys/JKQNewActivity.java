/*
 * Shows a paged feed of posts loaded from a JSON endpoint, with pull-to-refresh and load-more.
 * request() builds the page URL from pageIndext and PageSize, appends the parsed rows to dataLiat
 * and tells JKQAdapter to redraw. JKQAdapter binds each row and gives it an ItenGridAdapter built
 * from that post's comma-separated image URLs, sizing the grid by how many images there are. The
 * screen width read in onCreate is shared by both adapters: thumbnails and grid widths are
 * measured in sixths of it. Like taps are tracked locally in isZan by post ID and only change the
 * displayed count.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solnelor.xxt.news.entity.JKQItenInfoEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.FangGridView;
import com.telmevo.xxt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 健康圈
 */
public class JKQNewActivity extends Activity {

	/**
	 * Doubles as the current page; a load-more request that fails steps it back one page.
	 */
	private RefreshLayout mSwipeLayout;
	private ListView mListView;
	private AsyncHttpClient httpClient;
	private JKQAdapter jkqAdater;
	private int PageSize = 10;
	private View header;
	/**
	 * Holds every row loaded so far across pages; it is cleared only by a successful page-1
	 * response, so a failed refresh keeps the old rows on screen.
	 */
	private List<JKQItenInfoEntity.Table> dataLiat = new ArrayList<JKQItenInfoEntity.Table>();
	private BitmapUtils bitmapUtils;
	private int pageIndext = 1;
	/**
	 * String forms of the IDs of posts liked in this screen; a post is liked when its ID is in
	 * this list.
	 */
	private List<String> isZan = new ArrayList<String>();
	/**
	 * Screen width in pixels; each thumbnail is width/6 wide, and grid widths are whole multiples
	 * of that.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkq_activity);
		httpClient = new AsyncHttpClient();
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.logo_fail);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_fail);
		// RGB_565 takes 2 bytes per pixel instead of 4 and keeps no alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		initView();
		// pageIndext is still 1 here, so the response takes the refresh branch and fills the empty
		// list.
		request();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.id_listview);
		mSwipeLayout = (RefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		jkqAdater = new JKQAdapter();
		mListView.setAdapter(jkqAdater);
		/**
		 * 刷新
		 */
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the next response replace the list instead of
				// appending to it.
				pageIndext = 1;
				request();
			}
		});

		/**
		 * 加载
		 */
		mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// The page is advanced before the request so the URL carries the next page;
				// onFailure steps it back.
				pageIndext++;
				request();
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void request() {
		// Each parameter starts with "&" because the base URL already has "?FunName="; page 3
		// gives "&PageIndex=3&PageSize=10".
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(pageIndext);
		params.append("&PageSize=");
		params.append(PageSize);
		String paramsPro = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetTitleList"
				+ params.toString();
		httpClient.get(paramsPro, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// Page 1 means a refresh, so the swipe indicator is stopped and old rows are
				// dropped; later pages only stop the load-more indicator.
				if (pageIndext == 1) {
					mSwipeLayout.setRefreshing(false);
					dataLiat.clear();
				} else {
					mSwipeLayout.setLoading(false);
				}
				// Only code 10001 adds rows; any other code still stops the indicator and redraws
				// the list unchanged.
				if (response.optInt("code") == 10001) {
					// The body field is itself a JSON string, so Gson parses it a second time into
					// the entity whose table gives the rows.
					String info = response.optString("body");
					Gson gson = new Gson();
					JKQItenInfoEntity jkqData = gson.fromJson(info,
							JKQItenInfoEntity.class);
					List<JKQItenInfoEntity.Table> temp = jkqData.getTable();
					for (int i = 0; i < temp.size(); i++) {
						dataLiat.add(temp.get(i));
					}
				}
				jkqAdater.notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				if (pageIndext == 1) {
					mSwipeLayout.setRefreshing(false);
				} else {
					mSwipeLayout.setLoading(false);
					// Undoes the increment from onLoad so the next load-more asks for the same
					// page again.
					pageIndext--;
				}
				super.onFailure(error);
			}
		});
	}

	/**
	 * Description 展示图片
	 */
	class ItenGridAdapter extends BaseAdapter {

		String[] urlList;

		public ItenGridAdapter(String[] urlList) {
			this.urlList = urlList;
		}

		@Override
		public int getCount() {
			return urlList.length;
		}

		@Override
		public Object getItem(int position) {
			return urlList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call; convertView is not reused in this adapter.
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.fragment_main, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imag);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = width / 6;
			// Height is 1.2 times the width; on a 1080px screen each cell is 180 by 216 px.
			params.height = (int) ((width / 6) * 1.2);
			imageView.setLayoutParams(params);
			bitmapUtils.display(imageView, urlList[position]);
			return view;
		}
	}

	/**
	 * Description 健康圈适配器
	 * 
	 */
	public class JKQAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataLiat.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLiat.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Views are looked up once when a row is inflated and cached in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.jkq_item, null);
				hodler.content = (TextView) convertView
						.findViewById(R.id.jkq_content);
				hodler.gridView = (FangGridView) convertView
						.findViewById(R.id.jkq_grid);
				hodler.headImg = (CircularImage) convertView
						.findViewById(R.id.jkq_head_img);
				hodler.huiFu = (TextView) convertView
						.findViewById(R.id.jkq_huifu_times);
				hodler.huiFuLL = (LinearLayout) convertView
						.findViewById(R.id.jkq_huifu);
				hodler.name = (TextView) convertView.findViewById(R.id.jkq_name);
				hodler.timeOut = (TextView) convertView
						.findViewById(R.id.jkq_timesout);
				hodler.type = (TextView) convertView.findViewById(R.id.jkq_type);
				hodler.zan = (TextView) convertView
						.findViewById(R.id.jkq_zan_times);
				hodler.zanLL = (LinearLayout) convertView
						.findViewById(R.id.jkq_zan);
				hodler.zanImag = (ImageView) convertView
						.findViewById(R.id.jkq_zan_imag);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// The item is final so the click listener below captures this row's post; the listener
			// is set again on each bind, so a recycled row always acts on its current post.
			final JKQItenInfoEntity.Table item = dataLiat.get(position);
			/**
			 * 头像
			 */
			bitmapUtils.display(hodler.headImg,
					"http://www.app.example" + item.getHeadImg());
			/**
			 * 内容
			 */
			hodler.content.setText(item.getContent());
			/**
			 * 名字
			 */
			hodler.name.setText(item.getNickName());
			/**
			 * 类型
			 */
			hodler.type.setText(item.getTypeName());
			/**
			 * 时间
			 */
			hodler.timeOut.setText(item.getAddTime());
			/**
			 * 赞的总数
			 */
			hodler.zan.setText(item.getPraiseCount());
			/**
			 * 回复的总数
			 */
			hodler.huiFu.setText(item.getCommentCount());
			/**
			 * 图片
			 */
			String allimag = item.getContentImg();
			String[] imagstr;
			ViewGroup.LayoutParams gridParams = hodler.gridView.getLayoutParams();
			// Columns follow the image count: 2 or 4 images give 2 columns at 2*width/6 + 2dp, 3
			// and 5 or more give 3 columns at 3*width/6 + 4dp, and a single URL gives 1 column at
			// width/6 + 2dp. On a 1080px screen, 4 images make a grid 360px + 2dp wide.
			if (!TextUtils.isEmpty(allimag)) {
				if (allimag.contains(",")) {
					imagstr = allimag.split(",");
					int ImaSize = imagstr.length;
					if (ImaSize == 2 || ImaSize == 4) {
						hodler.gridView.setNumColumns(2);
						gridParams.width = ((width * 2) / 6)
								+ ScreenUtils.dip2px(getApplicationContext(),
										2);
					} else if (ImaSize == 3 || ImaSize == 6 || ImaSize == 9
							|| ImaSize == 7 || ImaSize == 5 || ImaSize == 8
							|| ImaSize > 9) {
						hodler.gridView.setNumColumns(3);
						gridParams.width = ((width * 3) / 6)
								+ ScreenUtils.dip2px(getApplicationContext(),
										4);
					}
					ItenGridAdapter adapter = new ItenGridAdapter(imagstr);
					hodler.gridView.setAdapter(adapter);
				} else {
					gridParams.width = (width / 6)
							+ ScreenUtils.dip2px(getApplicationContext(), 2);
					hodler.gridView.setNumColumns(1);
					imagstr = new String[1];
					imagstr[0] = allimag;
					ItenGridAdapter adapter = new ItenGridAdapter(imagstr);
					hodler.gridView.setAdapter(adapter);
				}
				hodler.gridView.setLayoutParams(gridParams);
			} else {
				// No images gives an empty adapter, and the grid's layout params are left as they
				// were.
				imagstr = new String[0];
				ItenGridAdapter adapter = new ItenGridAdapter(imagstr);
				hodler.gridView.setAdapter(adapter);
			}
			// The holder is stored on the like area so the click handler reaches this row's views
			// through the clicked view.
			hodler.zanLL.setTag(hodler);
			hodler.zanLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int countTemp;
					ViewHodler hod = (ViewHodler) view.getTag();
					// Tapping toggles: the first tap adds one to the shown count and records the
					// ID, the next subtracts one and removes it. The count is parsed back from the
					// text, so non-numeric text makes Integer.parseInt throw
					// NumberFormatException.
					if (!isZan.contains(item.getID() + "")) {
						countTemp = Integer.parseInt(hod.zan.getText()
								.toString()) + 1;
						hod.zan.setText(countTemp + "");
						hod.zanImag.setImageResource(R.drawable.zanpress);
						isZan.add(item.getID() + "");
					} else {
						countTemp = Integer.parseInt(hod.zan.getText()
								.toString()) - 1;
						hod.zan.setText(countTemp + "");
						hod.zanImag.setImageResource(R.drawable.zanpress);
						isZan.remove(item.getID() + "");
					}
				}
			});
			return convertView;
		}

		/**
		 * Filled once per inflated row and reused through the row's tag.
		 */
		class ViewHodler {
			CircularImage headImg;// 头像
			TextView name;// 名字
			TextView type;// 种类
			TextView timeOut;// 时间
			LinearLayout zanLL;// 赞
			TextView zan;// 赞总数
			LinearLayout huiFuLL;// 回复
			TextView huiFu;// 回复总数
			TextView content;// 内容
			FangGridView gridView;// 九宫格
			ImageView zanImag;// 赞图片
		}
	}
}
