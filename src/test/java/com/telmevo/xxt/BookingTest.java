/*
 * Exercises the student side of lesson booking against the server's seeded users, coaches, slots
 * and appointments, whose dates are set relative to today. Most tests go in through orderCar,
 * which opens OrderCarActivity from the home grid's 约车 tile. From there the calendar's confirm
 * button leads to MyOrderCarActivity and its subject dialog, and the records tab lists
 * appointments, filtered by status. Each action is checked through screen texts, toasts, dialogs
 * and the server State. Expected dates come from LocalDate.now(), so they follow the day the tests
 * run on.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telmevo.xxt.activity.MyOrderCarActivity;
import com.telmevo.xxt.activity.OrderCarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.Server;
import server.State;

/** Student lesson booking: book, see and cancel, rate, notices, class hours, recharge. */
public class BookingTest extends AppTest {

	/** Home 便民 约车 → OrderCarActivity on its calendar page. */
	private OrderCarActivity orderCar(String user, String password) {
		Activity main = start(user, password);
		// The grid fills only after the home page's data loads, so the tile text is awaited before
		// tapping. homeGrid is looked up again on each poll.
		runUntil(() -> texts(homeGrid(main)).contains("约车"), 5000);
		tapTile(homeGrid(main), "约车");
		// The cast assumes the current screen after 1.5 seconds is OrderCarActivity; anything else
		// ends the test with a ClassCastException.
		return (OrderCarActivity) app.run(1500);
	}

	@Test
	public void studentBooksAPracticeLessonForTomorrow() {
		OrderCarActivity order = orderCar("lisi", "stu123");
		// Confirming without picking a day books the calendar's preselected day, which the stored
		// date below shows to be tomorrow.
		order.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		MyOrderCarActivity booking = (MyOrderCarActivity) runUntil(() -> app.current() instanceof MyOrderCarActivity, 5000);
		assertTrue(dialogTexts().containsAll(List.of("选择科目", "科目二", "科目三")));
		// Accepts the subject dialog with its default choice; the slots then load for that
		// subject.
		ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_sure).performClick();
		AdapterView<?> slots = (AdapterView<?>) booking.findViewById(R.id.ordercar_gridview);
		runUntil(() -> slots.getChildCount() == 3, 5000);
		// texts walks the grid in screen order: the subject label, then the time range, for each
		// of the three slots.
		assertEquals(List.of("科目二", "08:00~10:00", "科目二", "10:00~12:00", "通用", "16:00~18:00"), texts(slots));
		assertTrue(AppRunner.texts(booking).contains("预约教练：王建林"));

		// A slot is chosen by clicking its time view inside the cell, not by an item click on the
		// grid.
		slots.getChildAt(1).findViewById(R.id.order_item_time).performClick();
		booking.findViewById(R.id.ordercar_submit).performClick();
		waitToast("预约成功，审核通过");
		// After the booking succeeds, the booking screen closes and the same OrderCarActivity
		// instance is current again.
		runUntil(() -> app.current() == order, 3000);

