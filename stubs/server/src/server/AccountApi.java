package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;
import java.util.UUID;

import server.State.Car;
import server.State.Coach;
import server.State.Click;
import server.State.Enrolment;
import server.State.IdCheck;
import server.State.Message;
import server.State.Notice;
import server.State.School;
import server.State.Sms;
import server.State.User;

/** Log-in, profiles, the Me tab's figures. */
final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		Server.on("AjaxHandler/1", AccountApi::login);
		Server.on("DataApi/GetStudentInformation.Info", AccountApi::studentInfo);
		Server.on("DataApi/GetCoachInformation.Info", AccountApi::coachInfo);
		Server.on("DataApi/GetStudyDetail.GetUserIdClass", AccountApi::isHourly);
		Server.on("DataApi/StuAppointment.GetStudentRemain", AccountApi::remain);
		Server.on("DataApi/sys_Notice_User.GetUnread", AccountApi::unread);
		Server.on("ProtectApi/LoginInfo.IsCanPayTrue", AccountApi::canPay);
		Server.on("DataApi/LoginInfo.AddJiuRongClick", AccountApi::partnerClick);
		Server.on("DataApi/LoginInfo.Reg", AccountApi::registerUser);
		Server.on("DataApi/LoginInfo.Cer", AccountApi::certify);
		Server.on("DataApi/LoginInfo.RegCer", AccountApi::registerAndCertify);
		Server.on("DataApi/GetStudentInformation.IDCheck", AccountApi::idCheck);
		Server.on("DataApi/LoginInfo.GetZhYzm", AccountApi::smsCode);
		Server.on("AjaxHandler/4", AccountApi::changePassword);
		Server.on("DataApi/LoginInfo.UpdatePassword", AccountApi::resetPassword);
		Server.on("DataApi/LoginInfo.UpNickName", AccountApi::nickName);
		Server.on("ajax_appFile/1", AccountApi::avatar);
	}

	/** id=1 (username, password) → E2 {"code":"1"|"-1"|"-2","msg","Info":[login row]} (JsonHelper.SaveLoginInfo). */
	static JsonElement login(Req q) {
		User u = q.st.userByLogin(q.str("username"));
		if (u == null) {
			return obj("code", "-2", "msg", "账号不存在");
		}
		if (!u.password.equals(q.str("password"))) {
			return obj("code", "-1", "msg", "密码错误");
		}
		u.token = UUID.randomUUID().toString().replace("-", "");
		return obj("code", "1", "msg", "登录成功", "Info", arr(loginRow(q.st, u)));
	}

	/** Every key SaveLoginInfo reads (all required; RelationId, IntervalSeconds, AbnormalSeconds ints). */
	static JsonObject loginRow(State st, User u) {
		Coach coach = u.type == 1 ? null : st.coach(u.coachId);
		Car car = u.type == 0 ? st.carOfCoach(u.coachId) : null;
		return obj("uid", u.uid, "userid", u.userid, "name", u.name, "Type", typeName(u.type),
				"Phone", u.phone, "Email", u.email, "Token", u.token,
				"CoachId", coach == null ? "" : String.valueOf(coach.coachId), "Subject", u.subject,
				"CoachName", coach == null ? "" : coach.name, "userimg", img(u.img), "nickName", u.nickName,
				"RelationId", car == null ? 0 : car.relationId, "CarNo", car == null ? "" : car.carNo,
				"IntervalSeconds", car == null ? 0 : car.intervalSeconds,
				"AbnormalSeconds", car == null ? 0 : car.abnormalSeconds,
				"DeviceNo", car == null ? "" : car.deviceNo,
				"MaintenancePhone", car == null ? "" : car.maintenancePhone);
	}

	static String typeName(int type) {
		return type == 0 ? "教练" : type == 1 ? "注册用户" : "学员";
	}

	/** ID (ID card) → body [{stuName, sex (1|2), idCard, deName, PhoneNum, registerTime, coachName, stName, subject, coachId, coachIdCard, DsId}]. */
	static JsonElement studentInfo(Req q) {
		User u = q.st.studentByIdCard(q.str("ID"));
		if (u != null) {
			School s = q.st.school(u.schoolId);
			Coach c = q.st.coach(u.coachId);
			return ok(arr(obj("stuName", u.realName, "sex", sexCode(u.sex), "idCard", u.userid,
					"deName", s == null ? "" : s.name, "PhoneNum", u.phone, "registerTime", u.registerTime,
					"coachName", c == null ? "" : c.name, "stName", u.stName, "subject", u.subject,
					"coachId", c == null ? "" : String.valueOf(c.coachId), "coachIdCard", c == null ? "" : c.idCard,
					"DsId", u.schoolId)));
		}
		return fail("没有该学员的信息");
	}

	/** The profile screens read sex as a code: "2" 女, else 男. */
	static String sexCode(String sex) {
		return "女".equals(sex) ? "2" : "1";
	}

	/** ID (coach's ID card) → body [{coachId, coachName, sex (1|2), coachNum, phoneNum, deName, stName, deId}]. */
	static JsonElement coachInfo(Req q) {
		Coach c = q.st.coachByIdCard(q.str("ID"));
		if (c == null) {
			return fail("没有该教练的信息");
		}
		School s = q.st.school(c.schoolId);
		return ok(arr(obj("coachId", c.coachId, "coachName", c.name, "sex", sexCode(c.sex), "coachNum", c.coachNum,
				"phoneNum", c.phone, "deName", s == null ? "" : s.name, "stName", c.stName, "deId", c.schoolId)));
	}

	/** UserId → body true when a certified student on hourly billing. */
	static JsonElement isHourly(Req q) {
		User u = q.st.user(q.str("UserId"));
		return ok(u != null && u.type == 2 && u.hourly);
	}

	/** UserId → body [{RemainTime (class hours of 45 min), RemainMinute}]. */
	static JsonElement remain(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 2) {
			return fail("没有该学员的信息");
		}
		return ok(arr(obj("RemainTime", hours(u.remainMinutes), "RemainMinute", String.valueOf(u.remainMinutes))));
	}

	static String hours(int minutes) {
		return minutes % 45 == 0 ? String.valueOf(minutes / 45)
				: String.valueOf(Math.round(minutes * 10.0 / 45) / 10.0);
	}

	/** UserId → body {Table:[{Unread:"1"|"0"}], Table1:[{UnreadCar:"1"|"0"}]}. */
	static JsonElement unread(Req q) {
		User u = q.st.user(q.str("UserId"));
		boolean sys = false, car = false;
		if (u != null) {
			for (Notice n : q.st.notices) {
				sys |= n.uid == u.uid && !n.read;
			}
			for (Message m : q.st.messages) {
				car |= m.uid == u.uid && !m.read;
			}
		}
		return ok(tables("Table", arr(obj("Unread", sys ? "1" : "0")), "Table1", arr(obj("UnreadCar", car ? "1" : "0"))));
	}

	/** PA, Id (uid) → body {code: 1 may recharge class hours, else 0; msg}. */
	static JsonElement canPay(Req q) {
		User u = q.st.user(q.str("Id"));
		if (u == null || u.type != 2) {
			return Api.act(0, "只有认证学员才能充值课时");
		}
		School s = q.st.school(u.schoolId);
		if (s == null || !s.onlinePayment) {
			return Api.act(0, "您所在的驾校暂未开通在线充值");
		}
		if (!u.hourly) {
			return Api.act(0, "您不是计时计费学员，无需充值");
		}
		return Api.act(1, "可以充值");
	}

	/** UserId, Type, Url → records the partner-link click; body {code:1, msg}. */
	static JsonElement partnerClick(Req q) {
		Click c = new Click();
		c.uid = q.str("UserId");
		c.type = q.str("Type");
		c.url = q.str("Url");
		c.time = now("yyyy-MM-dd HH:mm:ss");
		q.st.clicks.add(c);
		return Api.act(1, "记录成功");
	}

	/** Phone, UserName, Password (regFrom, sex, IMEI) → a registered user (Type 1); body {code:"1"|"0", msg} (getRegisterInfoDtos). */
	static JsonElement registerUser(Req q) {
		String name = q.str("UserName"), phone = q.str("Phone"), password = q.str("Password");
		if (name.isEmpty() || password.isEmpty() || phone.isEmpty()) {
			return ok(obj("code", "0", "msg", "注册信息不完整"));
		}
		if (q.st.userByLogin(name) != null) {
			return ok(obj("code", "0", "msg", "用户名已存在"));
		}
		if (q.st.userByLogin(phone) != null) {
			return ok(obj("code", "0", "msg", "该手机号已注册"));
		}
		newUser(q.st, name, phone, password);
		return ok(obj("code", "1", "msg", "注册成功"));
	}

	static User newUser(State st, String name, String phone, String password) {
		User u = new User();
		for (User o : st.users) {
			u.uid = Math.max(u.uid, o.uid + 1);
		}
		u.name = name;
		u.phone = phone;
		u.password = password;
		u.nickName = name;
		u.type = 1;
		st.users.add(u);
		return u;
	}

	/** UserID (ID card), id (uid) → the registered user becomes the school's enrolled student; body {code, msg "认证成功"} (getBindID). */
	static JsonElement certify(Req q) {
		User u = q.st.user(q.str("id"));
		if (u == null) {
			return fail("用户不存在，请重新登录");
		}
		String idCard = q.str("UserID");
		if (q.st.userByLogin(idCard) != null && !idCard.isEmpty()) {
			return Api.act(0, "该身份证号已认证");
		}
		Enrolment e = enrolment(q.st, idCard);
		if (e == null) {
			return Api.act(0, "没有该身份证号的报名信息");
		}
		enrol(q.st, u, e);
		return Api.act(1, "认证成功");
	}

	static Enrolment enrolment(State st, String idCard) {
		for (Enrolment e : st.enrolments) {
			if (!idCard.isEmpty() && idCard.equalsIgnoreCase(e.idCard)) {
				return e;
			}
		}
		return null;
	}

	static void enrol(State st, User u, Enrolment e) {
		u.type = 2;
		u.userid = e.idCard;
		u.realName = e.realName;
		u.sex = e.sex;
		u.stName = e.stName;
		u.subject = e.subject;
		u.registerTime = e.registerTime;
		u.schoolId = e.schoolId;
		u.coachId = e.coachId;
		u.hourly = e.hourly;
		u.remainMinutes = e.remainMinutes;
		st.enrolments.remove(e);
	}

	/** Phone, UserID (ID card), Password → a new account certified at once; E2 login envelope (SaveLoginInfo). */
	static JsonElement registerAndCertify(Req q) {
		String phone = q.str("Phone"), idCard = q.str("UserID");
		if (q.st.userByLogin(idCard) != null || q.st.userByLogin(phone) != null) {
			return obj("code", "-1", "msg", "该身份证号或手机号已注册，请直接登录");
		}
		Enrolment e = enrolment(q.st, idCard);
		if (e == null) {
			return obj("code", "-2", "msg", "没有该身份证号的报名信息");
		}
		User u = newUser(q.st, phone, phone, q.str("Password"));
		enrol(q.st, u, e);
		u.token = UUID.randomUUID().toString().replace("-", "");
		return obj("code", "1", "msg", "认证成功", "Info", arr(loginRow(q.st, u)));
	}

	/** ID, UserName → whether an enrolled or certified student of that name holds the ID card (the app only logs it). */
	static JsonElement idCheck(Req q) {
		IdCheck c = new IdCheck();
		c.idCard = q.str("ID");
		c.name = q.str("UserName");
		Enrolment e = enrolment(q.st, c.idCard);
		User u = q.st.userByLogin(c.idCard);
		c.valid = e != null && e.realName.equals(c.name) || u != null && u.type == 2 && u.realName.equals(c.name);
		q.st.idChecks.add(c);
		return c.valid ? Api.act(1, "身份证信息正确") : Api.act(0, "身份证号与姓名不符");
	}

	/** phone (username), time (minutes) → sends a 4-digit code by SMS; body [{yzm}] (getFindPsdInfo), [] when refused. */
	static JsonElement smsCode(Req q) {
		String phone = q.str("phone");
		User u = q.st.userByLogin(phone);
		if (u == null || !phone.equals(u.phone)) {
			return fail("该手机号未注册");
		}
		if (q.has("username") && !u.name.equals(q.str("username"))) {
			return fail("手机号与账号不符");
		}
		Sms m = new Sms();
		m.phone = phone;
		m.code = String.format("%04d", new Random().nextInt(10000));
		m.text = "【学车助手】验证码:您的验证码是:" + m.code + "，" + q.num("time", 3) + "分钟内有效。";
		q.st.sms.add(m);
		return ok(arr(obj("yzm", m.code)));
	}

	/** AjaxHandler id=4: username, oldpwd, newpwd → raw 1 when changed, else 0. */
	static JsonElement changePassword(Req q) {
		User u = q.st.userByLogin(q.str("username"));
		if (u == null || !u.password.equals(q.str("oldpwd")) || q.str("newpwd").isEmpty()) {
			return new JsonPrimitive(0);
		}
		u.password = q.str("newpwd");
		return new JsonPrimitive(1);
	}

	/** phone, Password → the account of that phone gets the new password; body {code, msg} (getFindPsdSubmit shows msg). */
	static JsonElement resetPassword(Req q) {
		User u = q.st.userByLogin(q.str("phone"));
		if (u == null || !q.str("phone").equals(u.phone)) {
			return Api.act(0, "该手机号未注册");
		}
		if (q.str("Password").isEmpty()) {
			return Api.act(0, "新密码不能为空");
		}
		u.password = q.str("Password");
		return Api.act(1, "密码重置成功，请用新密码登录");
	}

	/** uid, nickName → stored; body {code, msg = the new nickname} (MyPersonInfoActivity shows msg in the field). */
	static JsonElement nickName(Req q) {
		User u = q.st.user(q.str("uid"));
		if (u == null || q.str("nickName").isEmpty()) {
			return fail("修改失败");
		}
		u.nickName = q.str("nickName");
		return Api.act(1, u.nickName);
	}

	/** upload1: uid + a multipart file → the user's new avatar (served under a new name); the app reads only HTTP 200. */
	static JsonElement avatar(Req q) {
		User u = q.st.user(q.str("uid"));
		if (u == null || q.files.isEmpty()) {
			return obj("code", 0, "msg", "上传失败");
		}
		u.img = "avatar_" + u.uid + "_" + UUID.randomUUID().toString().substring(0, 8);
		return obj("code", 1, "msg", "上传成功", "arr", arr(obj("url", Api.imgPath(u.img))));
	}
}
