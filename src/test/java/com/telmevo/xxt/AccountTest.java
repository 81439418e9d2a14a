/*
 * Robolectric tests of the account flows, driven through the real screens and checked against
 * saved preferences, the local database, toasts, dialogs and the test server's recorded state. The
 * preference Type tells the role each step leaves behind: -1 for a guest or a failed login, 0 for
 * a coach, 1 for a registered user and 2 for a certified student. Helpers here open the login page
 * from the me tab, build an incoming SMS broadcast, and relaunch the app with a saved login to
 * read the resulting role.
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
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telmevo.xxt.activity.AlterActivity;
import com.telmevo.xxt.activity.ExamTypeNewActivity;
import com.telmevo.xxt.activity.FindPsdActivity;

import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyPersonInfoActivity;
import com.telmevo.xxt.news.activitys.StudentRigistActivty;
import com.telmevo.xxt.util.SystemParamShared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.Server;

/** Account: log in, register, certify, bind, passwords, settings and log out, exam type, profile. */
public class AccountTest extends AppTest {

	/**
	 * Taps the me tab's login entry, fills both fields and submits. It returns the login Activity
	 * without waiting for the answer, so callers wait for the toast or for main to come back on
	 * top.
	 */
	private Activity logIn(Activity main, String user, String password) {
		main.findViewById(R.id.person_new_loging).performClick();
		Activity login = app.run(800);
		assertTrue(login instanceof LoginActivity);
		fill(login, R.id.login_user, user);
		fill(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_submint).performClick();
		return login;
	}

