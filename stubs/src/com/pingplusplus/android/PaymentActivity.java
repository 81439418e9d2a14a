// Stand-in for Ping++'s PaymentActivity: there is no payment service here, so it finishes at once with
// an unpaid answer ("fail"), unless a test has set the next answer with setNextResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static volatile String nextResult;

	// For tests only: the pay_result ("success", "fail", "cancel", "invalid") of the next start; used once.
	public static void setNextResult(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = nextResult;
		nextResult = null;
		Intent data = new Intent();
		if (result == null) {
			data.putExtra("pay_result", "fail");
			data.putExtra("error_msg", "no payment service here");
		} else {
			data.putExtra("pay_result", result);
			data.putExtra("error_msg", "");
		}
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
