/*
 * Robolectric tests drive the coach's side of booking through the app's screens, then check both
 * what the screens show and what the in-process Server state holds. Most tests log in as coach
 * wangjl, open 约车管理 through the manager helper and pick a tab. Before tapping anything, they wait
 * with runUntil for the server's rows to appear. The assertions read appointments in
 * Server.state() by index: index 3 is the pending 14:00 request, index 2 the 08:00 lesson. After a
 * reservation they read the last entry instead. A few tests log in and then start a screen
 * directly with an Intent rather than through the menus.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.activity.TeacherOrderCarActivity;
import com.telmevo.xxt.news.activitys.AboutCarSetActivity;
import com.telmevo.xxt.news.activitys.OrderCheckActivity;
import com.telmevo.xxt.news.activitys.StudentSlectedActivity;
import com.telmevo.xxt.news.activitys.TeachLogActivity;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;
import com.telmevo.xxt.view.KCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.Server;
import server.State;

/** Coach booking management: review and approve, reserve, records and checks, teaching log, settings. */
public class CoachBookingTest extends AppTest {

	/**
	 * An ISO date such as 2024-03-05, taken once when the class loads. Screens and stored
	 * appointments are compared against it, so every test expects the seeded bookings to fall on
	 * this day.
	 */
	private static final String TODAY = LocalDate.now().toString();

	/** Home 便民 约车管理 → TeacherOrderCarManager, then its tab. */
	private TeacherOrderCarManager manager(int tab) {
		// Logs in and waits up to 5000 ms for the home grid to list the tile, because the grid
		// fills only after the server answers.
		Activity main = start("wangjl", "coach123");
		runUntil(() -> texts(homeGrid(main)).contains("约车管理"), 5000);
		tapTile(homeGrid(main), "约车管理");
		// The cast fails with ClassCastException if any other screen is current after the 1500 ms
		// run.
		TeacherOrderCarManager manager = (TeacherOrderCarManager) app.run(1500);
		manager.findViewById(tab).performClick();
		// Gives the chosen tab time to fetch and show its list before the caller starts waiting on
		// its texts.
		app.run(1000);
		return manager;
	}

