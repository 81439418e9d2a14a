/*
 * Shows a list of car offers fetched from one HTTP endpoint. onCreate builds the view and calls
 * request, which shows the progress dialog and starts the request. The HttpResponseCallBack
 * methods onSuccess and onFail then post message 1 to the handler. The handler dismisses the
 * dialog and, once bargaincarList holds parsed data, attaches a new myAdapter to the list. The
 * adapter draws row 0 from the list's second entry and every other row from its first entry;
 * clicking row 0 opens BargainCarActivity, and any other row opens BargainCarGift.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.graphics.Paint;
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

import java.util.List;

public class BargainCarTypeActivity extends BaseActivity1 implements HttpResponseCallBack{
	private Dialog progressdialog;
	/**
	 * Holds the request URL, which onSuccess compares with the callback's mark so that only this
	 * request's response is accepted.
	 */
	private String paraback;
	/**
	 * Stays null until a successful response is parsed, and the handler sets an adapter only when
	 * it is non-null.
	 */
	private List<BargainCarTwoDto> bargaincarList;
	private FangListView listView;
	private int PageIndex = 1;
	/**
	 * Screen width in pixels, filled in by initView before any row is built; getView sizes the row
	 * images from it.
	 */
	private int screen_width = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_bargaincar);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("特价车");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		// initView must run before request so that listView and screen_width are ready by the time
		// the handler sets the adapter.
		initView();
		request(PageIndex);
	}
	/**
	 * 获取特价车数据json
	 */
	private void request(int pageIndex) {
		// The dialog stays up until handler message 1 dismisses it, on success or on failure.
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer sb = new StringBuffer();
		paraback = "http://api.carsales.example:8082/DataApi.ashx?FunName=TeJiaChe.GetHeadCarInfo";
		requestClient.request2Apache(paraback, false);
	}
	private void initView(){
		listView = (FangListView) findViewById(R.id.activity_listView);
		// 获取屏幕像素相关数据
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		// The click targets follow the two layouts that getView picks by position.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					jumpToNewPage(BargainCarTypeActivity.this,
							BargainCarActivity.class, null);
				}else{
					jumpToNewPage(BargainCarTypeActivity.this,
							BargainCarGift.class, null);
				}
				
			}
			
		});
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// A response whose mark differs from paraback is ignored, so nothing is posted and the
		// dialog stays shown.
		if (mark.equals(paraback)) {
			bargaincarList = JsonHelper.getBargainCarTwo(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			// The list view is not touched here; the message is posted so that the adapter is set
			// from the handler's thread.
			hander.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Failure posts the same message, so the dialog is dismissed. bargaincarList keeps its
		// earlier value, so after a first failure it is null and no adapter is set.
		hander.sendEmptyMessage(1);
	}
Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (bargaincarList != null) {
					myAdapter myAdapter;
					// getCount reads the shared bargaincarList on every call, so the adapter
					// always reflects the current list.
					myAdapter = new myAdapter();
					listView.setAdapter(myAdapter);
				}
				break;
			default:
				break;
			}
		} 

	}; 

class myAdapter extends BaseAdapter {
	private XUtilsImageLoader loader = new XUtilsImageLoader(
			BargainCarTypeActivity.this);

	@Override
	public int getCount() {
		// getView reads index 1 for row 0 and index 0 for every other row, so drawing row 0 needs
		// at least two entries.
		return bargaincarList.size();
	}

