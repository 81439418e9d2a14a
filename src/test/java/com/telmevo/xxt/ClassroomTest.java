package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnelor.xxt.news.entity.ClassRoomBean;
import com.solnelor.xxt.theory.ClassroomMessageDetailActivity;
import com.solnelor.xxt.theory.ClassroomSelectorActivity;
import com.solnelor.xxt.theory.OrderClassroomMessageActivity;
import com.solnelor.xxt.theory.OrderDayActivity;
import com.solnelor.xxt.theory.OrderListActivity;
import com.solnelor.xxt.theory.OrderSubmitActivity;
import com.solnelor.xxt.theory.TimeSelectorActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.view.KCalendar;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import server.Server;
import server.State.ClassBooking;

/** Theory classroom booking: book a seat, my bookings, booking notices. */
public class ClassroomTest extends AppTest {

	/** From the start as lisi (certified student) through the home 便民 tile 教室预约 to OrderDayActivity. */
	private Activity orderDay() {
		Activity main = start("lisi", "stu123");
		tapTile(homeGrid(main), "教室预约");
		Activity day = app.run(1500);
		assertTrue(day instanceof OrderDayActivity);
		return day;
	}

	/** Taps a day of the calendar (turning to the next month first when it lies there). */
	private static void tapDate(Activity day, LocalDate date) {
		KCalendar calendar = (KCalendar) day.findViewById(R.id.popupwindow_calendar);
		if (date.getMonthValue() != calendar.getCalendarMonth()) {
			day.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		}
		calendarCell(calendar, date.toString()).performClick();
	}

	/** TimeSelectorActivity of a classroom and a date, as ClassroomSelectorActivity starts it. */
	private Activity timeSelector(int classroomId, LocalDate date) {
		ClassRoomBean room = new Gson().fromJson("{\"Id\":" + classroomId + ",\"ClassRoomName\":\"第一理论教室\"}", ClassRoomBean.class);
		Intent intent = new Intent(app.current(), TimeSelectorActivity.class).putExtra(TimeSelectorActivity.TIME, date.toString())
				.putExtra(TimeSelectorActivity.CLASSROOM, room);
		return app.start(intent, 1500);
	}

	@Test
	public void studentBooksASeatInAClassroom() {
		Activity day = orderDay();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		tapDate(day, tomorrow);
		day.findViewById(R.id.button).performClick();
		Activity rooms = app.run(1500);
		assertTrue(rooms instanceof ClassroomSelectorActivity);
		ListView list = (ListView) rooms.findViewById(R.id.list);
		assertEquals(Arrays.asList("第一理论教室", "长沙市雨花区劳动路88号3楼", "第二理论教室", "长沙市雨花区劳动路88号4楼"), texts(list));

		tapRow(list, 0);
		Activity times = app.run(1500);
		assertTrue(times instanceof TimeSelectorActivity);
		AdapterView<?> grid = (AdapterView<?>) times.findViewById(R.id.grid);
		assertEquals(Arrays.asList("08:00-10:00", "剩余30座", "10:00-12:00", "剩余2座", "14:00-16:00", "剩余30座"), texts(grid));
		tapRow(grid, 1);
		times.findViewById(R.id.bt).performClick();
		Activity result = app.run(1500);
		assertTrue(result instanceof OrderSubmitActivity);
		assertTrue(AppRunner.texts(result).containsAll(Arrays.asList("预约结果", "您的预约已提交！", "请等待审核通过。")));

		// the seat is taken: the server holds the booking, the slot is no longer open to this student
		ClassBooking booked = Server.state().classBookings.get(Server.state().classBookings.size() - 1);
		assertEquals(1002, booked.uid);
		assertEquals(tomorrow.toString(), booked.date);
		assertEquals(2, booked.slotId);
		result.findViewById(R.id.go_back).performClick();
		app.run(1500);
		assertEquals(Arrays.asList("10:00-12:00", "不可约"), texts(((AdapterView<?>) times.findViewById(R.id.grid)).getChildAt(1)));
	}

