/*
 * Drives the forum screens end to end against the Server whose state the tests read and edit
 * directly. Each test logs in through start or forum, clicks views as a finger would, lets the app
 * run for a set time, then checks both what the screens show and what Server.state() recorded. The
 * helpers all work on a post ListView: posts counts the real rows, rowAt and row scroll a row into
 * sight and return its view, and open taps that row. popup re-reads the latest pop-up, so it must
 * be called after the click that shows it. The tests expect the seeded data to hold four posts,
 * three comments and two likes on post 1.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevo.xxt.activity.ImageGridActivity;
import com.telmevo.xxt.activity.JKCenterComplay;
import com.telmevo.xxt.activity.JKCenterDetail;
import com.telmevo.xxt.activity.JKCenterMyMessageActivity;
import com.telmevo.xxt.activity.JKCenterSend;
import com.telmevo.xxt.activity.JKCenterTyle;
import com.telmevo.xxt.activity.MySelfMessage;
import com.telmevo.xxt.activity.TestPicActivity;
import com.telmevo.xxt.news.activitys.JKQNewActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.util.SystemParamShared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.Server;
import server.State.Comment;
import server.State.Post;
import server.State.User;

/** Forum (驾考圈): browse, read and comment, post with pictures, own posts and replies, forum profile. */
public class ForumTest extends AppTest {

