/*
 * Shows the signed-in user's paged list of appointments with coaches, filtered by a row of status
 * tabs, with a banner image above it. initView sizes the banner and starts both the banner request
 * and the first list request. HTTP callbacks post messages to the handlers Handler: what 1 parses
 * a page into itemHistory and what 2 binds the banner from loginBacklist. The fields pageindex,
 * stata and itemHistory are shared by the tab listener, the refresh and load-more listeners and
 * the handler, and a pageindex of 1 replaces the list while higher values append to it. From each
 * row the user can cancel an appointment with a reason (pinlun, then requestDiss), open an
 * evaluation screen or call the coach, and the list reloads from page 1 afterwards.
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.EvaluatDetailActivity;
import com.telmevo.xxt.news.activitys.EvaluateActivity;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CustomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the per-request handlers, the HttpResponseCallBack methods below route responses by
 * comparing the mark against the stored request URLs.
 */
public class OrderCarTab2Fragment extends BaseFragment implements HttpResponseCallBack,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Created in onActivityCreated, before initView issues any request, and shared by every
	 * request in this fragment.
	 */
	private AsyncHttpClient httpclient;
	/**
	 * Filled from the banner response off the handler, then read by setBack when the what 2
	 * message arrives.
	 */
	private List<LoginBackDto> loginBacklist;
	/**
	 * Banner container, hidden when the banner request fails, when the close icon is tapped, or
	 * when the parsed banner list is null.
	 */
	private FrameLayout ll1;
	private ImageView ordercar1_image, ordercar1_exit;

	private CustomListView lv;
	private RadioGroup rg;
	private RadioButton radio1, radio2, radio3, radio4;
	private myAdapter adapter;

	private ImageView nothing;
	private SimpleDateFormat sim;
	private Handler handler;
	private Dialog warnDialog;
	protected TextView warnMsg;
	String date = null;
	/**
	 * Request code for EvaluateActivity; onActivityResult reloads only when this code comes back
	 * together with RESULT.
	 */
	public static int REQUST = 1000;
	public static int RESULT = 1001;

	public void onAttach(FragmentActivity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.historyordercar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		httpclient = new AsyncHttpClient();
		initView();
	}

	private void requestRegMain() {
		// Kept in a field so onSuccess(String, String) can recognise this response by its mark.
		loginback = "http://api.app.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=100";
		httpclient.get(loginback, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				if (handlers != null) {
					// Parsing happens in the HTTP callback; the message carries no obj, so the
					// handler reads loginBacklist from the field.
					loginBacklist = JsonHelper.getLoginBack(arg0);
					Message msg = Message.obtain();
					msg.what = 2;
					handlers.sendMessage(msg);

				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				ll1.setVisibility(View.GONE);
				super.onFailure(arg0);
			}
		});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		ordercar1_image = (ImageView) getView().findViewById(
				R.id.ordercar1_image);
		ordercar1_exit = (ImageView) getView().findViewById(R.id.ordercar1_exit);
		ordercar1_exit.setVisibility(View.GONE);
		int screen_width = dm.widthPixels;
		ll1 = (FrameLayout) getView().findViewById(R.id.ordercar1_back);
		// Banner height keeps a 125:720 ratio to the screen width, e.g. 1080 px wide gives
		// 1080*125/720 = 187 px after integer division.
		int hei = screen_width * 125 / 720;
		// These LinearLayout params assume the banner's parent in the layout is a LinearLayout.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, hei);
		ll1.setLayoutParams(par);

		requestRegMain();

		lv = (CustomListView) getView().findViewById(R.id.history_listview);
		rg = (RadioGroup) getView().findViewById(R.id.history_radioGroup);
		radio1 = (RadioButton) getView().findViewById(R.id.history_radio1);
		radio2 = (RadioButton) getView().findViewById(R.id.history_radio2);
		radio3 = (RadioButton) getView().findViewById(R.id.history_radio3);
		radio4 = (RadioButton) getView().findViewById(R.id.history_radio4);
		// Checked before the listener is attached, so this does not fire onCheckedChanged; the
		// explicit request() below loads the first page.
		radio1.setChecked(true);

		nothing = (ImageView) getView().findViewById(R.id.nothing);

		adapter = new myAdapter();
		lv.setAdapter(adapter);
		rg.setOnCheckedChangeListener(this);
		// Shows the refresh header up front; the handler ends it with onRefreshComplete because
		// pageindex is 1.
		lv.setRefreshing();
		request();

		ordercar1_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll1.setVisibility(View.GONE);
			}
		});

		lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the handler clear itemHistory before adding the new
				// rows.
				pageindex = 1;
				request();
			}
		});

		lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page number is raised before the request, so the handler treats the reply as
				// a page to append.
				pageindex++;
				request();
			}
		});

	}

	/**
	 * Paging state read by request() and by the handler at the time the response is handled; the
	 * page size is fixed at 10.
	 */
	private int pageindex = 1;
	private int pagesize = 10;

	public void request() {
		// Hidden while loading; the handler shows it again if the merged list ends up empty.
		nothing.setVisibility(View.GONE);
		StringBuffer params = new StringBuffer();
		// Query built from the stored uid, the current page and size, and stata, which is empty
		// for the first tab.
		params.append("&UserId=").append(SystemParamShared.getString("uid"))
				.append("&pageindex=").append(pageindex).append("&pagesize=")
				.append(pagesize).append("&AppointmentStatus=").append(stata);
		// Stored in a field so onSuccess(String, String) can match the response mark against it.
		historyOrderCar = "http://api.app.example:8082/DataApi.ashx?FunName=StuAppointment.getStudentAppointment&AssName=TK"
				+ params.toString();
		// Used only to log timestamps in the callbacks below.
		sim = new SimpleDateFormat("hh:mm:ss");
		Log.e("TAG", "DDDDDDDDDDDDDDDDDDDDDD" + historyOrderCar);
		// Set on the shared client, so the 30-second timeout also applies to every later call,
		// including requestDiss.
		httpclient.setTimeout(30000);
		httpclient.get(historyOrderCar, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				Log.e("TAG", sim.format(new Date()));
				System.out.println("DDDDDDDDDDDDDDDDDDDDDD" + arg0);
				if (handlers != null) {
					System.out.println("zzzzzzzzzzzzzzzzzzzzzzzz1" + arg0);
					Message obtain = new Message();
					obtain.what = 1;
					obtain.obj = arg0;
					// The raw response is passed as obj and parsed by the handler rather than in
					// this callback.
					handlers.sendMessage(obtain);
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				System.out.println("DDDDDDDDDDDDDDDDDDDDDDa");
				Log.e("TAG", sim.format(new Date()));
				// A failed first page empties the list and closes the refresh header; a failed
				// later page only closes load-more and keeps the rows already shown.
				if (pageindex == 1) {
					itemHistory.clear();
					adapter.notifyDataSetChanged();
					lv.onRefreshComplete();
				} else {
					lv.onLoadMoreComplete(false);
				}
				super.onFailure(arg0);
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only Type values -1 and 1 produce a warning toast; the list still loads in every case.
		int int1 = SystemParamShared.getInt("Type");
		if (int1 == -1) {
			Toast.makeText(getActivity(), "你目前没有登录，请先登录再进行约车!",
					Toast.LENGTH_LONG).show();
		} else if (int1 == 1) {
			Toast.makeText(getActivity(), "你是注册用户，只有成为学员可进行约车!",
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads from page 1 only when EvaluateActivity returns RESULT for REQUST.
		if (REQUST == requestCode && resultCode == RESULT) {
			lv.setRefreshing();
			pageindex = 1;
			request();
		}

	}

	private String loginback;
	private List<HistoryOrderCarDto> tempOrder = new ArrayList<HistoryOrderCarDto>();
	private String ShortName;

	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println("responseCause: " + responseCause + " mark: " + mark);
		if (handlers != null) {
			if (historyOrderCar.equals(mark)) {
				Message obtain = Message.obtain();
				obtain.what = 1;
				obtain.obj = responseCause;
				handlers.sendMessage(obtain);
			} else if (mark.equals(loginback)) {
				loginBacklist = JsonHelper.getLoginBack(responseCause);
				Message msg = Message.obtain();
				msg.what = 2;
				handlers.sendMessage(msg);
			}
		} else {
			Logger.e("handlers 为空！");
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		Logger.e("failCode: " + failCode + "failCause: " + failCause
				+ " mark: " + mark);
	}

	private String url = "";

	/**
	 * Each banner entry is loaded into the same ImageView and overwrites url, so the last entry's
	 * image and link are the ones that remain.
	 */
	public void setBack() {
		XUtilsImageLoader loader = new XUtilsImageLoader(getActivity());
		for (int i = 0; i < loginBacklist.size(); i++) {
			loader.display(ordercar1_image, loginBacklist.get(i).getLoginimage());
			url = loginBacklist.get(i).getLoginurl();
		}

		ordercar1_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty url or "0" makes the tap do nothing; any other value opens the detail
				// page with the url.
				if (ObjectTools.isEmpty(url) || "0".equals(url)) {

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(getActivity(), NewsDetailActivity.class,
							bundle);
				}
			}
		});
	}

	private List<HistoryOrderCarDto> itemHistory = new ArrayList<HistoryOrderCarDto>();
	private String historyOrderCar;

	/**
	 * Message what 1 carries a raw list response in obj; what 2 means loginBacklist has been
	 * refreshed.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String info = (String) msg.obj;
				// A null parse result is treated as an empty page, but the refresh or load-more
				// state is still closed.
				tempOrder = JsonHelper.getStudentOrderCar(info);
				// pageindex is read when the message is handled, so a tab change or refresh made
				// in the meantime decides between replacing and appending.
				if (pageindex == 1) {
					itemHistory.clear();
					lv.onRefreshComplete();
				} else {
					lv.onLoadMoreComplete(false);
				}
				if (tempOrder != null) {
					for (int i = 0; i < tempOrder.size(); i++) {
						itemHistory.add(tempOrder.get(i));
					}
				}

				try {
					// ShortName comes from the first element of body.Table2 and is shown in every
					// row; if the key is missing or the array is empty, JSONException leaves the
					// previous value.
					JSONObject ob = new JSONObject(info).getJSONObject("body");
					JSONArray arr = ob.getJSONArray("Table2");
					ShortName = arr.getJSONObject(0).optString("ShortName");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (itemHistory.size() > 0) {
					nothing.setVisibility(View.GONE);
				} else {
					nothing.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Made visible first, then hidden again when the parsed banner list is null.
				ll1.setVisibility(View.VISIBLE);
				if (loginBacklist != null) {
					setBack();
				} else {
					ll1.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	/**
	 * Status filter sent as AppointmentStatus; set by onCheckedChanged.
	 */
	private String stata = "";

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Resetting the page makes the handler replace the list instead of appending rows under
		// the new filter.
		pageindex = 1;
		lv.setRefreshing();
		// Map the selected tab to the appointment status filter
		switch (arg1) {
		// The values set here (empty, 3, 4, 0) are the same codes the adapter's status switch
		// turns into row labels.
		case R.id.history_radio1:
			stata = "";
			break;
		case R.id.history_radio2:
			stata = "3";
			break;
		case R.id.history_radio3:
			stata = "4";
			break;
		case R.id.history_radio4:
			stata = "0";
			break;
		}
		request();
	}

	/**
	 * Reads itemHistory directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return itemHistory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated once and their views cached in a ViewHolder stored as the tag;
			// recycled rows reuse it.
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.order_car_history_item,
								null);
				holder.years = (TextView) v
						.findViewById(R.id.history_item_year);
				holder.stuta = (TextView) v
						.findViewById(R.id.history_item_stuta);
				holder.coachName = (TextView) v
						.findViewById(R.id.history_item_coach);
				holder.time = (TextView) v.findViewById(R.id.history_item_time);
				holder.shcool = (TextView) v
						.findViewById(R.id.history_item_name);
				holder.week = (TextView) v.findViewById(R.id.history_item_week);
				holder.call = (RelativeLayout) v
						.findViewById(R.id.history_item_call);
				holder.pinjia = (TextView) v
						.findViewById(R.id.history_item_dkpj);
				holder.date = (TextView) v
						.findViewById(R.id.history_item_today);
				holder.diss = (TextView) v.findViewById(R.id.history_item_diss);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			final HistoryOrderCarDto item = itemHistory.get(position);
			// Captured as finals so the click listeners set below see this row's values.
			final String stute = item.getAppointmentStatus();
			final String AppraiseId = item.getAppraiseId();
			holder.years.setText("下单时间：" + item.getRiqi());

			String temp = "已训";
			// Codes 0, 1, 3, 4 and 5 get their own labels; any other number, e.g. 2, falls to the
			// default label.
			switch (Integer.parseInt(stute)) {
			case 0:
				temp = "不通过";
				break;
			case 1:
				temp = "待审核";
				break;
			case 3:
				temp = "已训";
				break;
			case 4:
				temp = "未训";
				break;
			case 5:
				temp = "迟到";
				break;
			default:
				temp = "通过";
			}
			holder.stuta.setText(temp);
			holder.coachName.setText(item.getCoachName());
			holder.time.setText(item.getBeginDate() + "~" + item.getEndDat());
			holder.week.setText(item.getWeekday());
			holder.shcool.setText(ShortName);
			// The cancel button is shown only when IsCancel is "1", though its listener is
			// attached in every case.
			if ("1".equals(item.getIsCancel())) {
				holder.diss.setVisibility(View.VISIBLE);
			} else {
				holder.diss.setVisibility(View.GONE);
			}

			holder.diss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pinlun(item);
				}
			});
			// Status 3 without an appraisal (empty or "0" id) gets a green evaluate button; with
			// an appraisal it turns gray and its text depends on whether a teaching log exists;
			// other statuses get a gray button.
			if ("3".equals(stute)) {
				if (TextUtils.isEmpty(AppraiseId) || "0".equals(AppraiseId)) {
					holder.pinjia
							.setBackgroundResource(R.drawable.selector_line_green);
					holder.pinjia.setText("打卡评价");
					holder.pinjia.setTextColor(getResources().getColor(
							R.color.green_main));
				} else {
					holder.pinjia
							.setBackgroundResource(R.drawable.selector_line_gray);
					holder.pinjia
							.setTextColor(getResources().getColor(R.color.text_bt_color));
					if (TextUtils.isEmpty(item.getTeachingLog())) {
						holder.pinjia.setText("查看详情");
					} else {
						holder.pinjia.setText("查看日志");
					}

				}

			} else {
				holder.pinjia
						.setBackgroundResource(R.drawable.selector_line_gray);
				holder.pinjia.setText("打卡评价");
				holder.pinjia.setTextColor(getResources().getColor(R.color.text_bt_color));
			}

			holder.pinjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Mirrors the styling rules: status 3 opens evaluation or its details, and any
					// other status only shows a toast.
					if ("3".equals(stute)) {
						if (TextUtils.isEmpty(AppraiseId)
								|| "0".equals(AppraiseId)) {
							// Started for a result so that a returned RESULT triggers the reload
							// in onActivityResult.
							startActivityForResult(
									new Intent(
											getActivity(),
											EvaluateActivity.class)
											.putExtra("data", item)
											.putExtra("shcoolName", ShortName)
											.putExtra("do", ""), REQUST);
						} else {
							// Started without a result, so returning from the details does not
							// reload the list.
							startActivity(new Intent(
									getActivity(),
									EvaluatDetailActivity.class)
									.putExtra("data", item)
									.putExtra("shcoolName", ShortName)
									.putExtra("do", ""));
						}

					} else {
						Toast.makeText(getActivity(), "仅已训可以评价", Toast.LENGTH_SHORT).show();
					}
				}
			});
			holder.call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Calls only when the coach's phone is non-empty; otherwise a toast is shown.
					if (!TextUtils.isEmpty(item.getCoachPhone())) {
						ScreenUtils.Call(getActivity(), item.getCoachPhone());
					} else {
						Toast.makeText(getActivity(), "教练没有预留电话", Toast.LENGTH_SHORT).show();
					}
				}
			});

			return v;
		}

		class ViewHolder {
			TextView shcool, years, stuta, week, date, coachName, time, pinjia,
					diss;
			RelativeLayout call;
		}
	}

	/**
	 * Posts the cancel reason and the appointment id with status "0", each encoded through
	 * Secret.encode except AssName; the response is passed through Secret.decrypt before parsing.
	 */
	public void requestDiss(String remarks, String id) {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Remarks", Secret.encode(remarks));
		params.put("AppointmentId", Secret.encode(id));
		params.put("AppointmentStatus", Secret.encode("0"));
		httpclient.post("http://api.app.example:8082/ProtectApi.ashx?FunName=StuAppointment.updateAppointment",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						String result = Secret.decrypt(arg0);
						Log.e("TAG", "result" + result);
						try {
							JSONObject ob = new JSONObject(result)
									.optJSONObject("body");
							// The server's msg is shown whatever the code; only code 1 triggers a
							// reload from page 1.
							Toast.makeText(getActivity(), ob.optString("msg"),
									Toast.LENGTH_LONG).show();
							if (ob.optInt("code") == 1) {
								pageindex = 1;
								lv.setRefreshing();
								request();
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
					}
				});

	}

	/**
	 * Builds the cancel dialog; confirming with a non-empty reason dismisses it and calls
	 * requestDiss, while an empty reason shows a toast and leaves the dialog open.
	 */
	public void pinlun(final HistoryOrderCarDto item) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.chang_name_dialog, null);
		dialog.setContentView(view);
		final EditText edit = (EditText) view.findViewById(R.id.change_edit);
		TextView title = (TextView) view.findViewById(R.id.change_title);
		// Title width is six sevenths of the screen, e.g. 1080 px gives 1080*6/7 = 925 px.
		title.setWidth(ScreenUtils.getScreenWidth(getActivity()) * 6 / 7);
		title.setText("取消约车理由");
		edit.setHint("请输入取消约车理由");
		edit.setLines(4);
		edit.setGravity(Gravity.TOP);
		Button diss = (Button) view.findViewById(R.id.change_diss);
		Button sure = (Button) view.findViewById(R.id.change_sure);
		sure.setText("确 认");
		diss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String namestr = edit.getText().toString();
				if (!TextUtils.isEmpty(namestr)) {
					dialog.dismiss();
					requestDiss(namestr, item.getAppointmentId());
				} else {
					Toast.makeText(getActivity(), "取消约车理由不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Public reload from page 1; lv is only set after onActivityCreated has run initView.
	 */
	public void SetRefresh() {
		lv.setRefreshing();
		pageindex = 1;
		request();
	}
}