		String tomorrow = LocalDate.now().plusDays(1).toString();
		// The new appointment is appended, so it is the last one in the server's list.
		State.Appointment stored = Server.state().appointments.get(Server.state().appointments.size() - 1);
		assertEquals(List.of(1002, tomorrow, "10:00", 1), List.of(stored.uid, stored.date, stored.begin, stored.status));
		View records = order.findViewById(R.id.history_listview);
		runUntil(() -> texts(records).contains("下单时间：" + tomorrow), 5000);
		assertTrue(texts(records).containsAll(List.of("待审核", "王建林", "10:00~12:00")));
	}

	/** OrderCarActivity → 练车记录: the records list once loaded. */
	private View records(OrderCarActivity order, String row) {
		// Switches OrderCarActivity to its records tab, then polls until a row with the given text
		// appears.
		order.findViewById(R.id.title_radio2).performClick();
		View list = order.findViewById(R.id.history_listview);
		runUntil(() -> texts(list).contains(row), 5000);
		return list;
	}

	@Test
	public void studentSeesBookingsByStatusAndCancelsOneWithAReason() {
		OrderCarActivity order = orderCar("zhaoliu", "stu456");
		View list = records(order, "14:00~16:00");
		// Each row's buttons depend on its status: the pending row offers cancelling and the
		// trained row offers rating.
		assertTrue(texts(row(list, "14:00~16:00")).containsAll(List.of("待审核", "取消约车")));
		assertTrue(texts(row(list, "08:00~10:00")).containsAll(List.of("已训", "打卡评价")));

		// The history_radio2 filter drops the pending 14:00 row and keeps the trained 08:00 row;
		// history_radio1 brings the pending row back.
		order.findViewById(R.id.history_radio2).performClick();
		runUntil(() -> !texts(list).contains("14:00~16:00"), 5000);
		assertTrue(texts(list).contains("08:00~10:00"));
		order.findViewById(R.id.history_radio1).performClick();
		runUntil(() -> texts(list).contains("14:00~16:00"), 5000);

		row(list, "14:00~16:00").findViewById(R.id.history_item_diss).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.change_sure).performClick();
		// An empty reason is refused by a toast, and the dialog stays open for the second try.
		assertEquals("取消约车理由不能为空", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) reason.findViewById(R.id.change_edit)).setText("临时有事");
		reason.findViewById(R.id.change_sure).performClick();
		waitToast("取消成功");
		runUntil(() -> texts(row(list, "14:00~16:00")).contains("不通过"), 5000);
		// The cancelled 14:00 appointment is index 3 in the seeded list, and its remarks hold the
		// typed reason.
		assertEquals("临时有事", Server.state().appointments.get(3).remarks);
	}

	@Test
	public void studentRatesTheTrainedLessonAndSeesRatingAndStats() {
		OrderCarActivity order = orderCar("zhaoliu", "stu456");
		View list = records(order, "08:00~10:00");
		row(list, "08:00~10:00").findViewById(R.id.history_item_dkpj).performClick();
		Activity rate = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.EvaluateActivity, 3000);
		see(rate, "95分钟");
		// The lesson's stats are shown before any rating: duration, class hours and distance.
		assertTrue(AppRunner.texts(rate).containsAll(List.of("您对王建林(长沙学车)此次的练车服务是否满意？", "2.11课时", "12.3公里")));
		rate.findViewById(R.id.et_evaluate_fabu).performClick();
		// Publishing with nothing chosen is refused. Tapping one tag tile is then enough for the
		// next publish to succeed.
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		tapTile((AdapterView<?>) rate.findViewById(R.id.et_grid), "教的很认真");
		rate.findViewById(R.id.et_evaluate_fabu).performClick();
		waitToast("评价成功");
		// Once a lesson is rated, its row shows 查看详情, and the same button opens the detail screen
		// instead of the rating screen.
		runUntil(() -> app.current() == order && texts(row(list, "08:00~10:00")).contains("查看详情"), 5000);

		row(list, "08:00~10:00").findViewById(R.id.history_item_dkpj).performClick();
		Activity detail = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.EvaluatDetailActivity, 3000);
		see(detail, "95分钟");
		assertTrue(AppRunner.texts(detail).containsAll(List.of("好评", "教的很认真", "2.11课时", "12.3公里")));
	}

	@Test
	public void aStudentWithAnUnratedLessonIsSentToRateItBeforeBooking() {
		// zhaoliu has a trained lesson that is not yet rated, so confirming the calendar shows a
		// dialog instead of opening the booking screen.
		OrderCarActivity order = orderCar("zhaoliu", "stu456");
		order.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		app.run(1500);
		assertTrue(dialogTexts().contains("您还未对上次练车进行评价？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		Activity rate = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.EvaluateActivity, 3000);
		see(rate, "您对王建林(长沙学车驾校)此次的练车服务是否满意？");
	}

	@Test
	public void studentReadsBookingNoticesAndOpensTheBooking() {
		Activity main = start("lisi", "stu123");
		// The search button in the title bar opens the message center, which is the current screen
		// one second later.
		main.findViewById(R.id.search_btn).performClick();
		Activity center = app.run(1000);
		center.findViewById(R.id.message_system_yueche).performClick();
		Activity notices = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.YueCheNoticeActivity, 3000);
		View list = notices.findViewById(R.id.sys_notice_list);
		runUntil(() -> texts(list).contains("您的约车已审核通过，请按时练车"), 5000);
		String day = LocalDate.now().plusDays(2).toString();
		// The notice names the booked day two days ahead with its times to the second, matching
		// the seeded appointment for lisi.
		assertTrue(texts(list).containsAll(List.of("尊敬的   李四：", "王建林", "13900000003", day + " 08:00:00~10:00:00")));

		// Tapping the notice at position 1 opens OrderCarActivity with the order extra set to "o".
		tapRow((AdapterView<?>) list, 1);
		Activity order = app.run(1500);
		assertTrue(order instanceof OrderCarActivity);
		assertEquals("o", order.getIntent().getStringExtra("order"));
	}

	@Test
	public void studentSeesClassHoursAndStudyRecordPerSubject() {
		Activity main = meTab("lisi", "stu123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "学驾信息");
		Activity hours = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.MyClassInfoActivity, 3000);
		see(hours, "5.00课时");
		assertTrue(AppRunner.texts(hours).containsAll(List.of("科目二", "29.50公里", "90分钟", "12.5公里", "45分钟", "6.0公里", "王建林")));
		assertTrue(AppRunner.texts(hours).contains(LocalDate.now().minusDays(1).toString()));

		hours.findViewById(R.id.new_class_rd_sub_three).performClick();
		// After switching to subject three, it waits until that subject's hours read 0.00 and no
		// text ends in 分钟, meaning the per-lesson rows are gone. The overall totals 5.00课时 and
		// 29.50公里 stay on screen.
		runUntil(() -> AppRunner.texts(hours).contains("0.00课时") && AppRunner.texts(hours).stream().noneMatch(t -> t.endsWith("分钟")), 5000);
		assertTrue(AppRunner.texts(hours).containsAll(List.of("0.00公里", "5.00课时", "29.50公里")));

		// The screen's button leads straight to booking.
		hours.findViewById(R.id.new_class_button).performClick();
		assertTrue(app.run(1500) instanceof OrderCarActivity);
	}

	@Test
	public void studentPaysForClassHoursAndTheUnpaidChargeShowsTheFailure() {
		Activity main = meTab("lisi", "stu123");
		main.findViewById(R.id.person_new_pay_ll).performClick();
		Activity pay = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.PayClassActivity, 5000);
		see(pay, "150.00元");
		assertTrue(AppRunner.texts(pay).containsAll(List.of("李四", "20.0（900分钟）", "长沙学车", "C1计时计费班")));
		// One tap on add makes two hours. At 150.00元 each that is the 300.00元 in the channel
		// dialog, and the stored recharge below has hours 2.
		pay.findViewById(R.id.recharge_buy_add).performClick();
		pay.findViewById(R.id.recharge_bt_zhifu).performClick();
		// Paying is refused until the agreement box is ticked.
		assertEquals("请同意充值服务协议", ShadowToast.getTextOfLatestToast());

		((android.widget.CheckBox) pay.findViewById(R.id.recharge_read_box)).setChecked(true);
		pay.findViewById(R.id.recharge_bt_zhifu).performClick();
		Dialog channels = waitDialog("支付总额：301.8元");
		assertTrue(dialogTexts().contains("300.00元"));
		channels.findViewById(R.id.pay_dialog_zfb).performClick();
		// After the zfb channel is chosen, this waits for a showing dialog on the pay screen that
		// is not the channel dialog; that dialog carries 支付失败.
		runUntil(() -> app.current() == pay && ShadowDialog.getLatestDialog() != channels
				&& ShadowDialog.getLatestDialog().isShowing(), 8000);
		assertTrue(dialogTexts().contains("支付失败"));

		State.Recharge order = Server.state().recharges.get(Server.state().recharges.size() - 1);
		// The recharge is stored with paid false. The student's remaining minutes stay at 900, the
		// balance shown as 20.0（900分钟）.
		assertEquals(List.of(1002, 301.8, 2, false), List.of(order.uid, order.money, order.hours, order.paid));
		assertEquals(900, Server.state().user("1002").remainMinutes);
	}

	@Test
	public void studentPagesThroughRechargeRecords() {
		Activity main = meTab("lisi", "stu123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "充值记录");
		Activity records = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.RechargeRecordActivity, 3000);
		android.widget.ListView list = (android.widget.ListView) records.findViewById(R.id.recharge_list);
		// The list's adapter is a HeaderViewListAdapter wrapping the records adapter, so the
		// footer is not counted in the wrapped count. The first page holds 10 records.
		android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) list.getAdapter();
		runUntil(() -> rows.getWrappedAdapter().getCount() == 10, 5000);
		assertTrue(texts(list).containsAll(List.of("KS201605281200001002", "已支付", "2016-05-28 12:00:00", "￥450.00", "3课时", "￥150.00")));

		// The last view of the outer adapter is the load-more footer. Clicking it fetches the next
		// page, which adds one record, giving 11.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		runUntil(() -> rows.getWrappedAdapter().getCount() == 11, 5000);
		assertTrue(texts(rows.getWrappedAdapter().getView(10, null, list)).contains("KS201601051020001002"));
	}

	/** Taps a day on the booking calendar (turning to its month first). */
	private static void pickDay(OrderCarActivity order, LocalDate day) {
		com.telmevo.xxt.view.KCalendar calendar = (com.telmevo.xxt.view.KCalendar) order.findViewById(R.id.popupwindow_calendar);
		// Turns forward at most one month, which covers the few days ahead that the tests pick.
		// calendarCell then finds the cell by its stored date.
		if (calendar.getCalendarMonth() != day.getMonthValue()) {
			calendar.nextMonth();
		}
		calendarCell(calendar, day.toString()).performClick();
	}

	@Test
	public void bookingRulesShowTheirMessages() {
		OrderCarActivity order = orderCar("lisi", "stu123");
		// Three days ahead is refused by a toast, with no request made.
		pickDay(order, LocalDate.now().plusDays(3));
		order.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		assertEquals("当前日期不能预约!", ShadowToast.getTextOfLatestToast());

		LocalDate booked = LocalDate.now().plusDays(2);
		pickDay(order, booked);
		order.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		app.run(1500);
		// Two days ahead already holds a booking, so a dialog names that day. Confirming it
		// switches to the records, where that booking's row is awaited.
		assertTrue(dialogTexts().contains("您" + booked + "已有预约，请在练车记录中查看"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		View list = order.findViewById(R.id.history_listview);
		runUntil(() -> texts(list).contains("下单时间：" + booked), 5000);
		assertTrue(texts(row(list, "下单时间：" + booked)).containsAll(List.of("通过", "08:00~10:00", "取消约车")));
	}

	@Test
	public void aStudentWithoutCoachPicksOneAndAFullSlotCannotBeTaken() {
		// These edits happen before the app starts, so every screen reads the changed state from
		// the first request. lisi (1002) loses the coach, and student 1004 takes coach 2002's
		// 08:00 slot tomorrow.
		State st = Server.state();
		st.user("1002").coachId = 0;
		State.Appointment other = new State.Appointment();
		other.id = 99;
		other.uid = 1004;
		other.coachId = 2002;
		other.date = LocalDate.now().plusDays(1).toString();
		other.begin = "08:00";
		other.end = "10:00";
		other.status = 2;
		st.appointments.add(other);
		st.coach(2002).schoolId = 1;

		OrderCarActivity order = orderCar("lisi", "stu123");
		order.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		runUntil(() -> app.current() instanceof MyOrderCarActivity, 5000);
		ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_sure).performClick();
		// With no coach, accepting the subject dialog opens coach selection instead of the slot
		// grid.
		Activity choose = runUntil(() -> app.current() instanceof com.telmevo.xxt.news.activitys.AboutCarSelectTeacherActivity, 3000);
		View coaches = choose.findViewById(R.id.select_tc_list);
		runUntil(() -> texts(coaches).contains("刘德明"), 5000);
		assertTrue(texts(coaches).containsAll(List.of("王建林", "已训3次", "好评1", "查看详情")));
		tapTile((AdapterView<?>) coaches, "刘德明");
		choose.findViewById(R.id.select_tc_sure).performClick();
		MyOrderCarActivity booking = (MyOrderCarActivity) runUntil(() -> app.current() instanceof MyOrderCarActivity, 3000);
		AdapterView<?> slots = (AdapterView<?>) booking.findViewById(R.id.ordercar_gridview);
		// Coach 2002 offers two slots for the chosen subject.
		runUntil(() -> slots.getChildCount() == 2, 5000);
		assertTrue(AppRunner.texts(booking).contains("预约教练：刘德明"));

		// The 08:00 slots are marked as holding one person only after the grid has shown them. The
		// screen still offers that slot, and the server refuses it on submit.
		st.slots.stream().filter(s -> s.coachId == 2002 && s.begin.equals("08:00")).forEach(s -> s.personCount = 1);
		booking.findViewById(R.id.ordercar_submit).performClick();
		// Submitting before a slot is chosen is refused by a toast.
		assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast());
		slots.getChildAt(0).findViewById(R.id.order_item_time).performClick();
		booking.findViewById(R.id.ordercar_submit).performClick();
		waitToast("该时段已约满，请选择其他时段");
	}

	@Test
	public void theOrphanTwinHostShowsTheCalendarAndTheRecords() {
		start("lisi", "stu123");
		// StuOrderCarActivity is started directly by Intent; its second radio button switches to
		// the records view.
		Activity twin = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.telmevo.xxt.news.activitys.StuOrderCarActivity.class), 1500);
		assertTrue(AppRunner.texts(twin).contains("确定"));
		twin.findViewById(R.id.stu_order_radio2).performClick();
		see(twin, "下单时间：" + LocalDate.now().plusDays(2));
		assertTrue(AppRunner.texts(twin).containsAll(List.of("通过", "已训", "查看日志")));
	}

	@Test
	public void theOrphanRatingScreenRatesTheLastTrainedLesson() {
		start("zhaoliu", "stu456");
		// AppraiseTeacherActivity is started directly and loads the last trained lesson of the
		// logged-in student.
		Activity rate = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.telmevo.xxt.activity.AppraiseTeacherActivity.class), 1500);
		see(rate, "你对教练王建林(长沙学车驾校)");
		assertTrue(AppRunner.texts(rate).containsAll(List.of("好评", "中评", "差评", "提交")));
		// Picks one choice of the rating's radio group before the text is typed and submitted.
		rate.findViewById(R.id.radio).performClick();
		((android.widget.EditText) rate.findViewById(R.id.appraise_user_content)).setText("还行 准时");
		rate.findViewById(R.id.appraise_submint).performClick();
		waitToast("评价成功");
		// The rated appointment is found by its stored remarks. It belongs to zhaoliu (uid 1004),
		// and its appraiseId records the rating.
		State.Appointment rated = Server.state().appointments.stream().filter(a -> "还行 准时".equals(a.remarks)).findFirst().get();
		assertEquals(List.of(1004, 5), List.of(rated.uid, rated.appraiseId));
	}
}
