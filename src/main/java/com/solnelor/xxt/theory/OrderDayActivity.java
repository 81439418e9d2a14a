/*
 * Lets the user pick a reservation day on a calendar and go on to classroom selection, or open the
 * list of existing reservations from the title bar. onCreate styles the title's right text, sets
 * date to today, builds the views, requests the number of bookable days, and then wires the
 * calendar listeners. Calendar taps update date. sum starts at 0 and changes only when the request
 * succeeds, and the continue button checks the selected day against it.
 */
package com.solnelor.xxt.theory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.TitleUtils;
import com.telmevo.xxt.view.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 预约教室
 */
public class OrderDayActivity extends BaseNewActivity implements View.OnClickListener{
	private KCalendar calendar;
	private RelativeLayout lastMonth;
	private RelativeLayout nextMonth;
	private TextView monthText;
	private Button button;
	/**
	 * Selected day in yyyy-MM-dd form. It is parsed back with format when the button is pressed,
	 * so any value written here must match that pattern.
	 */
	private String date;
	private SimpleDateFormat format;
	private TextView rightTx;
	
	
	/**
	 * Number of bookable days. While it is 0, no x satisfies 0 <= x < 0, so the button rejects
	 * every date.
	 */
	private int sum=0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_day);
		TitleUtils.settitle(this, "选择日期");
		findViewById(R.id.right_rl).setVisibility(View.VISIBLE);
		rightTx=(TextView) findViewById(R.id.right_text);
		rightTx.setText("已约列表");
		int p_x=ScreenUtils.dip2px(getApplicationContext(), 10);
		int p_y=ScreenUtils.dip2px(getApplicationContext(), 3);
		rightTx.setPadding(p_x, p_y, p_x, p_y);
		rightTx.setTextColor(getResources().getColor(R.color.white));
		rightTx.setBackground(getResources().getDrawable(R.drawable.selector_bt_orenge));
		// format and date must be set before initView, which highlights the cell for date. rightTx
		// must also be found before initView, which attaches the click listener to it.
		format = new SimpleDateFormat("yyyy-MM-dd");
		date = format.format(new Date());
		initView();
		// Called after initView because the response handler calls calendar.setNum.
		requetDays();
		setListener();

	}

	private void initView() {
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		calendar.setType(R.drawable.cl_ic);
		lastMonth = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		nextMonth = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		monthText = (TextView) findViewById(R.id.popupwindow_calendar_month);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		rightTx.setOnClickListener(this);
		monthText.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
		calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
	}

	private void setListener() {
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Takes the text between the first and last dash, e.g. month 3 from a yyyy-03-15
				// string.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));

				// A tap on a neighbouring month's day turns the page instead of selecting it.
				// Shown month 3 with tapped month 2 gives 1, and shown 1 with tapped 12 gives -11;
				// both go back one month. The next branch mirrors this going forward.
				if (calendar.getCalendarMonth() - month == 1//跨年跳转
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					// Same-month tap: clears earlier highlights so only one day stays marked, then
					// records the tapped day as the selection.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					date = dateFormat;
				}
			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
					@Override
					public void onCalendarDateChanged(int year, int month) {
						Log.e("TAG", "1====" + year + "年" + month + "月");
						monthText.setText(year + "年" + month + "月");
					}
				});
		lastMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			try {
				// x is accepted when 0 <= x < sum. With sum 7, x from 0 to 6 opens classroom
				// selection with the date under TimeSelectorActivity.TIME; any other value shows
				// the limit toast.
				int x=PublicWayUtity.getDateSpace(new Date(), format.parse(date));
				if(x<sum&&x>=0){
					Intent i=new Intent(getApplicationContext(), ClassroomSelectorActivity.class);
					i.putExtra(TimeSelectorActivity.TIME, date);
					startActivity(i);
				}else{
					ScreenUtils.ShowToast(this, "只能约"+ sum + "天以内的");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.right_text:
			startActivity(new Intent(getApplicationContext(), OrderListActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * 可约天数
	 */
	public void requetDays() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example:8082//DataApi.ashx?FunName=ClassBusiness.GetReservationDays&AssName=TK",
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject object=new JSONObject(arg1);
					// optInt yields 0 when body is missing or not numeric, which leaves every date
					// rejected.
					sum = object.optInt("body");
					// Passes one less than sum, the same as the largest x the button accepts.
					calendar.setNum(sum-1);
				} catch (Exception e) {
					Log.e("TAG", "GetReservationDays", e);
					ScreenUtils.ShowToast(OrderDayActivity.this, "获取可约天数失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Log.e("TAG", "GetReservationDays", arg0);
				ScreenUtils.ShowToast(OrderDayActivity.this, "获取可约天数失败");
			}

		});
	}
}
