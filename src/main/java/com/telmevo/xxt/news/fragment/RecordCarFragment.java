/*
 * Shows a coach's student appointment records as a paged list. The records are fetched over HTTP
 * and can be filtered by student name, appointment status and a start/end date range. Each filter
 * change resets the shared page counter indext to 1 and calls request. Load-more increments indext
 * instead. The HTTP callback parses the JSON into data and posts message 0 to mHandler, which
 * merges the rows into Table on the main thread and hands Table to the adapter.
 */
package com.telmevo.xxt.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.adapter.RecordCarAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.dto.Record;
import com.telmevo.xxt.dto.Record.BodyEntity.TableEntity;
import com.telmevo.xxt.news.activitys.OrderCheckActivity;
import com.telmevo.xxt.news.activitys.TeachLogActivity;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Must be attached to a TeacherOrderCarManager, because onAttach casts the host activity to that
 * type.
 */
public class RecordCarFragment extends BaseFragment {
	private Dialog progressDialog;
	private EditText etSearch;
	private ImageView search;
	private CustomListView listView;
	private RecordCarAdapter adapter;
	private View uiDialog;
	private int pagesize = 10;
	/**
	 * 1-based page number of the most recent request. Page 1 replaces Table, any later page
	 * appends to it.
	 */
	private int indext = 1;
	private String name = "";
	/**
	 * Status filter sent as AppointmentStatus. An empty string omits the parameter, so every
	 * status is returned.
	 */
	private String sub = "";
	/**
	 * Rows from all loaded pages, in order. Item clicks index into this list, so it must stay in
	 * step with what the adapter shows.
	 */
	private List<TableEntity> Table = new ArrayList<Record.BodyEntity.TableEntity>();
	private int requestCode = 100;
	private PopupWindow pop;
	private TeacherOrderCarManager activity;
	private Button btnSearch;
	private TextView endDate;
	private TextView bginDate;
	private TextView tvDateEnd;
	private TextView tvDateStart;
	private View view;
	private String url;
	private ImageView nothing;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type throws ClassCastException here.
		this.activity = (TeacherOrderCarManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_record_car, null);
		init();
		// The first load runs right after init, so the date views already hold today's date when
		// the query is built.
		request(indext, name, sub);
		return view;
	}

	private void init() {
		tvDateStart = (TextView) view.findViewById(R.id.tv_date_start);
		tvDateEnd = (TextView) view.findViewById(R.id.tv_date_end);
		etSearch = (EditText) view.findViewById(R.id.et_search_edit);
		search = (ImageView) view.findViewById(R.id.et_search_go);
		btnSearch = (Button) view.findViewById(R.id.btn_search);
		listView = (CustomListView) view.findViewById(R.id.lv_record_car);
		bginDate = (TextView) view.findViewById(R.id.tv_date_start);
		endDate = (TextView) view.findViewById(R.id.tv_date_end);
		nothing = (ImageView) view.findViewById(R.id.nothing);
		bginDate.setOnClickListener(dateListener);
		endDate.setOnClickListener(dateListener);
		// Both date filters start at today in yyyy-MM-dd, the same format the query sends.
		String tady = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		bginDate.setText(tady);
		endDate.setText(tady);
		adapter = new RecordCarAdapter(activity, null);
		uiDialog = view.findViewById(R.id.progress);
		listView.setAdapter(adapter);
		btnSearch.setOnClickListener(onClickListener);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String edName = etSearch.getText().toString();
				// An empty box is ignored, so clearing the text does not trigger a reload from
				// this button.
				if (!TextUtils.isEmpty(edName)) {
					name = edName;
					indext = 1;
					pagesize = 10;
					Table.clear();
					request(indext, name, sub);
				}
			}
		});
		// 提示加载框,加载完毕后取消
		progressDialog = ScreenUtils.showProgressDialog(getActivity(), "正在加载数据");
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances to the next page. onFailure steps it back if the load fails, so the
				// next attempt asks for the same page.
				indext++;
				request(indext, name, sub);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Header rows shift list positions, so they are subtracted to get the index into
				// Table.
				TableEntity item = Table.get(position
						- listView.getHeaderViewsCount());
				// Only status 1 and status 3 open a screen. Other statuses do nothing on click.
				if (item.getAppointmentStatus() == 1) {
					Intent intent = new Intent(getActivity(),
							OrderCheckActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
				} else if (item.getAppointmentStatus() == 3) {
					Intent intent = new Intent(getActivity(),
							TeachLogActivity.class);
					intent.putExtra("item", item);
					// Opened for a result so that onActivityResult can refresh the list when this
					// screen reports a change.
					startActivityForResult(intent, requestCode);
				}

			}
		});
		initPop();
	}

	// 初始化pop控件
	@SuppressLint("ResourceAsColor")
	private void initPop() {
		pop = new PopupWindow(getActivity());
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shap_withe_bg_about_line));
		pop.setFocusable(true);
		// Together with the background drawable, this lets a tap outside the popup dismiss it.
		pop.setOutsideTouchable(true);
		ListView list = new ListView(activity);
		list
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pop_bg));
		list.setCacheColorHint(0);
		ArrayAdapter<String> sa = new ArrayAdapter<String>(activity,
				R.layout.simple_item_pop);
		// Positions 0 to 5 are sent as the status code itself, and the last entry means no filter.
		String[] item = { "不通过", "待审核", "待训", "已训", "未训", "迟到", "全部" };
		sa.addAll(item);
		list.setAdapter(sa);
		pop.setContentView(list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pop.dismiss();
				// Position 6 clears the filter. Any other position becomes the code, so picking
				// the third entry sends AppointmentStatus=2.
				if (position == 6) {
					sub = "";
				} else {
					sub = String.valueOf(position);
				}
				indext = 1;
				pagesize = 10;
				request(indext, name, sub);

			}
		});
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Prevents re-showing the popup while it is already open.
			if (pop != null && !pop.isShowing()) {
				pop.showAsDropDown(btnSearch);
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 102 from the log screen triggers a reload of the first page.
		if (requestCode == this.requestCode && resultCode == 102) {
			indext = 1;
			request(indext, name, sub);
		}
	}

	private void request(int index, String name, String sub) {
		// This checks the field indext, not the index argument. The full-screen progress view is
		// shown only for a first-page load.
		if (indext == 1) {
			uiDialog.setVisibility(0);
		}
		// StuName comes from the box's current text, not from the name argument.
		String s = etSearch.getText().toString();
		StringBuffer params = new StringBuffer();
		params.append("&IdCard=").append(
				SystemParamShared.getString("userid"));
		params.append("&pageindex=").append(index);
		params.append("&pagesize=").append(pagesize);
		if (!TextUtils.isEmpty(s)) {
			params.append("&StuName=").append(Uri.encode(s));
		}
		if (!TextUtils.isEmpty(sub)) {
			params.append("&AppointmentStatus=").append(sub);
		}
		params.append("&StarDateTime=").append(bginDate.getText().toString());
		params.append("&EndDateTime=").append(endDate.getText().toString());
		// Each appended parameter begins with "&", so the built string goes directly after the
		// fixed function parameters.
		url = "http://api.service.example:8082/DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK"
				+ params.toString();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Gson g = new Gson();
				// The parsed result goes through the shared field data, and the UI work happens in
				// mHandler on the main thread.
				data = g.fromJson(content, Record.class);
				mHandler.sendEmptyMessage(0);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				uiDialog.setVisibility(View.GONE);
				// A failed load-more ends the footer's loading state and rolls indext back to the
				// page that failed.
				if (indext != 1) {
					listView.onLoadMoreComplete(false);
					indext--;
				}
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
				super.onFailure(error);
			}

		});
	}

	private Record data;

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Responses are applied only when their mark matches the most recently built url. Replies
		// to an older query are ignored.
		if (mark.equals(url)) {
			Gson g = new Gson();
			data = g.fromJson(responseCause, Record.class);
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog from init is dismissed on the first response and stays dismissed after
			// that.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			uiDialog.setVisibility(View.GONE);
			if (data != null) {
				List<TableEntity> temp = data.getBody().getTable();
				// Later pages close the load-more footer and append to the list, while page 1
				// clears Table first so a new filter replaces the old rows.
				if (indext != 1) {
					listView.onLoadMoreComplete(false);
				} else {
					Table.clear();
				}
				if (temp.size() != 0) {
					for (int i = 0; i < temp.size(); i++) {
						Table.add(temp.get(i));
					}
				}
				adapter.update(Table);
			}
			// The empty-state image follows Table's size, including when data is null.
			if (Table.size() == 0) {
				nothing.setVisibility(View.VISIBLE);
			} else {
				nothing.setVisibility(View.GONE);
			}
		}
	};

	private OnClickListener dateListener = new OnClickListener() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void onClick(final View v) {
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The dialog opens on today's date, split into year, month and day parts.
			String date = sdf.format(new Date());

			String[] mdate = date.split("-");
			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					DatePickerDialog.THEME_HOLO_LIGHT,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The clicked view decides which bound is changed, and both branches
							// reload from page 1.
							switch (v.getId()) {
							case R.id.tv_date_start:
								// DatePicker months are zero-based, so one is added. For month
								// index 2 and day 5, this gives y-3-5.
								String day = year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth;
								SimpleDateFormat dateFormat = new     SimpleDateFormat("yyyy-MM-dd"); 
								String date = "";
								try {
									Date parse = dateFormat.parse(day);
									// Parsing and reformatting adds zero padding, so y-3-5 becomes
									// y-03-05 and matches the yyyy-MM-dd text set at start.
									date = dateFormat.format(parse);
								} catch (ParseException e) {
									// If parsing fails, the unpadded text is used as it is.
									date = day;
									e.printStackTrace();
								}
								bginDate.setText(date);
								// Clearing Table before the reload means an empty result shows the
								// empty-state image rather than the old rows.
								Table.clear();
								uiDialog.setVisibility(0);
								indext = 1;
								request(indext, name, sub);
								break;
							case R.id.tv_date_end:
								String eday = year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth;
								 dateFormat = new     SimpleDateFormat("yyyy-MM-dd"); 
								String edate = "";
								try {
									Date parse = dateFormat.parse(eday);
									edate = dateFormat.format(parse);
								} catch (ParseException e) {
									edate = eday;
									e.printStackTrace();
								}
								// The end bound is handled the same way as the start bound.
								endDate.setText(edate);
								uiDialog.setVisibility(0);
								indext = 1;
								Table.clear();
								request(indext, name, sub);
								break;
							default:
								break;
							}
						}

					}, Integer.parseInt(mdate[0]),
					Integer.parseInt(mdate[1]) - 1, Integer
							.parseInt(mdate[2]));
			dpd.show();

		}

	};

}
