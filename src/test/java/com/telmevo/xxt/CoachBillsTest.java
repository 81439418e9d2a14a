/*
 * Robolectric tests drive the coach's bill, study-hour and student screens against the local
 * server and check the figures these screens show. Each test logs in as the coach wangjl and goes
 * through the home or Me tab grid, or starts an older screen by Intent. runUntil waits on both the
 * activity type and a shown value, so data loaded asynchronously is in place before assertShows
 * reads the screen in front. Some tests swap Server.state().lessons for a copy or for null to
 * force long lists or failures, then put the original list back.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.content.Intent;

import com.telmevo.xxt.activity.CurserAll;
import com.telmevo.xxt.activity.CurserDay;
import com.telmevo.xxt.activity.CurserOne;
import com.telmevo.xxt.activity.TeacherStudentStudyInfo;
import com.telmevo.xxt.activity.CurserMonth;
import com.telmevo.xxt.activity.CurserSeach;
import com.telmevo.xxt.activity.TeacherStudentStudyInfoDetail;
import com.telmevo.xxt.news.activitys.AllClassBillActivity;
import com.telmevo.xxt.news.activitys.ClassAccountActivity;
import com.telmevo.xxt.news.activitys.MyStudentInfoActivity;
import com.telmevo.xxt.news.activitys.ThecherStudentClassActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.Server;
import server.State;

/** Coach students and bills: class-hour bills and commission, students' study hours, my students. */
public class CoachBillsTest extends AppTest {

	/** The coach's home page, loaded. */
	private Activity coachHome() {
		// Logs in as the coach; the returned activity is the home screen whose grid homeGrid
		// reads.
		return start("wangjl", "coach123");
	}

	@Test
	public void coachSeesTodayYesterdayAndMonthlyBills() {
		tapTile(homeGrid(coachHome()), "课时账单");
		// 30.0元 is yesterday's commission, so the summary is checked only once both days have
		// loaded.
		Activity account = runUntil(() -> app.current() instanceof ClassAccountActivity && shown().contains("30.0元"), 5000);
		// today: two billed lessons of 90 min (60 yuan commission each); yesterday: 45 min billed, 20 min failed the check
		assertShows(LocalDate.now().toString(), "120.0元", "4.0课时",
				LocalDate.now().minusDays(1).toString(), "30.0元", "1.0课时", "1.44课时");

		account.findViewById(R.id.acount_today_ll).performClick();
		// The today row opens the day's lessons; the wait includes 赵六 so the list has loaded.
		runUntil(() -> app.current() instanceof CurserDay && shown().contains("赵六"), 5000);
		assertShows("李四", LocalDate.now() + " 08:00", LocalDate.now() + " 09:30", "90");
		// Finishing the day list returns to the bill summary for the all-bills branch.
		app.current().finish();
		app.run(300);

		account.findViewById(R.id.acount_all_all).performClick();
		// The yyyy-MM prefix of today's date, so 2016-05-20 gives 2016-05, which labels the month
		// row.
		String month = LocalDate.now().toString().substring(0, 7);
		Activity all = runUntil(() -> app.current() instanceof AllClassBillActivity && shown().contains(month), 5000);
		AdapterView<?> bills = (AdapterView<?>) all.findViewById(R.id.bill_list);
		tapTile(bills, month);
		runUntil(() -> app.current() instanceof CurserMonth && shown().contains("李四"), 5000);
		assertShows(month + "账单", "赵六", LocalDate.now() + " 10:00");
	}

