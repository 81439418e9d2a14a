/*
 * Walks the news, message and help screens reached from the home fragments and from the Me tab's
 * tile grid. It checks the screen texts and, for web pages, the URL the WebView last loaded. Most
 * tests reach their screen through meTile or a home fragment view; pages with no entry point are
 * started by Intent. Some tests first add news or collections to Server.state(), or remove the
 * news list, so the screens must show or refuse that data.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telmevo.xxt.activity.ContactUs;
import com.telmevo.xxt.activity.ContactUsDetail;
import com.telmevo.xxt.activity.MyActivityActivity;
import com.telmevo.xxt.activity.MyCollectActivity;
import com.telmevo.xxt.activity.MyCollectDetail;
import com.telmevo.xxt.activity.MyMessageFragmentActivity;
import com.telmevo.xxt.activity.NewsActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.QuestionActivityDetail;
import com.telmevo.xxt.activity.SelectLaw;
import com.telmevo.xxt.news.activitys.FenQiSearchActivity;
import com.telmevo.xxt.news.activitys.HelpCenterActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.InsureActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.MoreLifeActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.SystemNotice;
import com.telmevo.xxt.news.fragment.DriverHomenFragment;
import com.telmevo.xxt.news.fragment.DriverSubTwoFragment;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.CustomShareBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Server;
import server.State.Collect;
import server.State.News;

/** News, messages and help: articles, guides, news lists, collections, messages, activities, feedback, help, offers, loans. */
public class NewsTest extends AppTest {

