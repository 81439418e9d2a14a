/*
 * Exercises the school and coach screens against Server, whose State the tests seed before acting
 * and read afterwards: click counts, comments, orders, charges and coach requests. Helpers open
 * the driving tab and wait for its list. Others pick an entry from the latest popup after laying
 * it out at 1080 by 1920, and flatten a ListView by asking its adapter for a view per position.
 * Most tests tap from a list to a detail and then poll with runUntil until the right activity is
 * current and a loaded text is there, since text appears some time after a screen opens. Some
 * tests set server collections to null to drive the failure and paging paths.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.webkit.WebView;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telmevo.xxt.activity.DrivingSchoolActivity;
import com.telmevo.xxt.activity.HWXCApplyActivity;
import com.telmevo.xxt.activity.SelectSchoolActivity;
import com.telmevo.xxt.activity.SelectTeacherActivity;
import com.telmevo.xxt.activity.HWXCTeacherAppliyActivity;
import com.telmevo.xxt.activity.HWXCTeacherList;
import com.telmevo.xxt.activity.MapActivity;
import com.telmevo.xxt.activity.MyMasterActivity;
import com.telmevo.xxt.activity.SelectExaminatioRoomActivity;
import com.telmevo.xxt.activity.SelectTeacherDetailActivity;
import com.telmevo.xxt.activity.StudyCarSelectActivity;
import com.telmevo.xxt.news.activitys.QueryInfoActivity;

import com.telmevo.xxt.activity.HWXCPayOrderActivity;
import com.telmevo.xxt.activity.HWXCSchoolApply;
import com.telmevo.xxt.activity.MyOrderActivity;
import com.telmevo.xxt.news.activitys.ShoolDetailActivity;
import com.telmevo.xxt.news.fragment.TrainCarFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import server.Server;
import server.State;

/** Schools and coaches: find a school, enrol and pay, my orders, the map, coaches, my school, exam venues. */
public class SchoolTest extends AppTest {

