/*
 * Lets a student buy class hours. On create it fetches the student's profile and per-hour price
 * from a remote API, shows them, and lets the user adjust a quantity whose total is kept in money.
 * Pressing pay with the agreement box ticked fetches an order number once, then per-channel fee
 * rates, fills a bottom dialog with each channel's fee and total, and shows it. Picking a channel
 * posts a JSON payment request on a background thread, hands the reply to a payment activity, and
 * turns its result into a message. The shared fields moneyCommon, money, order_no and the rate
 * fields carry state between these steps, so totals only mean something after requestMsg has
 * succeeded.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayClassActivity extends BaseActivity1 implements OnClickListener {
	private EditText count;
	private TextView name, tell, classTimes, schoolName, studyType, classType,
			allprice, oneprice;// 姓名，电话,剩余，学校名称,学习方式，课时类型
	private ImageView reduce, add;
	private CheckBox box;
	/**
	 * Running total in yuan as a float, meant to equal classCount times moneyCommon; the text
	 * watcher recomputes it whenever the count field changes.
	 */
	private float money = 0;
	/**
	 * Set only by requestHuiLv: zfbMoney and wxMoney are totals including the channel fee, rateZFB
	 * and rateWX the fee alone; the totals are sent multiplied by 100.
	 */
	private double zfbMoney = 0, wxMoney = 0, rateZFB = 0, rateWX = 0;
	/**
	 * Starts at 1 to match the initial price in money; the text watcher sets it to 0 when the
	 * count field is emptied.
	 */
	private int classCount = 1;// 购买数量
	private Button recharge;
	/**
	 * Unit price read from OneCourseMoney in requestMsg; JSONObject.optDouble yields NaN if that
	 * key is absent.
	 */
	private Double moneyCommon = 0.0;

	private AsyncHttpClient httpClient;
	/**
	 * Endpoint that PaymentTask posts the JSON payment request to.
	 */
	private final static String URL = "http://school.example/ajax/AjaxHandler.ashx?id=22";
	/**
	 * Profile fields copied from the requestMsg reply and read back by SetView; "code" is stored
	 * as an Integer, which SetView's cast relies on.
	 */
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();
	private View dialog_ui;

	/**
	 * Fetched once by requestGetAccount and then reused for every later pay press while this
	 * activity lives.
	 */
	private String order_no;
	private String subject = "";// 用于传subject参数

	private LinearLayout allowLL, notAllowLL;
	private TextView notSchoolName, notScTell;// 不可充值，学校名称,联系方式

	private void initView() {
		// Built once here from the user name, the stored userid and a fixed label, then passed
		// unchanged in every PaymentRequest.
		subject = ScreenUtils.GetUserName(1) + ":"
				+ SystemParamShared.getString("userid") + ":课时充值";
		dialog_ui = findViewById(R.id.dialog_ui);
		name = (TextView) findViewById(R.id.recharge_name);
		tell = (TextView) findViewById(R.id.recharge_tell);
		classTimes = (TextView) findViewById(R.id.recharge_sy_class);
		schoolName = (TextView) findViewById(R.id.recharge_school_name);
		studyType = (TextView) findViewById(R.id.recharge_study_type);
		classType = (TextView) findViewById(R.id.recharge_class_type);
		count = (EditText) findViewById(R.id.recharge_buy_count);
		reduce = (ImageView) findViewById(R.id.recharge_buy_diss);
		add = (ImageView) findViewById(R.id.recharge_buy_add);
		box = (CheckBox) findViewById(R.id.recharge_read_box);
		xieYi = (TextView) findViewById(R.id.recharge_xie_yi);
		allprice = (TextView) findViewById(R.id.recharge_buy_money);
		oneprice = (TextView) findViewById(R.id.recharge_class_price_one);
		recharge = (Button) findViewById(R.id.recharge_bt_zhifu);
		box.setChecked(false);

		allowLL = (LinearLayout) findViewById(R.id.recharge_allow_recharge);
		notAllowLL = (LinearLayout) findViewById(R.id.recharge_notallow_recharge);
		notSchoolName = (TextView) findViewById(R.id.recharge_notallow_sc_name);
		notScTell = (TextView) findViewById(R.id.recharge_notallow_tell);

		// Created here but shown only while requestGetAccount waits for its reply.
		progressDialog = ScreenUtils.showProgressDialog(PayClassActivity.this,
				"正在获取订单号···");
		// 初始化支付dialog
		initDialog();

		reduce.setOnClickListener(this);
		add.setOnClickListener(this);
		recharge.setOnClickListener(this);
		xieYi.setOnClickListener(this);
		// Calls to count.setText from onClick also fire this watcher, so money is always
		// recomputed here from classCount and moneyCommon.
		count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 输入为空时数量与金额置0，否则数量至少为1
				if (!TextUtils.isEmpty(s)) {
					// Integer.parseInt throws on text that is not an int, such as more than ten
					// digits. Example: moneyCommon 25.0 and typed "3" give classCount 3 and money
					// 75.0; typed "0" is clamped to classCount 1 and money 25.0 while the field
					// still shows 0.
					classCount = Integer.parseInt(s.toString());
					if (classCount < 1) {
						classCount = 1;
					}
					money = (float) (classCount * moneyCommon);
				} else {
					classCount = 0;
					money = 0;
				}
				setMoney();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Decrement stops at 1; the setText below re-fires the watcher, which replaces the
		// subtracted money with classCount times moneyCommon, e.g. 2 at 25.0 becomes 1 and 25.0.
		case R.id.recharge_buy_diss:
			if (classCount > 1) {
				classCount--;
				money -= moneyCommon;
			}
			count.setText(classCount + "");
			setMoney();
			break;
		// No upper bound on the count; the watcher again recomputes money after setText.
		case R.id.recharge_buy_add:
			classCount++;
			money += moneyCommon;
			count.setText(classCount + "");
			setMoney();
			break;
		case R.id.recharge_xie_yi:
			startActivity(new Intent(getApplicationContext(),
					PublicWebViewActivity.class)
					.putExtra("title", "充值服务协议")
					.putExtra("url",
							"http://www.school.example/Phone/ClassHourAgreement.html"));
			break;
		// The dialog's amount label is refreshed from money with two decimals before any request.
		// Without an order number the order is fetched first and its callback then asks for rates;
		// otherwise rates are fetched directly.
		case R.id.recharge_bt_zhifu:
			DecimalFormat df = new DecimalFormat("0.00");
			String specificationCost = df.format(money);
			mymoney.setText(specificationCost + "元");
			if (box.isChecked()) {
				if (TextUtils.isEmpty(order_no)) {
					requestGetAccount();
				} else {
					requestHuiLv();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请同意充值服务协议", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Formats money with two decimals, then sets the pay button to its fixed label.
	 */
	public void setMoney() {
		DecimalFormat df = new DecimalFormat("0.00");
		String specificationCost = df.format(money);
		recharge.setText("充值");
	}

	private final static String CHANNEL_ALIPAY = "alipay";
	private final static String CHANNEL_WECHAT = "wx";

	/**
	 * Matched in onActivityResult to pick out the payment activity's reply.
	 */
	private final static int REQUEST_CODE_PAYMENT = 1;

	// 支付相关
	private TextView mymoney; // 够买商品花费的钱
	private Dialog seletorDialog;// 支付dialog
	private LinearLayout zfbInfoLL, wxInfoLL;
	private TextView zfbInfo, wxInfo;// 支付宝，微信信息（大于0） ，无使用率情况下
	private TextView zfbFL, zfbPay, wxFl, wxPay;

	// 初始化支付dialog
	private void initDialog() {
		// Built once and reused for every pay press; it sits at the bottom of the window and is
		// widened to the full screen width.
		seletorDialog = new Dialog(PayClassActivity.this, R.style.pay_dialog);
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.pay_dialog);
		seletorDialog.setCanceledOnTouchOutside(true);
		Window window = seletorDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(getApplicationContext());
		lp.width = width;
		window.setAttributes(lp);
		LinearLayout zfbLL = (LinearLayout) seletorDialog
				.findViewById(R.id.pay_dialog_zfb);
		LinearLayout wxLL = (LinearLayout) seletorDialog
				.findViewById(R.id.pay_dialog_wx);

		mymoney = (TextView) seletorDialog.findViewById(R.id.pay_dialog_money);
		// At this point money is still 0 because requestMsg has not answered; the pay button
		// handler overwrites this text.
		mymoney.setText(money + "元");

		zfbInfo = (TextView) seletorDialog.findViewById(R.id.item_zfb_info);
		zfbInfoLL = (LinearLayout) seletorDialog.findViewById(R.id.item_zfb_ll);
		zfbFL = (TextView) seletorDialog.findViewById(R.id.item_zfb_fl);
		zfbPay = (TextView) seletorDialog.findViewById(R.id.item_zfb_pay);

		wxInfo = (TextView) seletorDialog.findViewById(R.id.item_wx_info);
		wxInfoLL = (LinearLayout) seletorDialog.findViewById(R.id.item_wx_ll);
		wxFl = (TextView) seletorDialog.findViewById(R.id.item_wx_fl);
		wxPay = (TextView) seletorDialog.findViewById(R.id.item_wx_pay);

		TextView dissLL = (TextView) seletorDialog
				.findViewById(R.id.pay_dialog_diss);

		dissLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seletorDialog.dismiss();
			}
		});

		// Alipay choice: the total is sent times 100, e.g. 75.75 becomes 7575, and the fee rateZFB
		// goes as a string in the description field.
		zfbLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 支付宝
				new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,
						zfbMoney * 100, order_no, SystemParamShared
								.getString("uid"), "课时充值", subject, rateZFB + ""));
				seletorDialog.dismiss();
			}
		});

		// WeChat choice, built the same way from wxMoney and rateWX.
		wxLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 微信支付
				new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT,
						wxMoney * 100, order_no, SystemParamShared
								.getString("uid"), "课时充值", subject, rateWX + ""));
				seletorDialog.dismiss();
			}
		});

	}

	/**
	 * Serialises the request with Gson, so field names become JSON keys, and posts it off the main
	 * thread; the result is the reply body, or null when the post throws.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			String json = new Gson().toJson(paymentRequest);
			try {
				data = postJson(URL, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		/**
		 * Starts the activity named packageName plus ".wxapi.WXPayEntryActivity" in this app,
		 * passing the reply as the charge extra; its answer arrives in onActivityResult under
		 * REQUEST_CODE_PAYMENT.
		 */
		@Override
		protected void onPostExecute(String data) {
			Log.d("charge", data);
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	/**
	 * Only RESULT_OK carries pay_result; a value other than the four checked leaves showMsg empty,
	 * so an alert with an empty message still appears.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - payment succeed "fail" - payment failed "cancel"
				 * - user canceled "invalid" - payment plugin not installed
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				String showMsg = "";
				if ("success".equals(result)) {
					showMsg = "支付成功";
				} else if ("fail".equals(result)) {
					showMsg = "支付失败";
				} else if ("cancel".equals(result)) {
					showMsg = "您取消了付款";
				} else if ("invalid".equals(result)) {
					showMsg = "请安装支付宝";
				}
				showMsg(showMsg, "", "");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("您取消了付款", "", "");
			}
		}
	}

	/**
	 * Joins the title and any non-empty extra lines with newlines; msg1 and msg2 must not be null.
	 * A success title skips the alert and instead opens the recharge record screen and closes this
	 * one.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提  示");
		builder.setPositiveButton("确    定", null);
		if ("支付成功".equals(title)) {
			startActivity(new Intent(getApplicationContext(),
					RechargeRecordActivity.class));
			finish();
		} else {
			builder.create().show();
		}
	}

	/**
	 * Makes a blocking OkHttp call, so it must run off the main thread, as PaymentTask does; the
	 * whole reply body is returned as a string.
	 */
	private static String postJson(String url, String json) throws IOException {
		System.out.println("tttttttttttttttttttt" + url + ";;" + json);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	// 请求课时充值信息
	public void requestMsg() {
		RequestParams params = new RequestParams();
		params.put("AssName", Secret.encode("TK"));
		params.put("uid", Secret.encode(SystemParamShared.getString("uid")));
		httpClient
				.post("http://api.school.example:8082/ProtectApi.ashx?FunName=StudyMinute.GetBasis",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									String result = Secret.decrypt(content);
									JSONObject object = new JSONObject(result);
									Log.e("TAG", "===" + result);
									// The loading overlay is hidden as soon as the reply parses,
									// whichever code it carries.
									dialog_ui.setVisibility(View.GONE);
									if (10001 == object.optInt("code")) {
										JSONObject item = object
												.optJSONObject("body");
										dataMap.put("code", item.optInt("code"));
										dataMap.put("msg", item.optInt("msg"));
										dataMap.put("StuName", item
												.optJSONObject("model")
												.optString("StuName"));
										dataMap.put("Phone", item
												.optJSONObject("model")
												.optString("Phone"));
										dataMap.put("SchoolPhone", item
												.optJSONObject("model")
												.optString("SchoolPhone"));
										dataMap.put("stName", item
												.optJSONObject("model")
												.optString("stName"));

										dataMap.put("CourseId", item
												.optJSONObject("model")
												.optString("CourseId"));
										dataMap.put("DeName", item
												.optJSONObject("model")
												.optString("DeName"));
										dataMap.put("ShortName", item
												.optJSONObject("model")
												.optString("ShortName"));
										dataMap.put("IsOnlinePayment", item
												.optJSONObject("model")
												.optString("IsOnlinePayment"));
										dataMap.put("CourseName", item
												.optJSONObject("model")
												.optString("CourseName"));
										dataMap.put("OneCourseMoney", item
												.optJSONObject("model")
												.optString("OneCourseMoney"));
										Log.e("TAG",
												"====="
														+ item.optJSONObject(
																"model")
																.optDouble(
																		"OneCourseMoney",
																		0.00));
										dataMap.put("Study", item
												.optJSONObject("model")
												.optDouble("Study"));
										dataMap.put("StudyMin", item
												.optJSONObject("model")
												.optString("StudyMin"));

										// money starts at one unit price, matching the initial
										// classCount of 1, e.g. OneCourseMoney 25.0 gives money
										// 25.0.
										moneyCommon = item.optJSONObject(
												"model").optDouble(
												"OneCourseMoney");
										money = Float.parseFloat(""
												+ String.valueOf(moneyCommon));

										SetView();
									} else {
										finish();
										Toast.makeText(
												getApplicationContext(),
												"数据获取失败！", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (Exception e) {
								}
								super.onSuccess(statusCode, content);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								finish();
								Toast.makeText(getApplicationContext(),
										"数据获取失败！,请检查您的网络",
										Toast.LENGTH_SHORT).show();
								super.onFailure(error, content);
							}
						});
	}

	/**
	 * A non-zero inner "code" enables buying: profile fields and the unit price are shown and the
	 * pay listener is attached. A zero or absent code grays the button, shows the school's name
	 * and phone instead, and removes the pay listener so presses do nothing.
	 */
	public void SetView() {
		// 判断是否可以点击充值按钮
		if (dataMap.get("code") != null
				&& ((Integer) (dataMap.get("code"))).intValue() != 0) {
			setMoney();
			recharge.setOnClickListener(this);
			allowLL.setVisibility(View.VISIBLE);
			notAllowLL.setVisibility(View.GONE);
			name.setText(dataMap.get("StuName") + "");
			tell.setText(dataMap.get("Phone") + "");
			// Shows the Study value followed by StudyMin minutes in parentheses.
			classTimes.setText(dataMap.get("Study") + "（"
					+ dataMap.get("StudyMin") + "分钟）");
			schoolName.setText(dataMap.get("ShortName") + "");
			studyType.setText(dataMap.get("stName") + "");
			classType.setText(dataMap.get("CourseName") + "");

			DecimalFormat df = new DecimalFormat("0.00");
			String userMoneyEnd = df.format(moneyCommon);
			oneprice.setText(userMoneyEnd + "元");
		} else {
			recharge.setBackgroundColor(getResources().getColor(
					R.color.gray3_color));
			recharge.setText("充值");
			allowLL.setVisibility(View.GONE);
			notAllowLL.setVisibility(View.VISIBLE);
			name.setText(dataMap.get("StuName") + "");
			tell.setText(dataMap.get("Phone") + "");
			classTimes.setText(dataMap.get("Study") + "");
			notSchoolName.setText(dataMap.get("ShortName") + "");
			notScTell.setText(dataMap.get("SchoolPhone") + "");
			recharge.setOnClickListener(null);
		}
	}

	private TextView xieYi;

	// 获取订单号
	public void requestGetAccount() {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", Secret.encode("TK"));
		params.put("uid", Secret.encode(SystemParamShared.getString("uid")));
		httpClient
				.post("http://api.school.example:8082/ProtectApi.ashx?FunName=StudyMinute.GetInAccountNo",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								progressDialog.dismiss();
								try {
									String result = Secret.decrypt(content);
									System.out
											.println("qqqqqqqqqqqqqqqqqqqqqqqqqqq"
													+ result);
									JSONObject object = new JSONObject(result);
									if (object.optInt("code") == 10001) {
										JSONObject obitem = object
												.optJSONObject("body");
										order_no = obitem.optString("order_no");
										requestHuiLv();
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(), "获取订单失败", Toast.LENGTH_SHORT)
										.show();
							}
						});
	}

	/**
	 * Fee rates as fractions from requestHuiLv; 0.01 is shown as 1.0 percent.
	 */
	private double aiplyHL, WeChat;

	// 获取充值的费率
	public void requestHuiLv() {
		httpClient
				.get("http://api.school.example:8082/ProtectApi.ashx?FunName=LoginInfo.RechargeRate&AssName=TK",
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								String result = Secret.decrypt(content);
								try {
									JSONObject object = new JSONObject(result);
									if (object.optInt("code") == 10001) {
										JSONObject item = object
												.optJSONArray("body")
												.optJSONObject(0);
										aiplyHL = item.optDouble("AliPay");
										WeChat = item.optDouble("WeChat");

										if (aiplyHL <= 0) {
											zfbInfoLL.setVisibility(View.GONE);
											zfbInfo.setVisibility(View.VISIBLE);
										} else {
											zfbInfoLL.setVisibility(View.VISIBLE);
											zfbInfo.setVisibility(View.GONE);
										}
										if (WeChat <= 0) {
											wxInfoLL.setVisibility(View.GONE);
											wxInfo.setVisibility(View.VISIBLE);
										} else {
											wxInfoLL.setVisibility(View.VISIBLE);
											wxInfo.setVisibility(View.GONE);
										}
										zfbFL.setText("需支付费率（" + aiplyHL * 100
												+ "%）"
												+ PublicWayUtity.formatDouble2(money * aiplyHL)
												+ "元");
										wxFl.setText("需支付费率（" + WeChat * 100
												+ "%）"
												+ PublicWayUtity.formatDouble2(money * WeChat)
												+ "元");
										zfbPay.setText("支付总额："
												+ PublicWayUtity.formatDouble2(money * aiplyHL
														+ money) + "元");
										wxPay.setText("支付总额："
												+ PublicWayUtity.formatDouble2(money * WeChat
														+ money) + "元");
										// 支付总额
										zfbMoney = PublicWayUtity.formatDouble2(money * aiplyHL
												+ money);
										wxMoney = PublicWayUtity.formatDouble2(money * WeChat
												+ money);
										// 费率
										rateZFB = PublicWayUtity.formatDouble2(money * aiplyHL);
										rateWX = PublicWayUtity.formatDouble2(money * WeChat);

										// The dialog opens only on code 10001; on other codes or
										// network failure nothing is shown.
										seletorDialog.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
							}
						});
	}

	/**
	 * Payload for PaymentTask: amount is the channel total times 100, and description holds the
	 * fee as a string.
	 */
	class PaymentRequest {
		String channel;
		double amount;
		String order_no;
		String uid;
		String body;
		String subject;
		String description;

		public PaymentRequest(String channel, double amount, String order_no,
				String uid, String body, String subject, String description) {
			super();
			this.channel = channel;
			this.amount = amount;
			this.order_no = order_no;
			this.uid = uid;
			this.body = body;
			this.subject = subject;
			this.description = description;
		}

	}

	/**
	 * httpClient must exist and initView must have found the views before requestMsg, because its
	 * callback uses both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.class_recharge_activity);
		setTitle("课时充值");
		httpClient = new AsyncHttpClient();
		goBack(this);
		initView();
		requestMsg();
	}
}
