/*
 * Lists gift-package cars in a list view. onCreate builds the handler, creates the progress dialog
 * and sends a request for page 1 with IsPackage=1. That request URL is stored in paraback and
 * compared with the mark on each callback to pick out this screen's response. Success parses the
 * list and posts message 1, and failure posts message 2. The handler then closes the dialog and
 * either attaches a new adapter or shows a toast. Tapping a row opens the detail screen with the
 * car's ID.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.BargainCarTwoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangListView;
import com.telmevo.xxt.view.SlideShowView;

import java.util.List;

/**
 * 超值大礼包
 */
@SuppressLint("HandlerLeak")
public class BargainCarGift extends BaseActivity1 implements HttpResponseCallBack {
	private int PageIndex = 1;
	/**
	 * With 1000 rows per page, the single request for page 1 is meant to bring back the whole
	 * list, and no further pages are requested.
	 */
	private int PageSize = 1000;
	private String paraback;
	private FangListView listView;
	private myAdapter myAdapter;
	private Dialog progressdialog;
	private List<BargainCarTwoDto> bargaincarList;
	private Handler hander;
	private int screen_width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_bargaincar);
		XXTApplication.addActivity(this);
		goBack(this);
		// The handler must exist before request() runs, because both callbacks post to it. The
		// dialog must be created before request() as well, because request() shows it.
		creatHand();
		setTitle("超值大礼包");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
		request(PageIndex);
	}

	/**
	 * The parameter shadows the field, so any page number passed in is used.
	 */
	private void request(int PageIndex) {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		// Each pair starts with "&" because FunName already opens the query. For page 1 the URL
		// ends "...GetCarInfoList&PageIndex=1&PageSize=1000&IsPackage=1".
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&IsPackage=");
		params.append(1);
		// Kept in a field so that onSuccess and onFail can match the mark against it.
		paraback = "http://api.carshop.example:8082/DataApi.ashx?FunName=TeJiaChe.GetCarInfoList" + params.toString();
		requestClient.request2Apache(paraback, false);
	}

	private void initView() {
		listView = (FangListView) findViewById(R.id.activity_listView);
		SlideShowView ssv = (SlideShowView) findViewById(R.id.sss);
		ssv.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获得窗口宽度
		// Read here so that getView can size the row images from the screen width.
		screen_width = dm.widthPixels;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BargainCarTwoDto item = (BargainCarTwoDto) myAdapter.getItem(position);
				Bundle bun = new Bundle();
				bun.putString("detail", item.getCarID());
				jumpToNewPage(BargainCarGift.this, BargainCarDetailActivity.class, bun);
			}

		});
	}

	/**
	 * 创建handler
	 */
	public void creatHand() {
		// Created on the UI thread in onCreate, so messages are handled there. The list and dialog
		// are updated on that thread whatever thread the callbacks come from.
		hander = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					// A null parse result leaves the list without an adapter. This keeps getCount
					// from reading a null list.
					if (bargaincarList != null) {
						// A new adapter is built on each success, and it reads bargaincarList
						// directly rather than keeping its own copy.
						myAdapter = new myAdapter();
						listView.setAdapter(myAdapter);
					}
					break;

				case 2:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					Toast.makeText(BargainCarGift.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Responses to other URLs are ignored. Calling equals on mark means a null mark would
		// throw, while onFail below compares the other way round.
		if (mark.equals(paraback)) {
			bargaincarList = JsonHelper.getBargainCarGift(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			hander.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (paraback.equals(mark)) {
			Message msg = Message.obtain();
			msg.what = 2;
			hander.sendMessage(msg);
		}
	}

	/**
	 * 车辆适配器
	 */
	class myAdapter extends BaseAdapter {
		/**
		 * One image loader is shared by all rows of this adapter.
		 */
		private XUtilsImageLoader loader = new XUtilsImageLoader(BargainCarGift.this);

		public myAdapter() {

		}

		@Override
		public int getCount() {
			return bargaincarList.size();
		}

		@Override
		public Object getItem(int position) {
			return bargaincarList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows inflate the layout, look up views and set sizes. Recycled rows get
			// their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BargainCarGift.this).inflate(R.layout.bargaincar_type_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.bargaincar_item_image);// 车辆图片
				holder.title = (TextView) convertView.findViewById(R.id.bargaincar_item_title);// 车辆名称
				holder.name = (TextView) convertView.findViewById(R.id.bargaincar_item_name);// 经销商名称
				holder.money = (TextView) convertView.findViewById(R.id.bargaincar_item_money);// 裸购价格

				holder.order = (LinearLayout) convertView.findViewById(R.id.bargaincar_item_order);// 预约
				holder.dingjing = (TextView) convertView.findViewById(R.id.bargaincar_item_dingjing);// 订金

				holder.huodongmoney = (TextView) convertView.findViewById(R.id.bargaincar_item_huodongmoney);// 活动价
				holder.shichangjia = (TextView) convertView.findViewById(R.id.bargaincar_item_shichangjia);// 市场价

				holder.huodong_ll = (LinearLayout) convertView.findViewById(R.id.bargaincar_huodong_ll);
				holder.select1 = (LinearLayout) convertView.findViewById(R.id.bargaincar_select1);// 限时抢购
				holder.select2 = (LinearLayout) convertView.findViewById(R.id.bargaincar_select2);// 超值大礼包
				holder.type_more = (LinearLayout) convertView.findViewById(R.id.bargain_type_more);
				holder.huodong_title = (TextView) convertView.findViewById(R.id.bargaincar_huodong_title);// 车辆名称
				holder.huodong_image = (ImageView) convertView.findViewById(R.id.bargaincar_huodong_image);// 车辆图片
				holder.dijia = (TextView) convertView.findViewById(R.id.bargaincar_huodong_dijia);// 抵价
				holder.huodong_mon = (TextView) convertView.findViewById(R.id.bargaincar_huodong_mon);
				holder.huodong_content = (TextView) convertView.findViewById(R.id.bargaincar_huodong_content);// 内容
				holder.huodong_ll.setLeft(5);
				holder.type_type = (TextView) convertView.findViewById(R.id.bargain_type_type);
				holder.type_text = (TextView) convertView.findViewById(R.id.bargain_type_text);
				holder.buy = (LinearLayout) convertView.findViewById(R.id.bargaincar_item_detail);
				
				// Scales a 720x288 ratio to the screen width. For example, a 1080-pixel screen
				// gives 1080/720*288 = 432.
				int height = (int) ((double) screen_width / 720 * 288);
				Logger.i("height: " + height);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
				holder.image.setLayoutParams(params);
				
				// The activity image and its container are half the screen wide and 150/720 of it
				// high. On a 1080-pixel screen that is 540 x 225.
				int height1 = (int) ((double) screen_width / 720 * 150);
				Logger.i("height: " + height);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screen_width / 2, height1);
				holder.huodong_image.setLayoutParams(params1);
				holder.huodong_ll.setLayoutParams(params1);

				// The type header is hidden when the row is built, so the text set on it during
				// each bind is not visible.
				holder.type_type.setVisibility(View.GONE);
				holder.type_text.setVisibility(View.GONE);
				holder.type_more.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BargainCarTwoDto dto = bargaincarList.get(position);
			// Reset on every bind so that only the gift-package section shows, even in a recycled
			// row.
			holder.select1.setVisibility(View.GONE);
			holder.select2.setVisibility(View.VISIBLE);
			// An empty or missing URL skips loading and clears the image a recycled row last showed.
			String imgUrl = dto.getImgUrl();
			if(imgUrl != null && !imgUrl.equals(""))
			loader.display(holder.huodong_image, imgUrl);
			else
			holder.huodong_image.setImageDrawable(null);
			holder.type_type.setText("●超值大礼包");
			holder.type_text.setText("点击查看更多");
			holder.huodong_title.setText(dto.getCarName());// 车名
			holder.dijia.setText(dto.getEarnest());// 预占费用
			holder.huodong_mon.setText(dto.getPackagePrice());// 总费用
			holder.huodong_content.setText(dto.getPackageInstructions());// 商家推荐
			return convertView;
		}

		/**
		 * Caches the row's views so that binding skips findViewById. Only some of these fields are
		 * filled with data in getView.
		 */
		class ViewHolder {
			LinearLayout order, buy;
			TextView title;
			TextView name;
			ImageView image;
			TextView money;// 起售价
			TextView dingjing, huodongmoney, shichangjia;// 订金，活动价，市场价

			private TextView huodong_title;// 活动车主题
			private TextView dijia, huodong_mon, huodong_content;
			private ImageView huodong_image;
			private LinearLayout huodong_ll;
			private LinearLayout select1, select2;
			private LinearLayout type_more;
			private TextView type_type, type_text;
		}
	}

}