	/** Picks an entry of the pop-up list the screen showed last (the subject menu). */
	private void pickFromPopup(int position) {
		PopupWindow popup = latestPopup();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.leftListView);
		// The position doubles as the row id, and no row view is passed.
		list.performItemClick(null, position, position);
		app.run(300);
	}

	@Test
	public void coachFiltersHisStudentsHoursBySubjectAndOpensOneStudentsSessions() {
		tapTile(homeGrid(coachHome()), "学员学时");
		Activity hours = runUntil(() -> app.current() instanceof ThecherStudentClassActivity && shown().contains("赵六"), 5000);
		assertShows("李四", "科目二", "225", "29.5", "科目三", "110");

		hours.findViewById(R.id.t_subject).performClick();
		// Entry 1 limits the list to 科目二, which drops 赵六's 科目三 row.
		pickFromPopup(1);
		runUntil(() -> !shown().contains("赵六"), 5000);
		assertShows("科目二", "李四", "225");

		// Logs are cleared so that the check below covers only what opening the detail screen
		// logs.
		ShadowLog.clear();
		tapTile((AdapterView<?>) hours.findViewById(R.id.stu_times_list), "李四");
		runUntil(() -> app.current() instanceof TeacherStudentStudyInfoDetail && shown().contains("5学时"), 5000);
		assertShows("李四", "科目二", "29.5公里", "2016-05-20", "09:00-10:30",
				LocalDate.now().toString(), "08:00-09:30", "王建林", "12.5");
		// No log message may contain the logged-in user's stored userid.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(SystemParamShared.getString("userid"))));
	}

	@Test
	public void coachSearchesHisStudentsByNameAndOpensOne() {
		Activity main = meTab("wangjl", "coach123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "我的学员");
		Activity mine = runUntil(() -> app.current() instanceof MyStudentInfoActivity && shown().contains("赵六"), 5000);
		assertShows("李四", "C1计时班", "13800000002", "科目二", "5", "C1普通班", "科目三", "2.4");

		((TextView) mine.findViewById(R.id.my_s_edit)).setText("赵");
		// The search uses the typed 赵, leaving only 赵六.
		mine.findViewById(R.id.my_s_search).performClick();
		runUntil(() -> !shown().contains("李四"), 5000);
		tapTile((AdapterView<?>) mine.findViewById(R.id.my_s_list), "赵六");
		runUntil(() -> app.current() instanceof TeacherStudentStudyInfoDetail && shown().contains("科目三"), 5000);
		assertShows("赵六", LocalDate.now() + "", "10:00-11:30", "15:00-15:20", "2.4学时");
	}

	@Test
	public void wrongInputsGetTheScreensOwnMessages() {
		Activity main = coachHome();
		tapTile(homeGrid(main), "学员学时");
		Activity hours = runUntil(() -> app.current() instanceof ThecherStudentClassActivity && shown().contains("李四"), 5000);
		hours.findViewById(R.id.stu_search).performClick();
		// Searching with an empty name field is refused before any request is made.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((TextView) hours.findViewById(R.id.stu_times_edit)).setText("王五");
		hours.findViewById(R.id.stu_search).performClick();
		// A name with no matching student shows the nothing view and no rows.
		runUntil(() -> hours.findViewById(R.id.nothing).getVisibility() == View.VISIBLE, 5000);
		assertFalse(shown().contains("李四"));
		// Closes the hours screen so that main's grid can open the bill summary.
		hours.finish();
		app.run(300);

		tapTile(homeGrid(main), "课时账单");
		runUntil(() -> app.current() instanceof ClassAccountActivity, 5000).findViewById(R.id.submittv).performClick();
		Activity search = runUntil(() -> app.current() instanceof CurserSeach, 5000);
		// a start later than the end, as picked in the date pop-up
		search.findViewById(R.id.curserseach_star).performClick();
		PopupWindow popup = latestPopup();
		((android.widget.DatePicker) popup.getContentView().findViewById(R.id.pop_date)).updateDate(2099, 0, 1);
		// DatePicker months count from 0, so (2099, 0, 1) sets 2099-01-01 and (2016, 4, 1) below
		// sets 2016-05-01, an end before the start.
		popup.getContentView().findViewById(R.id.pop_sure).performClick();
		search.findViewById(R.id.curserseach_end).performClick();
		popup = latestPopup();
		((android.widget.DatePicker) popup.getContentView().findViewById(R.id.pop_date)).updateDate(2016, 4, 1);
		popup.getContentView().findViewById(R.id.pop_sure).performClick();
		search.findViewById(R.id.submittv).performClick();
		assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());

		// a range ending in the future is refused; a real range lists its lessons
		((TextView) search.findViewById(R.id.curserseach_end)).setText("2099-12-31");
		// The end field is set directly, as a confirmed pick would show it; a date past today is
		// refused.
		search.findViewById(R.id.submittv).performClick();
		assertEquals("开始或结束时间不能大于当前时间！", ShadowToast.getTextOfLatestToast());
		List<State.Lesson> lessons = Server.state().lessons;
		// The original list stays in lessons and is put back at the end; the added June lessons go
		// into a copy.
		Server.state().lessons = new java.util.ArrayList<>(lessons);
		// Twenty lessons on 2016-06-10 for the coach and student of the first lesson, which a June
		// range would list if one were sent.
		for (int i = 0; i < 20; i++) {
			State.Lesson june = new State.Lesson();
			june.coachId = lessons.get(0).coachId;
			june.stuUid = lessons.get(0).stuUid;
			june.date = "2016-06-10";
			june.start = "08:00";
			Server.state().lessons.add(june);
		}
		((TextView) search.findViewById(R.id.curserseach_star)).setText("2016-05-01");
		((TextView) search.findViewById(R.id.curserseach_end)).setText("2016-05-31");
		search.findViewById(R.id.submittv).performClick();
		runUntil(() -> shown().contains("李四"), 5000);
		assertShows("李四", "2016-05-20 09:00", "2016-05-20 10:30", "2");

		// past the last page of that range, a new range lists its own lessons alone; an end date
		// picked but not confirmed brings in no lesson of June
		((TextView) search.findViewById(R.id.curserseach_end)).setText("2016-06-30");
		// Loading more after a text-only change of the end date keeps to the range last submitted,
		// so no June lesson appears.
		loadMore((CustomListView) search.findViewById(R.id.curserseach_seach));
		app.run(1500);
		assertFalse(shown().contains("2016-06-10 08:00"));
		((TextView) search.findViewById(R.id.curserseach_star)).setText(LocalDate.now().minusDays(1).toString());
		((TextView) search.findViewById(R.id.curserseach_end)).setText(LocalDate.now().toString());
		search.findViewById(R.id.submittv).performClick();
		runUntil(() -> shown().contains("赵六"), 5000);
		// A newly submitted range replaces the rows of the old one.
		assertFalse(shown().contains("2016-05-20 09:00"));

		// the lessons cannot be had: the search's loading dialog goes and says so
		Server.state().lessons = null;
		search.findViewById(R.id.submittv).performClick();
		waitToast("加载失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Server.state().lessons = lessons;
	}

	@Test
	public void olderScreensStartedByIntentDoTheirJob() {
		Activity main = coachHome();
		// CurserOne: the older bill summary (fees taken today and yesterday), then its all-months list
		Activity one = app.start(new Intent(main, CurserOne.class), 500);
		// Waits on the fraction .44课时, which shows once both days' figures are in.
		runUntil(() -> shown().contains(".44课时"), 5000);
		assertShows("480", ".0元", "4", ".0课时", "120", "1");
		one.findViewById(R.id.curserone_llall).performClick();
		String month = LocalDate.now().toString().substring(0, 7);
		Activity all = runUntil(() -> app.current() instanceof CurserAll && shown().contains(month), 5000);
		tapTile((AdapterView<?>) all.findViewById(R.id.jkcfragment_list), month);
		runUntil(() -> app.current() instanceof CurserMonth && shown().contains("李四"), 5000);
		app.current().finish();
		all.finish();
		// the months cannot be had: the list's loading view goes
		List<State.Lesson> lessons = Server.state().lessons;
		// Without lessons the all-months request fails, and the check is only that the progress
		// view is hidden.
		Server.state().lessons = null;
		Activity failed = app.start(new Intent(main, CurserAll.class), 500);
		runUntil(() -> failed.findViewById(R.id.jkcenter_progress).getVisibility() == View.GONE, 5000);
		failed.finish();
		// The original list is back before the next screen loads.
		Server.state().lessons = lessons;
		one.finish();
		app.run(300);

		// TeacherStudentStudyInfo: the older students' hours, searched by name
		Activity older = app.start(new Intent(main, TeacherStudentStudyInfo.class), 500);
		// Waits until both students are shown, before the name search narrows the list.
		runUntil(() -> shown().contains("赵六"), 5000);
		((TextView) older.findViewById(R.id.stu_times_edit)).setText("李");
		// Searching 李 removes 赵六 from the list.
		older.findViewById(R.id.stu_search).performClick();
		runUntil(() -> !shown().contains("赵六"), 5000);
		tapTile((AdapterView<?>) older.findViewById(R.id.leftListView), "李四");
		// The tapped row opens the same detail screen the newer hours screen uses.
		runUntil(() -> app.current() instanceof TeacherStudentStudyInfoDetail && shown().contains("5学时"), 5000);
	}
}
