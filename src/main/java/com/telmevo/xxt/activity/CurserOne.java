/*
 * Shows a coach's lesson statement: today's and yesterday's lesson counts and earnings, plus
 * month-to-date totals. onCreate reads the coach ID from the local database, binds the views, then
 * starts three HTTP requests: fist, three, and getMounth (through initData). Each request callback
 * posts a Message to the main-thread handler, which updates the views. Code 1 may hide the money
 * fields, code 2 parses the daily statement into setView, and code 3 copies month values stored in
 * SystemParamShared into the summary views. A second path through HttpRequestClient reports to
 * onSuccess(String, String), which routes each reply by its request URL to the same handler codes.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.solnelor.xxt.news.entity.ZhangDanEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.curseroneDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Http;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurserOne extends BaseActivity1 implements View.OnClickListener,
		HttpResponseCallBack {
	/**
	 * Stays -1 until a rank reply is parsed; handler code 1 acts only when this is 1.
	 */
	private int Score = -1;
	private String Pro;
	private String jisiPro;
	private String headerPro;
	private TextView year;
	private TextView month;
	private TextView today;
	private TextView todaymoney;// 当天课时费钱
	private TextView todaymoney1;// 当天课时费钱
	private TextView todaytime;// 当天课时费
	private TextView todaytime1;// 当天课时费

	private TextView yestodaytime;// 昨天日期
	private TextView yestodaymoney;// 昨天课时费
	private TextView yestodaymoney1;// 昨天课时费
	private TextView yestodaytime2;// 昨天课时
	private TextView yestodaytime1;// 昨天课时
	/**
	 * Zero-padded year-month-day of the day before curtime; passed as "day" when the yesterday row
	 * is clicked.
	 */
	private String yesTime;

	// 使用收益
	private TextView income1;
	private TextView income2;
	private TextView curser1;
	private TextView curser2;
	private TextView allcurser1;
	private TextView allcurser2;
	private TextView nocurser1;
	private TextView nocurser2;
	/**
	 * Result of JsonHelper.getCuserIncome; code 3 fills the month summary only when this is "1",
	 * so a failed month request leaves it null and the summary untouched.
	 */
	private String cuserIncome;
	private String curtime;
	/**
	 * Kept as "0" when reading the stored master info throws DbException, and then sent as the
	 * CoachId parameter.
	 */
	private String coachId = "0";
	/**
	 * First day of the current month; initData sets it before calling getMounth, which needs it as
	 * the range start.
	 */
	private String curMonthstar;
	private View dialog;
	/**
	 * Counts arrivals of handler codes 2 and 3.
	 */
	private int i = 0;
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Built with the no-argument constructor while the activity is created, so messages are
	 * handled on the main thread where view changes are allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				if (Score == 1) {
					// The money views are hidden unless the stored "WrongNum" value is the string
					// "true".
					String num = SystemParamShared.getString("WrongNum");
					if (!num.equals("true")) {
						todaymoney.setVisibility(View.GONE);
						todaymoney1.setVisibility(View.GONE);
						yestodaymoney.setVisibility(View.GONE);
						yestodaymoney1.setVisibility(View.GONE);
						income1.setVisibility(View.GONE);
						income2.setVisibility(View.GONE);
					}
				}
				break;
			case 2:
				// Codes 2 and 3 each add one to i, in either order, on a reply or a failure. The
				// loading view goes away once both have arrived.
				i++;
				if (i == 2) {
					dialog.setVisibility(View.GONE);
				}

				// A failed daily request arrives as an empty message with a null obj, so JSON
				// parsing throws and the catch leaves the daily views as they were.
				String JsonData = (String) message.obj;

				try {
					JSONObject obj = new JSONObject(JsonData);
					// 取出各个自数组
					JSONArray array = obj.getJSONObject("body")
							.getJSONArray("Table");
					// Only the first row of "Table" and of "Table1" is read; an empty array throws
					// into the same catch.
					JSONObject jsonObject = array.getJSONObject(0);

					JSONArray array1 = obj.getJSONObject("body")
							.getJSONArray("Table1");
					JSONObject jsonObject1 = array1.getJSONObject(0);

					ZhangDanEntity entity = (ZhangDanEntity) new ZhangDanEntity(
							jsonObject.optString("CurrentTime"),
							jsonObject.optString("inComeMoney"),
							jsonObject.optString("resTime"),
							jsonObject1.optString("YesterdayTime"),
							jsonObject1.optString("inComeMoney"),
							jsonObject1.optString("resTime"));
					setView(entity);
				} catch (Exception e) {

				}

				break;
			case 3:
				i++;
				if (i == 2) {
					dialog.setVisibility(View.GONE);
				}
				// The four values read here are stored in SystemParamShared outside this class;
				// this code only reads them after the month reply.
				if ("1".equals(cuserIncome)) {

					String inCome = SystemParamShared.getString("inCome");
					String resTime = SystemParamShared.getString("resTime");
					String StudyMinute = SystemParamShared.getString("StudyMinute");
					String CheckMinute = SystemParamShared.getString("CheckMinute");
					// Splits at the first dot, e.g. "123.45" puts "123" in income1 and ".45元" in
					// income2. Without a dot, only income1 is set, with no unit, and income2 keeps
					// its earlier text.
					if (inCome.contains(".")) {
						int no = inCome.indexOf(".");
						String Money = inCome.substring(0, no);
						income1.setText(Money);
						income2.setText("."
								+ inCome.substring(no + 1) + "元");
					} else {
						income1.setText(inCome);
					}

					if (resTime.contains(".")) {
						int no = resTime.indexOf(".");
						String Money = resTime.substring(0, no);
						curser1.setText(Money);
						curser2.setText("."
								+ resTime.substring(no + 1) + "课时");
					} else {
						curser1.setText(resTime);
					}
					
					if (StudyMinute.contains(".")) {
						int no = StudyMinute.indexOf(".");
						String Money = StudyMinute.substring(0, no);
						allcurser1.setText(Money);
						allcurser2.setText("."
								+ StudyMinute.substring(no + 1) + "课时");
					} else {
						allcurser1.setText(StudyMinute);
					}
					
					if (CheckMinute.contains(".")) {
						int no = CheckMinute.indexOf(".");
						String Money = CheckMinute.substring(0, no);
						nocurser1.setText(Money);
						nocurser2.setText("."
								+ CheckMinute.substring(no + 1) + "课时");
					} else {
						nocurser1.setText(CheckMinute);
					}
					
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.curserone);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("课时对账单");
		try {
			// The first stored MasterInfoDto supplies the coach ID used by every request that
			// reads coachId.
			List<MasterInfoDto> list = dbUtils.findAll(MasterInfoDto.class);
			coachId = list.get(0).getMasterId();
		} catch (DbException e) {
			e.printStackTrace();
		}
		submit();
		submit.setText("搜索");
		submit.setBackgroundResource(R.drawable.btn_red);

		// Used by no request shown in this class; fist, three and getMounth go through
		// Http.request instead.
		asyncHttpClient = new AsyncHttpClient();
		// Must run before any request starts, because the handler writes to the views bound here.
		initView();

		// initData splits this on "-" into year, month and day, so it must have that three-part
		// form.
		curtime = DateHelper.getStringDateShort();
		fist();
		three(curtime);

		// Runs after curtime is set because it derives curMonthstar from it and then starts the
		// month request.
		initData();

	}

	private void initData() {

		String[] dates = curtime.split("-");
		year.setText(dates[0] + "年");
		month.setText(dates[1] + "月");
		today.setText(curtime);
		curMonthstar = dates[0] + "-" + dates[1] + "-"
				+ "01";
		getMounth();

		// Day of month minus one. A value of 0 means today is the 1st, so yesterday is the last
		// day of the previous month.
		int day = Integer.parseInt(dates[2]) - 1;
		if (day == 0) {
			int y = Integer.parseInt(dates[0]);
			int m = Integer.parseInt(dates[1]) - 1;
			// 1月1日的前一天在上一年12月
			if (m == 0) {
				y--;
				m = 12;
			}
			// Subtracting 1900 and 1 matches getDateNum's offsets, which it adds back. For day 1
			// of month 3 in a leap year, m becomes 2 and this returns 29.
			day = getDateNum(y - 1900, m - 1);
			
			yesTime = y + "-" + getInt(m) + "-"
					+ getInt(day);
			
			yestodaytime.setText(yesTime);
		} else {
			
			// Both month and day are padded to two digits here. The displayed text on the next
			// line keeps the month as split and leaves the day unpadded, so day 5 shows as 5 while
			// yesTime carries 05.
			yesTime = dates[0] + "-" + getInt(Integer.parseInt(dates[1]))+ "-" + getInt(day);
			
			yestodaytime.setText(dates[0] + "-" + dates[1] + "-" + day);
		}

	}

	/**
	 * Builds the rank request URL with a fixed CoachId of 2770 and stores it in jisiPro.
	 * onSuccess(String, String) recognises the reply by comparing the request URL with that field.
	 */
	private void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();

		params.append("&CoachId=");
		params.append("2770");
		jisiPro = "http://api.drivingcoach.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetcoachDist"
				+ params.toString();
		System.out.println("ssssssssssssssssssssssssss1" + jisiPro);
		requestClient.request2Apache(jisiPro, false);
	}

	// 第一步取教练排名
	public void fist() {
		String httpUrl = "http://api.drivingcoach.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetcoachDist";
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		httpUrl += params.toString();
		System.out.println("tttttttttttttttttttttttt" + httpUrl);
		Http.request(httpUrl, null, new Http.HttpEventHandler() {

			@Override
			public void onSuccess(String response) {
				Score = JsonHelper.getsubmitScore(response);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Exception e) {
			}
		});
	}

	/**
	 * Same month-range query as getMounth, but it goes through HttpRequestClient with a fixed
	 * CoachId. The URL is stored in headerPro so onSuccess can route the reply to code 3.
	 */
	private void requestheader() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append("2770");
		params.append("&StarDateTime=");
		params.append(curMonthstar);
		params.append("&EndDateTime=");
		params.append(curtime);
		headerPro = "http://api.drivingcoach.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission"
				+ params.toString();
		System.out.println("ssssssssssssssssssssssssss2" + headerPro);
		requestClient.request2Apache(headerPro, false);
	}

	// 取得当前月总课时费
	public void getMounth() {
		String httpUrl = "http://api.drivingcoach.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission";
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&StarDateTime=");
		params.append(curMonthstar);
		params.append("&EndDateTime=");
		params.append(curtime);
		httpUrl += params.toString();
		System.out.println("tttttttttttttttttttttttt" + httpUrl);
		Http.request(httpUrl, null, new Http.HttpEventHandler() {

			@Override
			public void onSuccess(String response) {
				cuserIncome = JsonHelper.getCuserIncome(response);
				System.out.println(cuserIncome + "==" + "cuserIncome");
				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Exception e) {
				handler.sendEmptyMessage(3);
			}
		});
	}

	// 第三步：按日取对账单
	public void three(String time) {
		String getUrl = "http://api.drivingcoach.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetCoachClassCommission";
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(coachId);
		params.append("&DateTime=");
		params.append(time);
		getUrl += params.toString();
		Http.request(getUrl, null, new Http.HttpEventHandler() {

			@Override
			public void onSuccess(String response) {
				Message message = Message.obtain();
				message.obj = response;
				message.what = 2;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Exception e) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Pads to two digits, e.g. 7 gives "07" and 12 stays "12".
	 */
	private String getInt(int k) {
		String date;
		if (k < 10) {
			date = "0" + k;
		} else {
			date = k + "";
		}
		return date;
	}

	// y年从1900开始 m从0-11
	private int getDateNum(int y, int m) {
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(Calendar.YEAR, y + 1900);
		time.set(Calendar.MONTH, m);
		return time.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得此月最大的日
	}

	private void initView() {
		year = (TextView) findViewById(R.id.curserone_year);
		month = (TextView) findViewById(R.id.curserone_month);
		today = (TextView) findViewById(R.id.curserone_today);
		todaymoney = (TextView) findViewById(R.id.curserone_todaymoney);
		todaymoney1 = (TextView) findViewById(R.id.curserone_todaymoney1);
		todaytime = (TextView) findViewById(R.id.curserone_todaytime);
		todaytime1 = (TextView) findViewById(R.id.curserone_todaytime1);

		yestodaytime = (TextView) findViewById(R.id.curserone_yestodaytime);
		yestodaymoney = (TextView) findViewById(R.id.curserone_yestodaymoney);
		yestodaymoney1 = (TextView) findViewById(R.id.curserone_yestodaymoney1);
		yestodaytime2 = (TextView) findViewById(R.id.curserone_yestodaytime2);
		yestodaytime1 = (TextView) findViewById(R.id.curserone_yestodaytime1);
		dialog = (View) findViewById(R.id.dialog_ui);
		income1 = (TextView) findViewById(R.id.curserone_imcome1);
		income2 = (TextView) findViewById(R.id.curserone_imcome2);
		curser1 = (TextView) findViewById(R.id.curserone_curser1);
		curser2 = (TextView) findViewById(R.id.curserone_curser2);
		allcurser1 = (TextView) findViewById(R.id.curserone_curserall1);
		allcurser2 = (TextView) findViewById(R.id.curserone_curserall2);
		nocurser1 = (TextView) findViewById(R.id.curserone_nocurserall1);
		nocurser2 = (TextView) findViewById(R.id.curserone_nocurserall2);

		LinearLayout lltoday = (LinearLayout) findViewById(R.id.curserone_lltoday);
		LinearLayout llyestoday = (LinearLayout) findViewById(R.id.curserone_llyestoday);
		LinearLayout llall = (LinearLayout) findViewById(R.id.curserone_llall);
		lltoday.setOnClickListener(this);
		llyestoday.setOnClickListener(this);
		llall.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submittv:
			jumpToNewPage(this, CurserSeach.class, null);
			break;
		case R.id.curserone_lltoday:
			// 今天onClick
			Bundle bundle = new Bundle();
			bundle.putString("day", curtime);
			this.jumpToNewPage(CurserOne.this, CurserDay.class, bundle);
			break;
		case R.id.curserone_llyestoday:
			// 昨天
			Bundle bundl = new Bundle();
			bundl.putString("day", yesTime);
			this.jumpToNewPage(CurserOne.this, CurserDay.class, bundl);
			break;
		case R.id.curserone_llall:
			this.jumpToNewPage(CurserOne.this, CurserAll.class, null);
			break;
		default:
			break;
		}

	}

	/**
	 * Fills today's and yesterday's count and money views. Empty values and the literal text
	 * "null", which optString can return, are skipped so the views keep their text.
	 */
	private void setView(ZhangDanEntity entity) {
		String tadyClass = entity.getTadayClass();
		String tadyMony = entity.getTadayNamy();
		String yesClass = entity.getYestadyClass();
		String yesMony = entity.getYestadymany();
		String[] str;

		if (!TextUtils.isEmpty(tadyMony) && !"null".equals(tadyMony)) {
			if (tadyMony.contains(".")) {
				// split takes a regex, so the dot is escaped. "3.5" gives "3" in the first view
				// and ".5" plus the unit in the second; a value without a dot gets the unit
				// appended to the first view.
				str = tadyMony.split("\\.");
				todaymoney.setText(str[0]);
				todaymoney1.setText("." + str[1] + "元");
			} else {
				todaymoney.setText(tadyMony + "元");
			}
		}
		if (!TextUtils.isEmpty(tadyClass) && !"null".equals(tadyClass)) {
			if (tadyClass.contains(".")) {
				str = tadyClass.split("\\.");
				todaytime.setText(str[0]);
				todaytime1.setText("." + str[1] + "课时");
			} else {
				todaytime.setText(tadyClass + "课时");
			}
		}
		if (!TextUtils.isEmpty(yesClass) && !"null".equals(yesClass)) {
			if (yesClass.contains(".")) {
				str = yesClass.split("\\.");
				yestodaytime2.setText(str[0]);
				yestodaytime1.setText("." + str[1] + "课时");
			} else {
				yestodaytime2.setText(yesClass + "课时");
			}
		}
		if (!TextUtils.isEmpty(yesMony) && !"null".equals(yesMony)) {
			if (yesMony.contains(".")) {
				str = yesMony.split("\\.");
				yestodaymoney.setText(str[0]);
				yestodaymoney1.setText("." + str[1] + "元");
			} else {
				yestodaymoney.setText(yesMony + "元");
			}
		}

	}

	/**
	 * Fills yesterday's views when key is "YesterdayTime" and today's otherwise. Unlike setView,
	 * it adds no dot or unit, e.g. "3.5" gives "3" and "5".
	 */
	public void getObject(curseroneDto to, String key) {

		String money = to.getMoney();

		String time = to.getTime();
		System.out.println("sssssssssssssssssssss" + money);
		System.out.println("sssssssssssssssssssss4" + time);

		if (time.contains(".")) {

			String[] split = time.split("\\.");
			if (key.equals("YesterdayTime")) {
				yestodaytime2.setText(split[0]);
				yestodaytime1.setText(split[1]);

			} else {

				todaytime.setText(split[0]);
				todaytime1.setText(split[1]);

			}
		} else {

			if (key.equals("YesterdayTime")) {
				yestodaytime2.setText(time);
			} else {
				todaytime.setText(time);
			}

		}

		if (money.contains(".")) {
			String[] split = money.split("\\.");

			if (key.equals("YesterdayTime")) {
				yestodaymoney.setText(split[0]);
				yestodaymoney1.setText(split[1]);

			} else {

				todaymoney.setText(split[0]);
				todaymoney1.setText(split[1]);

			}

		} else {
			if (key.equals("YesterdayTime")) {
				yestodaymoney.setText(money);
			} else {
				todaymoney.setText(money);
			}

		}

	}

	@Override
	public void onSuccess(String response, String method) {
		Log.i("vv-", response + "===" + method);
		if (method.equals(jisiPro)) {
			Score = JsonHelper.getsubmitScore(response);
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);

		} else if (method.equals(Pro)) {
			Message message = Message.obtain();
			message.obj = response;
			message.what = 2;

			System.out.println("dddddddddddddddddddddddddd6=");
			handler.sendMessage(message);
		} else if (method.equals(headerPro)) {
			cuserIncome = JsonHelper.getCuserIncome(response);
			System.out.println(cuserIncome + "==" + "cuserIncome");
			Message message = Message.obtain();
			message.what = 3;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(int statusCode, String content, String failMethod) {
		System.out.println("dddddddddddddddddddddddddd7=" + failMethod);

	}
}
