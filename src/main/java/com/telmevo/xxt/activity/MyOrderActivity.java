/*
 * Lists the logged-in user's orders and lets an unpaid one be paid. request1 shows a progress
 * dialog, sends a GET with the stored uid and keeps the URL in sumbit, and the callbacks react
 * only when their mark equals that URL. Success parses the reply into payOrderList, and both
 * outcomes post message 1 to the handler. The handler dismisses the dialog and either shows an
 * empty-state background or attaches a fresh adapter. Tapping an unpaid order opens the pay
 * screen, and a matching result from it calls request1 again to reload the list.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.PaySuccessOrderDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CustomListView;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity1 implements HttpResponseCallBack {
	private CustomListView listView;
	private LinearLayout pay_ll;
	/**
	 * URL of the latest order request; the callbacks compare their mark against it and ignore any
	 * reply whose mark differs.
	 */
	private String sumbit = "";
	private myAdapter adapter;
	private List<PaySuccessOrderDto> payOrderList = null;
	private Dialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.payitem);
		XXTApplication.addActivity(this);
		XXTApplication.addPayActivity(this);
		goBack(this);
		setTitle("我的订单");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
		request1();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// payOrderList stays null until a parse assigns it, so a failure on the first load
				// shows the empty-state background; after a reload failure the previous list is
				// kept and bound to a new adapter.
				if (payOrderList == null) {
					pay_ll.setBackgroundResource(R.drawable.nothing);
				} else {
					adapter = new myAdapter();
					listView.setAdapter(adapter);
				}
				break;
			}
		}
	};

	public void request1() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&LoginId=");
		params.append(SystemParamShared.getString("uid"));
		// The uid parameter follows FunName with a leading ampersand; the full string is kept
		// because the callbacks match on it.
		sumbit = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=Haohuixueche.GetSchoolOrder" + params.toString();
		requestClient.request2Apache(sumbit, false);
	}

	private void initView() {
		listView = (CustomListView) findViewById(R.id.pay_listView);
		pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before it indexes the adapter's list.
				PaySuccessOrderDto item = (PaySuccessOrderDto) adapter.getItem(position - 1);
				int orderStatus = item.getOrderStatus();
				// Only status 0, unpaid per the status comment in getView, opens the pay screen; a
				// tap on any other order does nothing.
				if (orderStatus == 0) {
					// Counts decimal digits by repeatedly shifting the next fractional digit in
					// front of the point while more than 1e-10 remains, reusing integerDigits for
					// each digit. For "12.5": 0.5 becomes 5.0, digit 5, remainder 0, so
					// decimalDigits is 1. For "12.25": 0.25 gives digit 2 with 0.5 left, then
					// digit 5 with 0 left, so decimalDigits is 2.
					double price = Double.parseDouble(item.getPrice());
					int decimalDigits = 0;
					int integerDigits = (int) price;
					double fraction = price - integerDigits;
					while (fraction > 0.0000000001d) {
						fraction = fraction * 10;
						integerDigits = (int) fraction;
						fraction = fraction - integerDigits;
						decimalDigits++;
					}
					StringBuffer buf = new StringBuffer();
					// With one decimal digit a "0" is appended, so "12.5" becomes "12.50"; with
					// two or more digits the price text is used as it is.
					if (decimalDigits == 0 || decimalDigits == 1) {
						buf.append(item.getPrice());
						buf.append("0");
					} else {
						buf.append(item.getPrice());
					}
					// The pay screen receives the school name, student type, formatted price and
					// order number joined by "&" under the "pare" key.
					String name = item.getSchoolName() + "&" + item.getG_StuType() + "&" + buf.toString() + "&" + item.getOrderNo();
					Bundle bund = new Bundle();
					bund.putString("pare", name);
					Intent intent = new Intent(getApplicationContext(), HWXCPayOrderActivity.class);
					intent.putExtras(bund);
					startActivityForResult(intent, 0x64);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list only when the pay screen started with request code 0x64 returns result
		// 0x65; any other result leaves the list as it is.
		if (requestCode == 0x64 && resultCode == 0x65) {
			request1();
		}
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		if (sumbit.equals(mark)) {
			payOrderList = JsonHelper.getPayOrder(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 1;
			handler.sendMessage(obtain);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		if (sumbit.equals(mark)) {
			handler.sendEmptyMessage(1);
		}
	}

	class myAdapter extends BaseAdapter {
		/**
		 * Each adapter builds its own image loader, and handleMessage creates a new adapter for
		 * every reply.
		 */
		private XUtilsImageLoader loader = new XUtilsImageLoader(MyOrderActivity.this);

		@Override
		public int getCount() {
			return payOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return payOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.order_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.hxwcfragment_item_image);
				holder.schoolname = (TextView) convertView.findViewById(R.id.hxwcfragment_item_schoolname);
				holder.juli = (TextView) convertView.findViewById(R.id.hxwcfragment_item_juli);
				holder.title = (TextView) convertView.findViewById(R.id.hxwcfragment_item_title);
				holder.ratingbar = (RatingBar) convertView.findViewById(R.id.hxwcfragment_item_ratingbar);
				holder.money = (TextView) convertView.findViewById(R.id.hxwcfragment_item_money);
				holder.orderstate = (TextView) convertView.findViewById(R.id.order_state);
				holder.allmoney = (TextView) convertView.findViewById(R.id.order_money);
				holder.apply = (TextView) convertView.findViewById(R.id.hxwcfragment_item_now);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 0=未付款(订单生成)/1=已付款/2=已完成
			holder.apply.setVisibility(View.GONE);
			PaySuccessOrderDto dto = payOrderList.get(position);
			holder.schoolname.setText("订单号：" + dto.getOrderNo());
			holder.schoolname.setTextSize(16);
			// The image is loaded only when the picture address is a non-empty string.
			if (!dto.getPicSrc().equals("")) {
				loader.display(holder.image, dto.getPicSrc());
			}
			holder.juli.setVisibility(View.GONE);
			holder.ratingbar.setVisibility(View.GONE);
			holder.money.setText("￥" + dto.getPrice() + "元");
			holder.title.setText(dto.getSchoolName() + " " + dto.getG_StuType());
			holder.title.setTextSize(18);
			holder.allmoney.setText("￥" + dto.getPrice() + "元");
			// Status 0 gets the red unpaid label; 1 and every other value get a green label, and
			// any value other than 0 or 1 is shown as completed.
			if (dto.getOrderStatus() == 0) {
				holder.orderstate.setText("待付款");
				holder.orderstate.setBackgroundResource(R.drawable.btn_red);
			} else if (dto.getOrderStatus() == 1) {
				holder.orderstate.setText("已付款");
				holder.orderstate.setBackgroundResource(R.drawable.btn_green);
			} else {
				holder.orderstate.setText("已完成");
				holder.orderstate.setBackgroundResource(R.drawable.btn_green);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView schoolname;
			TextView juli;
			TextView title;
			RatingBar ratingbar;
			TextView money;
			TextView allmoney, apply;
			TextView orderstate;
		}
	}
}
