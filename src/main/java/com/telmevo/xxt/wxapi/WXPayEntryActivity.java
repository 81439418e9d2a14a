/*
 * Relays a payment: launches Ping++'s PaymentActivity with the charge string from the starting
 * Intent, then returns its result code and data unchanged to the caller and closes.
 */
package com.telmevo.xxt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingplusplus.android.PaymentActivity;

/**
 * Ping++ 支付入口：支付页面按名字启动本页并带上 charge，本页交给 Ping++ 的 PaymentActivity 支付，
 * 再把它的结果（pay_result / error_msg / extra_msg）原样返回
 */
public class WXPayEntryActivity extends Activity {

	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, so a re-created instance does not start a second payment.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra(PaymentActivity.EXTRA_CHARGE, getIntent().getStringExtra(PaymentActivity.EXTRA_CHARGE));
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Any other request code is ignored, and the page stays open.
			setResult(resultCode, data);
			finish();
		}
	}
}
