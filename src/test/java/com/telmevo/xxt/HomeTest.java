/*
 * Checks what the home dashboard shows and where its service grid sends each role. A student books
 * a lesson, a guest is sent to log in, a registered but uncertified user is sent to certification,
 * and a coach gets his own tiles. promptOf covers the refused cases by reading the one-button
 * dialog and tapping through it.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.news.activitys.StudentRigistActivty;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Home dashboard: what it shows, and the 便民 grid dispatched by role. */
public class HomeTest extends AppTest {

	/** Taps a 便民 tile that needs a certified user; returns the prompt shown, after its button was tapped. */
	private String promptOf(Activity main, String tile) {
		tapTile(homeGrid(main), tile);
		// Gives the tap time to show its dialog before the latest one is read.
		app.run(300);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		String text = texts(prompt.findViewById(R.id.one_dialog_text)).get(0);
		prompt.findViewById(R.id.one_dialog_button).performClick();
		// Lets the button's navigation finish, so callers can check app.current().
		app.run(500);
		return text;
	}

	@Test
	public void studentSeesTheDashboardAndBooksALessonFromTheGrid() {
		Activity main = start("lisi", "stu123");
		assertShows("教室预约", "约车", "学时查询", "122约考", "成绩查询", "报名须知", "学员认证", "雨花驾校", "暑期学车季开始报名");

		tapTile(homeGrid(main), "约车");
		Activity opened = app.run(1000);
		assertTrue(opened instanceof OrderCarActivity);
		// The booking screen is opened with the order extra set to o.
		assertEquals("o", opened.getIntent().getStringExtra("order"));
	}

	@Test
	public void guestIsAskedToLogIn() {
		Activity main = start(null, null);
		// The button of the guest's dialog leads on to the login screen.
		assertEquals("你未登录,请先登录!", promptOf(main, "教室预约"));
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void registeredUserIsAskedToCertify() {
		Activity main = start("zhangsan", "user123");
		assertEquals("您是注册用户，只有认证才能约车！", promptOf(main, "约车"));
		assertTrue(app.current() instanceof StudentRigistActivty);
	}

	@Test
	public void coachSeesHisCarRowAndTheCoachGrid() {
		Activity main = start("wangjl", "coach123");
		see(main, "车辆状态：正常");
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("wangjl", "约车管理", "我的名片", "课时账单")));

		tapTile(homeGrid(main), "约车管理");
		assertTrue(app.run(1000) instanceof TeacherOrderCarManager);
	}
}
