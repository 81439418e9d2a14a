package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telmevo.xxt.activity.HWXCPayOrderActivity;
import com.telmevo.xxt.activity.HWXCSchoolApply;
import com.telmevo.xxt.activity.MyOrderActivity;
import com.telmevo.xxt.news.activitys.ShoolDetailActivity;
import com.telmevo.xxt.news.fragment.TrainCarFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Server;
import server.State;

/** G10 Schools and coaches: find a school, enrol and pay, my orders, the map, coaches, my school, exam venues. */
public class SchoolTest extends AppTest {

	/** The driving tab (TrainCarFragment) of a started app, once its school list has loaded. */
	private View drivingTab(Activity main) {
		main.findViewById(R.id.tab_driving).performClick();
		app.run(500);
		View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.tab_content).getView();
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof TrainCarFragment);
		runUntil(() -> ((ListView) tab.findViewById(R.id.tr_list)).getCount() > 0, 3000);
		return tab;
	}

	/** Picks an entry of the drop-down list a filter bar has just opened. */
	private void choose(String entry) {
		tapTile((AdapterView<?>) findList(popup()), entry);
		app.run(800);
	}

	/** The content of the drop-down last shown, laid out as the screen shows it. */
	static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		return content;
	}

	static View findList(View v) {
		if (v instanceof AdapterView) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of every row of the school list, as the user sees them scrolling down. */
	private static List<String> rows(View tab) {
		ListView list = (ListView) tab.findViewById(R.id.tr_list);
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void findASchoolByAreaPriceAndNameAndSeeItsClassesAndReviews() {
		guideSeen();
		Activity main = startApp();
		View tab = drivingTab(main);
		assertTrue(rows(tab).containsAll(Arrays.asList("长沙学车驾校", "¥3980", "星沙驾校")));
		assertTrue(texts(tab.findViewById(R.id.grid)).contains("体检医院"));

		tab.findViewById(R.id.tr_address).performClick();
		choose("岳麓区");
		assertEquals(Arrays.asList("长沙市岳麓区麓山南路1号", "长沙学车驾校", "¥3980"), rows(tab));

		tab.findViewById(R.id.tr_all).performClick();
		app.run(800);
		tab.findViewById(R.id.tr_price).performClick();
		choose("从高到低");
		assertEquals("雨花驾校", rows(tab).get(1));

		((EditText) tab.findViewById(R.id.edit_search)).setText("湘江");
		tab.findViewById(R.id.search_bt).performClick();
		app.run(800);
		assertEquals(Arrays.asList("长沙市开福区湘江北路8号", "湘江驾校", "¥3580"), rows(tab));

		ListView list = (ListView) tab.findViewById(R.id.tr_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("C1周末班"), 3000);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("驾校详情", "湘江驾校", "长沙市开福区湘江北路8号", "¥3580")));
		assertEquals(81, Server.state().school(2).clicks);
	}

	@Test
	public void aReviewIsPostedAndShownAndAnEmptyOneIsRefused() {
		guideSeen();
		savedLogin("zhangsan", "user123");
		Activity main = startApp();
		ListView list = (ListView) drivingTab(main).findViewById(R.id.tr_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("约车方便，推荐。"), 3000);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("小李", "2016-05-26 18:30", "赵六")));

		detail.findViewById(R.id.school_pingjia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_sure).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.school_pingjia).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.change_edit)).setText("环境不错");
		dialog.findViewById(R.id.change_sure).performClick();
		runUntil(() -> AppRunner.texts(detail).contains("环境不错"), 3000);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1001, Server.state().schoolComments.get(2).uid);
	}

	/** From the school's detail: 我要报名 → the class's 报名 → the sign-up form. */
	private Activity signUpForm(Activity main) {
		ListView list = (ListView) drivingTab(main).findViewById(R.id.tr_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = runUntil(() -> app.current() instanceof ShoolDetailActivity
				&& AppRunner.texts(app.current()).contains("C2自动挡VIP班"), 3000);
		detail.findViewById(R.id.school_apply).performClick();
		app.run(300);
		ListView classes = (ListView) popup().findViewById(R.id.apply_pop_list);
		View first = classes.getAdapter().getView(0, null, classes);
		assertEquals(Arrays.asList("C1普通班", "C1", "¥3980", "报名"), texts(first));
		first.findViewById(R.id.class_item_apply).performClick();
		return app.run(1000);
	}

	private static void fill(Activity form, String name, String phone, String idCard, String address) {
		((EditText) form.findViewById(R.id.hwxc_schoolapply_name)).setText(name);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_tel)).setText(phone);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_idcard)).setText(idCard);
		((EditText) form.findViewById(R.id.hwxc_schoolapply_address)).setText(address);
	}

	@Test
	public void enrolInAClassThenPayingIsAnsweredUnpaid() {
		guideSeen();
		savedLogin("zhangsan", "user123");
		Activity form = signUpForm(startApp());
		assertTrue(form instanceof HWXCSchoolApply);
		assertTrue(AppRunner.texts(form).containsAll(Arrays.asList("长沙学车驾校", "C1", "3980")));

		fill(form, "张三", "13800000001", "430102199001011238", "岳麓区麓山南路2号");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		Activity pay = runUntil(() -> app.current() instanceof HWXCPayOrderActivity, 3000);
		assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
		State.SchoolOrder order = Server.state().schoolOrders.get(0);
		assertEquals(1001, order.uid);
		assertEquals("3980", order.price);
		assertTrue(AppRunner.texts(pay).containsAll(Arrays.asList("订单号码：" + order.orderNo,
				"订单名称：长沙学车驾校 C1车型", "订单金额：3980元")));

		pay.findViewById(R.id.payorder_config).performClick();
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败"), 5000);
		assertTrue(app.current() == pay);
		assertEquals(398000, Server.state().charges.get(0).amount);
		assertFalse(Server.state().charges.get(0).paid);
		assertEquals(0, order.status);
	}

	@Test
	public void theSignUpFormChecksPhoneAndIdCard() {
		guideSeen();
		savedLogin("zhangsan", "user123");
		Activity form = signUpForm(startApp());
		fill(form, "张三", "12345", "430102199001011238", "岳麓区");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		assertEquals("电话号码不正确！", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "13800000001", "43010219900101123X", "岳麓区");
		form.findViewById(R.id.hwxc_schoolapply_comfin).performClick();
		assertEquals("身份证号码无效！", ShadowToast.getTextOfLatestToast());
		app.run(500);
		assertTrue(Server.state().schoolOrders.isEmpty());
	}

	@Test
	public void myOrdersShowsTheStoredOrderAndAnUnpaidOneOpensPayment() {
		State.SchoolOrder order = new State.SchoolOrder();
		order.orderNo = "BM201606010930001";
		order.uid = 1002;
		order.schoolId = 1;
		order.pid = 12;
		order.stuType = "C2";
		order.price = "4980";
		Server.state().schoolOrders.add(order);
		guideSeen();
		savedLogin("lisi", "stu123");
		Activity main = startApp();
		main.findViewById(R.id.tab_personal).performClick();
		app.run(1000);
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "我的订单");
		Activity orders = runUntil(() -> app.current() instanceof MyOrderActivity
				&& AppRunner.texts(app.current()).contains("待付款"), 3000);
		assertTrue(AppRunner.texts(orders).containsAll(Arrays.asList("我的订单", "订单号：BM201606010930001",
				"长沙学车驾校 C2", "￥4980.0元")));

		ListView list = (ListView) orders.findViewById(R.id.pay_listView);
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, row);
		Activity pay = app.run(1000);
		assertTrue(pay instanceof HWXCPayOrderActivity);
		assertTrue(AppRunner.texts(pay).containsAll(Arrays.asList("订单号码：BM201606010930001", "订单金额：4980.00元")));
	}
}
