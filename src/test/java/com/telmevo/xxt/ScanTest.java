package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telmevo.xxt.activity.NewsDetailActivity;
import com.xxt.zxing.android.CaptureActivity;

import org.junit.Test;

/** Scan a QR code from the title bar: the scanned text opens as a page; a cancelled scan opens nothing. */
public class ScanTest extends AppTest {

	@Test
	public void scannedCodeOpensAsAPageAndCancelledScanOpensNothing() {
		Activity main = start(null, null);

		main.findViewById(R.id.mainMenu).performClick();
		assertSame(main, app.run(500));

		CaptureActivity.setNextScan("http://www.drivingschool.example/news/2.html");
		main.findViewById(R.id.mainMenu).performClick();
		Activity shown = app.run(1000);
		assertTrue(shown instanceof NewsDetailActivity);
		assertEquals("http://www.drivingschool.example/news/2.html", shown.getIntent().getStringExtra("detail"));
		assertEquals("详情", shown.getIntent().getStringExtra("title"));
	}
}
