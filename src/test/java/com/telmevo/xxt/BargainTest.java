/*
 * Drives the bargain-car screens as a user would, against the in-process server that AppTest
 * resets before each test. The path runs from the category list to the car list, the detail web
 * pages, the gift packages, and the reservation form that leads on to the payment order screen.
 * Each test first calls start(...), so the guide counts as seen and an optional saved login is in
 * place before launch. categories() then opens the category screen straight from an Intent.
 * Assertions read both the screen texts and the server's State, such as the CarOrder stored after
 * a submit.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevo.xxt.activity.BargainCarActivity;
import com.telmevo.xxt.activity.BargainCarDetailActivity;
import com.telmevo.xxt.activity.BargainCarGift;
import com.telmevo.xxt.activity.BargainCarOrderActivity;
import com.telmevo.xxt.activity.BargainCarTypeActivity;
import com.telmevo.xxt.activity.HWXCPayOrderActivity;
import com.telmevo.xxt.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Server;
import server.State;

/** Bargain cars: browse the categories, cars and gift packages; reserve a car (its deposit is paid as in SchoolTest). */
public class BargainTest extends AppTest {

	/** The categories screen (nothing in the app starts it: opened through its manifest entry), once loaded. */
	private Activity categories() {
		// The categories arrive from the server after the screen starts, so this keeps running the
		// app until the list has an adapter. Without that wait, the row lookups below would hit a
		// null adapter.
		Activity types = app.start(new Intent(RuntimeEnvironment.getApplication(), BargainCarTypeActivity.class), 500);
		runUntil(() -> list(types).getAdapter() != null, 3000);
		return types;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.activity_listView);
	}

	/** The row at this position, as the screen shows it. */
	private static View row(Activity screen, int position) {
		// Builds the row through the adapter's getView instead of reading a laid-out child. That
		// way any position gives its texts, whether or not it is on screen yet.
		ListView list = list(screen);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Same name as the inherited static tapRow, but takes the screen. It returns whatever activity
	 * is current after one second of running, which is the screen the tap opened if that screen
	 * started in time.
	 */
	private Activity tapRow(Activity screen, int position) {
		tapRow(list(screen), position);
		return app.run(1000);
	}

	@Test
	public void browseCarsAndGiftPackagesDownToTheirPages() {
		start(null, null);
		Activity types = categories();
		List<String> carHead = texts(row(types, 0));
		assertTrue(carHead.containsAll(Arrays.asList("●超级特卖场", "更多特价车", "大众朗逸 1.6L 自动舒适版", "大众朗逸",
				"￥11.88万", "订金:￥2000", "厂商指导价:￥13.99万")));
		assertTrue(texts(row(types, 1)).containsAll(Arrays.asList("●超值大礼包", "新手学车大礼包", "500", "3980",
				"驾校报名+保险+陪驾5小时")));

		// runUntil calls the supplier again on each step, so the tap is repeated until the car
		// list has opened and its adapter is set. A slow start is retried instead of failing on
		// the first try.
		Activity cars = runUntil(() -> tapRow(types, 0) instanceof BargainCarActivity && list(app.current()).getAdapter() != null, 3000);
		assertEquals(2, list(cars).getAdapter().getCount());
		assertTrue(texts(row(cars, 1)).containsAll(Arrays.asList("丰田卡罗拉 1.2T 自动GL", "丰田卡罗拉", "￥12.8万",
				"订金:￥3000", "活动价:￥12.8万", "厂商指导价:￥14.98万", "查看详情", "我要预定")));
		// The detail button sits inside the row view from getView, so its click listener comes
		// from the adapter.
		row(cars, 1).findViewById(R.id.bargaincar_item_detail).performClick();
		Activity page = app.run(1000);
		assertTrue(page instanceof BargainCarDetailActivity);
		// Only the last loaded URL is checked; the shadow WebView records it without rendering the
		// page.
		assertEquals("http://www.carshop.example/SpecialCar/wap/Carinformation.aspx?shop=502",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		// Backing out of the detail page and then the car list returns to the categories screen,
		// so its second row can be tapped.
		page.onBackPressed();
		app.run(300);
		cars.onBackPressed();
		app.run(300);

		Activity gifts = runUntil(() -> tapRow(types, 1) instanceof BargainCarGift && list(app.current()).getAdapter() != null, 3000);
		assertEquals(Arrays.asList("新手学车大礼包", "500", "3980", "驾校报名+保险+陪驾5小时"), texts(row(gifts, 0)));
		Activity giftPage = tapRow(gifts, 0);
		assertEquals("http://www.carshop.example/SpecialCar/wap/Carinformation.aspx?shop=601",
				shadowOf((WebView) giftPage.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void reserveACarAndGetTheDepositToPay() {
		start("lisi", "stu123");
		Activity cars = tapRow(categories(), 0);
		runUntil(() -> list(cars).getAdapter() != null, 3000);
		row(cars, 0).findViewById(R.id.bargaincar_item_order).performClick();
		Activity form = runUntil(() -> app.current() instanceof BargainCarOrderActivity
				&& AppRunner.texts(app.current()).contains("大众朗逸 1.6L 自动舒适版"), 3000);
		assertTrue(AppRunner.texts(form).containsAll(Arrays.asList("我要预定", "￥11.88万", "长沙", "2000", "11.68万", "￥2000")));

		((EditText) form.findViewById(R.id.myorderbargaincar_name)).setText("李四");
		((EditText) form.findViewById(R.id.myorderbargaincar_tel)).setText("13800000002");
		form.findViewById(R.id.myorderbargaincar_myordersubmit).performClick();
		// A name and phone alone are refused: at least one service must be ticked before an order
		// is sent.
		assertEquals("请选中一项服务！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.myorderbargaincar_newcar).performClick();
		form.findViewById(R.id.myorderbargaincar_otherperson).performClick();
		form.findViewById(R.id.myorderbargaincar_myordersubmit).performClick();
		Activity pay = runUntil(() -> app.current() instanceof HWXCPayOrderActivity, 3000);
		assertEquals("订单提交成功！", ShadowToast.getTextOfLatestToast());
		State.CarOrder order = Server.state().carOrders.get(0);
		// 118800 is the ￥11.88万 price written in yuan (11.88 × 10000), and 2000 is the deposit the
		// form showed. The user lisi is stored as uid 1002.
		assertEquals(Arrays.asList("1002", "李四", "长沙", "118800", "2000", "1,3"), Arrays.asList(order.uid, order.name,
				order.city, order.totalAmount, order.earnestAmount, order.moreService));
		assertTrue(AppRunner.texts(pay).containsAll(Arrays.asList("订单号码：" + order.orderNo,
				"订单名称：大众朗逸 1.6L 自动舒适版 车型", "订单金额：2000元")));

		// the car's details cannot be had: the form's loading dialog goes
		Server.state().bargainCars = null;
		// The form is started directly by Intent with id 501, the extra it reads, so the failed
		// detail request is all that happens on it.
		app.start(new Intent(RuntimeEnvironment.getApplication(), BargainCarOrderActivity.class).putExtra("id", "501"), 1500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theCarPageLinkOpensTheOrderAndAGuestIsAskedToLogIn() {
		start(null, null);
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), BargainCarDetailActivity.class).putExtra("detail", "501");
		Activity page = app.start(detail, 500);
		WebView web = (WebView) page.findViewById(R.id.webView);
		// Stands in for a tap on a link in the page by handing a testapp: URL with a JSON shopid
		// to the WebViewClient. The app opens the order form with that id as its extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "testapp:{\"value\":{\"shopid\":\"501\"}}");
		Activity form = app.run(1000);
		assertTrue(form instanceof BargainCarOrderActivity);
		assertEquals("501", form.getIntent().getStringExtra("id"));
		Dialog prompt = null;
		// Keeps the last still-showing dialog that carries the login prompt, so the prompt is
		// found even when it is not the latest dialog.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			prompt = shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("你尚末登录，请先登录？") ? shown : prompt;
		}
		prompt.findViewById(R.id.confirmBtn).performClick();
		assertTrue(app.run(800) instanceof LoginActivity);
		// A guest sent to log in leaves no order on the server.
		assertTrue(Server.state().carOrders.isEmpty());
	}
}
