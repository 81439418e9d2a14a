package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import server.State.Car;
import server.State.Coach;
import server.State.Click;
import server.State.Message;
import server.State.Notice;
import server.State.School;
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

	/** ID (ID card) → body [{stuName, sex, idCard, deName, PhoneNum, registerTime, coachName, stName, subject, coachId, coachIdCard, DsId}]. */
	static JsonElement studentInfo(Req q) {
		String id = q.str("ID");
		for (User u : q.st.users) {
			if (u.type == 2 && !id.isEmpty() && id.equalsIgnoreCase(u.userid)) {
				School s = q.st.school(u.schoolId);
				Coach c = q.st.coach(u.coachId);
				return ok(arr(obj("stuName", u.realName, "sex", u.sex, "idCard", u.userid,
						"deName", s == null ? "" : s.name, "PhoneNum", u.phone, "registerTime", u.registerTime,
						"coachName", c == null ? "" : c.name, "stName", u.stName, "subject", u.subject,
						"coachId", c == null ? "" : String.valueOf(c.coachId), "coachIdCard", c == null ? "" : c.idCard,
						"DsId", u.schoolId)));
			}
		}
		return fail("没有该学员的信息");
	}

	/** ID (coach's ID card) → body [{coachId, coachName, sex, coachNum, phoneNum, deName, stName, deId}]. */
	static JsonElement coachInfo(Req q) {
		Coach c = q.st.coachByIdCard(q.str("ID"));
		if (c == null) {
			return fail("没有该教练的信息");
		}
		School s = q.st.school(c.schoolId);
		return ok(arr(obj("coachId", c.coachId, "coachName", c.name, "sex", c.sex, "coachNum", c.coachNum,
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
		c.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		q.st.clicks.add(c);
		return Api.act(1, "记录成功");
	}
}