	@Test
	public void myBookingsRefreshAndLoadMore() {
		for (int i = 0; i < 11; i++) {
			book(LocalDate.now().plusDays(i % 7), 1 + i / 7);
		}
		Activity day = orderDay();
		day.findViewById(R.id.right_text).performClick();
		Activity mine = app.run(1500);
		assertTrue(mine instanceof OrderListActivity);
		ListView list = (ListView) mine.findViewById(R.id.list);
		assertEquals(10, list.getCount());
		List<String> first = texts(list.getChildAt(0));
		assertTrue(first.containsAll(Arrays.asList("待审核", "第一理论教室", "10:00-12:00", "长沙市雨花区劳动路88号3楼")));

		// scrolled to its end, the list loads the next page
		list.setSelection(list.getCount() - 1);
		app.run(200);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		app.run(1500);
		assertEquals(12, list.getCount());
		assertEquals("JS201606010001", ((com.solnelor.xxt.news.entity.ClassOrderBean) list.getItemAtPosition(11)).getAppointmentNo());

		// pulled down, it starts again from the first page, with a booking made meanwhile on top
		ClassBooking newest = book(LocalDate.now(), 3);
		pullDown((PtrFrameLayout) mine.findViewById(R.id.ptr_fresh));
		runUntil(() -> list.getCount() == 10, 3000);
		list.setSelection(0);
		app.run(200);
		assertEquals(newest.no, texts(list.getChildAt(0)).get(0));

		// a long press on the address copies it
		list.getChildAt(0).findViewById(R.id.order_address).performLongClick();
		assertEquals("地址已复制到剪切板，快去粘贴吧~", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("长沙市雨花区劳动路88号3楼", clipboard.getText().toString());
	}

	/**
	 * What a finished pull-down gesture does: the layout hands over to its refresh handler. (Its own scroll animation
	 * never settles under the paused test looper, so autoRefresh() cannot be used.)
	 */
	static void pullDown(PtrFrameLayout ptr) {
		try {
			Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
			handler.setAccessible(true);
			((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A booking of lisi's made elsewhere (straight into the server's state). */
	private static ClassBooking book(LocalDate date, int slotId) {
		ClassBooking b = new ClassBooking();
		b.id = Server.state().classBookings.size() + 1;
		b.uid = 1002;
		b.date = date.toString();
		b.slotId = slotId;
		b.created = date.toString() + " 08:00";
		b.no = "JS" + b.id;
		Server.state().classBookings.add(b);
		return b;
	}

	@Test
	public void bookingNoticesAndOneNotice() {
		Activity main = start("lisi", "stu123");
		main.findViewById(R.id.search_btn).performClick();
		Activity center = app.run(1500);
		assertTrue(center instanceof MessageCenterActivity);
		center.findViewById(R.id.message_order_notice).performClick();
		Activity notices = app.run(1500);
		assertTrue(notices instanceof OrderClassroomMessageActivity);
		ListView list = (ListView) notices.findViewById(R.id.list);
		assertEquals(Arrays.asList("2016-05-31 09:00", "尊敬的   lisi：", "预约订单：JS201606010001     审核通过", "第一理论教室",
				"2016-06-01 08:00-10:00"), texts(list));

		tapRow(list, 0);
		Activity detail = app.run(1500);
		assertTrue(detail instanceof ClassroomMessageDetailActivity);
		assertEquals(Arrays.asList("返回", "预约详情", "JS201606010001", "审核通过", "第一理论教室", "2016-06-01 08:00-10:00",
				"您的教室预约已审核通过，请按时到达教室。"), AppRunner.texts(detail));
	}

	@Test
	public void dayBeyondTheBookableDaysIsRefused() {
		Activity day = orderDay();
		tapDate(day, LocalDate.now().plusDays(10));
		day.findViewById(R.id.button).performClick();
		assertEquals("只能约7天以内的", ShadowToast.getTextOfLatestToast());
		assertTrue(app.run(300) == day);
	}

	@Test
	public void slotRulesOfTheTimeSelector() {
		orderDay();
		LocalDate date = LocalDate.now().plusDays(2);
		Activity times = timeSelector(1, date);
		times.findViewById(R.id.bt).performClick();
		assertEquals("您还未选择时间段", ShadowToast.getTextOfLatestToast());

		// a full slot cannot be picked
		Server.state().classSlots.get(2).seats = 0;
		times = timeSelector(1, date);
		AdapterView<?> grid = (AdapterView<?>) times.findViewById(R.id.grid);
		assertEquals(Arrays.asList("14:00-16:00", "不可约"), texts(grid.getChildAt(2)));
		tapRow(grid, 2);
		assertEquals("当前时段不可约", ShadowToast.getTextOfLatestToast());

		// the last seats go to others while the student chooses: the server's refusal is shown
		tapRow(grid, 1);
		book(date, 2).uid = 1003;
		book(date, 2).uid = 1003;
		times.findViewById(R.id.bt).performClick();
		waitToast("该时段已约满", 3000);
		assertTrue(app.current() == times);
	}
}