	@Test
	public void loginFillsThePrefsAndTheMeTabShowsNameAndRole() throws Exception {
		Activity main = meTab(null, null);
		logIn(main, "wangjl", "coach123");
		// The login screen finishes on success, which puts main back on top; the extra run lets
		// the me tab refresh before its texts are read.
		runUntil(() -> app.current() == main, 5000);
		app.run(1000);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The coach account's ids and car number land in preferences, and its coach record is
		// stored in the local database.
		assertEquals("1003", SystemParamShared.getString("uid"));
		assertEquals("430103198001015679", SystemParamShared.getString("userid"));
		assertEquals("wangjl", SystemParamShared.getString("name"));
		assertEquals(0, SystemParamShared.getInt("Type"));
		assertEquals("2001", SystemParamShared.getString("CoachId"));
		assertEquals("湘A12345", SystemParamShared.getString("CarNo"));
		List<MasterInfoDto> coach = XXTApplication.getDbUtils().findAll(MasterInfoDto.class);
		assertEquals("王建林", coach.get(0).getName());
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("wangjl", "教练")));
	}

	@Test
	public void wrongPasswordAndUnknownAccountGetTheirMessages() {
		Activity main = meTab(null, null);
		Activity login = logIn(main, "lisi", "wrong1");
		waitToast("密码错误", 3000);
		fill(login, R.id.login_user, "nobody");
		login.findViewById(R.id.login_submint).performClick();
		waitToast("账号不存在", 3000);
		// An empty password is refused before any answer is awaited, so the toast is read at once.
		fill(login, R.id.login_pwd, "");
		login.findViewById(R.id.login_submint).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		// The forgotten-password link only shows a toast here and does not leave the login page.
		login.findViewById(R.id.login_findPsd).performClick();
		assertEquals("请联系驾校或客服修改密码", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() == login);
		// Type is still -1, so none of the attempts logged anyone in.
		assertEquals(-1, SystemParamShared.getInt("Type"));
	}

	@Test
	public void registeredAccountThenLogsIn() {
		Activity main = start(null, null);
		main.findViewById(R.id.mainRegestier).performClick();
		Activity register = app.run(1000);
		assertTrue(register instanceof RegisterActivity);
		fill(register, R.id.user_name, "wangwu88");
		fill(register, R.id.user_psd, "pass88");
		fill(register, R.id.user_psd_conf, "pass88");
		fill(register, R.id.user_phone, "13800000088");
		register.findViewById(R.id.next_btn).performClick();
		// Registration ends by returning to main and leaves the visitor a guest until they log in.
		runUntil(() -> app.current() == main, 5000);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, SystemParamShared.getInt("Type"));

		main.findViewById(R.id.tab_personal).performClick();
		app.run(500);
		logIn(main, "wangwu88", "pass88");
		runUntil(() -> app.current() == main, 5000);
		app.run(800);
		// Logging in with the new account gives Type 1, and the me tab then offers student
		// certification.
		assertEquals(1, SystemParamShared.getInt("Type"));
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("wangwu88", "注册用户", "学员认证")));
	}

	@Test
	public void registrationRulesShowTheCodesMessages() {
		Activity main = start(null, null);
		main.findViewById(R.id.mainRegestier).performClick();
		Activity register = app.run(1000);
		// Each rule is tried in turn, and each failing field is corrected before the next one is
		// broken, so each toast belongs to one rule.
		fill(register, R.id.user_name, "ab");
		register.findViewById(R.id.next_btn).performClick();
		assertEquals("请输入不少于3位数的用户名", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.user_name, "张三");
		register.findViewById(R.id.next_btn).performClick();
		assertEquals("用户名只能是数字或英文", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.user_name, "zhangsan");
		fill(register, R.id.user_psd, "pass88");
		fill(register, R.id.user_psd_conf, "pass89");
		register.findViewById(R.id.next_btn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.user_psd_conf, "pass88");
		fill(register, R.id.user_phone, "12345");
		register.findViewById(R.id.next_btn).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.user_phone, "13800000088");
		register.findViewById(R.id.next_btn).performClick();
		// With every field valid, the server refuses the name because that user already exists,
		// and the page stays open.
		waitToast("注册失败,用户名已存在", 3000);
		assertTrue(app.current() == register);
	}

	@Test
	public void registeredUserCertifiesFromTheMeTab() throws Exception {
		Activity main = meTab("zhangsan", "user123");
		main.findViewById(R.id.person_new_voucher_number).performClick();
		Activity register = app.run(1000);
		assertTrue(register instanceof RegisterActivity);
		fill(register, R.id.user_idcard_new, "430102199808080031");
		register.findViewById(R.id.next_btn_new).performClick();
		// Certifying opens a fresh MainActivity rather than returning to the old one, hence the
		// check that it differs from main.
		Activity shown = runUntil(() -> app.current() instanceof MainActivity && app.current() != main, 5000);

		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, SystemParamShared.getInt("Type"));
		assertEquals("430102199808080031", SystemParamShared.getString("userid"));
		shown.findViewById(R.id.tab_personal).performClick();
		app.run(1500);
		// The ID number is shown masked: the first ten and last two digits of 430102199808080031
		// stay, and the six between become stars.
		assertTrue(AppRunner.texts(shown).containsAll(Arrays.asList("zhangsan", "学员", "4301021998******31")));
		assertEquals("王五", XXTApplication.getDbUtils().findAll(StudentInfoDto.class).get(0).getStudentName());
	}

	@Test
	public void registeredUserCertifiesFromTheHomeGridAndSeesHisStudentData() {
		Activity main = start("zhangsan", "user123");
		tapTile((android.widget.AdapterView<?>) main.findViewById(R.id.gn_grid), "学员认证");
		Activity certify = app.run(1000);
		assertTrue(certify instanceof StudentRigistActivty);
		fill(certify, R.id.mainreg_user_idcard_new, "430102199808080031");
		certify.findViewById(R.id.mainreg_next_btn_new).performClick();
		Activity shown = runUntil(() -> app.current() instanceof MainActivity && app.current() != main, 5000);
		assertEquals(2, SystemParamShared.getInt("Type"));
		app.run(1000);

		// After certifying, the same tile opens the certification page again, now showing the
		// student's enrolment data.
		tapTile((android.widget.AdapterView<?>) shown.findViewById(R.id.gn_grid), "学员认证");
		Activity again = app.run(1500);
		assertTrue(again instanceof StudentRigistActivty);
		assertTrue(AppRunner.texts(again).containsAll(Arrays.asList("王五", "4301021998******31", "C1", "长沙学车驾校", "继续学车")));
	}

	@Test
	public void certifyingRefusesAnUnknownOrTakenIdCardAndAGuestRegistersWithIt() {
		Activity main = meTab("zhangsan", "user123");
		main.findViewById(R.id.person_new_voucher_number).performClick();
		Activity register = app.run(1000);
		// a number typed with a space reaches the server as typed
		fill(register, R.id.user_idcard_new, "430102 199808080031");
		register.findViewById(R.id.next_btn_new).performClick();
		waitToast("没有该身份证号的报名信息", 3000);
		// A well-formed number that another account has already certified.
		fill(register, R.id.user_idcard_new, "430102199001011238");
		register.findViewById(R.id.next_btn_new).performClick();
		waitToast("该身份证号已认证", 3000);
		// A well-formed number with no enrolment behind it.
		fill(register, R.id.user_idcard_new, "110101199003077777");
		register.findViewById(R.id.next_btn_new).performClick();
		waitToast("没有该身份证号的报名信息", 3000);
		// None of the attempts changed the role, so the user is still a registered user.
		assertEquals(1, SystemParamShared.getInt("Type"));

		// a guest registers and certifies in one step on StudentRigistActivty
		Activity settings = app.start(new Intent(register, com.telmevo.xxt.activity.SettingActivity.class), 500);
		// Logging out through settings makes the session a guest one before the guest path is
		// tried.
		settings.findViewById(R.id.setting_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		app.run(500);
		Activity certify = app.start(new Intent(register, StudentRigistActivty.class), 1000);
		// On this page the spaced number is refused too, but in a dialog, which is dismissed
		// before retrying without the space.
		fill(certify, R.id.mainreg_ll1_idcard, "430105 200001010045");
		fill(certify, R.id.mainreg_ll1_tel, "13800000007");
		fill(certify, R.id.mainreg_ll1_psd, "sun777");
		certify.findViewById(R.id.mainreg_ll1_conf).performClick();
		waitDialog("没有该身份证号的报名信息").dismiss();
		fill(certify, R.id.mainreg_ll1_idcard, "430105200001010045");
		certify.findViewById(R.id.mainreg_ll1_conf).performClick();
		runUntil(() -> dialogTexts().contains("认证成功"), 3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		see(certify, "孙七");
		assertEquals(2, SystemParamShared.getInt("Type"));
		// The server now holds a user with the entered phone and Type 2, so registering and
		// certifying happened in one step.
		assertTrue(Server.state().users.stream().anyMatch(u -> u.phone.equals("13800000007") && u.type == 2));
	}

	@Test
	public void bindingAnIdCardSendsTheCheckAndRefusesAnInvalidNumber() {
		Activity main = start("zhangsan", "user123");
		Activity binding = app.start(new Intent(main, com.telmevo.xxt.activity.BindingActivity.class), 800);
		fill(binding, R.id.name, "王五");
		fill(binding, R.id.idcard, "430102199808080032");
		binding.findViewById(R.id.submit_binding).performClick();
		// Only the last digit differs from the number accepted below, and the refusal appears at
		// once, with no waiting.
		assertTrue(dialogTexts().contains("身份证不合法"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();

		fill(binding, R.id.idcard, "430102199808080031");
		binding.findViewById(R.id.submit_binding).performClick();
		// The accepted number reaches the server as an ID check carrying the entered name, and the
		// page stays open.
		runUntil(() -> !Server.state().idChecks.isEmpty(), 3000);
		assertEquals("王五", Server.state().idChecks.get(0).name);
		assertTrue(Server.state().idChecks.get(0).valid);
		assertTrue(app.current() == binding);
	}

	/** Starts the app with this saved login and tells the role it ends with (-1: the login failed). */
	private int typeAfterLogin(String user, String password) {
		savedLogin(user, password);
		startApp();
		return SystemParamShared.getInt("Type");
	}

	@Test
	public void changingThePasswordWithTheSmsCodeLetsOnlyTheNewOneLogIn() {
		Activity settings = settings("zhangsan", "user123");
		settings.findViewById(R.id.setting_alterpsd).performClick();
		Activity alter = app.run(800);
		assertTrue(alter instanceof AlterActivity);
		// The phone field is filled in from the logged-in account.
		assertEquals("13800000001", text(alter.findViewById(R.id.phone)));
		alter.findViewById(R.id.get_code_btn).performClick();
		runUntil(() -> !Server.state().sms.isEmpty(), 3000);
		app.run(300);
		// The code is taken from the SMS the test server recorded, as a user would read it off the
		// phone.
		fill(alter, R.id.verification_code, Server.state().sms.get(0).code);
		fill(alter, R.id.new_password, "newpw1");
		fill(alter, R.id.confirm_password, "newpw1");
		alter.findViewById(R.id.submit_alter).performClick();
		runUntil(() -> dialogTexts().contains("修改成功"), 3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		assertTrue(app.run(500) == settings);

		// Afterwards, a relaunch with the old password ends as a guest, and one with the new
		// password ends as a registered user.
		assertEquals(-1, typeAfterLogin("zhangsan", "user123"));
		assertEquals(1, typeAfterLogin("zhangsan", "newpw1"));
	}

	@Test
	public void changingThePasswordChecksPhoneCodeAndRepeat() {
		Activity settings = settings("zhangsan", "user123");
		settings.findViewById(R.id.setting_alterpsd).performClick();
		Activity alter = app.run(800);
		// Seven digits are refused locally, and the refusal is shown in a dialog.
		fill(alter, R.id.phone, "1380000");
		alter.findViewById(R.id.get_code_btn).performClick();
		assertTrue(dialogTexts().contains("手机号码格式不正确"));
		fill(alter, R.id.new_password, "newpw1");
		fill(alter, R.id.confirm_password, "newpw2");
		alter.findViewById(R.id.submit_alter).performClick();
		assertTrue(dialogTexts().contains("两次输入的密码不一致"));
		fill(alter, R.id.confirm_password, "newpw1");
		// With the passwords now matching, the made-up code is what the submit is refused for.
		fill(alter, R.id.verification_code, "0000");
		alter.findViewById(R.id.submit_alter).performClick();
		assertTrue(dialogTexts().contains("验证码错误"));
		// The first server user keeps the password this test logged in with.
		assertEquals("user123", Server.state().users.get(0).password);
	}

	/** An incoming SMS as the system delivers it: one GSM SMS-DELIVER PDU in UCS-2. */
	private static Intent sms(String from, String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		// No service-centre address follows, then comes first octet 0x04, whose low two bits 00
		// mark an SMS-DELIVER.
		pdu.write(0x00);
		pdu.write(0x04);
		// The sender length counts digits, not octets, so 10690001 gives 8; 0x81 is the address
		// type.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per octet, low nibble first, with an F pad for an odd count, so
		// 10690001 becomes 0x01 0x96 0x00 0x10.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// Protocol identifier 0, then data coding 0x08 for UCS-2, which is why the body below is
		// UTF-16BE.
		pdu.write(0x00);
		pdu.write(0x08);
		// These seven octets fill the fixed-length timestamp field.
		byte[] time = {0x61, 0x60, 0x10, 0x21, 0x00, 0x00, 0x00};
		pdu.write(time, 0, time.length);
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		// This single length octet counts body bytes, two per BMP character, so the text must stay
		// within 127 such characters.
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		// pdus and format are the extras an SMS_RECEIVED broadcast carries.
		return new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeTheSmsFillsIn() {
		Activity main = start(null, null);
		Activity find = app.start(new Intent(main, FindPsdActivity.class), 800);
		fill(find, R.id.findPsdTel, "13800000002");
		// Asks for a code for this account's phone; the wait ends once the server has recorded the
		// SMS.
		find.findViewById(R.id.findPsdConfPsd).performClick();
		runUntil(() -> !Server.state().sms.isEmpty(), 3000);
		app.run(300);

		// The server's SMS text is broadcast as an incoming message, and the page must pull the
		// code out of it into the code field.
		find.sendBroadcast(sms("10690001", Server.state().sms.get(0).text));
		app.run(300);
		assertEquals(Server.state().sms.get(0).code, text(find.findViewById(R.id.findPsdpwd)));
		fill(find, R.id.findNewPsdTel, "reset9");
		find.findViewById(R.id.submittv).performClick();
		waitToast("密码重置成功，请用新密码登录", 3000);

		// The reset account then logs in with the new password as a certified student.
		assertEquals(2, typeAfterLogin("lisi", "reset9"));
	}

	@Test
	public void resettingRefusesAWrongCodeAndAnUnknownPhoneGetsNoCode() {
		Activity main = start(null, null);
		Activity find = app.start(new Intent(main, FindPsdActivity.class), 800);
		fill(find, R.id.findPsdTel, "13899999999");
		find.findViewById(R.id.findPsdConfPsd).performClick();
		// The button text returning to its idle caption marks the request as done, and no SMS was
		// recorded for the unknown number.
		runUntil(() -> "获取验证码".equals(text(find.findViewById(R.id.findPsdConfPsd))), 3000);
		assertTrue(Server.state().sms.isEmpty());
		fill(find, R.id.findPsdpwd, "1234");
		fill(find, R.id.findNewPsdTel, "reset9");
		find.findViewById(R.id.submittv).performClick();
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		// A wrong code is refused at once, and the code field is cleared.
		assertEquals("", text(find.findViewById(R.id.findPsdpwd)));
	}

	@Test
	public void loggingOutClearsPrefsAndDatabaseAndTheMeTabShowsAGuest() throws Exception {
		Activity main = meTab("lisi", "stu123");
		// The student's record is in the local database before logging out.
		assertEquals(1, XXTApplication.getDbUtils().findAll(StudentInfoDto.class).size());
		main.findViewById(R.id.person_new_set).performClick();
		Activity settings = app.run(800);
		settings.findViewById(R.id.setting_back).performClick();
		assertTrue(dialogTexts().contains("确定要退出登录吗？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		runUntil(() -> app.current() == main, 3000);
		app.run(800);

		// Logging out resets the role to guest, empties the saved uid, the saved password and the
		// student table, and switches the me tab to its guest layout.
		assertEquals(-1, SystemParamShared.getInt("Type"));
		assertEquals("", SystemParamShared.getString("uid"));
		assertEquals("", SystemParamShared.getString("passwrod"));
		assertTrue(XXTApplication.getDbUtils().findAll(StudentInfoDto.class).isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.person_new_nologing_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.person_new_isloging_ll).getVisibility());
	}

	@Test
	public void settingsShowCoachRowsToACoachAndTheExamTypeToOthers() throws Exception {
		Activity coach = settings("wangjl", "coach123");
		List<String> shown = AppRunner.texts(coach);
		// A coach sees the car and album rows but not the exam-bank row, and a student sees the
		// reverse.
		assertTrue(shown.containsAll(Arrays.asList("车辆管理", "相册管理")));
		assertTrue(!shown.contains("题库设置"));
		// wangjl's car is not watched (IntervalSeconds 0)
		coach.findViewById(R.id.setting_coach_manage).performClick();
		// For this coach, the car row only shows a toast and stays on settings.
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
		assertTrue(app.run(800) == coach);
		Activity student = settings("lisi", "stu123");
		shown = AppRunner.texts(student);
		assertTrue(shown.contains("题库设置"));
		assertTrue(!shown.contains("车辆管理") && !shown.contains("相册管理"));

		// chenxh's car is watched: the start opens its page, and so does 车辆管理
		start("chenxh", "coach789");
		// For the other coach, the app opens the car page by itself after start.
		Activity atStart = runUntil(() -> app.current() instanceof MyCarInfoActivity, 5000);
		atStart.findViewById(R.id.backbtn).performClick();
		app.run(1000).findViewById(R.id.setting_btn).performClick();
		app.run(800).findViewById(R.id.setting_coach_manage).performClick();
		Activity car = runUntil(() -> app.current() instanceof MyCarInfoActivity, 3000);
		stopPolling(atStart);
		stopPolling(car);
		// Opened from settings, the car page receives from=1.
		assertEquals("1", car.getIntent().getStringExtra("from"));
		see(car, "湘A54321");
	}

	@Test
	public void chosenExamTypeIsTickedAndSaved() {
		Activity settings = settings("lisi", "stu123");
		settings.findViewById(R.id.setting_examtype).performClick();
		Activity type = app.run(800);
		assertTrue(type instanceof ExamTypeNewActivity);
		// Submitting before choosing a type is refused.
		type.findViewById(R.id.exam_type_new_submit).performClick();
		assertEquals("请选择你的驾考类型！", ShadowToast.getTextOfLatestToast());
		type.findViewById(R.id.exam_type_new_a2b2).performClick();
		// Choosing A2B2 shows its tick and hides the C1C2 one.
		assertEquals(View.VISIBLE, type.findViewById(R.id.a2b2_iv).getVisibility());
		assertEquals(View.GONE, type.findViewById(R.id.c1c2_iv).getVisibility());
		type.findViewById(R.id.exam_type_new_submit).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.run(500) == settings);
		assertEquals("A2B2", SystemParamShared.getString("ONLINEKEY"));
	}

	@Test
	public void nicknameAndAvatarAreStoredAndShownBack() throws Exception {
		Activity settings = settings("lisi", "stu123");
		settings.findViewById(R.id.setting_myself).performClick();
		Activity me = app.run(800);
		assertTrue(me instanceof MyPersonInfoActivity);
		me.findViewById(R.id.my_per_niknamell).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.change_edit)).setText("李小四");
		// The new nickname goes to the server and is shown back on the page.
		dialog.findViewById(R.id.change_sure).performClick();
		runUntil(() -> "李小四".equals(text(me.findViewById(R.id.my_per_nikname))), 3000);
		assertEquals("李小四", Server.state().users.get(1).nickName);

		// the avatar: pick from the gallery, the system crop writes its file, then the upload
		String before = SystemParamShared.getString("userimg");
		me.findViewById(R.id.my_per_head_img_ll).performClick();
		PopupWindow pop = latestPopup();
		pop.getContentView().findViewById(R.id.save_to_phone).performClick();
		// Choosing the gallery starts a pick Intent, and the test answers it with the Uri of a
		// JPEG file it wrote.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		jpeg(photo);
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with no Intent data, so temp.jpg in external storage is written first
		// and an image exists for the upload.
		jpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, null);
		// The wait ends once the saved avatar address changes after the upload.
		runUntil(() -> !before.equals(SystemParamShared.getString("userimg")), 5000);

		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// The saved address ends in /img/ plus the server's stored image name and .png, and that
		// name starts with avatar_1002_.
		assertTrue(SystemParamShared.getString("userimg").endsWith("/img/" + Server.state().users.get(1).img + ".png"));
		assertTrue(Server.state().users.get(1).img.startsWith("avatar_1002_"));
		assertEquals("李小四", SystemParamShared.getString("nickName"));
	}
}
