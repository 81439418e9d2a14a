/*
 * Shows the user's points balance and lets them claim a daily bonus, open the coach-selection
 * screen, or buy points through a bottom payment sheet. On the first view creation the fragment
 * builds the sheet, reads the login type and posts a request whose reply fills canGet, integrate,
 * dayCanBuy, ShareInte and oneCanBuy. Those fields then gate the claim and buy buttons and limit
 * the amounts in the sheet. A purchase posts a JSON PaymentRequest from a background AsyncTask and
 * hands the returned charge data to a payment activity. onActivityResult reports the outcome and,
 * on success, lowers the remaining daily allowance.
 */
package com.telmevo.xxt.news.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.AllCoachActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class IntegateNowFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Root view inflated once and reused on later onCreateView calls, so the fields bound in
	 * initView stay valid.
	 */
	private View view;
	private View dialog_ui;
	private TextView nowIntegate, shareCont, shareContent, getBT, share, buy;
	private ImageView reduce, add;
	private int integrate;
	private EditText count;
	private TextView integate;
	private LinearLayout boxLL, boxWXll;
	private CheckBox boxZFB, boxWX;
	private TextView buyBT;
	private AsyncHttpClient httpClient;
	private LinearLayout shareLL;
	/**
	 * Read from SystemParamShared key "Type"; a value of 0 hides the sharing row.
	 */
	private Integer loginType;
	private Dialog seletorDialog;
	/**
	 * Endpoint that PaymentTask posts the serialized PaymentRequest to; its reply is passed on as
	 * the charge data.
	 */
	private static final String URL = "http://www.school.example/ajax/AjaxHandler.ashx?id=22";
	private Dialog dialog;
	private TextView canBuy;
	/**
	 * Channel sent with each order; it starts as the alipay value and is switched by the two
	 * option rows in the sheet.
	 */
	private String channel = "alipay";
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.integate_now_fragment, null);
			dialog = ScreenUtils.showProgressDialog(getActivity(), "正在获取支付数据···");
			httpClient = new AsyncHttpClient();
			initView();
		} else {
			// A reused view may still be attached to its previous container, and Android rejects
			// adding a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		initDialog();
		loginType = SystemParamShared.getInt("Type");
		dialog_ui = view.findViewById(R.id.dialog_ui);
		nowIntegate = (TextView) view.findViewById(R.id.in_now_integate);
		shareCont = (TextView) view.findViewById(R.id.in_now_share_count);
		shareContent = (TextView) view.findViewById(R.id.in_now_share_content);
		getBT = (TextView) view.findViewById(R.id.in_now_get);
		share = (TextView) view.findViewById(R.id.in_now_share);
		buy = (TextView) view.findViewById(R.id.in_now_buy);
		shareLL = (LinearLayout) view.findViewById(R.id.in_now_share_ll);
		getBT.setOnClickListener(this);
		share.setOnClickListener(this);
		buy.setOnClickListener(this);
		if (loginType == 0) {
			shareLL.setVisibility(View.GONE);
		}
		// Runs only on the first creation, because initView is called only when the view is
		// inflated.
		requestIntegrate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_reduce_img:
			// Clamped at 1, so pressing minus at 1 gives 0 and then resets to 1.
			Allmoney--;
			if (Allmoney < 1) {
				Allmoney = 1;
			}
			count.setText(Allmoney + "");
			break;
		case R.id.buy_add_img:
			Allmoney++;
			// With dayCanBuy 10 and Allmoney 10, plus gives 11, which is reset to 10 with a toast.
			// setText then fires the TextWatcher, which recomputes the points label.
			if (Allmoney > dayCanBuy) {
				Allmoney = dayCanBuy;
				Toast.makeText(getActivity(), "你已经达到最大购买额度", Toast.LENGTH_SHORT).show();
			}
			count.setText(Allmoney + "");
			break;

		case R.id.buy_button:
			seletorDialog.dismiss();
			// Only the text is checked for emptiness; the amount sent comes from Allmoney. The
			// order number is "UI" plus a timestamp to the second, so two orders in the same
			// second share a number.
			if (!TextUtils.isEmpty(count.getText().toString())) {
				String order_no = "UI"
						+ new SimpleDateFormat("yyyyMMddHHmmss")
								.format(new Date());
				// Allmoney is multiplied by 100, so 3 becomes 300 in the request.
				new PaymentTask().execute(new PaymentRequest(channel,
						Allmoney * 100, order_no, SystemParamShared
								.getString("uid"), "积分", "充值积分"));

			} else {
				ScreenUtils.ShowToast(getActivity(), "充值金额不能为空");
			}
			break;
		case R.id.in_now_share:
			Intent i = new Intent(getActivity(), AllCoachActivity.class);
			startActivity(i);
			break;
		case R.id.in_now_get:
			// A value of 0 means the bonus is still claimable; the default of 1 blocks claiming
			// until the server reply arrives.
			if (canGet == 0) {
				requestGetIntegate();
			} else {
				ScreenUtils.ShowToast(getActivity(), "您已经领取当天积分");
			}
			break;
		case R.id.in_now_buy:
			if (oneCanBuy > 0) {
				Allmoney = 1;
				count.setText(Allmoney + "");
				// oneCanBuy acts as points per unit of money: the TextWatcher shows count times
				// oneCanBuy, so an amount of 1 shows oneCanBuy.
				integate.setText(oneCanBuy + "");
				seletorDialog.show();
				canBuy.setText("（您还能购买" + dayCanBuy + "元）");
			} else {
				ScreenUtils.ShowToast(getActivity(), "您今天购买额度已经用完");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Defaults in use until requestIntegrate replaces them from the server reply.
	 */
	private int canGet = 1;
	private int ShareInte = 5;
	private int Allmoney = 1;
	private int dayCanBuy = 10;
	private int oneCanBuy = 10;

	/**
	 * Posts AssName "TK" and the uid passed through Secret.encode, then runs the reply through
	 * Secret.decrypt. It reads the first row of tables Table, Table1 and Table2 from the body. The
	 * loading overlay dialog_ui is hidden on both success and failure.
	 */
	public void requestIntegrate() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserID",
				Secret.encode(SystemParamShared.getString("uid")));
		httpClient
				.post("http://api.school.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.JudgeIntegral",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								String result = Secret.decrypt(arg1);
								Log.e("RESULT", result);
								dialog_ui.setVisibility(View.GONE);
								try {
									JSONObject object = new JSONObject(result);
									// Only code 10001 is treated as success; any other code shows
									// a failure toast.
									if (object.optInt("code") == 10001) {
										canGet = object.optJSONObject("body")
												.optJSONArray("Table")
												.optJSONObject(0)
												.optInt("Column1");
										integrate = object
												.optJSONObject("body")
												.optJSONArray("Table1")
												.optJSONObject(0)
												.optInt("Integral");
										JSONObject temp = object
												.optJSONObject("body")
												.optJSONArray("Table2")
												.optJSONObject(0);
										// getInt throws when a key is absent, and the catch drops
										// the rest. Fields assigned before that point keep their
										// new values, but the labels below are not updated.
										dayCanBuy = temp.getInt("SurplusMoney");
										ShareInte = temp
												.getInt("ShareIntegral");
										oneCanBuy = temp.getInt("Integral");
										shareCont.setText("+" + ShareInte);
										shareContent.setText("分享教练评选活动，点击分享链接，成功加油1次可增加"
												+ ShareInte + "积分");
										nowIntegate.setText(integrate + "");
										// Only the background changes here; taps still reach
										// onClick, which shows a toast while canGet is nonzero.
										if (canGet != 0) {
											getBT.setBackgroundResource(R.drawable.shape_cannot_click);
										}
									} else {
										ScreenUtils.ShowToast(getActivity(),
												"获取积分失败");
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								dialog_ui.setVisibility(View.GONE);
								ScreenUtils.ShowToast(getActivity(), "获取积分失败");
							}
						});
	}

	/**
	 * Claims a fixed bonus of 5, sent through Secret.encode. On success the label shows integrate
	 * + 5 without a new fetch, and the field integrate keeps its old value.
	 */
	public void requestGetIntegate() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserID",
				Secret.encode(SystemParamShared.getString("uid")));
		params.put("IntegralAdd", Secret.encode("5"));
		httpClient
				.post("http://api.school.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.DrawIntegral",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								String result = Secret.decrypt(arg1);
								try {
									JSONObject object = new JSONObject(result);
									if (object.optInt("code") == 10001) {
										String msg = object
												.optJSONObject("body")
												.optString("msg");
										nowIntegate.setText((integrate + 5)
												+ "");
										ScreenUtils
												.ShowToast(getActivity(), msg);
										getBT.setBackgroundResource(R.drawable.shape_cannot_click);
										// Removing the listener makes later taps do nothing, not
										// even the "already claimed" toast.
										getBT.setOnClickListener(null);
									} else {
										ScreenUtils.ShowToast(getActivity(),
												"领取失败");
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								ScreenUtils.ShowToast(getActivity(), "领取失败");
							}
						});
	}

	/**
	 * Builds the purchase sheet once, at full screen width and anchored to the bottom. It must run
	 * before onClick, because the buy and amount handlers use seletorDialog, count, integate and
	 * canBuy.
	 */
	private void initDialog() {

		seletorDialog = new Dialog(getActivity(), R.style.pay_dialog);
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.buy_integate_view);
		seletorDialog.setCanceledOnTouchOutside(true);
		Window window = seletorDialog.getWindow();

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(getActivity());
		lp.width = width;
		window.setAttributes(lp);

		reduce = (ImageView) seletorDialog.findViewById(R.id.buy_reduce_img);
		add = (ImageView) seletorDialog.findViewById(R.id.buy_add_img);
		count = (EditText) seletorDialog.findViewById(R.id.buy_count);
		integate = (TextView) seletorDialog.findViewById(R.id.buy_mony);
		buyBT = (TextView) seletorDialog.findViewById(R.id.buy_button);
		boxLL = (LinearLayout) seletorDialog.findViewById(R.id.buy_box_ll);
		boxZFB = (CheckBox) seletorDialog.findViewById(R.id.buy_box);
		boxWXll = (LinearLayout) seletorDialog.findViewById(R.id.buy_box_wx_ll);
		boxWX = (CheckBox) seletorDialog.findViewById(R.id.buy_box_wx);
		canBuy = (TextView) seletorDialog.findViewById(R.id.buy_can_buy);

		add.setOnClickListener(this);
		reduce.setOnClickListener(this);
		buyBT.setOnClickListener(this);

		// The two rows behave as a radio pair: each checks its own box, clears the other and sets
		// channel.
		boxLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boxZFB.setChecked(true);
				boxWX.setChecked(false);
				channel = CHANNEL_ALIPAY;
			}
		});
		boxWXll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boxZFB.setChecked(false);
				boxWX.setChecked(true);
				channel = CHANNEL_WECHAT;
			}
		});
		// Each text change recomputes Allmoney and the points label. Example with dayCanBuy 10 and
		// oneCanBuy 10: typing "25" shows a toast and rewrites the text to "10". That rewrite
		// re-enters this method, which sets Allmoney to 10 and the label to 100.
		count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					integate.setText("0");
				} else {
					int mcount = Integer.parseInt(s.toString());
					if (mcount > dayCanBuy) {
						mcount = dayCanBuy;
						ScreenUtils.ShowToast(getActivity(), "您还能充值" + dayCanBuy
								+ "元");
						// The outer field is qualified because the parameter named count shadows
						// it.
						IntegateNowFragment.this.count.setText(dayCanBuy + "");
					}
					Allmoney = mcount;
					integate.setText((mcount * oneCanBuy) + "");
				}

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On "success" the allowance is reduced, so 10 minus 3 leaves 7. Results not listed here
		// produce an alert with an empty message.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				data.getExtras().getString("error_msg"); // 错误信息
				data.getExtras().getString("extra_msg"); // 附加信息
				String msg = "";
				if ("success".equals(result)) {
					msg = "支付成功";
					dayCanBuy = dayCanBuy - Allmoney;
				} else if ("fail".equals(result)) {
					msg = "支付失败";

				} else if ("cancel".equals(result)) {
					msg = "您取消了付款";

				} else if ("invalid".equals(result)) {
					msg = "请安装支付宝";
				}
				showMsg(msg, "", "");

			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("您取消了付款", "", "");
			}

		}
	}

	/**
	 * Blocking OkHttp call with a new client each time; it is only called from doInBackground, off
	 * the main thread.
	 */
	private String postJson(String url, String json) throws IOException {
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Empty parts are skipped, so showMsg("a", "", "b") shows "a\nb".
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(str);
		builder.setTitle("提  示");
		builder.setPositiveButton("确    定", null);
		builder.create().show();

	}

	/**
	 * Gson serializes these fields under their own names, so renaming a field changes the JSON key
	 * the server receives. amount is a double, so 300 is written as 300.0.
	 */
	class PaymentRequest {

		String channel;
		double amount;
		String order_no;
		String uid;
		String body;
		String subject;

		public PaymentRequest(String channel, double amount, String order_no,
				String uid, String body, String subject) {
			this.channel = channel;
			this.amount = amount;
			this.order_no = order_no;
			this.uid = uid;
			this.body = body;
			this.subject = subject;
		}
	}

	/**
	 * Shows the progress dialog, posts the order in the background, then launches the payment
	 * activity with the reply.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];

			String data = null;
			Gson gson = new Gson();
			String json = gson.toJson(paymentRequest);
			Log.e("TAG", json);
			try {
				// On any exception data stays null, and onPostExecute still launches the payment
				// activity with that null extra.
				data = postJson(URL, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Log.e("TAG", "AAA--" + data);

			// 将服务器返回的支付凭据交给支付页面处理
			Intent intent = new Intent();
			// The target activity is resolved inside this app's own package, under the wxapi
			// subpackage name.
			String packageName = getActivity().getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

}
