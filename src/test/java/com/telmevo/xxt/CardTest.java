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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmevo.xxt.coachcard.activity.ClassManageActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.NameCardBasicInfo;
import com.telmevo.xxt.coachcard.activity.RecruitStudentsActivity;
import com.telmevo.xxt.coachcard.activity.ServiceIntroduceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.imageio.ImageIO;

import server.Server;
import server.State;

/** G8 the coach business card (教练名片): the wizard, photos and publishing, the published card, sign-ups. */
public class CardTest extends AppTest {

	private Activity main;

	/** From the start as the coach wangjl to the Me tab's 教练名片 tile. */
	private Activity cardTile() {
		guideSeen();
		savedLogin("wangjl", "coach123");
		main = startApp();
		main.findViewById(R.id.tab_personal).performClick();
		app.run(1000);
		return tapCard();
	}

	private Activity tapCard() {
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "教练名片");
		return app.run(1500);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks this entry of the ListDialog shown last and confirms it. */
	private void choose(String entry) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list_dialog_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (entry.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				dialog.findViewById(R.id.list_dialog_sure).performClick();
				app.run(300);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static File jpeg(String name) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Taps a photo field, chooses 相册, picks a picture in the gallery and crops it, as the system screens answer. */
	private void photo(Activity form, int field) throws IOException {
		form.findViewById(field).performClick();
		popup().getContentView().findViewById(R.id.save_to_phone).performClick();
		File picked = jpeg("picked.jpg");
		shadowOf(form).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		Files.copy(picked.toPath(), new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ShadowToast.reset();
		shadowOf(form).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(picked), "image/*"),
				Activity.RESULT_OK, new Intent());
		runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void coachFillsInTheCardWizardStepByStep() throws IOException {
		State.User wang = Server.state().user("1003");
		Activity step = cardTile();
		assertTrue(step instanceof CoachCardStepActivity);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_fill_in).getVisibility());

		// 1 basic info: the form starts from the login; the photos go up through upload2
		step.findViewById(R.id.step_button_fill_in).performClick();
		Activity form = runUntil(() -> app.current() instanceof NameCardBasicInfo, 3000);
		app.run(1500);
		assertEquals("430103198001015679", text(form, R.id.name_card_id_card_number));
		assertEquals("13900000003", text(form, R.id.name_card_call));
		type(form, R.id.name_card_name, "王建林");
		AutoCompleteTextView school = (AutoCompleteTextView) form.findViewById(R.id.name_card_school);
		school.setText("长沙");
		app.run(500);
		// a tap on the first row of the drop-down the typed text filters
		school.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("长沙学车驾校", school.getText().toString());
		form.findViewById(R.id.name_card_coach_type_ll).performClick();
		choose("C1");
		form.findViewById(R.id.name_card_address).performClick();
		((ListView) popup().getContentView()).performItemClick(null, 0, 0);
		type(form, R.id.name_card_coach_address_detail, "麓山南路训练场");
		form.findViewById(R.id.name_card_submit_button).performClick();
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
		photo(form, R.id.name_card_head_img_ll);
		photo(form, R.id.name_card_radio_img_zheng);
		photo(form, R.id.name_card_radio_img_fan);
		form.findViewById(R.id.name_card_submit_button).performClick();
		runUntil(() -> app.current() == step, 5000);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		app.run(1000);
		assertEquals(View.VISIBLE, step.findViewById(R.id.step_button_dismiss).getVisibility());
		assertEquals("0", wang.isState);

		// the school's reviewer passes the basic info; the step page then offers to create the card
		wang.isState = "1";
		step.finish();
		app.run(500);
		Activity again = tapCard();
		assertEquals(View.VISIBLE, again.findViewById(R.id.step_button_creat).getVisibility());

		// 2 service introduction
		again.findViewById(R.id.step_button_creat).performClick();
		Activity service = runUntil(() -> app.current() instanceof ServiceIntroduceActivity, 3000);
		app.run(1000);
		type(service, R.id.introdice_autograph, "安全第一");
		service.findViewById(R.id.introdice_coach_years).performClick();
		popup().getContentView().findViewById(R.id.pop_sure).performClick();
		tapTile((AdapterView<?>) service.findViewById(R.id.introdice_feature_grid), "接送学员");
		service.findViewById(R.id.introdice_select_mode).performClick();
		choose("注重安全驾驶习惯的培养，欢迎报名。");
		service.findViewById(R.id.introdice_next).performClick();
		Activity classes = runUntil(() -> app.current() instanceof ClassManageActivity, 3000);
		assertEquals("信息上传成功", ShadowToast.getTextOfLatestToast());

		// 3 classes: none yet, then one added
		app.run(1000);
		classes.findViewById(R.id.class_manage_next).performClick();
		assertEquals("您还没有添加班型", ShadowToast.getTextOfLatestToast());
		classes.findViewById(R.id.class_manage_add).performClick();
		Activity recruit = runUntil(() -> app.current() instanceof RecruitStudentsActivity, 3000);
		app.run(1000);
		type(recruit, R.id.classtype_name, "暑期快班");
		recruit.findViewById(R.id.classtype_type).performClick();
		choose("C1");
		type(recruit, R.id.classtype_price, "3980");
		type(recruit, R.id.classtype_reduce, "一人一车，随到随学");
		recruit.findViewById(R.id.classtype_button).performClick();
		runUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_bt_diss).performClick();
		runUntil(() -> AppRunner.texts(classes).contains("暑期快班"), 3000);
		assertTrue(AppRunner.texts(classes).containsAll(List.of("C1", "¥ 3980")));

		State.Card card = Server.state().cards.get(Server.state().cards.size() - 1);
		assertEquals("王建林", card.coachName);
		assertEquals(3121, card.region);
		assertEquals("安全第一", card.signature);
		assertEquals("注重安全驾驶习惯的培养，欢迎报名。", card.introduce);
		assertEquals(List.of(3), card.features);
		assertTrue(card.headPortrait.startsWith("/upload/mingpian/1003_"));
	}
}
