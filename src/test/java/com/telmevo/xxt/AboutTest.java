/*
 * Robolectric tests of the about page reached from settings and of the QR page's long-press save.
 * They check visible texts, the latest toast and the content resolver's recorded inserts.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.telmevo.xxt.activity.AboutUsActivity;
import com.telmevo.xxt.news.activitys.QRIdentifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** About the app: Settings → 关于 shows the about page; the QR page (started by Intent) saves itself on a long press. */
public class AboutTest extends AppTest {

	@Test
	public void settingsAboutShowsTheAboutPage() {
		Activity settings = settings(null, null);
		settings.findViewById(R.id.setting_about).performClick();
		Activity about = app.run(500);
		assertTrue(about instanceof AboutUsActivity);
		// AppRunner.texts collects the trimmed, non-empty texts of visible views only, so hidden
		// labels cannot satisfy these checks.
		List<String> shown = AppRunner.texts(about);
		assertTrue(shown.contains("关于我们"));
		assertTrue(shown.contains("当前版本：1.0"));
		assertTrue(shown.stream().anyMatch(text -> text.startsWith("本应用为驾校学员与教练提供在线约车")));
	}

	@Test
	public void qrPageSavesItselfToTheGalleryOnALongPress() {
		// The QR page is opened straight from an Intent, not through a menu.
		Activity qr = app.start(new Intent(RuntimeEnvironment.getApplication(), QRIdentifyActivity.class), 500);
		assertTrue(AppRunner.texts(qr).contains("长按识别二维码"));
		qr.findViewById(R.id.qr_ll).performLongClick();
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		// The first recorded insert must be an image row in external storage whose display name
		// starts with xxt_qr_.
		ShadowContentResolver.InsertStatement saved = shadowOf(qr.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
		assertTrue(saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("xxt_qr_"));
	}
}
