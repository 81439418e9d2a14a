// Stand-in for the zxing QR scanner: no camera here; it finishes at once, handing back the text a test
// set with setNextScan as the "result" extra (RESULT_OK), or RESULT_CANCELED when none is set.
package com.xxt.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	private static volatile String nextScan;

	// For tests only: the text the next scan reads; used once.
	public static void setNextScan(String text) {
		nextScan = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = nextScan;
		nextScan = null;
		if (text == null || text.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		}
		finish();
	}
}