	@Override
	public Object getItem(int position) {
		return bargaincarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row gets its holder back from the tag. A new inflation looks up its child
		// views once and sizes its images.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(BargainCarTypeActivity.this)
					.inflate(R.layout.bargaincar_type_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.bargaincar_item_image);
			holder.title = (TextView)convertView.findViewById(R.id.bargaincar_item_title);
			holder.name = (TextView)convertView.findViewById(R.id.bargaincar_item_name);
			holder.money = (TextView) convertView.findViewById(R.id.bargaincar_item_money);
			holder.order = (LinearLayout) convertView.findViewById(R.id.bargaincar_item_order);
			holder.dingjing = (TextView) convertView.findViewById(R.id.bargaincar_item_dingjing);
			holder.huodongmoney = (TextView) convertView.findViewById(R.id.bargaincar_item_huodongmoney);
			holder.shichangjia = (TextView) convertView.findViewById(R.id.bargaincar_item_shichangjia);
			holder.huodong_ll = (LinearLayout)convertView.findViewById(R.id.bargaincar_huodong_ll);
			
			holder.select1 = (LinearLayout)convertView.findViewById(R.id.bargaincar_select1);
			holder.select2 = (LinearLayout)convertView.findViewById(R.id.bargaincar_select2);
			
			holder.huodong_title = (TextView) convertView.findViewById(R.id.bargaincar_huodong_title);
			holder.huodong_image  =(ImageView) convertView.findViewById(R.id.bargaincar_huodong_image);
			holder.dijia = (TextView) convertView.findViewById(R.id.bargaincar_huodong_dijia);
			holder.huodong_mon =  (TextView) convertView.findViewById(R.id.bargaincar_huodong_mon);
			holder.huodong_content = (TextView) convertView.findViewById(R.id.bargaincar_huodong_content);
			holder.huodong_ll.setLeft(5);
			
			holder.type_type = (TextView) convertView.findViewById(R.id.bargain_type_type);
			holder.type_text = (TextView) convertView.findViewById(R.id.bargain_type_text);
			holder.buy = (LinearLayout) convertView.findViewById(R.id.bargaincar_item_detail);
			// 按720px宽的设计稿比例计算图片高度
			int height = (int) (screen_width / 720.0 * 288.0);
			Logger.i("height: " + height);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,
					height);
			holder.image.setLayoutParams(params);
			
			// At 1080 px wide, height1 = 225 and the width is 540. The same params object sizes
			// both huodong_image and huodong_ll.
			int height1 = (int) (screen_width / 720.0 * 150.0);
			Logger.i("height: " + height);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screen_width / 2,
					height1);
			holder.huodong_image.setLayoutParams(params1);
			holder.huodong_ll.setLayoutParams(params1);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();  
		}
		// Row 0 shows select1 filled from entry 1 and hides select2; any other row shows select2
		// filled from entry 0.
		if(position == 0){
			BargainCarTwoDto dto = bargaincarList.get(1);
			holder.select1.setVisibility(View.VISIBLE);
			holder.select2.setVisibility(View.GONE);
			if (!dto.getImgUrl().equals("")) {
				loader.display(holder.image, dto.getImgUrl());
			}
			holder.title.setText(dto.getCarName());
			holder.name.setText(dto.getTypeName()+dto.getSeriesName());
			// Prices arrive as strings and are divided by 10000, so "125000" shows as 12.5. A
			// non-numeric string throws NumberFormatException.
			double timePrice = Double.parseDouble(dto.getTimePrice()) / 10000;
			double marketPrice = Double.parseDouble(dto.getMarketPrice()) / 10000;
			holder.money.setText("￥"+timePrice+"万");
			holder.dingjing.setText("订金:￥"+dto.getEarnest());
			holder.huodongmoney.setText("活动价:￥"+timePrice+"万");
			holder.shichangjia.setText("厂商指导价:￥"+marketPrice+"万");
			// ORing the flag keeps the view's existing paint flags and adds strike-through.
			holder.shichangjia.setPaintFlags(holder.shichangjia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.type_type.setText("●超级特卖场");
			holder.type_text.setText("更多特价车");
		}else{
			BargainCarTwoDto dto = bargaincarList.get(0);
			holder.select1.setVisibility(View.GONE);
			holder.select2.setVisibility(View.VISIBLE);
			// An empty URL skips the image load for this row.
			if (!dto.getImgUrl().equals("")) {
				loader.display(holder.huodong_image, dto.getImgUrl());
			}
			holder.type_type.setText("●超值大礼包");
			holder.type_text.setText("点击查看更多");
			holder.huodong_title.setText(dto.getCarName());
			holder.dijia.setText(dto.getEarnest());
			holder.huodong_mon.setText(dto.getPackagePrice());
			holder.huodong_content.setText(dto.getPackageInstructions());
		}

		return convertView;
	}

	/**
	 * Caches one row's child views and is stored as that row view's tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView title;
		TextView name;
		TextView  money;
		LinearLayout order;
		TextView dingjing;
		TextView huodongmoney;
		TextView shichangjia;
		LinearLayout huodong_ll;
		LinearLayout select1;
		LinearLayout select2;
		TextView huodong_title;
		ImageView huodong_image;
		TextView dijia;
		TextView huodong_mon;
		TextView huodong_content;
		TextView type_type;
		TextView type_text;
		LinearLayout buy;
	}
	}
}
