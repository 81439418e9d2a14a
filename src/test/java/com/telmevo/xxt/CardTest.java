/*
 * Robolectric tests drive the coach business card screens against a local server whose State the
 * tests both read and seed directly. cardTile and tapCard reach the card from the Me tab and share
 * the main field, so tapCard needs main set first. choose answers the list dialogs the forms open,
 * and photo answers their gallery-and-crop round trip. cardReady writes a finished wizard straight
 * into Server.state(), so tests that start past the wizard begin from it; page reads a card URL as
 * the WebView would, and assertions compare server state with what the screens show.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.telmevo.xxt.coachcard.activity.ClassManageActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.NameCardBasicInfo;
import com.telmevo.xxt.coachcard.activity.RecruitStudentsActivity;
import com.telmevo.xxt.coachcard.activity.ServiceIntroduceActivity;

import android.webkit.WebView;
import android.widget.GridView;

import com.telmevo.xxt.activity.ImageGridActivity;
import com.telmevo.xxt.activity.TestPicActivity;
import com.telmevo.xxt.coachcard.activity.ModifyCardActivity;
import com.telmevo.xxt.coachcard.activity.MySignUpActivity;
import com.telmevo.xxt.coachcard.activity.NameCardWebviewActivity;
import com.telmevo.xxt.coachcard.activity.PhotoManageActivity;
import com.telmevo.xxt.coachcard.activity.UploadImagActivity;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.coachcard.activity.CoachCardWebviewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import server.Server;
import server.State;

/** The coach business card (教练名片): the wizard, photos and publishing, the published card, sign-ups. */
public class CardTest extends AppTest {

	/**
	 * The activity cards are reached from: cardTile and the tests that log in themselves set it,
	 * tapCard reads its tile grid, and aDisabledCardIsNotShown checks that the screen stayed on
	 * it.
	 */
	private Activity main;

	/** From the start as the coach wangjl to the Me tab's 教练名片 tile. */
	private Activity cardTile() {
		// Logs in as the coach and lands on the Me tab, whose grid holds the card tile.
		main = meTab("wangjl", "coach123");
		return tapCard();
	}