	/** The Me tab, and a tap on one of its tiles. */
	private Activity meTile(Activity main, String tile) {
		main.findViewById(R.id.tab_personal).performClick();
		// Waits 800 ms for the Me tab's grid before a tile can be tapped; the screen returned is
		// what app.run gives after a further 1500 ms.
		app.run(800);
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), tile);
		return app.run(1500);
	}

	private static String loaded(Activity activity) {
		// Asks the shadow of the WebView found on screen for the last URL given to loadUrl; a page
		// filled through loadDataWithBaseURL is checked another way in the help test.
		return shadowOf(find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}

	/** A pull-down on a CustomListView, as a finger does it. */
	private static void pullDown(CustomListView list) {
		// All the events share one timestamp; only the y position changes.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A small move comes first, then one to y 3000, a drag far longer than the list, so the
		// pull goes past whatever distance the list needs to refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 30, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		// Lifting the finger at the far point ends the pull.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	@Test
	public void articleIsCollectedAndShared() {
		Activity main = start("lisi", "stu123");
		tapTile((AdapterView<?>) fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.life_grid), "暑期学车季开始报名");
		Activity article = app.run(1500);
		assertTrue(article instanceof NewsDetailActivity);
		assertTrue(AppRunner.texts(article).contains("资讯详情"));
		// The first seeded article's page is loaded straight into the detail's WebView.
		assertEquals("http://www.drivingschool.example/news/1.html", loaded(article));

		article.findViewById(R.id.share_point).performClick();
		// In this pop-up, the sao_erweima item collects the article.
		latestPopup().getContentView().findViewById(R.id.sao_erweima).performClick();
		waitToast("收藏成功！", 3000);

		article.findViewById(R.id.share_point).performClick();
		// The save_to_phone item opens the share board, which becomes the latest pop-up.
		latestPopup().getContentView().findViewById(R.id.save_to_phone).performClick();
		assertTrue(latestPopup() instanceof CustomShareBoard);
		assertTrue(latestPopup().isShowing());

		article.findViewById(R.id.backbtn).performClick();
		// Back on main, the Me tab's collection list holds just this article, numbered 1.
		Activity mine = meTile(app.run(500), "收藏");
		assertTrue(mine instanceof MyCollectActivity);
		assertEquals(Arrays.asList("1、暑期学车季开始报名"), texts(mine.findViewById(R.id.news_list)));
	}

	@Test
	public void guideOpensUnderItsTileTitle() {
		Activity main = start("lisi", "stu123");
		// Switches the home pager to its second page, so that page's fragment has a view to tap.
		main.findViewById(R.id.rb_sub_two).performClick();
		app.run(500);
		fragment(main, DriverSubTwoFragment.class).getView().findViewById(R.id.ksbb_ll).performClick();
		Activity guide = app.run(1500);
		assertTrue(guide instanceof PublicWebViewActivity);
		// The web page takes the title of the tile that opened it.
		assertTrue(AppRunner.texts(guide).contains("考试必备"));
		assertEquals("http://www.driving-school.example/TheoryNew/Subject2/prepare2.html", loaded(guide));
	}

	@Test
	public void carNewsArePagedAndOpen() {
		// Adds ten items of typeId 39, with ids 100 to 109 and titles ending in 0 to 9, enough to
		// fill the first page of the list opened below.
		for (int i = 0; i < 10; i++) {
			News n = new News();
			n.id = 100 + i;
			n.typeId = 39;
			n.title = "车讯" + i;
			n.from = "汽车频道";
			n.time = "2016-04-" + (10 + i) + " 10:00";
			Server.state().news.add(n);
		}
		Activity main = start("lisi", "stu123");
		fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.xczx_ll).performClick();
		Activity news = app.run(1500);
		assertTrue(news instanceof InformationActivity);
		// InformationActivity builds its list in code: the CustomListView of its content
		CustomListView list = find(news.getWindow().getDecorView(), CustomListView.class);
		// The first page is expected to hold 10 rows once headers and footers are taken off.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).containsAll(Arrays.asList("新款小型SUV上市", "汽车频道")));

		loadMore(list);
		// Loading more brings the count, headers excluded, to 12, and the footer is removed.
		runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 12, 3000);
		assertEquals(0, list.getFooterViewsCount());

		// Back to the top, so the seeded title is in sight before it is tapped.
		list.setSelection(0);
		app.run(200);
		tapTile(list, "新款小型SUV上市");
		Activity article = app.run(1500);
		assertTrue(article instanceof NewsDetailActivity);
		// The tapped title opens article 7, as its URL shows.
		assertEquals("http://www.drivingschool.example/news/7.html", loaded(article));

		// the traffic-life list, and the older news list (its second page) opened by Intent
		article.findViewById(R.id.backbtn).performClick();
		// Closing both screens returns to main, whose home fragment holds the more link.
		news.findViewById(R.id.backbtn).performClick();
		app.run(500);
		fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.life_more).performClick();
		Activity life = app.run(1500);
		assertTrue(life instanceof MoreLifeActivity);
		assertTrue(texts(life.findViewById(R.id.more_life)).containsAll(Arrays.asList("暑期学车季开始报名", "雨天行车安全提示")));
		// Added after the list has loaded, so it can only appear through the pull-to-refresh
		// below.
		News fresh = new News();
		fresh.id = 200;
		fresh.typeId = 38;
		fresh.title = "夏季行车防暑提示";
		fresh.time = "2016-06-05 08:00";
		Server.state().news.add(fresh);
		pullDown((CustomListView) life.findViewById(R.id.more_life));
		app.run(1500);
		assertTrue(texts(life.findViewById(R.id.more_life)).contains("夏季行车防暑提示"));
		// NewsActivity is started by Intent and is expected to show 10 items.
		Activity older = app.start(new Intent(life, NewsActivity.class), 1500);
		assertEquals(10, ((AdapterView<?>) older.findViewById(R.id.news_list)).getCount());
		// the news cannot be had: the loading bar goes
		Server.state().news = null;
		Activity failed = app.start(new Intent(life, NewsActivity.class), 1500);
		assertEquals(View.GONE, failed.findViewById(R.id.progress_layout).getVisibility());
	}

	@Test
	public void coachReadsTheSchoolNotices() {
		Activity main = start("wangjl", "coach123");
		// Coaches get a notices tile in the home grid; it opens a screen that lists notices and
		// laws together.
		tapTile(homeGrid(main), "公告");
		Activity law = app.run(1500);
		assertTrue(law instanceof SelectLaw);
		AdapterView<?> list = (AdapterView<?>) law.findViewById(R.id.jpc);
		assertTrue(texts(list).containsAll(Arrays.asList("关于调整科目二考试时间的公告", "道路交通安全法实施条例")));
		tapTile(list, "道路交通安全法实施条例");
		// Tapping a law opens its article page, article 5.
		assertEquals("http://www.drivingschool.example/news/5.html", loaded(app.run(1500)));
	}

	@Test
	public void myCollectionsOpenOneItem() {
		// Adds two collections, of articles 2 and 4, for uid 1002, whose list the logged-in
		// student then sees; each time string uses the article id as its day.
		for (int id : new int[] { 2, 4 }) {
			Collect c = new Collect();
			c.uid = 1002;
			c.articleId = id;
			c.time = "2016-06-0" + id + " 10:00";
			Server.state().collects.add(c);
		}
		Activity mine = meTile(start("lisi", "stu123"), "收藏");
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.news_list);
		// Rows are numbered in list order, 1、 and 2、, before each article title.
		assertEquals(Arrays.asList("1、雨天行车安全提示", "2、科目三考试新增夜间灯光模拟"), texts(list));
		tapTile(list, "2、科目三考试新增夜间灯光模拟");
		Activity detail = app.run(1500);
		assertTrue(detail instanceof MyCollectDetail);
		assertTrue(AppRunner.texts(detail).contains("收藏详情"));
		assertEquals("http://www.drivingschool.example/news/2.html", loaded(detail));
	}

	@Test
	public void messageCentreUnreadGoesDownOnceRead() {
		Activity main = start("lisi", "stu123");
		Activity center = meTile(main, "我的消息");
		assertTrue(center instanceof MessageCenterActivity);
		assertTrue(AppRunner.texts(center).containsAll(Arrays.asList("评论", "赞", "系统通知", "约车通知", "教室预约通知",
				"端午节驾校放假通知", "2016-06-01 09:00")));
		// The system-notice dot shows while notices are unread.
		assertEquals(View.VISIBLE, center.findViewById(R.id.message_sys_notice_point).getVisibility());

		center.findViewById(R.id.message_system_notice).performClick();
		Activity notices = app.run(1500);
		assertTrue(notices instanceof SystemNotice);
		assertTrue(AppRunner.texts(notices).containsAll(Arrays.asList("欢迎使用学车", "认证成功，可以预约练车了。")));
		// Opening the notice list marks every notice of uid 1002 as read on the server.
		assertTrue(Server.state().notices.stream().filter(n -> n.uid == 1002).allMatch(n -> n.read));

		notices.findViewById(R.id.backbtn).performClick();
		// Both back buttons are pressed with waits, so the Me tab is in front again before its
		// grid is checked.
		app.run(500);
		center.findViewById(R.id.backbtn).performClick();
		app.run(1500);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_new_grid);
		// The second tile's unread marker is gone once nothing is left unread.
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.person_item_grid_not_read).getVisibility());

		// an announcement opens its page
		center = meTile(main, "我的消息");
		// An announcement in the centre's info list opens its article page, here article 3.
		tapTile((AdapterView<?>) center.findViewById(R.id.message_info_list), "端午节驾校放假通知");
		assertEquals("http://www.drivingschool.example/news/3.html", loaded(app.run(1500)));
	}

	@Test
	public void messagePagesOpenByIntent() {
		start("lisi", "stu123");
		// Started by Intent from the current screen after the login, waiting 2000 ms.
		Activity messages = app.start(new Intent(app.current(), MyMessageFragmentActivity.class), 2000);
		assertTrue(AppRunner.texts(messages).containsAll(Arrays.asList("我的消息", "公告", "系统通知", "端午节驾校放假通知")));
		// The system tab swaps the list inside the same activity rather than opening a new one.
		messages.findViewById(R.id.mymessage_system_fl).performClick();
		app.run(1500);
		assertTrue(AppRunner.texts(messages).contains("欢迎使用学车"));
	}

	@Test
	public void myActivitiesPageAndNativeRows() {
		Activity main = start("lisi", "stu123");
		Activity page = meTile(main, "我的活动");
		// The Me tab's activities tile opens a web page; MyActivityActivity is started by Intent
		// below to check its native rows.
		assertTrue(page instanceof NewsDetailActivity);
		assertEquals("http://www.drivingapp.example/phone/activity.html", loaded(page));
		assertTrue(AppRunner.texts(page).contains("我的活动"));

		Activity mine = app.start(new Intent(page, MyActivityActivity.class), 1500);
		assertTrue(AppRunner.texts(mine).containsAll(Arrays.asList("可参与活动", "已参与活动", "活动1", "已报名1人")));
		// A native activity row opens in MyCollectDetail, titled as an activity detail.
		tapTile((AdapterView<?>) mine.findViewById(R.id.news_list), "活动1");
		Activity detail = app.run(1500);
		assertTrue(detail instanceof MyCollectDetail);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("活动详情", "活动1", "已报名1人")));
	}

	@Test
	public void feedbackSentThenListed() {
		Activity help = meTile(start("lisi", "stu123"), "帮助中心");
		help.findViewById(R.id.help_text_fankui).performClick();
		Activity form = app.run(1500);
		assertTrue(form instanceof ContactUsDetail);
		// Submitting with the box empty is refused with a toast.
		form.findViewById(R.id.submittv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		EditText content = (EditText) form.findViewById(R.id.contactdetail_content);
		content.setText("希望增加夜间练车时段");
		form.findViewById(R.id.submittv).performClick();
		waitToast("提交成功！", 3000);
		// A successful send clears the box.
		assertEquals("", content.getText().toString());

		Activity list = app.start(new Intent(form, ContactUs.class), 1500);
		List<String> shown = texts(list.findViewById(R.id.leftListView));
		// The list shows the new feedback first, then the older message and its reply, in that
		// order.
		assertEquals(Arrays.asList("我的意见：希望增加夜间练车时段", "我的意见：约车时段能不能多开一些？", "潇湘通回复：已反馈给驾校，周末将增开时段。"), shown);
	}

	@Test
	public void helpCentreQuestionDetail() {
		Activity help = meTile(start("lisi", "stu123"), "帮助中心");
		assertTrue(help instanceof HelpCenterActivity);
		AdapterView<?> list = (AdapterView<?>) help.findViewById(R.id.help_center_list);
		assertTrue(texts(list).containsAll(Arrays.asList("如何预约练车？", "2016-05-10", "忘记密码怎么办？")));
		tapTile(list, "如何预约练车？");
		Activity detail = app.run(1500);
		assertTrue(detail instanceof QuestionActivityDetail);
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("问题详情", "如何预约练车？", "来源：客服中心", "2016-05-10 10:00")));
		// The answer page is filled through loadDataWithBaseURL, so its HTML is checked instead of
		// a URL.
		assertTrue(shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains("选择日期与时段"));
	}

	@Test
	public void insuranceOffersOpenAndZoom() {
		Activity offers = meTile(start("lisi", "stu123"), "不过包赔");
		assertTrue(offers instanceof InsureActivity);
		// The offers list is found by its class rather than by an id.
		AdapterView<?> list = find(offers.getWindow().getDecorView(), android.widget.ListView.class);
		assertTrue(texts(list).containsAll(Arrays.asList("科目二不过包赔，补考费全额报销", "科目三不过包赔，最高赔付500元")));

		// Tapping the QR image on the first row opens a dialog that shows it larger.
		list.getChildAt(0).findViewById(R.id.insure_qr_img).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());

		// Tapping the row itself opens the offer's web page, titled with the tile's name.
		tapTile(list, "科目三不过包赔，最高赔付500元");
		Activity page = app.run(1500);
		assertTrue(page instanceof PublicWebViewActivity);
		assertTrue(AppRunner.texts(page).contains("不过包赔"));
		assertEquals("http://www.drivingapp.example/phone/insure2.html", loaded(page));
	}

	@Test
	public void loanQueryAnsweredFromTheRequest() {
		Activity loans = meTile(start("lisi", "stu123"), "查贷款");
		assertTrue(loans instanceof FenQiSearchActivity);
		// The answer arrives after the request, so the list is polled until it has rows.
		runUntil(() -> texts(loans.findViewById(R.id.fq_list)).size() > 0, 3000);
		// The texts of the single loan row, in display order.
		assertEquals(Arrays.asList("JR20160501001", "还款中", "通过时间：", "2016年05月03日", "总借款金额", "5000.0", "期数：", "12",
				"0.8%", "还款"), texts(loans.findViewById(R.id.fq_list)));
		// The empty marker stays hidden while a loan is listed.
		assertEquals(View.GONE, loans.findViewById(R.id.nothing).getVisibility());
	}

	@Test
	public void loanQueryWithoutApplicationsShowsNothing() {
		Activity loans = meTile(start("zhaoliu", "stu456"), "查贷款");
		// With no applications, the empty marker shows and the list stays empty.
		runUntil(() -> loans.findViewById(R.id.nothing).getVisibility() == View.VISIBLE, 3000);
		assertEquals(0, ((AdapterView<?>) loans.findViewById(R.id.fq_list)).getCount());
	}

	@Test
	public void collectingTwiceIsRefused() {
		Activity main = start("lisi", "stu123");
		// A collection of article 1 by uid 1002 already exists, so the collect below must be
		// refused.
		Collect c = new Collect();
		c.uid = 1002;
		c.articleId = 1;
		Server.state().collects.add(c);
		tapTile((AdapterView<?>) fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.life_grid), "暑期学车季开始报名");
		Activity article = app.run(1500);
		article.findViewById(R.id.share_point).performClick();
		latestPopup().getContentView().findViewById(R.id.sao_erweima).performClick();
		waitToast("收藏不成功！", 3000);
		// The server list still holds only the one seeded collection, and the menu pop-up has
		// closed.
		assertEquals(1, Server.state().collects.size());
		assertFalse(latestPopup().isShowing());
	}
}
