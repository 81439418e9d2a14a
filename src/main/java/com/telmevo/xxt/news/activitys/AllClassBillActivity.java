/*
 * Shows a coach's bill for the span from a start date built out of today's date up to today, as a
 * summary header of income and lesson totals plus a list of rows that each open a detail page when
 * tapped. onCreate reads the coach id from the local database and wires the views, then fires two
 * independent GET requests. The header response fills the four summary TextViews. The list
 * response replaces the shared data list that BillAdapter reads on every call. The loading view is
 * hidden when the list request ends or when no coach id is found.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.BillEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.CurserMonth;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllClassBillActivity extends BaseActivity1 {

	private TextView allMoney;
	private TextView allClass;
	private TextView wuXiao;
	private TextView jiFeiClass;
	private ListView listView;

	private BillAdapter adapter;
	private View uiDialog;

	private AsyncHttpClient httpClient;
	/**
	 * Backing list for BillAdapter; requesttitle swaps in a new list object, which works because
	 * the adapter reads this field on each call instead of holding its own reference.
	 */
	private List<BillEntity.BillItem> data = new ArrayList<BillEntity.BillItem>();
	private String coachId;// 教练ID
	private String time;
	private String sartime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.all_bill_activity);
		goBack(this);
		setTitle("全部对账单");
		try {
			// Takes the first stored MasterInfoDto row; on DbException coachId stays null and the
			// check below stops before any request is sent.
			coachId = ((MasterInfoDto) XXTApplication.getDbUtils()
					.findAll(MasterInfoDto.class).get(0))
					.getMasterId();
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		httpClient = new AsyncHttpClient();
		time = DateHelper.getStringDateShort();
		String[] split = time.split("-");
		// Keeps only the first dash-separated field of time and appends -1-1, so for a time of the
		// form A-B-C the range starts at A-1-1 and ends at time.
		sartime = split[0] + "-" + 1 + "-" + 1;
		// initView must run before the null check, because that branch hides uiDialog, which
		// initView looks up.
		initView();
		if (coachId == null) {
			uiDialog.setVisibility(View.GONE);
			Toast.makeText(this, "获取教练信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both requests run at the same time on httpClient; their responses may arrive in either
		// order, which is fine because each one writes different views.
		requestheader();
		requesttitle();
	}

	private void initView() {
		allMoney = (TextView) findViewById(R.id.bill_jifei_money);
		allClass = (TextView) findViewById(R.id.bill_all_class);
		wuXiao = (TextView) findViewById(R.id.bill_wuxiao_class);
		jiFeiClass = (TextView) findViewById(R.id.bill_jifei_class);
		listView = (ListView) findViewById(R.id.bill_list);
		uiDialog = findViewById(R.id.ui_dialog);

		adapter = new BillAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts the header view count so the tapped row maps to an adapter index; no
				// headers are added here, so the offset is zero, and the item is passed to
				// CurserMonth under "key".
				BillEntity.BillItem item = (BillEntity.BillItem) adapter.getItem(position
						- listView.getHeaderViewsCount());
				Bundle bun = new Bundle();
				bun.putSerializable("key", item);
				jumpToNewPage(getApplicationContext(), CurserMonth.class, bun);
			}
		});
	}

	/**
	 * 每月的对账单
	 */
	private void requesttitle() {
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(sartime);
		params.append("&EndDateTime=");
		params.append(time);
		// Query parameters follow FunName, each with a leading '&'; coachId, sartime and time are
		// appended as they are, without encoding.
		String Pro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachMonthStudyTime"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuuuuuq" + Pro);
		httpClient.get(Pro, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Hides the loading view before parsing, so it disappears whether or not
						// the body parses.
						uiDialog.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// The body is read as a string and parsed again by Gson; a null
							// entity, a null table or any exception all show the same toast and
							// keep the old data.
							String temp = jsonObject.optString("body");
							Gson gson = new Gson();
							BillEntity billEntity = gson.fromJson(temp,
									BillEntity.class);
							if (billEntity == null || billEntity.getTable() == null) {
								Toast.makeText(AllClassBillActivity.this, "获取对账单失败",
										Toast.LENGTH_SHORT).show();
							} else {
								data = billEntity.getTable();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Toast.makeText(AllClassBillActivity.this, "获取对账单失败",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On network failure only the loading view is hidden, and the list keeps
						// its current contents.
						uiDialog.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 总的显示 head
	 */
	private void requestheader() {
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(sartime);
		params.append("&EndDateTime=");
		params.append(time);
		String headerPro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();
		System.out.println("uuuuuuuuuuuuuuuuuuuuuhead" + headerPro);
		httpClient.get(headerPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Any exception, such as a missing body leaving temp null, is swallowed and leaves
				// the summary views as laid out.
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The body is expected to be an object holding Table (income) and Table1
					// (lesson times); only row 0 of each is used.
					JSONObject temp = jsonObject.optJSONObject("body");
					JSONArray arr1 = temp.optJSONArray("Table");
					JSONArray arr2 = temp.optJSONArray("Table1");
					if (arr1.length() > 0) {
						// Example: an inCome of 120.5 gives "120.5元"; indexOf(".") is 3 and the
						// length is 5, so SetDiff gets ".5元". A finite double's string always has
						// a '.', for example 120.0.
						String mn = arr1.optJSONObject(0).optDouble("inCome")
								+ "元";
						Spannable diffmn = ScreenUtils.SetDiff(
								getApplicationContext(), mn, mn.indexOf("."),
								mn.length());
						allMoney.setText(diffmn);
					}
					if (arr2.length() > 0) {
						String classT = arr2.optJSONObject(0).optDouble(
								"resTime")
								+ "课时";
						Spannable diffC = ScreenUtils.SetDiff(
								getApplicationContext(), classT,
								classT.indexOf("."), classT.length());
						allClass.setText(diffC);
						String classN = arr2.optJSONObject(0).optDouble(
								"CheckMinute")
								+ "课时";
						Spannable diffN = ScreenUtils.SetDiff(
								getApplicationContext(), classN,
								classN.indexOf("."), classN.length());
						wuXiao.setText(diffN);
						String classjf = arr2.optJSONObject(0).optDouble(
								"StudyMinute")
								+ "课时";
						Spannable jfC = ScreenUtils.SetDiff(
								getApplicationContext(), classjf,
								classjf.indexOf("."), classjf.length());
						jiFeiClass.setText(jfC);
					}
				} catch (Exception e) {

				}
				super.onSuccess(content);
			}

			// Nothing is shown on failure, and this handler leaves the loading view alone.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Reads the outer data field directly. Each row shows the start time, the income and two
	 * lesson counts, each split at its first '.' for SetDiff, as in the header.
	 */
	class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the row's views only once per new row, then stores the holder
			// as the tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.bill_item, null);
				holder.mounth = (TextView) convertView
						.findViewById(R.id.bill_item_mounth);
				holder.money = (TextView) convertView
						.findViewById(R.id.bill_item_money);
				holder.jfClass = (TextView) convertView
						.findViewById(R.id.bill_item_jifei_class);
				holder.allClass = (TextView) convertView
						.findViewById(R.id.bill_item_all_class);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BillEntity.BillItem item = data.get(position);
			holder.mounth.setText(item.getStarTime());
			// Same split as the header: everything from the first '.' to the end goes to SetDiff.
			String sr = item.getCoachIncome() + "元";
			Spannable srS = ScreenUtils.SetDiff(getApplicationContext(), sr,
					sr.indexOf("."), sr.length());
			holder.money.setText(srS);
			String jfM = item.getCoachClassIn() + "课时";
			Spannable jf = ScreenUtils.SetDiff(getApplicationContext(), jfM,
					jfM.indexOf("."), jfM.length());
			holder.jfClass.setText(jf);
			String all = item.getInComeTime() + "课时";
			Spannable allS = ScreenUtils.SetDiff(getApplicationContext(), all,
					all.indexOf("."), all.length());
			holder.allClass.setText(allS);
			return convertView;
		}

		class ViewHolder {
			TextView mounth;
			TextView money;
			TextView jfClass;
			TextView allClass;
		}
	}
}