	/** The driving tab (TrainCarFragment) of a started app, once its school list has loaded. */
	private View drivingTab(Activity main) {
		// Tapping the tab and then running the app lets the fragment switch happen before the
		// fragment manager is asked for tab_content.
		main.findViewById(R.id.tab_driving).performClick();
		app.run(500);
		// The view is taken from whatever fragment fills tab_content; the next line makes a wrong
		// tab fail with a clear assertion.
		View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.tab_content).getView();
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof TrainCarFragment);
		// Waits up to three seconds for at least one school row, so callers can read rows at once.
		runUntil(() -> ((ListView) tab.findViewById(R.id.tr_list)).getCount() > 0, 3000);
		return tab;
	}

	/** Picks an entry of the drop-down list a filter bar has just opened. */
	private void choose(String entry) {
		// Only the first AdapterView found in the popup is used, and the entry is matched by its
		// text.
		tapTile(find(popup(), AdapterView.class), entry);
		// Gives the reload that the choice starts time to answer before the caller reads rows.
		app.run(800);
	}

	/** The content of the drop-down last shown, laid out as the screen shows it. */
	static View popup() {
		PopupWindow pop = latestPopup();
		// Fails at once if the latest popup is no longer showing, for example when a filter bar
		// did not open.
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		// Measured at exactly 1080 by 1920 and laid out so the popup's list has real sizes and
		// children before an entry is tapped.
		content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		return content;
	}

	/** The texts of every row of the school list, as the user sees them scrolling down. */
	private static List<String> rows(View tab) {
		return allRows((ListView) tab.findViewById(R.id.tr_list));
	}

	/**
	 * Asks the adapter for a new view at every position with no recycled view, so rows scrolled
	 * out of sight are included in position order.
	 */
	static List<String> allRows(ListView list) {
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row adds all its texts, so one school row yields several entries; callers
			// compare slices such as subList(0, 3) for a single row.
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void findASchoolByAreaPriceAndNameAndSeeItsClassesAndReviews() {
		Activity main = start(null, null);
		View tab = drivingTab(main);
		// The unfiltered list holds several schools, and the grid above it carries the shortcut
		// tiles.
		assertTrue(rows(tab).containsAll(Arrays.asList("长沙学车驾校", "¥3980", "星沙驾校")));
		assertTrue(texts(tab.findViewById(R.id.grid)).contains("体检医院"));

		tab.findViewById(R.id.tr_address).performClick();
		choose("岳麓区");
		// After the area choice exactly one school is left, and its address, name and price are
		// the row's three texts.
		assertEquals(Arrays.asList("长沙市岳麓区麓山南路1号", "长沙学车驾校", "¥3980"), rows(tab));

		tab.findViewById(R.id.tr_all).performClick();
		app.run(800);
		tab.findViewById(R.id.tr_price).performClick();
		choose("从高到低");
		// Index 1 is the first row's name, since each row yields address, name and price in that
		// order.
		assertEquals("雨花驾校", rows(tab).get(1));

		((EditText) tab.findViewById(R.id.edit_search)).setText("湘江");
		tab.findViewById(R.id.search_bt).performClick();
		app.run(800);
		// The name search leaves a single row.
		assertEquals(Arrays.asList("长沙市开福区湘江北路8号", "湘江驾校", "¥3580"), rows(tab));

		ListView list = (ListView) tab.findViewById(R.id.tr_list);
		tapRow(list, 0);
		// Waits for the detail screen and one of its class names, which shows the classes have
		// loaded.
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("C1周末班"), 3000);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("驾校详情", "湘江驾校", "长沙市开福区湘江北路8号", "¥3580")));
		// Opening the detail must have counted on the server: school 2's click counter reads 81
		// afterwards.
		assertEquals(81, Server.state().school(2).clicks);
	}

	@Test
	public void aReviewIsPostedAndShownAndAnEmptyOneIsRefused() {
		// An account is used so the posted review carries uid 1001, checked at the end.
		Activity main = start("zhangsan", "user123");
		ListView list = (ListView) drivingTab(main).findViewById(R.id.tr_list);
		tapRow(list, 0);
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("约车方便，推荐。"), 3000);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("小李", "2016-05-26 18:30", "赵六")));

		detail.findViewById(R.id.school_pingjia).performClick();
		// Confirming with the box left empty must be refused with a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.change_sure).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.school_pingjia).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.change_edit)).setText("环境不错");
		dialog.findViewById(R.id.change_sure).performClick();
		see(detail, "环境不错");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new review lands at index 2 of the server's comment list, so two comments precede
		// it, under the signed-in user's id 1001.
		assertEquals(1001, Server.state().schoolComments.get(2).uid);
	}

	/** From the school's detail: 我要报名 → the class's 报名 → the sign-up form. */
	private Activity signUpForm(Activity main) {
		// Waits for the VIP class name before opening the apply popup, so the class list exists.
		ListView list = (ListView) drivingTab(main).findViewById(R.id.tr_list);
		tapRow(list, 0);
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("C2自动挡VIP班"), 3000);
		detail.findViewById(R.id.school_apply).performClick();
		// A short run lets the class popup show before popup() checks it.
		app.run(300);
		ListView classes = (ListView) popup().findViewById(R.id.apply_pop_list);
		// Row 0 is built straight from the adapter, and its apply button is clicked on that built
		// view.
		View first = classes.getAdapter().getView(0, null, classes);
		assertEquals(Arrays.asList("C1普通班", "C1", "¥3980", "报名"), texts(first));
		first.findViewById(R.id.class_item_apply).performClick();
		// Returns whatever activity is current after the apply tap; callers check its type.
		return app.run(1000);
	}

	/**
	 * Overwrites all four fields on each call, so a second fill replaces the first.
	 */
	private static void fill(Activity form, String name, String phone, String idCard, String address) {
		((EditText) form.findViewById(R.id.hwxc_schoolapply_name)).setText(name);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_tel)).setText(phone);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_idcard)).setText(idCard);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_address)).setText(address);
	}

	@Test
	public void enrolInAClassThenPayingIsAnsweredUnpaid() {
		Activity form = signUpForm(start("zhangsan", "user123"));
		assertTrue(form instanceof HWXCSchoolApply);
		assertTrue(AppRunner.texts(form).containsAll(Arrays.asList("长沙学车驾校", "C1", "3980")));

		fill(form, "张三", "13800000001", "430102199001011238", "岳麓区麓山南路2号");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		Activity pay = runUntil(() -> app.current() instanceof HWXCPayOrderActivity, 3000);
		assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
		State.SchoolOrder order = Server.state().schoolOrders.get(0);
		assertEquals(1001, order.uid);
		// The server keeps the price as the string "3980".
		assertEquals("3980", order.price);
		assertTrue(AppRunner.texts(pay).containsAll(Arrays.asList("订单号码：" + order.orderNo,
				"订单名称：长沙学车驾校 C1车型", "订单金额：3980元")));

		pay.findViewById(R.id.payorder_config).performClick();
		waitDialog("支付失败");
		assertTrue(app.current() == pay);
		// The charge is in hundredths of the price: 3980 × 100 = 398000.
		assertEquals(398000, Server.state().charges.get(0).amount);
		assertFalse(Server.state().charges.get(0).paid);
		// The failed payment leaves the order at status 0 and the app on the pay screen.
		assertEquals(0, order.status);
	}

	@Test
	public void theSignUpFormChecksPhoneAndIdCard() {
		Activity form = signUpForm(start("zhangsan", "user123"));
		// The phone 12345 is refused first; the second fill uses a good phone and an id card
		// ending in X, which is refused in turn.
		fill(form, "张三", "12345", "430102199001011238", "岳麓区");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		assertEquals("电话号码不正确！", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "13800000001", "43010219900101123X", "岳麓区");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		assertEquals("身份证号码无效！", ShadowToast.getTextOfLatestToast());
		// A run after the toasts gives any request time to reach the server, so the empty order
		// list shows none was sent.
		app.run(500);
		assertTrue(Server.state().schoolOrders.isEmpty());
	}

	@Test
	public void myOrdersShowsTheStoredOrderAndAnUnpaidOneOpensPayment() {
		// Seeds an unpaid order for uid 1002 before the app starts, so My Orders must read it from
		// the server.
		State.SchoolOrder order = new State.SchoolOrder();
		order.orderNo = "BM201606010930001";
		order.uid = 1002;
		order.schoolId = 1;
		order.pid = 12;
		order.stuType = "C2";
		order.price = "4980";
		Server.state().schoolOrders.add(order);
		Activity main = meTab("lisi", "stu123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "我的订单");
		Activity orders = runUntil(() -> app.current() instanceof MyOrderActivity
				&& AppRunner.texts(app.current()).contains("待付款"), 3000);
		// The string price 4980 shows as ￥4980.0元 in the list but 4980.00元 on the pay screen, so
		// the two screens format it differently.
		assertTrue(AppRunner.texts(orders).containsAll(Arrays.asList("我的订单", "订单号：BM201606010930001",
				"长沙学车驾校 C2", "￥4980.0元")));

		ListView list = (ListView) orders.findViewById(R.id.pay_listView);
		// The position is offset by the header count, because headers take the first list
		// positions.
		tapRow(list, list.getHeaderViewsCount());
		Activity pay = app.run(1000);
		assertTrue(pay instanceof HWXCPayOrderActivity);
		assertTrue(AppRunner.texts(pay).containsAll(Arrays.asList("订单号码：BM201606010930001", "订单金额：4980.00元")));
	}

	@Test
	public void theMapShowsTheSchoolsAndATappedPinTellsDistanceAndPhone() {
		Activity main = start(null, null);
		main.findViewById(R.id.ditu_btn).performClick();
		Activity map = runUntil(() -> app.current() instanceof MapActivity
				&& ((MapView) app.current().findViewById(R.id.bmapView)).getMap().getMarkers().size() == 5, 3000);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		Marker first = baiduMap.getMarkers().get(0);
		// A tolerance of 1e-9 makes this an exact check of the stored coordinates.
		assertEquals(28.1772, first.getPosition().latitude, 1e-9);
		assertEquals(112.9445, first.getPosition().longitude, 1e-9);

		assertTrue(baiduMap.performMarkerClick(first));
		// the location stand-in's fix
		double km = new BigDecimal(DistanceUtil.getDistance(new LatLng(28.2282, 112.9388), first.getPosition()) / 1000)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		assertTrue(km > 5 && km < 6);
		// The expected text is built from km, so the window must show the distance in metres over
		// 1000, rounded half up to two places, and printed as a Java double prints it (5.70 shows
		// as 5.7).
		assertEquals("名称:长沙学车驾校\n电话:0731-88880001  >\n距离:" + km + "公里",
				text(baiduMap.getInfoWindow().getView()));
	}

	/** The coach list's rows: name, reviews, school. */
	private static List<String> coachRows(Activity list) {
		// Each coach row yields name, review count and school, in that order.
		return allRows((ListView) list.findViewById(R.id.hxwc_teacherList_listView));
	}

	@Test
	public void findACoachByAreaAndStarsSeeHisReviewsAndAskForACoach() {
		start("zhangsan", "user123");
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), HWXCTeacherList.class), 1500);
		// At least nine texts means at least three coach rows of three texts each.
		runUntil(() -> coachRows(list).size() >= 9, 3000);
		assertEquals(Arrays.asList("王建林", "2条评论", "驾校名称：长沙学车驾校"), coachRows(list).subList(0, 3));

		list.findViewById(R.id.hxwc_teacherList_area).performClick();
		choose("开福区");
		assertEquals(Arrays.asList("陈晓红", "1条评论", "驾校名称：湘江驾校"), coachRows(list).subList(0, 3));
		assertFalse(coachRows(list).contains("王建林"));
		list.findViewById(R.id.hxwc_teacherList_area).performClick();
		// The area goes back to 全部 before the star choice, so the 五星 result is not narrowed by
		// district.
		choose("全部");
		list.findViewById(R.id.hxwc_teacherList_price).performClick();
		choose("五星");
		assertEquals(Arrays.asList("王建林", "2条评论", "驾校名称：长沙学车驾校"), coachRows(list).subList(0, 3));
		// Both filter bars must show the entries picked.
		assertTrue(AppRunner.texts(list).containsAll(Arrays.asList("全部", "五星")));

		ListView rows = (ListView) list.findViewById(R.id.hxwc_teacherList_listView);
		tapRow(rows, 0);
		Activity detail = runUntil(() -> app.current() instanceof SelectTeacherDetailActivity
				&& AppRunner.texts(app.current()).contains("很负责，就是有点严。"), 3000);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("王建林,男(长沙学车驾校)", "电话：13900000003",
				"小李", "王教练讲解细致，倒车入库一次就会。", "2016-05-22 11:00")));
		// Back from the detail returns to the list, whose request button is used next.
		detail.onBackPressed();
		app.run(500);

		list.findViewById(R.id.hxwc_teacherList_appliy).performClick();
		Activity form = runUntil(() -> app.current() instanceof HWXCTeacherAppliyActivity
				&& ((Spinner) app.current().findViewById(R.id.hwxc_submitapply_area1)).getCount() == 5, 3000);
		form.findViewById(R.id.hwxc_submitapply_submit).performClick();
		// Submitting with the phone empty is refused before anything is sent.
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		((Spinner) form.findViewById(R.id.hwxc_submitapply_service1)).setSelection(1);
		// Lets the spinner react to the new selection before the phone is typed.
		app.run(200);
		((EditText) form.findViewById(R.id.hwxc_submitapply_qita1)).setText("13800000001");
		form.findViewById(R.id.hwxc_submitapply_submit).performClick();
		waitToast("提交成功，我们会尽快为您安排教练", 3000);
		State.CoachRequest request = Server.state().coachRequests.get(0);
		// The request stores uid as a string; the area was left as shown, and service entry 1
		// gives 科目三陪练.
		assertEquals(Arrays.asList("1001", "岳麓区", "科目三陪练", "13800000001"),
				Arrays.asList(request.uid, request.region, request.demand, request.phone));
	}

	@Test
	public void aStudentSeesHisSchoolAndHisCoach() {
		start("lisi", "stu123");
		Activity select = app.start(new Intent(RuntimeEnvironment.getApplication(), StudyCarSelectActivity.class), 500);
		select.findViewById(R.id.go_my_driving_btn).performClick();
		Activity school = runUntil(() -> app.current() instanceof DrivingSchoolActivity
				&& AppRunner.texts(app.current()).contains("长沙学车驾校"), 3000);
		assertTrue(AppRunner.texts(school).containsAll(Arrays.asList("我的驾校", "长沙市岳麓区麓山南路1号", "一级",
				"A1,B2,C1,C2", "1", "2", "3000")));
		school.onBackPressed();
		app.run(500);

		select.findViewById(R.id.go_my_master_btn).performClick();
		Activity coach = runUntil(() -> app.current() instanceof MyMasterActivity
				&& AppRunner.texts(app.current()).contains("王建林"), 3000);
		assertTrue(AppRunner.texts(coach).containsAll(Arrays.asList("我的教练", "13900000003", "长沙学车驾校", "2001", "C1")));
	}

	@Test
	public void aUserWithoutAStudentProfileIsToldThereIsNoSchoolOrCoach() {
		start("zhangsan", "user123");
		Activity select = app.start(new Intent(RuntimeEnvironment.getApplication(), StudyCarSelectActivity.class), 500);
		select.findViewById(R.id.go_my_driving_btn).performClick();
		app.run(800);
		// The screen still opens without a student profile, and the failure shows as a dialog over
		// it.
		assertTrue(app.current() instanceof DrivingSchoolActivity);
		assertTrue(dialogTexts().contains("获取学习记录失败"));
		// Going back leaves the select screen current for its second button.
		app.current().onBackPressed();
		app.run(500);
		select.findViewById(R.id.go_my_master_btn).performClick();
		app.run(800);
		assertTrue(dialogTexts().contains("还没有教练信息"));
	}

	@Test
	public void examVenueAndHospitalPagesAndADistrictChoice() {
		start(null, null);
		Activity venues = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectExaminatioRoomActivity.class), 500);
		WebView web = (WebView) venues.findViewById(R.id.webView);
		// The venue tab loads a fixed page into the WebView, and checking the hospital radio loads
		// the hospital page into the same WebView.
		assertEquals("http://www.driving-school.example/phone/examination.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(AppRunner.texts(venues).containsAll(Arrays.asList("查考场", "查医院")));
		((RadioButton) venues.findViewById(R.id.query_select_hospital)).setChecked(true);
		assertEquals("http://www.driving-school.example/phone/find_a_hospital.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(AppRunner.texts(venues).contains("查医院"));

		Activity query = app.start(new Intent(RuntimeEnvironment.getApplication(), QueryInfoActivity.class), 500);
		query.findViewById(R.id.query_select).performClick();
		View pop = popup();
		ListView districts = (ListView) pop.findViewById(R.id.popwindow_add_list);
		// The district popup lists exactly 12 entries.
		assertEquals(12, districts.getAdapter().getCount());
		tapTile(districts, "岳麓区");
		// The chosen district replaces the selector's text.
		assertEquals("岳麓区", text(query.findViewById(R.id.query_select)));
	}

	@Test
	public void theOldSchoolFinderSearchesAndOpensTheSchoolAndAllItsReviews() {
		start(null, null);
		Activity finder = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectSchoolActivity.class), 500);
		ListView list = (ListView) finder.findViewById(R.id.history_listview);
		// Polls until the list has an adapter and a known school, because the list may have no
		// adapter at first.
		runUntil(() -> list.getAdapter() != null && allRows(list).contains("星沙驾校"), 3000);
		finder.findViewById(R.id.searchicon).performClick();
		// Searching with an empty box is refused by a toast.
		assertEquals("请输入驾校名字！", ShadowToast.getTextOfLatestToast());
		((EditText) finder.findViewById(R.id.exemroom_search)).setText("湘江");
		finder.findViewById(R.id.searchicon).performClick();
		runUntil(() -> !allRows(list).contains("星沙驾校"), 3000);
		// Each row of this older list yields name, a scope-and-cars line and address.
		assertEquals(Arrays.asList("湘江驾校", "经营范围:C1,C2     车辆数:1", "长沙市开福区湘江北路8号"), allRows(list).subList(0, 3));

		tapRow(list, 0);
		Activity school = app.run(800);
		assertTrue(school instanceof DrivingSchoolActivity);
		assertTrue(AppRunner.texts(school).containsAll(Arrays.asList("湘江驾校", "长沙市开福区湘江北路8号", "二级", "C1,C2",
				"1", "0", "1500", "张湘")));

		// This review screen takes school id 1 as a string extra named schoolid.
		Activity reviews = app.start(new Intent(RuntimeEnvironment.getApplication(), HWXCApplyActivity.class)
				.putExtra("schoolid", "1"), 500);
		ListView rows = (ListView) reviews.findViewById(R.id.history_listview);
		runUntil(() -> rows.getAdapter() != null && allRows(rows).contains("教练很耐心，场地大。"), 3000);
		// Texts 1 to 3 are one review's name, content and time, with index 0 taken by another text
		// of the list.
		assertEquals(Arrays.asList("小李", "约车方便，推荐。", "2016-05-26 18:30"), allRows(rows).subList(1, 4));
		assertTrue(AppRunner.texts(reviews).contains("更多评论"));
	}

	@Test
	public void theOldCoachFinderFiltersByArea() {
		start(null, null);
		Activity finder = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectTeacherActivity.class), 500);
		ListView list = (ListView) finder.findViewById(R.id.history_listview);
		runUntil(() -> list.getAdapter() != null && allRows(list).contains("刘德明"), 3000);
		assertTrue(AppRunner.texts(finder).containsAll(Arrays.asList("找教练", "区域")));
		finder.findViewById(R.id.exemroom_area).performClick();
		choose("开福区");
		// Waits until a coach from another district is gone, so the filtered list has replaced the
		// old one.
		runUntil(() -> !allRows(list).contains("刘德明"), 3000);
		assertEquals(Arrays.asList("陈晓红", "1条评论", "驾校名称：湘江驾校"), allRows(list).subList(0, 3));
		tapRow(list, 0);
		Activity detail = runUntil(() -> app.current() instanceof SelectTeacherDetailActivity
				&& AppRunner.texts(app.current()).contains("练车时间安排得不错。"), 3000);
		assertTrue(AppRunner.texts(detail).contains("陈晓红,女(湘江驾校)"));
	}

	@Test
	public void theOldCoachFinderKeepsTheAreaOnItsNextPageAndADetailThatFailsLetsGo() {
		start(null, null);
		// eleven coaches in 开福区: the area's list takes two pages
		for (int i = 1; i <= 10; i++) {
			State.Coach coach = new State.Coach();
			// Ids 2101 to 2110 named 教练1 to 教练10 under school 2, so rows of the second page can be
			// told by name.
			coach.coachId = 2100 + i;
			coach.name = "教练" + i;
			coach.schoolId = 2;
			Server.state().coaches.add(coach);
		}
		Activity finder = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectTeacherActivity.class), 500);
		ListView list = (ListView) finder.findViewById(R.id.history_listview);
		runUntil(() -> list.getAdapter() != null && allRows(list).contains("刘德明"), 3000);
		// the loading footer is no row to tap
		assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
		// a name that no coach has empties the list
		fill(finder, R.id.exemroom_search, "无此人");
		finder.findViewById(R.id.searchicon).performClick();
		runUntil(() -> !allRows(list).contains("刘德明"), 3000);
		finder.findViewById(R.id.exemroom_area).performClick();
		choose("开福区");
		runUntil(() -> allRows(list).contains("陈晓红"), 3000);
		// scrolled to the end, as a finger leaves it, while the next page cannot be had
		List<State.Coach> coaches = Server.state().coaches;
		// Nulling the server's coach list makes the next page request fail; the saved reference
		// restores it below.
		Server.state().coaches = null;
		// The list's own scroll listener is read by reflection from AbsListView's field, so the
		// test can send the idle state itself.
		AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Selecting the second-to-last position brings the end of the list into view before the
		// idle state is sent.
		list.setSelection(list.getCount() - 2);
		app.run(300);
		scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The progress view pg must hide after the failed request, so a failure does not leave it
		// showing.
		runUntil(() -> finder.findViewById(R.id.pg).getVisibility() == View.GONE, 3000);
		// the same page again, with the finger leaving the end twice before it comes
		Server.state().coaches = coaches;
		// Two idle events in a row while the page is pending; the count below demands the page be
		// added once, 10 coaches and not 20.
		scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		runUntil(() -> allRows(list).contains("教练10"), 3000);
		assertEquals(10, allRows(list).stream().filter(t -> t.startsWith("教练")).count());

		// the coach's page cannot be had: its loading dialog goes
		Server.state().coaches = null;
		// With the server list null again, opening this coach makes the detail request fail.
		tapRow(list, 0);
		runUntil(() -> app.current() instanceof SelectTeacherDetailActivity, 3000);
		// Runs past the failed request before checking that the loading dialog was dismissed.
		app.run(1500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theDeadChainSchoolPageListsReviewsAndTakesOne() {
		start("lisi", "stu123");
		// The schoolID extra joins an id, a page URL and the school name with &, and the reviews
		// shown are school 1's.
		Activity school = app.start(new Intent(RuntimeEnvironment.getApplication(), com.telmevo.xxt.activity.HWXCFragmentActivity.class)
				.putExtra("schoolID", "1&http://www.drivingschool.example/phone/school/index.html&长沙学车驾校"), 1500);
		View reviews = school.findViewById(R.id.hwxc_shooldetail_listview);
		runUntil(() -> texts(reviews).contains("约车方便，推荐。"), 5000);
		((EditText) school.findViewById(R.id.hwxc_schooldetail_edit)).setText("场地很好");
		school.findViewById(R.id.hwxc_schooldetail_submit).performClick();
		runUntil(() -> texts(reviews).contains("场地很好"), 5000);
		// The text posted must be the last comment the server holds.
		assertEquals("场地很好", Server.state().schoolComments.get(Server.state().schoolComments.size() - 1).content);
	}
}
