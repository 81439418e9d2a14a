/*
 * Feeds JPush broadcasts to the app through push, with an action, a JSON extra and a text, and
 * checks what each kind of payload leads to. A received notification while an activity is up must
 * raise a dialog. The mesg field picks the booking dialog (yueche) or the coach-card dialog
 * (CoachCard), and a payload with only url gets a page dialog showing the push text. An opened
 * notification goes straight to NewsDetailActivity with MainActivity under it. This happens both
 * while the app runs and when the activity manager reports no running processes.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;

import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.TeacherOrderCarActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Push: a push received while the app runs shows a dialog leading to its screen; an opened push opens it. */
public class PushTest extends AppTest {

	@Test
	public void bookingPushShowsTheBookingDialogWhichOpensTheBookings() {
		start("wangjl", "coach123");
		// The context field is comma-separated: subject code, date, time slot and student name;
		// the dialog must show code 2 as 科目二 and each other part in its own view.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
				"{\"mesg\":\"yueche\",\"context\":\"2,2016-06-02,08:00-10:00,李四\"}", "学员李四预约了练车");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("科目二", texts(dialog.findViewById(R.id.dilog_yc_sb)).get(0));
		assertEquals("2016-06-02", texts(dialog.findViewById(R.id.dilog_yc_day)).get(0));
		assertEquals("08:00-10:00", texts(dialog.findViewById(R.id.dilog_yc_time)).get(0));
		assertEquals("李四", texts(dialog.findViewById(R.id.dilog_yc_name)).get(0));
		// The dialog's go button must open the coach's booking screen, TeacherOrderCarActivity.
		dialog.findViewById(R.id.dilog_yc_go).performClick();
		assertTrue(app.run(1000) instanceof TeacherOrderCarActivity);
	}

	@Test
	public void coachCardPushShowsADialogWhichOpensTheCardSteps() {
		start("wangjl", "coach123");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"mesg\":\"CoachCard\",\"context\":\"您的名片已审核通过\"}", "名片");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的名片已审核通过", texts(dialog.findViewById(R.id.two_dialog_text)).get(0));
		dialog.findViewById(R.id.two_dialog_bt_sure).performClick();
		assertTrue(app.run(1000) instanceof CoachCardStepActivity);
	}

	@Test
	public void pagePushShowsADialogWhichOpensThePage() {
		// No account is used here, so a page push must work for a guest.
		start(null, null);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"www.drivingschool.example/news/3.html\"}", "异地换证新规");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog shown for the page push", dialog != null && dialog.isShowing());
		// The push's third argument, not anything in the JSON, becomes the dialog message.
		assertEquals("异地换证新规", texts(dialog.findViewById(R.id.errorMsg)).get(0));
		dialog.findViewById(R.id.confirmBtn).performClick();
		Activity page = app.run(1000);
		assertTrue(page instanceof NewsDetailActivity);
		assertEquals("http://www.drivingschool.example/news/3.html", page.getIntent().getStringExtra("detail"));
	}

	@Test
	public void openedPushWhileTheAppRunsOpensMainAndThePage() {
		start(null, null);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"www.drivingschool.example/news/3.html\"}", "异地换证新规");

		// No run step and no dialog: the page must already be current once push returns.
		Activity page = app.current();
		assertTrue(page instanceof NewsDetailActivity);
		assertEquals("http://www.drivingschool.example/news/3.html", page.getIntent().getStringExtra("detail"));
		page.finish();
		// Finishing the page must reveal MainActivity, so the page was stacked on main and did not
		// replace it.
		assertTrue(app.run(500) instanceof MainActivity);
	}

	@Test
	public void openedPushWhileTheAppIsDeadStartsItOnThePage() {
		// Unlike the other tests, no activity is started before the push.
		guideSeen();
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// With Robolectric's ActivityManager shadow reporting an empty process list, the opened
		// push meets an app that appears not to be running.
		shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"www.drivingschool.example/news/3.html\"}", "异地换证新规");

		// A longer wait than elsewhere, because the page is reached only after the app starts from
		// nothing.
		Activity page = runUntil(() -> app.current() instanceof NewsDetailActivity, 10000);
		assertEquals("http://www.drivingschool.example/news/3.html", page.getIntent().getStringExtra("detail"));
		page.finish();
		// MainActivity must sit under the page even though nothing was running when the push was
		// opened.
		assertTrue(app.run(500) instanceof MainActivity);
	}
}
