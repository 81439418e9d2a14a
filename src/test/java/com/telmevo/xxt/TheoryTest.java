/*
 * Exercises the theory-exam screens by tapping views and letting the app run for set spans with
 * app.run. Each test then reads what the screens show, what SystemParamShared stores and what the
 * test server's state records. Helpers open the 科一 page, find the visible question page of a
 * practice or exam screen, answer it right or wrong, hand in a mock exam, and open and leave a
 * practice screen. Logged-in users' results go to Server.state(). A guest's results, wrong lists
 * and question banks are read back as JSON or comma-separated strings from SystemParamShared.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.activity.ExamActivity;
import com.telmevo.xxt.activity.ExamEndActivit;
import com.telmevo.xxt.activity.ExamNewActivity;
import com.telmevo.xxt.activity.ExamTitleNewActivity;
import com.telmevo.xxt.activity.MyScore;
import com.telmevo.xxt.activity.MyTop;
import com.telmevo.xxt.activity.OnlineExamActivity;
import com.telmevo.xxt.news.activitys.ExamGuideActivty;
import com.telmevo.xxt.news.activitys.ExamHistoryActivtiy;
import com.telmevo.xxt.news.activitys.ExamResultActivity;
import com.telmevo.xxt.news.activitys.ExamTrainActivity;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.ImageShowActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.news.fragment.DriverHomenFragment;
import com.telmevo.xxt.news.fragment.DriverSubOneFragment;
import com.telmevo.xxt.news.fragment.ExamItemsFragment;
import com.telmevo.xxt.util.SystemParamShared;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;

import java.util.List;

import server.Server;
import server.State;

/** Theory exams: the question bank, practice, mock exams, history, rankings, signs and official results. */
public class TheoryTest extends AppTest {

	/** Starts the app as this user (null: a guest) and opens the 科一 page of the home tab. */
	private View subOne(String user, String password) {
		// A null user starts the app as a guest; the 科一 radio button is clicked on the home tab,
		// and after one second the page is read from its DriverSubOneFragment.
		Activity main = start(user, password);
		main.findViewById(R.id.rb_sub_one).performClick();
		app.run(1000);
		return fragment(main, DriverSubOneFragment.class).getView();
	}

