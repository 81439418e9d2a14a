/*
 * Shows a driving-booking tab with a top banner and a month calendar, and passes the chosen
 * booking date to a host Handler. onActivityCreated builds the HTTP client and then runs initView,
 * which sizes the banner, starts the banner request and wires up the calendar controls. The banner
 * reply is parsed into loginBacklist and posted to the hand Handler, which shows or hides the
 * banner frame. The date field is shared by the calendar clicks, getOrderCar and the confirm
 * button, which sends the date out only if it falls between today and two days ahead.
 */
package com.telmevo.xxt.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.KCalendar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderCarTab1Fragment extends BaseFragment {

	private KCalendar calendar;
	private Button popupwindow_calendar_bt_enter;
	private Handler handler;
	/**
	 * Holds the selected day as a zero-padded "yyyy-MM-dd" string, because the confirm button
	 * compares dates as plain strings.
	 */
	String date = null;// 设置默认选中的日期 格式为 “2014-04-05”
							// 标准DATE格式 建议传入当前日期
	
	private int screen_width;

	
	private AsyncHttpClient httpClient;

	private ImageView ordercar1_image;
	private ImageView ordercar1_exit;
	private FrameLayout ll1;
	private List<LoginBackDto> loginBacklist;

	private String url = "";

	public void onAttach(FragmentActivity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordercar_tab1, container, false);
		return view;
	}

	// This is called when the fragment's activity has been created and this
	// fragment's view
	// hierarchy instantiated. Anything related to the fragment's containing
	// activity being created
	// can safely be called beyond this point.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The client must exist before initView, because initView calls requestRegMain right away.
		httpClient = new AsyncHttpClient();
		initView();
	}

	private void requestRegMain() {

		// The same string is both the request address and the mark that onSuccess matches a reply
		// against.
		loginback = "http://api.app.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=100";

		httpClient.get(loginback, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Runs on the HTTP client's callback; the update goes through hand so that the
				// banner views change inside handleMessage.
				loginBacklist = JsonHelper.getLoginBack(content);
				Message msg = Message.obtain();
				msg.what = 1;
				hand.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// Hides the banner when the request fails, so no empty frame is left on screen.
				ll1.setVisibility(View.GONE);

				super.onFailure(error);
			}

		});
	}

	private String loginback;

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		ordercar1_image = (ImageView) getView().findViewById(R.id.orde_image);
		ordercar1_exit = (ImageView) getView().findViewById(R.id.orde_exit);
		ordercar1_exit.setVisibility(View.GONE);

		screen_width = dm.widthPixels;
		ll1 = (FrameLayout) getView().findViewById(R.id.orde_back);
		// Scales the banner height to the screen width, keeping a 720:125 ratio; a 1080-pixel-wide
		// screen gives 1080 / 720 * 125 = 187.5, cut to 187 pixels.
		int hei = (int) (((screen_width / 720.0 * 125)));
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-1, hei);
		ll1.setLayoutParams(par);
		requestRegMain();

		ordercar1_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll1.setVisibility(View.GONE);

			}
		});

		final TextView popupwindow_calendar_month = (TextView) getView().findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) getView().findViewById(R.id.popupwindow_calendar);
		// Fills in date with a default day before the title and the selection are drawn below, so
		// the date != null branch always runs here.
		getOrderCar();
		popupwindow_calendar_bt_enter = (Button) getView().findViewById(R.id.popupwindow_calendar_bt_enter);
		Log.e("TAG", "2====" + calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		// 初始化日历标题日期
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if (date != null) {

			// Reads the year and month out of a "yyyy-MM-dd" string by its first and last dash;
			// "2014-04-05" gives 2014 and 4.
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			Log.e("TAG", "3====" + years + "年" + month + "月");
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			// 设置当前显示的日历
			calendar.showCalendar(years, month);
			// 选中指定日期
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}

		List<String> list = new ArrayList<String>(); // 设置标记列表
		list.add("2014-04-01");
		list.add("2014-04-02");
		calendar.addMarks(list, 0);

		// 响应点击每一天的
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {

				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

				// A clicked cell from the month before the shown one turns the page back instead
				// of selecting it. The -11 case covers the year wrap: January shown with a
				// December cell clicked gives 1 - 12 = -11.
				if (calendar.getCalendarMonth() - month == 1
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					calendar.removeAllBgColor(); // 先清除选中的背景
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused); // 再选中当前点击的背景
					// Only a day inside the shown month becomes the booking date that the confirm
					// button checks.
					date = dateFormat;
				}

			}
		});

		// 监听当前月份
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				Log.e("TAG", "1====" + year + "年" + month + "月");

				popupwindow_calendar_month.setText(year + "年" + month + "月");

			}
		});

		// 上月监听按钮
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) getView().findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});

		// 下月监听按钮
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) getView().findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});

		// 确认按钮
		popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no selection, the button only resets date to the default day and sends
				// nothing.
				if (null == date) {
					getOrderCar();
				} else {
					int lastday = calendar.getLastDay();
					String currentDay = DateHelper.getStringDateShort();
					String[] split = currentDay.split("-");
					// Builds the latest bookable day, today plus two, from the "yyyy-MM-dd" parts
					// of DateHelper's string, using the value from calendar.getLastDay() as the
					// day limit.
					int maxDay = Integer.parseInt(split[2]) + 2;
					String maxDate = null;
					// 比较当前时间现在是否在2天以内

					if (lastday == maxDay) {
						maxDate = split[0] + "-" + split[1] + "-" + getInt(maxDay);

					} else if (lastday > maxDay) {

						maxDate = split[0] + "-" + split[1] + "-" + getInt(maxDay);

					} else {
						// Past the limit, the day rolls into the next month. Example: today
						// 2014-04-29 with a limit of 30 gives maxDay 31 and maxDate "2014-05-01";
						// December wraps to January of the next year.
						int nextMonth = Integer.parseInt(split[1]) % 12 + 1;
						String nextYear = nextMonth == 1 ? String.valueOf(Integer.parseInt(split[0]) + 1) : split[0];
						maxDate = nextYear + "-" + getInt(nextMonth) + "-" + getInt(maxDay - lastday);

					}
					// String comparison works as date order only because all three strings are
					// zero-padded "yyyy-MM-dd".
					if (date.compareTo(currentDay) >= 0 && date.compareTo(maxDate) <= 0) {
						// Without a Handler from setHandler, a valid date is dropped silently.
						// Otherwise the host gets message 406, then message 67 with the date under
						// the key "date".
						if (null != handler) {
							handler.sendEmptyMessage(406);
							Message msg = Message.obtain();
							msg.what = 67;
							msg.getData().putString("date", date);
							handler.sendMessage(msg);
						}
					} else {
						Toast.makeText(getActivity(), "当前日期不能预约!", Toast.LENGTH_LONG).show();
					}

				}

			}
		});
	}

	/**
	 * Pads a number below 10 with a leading zero so that month and day parts have two digits: 4
	 * gives "04" and 12 gives "12".
	 */
	private String getInt(int num) {
		String all;
		if (num < 10) {
			all = "0" + num;

		} else {
			all = num + "";
		}
		return all;

	}

	/**
	 * Sets date to tomorrow by the device clock, taking the year from the calendar's shown year.
	 * When tomorrow passes getLastDay, it moves to the first of next month, or to January 1 of the
	 * next year in December. Example: April 30 with a limit of 30 gives "yyyy-05-01".
	 */
	public void getOrderCar() {
		int lastday = calendar.getLastDay();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int currentDay = Calendar.getInstance().get(Calendar.DATE);
		if (currentDay + 1 > lastday) {

			if ((currentMonth + 1) > 12) {
				// 跨年：次日为下一年的 1 月 1 日
				date = (calendar.getCalendarYear() + 1) + "-" + "01" + "-" + "01";

			}

			else {
				date = calendar.getCalendarYear() + "-" + getInt((currentMonth + 1)) + "-" + "01";

			}

		} else {
			date = calendar.getCalendarYear() + "-" + getInt(currentMonth) + "-" + getInt(currentDay + 1);

		}
	}

	/**
	 * Sends ID and UserName as URL-encoded query parameters through HttpRequestClient. The reply
	 * arrives through onSuccess or onFail with a mark.
	 */
	private void request(String idcard, String name) {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		// 带请求参数
		StringBuffer params = new StringBuffer();

		params.append("ID");
		params.append("=");
		params.append(encodeParam(idcard));

		params.append("&");
		params.append("UserName");
		params.append("=");
		params.append(encodeParam(name));
		params.append("&");
		requestClient.request2Apache("http://api.app.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetStudentInformation.IDCheck", false);
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null argument into the text "null" before encoding. UTF-8 is
			// a charset the JVM must support, so the catch only rewraps a checked exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param handler the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// The Fragment is visible to the user.
	@Override
	public void onStart() {
		super.onStart();
	}

	// The Fragment is active.
	@Override
	public void onResume() {
		super.onResume();
	}

	// The Fragment is no longer active.
	@Override
	public void onPause() {
		super.onPause();
	}

	// The Fragment is no longer visible to the user.
	@Override
	public void onStop() {
		super.onStop();
	}

	// The Fragment's UI is being destroyed.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// The final call you receive before your Fragment is destroyed.
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Disconnect the Fragment from the activity.
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println("responseCause: " + responseCause + " mark: " + mark);
		// Only the banner reply is handled; replies with any other mark are only printed.
		if (mark.equals(loginback)) {
			loginBacklist = JsonHelper.getLoginBack(responseCause);

			Message msg = Message.obtain();
			msg.what = 1;
			hand.sendMessage(msg);

		}
	}

	/**
	 * Created when the fragment object is built, so its messages run on that thread's Looper. Both
	 * banner reply paths post message 1 here.
	 */
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Logger.i("msg what: " + msg.what);

			switch (msg.what) {
				case 1:
					// The frame is made visible first and hidden again if parsing gave no list.
					ll1.setVisibility(View.VISIBLE);

					if (loginBacklist != null) {

						setBack();
					} else {

						ll1.setVisibility(View.GONE);
					}

					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}

	};

	public void setBack() {
		XUtilsImageLoader loader = new XUtilsImageLoader(getActivity());

		// Every entry writes to the same image view and the same url field, so only the last entry
		// is left showing. An empty list leaves url as "", and the click then does nothing.
		for (int i = 0; i < loginBacklist.size(); i++) {

			loader.display(ordercar1_image, loginBacklist.get(i).getLoginimage());
			url = loginBacklist.get(i).getLoginurl();
		}
		ordercar1_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail page only for a url that is not empty and not "0".
				if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {
					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
				}

			}
		});

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		// Failures are only logged; the banner state is not changed here.
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: " + mark);
	}

}
