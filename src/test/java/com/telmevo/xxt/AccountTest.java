package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.news.activitys.StudentRigistActivty;
import com.telmevo.xxt.util.SystemParamShared;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Server;

/** G1 Account: log in, register, certify, bind, passwords, settings and log out, exam type, profile. */
public class AccountTest extends AppTest {

	/** Starts the app (as this saved user, or a guest) and opens the Me tab. */
	private Activity meTab(String user, String password) {
		guideSeen();
		if (user != null) {
			savedLogin(user, password);
		}
		Activity main = startApp();
		main.findViewById(R.id.tab_personal).performClick();
		app.run(800);
		return main;
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private Activity logIn(Activity main, String user, String password) {
		main.findViewById(R.id.person_new_loging).performClick();
		Activity login = app.run(800);
		assertTrue(login instanceof LoginActivity);
		fill(login, R.id.login_user, user);
		fill(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_submint).performClick();
		return login;
	}

	private static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void loginFillsThePrefsAndTheMeTabShowsNameAndRole() throws Exception {
		Activity main = meTab(null, null);
		logIn(main, "wangjl", "coach123");
		runUntil(() -> app.current() == main, 5000);
		app.run(1000);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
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
		runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 3000);
		fill(login, R.id.login_user, "nobody");
		login.findViewById(R.id.login_submint).performClick();
		runUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()), 3000);
		fill(login, R.id.login_pwd, "");
		login.findViewById(R.id.login_submint).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() == login);
		assertEquals(-1, SystemParamShared.getInt("Type"));
	}

	@Test
	public void registeredAccountThenLogsIn() {
		guideSeen();
		Activity main = startApp();
		main.findViewById(R.id.mainRegestier).performClick();
		Activity register = app.run(1000);
		assertTrue(register instanceof RegisterActivity);
		fill(register, R.id.user_name, "wangwu88");
		fill(register, R.id.user_psd, "pass88");
		fill(register, R.id.user_psd_conf, "pass88");
		fill(register, R.id.user_phone, "13800000088");
		register.findViewById(R.id.next_btn).performClick();
		runUntil(() -> app.current() == main, 5000);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, SystemParamShared.getInt("Type"));

		main.findViewById(R.id.tab_personal).performClick();
		app.run(500);
		logIn(main, "wangwu88", "pass88");
		runUntil(() -> app.current() == main, 5000);
		app.run(800);
		assertEquals(1, SystemParamShared.getInt("Type"));
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("wangwu88", "注册用户", "学员认证")));
	}

	@Test
	public void registrationRulesShowTheCodesMessages() {
		guideSeen();
		Activity main = startApp();
		main.findViewById(R.id.mainRegestier).performClick();
		Activity register = app.run(1000);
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
		runUntil(() -> "注册失败,用户名已存在".equals(ShadowToast.getTextOfLatestToast()), 3000);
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
		Activity shown = runUntil(() -> app.current() instanceof MainActivity && app.current() != main, 5000);

		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, SystemParamShared.getInt("Type"));
		assertEquals("430102199808080031", SystemParamShared.getString("userid"));
		shown.findViewById(R.id.tab_personal).performClick();
		app.run(1500);
		assertTrue(AppRunner.texts(shown).containsAll(Arrays.asList("zhangsan", "学员", "4301021998******31")));
		assertEquals("王五", XXTApplication.getDbUtils().findAll(StudentInfoDto.class).get(0).getStudentName());
	}

	@Test
	public void registeredUserCertifiesFromTheHomeGridAndSeesHisStudentData() {
		guideSeen();
		savedLogin("zhangsan", "user123");
		Activity main = startApp();
		tapTile((android.widget.AdapterView<?>) main.findViewById(R.id.gn_grid), "学员认证");
		Activity certify = app.run(1000);
		assertTrue(certify instanceof StudentRigistActivty);
		fill(certify, R.id.mainreg_user_idcard_new, "430102199808080031");
		certify.findViewById(R.id.mainreg_next_btn_new).performClick();
		Activity shown = runUntil(() -> app.current() instanceof MainActivity && app.current() != main, 5000);
		assertEquals(2, SystemParamShared.getInt("Type"));
		app.run(1000);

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
		fill(register, R.id.user_idcard_new, "430102199001011238");
		register.findViewById(R.id.next_btn_new).performClick();
		runUntil(() -> "该身份证号已认证".equals(ShadowToast.getTextOfLatestToast()), 3000);
		fill(register, R.id.user_idcard_new, "110101199003077777");
		register.findViewById(R.id.next_btn_new).performClick();
		runUntil(() -> "没有该身份证号的报名信息".equals(ShadowToast.getTextOfLatestToast()), 3000);
		assertEquals(1, SystemParamShared.getInt("Type"));

		// a guest registers and certifies in one step on StudentRigistActivty
		Activity settings = app.start(new android.content.Intent(register, com.telmevo.xxt.activity.SettingActivity.class), 500);
		settings.findViewById(R.id.setting_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		app.run(500);
		Activity certify = app.start(new android.content.Intent(register, StudentRigistActivty.class), 1000);
		fill(certify, R.id.mainreg_ll1_idcard, "430105200001010045");
		fill(certify, R.id.mainreg_ll1_tel, "13800000007");
		fill(certify, R.id.mainreg_ll1_psd, "sun777");
		certify.findViewById(R.id.mainreg_ll1_conf).performClick();
		runUntil(() -> dialogTexts().contains("认证成功"), 3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		runUntil(() -> AppRunner.texts(certify).contains("孙七"), 3000);
		assertEquals(2, SystemParamShared.getInt("Type"));
		assertTrue(Server.state().users.stream().anyMatch(u -> u.phone.equals("13800000007") && u.type == 2));
	}
}
