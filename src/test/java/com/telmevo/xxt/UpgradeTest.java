/*
 * Checks the upgrade offer made at start. Each test sets the server's Upgrade record and marks
 * external storage as mounted, then starts as a guest and reads the dialogs shown. It also looks
 * for the APK written under external storage.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.Server;
import server.State;

/** Upgrade check at start: offered only for a newer Ver; a yes downloads the APK; isUpdate=1 downloads at once. */
public class UpgradeTest extends AppTest {

	private static File apk() {
		// The download is written to xxt/download/ under external storage, named by verName, so
		// version 2.0 gives xxt/download/2.0.
		return new File(Environment.getExternalStorageDirectory(), "xxt/download/2.0");
	}

	private static void newerVersion(int forced) {
		// Raises the server version to 2 and sets isUpdate to the flag given. External storage is
		// marked mounted so the download has somewhere to write.
		State.Upgrade upgrade = Server.state().upgrade;
		upgrade.ver = 2;
		upgrade.verName = "2.0";
		upgrade.isUpdate = forced;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newerVersionIsOfferedAndYesDownloadsIt() throws Exception {
		newerVersion(0);
		start(null, null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本，是否立即更新？", texts(offer.findViewById(R.id.errorMsg)).get(0));

		offer.findViewById(R.id.confirmBtn).performClick();
		app.run(200);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("2.0", texts(progress.findViewById(R.id.version_name)).get(0));
		// Waits up to 5000 ms for the progress dialog to close. The file must then hold the stub
		// body served for the APK path.
		runUntil(() -> !progress.isShowing(), 5000);
		assertEquals("stub apk /download/xxt.apk", new String(Files.readAllBytes(apk().toPath()), "UTF-8"));
	}

	@Test
	public void sameVersionOffersNothing() {
		start(null, null);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void forcedUpgradeDownloadsWithoutAsking() throws Exception {
		newerVersion(1);
		start(null, null);
		// A forced upgrade shows only the progress dialog, with no offer first; the test then
		// waits until the APK file has bytes.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("2.0", texts(ShadowDialog.getLatestDialog().findViewById(R.id.version_name)).get(0));
		runUntil(() -> apk().length() > 0, 5000);
	}
}
