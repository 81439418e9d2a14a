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
}
