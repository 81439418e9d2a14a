/*
 * Shows a coach's class-hour and income statement for the current month, today and yesterday.
 * onCreate reads the coach id from the local database and builds the date strings, then fires two
 * independent asynchronous GETs. getMounth fills the four month-to-date fields and setView
 * displays them, while requestday parses today and yesterday into an AccountEntity that setDayView
 * renders. Both requests read the coachId, day and curMonthstar fields, so those must be set
 * before either call. Taps on the today, yesterday, all and search views open other screens.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.AccountEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.CurserDay;
import com.telmevo.xxt.activity.CurserSeach;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassAccountActivity extends BaseActivity1 implements
		View.OnClickListener {
	private TextView year, mounth, mtMony, mtClass, mtAll, mtInvalid, todayDay,
			todayMony, todayClass, todayAll, yesterdayDay, yesterdayMony,
			yesterdayClass, yesterdayAll, allDay, allMony, allClass, allAll;
	/**
	 * Dates as "yyyy-MM-dd" strings; curMonthstar is the first day of the current month and is the
	 * start of the month-to-date range.
	 */
	private String day, yestoday, coachId, curMonthstar;

	/**
	 * These default to "0.00" until a successful month response overwrites them; setView shows
	 * them as text without parsing them.
	 */
	private String inCome = "0.00";
	private String resTime = "0.00";
	private String StudyMinute = "0.00";
	private String CheckMinute = "0.00";
	private AsyncHttpClient asyncHttpClient;
	private AccountEntity account;
	private View uiDialog;
	private int timesUrl=0;
	
	private LinearLayout todayLL,yestadyLL;
	private TextView allLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.classa_ccount_activity);
		goBack(this);
		setTitle("课时对账单");

		// The first stored MasterInfoDto supplies the coach id; if the lookup throws DbException,
		// coachId stays null and both requests still run.
		try {
			coachId = dbUtils.findAll(MasterInfoDto.class).get(0).getMasterId();
		} catch (DbException e) {
			e.printStackTrace();
		}

		submit();
		submit.setText("搜索");
		submit.setBackgroundResource(R.drawable.btn_red);
		asyncHttpClient = new AsyncHttpClient();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// initView must run before the TextViews below are filled, or their fields would still be
		// null.
		initView();
		day = dateFormat.format(new Date());
		// Yesterday is now minus 86,400,000 ms (24 hours), formatted the same way as today.
		Date as = new Date(new Date().getTime() - (1000 * 60 * 60 * 24));
		yestoday = dateFormat.format(as);
		// Splitting the formatted date on "-" gives year, month and day in that order, so days[0]
		// and days[1] are the zero-padded year and month.
		String days[] = day.split("-");
		year.setText(days[0] + "年");
		mounth.setText(days[1] + "月");
		todayDay.setText(day);
		yesterdayDay.setText(yestoday);

		curMonthstar = days[0] + "-" + days[1] + "-" + "01";

		getMounth();
		requestday();
	}

	private void initView() {
		year = (TextView) findViewById(R.id.acount_year);
		mounth = (TextView) findViewById(R.id.acount_year_month);
		mtMony = (TextView) findViewById(R.id.acount_jf_mony);
		mtClass = (TextView) findViewById(R.id.acount_jf_class);
		mtAll = (TextView) findViewById(R.id.acount_class_all);
		mtInvalid = (TextView) findViewById(R.id.acount_class_not);
		todayDay = (TextView) findViewById(R.id.acount_today_day);
		todayMony = (TextView) findViewById(R.id.acount_today_mony);
		todayClass = (TextView) findViewById(R.id.acount_today_class);
		todayAll = (TextView) findViewById(R.id.acount_today_class_all);
		yesterdayDay = (TextView) findViewById(R.id.acount_yesterday_day);
		yesterdayMony = (TextView) findViewById(R.id.acount_yesterday_mony);
		yesterdayClass = (TextView) findViewById(R.id.acount_yesterday_class);
		yesterdayAll = (TextView) findViewById(R.id.acount_yesterday_class_all);
		allDay = (TextView) findViewById(R.id.acount_all_day);
		allMony = (TextView) findViewById(R.id.acount_all_mony);
		allClass = (TextView) findViewById(R.id.acount_all_class);
		uiDialog = (View) findViewById(R.id.dialog_ui);
		allAll = (TextView) findViewById(R.id.acount_all_class_all);
		
		todayLL=(LinearLayout) findViewById(R.id.acount_today_ll);
		yestadyLL=(LinearLayout) findViewById(R.id.acount_yesterday_ll);
		allLL=(TextView) findViewById(R.id.acount_all_all);
		
		todayLL.setOnClickListener(this);
		yestadyLL.setOnClickListener(this);
		allLL.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	/**
	 * Loads the per-day figures for the coach with day as the DateTime parameter, sending coachId
	 * and day as query-string parameters.
	 */
	public void requestday() {
		RequestParams params = new RequestParams();
		params.put("CoachId", coachId);
		params.put("DateTime", day);
		String url = "http://api.coachapp.example:8082//DataApi.ashx?FunName=GetStudyDetail.GetCoachClassCommission&CoachId="
				+ coachId + "&DateTime=" + day;
		asyncHttpClient.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				// The loading view is hidden on any successful HTTP response, even when the code
				// check below fails.
				uiDialog.setVisibility(View.GONE);

				// Only a response whose "code" is 10001 is parsed; any other code leaves the today
				// and yesterday views unchanged.
				if (response.optInt("code") == 10001) {
					try {
						String ob = response.getString("body");
						Gson gson = new Gson();
						// The "body" string is mapped by Gson onto AccountEntity; a parse error or
						// empty table is caught below and shown as a toast.
						account = gson.fromJson(ob, AccountEntity.class);
						setDayView();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ClassAccountActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}

				}
				super.onSuccess(response);
			}
		});

	}

	/**
	 * Row 0 of Table fills the today views and row 0 of Table1 fills the yesterday views, each as
	 * income in 元 and class-in and remaining time in 课时.
	 */
	private void setDayView() {
		String tmStr=account.getTable().get(0).getCoachIncome() + "元";
		// The split point is the first ".", so for "12.50元" (length 6) "12" is large and ".50元" is
		// small.
		todayMony.setText(SetDiff(tmStr,tmStr.indexOf("."),tmStr.length()));
		String acStr=account.getTable().get(0).getCoachClassIn() + "课时";
		todayClass.setText(SetDiff(acStr,acStr.indexOf("."),acStr.length()));
		String allStr=account.getTable().get(0).getResTime() + "课时";
		todayAll.setText(SetDiff(allStr,allStr.indexOf("."),allStr.length()));
		
		
		
		String yesStr=account.getTable1().get(0).getCoachIncome() + "元";
		yesterdayMony.setText(SetDiff(yesStr,yesStr.indexOf("."),yesStr.length()));
		String yestStr=account.getTable1().get(0).getCoachClassIn() + "课时";
		yesterdayClass.setText(SetDiff(yestStr,yestStr.indexOf("."),yestStr.length()));
		String yesallStr=account.getTable1().get(0).getResTime() + "课时";
		yesterdayAll.setText(SetDiff(yesallStr,yesallStr.indexOf("."),yesallStr.length()));

	}

	private String ClassCommission;

	/**
	 * Requests month-to-date totals from curMonthstar through today, with the parameters appended
	 * to the query string.
	 */
	public void getMounth() {
		String url = "http://api.coachapp.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission";
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(curMonthstar);
		params.append("&EndDateTime=");
		params.append(day);
		url += params.toString();
		System.out.println("hhhhhhhhhhhhhhhhhh" + url);
		asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Income is read from Table row 0, while the remaining, studied and check
					// minutes come from Table1 row 0; optString returns "" for any missing key.
					if(jsonObject.optInt("code")==10001){
						JSONObject ob = jsonObject.getJSONObject("body");
						JSONArray arr = ob.getJSONArray("Table");
						ClassCommission = arr.getJSONObject(0)
								.optString("ClassCommission");
						inCome = arr.getJSONObject(0).optString("inCome");
						JSONArray arr1 = ob.getJSONArray("Table1");
						resTime = arr1.getJSONObject(0).optString("resTime");
						StudyMinute = arr1.getJSONObject(0).optString(
								"StudyMinute");
						CheckMinute = arr1.getJSONObject(0)
								.optString("CheckMinute");
						setView();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ClassAccountActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	/**
	 * Shows the month fields as they are stored, with units appended, and does not apply the
	 * smaller-decimal styling.
	 */
	public void setView() {
		mtMony.setText(inCome + "元");
		mtClass.setText(StudyMinute + "课时");
		mtAll.setText(resTime + "课时");
		mtInvalid.setText(CheckMinute + "课时");

	}

	@Override
	public void onClick(View v) {
		Bundle bundl;
		switch (v.getId()) {
		case R.id.submittv:
			jumpToNewPage(ClassAccountActivity.this, CurserSeach.class, null);
			break;
		// Today and yesterday both open CurserDay and differ only in the date string passed under
		// the key "day".
		case R.id.acount_today_ll:
			bundl=new Bundle();
			bundl.putString("day", day);
			jumpToNewPage(ClassAccountActivity.this, CurserDay.class, bundl);
			break;
		case R.id.acount_yesterday_ll:
			Bundle bundle=new Bundle();
			bundle.putString("day", yestoday);
			jumpToNewPage(ClassAccountActivity.this, CurserDay.class, bundle);
			break;
		case R.id.acount_all_all:
			jumpToNewPage(ClassAccountActivity.this, AllClassBillActivity.class, null);
			break;

		default:
			break;
		}
	}

	// Text before diffStart is shown at 15sp, the rest from diffStart to end at 11sp.
	public Spannable SetDiff(String str, int diffStart, int end) {
		// Both spans are exclusive-exclusive, so they cover exactly [0, diffStart) and [diffStart,
		// end) and do not grow if text is inserted at their edges.
		Spannable WordtoSpan = new SpannableString(str);
		// AbsoluteSizeSpan takes a size in pixels, so each sp size is first converted through
		// ScreenUtils.sp2px for the current screen.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(getApplicationContext(), 15.0F)),
				0, diffStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(getApplicationContext(), 11.0F)),
				diffStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return WordtoSpan;
	}
}