	/** Starts the app with this user and opens the forum tab until its posts are shown. */
	private Activity forum(String user, String password) {
		// Logging in comes first so the forum tab opens with that account; a null user and
		// password are passed on as a guest, as the guest test does.
		Activity main = start(user, password);
		main.findViewById(R.id.tab_jkc).performClick();
		// Waits up to 8000 ms for at least one post row and returns what runUntil gives back,
		// which callers use as the main screen.
		return runUntil(() -> posts(main) > 0, 8000);
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.jkcfragment_list);
	}

	/** How many posts the list holds. */
	private static int posts(Activity screen) {
		ListView list = list(screen);
		// Header and footer rows are list children too, so they are subtracted: a count of 6 with
		// one header and one footer gives 4 posts. A screen without the list gives 0, so runUntil
		// keeps polling instead of failing.
		return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of the index-th post, scrolled into sight as a finger does. */
	private View rowAt(Activity screen, int index) {
		ListView list = list(screen);
		// Index 0 is the first post, so header rows are skipped: with one header, post 0 sits at
		// position 1.
		int position = list.getHeaderViewsCount() + index;
		list.setSelection(position);
		// Gives the list time to lay out after the jump, so the row has a child view.
		app.run(100);
		// Children are numbered from the first visible position: position 1 with first visible
		// position 1 is child 0. The result is null if the row is still not laid out.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row of the post showing this text. */
	private View row(Activity screen, String text) {
		return row(list(screen), text);
	}

	/** The row of a list showing this text, scrolled into sight. */
	private View row(ListView list, String text) {
		// Walks every position, headers included, scrolling each into sight, because a ListView
		// only has child views for the rows it shows.
		for (int position = 0; position < list.getCount(); position++) {
			list.setSelection(position);
			app.run(100);
			View r = list.getChildAt(position - list.getFirstVisiblePosition());
			// The texts are joined with a bar, so a search cannot match across the end of one text
			// and the start of the next.
			if (r != null && String.join("|", texts(r)).contains(text)) {
				return r;
			}
		}
		// The failure message lists the texts the list did show, so it is clear what was there
		// instead.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	private static String likes(View row) {
		return text(row.findViewById(R.id.jkcenter_item_dianzan_tv));
	}

	@Test
	public void browseTheForumLikeAPostAndOpenATopicType() {
		Activity main = forum("lisi", "stu123");
		assertShows("学车交流", "考试经验", "随手拍", "帮帮团", "本周六上午加练科目二，有需要的学员请提前...", "暑期学车优惠");
		List<String> first = texts(rowAt(main, 0));
		assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("张三", "随手拍")));

		View post1 = row(main, "今天练了倒车入库");
		assertTrue(texts(post1).containsAll(java.util.Arrays.asList("小李", "学车交流")));
		// Post 1 starts with two likes and two comments.
		assertEquals("2", likes(post1));
		assertEquals("2", text(post1.findViewById(R.id.jkcenter_item_complay_tv)));
		post1.findViewById(R.id.jkcenter_item_dianzan).performClick();
		waitToast("点赞成功", 3000);
		// The row is looked up again rather than read from post1, so the check reads the row the
		// list shows after the like. The server now holds three praises for titleId 1.
		assertEquals("3", likes(row(main, "今天练了倒车入库")));
		assertEquals(3, Server.state().praises.stream().filter(p -> p.titleId == 1).count());

		// A second tap on the same post undoes the like: the server drops back to two praises and
		// the row back to 2.
		row(main, "今天练了倒车入库").findViewById(R.id.jkcenter_item_dianzan).performClick();
		waitToast("点赞取消", 3000);
		assertEquals(2, Server.state().praises.stream().filter(p -> p.titleId == 1).count());
		assertEquals("2", likes(row(main, "今天练了倒车入库")));

		AdapterView<?> types = (AdapterView<?>) main.findViewById(R.id.jkcenter_type_grid);
		// A type tile opens that type's own list, which is expected to hold just the one seeded
		// post of that type.
		tapTile(types, "考试经验");
		Activity type = app.run(300);
		assertTrue(type instanceof JKCenterTyle);
		runUntil(() -> posts(type) > 0, 5000);
		assertEquals(1, posts(type));
		assertTrue(AppRunner.texts(type).contains("考试经验"));
		assertTrue(String.join("|", texts(rowAt(type, 0))).contains("科目三一次过"));
	}

	/** Taps the row of the post showing this text, as a finger does. */
	private Activity open(Activity screen, String text) {
		return open(list(screen), text);
	}

	private Activity open(ListView list, String text) {
		View r = row(list, text);
		// performItemClick needs the adapter position, so the child index is turned back into one:
		// child 2 with first visible position 5 is position 7.
		int position = list.getFirstVisiblePosition() + list.indexOfChild(r);
		list.performItemClick(r, position, list.getItemIdAtPosition(position));
		// Returns the screen app.run gives back after the tap; in these tests that is the post's
		// detail.
		return app.run(300);
	}

	/** The pop-up the screen opened last (CustomComplay). */
	private static View popup() {
		// Read anew on each call; a result kept from earlier would point at a pop-up that is no
		// longer the latest.
		return latestPopup().getContentView();
	}

	@Test
	public void readAPostAndCommentOnIt() {
		Activity detail = open(forum("zhaoliu", "stu456"), "今天练了倒车入库");
		assertTrue(detail instanceof JKCenterDetail);
		// The seeded comment must be found before the full text list is checked.
		see(detail, "继续加油！");
		List<String> shown = AppRunner.texts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("话题详情", "小李", "今天练了倒车入库，终于找到感觉了！", "王教练", "1楼", "小李：", "谢谢教练！")));

		// The publish button opens the comment pop-up; its text box and its yes button are both
		// taken from that pop-up.
		detail.findViewById(R.id.jkcenter_publish).performClick();
		((EditText) popup().findViewById(R.id.complaytotext)).setText("倒车入库看后视镜");
		popup().findViewById(R.id.complaytoyes).performClick();
		waitToast("评论成功", 8000);
		// Scrolls to the last row, where the new comment is listed after the seeded one as the
		// second floor.
		list(detail).setSelection(list(detail).getCount() - 1);
		see(detail, "倒车入库看后视镜");
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("赵六", "2楼")));
		// The newest comment is the last one in the server list. uid 1004 is the account this test
		// logged in with, and titleId 1 is the post that was read.
		Comment stored = Server.state().comments.get(Server.state().comments.size() - 1);
		assertEquals(1004, stored.uid);
		assertEquals(1, stored.titleId);
	}

	/** Replies to the comment "继续加油！" from the pop-up; the texts of the post's screen after. */
	private List<String> replyFromThePopup(Activity detail, String reply) {
		// Waits for the seeded reply, so the comment rows exist before one is looked up.
		see(detail, "谢谢教练！");
		// The reply button inside the comment's row opens the same pop-up that a new comment uses.
		row(list(detail), "继续加油！").findViewById(R.id.jkcenter_item_complay).performClick();
		((EditText) popup().findViewById(R.id.complaytotext)).setText(reply);
		popup().findViewById(R.id.complaytoyes).performClick();
		// No toast is awaited here, so a fixed 1500 ms passes before the rows are read.
		app.run(1500);
		return texts(list(detail));
	}

	@Test
	public void replyFromThePopupAsksForAProfileFirstThenPostsOnce() {
		// Blanking the nickname and avatar of user 1001 puts that account in the state where the
		// app asks for a profile before a reply.
		User zhangsan = Server.state().user("1001");
		zhangsan.nickName = "";
		zhangsan.img = "";
		Activity detail = open(forum("zhangsan", "user123"), "今天练了倒车入库");
		List<String> shown = replyFromThePopup(detail, "我也想练");
		// The refused attempt leaves the existing reply shown exactly once.
		assertEquals(1, shown.stream().filter("谢谢教练！"::equals).count());
		assertTrue(dialogTexts().contains("你未设置头像及昵称，请先设置！"));
		// Confirming the prompt leads to the profile screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		assertTrue(app.run(1000) instanceof MySelfMessage);

		// A second login, this time with a complete profile, repeats the same reply, and now it
		// succeeds.
		detail = open(forum("zhaoliu", "stu456"), "今天练了倒车入库");
		shown = replyFromThePopup(detail, "我也想练");
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// Both counts are 1: the new reply shows once, and the refresh does not repeat the older
		// reply.
		assertEquals(1, shown.stream().filter("我也想练"::equals).count());
		assertEquals(1, shown.stream().filter("谢谢教练！"::equals).count());
	}

	@Test
	public void postATopicWithTextAndAPictureFromThePhotoPicker() throws Exception {
		// The photo picker lists what Gallery holds, so Gallery is emptied and given one picture;
		// the album screen then shows a count of (1).
		Gallery.PICTURES.clear();
		Gallery.add("road.png");
		Activity main = forum("lisi", "stu123");
		main.findViewById(R.id.jkcfragment_sendtype).performClick();
		Activity send = app.run(1000);
		assertTrue(send instanceof JKCenterSend);
		// The send screen preselects a type before the user picks one.
		assertEquals("帮帮团", text(send.findViewById(R.id.sendtype)));
		send.findViewById(R.id.sendtype).performClick();
		app.run(300);
		// Choosing a tile in the pop-up grid sets the post's type, which the server stores as
		// typeId 2.
		tapTile((AdapterView<?>) popup().findViewById(R.id.ordercar_gridview), "考试经验");
		((EditText) send.findViewById(R.id.sendcontent)).setText("科目二模拟考满分");

		// The camera button, then its picture option, lead to the album screen.
		send.findViewById(R.id.send_camamer).performClick();
		send.findViewById(R.id.picture).performClick();
		Activity albums = app.run(500);
		assertTrue(albums instanceof TestPicActivity);
		assertTrue(AppRunner.texts(albums).containsAll(Arrays.asList("相册", "相机", "(1)")));
		tapTile((AdapterView<?>) albums.findViewById(R.id.image_bucket_list), "相机");
		Activity pictures = app.run(500);
		assertTrue(pictures instanceof ImageGridActivity);
		AdapterView<?> grid = (AdapterView<?>) pictures.findViewById(R.id.gridview);
		// Selecting the first picture updates the done button's count to one.
		tapRow(grid, 0);
		assertEquals("完成(1)", text(pictures.findViewById(R.id.submittv)));
		pictures.findViewById(R.id.submittv).performClick();
		// Done returns to the same send screen instance, not to a new one.
		assertSame(send, app.run(500));
		// With one picture chosen, the picture grid is expected to reach two items; polling allows
		// for the grid updating after the return.
		runUntil(() -> ((AdapterView<?>) send.findViewById(R.id.noScrollgridview)).getCount() == 2, 5000);

		send.findViewById(R.id.submittv).performClick();
		// Submitting sends the text and the picture; up to 10 s is allowed for the success toast,
		// after which the send screen closes back to main.
		waitToast("提交成功！", 10000);
		assertSame(main, app.run(500));
		// The new post is the last in the server list and keeps the chosen type and its one image.
		Post stored = Server.state().posts.get(Server.state().posts.size() - 1);
		assertEquals("科目二模拟考满分", stored.content);
		assertEquals(2, stored.typeId);
		assertEquals(1, stored.imgs.size());

		// The all filter reloads the list. The new post is expected at row 0, with its picture
		// area visible and one image in it.
		main.findViewById(R.id.jkcenterfragment_all).performClick();
		runUntil(() -> texts(rowAt(main, 0)).contains("科目二模拟考满分"), 5000);
		View first = rowAt(main, 0);
		assertTrue(texts(first).containsAll(Arrays.asList("小李", "考试经验")));
		assertEquals(View.VISIBLE, first.findViewById(R.id.contentimage).getVisibility());
		assertEquals(1, ((AdapterView<?>) first.findViewById(R.id.content_gridview)).getCount());
	}

	@Test
	public void myPostsRepliesToMeAndAnotherUsersPosts() {
		Activity main = start("lisi", "stu123");
		// The title bar's search button leads to the message centre, from which both personal
		// forum lists open.
		main.findViewById(R.id.search_btn).performClick();
		Activity messages = app.run(1000);
		assertTrue(messages instanceof MessageCenterActivity);

		messages.findViewById(R.id.message_zan).performClick();
		Activity mine = app.run(500);
		// A like works here as in the main list: two likes become three.
		assertTrue(mine instanceof JKCenterComplay);
		see(mine, "我的帖子(1)");
		ListView myPosts = (ListView) mine.findViewById(R.id.jkcfragmentmy_list);
		View post = row(myPosts, "今天练了倒车入库");
		assertTrue(texts(post).containsAll(Arrays.asList("小李", "赞(2)")));
		post.findViewById(R.id.jkcenter_item_dianzan).performClick();
		waitToast("点赞成功");
		assertTrue(texts(row(myPosts, "今天练了倒车入库")).contains("赞(3)"));
		// Back closes the own-posts screen, so the message centre is in front for the next tap.
		mine.onBackPressed();

		messages.findViewById(R.id.message_pingjia).performClick();
		Activity replies = app.run(500);
		see(replies, "【回复内容】继续加油！");
		assertTrue(AppRunner.texts(replies).containsAll(Arrays.asList("评论", "王教练")));
		// The lookup is scoped to the replies container, so the list found is the one inside it;
		// tapping a reply opens the post it belongs to.
		Activity detail = open((ListView) replies.findViewById(R.id.jkcenter_mycomplay).findViewById(R.id.jkcfragment_list), "继续加油");
		assertTrue(detail instanceof JKCenterDetail);
		see(detail, "今天练了倒车入库，终于找到感觉了！");
		// Three backs unwind the detail, the replies and the message centre, leaving the main
		// screen that started the test.
		detail.onBackPressed();
		replies.onBackPressed();
		messages.onBackPressed();
		assertSame(main, app.run(300));

		main.findViewById(R.id.tab_jkc).performClick();
		runUntil(() -> posts(main) > 0, 8000);
		// Tapping the avatar on another user's post opens that user's page, whose header counts
		// one post.
		row(main, "科目三一次过").findViewById(R.id.avator).performClick();
		Activity other = app.run(500);
		assertTrue(other instanceof JKCenterMyMessageActivity);
		ListView hisPosts = (ListView) other.findViewById(R.id.jkcfragmentmy_list);
		assertTrue(texts(row(hisPosts, "科目三一次过")).contains("赵六"));
		see(other, "我的帖子(1)");
	}

	/** Answers the Activity the screen asked for (a gallery or crop app of the phone) with this result. */
	private static Intent answer(Activity screen, String action, Intent result) {
		// Takes the next started Intent off the screen's queue, so it must follow the tap that
		// started it; with nothing started, Robolectric returns null and getAction fails.
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals(action, asked.getAction());
		// Delivers RESULT_OK with the given data to the screen's onActivityResult, as the picking
		// app would.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
		return asked;
	}

	@Test
	public void forumProfileGivesNicknameAndAvatarThatPostsThenShow() throws Exception {
		// Same blank profile as in the reply test, so posting as user 1001 first asks for a
		// profile.
		User zhangsan = Server.state().user("1001");
		zhangsan.nickName = "";
		zhangsan.img = "";
		Gallery.PICTURES.clear();
		File picture = Gallery.add("me.png");
		Activity main = forum("zhangsan", "user123");
		main.findViewById(R.id.jkcfragment_sendtype).performClick();
		Activity send = app.run(1000);
		((EditText) send.findViewById(R.id.sendcontent)).setText("新人报到");
		// Submitting without a profile does not post: the prompt asks for one, and its confirm
		// button opens the profile screen.
		send.findViewById(R.id.submittv).performClick();
		assertTrue(dialogTexts().contains("你未设置头像及昵称，请先设置！"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		Activity profile = app.run(1000);
		assertTrue(profile instanceof MySelfMessage);
		assertTrue(AppRunner.texts(profile).containsAll(Arrays.asList("个人信息", "头像", "昵称", "zhangsan")));

		// Opening the name row and submitting with the box still empty is refused with a dialog,
		// which is dismissed before the real name is typed.
		profile.findViewById(R.id.mySelf_namerl).performClick();
		profile.findViewById(R.id.myselfmessage_changesubmit).performClick();
		assertTrue(dialogTexts().contains("修改内容不能为空"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		((EditText) profile.findViewById(R.id.myselfmessage_changenamet)).setText("驾考新手");
		profile.findViewById(R.id.myselfmessage_changesubmit).performClick();
		waitToast("修改成功");
		// The server's user object now holds the name, which shows that it was sent.
		assertEquals("驾考新手", zhangsan.nickName);

		// The avatar row opens a pop-up whose save_to_phone item starts a gallery pick here.
		profile.findViewById(R.id.mySelf_imagerl).performClick();
		latestPopup().getContentView()
				.findViewById(R.id.save_to_phone).performClick();
		// Answers the pick with the file that was just added to Gallery.
		answer(profile, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
		// After the pick, the app asks for a crop and names the crop's output file in the output
		// extra.
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A JPEG is written at that path, the file the crop result points to, before RESULT_OK is
		// returned with no data.
		jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("修改成功！", 8000);
		// The stored avatar path is written only after the upload, so polling waits until it is
		// non-empty.
		runUntil(() -> !SystemParamShared.getString("userimg").isEmpty(), 5000);
		assertEquals("驾考新手", SystemParamShared.getString("nickName"));
		// The saved path ends with /img/, then the img value the server set on the user, then
		// .png.
		assertTrue(SystemParamShared.getString("userimg").endsWith("/img/" + zhangsan.img + ".png"));
		see(profile, "驾考新手");

		// Back returns to the same send screen, whose typed text is still there, and the second
		// submit now posts.
		profile.onBackPressed();
		assertSame(send, app.run(500));
		send.findViewById(R.id.submittv).performClick();
		waitToast("提交成功！", 8000);
		assertSame(main, app.run(500));
		main.findViewById(R.id.jkcenterfragment_all).performClick();
		runUntil(() -> texts(rowAt(main, 0)).contains("新人报到"), 5000);
		assertTrue(texts(rowAt(main, 0)).contains("驾考新手"));
	}

	@Test
	public void orphanForumListOpensByIntentAndShowsThePosts() {
		// Started directly by Intent, waiting 1000 ms.
		Activity jkq = app.start(new Intent(RuntimeEnvironment.getApplication(), JKQNewActivity.class), 1000);
		ListView list = (ListView) jkq.findViewById(R.id.id_listview);
		// Only footers are subtracted for this list; the four seeded posts are expected.
		runUntil(() -> list.getCount() - list.getFooterViewsCount() == 4, 5000);
		View first = row(list, "驾校门口的樱花开了");
		assertTrue(texts(first).containsAll(Arrays.asList("张三", "随手拍", "2016-05-30 12:30", "0")));
		// The like count on the row changes right after the tap, with no wait: 0 becomes 1.
		first.findViewById(R.id.jkq_zan).performClick();
		assertEquals("1", text(first.findViewById(R.id.jkq_zan_times)));
	}

	@Test
	public void aGuestMayReadButNotCommentOrPost() {
		// A null user and password start the app without logging in.
		Activity main = forum(null, null);
		Activity detail = open(main, "科目三一次过");
		see(detail, "恭喜！");
		// Commenting as a guest is stopped with a toast instead of the comment pop-up.
		detail.findViewById(R.id.jkcenter_publish).performClick();
		assertEquals("你未登录,请先登录！", ShadowToast.getTextOfLatestToast());
		detail.onBackPressed();
		assertSame(main, app.run(300));

		main.findViewById(R.id.jkcfragment_sendtype).performClick();
		Activity send = app.run(1000);
		// Posting as a guest is stopped with a dialog, and the server still holds only the four
		// seeded posts.
		send.findViewById(R.id.submittv).performClick();
		assertTrue(dialogTexts().contains("你尚未登录，请先登录？"));
		assertEquals(4, Server.state().posts.size());
	}

	@Test
	public void anEmptyCommentOrPostGetsTheCodesMessage() {
		Activity main = forum("lisi", "stu123");
		Activity detail = open(main, "科目三一次过");
		see(detail, "恭喜！");
		detail.findViewById(R.id.jkcenter_publish).performClick();
		// Yes is tapped while the comment box is still empty.
		popup().findViewById(R.id.complaytoyes).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		detail.onBackPressed();
		assertSame(main, app.run(300));

		main.findViewById(R.id.jkcfragment_sendtype).performClick();
		Activity send = app.run(1000);
		send.findViewById(R.id.submittv).performClick();
		assertEquals("发布内容不能为空！", ShadowToast.getTextOfLatestToast());
		// Neither empty attempt reached the server: comments stay at 3 and posts at 4.
		assertEquals(3, Server.state().comments.size());
		assertEquals(4, Server.state().posts.size());
	}
}