	private Activity tapCard() {
		// Only valid once main holds the Me tab, as after cardTile; the review-step test calls it
		// again on the same main.
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "教练名片");
		// Runs the app for 1.5 s and returns whatever activity is then in front: the step page,
		// the published card, or main itself when a disabled card is refused.
		return app.run(1500);
	}

	/** Picks this entry of the ListDialog shown last and confirms it. */
	private void choose(String entry) {
		// The dialog the last click opened, so choose must directly follow the click that showed
		// it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick((AdapterView<?>) dialog.findViewById(R.id.list_dialog_list), entry);
		// Picking a row alone does not apply it; the dialog's confirm button does.
		dialog.findViewById(R.id.list_dialog_sure).performClick();
		app.run(300);
	}

	/** Taps a photo field, chooses 相册, picks a picture in the gallery and crops it, as the system screens answer. */
	private void photo(Activity form, int field) throws IOException {
		form.findViewById(field).performClick();
		// save_to_phone is the pop-up's 相册 entry here, which sends the form to the gallery pick
		// answered below.
		latestPopup().getContentView().findViewById(R.id.save_to_phone).performClick();
		File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		// Answers the gallery's ACTION_PICK with the picked file's Uri, as the system picker
		// would.
		shadowOf(form).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// The crop answer carries an empty Intent, so the picture is laid beforehand at temp.jpg
		// in external storage, replacing the file from any earlier call.
		Files.copy(picked.toPath(), new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Every call ends on the same 上传成功 toast; clearing old toasts makes the wait see this
		// upload's toast and not the previous photo's.
		ShadowToast.reset();
		shadowOf(form).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(picked), "image/*"),
				Activity.RESULT_OK, new Intent());
		waitToast("上传成功");
	}

	@Test
	public void coachFillsInTheCardWizardStepByStep() throws IOException {
		// wang is the live server record for user 1003, so the test can read and set its isState
		// while the app runs.
		State.User wang = Server.state().user("1003");
		Activity step = cardTile();
		assertTrue(step instanceof CoachCardStepActivity);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_fill_in).getVisibility());

		// 1 basic info: the form starts from the login; the photos go up through upload2
		step.findViewById(R.id.step_button_fill_in).performClick();
		Activity form = runUntil(() -> app.current() instanceof NameCardBasicInfo, 3000);
		app.run(1500);
		// The ID number and phone come filled in from the login account; the phone is then
		// overwritten, and card.phoneNum later checks that the new number was sent.
		assertEquals("430103198001015679", text(form.findViewById(R.id.name_card_id_card_number)));
		assertEquals("13900000003", text(form.findViewById(R.id.name_card_call)));
		fill(form, R.id.name_card_name, "王建林");
		fill(form, R.id.name_card_call, "17712345678");
		AutoCompleteTextView school = (AutoCompleteTextView) form.findViewById(R.id.name_card_school);
		// Typing 长沙 lets the adapter filter the school list; the 500 ms run gives the filtering
		// time to finish before row 0 is taken.
		school.setText("长沙");
		app.run(500);
		// a tap on the first row of the drop-down the typed text filters
		school.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("长沙学车驾校", text(school));
		form.findViewById(R.id.name_card_coach_type_ll).performClick();
		choose("C1");
		form.findViewById(R.id.name_card_address).performClick();
		((ListView) latestPopup().getContentView()).performItemClick(null, 0, 0);
		fill(form, R.id.name_card_coach_address_detail, "麓山南路训练场");
		form.findViewById(R.id.name_card_submit_button).performClick();
		// Submitting before any photo is refused, and the front ID photo is the check that fires
		// first.
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
		photo(form, R.id.name_card_head_img_ll);
		photo(form, R.id.name_card_radio_img_zheng);
		photo(form, R.id.name_card_radio_img_fan);
		// With the head photo and both ID sides uploaded, submission goes through and returns to
		// the step page.
		form.findViewById(R.id.name_card_submit_button).performClick();
		runUntil(() -> app.current() == step, 5000);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		app.run(1000);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_dismiss).getVisibility());
		// After submission the server holds "0" for basic info awaiting review, while the step
		// page shows the withdraw button.
		assertEquals("0", wang.isState);

		// the school's reviewer passes the basic info; the step page then offers to create the card
		wang.isState = "1";
		// The step page picks its buttons when it loads, so it is closed and opened afresh to see
		// isState "1".
		step.finish();
		app.run(500);
		Activity again = tapCard();
		assertEquals(View.VISIBLE, again.findViewById(R.id.step_button_creat).getVisibility());

		// 2 service introduction
		again.findViewById(R.id.step_button_creat).performClick();
		Activity service = runUntil(() -> app.current() instanceof ServiceIntroduceActivity, 3000);
		app.run(1000);
		fill(service, R.id.introdice_autograph, "安全第一");
		service.findViewById(R.id.introdice_coach_years).performClick();
		// Confirms the years picker at its preset value; no year is chosen.
		latestPopup().getContentView().findViewById(R.id.pop_sure).performClick();
		tapTile((AdapterView<?>) service.findViewById(R.id.introdice_feature_grid), "接送学员");
		service.findViewById(R.id.introdice_select_mode).performClick();
		choose("注重安全驾驶习惯的培养，欢迎报名。");
		service.findViewById(R.id.introdice_next).performClick();
		Activity classes = runUntil(() -> app.current() instanceof ClassManageActivity, 3000);
		// Next both uploads the service text and opens the class page.
		assertEquals("信息上传成功", ShadowToast.getTextOfLatestToast());

		// 3 classes: none yet, then one added
		app.run(1000);
		// Going on without any class is refused with a toast.
		classes.findViewById(R.id.class_manage_next).performClick();
		assertEquals("您还没有添加班型", ShadowToast.getTextOfLatestToast());
		classes.findViewById(R.id.class_manage_add).performClick();
		Activity recruit = runUntil(() -> app.current() instanceof RecruitStudentsActivity, 3000);
		app.run(1000);
		fill(recruit, R.id.classtype_name, "暑期快班");
		recruit.findViewById(R.id.classtype_type).performClick();
		choose("C1");
		fill(recruit, R.id.classtype_price, "3980");
		fill(recruit, R.id.classtype_reduce, "一人一车，随到随学");
		recruit.findViewById(R.id.classtype_button).performClick();
		waitToast("添加成功", 3000);
		// After a successful add a two-button dialog stays open; its dismiss button returns to the
		// class list, which then shows the new class.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_bt_diss).performClick();
		see(classes, "暑期快班");
		assertTrue(AppRunner.texts(classes).containsAll(List.of("C1", "¥ 3980")));

		// The card the wizard created is the newest entry in the server's card list.
		State.Card card = Server.state().cards.get(Server.state().cards.size() - 1);
		assertEquals("王建林", card.coachName);
		assertEquals("17712345678", card.phoneNum);
		assertEquals(3121, card.region);
		assertEquals("安全第一", card.signature);
		assertEquals("注重安全驾驶习惯的培养，欢迎报名。", card.introduce);
		assertEquals(List.of(3), card.features);
		assertTrue(card.headPortrait.startsWith("/upload/mingpian/1003_"));
	}

	@Test
	public void aCardUnderReviewCanBeWithdrawnAndFilledInAgain() {
		// A finished card whose basic info is back under review ("0"), so the step page offers the
		// hint and the withdraw button.
		cardReady(false).isState = "0";
		Activity step = cardTile();
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_hint).getVisibility());
		step.findViewById(R.id.step_button_dismiss).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您的资料正在审核，是否取消？", texts(ask.findViewById(R.id.two_dialog_text)).get(0));
		ask.findViewById(R.id.two_dialog_bt_sure).performClick();
		waitToast("取消成功", 3000);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_modify).getVisibility());
		// Withdrawing sets the server's state to "-3" and turns the step page's button into 修改.
		assertEquals("-3", Server.state().user("1003").isState);
		step.findViewById(R.id.step_button_modify).performClick();
		Activity form = runUntil(() -> app.current() instanceof NameCardBasicInfo, 3000);
		app.run(1500);
		// The reopened form refills from the stored card, as the training address that cardReady
		// set shows.
		assertEquals("麓山南路训练场", text(form.findViewById(R.id.name_card_coach_address_detail)));
	}

	@Test
	public void coachWithoutACardIsLedFromTheHomeGridThroughTheCardPageToTheSteps() throws IOException {
		// No cardReady here: without a card, 我的名片 opens the intro page rather than the card
		// itself.
		main = start("wangjl", "coach123");
		tapTile(homeGrid(main), "我的名片");
		Activity intro = runUntil(() -> app.current() instanceof CoachCardWebviewActivity, 3000);
		WebView web = (WebView) intro.findViewById(R.id.coach_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.coachcard.example/phone/card/Page.html?id=1003", url);
		// the page's 立即创建 link, as the WebView hands it to the app
		Matcher link = Pattern.compile("href='(testapp:[^']*)'").matcher(page(url));
		assertTrue(link.find());
		// Hands the link to the WebView's client as a click on it would; for this testapp: link
		// the client opens the step page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Activity step = runUntil(() -> app.current() instanceof CoachCardStepActivity, 3000);
		app.run(1000);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_fill_in).getVisibility());
	}

	/** The coach's card as the wizard leaves it: basic info passed review, service, one class; published when asked. */
	private static State.User cardReady(boolean published) {
		State st = Server.state();
		State.User wang = st.user("1003");
		// "1" marks basic info as passed review; callers may overwrite it, as the withdraw test
		// sets "0".
		wang.isState = "1";
		// "3" is the value the publish test asserts once the card is published; "0" leaves the
		// card unpublished.
		wang.coachState = published ? "3" : "0";
		State.Card card = new State.Card();
		card.uid = 1003;
		card.coachName = "王建林";
		card.phoneNum = "13900000003";
		card.dsId = 1;
		card.idCard = wang.userid;
		card.headPortrait = "/img/coach_2001.png";
		card.coachStId = 1;
		card.region = 3121;
		card.trainAddress = "麓山南路训练场";
		card.signature = "安全第一";
		card.introduce = "注重安全驾驶习惯的培养，欢迎报名。";
		// A mutable ArrayList rather than the immutable List.of result.
		card.features = new java.util.ArrayList<>(List.of(3));
		st.cards.add(card);
		State.CardClass c = new State.CardClass();
		// Class id 1 is the classId the sign-up test posts to the enroll page.
		c.id = 1;
		c.uid = 1003;
		c.classType = 1;
		c.className = "暑期快班";
		c.classPrice = "3980";
		c.classContext = "一人一车，随到随学";
		st.cardClasses.add(c);
		return wang;
	}

	@Test
	public void coachUploadsPhotosPublishesTheCardAndManagesItsPhotos() throws IOException {
		// The gallery is emptied and given exactly two pictures, which the 相机 album then lists as
		// rows 0 and 1.
		Gallery.PICTURES.clear();
		Gallery.add("a.png");
		Gallery.add("b.png");
		State.User wang = cardReady(false);
		main = start("wangjl", "coach123");

		// the wizard's class page goes on to the photos
		Activity classes = app.start(new Intent(main, ClassManageActivity.class).putExtra("source", "step"), 1500);
		classes.findViewById(R.id.class_manage_next).performClick();
		Activity upload = runUntil(() -> app.current() instanceof UploadImagActivity, 3000);
		upload.findViewById(R.id.upload_button).performClick();
		assertEquals("您还未选取照片", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) upload.findViewById(R.id.upload_grid);
		// The first grid cell opens the photo source pop-up, whose 相册 entry goes to the album
		// list.
		tapRow(grid, 0);
		latestPopup().getContentView().findViewById(R.id.save_to_phone).performClick();
		Activity albums = runUntil(() -> app.current() instanceof TestPicActivity, 3000);
		tapTile((AdapterView<?>) albums.findViewById(R.id.image_bucket_list), "相机");
		Activity pictures = runUntil(() -> app.current() instanceof ImageGridActivity, 3000);
		GridView pics = (GridView) pictures.findViewById(R.id.gridview);
		tapRow(pics, 0);
		tapRow(pics, 1);
		// The done button counts the selection: two pictures picked give 完成(2).
		assertEquals("完成(2)", text(pictures.findViewById(R.id.submittv)));
		pictures.findViewById(R.id.submittv).performClick();
		// Back on the upload page the grid shows one cell besides the two chosen pictures, so the
		// wait ends once both are in.
		runUntil(() -> app.current() == upload && grid.getChildCount() == 3, 5000);

		upload.findViewById(R.id.upload_button).performClick();
		// Each chosen picture becomes a server card photo stored under the coach's upload path.
		waitToast("上传成功", 10000);
		assertEquals(2, Server.state().cardPhotos.size());
		assertTrue(Server.state().cardPhotos.get(0).url.startsWith("/upload/mingpian/1003_"));

		upload.findViewById(R.id.upload_bt).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否发布名片？", texts(ask.findViewById(R.id.two_dialog_text)).get(0));
		ask.findViewById(R.id.two_dialog_bt_sure).performClick();
		Activity card = runUntil(() -> app.current() instanceof NameCardWebviewActivity, 5000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Publishing moves the user's coachState from "0" to "3".
		assertEquals("3", wang.coachState);

		// 照片管理 from the published card: the photos, one deleted
		card.findViewById(R.id.submittv).performClick();
		Activity modify = runUntil(() -> app.current() instanceof ModifyCardActivity, 3000);
		modify.findViewById(R.id.modify_base_photo).performClick();
		Activity photos = runUntil(() -> app.current() instanceof PhotoManageActivity, 3000);
		GridView shown = (GridView) photos.findViewById(R.id.photo_grid);
		// The manage page loads its photos asynchronously; the wait ends when both uploaded photos
		// show.
		runUntil(() -> shown.getChildCount() == 2, 3000);
		shown.getChildAt(0).findViewById(R.id.upload_img_item_dele).performClick();
		// Deletion asks first; confirming it removes the photo on screen and on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_bt_sure).performClick();
		waitToast("删除成功", 3000);
		app.run(300);
		assertEquals(1, shown.getChildCount());
		assertEquals(1, Server.state().cardPhotos.size());
	}

	/** What the card's WebView loads (the host's WebView does not fetch pages: the test reads it as the WebView would). */
	private static String page(String url) throws IOException {
		// Opens the URL on the local server and reads the whole body as UTF-8; the stream closes
		// when the try ends.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	@Test
	public void publishedCardShowsItsPageViewsAndTheStoredInfoAgain() {
		cardReady(true);
		Activity card = cardTile();
		assertTrue(card instanceof NameCardWebviewActivity);
		String url = shadowOf((WebView) card.findViewById(R.id.coach_webview)).getLastLoadedUrl();
		// A published card loads the detail page for the coach's id, not the Page.html intro that
		// a coach without a card gets.
		assertEquals("http://www.coachcard.example/phone/card/jlxq.aspx?id=1003", url);

		card.findViewById(R.id.submittv).performClick();
		// The card's submittv button opens the modify menu, whose basic-info entry reopens the
		// wizard's first form.
		runUntil(() -> app.current() instanceof ModifyCardActivity, 3000).findViewById(R.id.modify_base_info).performClick();
		Activity form = runUntil(() -> app.current() instanceof NameCardBasicInfo, 3000);
		app.run(1500);
		assertEquals("王建林", text(form.findViewById(R.id.name_card_name)));
		assertEquals("长沙学车驾校", text(form.findViewById(R.id.name_card_school)));
		assertEquals("麓山南路训练场", text(form.findViewById(R.id.name_card_coach_address_detail)));
		assertTrue(((android.widget.CompoundButton) form.findViewById(R.id.name_card_radio_man)).isChecked());
	}

	@Test
	public void aDisabledCardIsNotShown() {
		// A published card whose coachState is then set to "1"; the tile shows a toast and opens
		// nothing.
		cardReady(true).coachState = "1";
		Activity stay = cardTile();
		assertEquals("您的名片已禁用", ShadowToast.getTextOfLatestToast());
		// tapCard returns the activity in front, so finding main there proves that no screen was
		// opened.
		assertTrue(stay == main);
	}

	@Test
	public void studentsWhoEnrolledThroughTheCardAreListedAndDeleted() throws IOException {
		cardReady(true);
		main = start("wangjl", "coach123");
		// a student signs up on the card's page
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
				"http://www.coachcard.example/phone/card/enroll.aspx?id=1003").openConnection();
		// The sign-up goes straight to the card's enroll page as a URL-encoded form body, the way
		// a student's browser would post it; classId 1 is the class cardReady stored.
		post.setDoOutput(true);
		post.getOutputStream().write("classId=1&name=%E5%91%A8%E4%B8%83&tel=13800000007".getBytes());
		assertTrue(new String(post.getInputStream().readAllBytes(), "UTF-8").contains("报名成功"));

		// the push that tells the coach
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"mesg\":\"enroll\",\"context\":\"有新学员通过名片报名\"}", "报名");
		// The push shows a dialog; confirming it opens the coach's sign-up list.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_bt_sure).performClick();
		Activity signUps = runUntil(() -> app.current() instanceof MySignUpActivity, 3000);
		see(signUps, "周七");
		assertTrue(AppRunner.texts(signUps).containsAll(List.of("C1", "暑期快班", "13800000007", "删除")));

		// Only one sign-up exists, so the first delete button found is the one on that row.
		signUps.findViewById(R.id.sing_type_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_bt_sure).performClick();
		waitToast("删除成功", 3000);
		app.run(300);
		assertTrue(!AppRunner.texts(signUps).contains("周七"));
		// The delete reaches the server, whose admissions list is then empty.
		assertTrue(Server.state().admissions.isEmpty());
	}

	@Test
	public void theOrphanClassTypeScreenShowsTheChosenClass() {
		cardReady(false);
		main = start("wangjl", "coach123");
		Activity classes = app.start(new Intent(main, ClassManageActivity.class).putExtra("source", "step"), 1500);
		ListView list = (ListView) classes.findViewById(R.id.class_manage_list);
		// Waits until the list's adapter holds the class cardReady stored before its first item is
		// taken.
		runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
		// ClassTypeReduceActivity is started directly with that item as its "entity" extra, cast
		// to Serializable for putExtra.
		Activity type = app.start(new Intent(classes, com.telmevo.xxt.coachcard.activity.ClassTypeReduceActivity.class)
				.putExtra("entity", (java.io.Serializable) list.getAdapter().getItem(0)), 500);
		assertTrue(AppRunner.texts(type).containsAll(List.of("班型说明", "暑期快班", "¥ 3980", "一人一车，随到随学")));
	}

	@Test
	public void theOrphanTemplatePageShowsTheCoachsCard() {
		cardReady(true);
		main = start("wangjl", "coach123");
		// Started directly, the template page loads with the coach's id as its Id parameter.
		Activity web = app.start(new Intent(main, com.telmevo.xxt.coachcard.activity.ModeWebActivity.class), 500);
		String url = shadowOf((WebView) web.findViewById(R.id.coach_webview)).getLastLoadedUrl();
		assertEquals("http://www.coachcard.example/phone/card/mpweb.html?Id=1003", url);
	}
}