	/** The question page shown by the practice screen. */
	private static Fragment shown(Activity train) {
		// A ViewPager keeps neighbouring pages attached too. The visible one is found by matching
		// each fragment's "index" argument to the pager's current item. Fragments whose view is
		// already gone are skipped. If nothing matches, get() throws NoSuchElementException and
		// the test fails.
		int at = ((ViewPager) train.findViewById(R.id.exam_learn_view_page)).getCurrentItem();
		return ((FragmentActivity) train).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ExamItemsFragment && f.getView() != null && f.getArguments().getInt("index") == at)
				.findFirst().get();
	}

	/** Answers the question shown, rightly or not, as a finger does; returns the question. */
	private ExamItem answer(Activity train, boolean right) {
		Fragment q = shown(train);
		ExamItem item = (ExamItem) q.getArguments().getSerializable("item");
		// A right answer taps the first letter of the stored answer. A wrong one taps B when the
		// answer starts with A, else A. For answer "B", right taps B and wrong taps A; for answer
		// "A", wrong taps B.
		char letter = right ? item.getAnswer().charAt(0) : item.getAnswer().startsWith("A") ? 'B' : 'A';
		// The letter's offset from 'A' indexes the four option ids, so 'C' gives 2 and
		// exam_item_c; a letter past D would throw ArrayIndexOutOfBoundsException.
		q.getView().findViewById(new int[] { R.id.exam_item_a, R.id.exam_item_b, R.id.exam_item_c, R.id.exam_item_d }[letter - 'A'])
				.performClick();
		// The 800 ms run gives the screen time to react to the tap, so the next call reads the
		// page that follows.
		app.run(800);
		return item;
	}

	private static String text(Activity a, int id) {
		// Returns the first text found under the view with this id, which throws if that view
		// shows no text.
		return texts(a.findViewById(id)).get(0);
	}

	@Test
	public void theBanksArePulledAtTheStart() throws Exception {
		View page = subOne(null, null);
		// The banks are stored at start as JSON arrays: 102 questions for subject one and 57 for
		// subject four. Random practice then counts from 1/102.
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
		page.findViewById(R.id.wdct_ll).performClick();
		assertEquals("您没有错题", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.cjcx_ll).performClick();
		assertEquals("你未登录,请先登录!", texts(ShadowDialog.getLatestDialog().findViewById(R.id.one_dialog_text)).get(0));
	}

	@Test
	public void studentPractisesInOrderAndSeesTheRightAnswer() {
		View page = subOne("lisi", "stu123");
		tapTile((AdapterView<?>) page.findViewById(R.id.ll_grid), "顺序练习");
		Activity train = app.run(1500);
		assertTrue(train instanceof ExamTrainActivity);
		assertEquals("顺序练习", text(train, R.id.title));
		assertEquals("1/102", text(train, R.id.do_count));
		View q = shown(train).getView();
		List<String> shown = texts(q);
		assertTrue(shown.toString(), shown.contains("单选题"));
		assertTrue(shown.contains("1、驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？"));
		assertTrue(shown.contains("A、违章行为"));

		// Question 1's answer is B, so tapping A shows the answer and its explanation and moves
		// the counts to 1 wrong and 0 right.
		q.findViewById(R.id.exam_item_a).performClick();
		app.run(300);
		assertTrue(texts(q).containsAll(List.of("答案：B", "违反道路交通安全法的行为属于违法行为。")));
		assertEquals("1", text(train, R.id.wrong_count));
		assertEquals("0", text(train, R.id.right_count));

		train.findViewById(R.id.next_ll).performClick();
		app.run(300);
		assertEquals("2/102", text(train, R.id.do_count));
		// Question 2 is answered correctly by A, which raises the right count to 1.
		shown(train).getView().findViewById(R.id.exam_item_a).performClick();
		app.run(300);
		assertEquals("1", text(train, R.id.right_count));

		// the answer sheet jumps to a question
		train.findViewById(R.id.num_ll).performClick();
		android.widget.PopupWindow sheet = latestPopup();
		assertTrue(sheet.isShowing());
		((AdapterView<?>) sheet.getContentView().findViewById(R.id.pop_grid)).performItemClick(null, 4, 0);
		app.run(300);
		assertEquals("5/102", text(train, R.id.do_count));

		// turned, the screen is made anew: an answer on its page still counts
		Activity turned = app.recreate();
		shown(turned).getView().findViewById(R.id.exam_item_a).performClick();
		app.run(300);
		assertEquals(1, Integer.parseInt(text(turned, R.id.right_count)) + Integer.parseInt(text(turned, R.id.wrong_count)));

		// the screen goes to the background and comes back, then is left: it holds no wake lock
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(turned);
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(turned);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(turned);
		turned.finish();
		app.run(300);
		assertFalse(lock.isHeld());
	}

	/** Hands in the mock exam by its 交卷 button and the dialog's 交卷; returns the dialog's question. */
	private String handIn(Activity exam) {
		// dialog_bt2 is the dialog's 交卷 button; the question is read before the click, while the
		// dialog still shows it.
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
		// The title holds the exam clock; only its leading digit is checked, so a few seconds of
		// elapsed time do not break the test.
		assertTrue(text(exam, R.id.title).startsWith("4"));
		answer(exam, true);
		answer(exam, true);
		ExamItem missed = answer(exam, false);
		// The count shows the current question, so three answers move it from 1/100 to 4/100.
		assertEquals("4/100", text(exam, R.id.do_num));

		// Three of 100 questions were answered, so 97 remain.
		assertEquals("您还剩97道题没做，是否交卷？", handIn(exam));
		Activity result = app.current();
		assertTrue(result instanceof ExamResultActivity);
		// Two right answers score 2 points, which is a fail.
		assertEquals("2分", text(result, R.id.result_score));
		assertEquals("不合格", text(result, R.id.result_result));
		// The hand-in appends to the server's results; the last entry belongs to uid 1002. The
		// missed question is added to that user's wrong list under subject key "1".
		State.ExamResult stored = Server.state().examResults.get(Server.state().examResults.size() - 1);
		assertEquals(1002, stored.uid);
		assertEquals(2, stored.score);
		assertTrue(Server.state().user("1002").wrong.get("1").contains(missed.getQuestionId()));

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
		// leaving the exam asks first; 继续答题 stays
		exam.findViewById(R.id.go_back).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您已经做了1道题，是否退出考试", texts(ask.findViewById(R.id.content)).get(0));
		// dialog_bt1 is 继续答题: the same exam activity stays in front.
		ask.findViewById(R.id.dialog_bt1).performClick();
		assertTrue(app.run(300) == exam);
		handIn(exam);
		// The guest's only answer was wrong, so the score is 0.
		assertEquals("0分", text(app.current(), R.id.result_score));
		// the handed-in exam's clock has stopped
		app.run(1200);
		String left = text(exam, R.id.title);
		app.run(2500);
		assertEquals(left, text(exam, R.id.title));
		// A guest's result is kept as the first object of a JSON array in SystemParamShared. The
		// wrong list is a comma-separated string holding the one missed question.
		JSONObject kept = new JSONArray(SystemParamShared.getString("EXAM_RESULT_HISTORY")).getJSONObject(0);
		assertEquals(0, kept.getInt("score"));
		assertEquals("1", kept.getString("sub"));
		assertEquals(1, SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST").split(",").length);

		app.current().findViewById(R.id.result_five).performClick();
		Activity history = app.run(1000);
		// The history's first row starts with today's date in yyyy.MM.dd form, then the score.
		assertEquals(List.of(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()), "0"),
				texts(history.findViewById(R.id.list)).subList(0, 2));
	}

	/** Taps a practice tile of the 科一 page (or a row of a list) and returns the practice screen's title and count. */
	private String practise(Runnable tap) {
		// The tap may be a grid tile, a list row or a plain view, so it is passed in as a
		// Runnable.
		tap.run();
		Activity train = app.run(1500);
		assertTrue(train instanceof ExamTrainActivity);
		// Title and count are read before going back, since the practice screen closes afterwards.
		String shown = text(train, R.id.title) + " " + text(train, R.id.do_count);
		train.findViewById(R.id.go_back).performClick();
		app.run(500);
		return shown;
	}

	@Test
	public void everyPractiseModeTakesItsShareOfTheBank() {
		View page = subOne("lisi", "stu123");
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.ll_grid);
		tapTile(grid, "章节练习");
		Activity chapters = app.run(1500);
		AdapterView<?> list = (AdapterView<?>) chapters.findViewById(R.id.chapter_list);
		assertEquals(List.of("1", "道路交通安全法律、法规和规章", "2", "安全行车、文明驾驶基础知识", "3", "道路交通信号", "4", "违法行为处罚"), texts(list));
		assertEquals("章节练习 1/13", practise(() -> tapRow(list, 2)));
		chapters.finish();

		tapTile(grid, "专项练习");
		Activity special = app.run(1500);
		// The kinds list is reached by position: the first child of the first child of bodylayout.
		AdapterView<?> kinds = (AdapterView<?>) ((android.view.ViewGroup) ((android.view.ViewGroup) special.findViewById(R.id.bodylayout))
				.getChildAt(0)).getChildAt(0);
		// The row tapped shows 13 sign questions, and practice from it counts out of the same 13.
		assertEquals(List.of("3", "标志题", "13"), texts(kinds.getChildAt(2)));
		assertEquals("专项练习 1/13", practise(() -> tapRow(kinds, 2)));
		special.finish();

		assertEquals("重点难题 1/26", practise(() -> tapTile(grid, "重点难题")));
		// The 我的错题 badge shows 2, and practising the wrong list counts out of those 2.
		assertEquals("2", texts(page.findViewById(R.id.wdct_num)).get(0));
		assertEquals("我的错题 1/2", practise(() -> page.findViewById(R.id.wdct_ll).performClick()));
	}

	@Test
	public void forecastAveragesTheStoredScoresAndLeadsToTheExam() {
		View page = subOne("lisi", "stu123");
		tapTile((AdapterView<?>) page.findViewById(R.id.ll_grid), "成绩预测");
		Activity forecast = app.run(1500);
		// The six stored scores sum to 544, and 544 / 6 is about 90.67, so the forecast 90 drops
		// the fraction.
		assertEquals("90", text(forecast, R.id.forecast_score));
		assertEquals("您不过谁过？学习非常努力！", text(forecast, R.id.forecast_talk_info));
		assertEquals(List.of("88", "93", "95", "90", "92", "86"), texts(forecast.findViewById(R.id.forecast_grid)));
		forecast.findViewById(R.id.forecast_exam).performClick();
		assertTrue(app.run(800) instanceof ExamGuideActivty);
	}

	@Test
	public void rankingsListEachStudentsBestOfTheDay() {
		// the seeded results were all taken today; the screen opens on today's board (switching boards re-runs the
		// pull-to-refresh scroll, which never ends under the host's paused looper)
		for (State.ExamResult r : Server.state().examResults) {
			// Each endTime begins with a ten-character date; that part is replaced with today's
			// ISO date and the time after index 10 is kept.
			r.endTime = java.time.LocalDate.now() + r.endTime.substring(10);
		}
		View page = subOne("zhaoliu", "stu456");
		tapTile((AdapterView<?>) page.findViewById(R.id.ll_grid), "排行榜");
		Activity rank = app.run(1500);
		assertTrue(((android.widget.RadioButton) rank.findViewById(R.id.taday)).isChecked());
		// Each board row yields a name, a score and a time, in the order the screen shows them.
		assertEquals(List.of("李四", "95分", "30分00秒", "赵六", "98分", "25分00秒", "张三", "78分", "44分00秒"),
				texts(rank.findViewById(R.id.thred_rl)));

		rank.findViewById(R.id.history_score).performClick();
		Activity history = app.run(1500);
		// zhaoliu's own history holds one row: today's date, 98 and the time taken.
		assertEquals(List.of(java.time.LocalDate.now() + "", "98", "25分00秒"), texts(history.findViewById(R.id.list)));
	}

	@Test
	public void signsShowByCategoryAndSwipe() {
		View page = subOne(null, null);
		tapTile((AdapterView<?>) page.findViewById(R.id.ll_grid), "图标速记");
		Activity kinds = app.run(1500);
		AdapterView<?> list = (AdapterView<?>) kinds.findViewById(R.id.trancsir_list);
		assertEquals(List.of("警告标志", "3张", "禁令标志", "2张", "指示标志", "1张"), texts(list));
		tapRow(list, 0);
		Activity grid = app.run(1500);
		AdapterView<?> signs = (AdapterView<?>) ((android.view.ViewGroup) ((android.view.ViewGroup) grid.findViewById(R.id.bodylayout))
				.getChildAt(0)).getChildAt(0);
		assertEquals(List.of("注意行人", "急弯路", "注意落石"), texts(signs));
		// Tapping the second of three signs opens the viewer at 2/3; setting the pager to item 2
		// then shows 3/3.
		tapRow(signs, 1);
		Activity show = app.run(1500);
		assertTrue(show instanceof ImageShowActivity);
		assertEquals("2/3", text(show, R.id.number));
		assertTrue(texts(show.getWindow().getDecorView()).containsAll(List.of("急弯路", "用以提醒车辆驾驶人注意前方道路有急弯。")));
		((ViewPager) show.findViewById(R.id.view_page)).setCurrentItem(2);
		app.run(500);
		assertEquals("3/3", text(show, R.id.number));
	}

	@Test
	public void studentSeesHisOfficialResults() {
		tapTile(homeGrid(start("lisi", "stu123")), "成绩查询");
		Activity query = app.run(1500);
		assertTrue(query instanceof ExanQueryActivity);
		assertEquals(List.of("李四", "430102199001011238", "KS20160501001", "C1", "科目一", "2016-05-10   上午场", "长沙市车管所考场", "96分",
				"李四", "430102199001011238", "KS20160601007", "C1", "科目二", "2016-06-08   下午场", "岳麓科目二考场", "未查询到成绩"),
				texts(query.findViewById(R.id.query_list)));
	}

	@Test
	public void coachLooksUpHisStudentsResultsByIdNumber() {
		Activity main = meTab("wangjl", "coach123");
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "考试查询");
		Activity input = app.run(1000);
		assertTrue(input instanceof QueryTeacherInputActivity);
		// An empty id number only toasts and opens nothing.
		input.findViewById(R.id.query_search).performClick();
		assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());

		((android.widget.EditText) input.findViewById(R.id.query_edit)).setText("43010419950606002X");
		input.findViewById(R.id.query_search).performClick();
		Activity query = app.run(1500);
		assertEquals(List.of("赵六", "43010419950606002X", "KS20160415012", "C1", "科目一", "2016-04-15   上午场", "长沙市车管所考场", "88分"),
				texts(query.findViewById(R.id.query_list)));
	}

	@Test
	public void legacyStudyScreenPractisesTheOnlineBank() {
		// The legacy screen is opened directly by an Intent, without logging in first.
		Activity online = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), OnlineExamActivity.class), 1500);
		// Confirming before picking a type or subject only toasts.
		online.findViewById(R.id.onlineSureBtn).performClick();
		assertEquals("请点击学车类型或科目", ShadowToast.getTextOfLatestToast());
		// Clicks study mode, the car type, subject one and then confirm, in that order.
		for (int id : new int[] { R.id.onlineStudyBtn, R.id.carLayout, R.id.examSubject1Btn, R.id.onlineSureBtn }) {
			online.findViewById(id).performClick();
		}
		Activity exam = app.run(2000);
		assertTrue(exam instanceof ExamActivity);
		assertEquals("1/102", text(exam, R.id.question_index));
		assertEquals("1.驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？", text(exam, R.id.question_text));
		// Question 1's answer is B, and the answer line shown after picking B ends with it.
		exam.findViewById(R.id.radio_b).performClick();
		app.run(300);
		assertTrue(text(exam, R.id.question_answer).endsWith("B"));

		// nobody took an exam today: an empty board
		exam.finish();
		app.run(300);
		online.findViewById(R.id.gotoTop).performClick();
		Activity top = app.run(1500);
		assertTrue(top instanceof MyTop);
		// With no exam taken today, the board shows the empty-state text.
		assertEquals("呀，您还没有考试呐~~!", text(top, R.id.top_my_state));
	}

	@Test
	public void legacyMockExamIsSubmittedAndCountedTowardsBooking() {
		start("zhaoliu", "stu456");
		Activity online = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), OnlineExamActivity.class), 1500);
		for (int id : new int[] { R.id.onlineExamBtn, R.id.carLayout, R.id.examSubject1Btn, R.id.onlineSureBtn }) {
			online.findViewById(id).performClick();
		}
		// From the legacy screen, the exam is started by tapping exam_tip_exam on the screen that
		// opens next.
		app.run(1500).findViewById(R.id.exam_tip_exam).performClick();
		Activity exam = app.run(2000);
		assertTrue(exam instanceof ExamNewActivity);
		exam.findViewById(R.id.radio_b).performClick();
		app.run(1500);
		// btn_select and the confirm dialog together submit the exam after one answer. The toast
		// reports how many more qualifying passes are needed, and the server records the score of
		// 1.
		exam.findViewById(R.id.btn_select).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		Activity end = app.run(2000);
		assertEquals("还差2次达到合格标准即可申请考试！", ShadowToast.getTextOfLatestToast());
		assertTrue(end instanceof ExamEndActivit);
		assertEquals("1分", text(end, R.id.exam_end_score));
		assertEquals(1, Server.state().examResults.get(Server.state().examResults.size() - 1).score);

		// The log is cleared first, so the check below covers only what the share and ranking
		// steps log; none of it may contain the stored userid.
		ShadowLog.clear();
		end.findViewById(R.id.exam_end_share).performClick();
		Activity top = app.run(1500);
		assertTrue(top instanceof MyTop);
		assertEquals("赵六", text(top, R.id.top1_fragment_name));
		assertTrue(text(top, R.id.top_my_state).startsWith("您目前排名【1】,考1分"));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(SystemParamShared.getString("userid"))));

		top.finish();
		end.finish();
		app.run(500).findViewById(R.id.submittv).performClick();
		Activity scores = app.run(2000);
		assertTrue(scores instanceof MyScore);
		// The score list shows the new 1-point result beside zhaoliu's other stored scores.
		assertTrue(AppRunner.texts(scores).containsAll(List.of("1分", "98分", "94分")));
	}

	@Test
	public void legacyServiceScreenOpensTheWrongQuestionsOfTheCheckedSubject() {
		start("lisi", "stu123");
		// ONLINEKEY is set by hand, since this test opens ExamTitleNewActivity directly.
		SystemParamShared.setString("ONLINEKEY", "C1C2"); // the car type ExamTypeNewActivity stores
		Activity title = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExamTitleNewActivity.class), 1500);
		assertTrue(AppRunner.texts(title).containsAll(List.of("科目一", "科目四", "顺序练习", "模拟考试", "我的错题", "我的排名", "成绩")));
		// The second subject radio is checked before opening the wrong questions. The one question
		// shown is the only one stored for that choice.
		title.findViewById(R.id.title_radio2).performClick();
		title.findViewById(R.id.exam_title_new_wrong).performClick();
		Activity exam = app.run(2000);
		assertTrue(exam instanceof ExamActivity);
		assertEquals("1/1", text(exam, R.id.question_index));
		assertEquals("1.驾驶机动车在雾天行车时应开启什么灯？", text(exam, R.id.question_text));
	}

	@Test
	public void certifiedStudentPractisesOnTheWebFromContinueLearning() {
		Activity main = start("lisi", "stu123");
		tapTile((AdapterView<?>) fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.gn_grid), "学员认证");
		app.run(1500).findViewById(R.id.mainreg_visible2_study).performClick();
		Activity select = app.run(1000);
		// Certification leads to a subject picker showing the stored car type. Tapping subject one
		// opens a web view whose url carries subject 1.
		assertEquals("C1C2", text(select, R.id.sl_sub_type_text));
		select.findViewById(R.id.sl_sub_sub1).performClick();
		Activity web = app.run(1000);
		assertTrue(web instanceof com.telmevo.xxt.news.activitys.PublicWebViewActivity);
		assertEquals("http://www.exam-app.example/jpv2/html5/testPaperCommon!randomPractice.do?data={type:7,subject:1}",
				web.getIntent().getStringExtra("url"));
	}
}