	@Test
	public void coachApprovesARequestFromTheCalendarAndTheManagerTheStudentThenSeesPassed() {
		Activity main = meTab("wangjl", "coach123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "我的约车");
		// runUntil returns the current activity once the condition holds, which is why its result
		// can be cast to the calendar screen.
		TeacherOrderCarActivity calendarScreen = (TeacherOrderCarActivity) runUntil(() -> app.current() instanceof TeacherOrderCarActivity, 3000);
		KCalendar calendar = (KCalendar) calendarScreen.findViewById(R.id.torder_calendar);
		// A cell's second child is shown once the day's bookings load. Today has bookings, so it
		// turns VISIBLE; tomorrow has none, so it stays GONE.
		runUntil(() -> calendarCell(calendar, TODAY).getChildAt(1).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.GONE, calendarCell(calendar, LocalDate.now().plusDays(1).toString()).getChildAt(1).getVisibility());
		calendarCell(calendar, TODAY).performClick();
		View day = calendarScreen.findViewById(R.id.torder_list);
		runUntil(() -> texts(day).contains("14:00-16:00"), 5000);
		// The calendar's day list writes times with a hyphen, while 约车管理's list further down uses
		// a tilde, so each check uses its own form.
		assertTrue(texts(row(day, "14:00-16:00")).containsAll(List.of("赵六", "138xxx", "待审核")));
		assertTrue(texts(row(day, "08:00-10:00")).contains("已训"));
		// Tapping the pending row approves the request right away, with no confirmation screen.
		tapTile((AdapterView<?>) day, "待审核");
		waitToast("审核通过");
		runUntil(() -> texts(row(day, "14:00-16:00")).contains("审核通过"), 5000);
		// the day cannot be had: its loading dialog goes
		List<State.Appointment> kept = Server.state().appointments;
		// With the list set to null the server cannot supply the day. The check below then shows
		// that the loading dialog is dismissed rather than left open. The list is put back at once
		// so the rest of the test has its data.
		Server.state().appointments = null;
		calendarCell(calendar, TODAY).performClick();
		app.run(1500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Server.state().appointments = kept;
		calendarScreen.finish();
		main.findViewById(R.id.tab_home).performClick();
		app.run(500);

		// the same request, pending again, approved from 约车管理's first tab
		Server.state().appointments.get(3).status = 1;
		// Clears the earlier 审核通过 toast, so that waitToast can only match the one from this second
		// approval.
		ShadowToast.reset();
		tapTile(homeGrid(main), "约车管理");
		Activity manager = app.run(1500);
		View list = manager.findViewById(R.id.about_car_list);
		runUntil(() -> texts(list).contains("14:00~16:00"), 5000);
		row(list, "14:00~16:00").findViewById(R.id.GroupState).performClick();
		waitToast("审核通过");
		// After approval the manager row reads 待训, whereas the calendar list showed 审核通过 for the
		// same state.
		runUntil(() -> texts(row(list, "14:00~16:00")).contains("待训"), 5000);

		// Stores the student's login so that startApp opens the app as zhaoliu instead of the
		// coach.
		savedLogin("zhaoliu", "stu456");
		Activity student = startApp();
		runUntil(() -> texts(homeGrid(student)).contains("约车"), 5000);
		tapTile(homeGrid(student), "约车");
		OrderCarActivity order = (OrderCarActivity) app.run(1500);
		// The second title radio switches the booking screen to the student's own records.
		order.findViewById(R.id.title_radio2).performClick();
		View records = order.findViewById(R.id.history_listview);
		runUntil(() -> texts(records).contains("14:00~16:00"), 5000);
		assertTrue(texts(row(records, "14:00~16:00")).contains("通过"));
	}

	@Test
	public void coachReservesAFreeSlotForAChosenStudent() {
		TeacherOrderCarManager manager = manager(R.id.rb_add_nav);
		View slots = manager.findViewById(R.id.stu_time_gridf);
		runUntil(() -> texts(slots).contains("10:00-12:00"), 5000);
		// Four slots, each followed by its limit. Only 10:00-12:00 allows two students, which the
		// reservation below relies on.
		assertEquals(List.of("08:00-10:00", "限约1人", "10:00-12:00", "限约2人", "14:00-16:00", "限约1人", "16:00-18:00", "限约1人"),
				texts(slots));
		tapTile((AdapterView<?>) slots, "10:00-12:00");
		StudentSlectedActivity pick = (StudentSlectedActivity) runUntil(() -> app.current() instanceof StudentSlectedActivity, 3000);
		View students = pick.findViewById(R.id.ss_list);
		runUntil(() -> texts(students).contains("李四"), 5000);
		assertEquals(List.of("李四", "赵六"), texts(students));
		// The picker repeats the tapped slot's limit.
		assertTrue(AppRunner.texts(pick).contains("限约2人"));
		tapTile((AdapterView<?>) students, "李四");
		// Selecting a student toasts at once, without a server round trip, so no wait is needed.
		assertEquals("选择学员成功", ShadowToast.getTextOfLatestToast());
		pick.findViewById(R.id.ss_look).performClick();
		// ss_look opens a dialog listing the chosen students; getView builds row 0 so its text can
		// be read.
		Dialog chosen = ShadowDialog.getLatestDialog();
		AdapterView<?> look = (AdapterView<?>) chosen.findViewById(R.id.look_list);
		assertEquals(1, look.getAdapter().getCount());
		assertEquals(List.of("李四"), texts(look.getAdapter().getView(0, null, (ViewGroup) look)));
		chosen.findViewById(R.id.look_sure).performClick();
		waitToast("预留成功");
		// Indices 2 and 3 of the grid texts are the second slot and its limit, which drops from 2
		// to 1 after one reservation.
		runUntil(() -> app.current() == manager && texts(slots).subList(2, 4).equals(List.of("10:00-12:00", "限约1人")), 5000);

		State.Appointment reserved = Server.state().appointments.get(Server.state().appointments.size() - 1);
		// The new appointment belongs to the picked student (uid 1002) on today at 10:00, with
		// status 2.
		assertEquals(List.of(1002, TODAY, "10:00", 2), List.of(reserved.uid, reserved.date, reserved.begin, reserved.status));
	}

	@Test
	public void coachFiltersRecordsAndRefusesARequestWithAReason() {
		TeacherOrderCarManager manager = manager(R.id.rb_list_nav);
		View list = manager.findViewById(R.id.lv_record_car);
		runUntil(() -> texts(list).contains("待审核"), 5000);
		// Unfiltered, the records list shows both the trained 08:00 lesson and the pending 14:00
		// request.
		assertTrue(texts(list).containsAll(List.of("赵六", "已训", "14:00-16:00", "08:00-10:00", TODAY)));

		manager.findViewById(R.id.btn_search).performClick();
		// The search button's popup has a list of states as its whole content view.
		AdapterView<?> states = (AdapterView<?>) latestPopup().getContentView();
		pick(states, "待审核");
		// Filtering on 待审核 is proven by the 已训 row disappearing.
		runUntil(() -> !texts(list).contains("已训"), 5000);
		assertTrue(texts(list).contains("待审核"));

		tapTile((AdapterView<?>) list, "待审核");
		OrderCheckActivity check = (OrderCheckActivity) runUntil(() -> app.current() instanceof OrderCheckActivity, 3000);
		assertTrue(AppRunner.texts(check).containsAll(List.of("赵六", TODAY, "14:00~16:00")));
		check.findViewById(R.id.rb_pass_no).performClick();
		check.findViewById(R.id.btn_confirm).performClick();
		// Refusing without a reason is stopped on the screen, with a toast and nothing sent.
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		// Ticking the first preset reason is enough; the server below stores its text as the
		// remarks and sets status 0.
		check.findViewById(R.id.cb_cause1).performClick();
		check.findViewById(R.id.btn_confirm).performClick();
		waitToast("已拒绝该约车");
		runUntil(() -> app.current() == manager, 3000);

		State.Appointment refused = Server.state().appointments.get(3);
		assertEquals(List.of(0, "临时休假"), List.of(refused.status, refused.remarks));
	}

	@Test
	public void coachCallsTheStudentAndRefusesWithOwnTextTypedAfterTickingIt() {
		TeacherOrderCarManager manager = manager(R.id.rb_list_nav);
		View list = manager.findViewById(R.id.lv_record_car);
		runUntil(() -> texts(list).contains("待审核"), 5000);
		tapTile((AdapterView<?>) list, "待审核");
		OrderCheckActivity check = (OrderCheckActivity) runUntil(() -> app.current() instanceof OrderCheckActivity, 3000);
		check.findViewById(R.id.iv_tel).performClick();
		// The phone icon starts an intent with a tel: URI; getNextStartedActivity reads it without
		// launching anything.
		assertEquals("tel", shadowOf(check).getNextStartedActivity().getData().getScheme());
		check.findViewById(R.id.rb_pass_no).performClick();
		// The own-reason box must be ticked as well as filled, and the typed text is then what the
		// server stores as the remarks.
		check.findViewById(R.id.cb_cause3).performClick();
		fill(check, R.id.et_cause3, "教练车保养");
		check.findViewById(R.id.btn_confirm).performClick();
		waitToast("已拒绝该约车");
		assertEquals("教练车保养", Server.state().appointments.get(3).remarks);
	}

	@Test
	public void coachWritesTheTeachingLogOfATrainedLessonAndSeesItAgain() {
		TeacherOrderCarManager manager = manager(R.id.rb_current_nav);
		View list = manager.findViewById(R.id.about_car_list);
		runUntil(() -> texts(list).contains("教学日志"), 5000);
		// For a trained lesson the row's state button reads 教学日志 and opens the log screen.
		row(list, "08:00~10:00").findViewById(R.id.GroupState).performClick();
		TeachLogActivity log = (TeachLogActivity) runUntil(() -> app.current() instanceof TeachLogActivity, 3000);
		// The lesson figures and the grid of teaching items load from the server, so the test
		// waits for them.
		runUntil(() -> AppRunner.texts(log).containsAll(List.of("95分钟", "变更车道")), 5000);
		assertTrue(AppRunner.texts(log).containsAll(List.of("2.11课时", "12.3公里", "起步与直线行驶", "靠边停车")));
		log.findViewById(R.id.submittv).performClick();
		// Submitting with no item ticked is refused.
		assertEquals("教学日志不能为空", ShadowToast.getTextOfLatestToast());

		tapTile((AdapterView<?>) log.findViewById(R.id.log_grid), "变更车道");
		tapTile((AdapterView<?>) log.findViewById(R.id.log_grid), "靠边停车");
		log.findViewById(R.id.submittv).performClick();
		waitToast("教学日志提交成功");
		// Once a log exists, the row's button changes from 教学日志 to 查看日志.
		runUntil(() -> app.current() == manager && texts(row(list, "08:00~10:00")).contains("查看日志"), 5000);
		// The ticked items are stored as one string, joined by a full-width comma.
		assertEquals("变更车道，靠边停车", Server.state().appointments.get(2).teachingLog);

		row(list, "08:00~10:00").findViewById(R.id.GroupState).performClick();
		Activity again = runUntil(() -> app.current() instanceof TeachLogActivity, 3000);
		// Reopening the lesson shows the saved log text instead of the item grid.
		assertEquals("变更车道，靠边停车", text(again.findViewById(R.id.log_evaluate_content)));
	}

	@Test
	public void coachSetsASlotsSubjectClassAndSizeAndSeesThemAgain() {
		TeacherOrderCarManager manager = manager(R.id.rb_order_set);
		AdapterView<?> grid = (AdapterView<?>) manager.findViewById(R.id.order_set_grid);
		runUntil(() -> texts(grid).contains("08:00~10:00"), 5000);
		// Each setting cell shows subject, time and limit; the first slot starts as 科目二, limited
		// to 2.
		assertEquals(List.of("科目二", "08:00~10:00", "限约2人"), texts(grid.getChildAt(0)));
		assertTrue(AppRunner.texts(manager).contains(TODAY));

		tapRow(grid, 0);
		AboutCarSetActivity set = (AboutCarSetActivity) runUntil(() -> app.current() instanceof AboutCarSetActivity, 3000);
		// The settings screen opens with the slot's date, time, subject, class and current size.
		assertTrue(AppRunner.texts(set).containsAll(List.of(TODAY, "08:00~10:00", "科目二", "普通班", "2")));
		set.findViewById(R.id.set_car_sub).performClick();
		AdapterView<?> subjects = (AdapterView<?>) latestPopup().getContentView().findViewById(R.id.pop_view_list);
		pick(subjects, "科目三");
		set.findViewById(R.id.set_car_class).performClick();
		pick((AdapterView<?>) latestPopup().getContentView().findViewById(R.id.pop_view_list), "计时计费班");
		// Each tap on the add button raises the size by one, so here 2 becomes 3, as the cell
		// shows afterwards.
		set.findViewById(R.id.set_car_add).performClick();
		app.run(300);
		set.findViewById(R.id.set_car_sure).performClick();
		waitToast("设置成功");
		runUntil(() -> app.current() == manager && texts(grid.getChildAt(0)).contains("科目三"), 5000);
		assertEquals(List.of("科目三", "08:00~10:00", "限约3人"), texts(grid.getChildAt(0)));

		tapRow(grid, 0);
		Activity again = runUntil(() -> app.current() instanceof AboutCarSetActivity, 3000);
		// Reopening shows the saved subject, class and size.
		assertTrue(AppRunner.texts(again).containsAll(List.of("科目三", "计时计费班", "3")));
	}

	@Test
	public void reservingMoreStudentsThanPlacesLeftIsRefused() {
		TeacherOrderCarManager manager = manager(R.id.rb_add_nav);
		View slots = manager.findViewById(R.id.stu_time_gridf);
		runUntil(() -> texts(slots).contains("16:00-18:00"), 5000);
		tapTile((AdapterView<?>) slots, "16:00-18:00");
		StudentSlectedActivity pick = (StudentSlectedActivity) runUntil(() -> app.current() instanceof StudentSlectedActivity, 3000);
		pick.findViewById(R.id.ss_look).performClick();
		// Opening the chosen list before picking anyone only toasts.
		assertEquals("您还未选择学员！", ShadowToast.getTextOfLatestToast());
		View students = pick.findViewById(R.id.ss_list);
		runUntil(() -> texts(students).contains("赵六"), 5000);
		// Both students are picked for 16:00-18:00, which allows just 1, so confirming is refused
		// with a message naming the places left.
		tapTile((AdapterView<?>) students, "李四");
		tapTile((AdapterView<?>) students, "赵六");
		pick.findViewById(R.id.ss_look).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_sure).performClick();
		waitToast("该时段只剩1个名额");
		assertTrue(app.current() == pick);
		// The picker stays open and the appointment count stays at 5: nothing was reserved.
		assertEquals(5, Server.state().appointments.size());
	}

	@Test
	public void theOrphanOldReserveFormReservesASlotForATypedStudent() {
		start("wangjl", "coach123");
		// The reserve form is started directly by an Intent after login.
		Activity form = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.telmevo.xxt.news.activitys.MyYuLiuActivity.class), 1500);
		View slots = form.findViewById(R.id.stu_time_gridf);
		runUntil(() -> texts(slots).contains("10:00-12:00"), 5000);
		row(slots, "10:00-12:00").findViewById(R.id.stu_time_item).performClick();
		((android.widget.EditText) form.findViewById(R.id.stu_spiner)).setText("李四");
		// The slot is chosen by its item view and the student by typed name; the stored result
		// matches the one from the manager flow.
		form.findViewById(R.id.btn_confrim).performClick();
		waitToast("预留成功");
		State.Appointment reserved = Server.state().appointments.get(Server.state().appointments.size() - 1);
		assertEquals(List.of(1002, TODAY, "10:00", 2), List.of(reserved.uid, reserved.date, reserved.begin, reserved.status));
	}

	@Test
	public void theOrphanHistoryScreenListsTheCoachsBookings() {
		start("wangjl", "coach123");
		// The coach history screen is likewise started directly; it lists bookings of both
		// students with subject, date and state.
		Activity history = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.telmevo.xxt.activity.TeacherHistoryMangerActivity.class), 1500);
		View list = history.findViewById(R.id.history_listview);
		runUntil(() -> texts(list).contains("待审核"), 5000);
		assertTrue(texts(list).containsAll(List.of("赵六", "李四", "科目二", TODAY, "审核通过")));
	}

	@Test
	public void theOrphanStopwatchCountsSecondsAndSendsNothing() throws Exception {
		start("wangjl", "coach123");
		// The stopwatch screen is started directly, showing 00 and the start label before any tap.
		Activity watch = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.telmevo.xxt.news.activitys.JiShiActivity.class), 300);
		assertTrue(AppRunner.texts(watch).containsAll(List.of("00", "开始计时")));
		watch.findViewById(R.id.jishi_bt).performClick();
		// 2500 ms of run time lets the timer tick at least twice.
		app.run(2500);
		// The private timer is read by reflection and cancelled, so the seconds stop changing
		// before they are read.
		java.lang.reflect.Field timer = watch.getClass().getDeclaredField("timer");
		timer.setAccessible(true);
		((java.util.Timer) timer.get(watch)).cancel();
		assertEquals("00", text(watch.findViewById(R.id.jishi_mm)));
		// Minutes stay 00 and seconds reach at least 2.
		assertTrue(Integer.parseInt(text(watch.findViewById(R.id.jishi_ss))) >= 2);
	}
}
