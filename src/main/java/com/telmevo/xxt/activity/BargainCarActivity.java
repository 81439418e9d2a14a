/*
 * Shows a list of discounted cars with their prices, plus buttons to order a car or view its
 * details. onCreate binds the list, records the screen width, then requests one page. onSuccess
 * parses the reply into bargaincarList and posts message 1, while onFail posts 2. The handler
 * dismisses the progress dialog and then either attaches a fresh myAdapter, which reads
 * bargaincarList directly, or shows a failure toast. Each row scales its image to the screen
 * width, shows prices in units of ten thousand, and opens the order or detail screen with the car
 * id.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.BargainCarDto;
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
 * ClassName: BargainCarActivity<br>
 * Description: 超级特卖场 <br>
 */
@SuppressLint("HandlerLeak")
public class BargainCarActivity extends BaseActivity1 implements
		HttpResponseCallBack {

	private FangListView listView;
	/**
	 * Only page 1 is requested. With PageSize 1000, a single reply carries up to 1000 cars.
	 */
	private int PageIndex = 1;
	private int PageSize = 1000;
	/**
	 * Set in initView, which runs before the request, so the width is known before any row is
	 * built. A width of zero would give images of zero height.
	 */
	private int screen_width = 0;

	private Dialog progressdialog;
	private List<BargainCarDto> bargaincarList;
	
	private String paraback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContentView(R.layout.activity_bargaincar);
		XXTApplication.addActivity(this);// 加进Activity管理栈

		goBack(this);
		setTitle("超级特卖场");

		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
		request(PageIndex);

	}

	// 特价车
	private void request(int pageindex) {
		progressdialog.show();
		HttpRequestClient client = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(pageindex);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&IsPackage=");
		// IsPackage is always sent as 0.
		params.append(0);

		// paraback keeps the exact URL so that onSuccess and onFail can recognise this request's
		// replies by their mark.
		paraback = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=TeJiaChe.GetCarInfoList" + params.toString();
		client.request2Apache(paraback, false);

	}

	private void initView() {


		listView = (FangListView) findViewById(R.id.activity_listView);
		SlideShowView slideShowView = (SlideShowView) findViewById(R.id.sss);
		slideShowView.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;

	}

	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// The adapter is attached only for a non-null list, because its getCount calls
				// size() on the field.
				if (bargaincarList != null) {
					myAdapter adapter = new myAdapter();
					listView.setAdapter(adapter);
				}
				break;

			case 2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(BargainCarActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * @see com.telmevo.xxt.http.HttpResponseCallBack#onSuccess(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
		if (mark.equals(paraback)) {
			bargaincarList = JsonHelper.getBargaincar(responseCause);

			Message msg = Message.obtain();
			msg.what = 1;
			hander.sendMessage(msg);
		}

	}

	/**
	 * @see com.telmevo.xxt.http.HttpResponseCallBack#onFail(int, java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (mark.equals(paraback)) {
			hander.sendEmptyMessage(2);
		}
	}

	/**
	 * Reads bargaincarList by position on each call instead of keeping a copy, so it must only be
	 * set on the list view once the field holds a list.
	 */
	class myAdapter extends BaseAdapter {
		/**
		 * One image loader per adapter, shared by all of its rows.
		 */
		private XUtilsImageLoader loader = new XUtilsImageLoader(
				BargainCarActivity.this);

		public myAdapter() {
			super();
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return bargaincarList.size();
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int arg0) {
			return bargaincarList.get(arg0);
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			public LinearLayout buy;
			public LinearLayout order;
			public ImageView image;
			public TextView title, name, money, dingjing, huodongmoney,
					shichangjia;

		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BargainCarActivity.this)
						.inflate(R.layout.activity_bargaincar_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.bargaincar_item_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.bargaincar_item_title);
				holder.name = (TextView) convertView
						.findViewById(R.id.bargaincar_item_name);
				holder.money = (TextView) convertView
						.findViewById(R.id.bargaincar_item_money);
				holder.order = (LinearLayout) convertView
						.findViewById(R.id.bargaincar_item_order);
				holder.dingjing = (TextView) convertView
						.findViewById(R.id.bargaincar_item_dingjing);
				holder.huodongmoney = (TextView) convertView.findViewById(R.id.bargaincar_item_huodongmoney);
				holder.shichangjia = (TextView) convertView.findViewById(R.id.bargaincar_item_shichangjia);
				holder.buy = (LinearLayout) convertView
						.findViewById(R.id.bargaincar_item_detail);

				// Keeps the image at a 720:288 ratio of the screen width. For example, a
				// 1080-pixel-wide screen gives 1080 / 720 * 288 = 432 pixels, and a 720-pixel one
				// gives 288.
				int height = (int) (screen_width / 720.0 * 288.0);
				Logger.i("height: " + height);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, height);
				holder.image.setLayoutParams(lp);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BargainCarDto dto = bargaincarList.get(position);
			String imgUrl = dto.getImgUrl();
			// An empty or missing URL clears the image, so a recycled row does not keep the
			// previous car's picture.
			if (imgUrl != null && !imgUrl.equals("")) {
				loader.display(holder.image, imgUrl);
			} else {
				holder.image.setImageDrawable(null);
			}
			holder.title.setText(dto.getCarName());
			holder.name.setText(dto.getTypeName() + dto.getSeriesName());
			// Prices are parsed from strings and divided by 10000 to show them in 万. "125000"
			// shows as "12.5万", and "120000" shows as "12.0万" because a double prints its decimal.
			// A non-numeric or null price makes parsing throw.
			double d = (Double.parseDouble(dto.getTimePrice())) / 10000;
			double camp = (Double.parseDouble(dto.getMarketPrice())) / 10000;
			
			holder.money.setText("￥"+d+"万");
			holder.dingjing.setText("订金:￥"+dto.getEarnest());			
			holder.huodongmoney.setText("活动价:￥"+d+"万");
			holder.shichangjia.setText("厂商指导价:￥"+camp+"万");
			// The strike-through flag is OR'ed onto the market price's existing paint flags on
			// each bind.
			holder.shichangjia.setPaintFlags(holder.shichangjia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
			// Listeners are set on every bind, not only when a row is created, so a recycled row
			// always opens the car it currently shows. dto is final so the listeners can capture
			// it.
			holder.order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bun = new Bundle();
					// The order screen receives the car id under "id", while the detail screen
					// below receives the same id under "detail".
					bun.putString("id", dto.getCarID());
					jumpToNewPage(BargainCarActivity.this,
							BargainCarOrderActivity.class, bun);
				}
			});

			holder.buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bun = new Bundle();
					bun.putString("detail", dto.getCarID());
					jumpToNewPage(BargainCarActivity.this,
							BargainCarDetailActivity.class, bun);

				}
			});

			return convertView;
		}

	}

}
