/*
 * Robolectric tests cover the coach contest (服务之星): voting from a coach's page, a past week's
 * ranking, a coach applying, and a user's points page. The contest helper logs in, opens the
 * contest from the Me tab and waits for its list. openCoach then opens one contestant and waits
 * until the page has the figures its vote button reads. Assertions compare screen texts with the
 * Server.state() contestants, users and charges. Several tests change that state first to reach a
 * given case.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevo.xxt.coach.evaluation.ApplyActivity;
import com.telmevo.xxt.coach.evaluation.EVMainApplyActivity;
import com.telmevo.xxt.coach.evaluation.EvCoachDetailActivity;
import com.telmevo.xxt.coach.evaluation.EvMainActivity;
import com.telmevo.xxt.coach.evaluation.EvMainRankActivity;
import com.telmevo.xxt.coach.evaluation.HistoryCoachDetail;
import com.telmevo.xxt.coach.evaluation.MyIntegrateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Server;
import server.State;

/** The coach contest (服务之星): vote, ranking, applying, my points. */
public class ElectionTest extends AppTest {

	/** From the start to the contest page through the Me tab's 服务之星 tile. */
	private Activity contest(String user, String password) {
		// Waits up to 10000 ms for the contest list to have rows, since all later taps need them.
		Activity main = meTab(user, password);
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "服务之星");
		Activity ev = runUntil(() -> app.current() instanceof EvMainActivity, 3000);
		runUntil(() -> ((AdapterView<?>) ev.findViewById(R.id.ev_home_list)).getChildCount() > 0, 10000);
		return ev;
	}

	private Activity openCoach(Activity ev, String name) {
		tapTile((AdapterView<?>) ev.findViewById(R.id.ev_home_list), name);
		Activity detail = runUntil(() -> app.current() instanceof EvCoachDetailActivity, 3000);
		// the teaching figures carry the contest's state, which the vote button reads
		runUntil(() -> text(detail.findViewById(R.id.ev_coach_detail_yueche_times)).length() > 0, 5000);
		// Runs 1500 ms more and returns the current screen, which is the coach detail page.
		return app.run(1500);
	}

	private static State.Contestant contestant(int id) {
		// A linear search by id; a missing id fails the test with an AssertionError naming it.
		for (State.Contestant c : Server.state().contestants) {
			if (c.id == id) {
				return c;
			}
		}
		throw new AssertionError("no contestant " + id);
	}

	/** Taps the row of the latest drop-down list (PopViewList) that shows this text. */
	private void pick(String text) {
		// The popup's content view holds the drop-down list; the 1500 ms run lets the screen
		// reload after the pick.
		pick((AdapterView<?>) latestPopup().getContentView().findViewById(R.id.pop_view_list), text);
		app.run(1500);
	}

	/** Scrolls a list down to its last row, as a finger does, and lets it lay the rows out. */
	private void scrollDown(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// Selecting the last index makes the list lay out its lower rows, so their texts become
		// readable.
		list.setSelection(list.getCount() - 1);
		app.run(300);
	}

	@Test
	public void studentVotesForACoachAndPaysWithPoints() {
		Activity ev = contest("lisi", "stu123");
		List<String> shown = texts(ev.findViewById(R.id.ev_home_list));
		// Each row shows the coach's name, contest number and vote count.
		assertTrue(shown.containsAll(List.of("刘德明", "001", "57票", "陈晓红", "38票")));
		assertTrue(AppRunner.texts(ev).contains("第一名奖励500元"));

		Activity detail = openCoach(ev, "刘德明");
		List<String> page = AppRunner.texts(detail);
		assertTrue(page.toString(), page.containsAll(List.of("TOP1", "刘德明", "57票", "耐心教学，安全第一", "从事驾驶培训8年，学员通过率高。", "不吃请")));
		detail.findViewById(R.id.ev_coach_detail_vote).performClick();
		Dialog vote = ShadowDialog.getLatestDialog();
		// The vote dialog starts from a daily allowance of 10 votes.
		assertEquals("您今天还能投10票", text(vote.findViewById(R.id.vote_can_vote)));
		((EditText) vote.findViewById(R.id.vote_count)).setText("3");
		((EditText) vote.findViewById(R.id.vote_content)).setText("加油");
		// The cost follows the typed count: 3 votes cost 30 points, 10 per vote.
		assertEquals("30", text(vote.findViewById(R.id.vote_item_integral)));
		vote.findViewById(R.id.vote_submit).performClick();
		// Waits for the page to show 60票, which is 57 plus the 3 new votes.
		see(detail, "60票");

		assertEquals("投票成功", texts(ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_text)).get(0));
		// The remaining points read 90, which is the 120 the user starts with minus 30.
		assertEquals("90", text(vote.findViewById(R.id.vote_all_integral)));
		app.run(1000);
		scrollDown(detail, R.id.ev_coach_detail_list);
		// The new comment appears in the page's comment list with the voter's nickname and the
		// number of votes.
		assertTrue(AppRunner.texts(detail).containsAll(List.of("小李", "给TA投了3票", "加油")));
		assertEquals(60, contestant(1).votes);
		// The server holds the same numbers: 60 votes for contestant 1 and 90 points for user
		// 1002.
		assertEquals(90, Server.state().user("1002").points);
	}

	@Test
	public void rankingOfAPastPeriodIsCountedFromItsVotes() {
		Activity ev = contest("lisi", "stu123");
		ev.findViewById(R.id.ev_main_rank).performClick();
		Activity rank = runUntil(() -> app.current() instanceof EvMainRankActivity, 3000);
		app.run(1500);
		rank.findViewById(R.id.ev_rank_year).performClick();
		// The year is picked before the week, so that the week list offers 2016's weeks.
		pick("2016");
		rank.findViewById(R.id.ev_rank_day).performClick();
		pick("2016-05-16~2016-05-22");
		see(rank, "8票");

		// 陈晓红 had 8 votes that week (TOP1, first prize in the head), 刘德明 5 (second prize in his row)
		List<String> shown = AppRunner.texts(rank);
		assertTrue(shown.toString(), shown.containsAll(List.of("TOP1", "陈晓红", "500元现金", "8票", "刘德明", "300元现金", "5票")));
		ListView list = (ListView) rank.findViewById(R.id.ev_rank_list);
		tapTile(list, "刘德明");
		Activity history = runUntil(() -> app.current() instanceof HistoryCoachDetail, 3000);
		app.run(1500);
		// The past-period detail page shows the coach's rank for that week, TOP2.
		assertTrue(AppRunner.texts(history).toString(), AppRunner.texts(history).containsAll(List.of("TOP2", "耐心教学，安全第一", "不吃请")));
		scrollDown(history, R.id.ev_coach_detail_list);
		see(history, "给TA投了5票");
		assertTrue(AppRunner.texts(history).contains("刘教练很耐心"));
	}

	@Test
	public void coachWithAPublishedCardAppliesAndAppearsInTheContest() {
		State.User wang = Server.state().user("1003");
		// These two user fields are set before login, so that the contest page offers 报名参选 to this
		// coach.
		wang.isState = "1";
		wang.coachState = "3";
		Activity ev = contest("wangjl", "coach123");
		assertEquals("报名参选", text(ev.findViewById(R.id.ev_main_apply_tv)));
		ev.findViewById(R.id.ev_main_apply_tv).performClick();
		Activity applyHome = runUntil(() -> app.current() instanceof EVMainApplyActivity, 3000);
		applyHome.findViewById(R.id.ev_apply_button).performClick();
		Activity apply = runUntil(() -> app.current() instanceof ApplyActivity, 3000);
		apply.findViewById(R.id.apply_ev_submit).performClick();
		// An empty declaration is refused before anything is sent.
		assertEquals("参赛宣言不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.apply_content)).setText("用心教好每一位学员");
		apply.findViewById(R.id.apply_ev_submit).performClick();
		runUntil(() -> app.current() == applyHome, 3000);
		// On success the screen returns to the apply home, and the toast carries the new contest
		// number.
		assertEquals("报名成功，您的参选编号为003", ShadowToast.getTextOfLatestToast());

		// Finishing the apply home returns to the contest page, which now lists the coach and
		// turns the button into 我的信息.
		applyHome.finish();
		see(ev, "王建林");
		assertEquals("我的信息", text(ev.findViewById(R.id.ev_main_apply_tv)));
		ev.findViewById(R.id.ev_main_apply_tv).performClick();
		Activity mine = runUntil(() -> app.current() instanceof EvCoachDetailActivity, 3000);
		see(mine, "用心教好每一位学员");
		assertTrue(AppRunner.texts(mine).containsAll(List.of("王建林", "003", "0票")));
	}

	@Test
	public void myPointsShareBonusUnpaidPurchaseAndHistory() {
		Activity main = meTab("lisi", "stu123");
		main.findViewById(R.id.person_new_currency_ll).performClick();
		Activity points = runUntil(() -> app.current() instanceof MyIntegrateActivity, 3000);
		see(points, "120");

		// The share bonus adds 5 points, so 120 becomes 125.
		points.findViewById(R.id.in_now_get).performClick();
		see(points, "125");
		assertEquals("领取成功，积分+5", ShadowToast.getTextOfLatestToast());

		points.findViewById(R.id.in_now_buy).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		// The buy dialog shows how much more the user may still buy.
		assertEquals("（您还能购买100元）", text(buy.findViewById(R.id.buy_can_buy)));
		((EditText) buy.findViewById(R.id.buy_count)).setText("2");
		// Count 2 shows as 20 in the dialog, while the charge recorded below has amount 200.
		assertEquals("20", text(buy.findViewById(R.id.buy_mony)));
		buy.findViewById(R.id.buy_button).performClick();
		// The payment fails, but the charge stays on record with an order number starting UI, and
		// the points stay at 125.
		waitDialog("支付失败");
		State.Charge charge = Server.state().charges.get(0);
		assertEquals(200, charge.amount);
		assertTrue(charge.orderNo.startsWith("UI"));
		assertEquals(125, Server.state().user("1002").points);

		ShadowDialog.getLatestDialog().dismiss();
		points.findViewById(R.id.integate_rb_history).performClick();
		see(points, "分享领取积分");
		List<String> shown = AppRunner.texts(points);
		// The history tab lists earlier gains and spends, including a past vote and a purchase.
		assertTrue(shown.toString(), shown.containsAll(List.of("+5", "为001号刘德明教练投5票", "-50", "购买积分", "+170")));
	}

	@Test
	public void votingIsBlockedBeforeTheContestStarts() {
		// With the contest not running, the home page shows the waiting notices and voting is
		// refused.
		Server.state().contest.running = false;
		Activity ev = contest("lisi", "stu123");
		assertTrue(AppRunner.texts(ev).containsAll(List.of("还未开始，请耐心等待", "本期评选还未开始，敬请期待")));
		Activity detail = openCoach(ev, "刘德明");
		detail.findViewById(R.id.ev_coach_detail_vote).performClick();
		assertEquals("活动还未开始，暂不能投票！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserWithoutEnoughPointsCannotVote() {
		Activity detail = openCoach(contest("zhangsan", "user123"), "陈晓红");
		detail.findViewById(R.id.ev_coach_detail_vote).performClick();
		// Submitting with the dialog's default values is refused, because this user's points are
		// too low.
		ShadowDialog.getLatestDialog().findViewById(R.id.vote_submit).performClick();
		assertEquals("对不起，您的积分不够，可以通过分享获取积分", ShadowToast.getTextOfLatestToast());
		// Contestant 2 keeps 38 votes.
		assertEquals(38, contestant(2).votes);
	}

	@Test
	public void theDailyVotesAndTheShareBonusAreUsedUp() {
		State.User lisi = Server.state().user("1002");
		lisi.today();
		// Marks the day's 10 votes and its one share as used, so both limits are hit.
		lisi.votesToday = 10;
		lisi.sharedToday = 1;
		Activity ev = contest("lisi", "stu123");
		Activity detail = openCoach(ev, "刘德明");
		detail.findViewById(R.id.ev_coach_detail_vote).performClick();
		assertEquals("您当天剩余投票数已用完", ShadowToast.getTextOfLatestToast());

		detail.finish();
		app.run(300);
		// Finishing both contest screens returns to the main screen, where the points entry is.
		ev.finish();
		Activity main = app.run(500);
		main.findViewById(R.id.person_new_currency_ll).performClick();
		Activity points = runUntil(() -> app.current() instanceof MyIntegrateActivity, 3000);
		// Points stay at 120, and the second share claim of the day is refused.
		see(points, "120");
		points.findViewById(R.id.in_now_get).performClick();
		assertEquals("您已经领取当天积分", ShadowToast.getTextOfLatestToast());
	}
}
