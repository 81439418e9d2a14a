package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.news.activitys.ExamGuideActivty;
import com.telmevo.xxt.news.activitys.ExamHistoryActivtiy;
import com.telmevo.xxt.news.activitys.ExamResultActivity;
import com.telmevo.xxt.news.activitys.ExamTrainActivity;
import com.telmevo.xxt.news.fragment.DriverSubOneFragment;
import com.telmevo.xxt.news.fragment.ExamItemsFragment;
import com.telmevo.xxt.util.SystemParamShared;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;

import java.util.List;

import server.Server;
import server.State;

/** G2 Theory exams: the question bank, practice, mock exams, history, rankings, signs and official results. */
public class TheoryTest extends AppTest {

	/** Starts the app as this user (null: a guest) and opens the 科一 page of the home tab. */
	private View subOne(String user, String password) {
		guideSeen();
		if (user != null) {
			savedLogin(user, password);
		}
		Activity main = startApp();
		main.findViewById(R.id.rb_sub_one).performClick();
		app.run(1000);
		return find(((FragmentActivity) main).getSupportFragmentManager(), DriverSubOneFragment.class).getView();
	}

	private static Fragment find(FragmentManager fm, Class<?> type) {
		for (Fragment f : fm.getFragments() == null ? List.<Fragment>of() : fm.getFragments()) {
			if (f != null && type.isInstance(f) && f.getView() != null) {
				return f;
			}
			Fragment inner = f == null || f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The question page shown by the practice screen. */
	private static View page(Activity train) {
		ViewPager pager = (ViewPager) train.findViewById(R.id.exam_learn_view_page);
		return ((ExamItemsFragment) ((FragmentActivity) train).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ExamItemsFragment && f.getView() != null && f.getArguments().getInt("index") == pager.getCurrentItem())
				.findFirst().get()).getView();
	}

	/** Answers the question shown, rightly or not, as a finger does. */
	private void answer(Activity train, boolean right) {
		View q = page(train);
		ViewPager pager = (ViewPager) train.findViewById(R.id.exam_learn_view_page);
		int at = pager.getCurrentItem();
		ExamItem item = (ExamItem) ((FragmentActivity) train).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ExamItemsFragment && f.getArguments().getInt("index") == at).findFirst().get()
				.getArguments().getSerializable("item");
		char letter = right ? item.getAnswer().charAt(0) : item.getAnswer().startsWith("A") ? 'B' : 'A';
		q.findViewById(new int[] { R.id.exam_item_a, R.id.exam_item_b, R.id.exam_item_c, R.id.exam_item_d }[letter - 'A']).performClick();
		app.run(800);
	}

	private static String text(Activity a, int id) {
		return texts(a.findViewById(id)).get(0);
	}

	@Test
	public void theBanksArePulledAtTheStart() throws Exception {
		View page = subOne(null, null);
		assertEquals(102, new JSONArray(SystemParamShared.getString("EXAM_SUB_ONE")).length());
		assertEquals(57, new JSONArray(SystemParamShared.getString("EXAM_SUB_FOUR")).length());
		page.findViewById(R.id.sjlx_ll).performClick();
		Activity train = app.run(1500);
		assertEquals("随机练习", text(train, R.id.title));
		assertEquals("1/102", text(train, R.id.do_count));

		train.findViewById(R.id.go_back).performClick();
		app.run(500);
		// back on the page, a guest's counts come from the stored bank and wrong list
		assertEquals("102", texts(page.findViewById(R.id.sjlx_num)).get(0));
		assertEquals("0", texts(page.findViewById(R.id.wdct_num)).get(0));
	}

	@Test
	public void studentPractisesInOrderAndSeesTheRightAnswer() {
		View page = subOne("lisi", "stu123");
		tapTile((AdapterView<?>) page.findViewById(R.id.ll_grid), "顺序练习");
		Activity train = app.run(1500);
		assertTrue(train instanceof ExamTrainActivity);
		assertEquals("顺序练习", text(train, R.id.title));
		assertEquals("1/102", text(train, R.id.do_count));
		View q = page(train);
		List<String> shown = texts(q);
		assertTrue(shown.toString(), shown.contains("单选题"));
		assertTrue(shown.contains("1、驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？"));
		assertTrue(shown.contains("A、违章行为"));

		q.findViewById(R.id.exam_item_a).performClick();
		app.run(300);
		assertTrue(texts(q).containsAll(List.of("答案：B", "违反道路交通安全法的行为属于违法行为。")));
		assertEquals("1", text(train, R.id.wrong_count));
		assertEquals("0", text(train, R.id.right_count));

		train.findViewById(R.id.next_ll).performClick();
		app.run(300);
		assertEquals("2/102", text(train, R.id.do_count));
		page(train).findViewById(R.id.exam_item_a).performClick();
		app.run(300);
		assertEquals("1", text(train, R.id.right_count));
	}

	/** Hands in the mock exam by its 交卷 button and the dialog's 交卷; returns the dialog's question. */
	private String handIn(Activity exam) {
		exam.findViewById(R.id.paper_ll).performClick();
		android.app.Dialog hint = ShadowDialog.getLatestDialog();
		String asked = texts(hint.findViewById(R.id.content)).get(0);
		hint.findViewById(R.id.dialog_bt2).performClick();
		app.run(1500);
		return asked;
	}

	@Test
	public void studentTakesAMockExamThatIsScoredStoredAndListed() {
		View page = subOne("lisi", "stu123");
		page.findViewById(R.id.mnks_ll).performClick();
		Activity guide = app.run(1000);
		assertTrue(guide instanceof ExamGuideActivty);
		assertTrue(texts(guide.getWindow().getDecorView()).containsAll(List.of("lisi", "100题", "45分钟")));
		guide.findViewById(R.id.start).performClick();
		Activity exam = app.run(1500);
		assertEquals("1/100", text(exam, R.id.do_num));
		assertTrue(text(exam, R.id.title).startsWith("4"));
		answer(exam, true);
		answer(exam, true);
		answer(exam, false);
		assertEquals("4/100", text(exam, R.id.do_num));

		assertEquals("您还剩97道题没做，是否交卷？", handIn(exam));
		Activity result = app.current();
		assertTrue(result instanceof ExamResultActivity);
		assertEquals("2分", text(result, R.id.result_score));
		assertEquals("不合格", text(result, R.id.result_result));
		State.ExamResult stored = Server.state().examResults.get(Server.state().examResults.size() - 1);
		assertEquals(1002, stored.uid);
		assertEquals(2, stored.score);
		assertEquals(3, Server.state().user("1002").wrong.get("1").size());

		result.findViewById(R.id.result_five).performClick();
		Activity history = app.run(1500);
		assertTrue(history instanceof ExamHistoryActivtiy);
		assertTrue(texts(history.findViewById(R.id.list)).toString(), texts(history.findViewById(R.id.list)).contains("2分"));
	}

	@Test
	public void aGuestsMockExamIsKeptOnTheDeviceWithItsWrongAnswers() throws Exception {
		View page = subOne(null, null);
		page.findViewById(R.id.mnks_ll).performClick();
		app.run(800).findViewById(R.id.start).performClick();
		Activity exam = app.run(1500);
		answer(exam, false);
		handIn(exam);
		assertEquals("0分", text(app.current(), R.id.result_score));
		JSONObject kept = new JSONArray(SystemParamShared.getString("EXAM_RESULT_HISTORY")).getJSONObject(0);
		assertEquals(0, kept.getInt("score"));
		assertEquals("1", kept.getString("sub"));
		assertEquals(1, SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST").split(",").length);
	}
}
