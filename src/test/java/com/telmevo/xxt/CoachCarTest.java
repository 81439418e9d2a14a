/*
 * Robolectric tests cover coach chenxh's car screen, which opens by itself after login. They check
 * its state text and icon, rebinding the car to another plate, handing the position to the map,
 * and the background service that reopens the screen after repeated abnormal polls. Every car
 * screen opened is recorded, and the service kept when one is started. After each test, the
 * after-method stops the screens' polling and destroys the service. Server.state() is changed
 * before a test to shape the car's data and read afterwards to check bindings.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.broadcast.CarNumberService;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyMapActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Server;
import server.State.Car;

/** Coach car: the training car's state, binding its plate, the map, the background alarm. */
public class CoachCarTest extends AppTest {

	/**
	 * Each car screen opened, including one opened by the alarm, is added here so the after-method
	 * can stop its polling.
	 */
	private final List<Activity> carScreens = new ArrayList<Activity>();
	/**
	 * Only the alarm test sets this; it stays null otherwise, so the after-method skips destroy.
	 */
	private ServiceController<CarNumberService> service;

	/** Stops the car screens' polling, and the service, once a test is over. */
	@After
	public void stopPolling() throws Exception {
		for (Activity a : carScreens) {
			stopPolling(a);
		}
		if (service != null) {
			service.destroy();
		}
	}

	/** Coach chenxh has a car (湘A54321, offline) with a polling interval: the app opens its screen at start. */
	private Activity carScreen() {
		start("chenxh", "coach789");
		// 35分钟 on screen means the car's state has loaded. The 8000 ms allow for login plus the
		// automatic opening of the screen.
		Activity car = runUntil(() -> app.current() instanceof MyCarInfoActivity && shown().contains("35分钟"), 8000);
		carScreens.add(car);
		return car;
	}

	private static int carIcon(Activity car) {
		// Reads the resource id the car image's drawable was created from, through its Robolectric
		// shadow, so the icon can be compared with car_red_ic or car_green_ic.
		return shadowOf(((ImageView) car.findViewById(R.id.car_img)).getDrawable()).getCreatedFromResId();
	}

	/** Types a plate into the dialog the car screen shows and confirms it. */
	private void enterPlate(String plate) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.car_edit)).setText(plate);
		dialog.findViewById(R.id.car_sure).performClick();
		// Gives the server's reply to the plate time to arrive and be toasted.
		app.run(1500);
	}

	@Test
	public void coachSeesHisCarsStateAndTheStudentOnBoard() {
		Activity car = carScreen();
		assertShows("我的车辆信息", "湘A54321", "陈晓红", "赵六", "异常", "2.4课时", "35分钟");
		// The offline car in the 异常 state gets the red icon.
		assertEquals(R.drawable.car_red_ic, carIcon(car));

		car.findViewById(R.id.backbtn).performClick();
		Activity main = app.run(1000);
		assertTrue(main instanceof MainActivity);
		TextView row = (TextView) main.findViewById(R.id.car_statu);
		assertEquals("车辆状态：异常", row.getText().toString());
		// The home screen repeats the state in its car row, coloured red for 异常.
		assertEquals(main.getResources().getColor(R.color.red_color), row.getCurrentTextColor());
	}

	@Test
	public void coachBindsAnotherPlateAndSeesItsState() {
		Activity car = carScreen();
		car.findViewById(R.id.car_add_car).performClick();
		enterPlate("湘A66666");
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The new plate's car is in the normal state, so the icon turns green once its state has
		// been polled.
		runUntil(() -> carIcon(car) == R.drawable.car_green_ic, 5000);
		assertEquals("湘A66666", text(car.findViewById(R.id.car_number)));
		assertShows("正常");
		// The server now binds coach 2003 to device DEV0003; the old device DEV0002 has coachId 0,
		// meaning no coach.
		assertEquals("DEV0003", Server.state().carOfCoach(2003).deviceNo);
		assertEquals(0, Server.state().carByDevice("DEV0002").coachId);
	}

	@Test
	public void coachSeesHisCarOnTheMap() {
		Activity car = carScreen();
		car.findViewById(R.id.car_look_map).performClick();
		Activity map = runUntil(() -> app.current() instanceof MyMapActivity, 3000);
		assertFalse(map.isFinishing());
		// the position of the car's state, moved from GCJ-02 to Baidu's BD-09 (about +0.006°)
		assertEquals(28.2358 + 0.006, map.getIntent().getDoubleExtra("W", 0), 0.001);
		// Both coordinates are checked to within 0.001 of the converted values.
		assertEquals(112.9871 + 0.0065, map.getIntent().getDoubleExtra("J", 0), 0.001);
		assertShows("车辆位置");
	}

	@Test
	public void alarmServiceOpensTheCarScreenAfterTheSetNumberOfAbnormalPolls() {
		// polled each second; two seconds abnormal in a row make the alarm
		Car watched = Server.state().carByDevice("DEV0002");
		watched.intervalSeconds = 1;
		watched.abnormalSeconds = 2;
		Activity first = carScreen();
		first.finish();
		app.run(300);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), CarNumberService.class);
		// Creates the service and delivers one start command (flags 0, start id 1).
		service = Robolectric.buildService(CarNumberService.class, start).create().startCommand(0, 1);
		app.run(1500);
		// After 1500 ms the main screen is still current: the alarm has not fired yet.
		assertTrue(app.current() instanceof MainActivity);
		Activity alarm = runUntil(() -> app.current() instanceof MyCarInfoActivity, 6000);
		carScreens.add(alarm);
		// A screen opened by the alarm carries from set to "0" in its intent.
		assertEquals("0", alarm.getIntent().getStringExtra("from"));
	}

	@Test
	public void wrongPlatesGetTheirMessages() {
		Activity car = carScreen();
		car.findViewById(R.id.car_add_car).performClick();
		enterPlate("");
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		// A plate bound to another coach is refused with its own message.
		enterPlate("湘A12345");
		assertEquals("该车辆已被其他教练绑定", ShadowToast.getTextOfLatestToast());
		// The dialog is opened again for the last plate.
		car.findViewById(R.id.car_add_car).performClick();
		enterPlate("湘B00000");
		assertEquals("没有该车牌号的车辆，请核对后重新输入", ShadowToast.getTextOfLatestToast());
		// After the failures, both the server and the screen keep the old plate.
		assertEquals("湘A54321", Server.state().carOfCoach(2003).carNo);
		assertEquals("湘A54321", text(car.findViewById(R.id.car_number)));
	}
}
