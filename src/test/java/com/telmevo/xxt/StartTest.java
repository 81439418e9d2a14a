/*
 * Drives the app's start-up and checks what it leaves behind: the activity in front, values in
 * SystemParamShared, and student rows in the local database. The first two tests use a saved login
 * and start again to see whether that user is logged back in. The third holds the splash screen
 * until its ad image is set, then taps it.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.util.SystemParamShared;

import org.junit.Test;

import java.util.List;

import server.Server;

/** Start the app: splash, first-run guide, the re-login of the saved user, the splash ad. */
public class StartTest extends AppTest {

	@Test
	public void firstStartPassesTheGuideToMainAndLogsTheSavedUserInAgain() throws Exception {
		savedLogin("lisi", "stu123");
		Activity shown = startApp();
		assertTrue(shown instanceof MainActivity);
		assertTrue(AppRunner.texts(shown).contains("约车"));
		assertEquals("false", SystemParamShared.getString("guide_activity"));
		assertEquals(2, SystemParamShared.getInt("Type"));
		assertEquals("1002", SystemParamShared.getString("uid"));
		assertEquals("430102199001011238", SystemParamShared.getString("userid"));
		List<StudentInfoDto> profile = XXTApplication.getDbUtils().findAll(StudentInfoDto.class);
		assertEquals(1, profile.size());
		assertEquals("李四", profile.get(0).getStudentName());
		assertEquals("长沙学车驾校", profile.get(0).getDrivingSchool());
	}

	@Test
	public void savedPasswordNoLongerValidLeavesAGuestWithoutProfile() throws Exception {
		// A first start logs lisi in and stores one profile row, which gives the stale password
		// something to undo.
		start("lisi", "stu123");
		assertEquals(2, SystemParamShared.getInt("Type"));
		assertEquals(1, XXTApplication.getDbUtils().findAll(StudentInfoDto.class).size());

		// Changes the stored password of the server user at index 1, the account this test logs in
		// with, so the saved password fails at the next start.
		Server.state().users.get(1).password = "changed";
		Activity shown = startApp();

		assertTrue(shown instanceof MainActivity);
		// A failed re-login still reaches MainActivity, but it resets Type to -1, blanks the saved
		// ids and password, and empties the profile table.
		assertEquals(-1, SystemParamShared.getInt("Type"));
		assertEquals("", SystemParamShared.getString("uid"));
		assertEquals("", SystemParamShared.getString("userid"));
		assertEquals("", SystemParamShared.getString("passwrod"));
		assertTrue(XXTApplication.getDbUtils().findAll(StudentInfoDto.class).isEmpty());
	}

	@Test
	public void tappingTheSplashAdOpensItsPageAboveMain() {
		guideSeen();
		Activity splash = app.start(AppRunner.launcher(), 100);
		// Polls for up to 3000 ms until the splash container's background is a bitmap, meaning the
		// ad image has been set, so the tap below lands on a loaded ad.
		runUntil(() -> splash.findViewById(R.id.guide_ll).getBackground() instanceof BitmapDrawable, 3000);

		splash.findViewById(R.id.guide_ll).performClick();
		Activity shown = app.run(1000);

		assertTrue(shown instanceof NewsDetailActivity);
		assertEquals("http://www.drivingschool.example/phone/activity.html", shown.getIntent().getStringExtra("detail"));
		// The splash finishes when the ad page opens, and MainActivity lies beneath that page, so
		// finishing the page brings MainActivity back to the front.
		assertTrue(splash.isFinishing());
		shown.finish();
		assertTrue(app.run(500) instanceof MainActivity);
	}
}
