/*
 * Shows the current user's loan applications. initView binds the views and at once calls
 * requsetdata, which posts a request signed with an MD5 over the stored phone, the ID number, a
 * fixed key and the current time. A reply with code 0 carries a URL-encoded Base64 JSON payload,
 * decoded into FenQiEntity. Its bid list becomes dataList, which FQAdapter draws row by row, and
 * changeTime reformats each row's date-time text.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.utils.MD5;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.FenQiEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.SystemParamShared;

import it.sauronsoftware.base64.Base64;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FenQiSearchActivity extends BaseActivity1 {
	private TextView name, sex, idCard, call;
	private AsyncHttpClient httpClient;
	private ListView listView;
	/**
	 * Each successful reply replaces this list outright; FQAdapter reads the field on every call,
	 * so it picks up the new list after notifyDataSetChanged.
	 */
	private List<FenQiEntity.FQdataList> dataList = new ArrayList<FenQiEntity.FQdataList>();
	private FQAdapter adapter;
	private FenQiEntity fenQiEntity;
	private ImageView nothing;
	/**
	 * Loading indicator inside the layout, hidden as soon as any response or failure arrives.
	 */
	private View dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.fen_qi_pay);
		setTitle("查贷款");
		goBack(this);
		httpClient = new AsyncHttpClient();
		initView();
	}

	private void initView() {
		nothing = (ImageView) findViewById(R.id.nothing);
		dialog = findViewById(R.id.dialog);
		name = (TextView) findViewById(R.id.fq_name);
		sex = (TextView) findViewById(R.id.fq_sex);
		idCard = (TextView) findViewById(R.id.fq_card_id);
		call = (TextView) findViewById(R.id.fq_phone);
		listView = (ListView) findViewById(R.id.fq_list);
		adapter = new FQAdapter();
		listView.setAdapter(adapter);
		requsetdata();
	}

	public void requsetdata() {
		RequestParams params = new RequestParams();
		String mobile = SystemParamShared.getString("Phone");
		String idnumber = SystemParamShared.getString("userid");
		// Milliseconds since the epoch; the same value goes into the signature and the "timestamp"
		// parameter, so both must match for the sign to correspond.
		long timestamp = System.currentTimeMillis();
		// 签名：手机号 + 证件号 + 密钥 + 时间戳 的 MD5
		String sign = MD5.ToMD5(mobile + idnumber + "YOUR_SIGN_SALT" + timestamp);

		params.put("bidNo", "");
		params.put("mobile", mobile);
		params.put("idnumber", idnumber);
		params.put("timestamp", timestamp + "");
		params.put("sign", sign);

		Log.i("TAG", "----------||"
				+ "http://www.loanpartner.example/channel/xxt/queryLoanApply&"
				+ params.toString());

		httpClient.post(
				"http://www.loanpartner.example/channel/xxt/queryLoanApply",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dialog.setVisibility(View.GONE);
						Log.e("TAG", "----------/" + content);
						try {
							JSONObject object = new JSONObject(content);
							// Only code 0 counts as success; optInt also returns 0 when "code" is
							// absent, so a reply without it takes this branch too.
							if (object.optInt("code") == 0) {
								// URL decoding turns '+' into a space, and '+' is a Base64
								// character, so spaces are turned back into '+' before the Base64
								// decode. The result is read as UTF-8 JSON.
								String string = Base64.decode(
										URLDecoder.decode(
												object.optString("data"),
												"utf-8").replace(" ", "+"),
										"utf-8");
								Gson gson = new Gson();
								fenQiEntity = gson.fromJson(string,
										FenQiEntity.class);
								// Gson leaves the list null when the payload has no bid list, so
								// an empty list is used instead to keep getCount from reading
								// null.
								dataList = fenQiEntity.getBidList();
								if (dataList == null) {
									dataList = new ArrayList<FenQiEntity.FQdataList>();
								}
								if (dataList.isEmpty()) {
									nothing.setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							}else {
								// A non-zero code shows the placeholder and leaves the list as it
								// was.
								nothing.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							// Decoding or parsing errors also show the placeholder; the loading
							// view is already hidden at this point.
							e.printStackTrace();
							nothing.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network failure hides the loader and shows the placeholder, the same end
						// state as an empty result.
						dialog.setVisibility(View.GONE);
						nothing.setVisibility(View.VISIBLE);
						Log.e("TAG", "s----------/" + content);

					}
				});
	}

	/**
	 * Draws one fq_item row per FQdataList entry; the labels and the time shown depend on the
	 * entry's bid status.
	 */
	class FQAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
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
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.fq_item, null);
				holder.orderNo = (TextView) convertView
						.findViewById(R.id.fq_item_danhao);
				holder.timeInfo = (TextView) convertView
						.findViewById(R.id.fq_item_time_text);
				holder.time = (TextView) convertView
						.findViewById(R.id.fq_item_time);
				holder.moneyInfo = (TextView) convertView
						.findViewById(R.id.fq_item_money_text);
				holder.money = (TextView) convertView
						.findViewById(R.id.fq_item_money);
				holder.periodInfo = (TextView) convertView
						.findViewById(R.id.fq_item_times_text);
				holder.period = (TextView) convertView
						.findViewById(R.id.fq_item_times);
				holder.lilv = (TextView) convertView
						.findViewById(R.id.fq_item_lilv);
				holder.stata = (TextView) convertView
						.findViewById(R.id.fq_item_state);
				holder.huanKuan = (TextView) convertView
						.findViewById(R.id.fq_item_huankuang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FenQiEntity.FQdataList item = dataList.get(position);

			// Status "4" or "14" shows the audit time, the total-loan label and the repayment
			// view. Every other status shows the application time and hides that view, so recycled
			// rows never keep the wrong state.
			if ("4".equals(item.getBidStatus())
					|| "14".equals(item.getBidStatus())) {
				holder.timeInfo.setText("通过时间：");
				holder.moneyInfo.setText("总借款金额");
				holder.periodInfo.setText("期数：");
				holder.huanKuan.setVisibility(View.VISIBLE);
				holder.time.setText(changeTime(item.getBidAuditTime()));
			} else {
				holder.timeInfo.setText("申请时间：");
				holder.moneyInfo.setText("申请金额");
				holder.periodInfo.setText("期数：");
				holder.huanKuan.setVisibility(View.GONE);
				holder.time.setText(changeTime(item.getBidTime()));
			}

			holder.period.setText(item.getBidPeriods());
			holder.orderNo.setText(item.getBidNo());
			// The amount is divided by 100 as a double, e.g. 150050 becomes 1500.5 and is shown as
			// "1500.5".
			double mmoney = (double)item.getBidAmount() / 100;
			holder.money.setText(mmoney + "");
			holder.lilv.setText(item.getBidApr());
			holder.stata.setText(item.getBidStatusExplain());

			return convertView;
		}

		class ViewHolder {
			private TextView orderNo;
			private TextView timeInfo;
			private TextView time;
			private TextView moneyInfo;
			private TextView money;
			private TextView periodInfo;
			private TextView period;
			private TextView lilv;
			private TextView stata;
			private TextView huanKuan;
		}
	}

	/**
	 * Turns text in the "yyyy-MM-dd HH:mm:ss" pattern into year, month and day with Chinese unit
	 * characters and a trailing space. Text that does not parse gets its stack trace printed and
	 * comes back unchanged.
	 */
	public String changeTime(String dateStr) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = f.parse(dateStr);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
			dateStr = dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
}
