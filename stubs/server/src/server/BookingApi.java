/*
 * In-memory lesson-booking handlers, each registered by path through Server.on, that read request
 * parameters from Req and read or change the shared State lists of appointments, slots, messages
 * and recharges. A coach's slots for a day are made from his timetable templates the first time
 * that day is asked for within the next week. A booking holds a place on a slot against its
 * personCount unless its status is 0. Students book, cancel, rate and recharge; coaches review,
 * reserve slots for students, edit slots and write logs. Most status changes add a Message notice,
 * and every reply is built with the Api envelope helpers.
 */
package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.State.Appointment;
import server.State.Coach;
import server.State.Course;
import server.State.Lesson;
import server.State.LogTemplate;
import server.State.Message;
import server.State.Recharge;
import server.State.School;
import server.State.Slot;
import server.State.SlotTemplate;
import server.State.User;

/**
 * Lesson booking: a student books a coach's slot, the coach reviews it, reserves slots, logs the
 * lesson and sets his timetable; the student rates the lesson, sees his hours and recharges them.
 * Status of a booking: 0 不通过/取消, 1 待审核, 2 待训, 3 已训, 4 未训, 5 迟到.
 */
final class BookingApi {

	private static final String[] STATUS = {"审核不通过", "待审核", "审核通过", "已训", "未训", "迟到"};
	/** Days ahead a student may book (today included: today … today+2). */
	private static final int BOOK_DAYS = 2;
	/** Days of the timetable a coach sees in his settings. */
	private static final int SET_DAYS = 7;

	private BookingApi() {
	}

	static void register() {
		Server.on("DataApi/StuAppointment.IsCanAppointment", BookingApi::canBook);
		Server.on("DataApi/GetYueche.GetCoachList", BookingApi::coachList);
		Server.on("DataApi/StuAppointment.getStuAppointmentTime", BookingApi::studentSlots);
		Server.on("DataApi/StuAppointment.insertStuAppointment", BookingApi::book);
		Server.on("DataApi/StuAppointment.getStudentAppointment", BookingApi::studentBookings);
		Server.on("ProtectApi/StuAppointment.updateAppointment", BookingApi::cancel);
		Server.on("DataApi/StuAppointment.getNotAppraise", BookingApi::notRated);
		Server.on("DataApi/StuAppointment.updateAppointment", BookingApi::update);
		Server.on("DataApi/StuAppointment.ThisStudy", BookingApi::thisStudy);
		Server.on("DataApi/StuAppointment.GetStuAppointmentMessageInfo", BookingApi::notices);
		Server.on("DataApi/GetStudentInformation.StudyTimesSubject", BookingApi::studyTotals);
		Server.on("DataApi/GetStudentInformation.StudyInfo", BookingApi::studyRecords);
		Server.on("ProtectApi/StudyMinute.GetBasis", BookingApi::rechargeBasis);
		Server.on("ProtectApi/StudyMinute.GetInAccountNo", BookingApi::orderNo);
		Server.on("ProtectApi/LoginInfo.RechargeRate", BookingApi::rates);
		Server.on("DataApi/StuAppointment.getPaymentRecordsnt", BookingApi::recharges);
		Server.on("DataApi/StuAppointment.getCoachDayStatus", BookingApi::coachDays);
		Server.on("DataApi/StuAppointment.getDayAppointmentList", BookingApi::coachDay);
		Server.on("DataApi/StuAppointment.getCoachStudentAppointment", BookingApi::coachRecords);
		Server.on("DataApi/GetYueche.GetTimePoint", BookingApi::freeSlots);
		Server.on("DataApi/GetYueche.GetStuInfo", BookingApi::coachStudents);
		Server.on("ProtectApi/StuAppointment.CoachYuliu", BookingApi::reserve);
		Server.on("DataApi/GetYueche.coachYuliu", BookingApi::reserveOne);
		Server.on("ProtectApi/StuAppointment.GetAppointmentDetail", BookingApi::settings);
		Server.on("ProtectApi/StuAppointment.GetAppointmentByDate", BookingApi::settingsOfDay);
		Server.on("ProtectApi/StuAppointment.UpdateOneAppointment", BookingApi::editSlot);
		Server.on("DataApi/StuAppointment.GetTeachingLogTem", BookingApi::logTemplates);
		Server.on("DataApi/StuAppointment.UpTeachingLog", BookingApi::writeLog);
	}

	// ------------------------------------------------------------------ student

	/**
	 * IdCard, UserId, AppointmentTime → body {code, msg, CoachId, CoachName, Subject}: 1 may book, else
	 * -1 not a student, -2 a trained lesson not rated, -6 day out of range, -7 no class hours left,
	 * -4 a booking that day already, -9 three lessons missed.
	 */
	static JsonElement canBook(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 2) {
			return verdict(-1, "您还不是认证学员，不能预约练车", null, null);
		}
		Coach c = q.st.coach(u.coachId);
		String day = q.str("AppointmentTime");
		int missed = 0;
		for (Appointment a : appointments(q.st)) {
			if (a.uid == u.uid && a.status == 3 && a.appraiseId == 0) {
				return verdict(-2, "请先评价上次练车", u, c);
			}
			missed += a.uid == u.uid && a.status == 4 ? 1 : 0;
		}
		if (!inDays(day, 0, BOOK_DAYS)) {
			return verdict(-6, "只能预约今天起三天内的练车", u, c);
		}
		if (u.hourly && u.remainMinutes <= 0) {
			return verdict(-7, "您的剩余课时不足，请先充值课时", u, c);
		}
		for (Appointment a : appointments(q.st)) {
			if (a.uid == u.uid && a.date.equals(day) && (a.status == 1 || a.status == 2)) {
				return verdict(-4, "您" + day + "已有预约，请在练车记录中查看", u, c);
			}
		}
		if (missed >= 3) {
			return verdict(-9, "您已" + missed + "次预约未训，暂停约车", u, c);
		}
		return verdict(1, "可以预约", u, c);
	}

	private static JsonElement verdict(int code, String msg, User u, Coach c) {
		return ok(obj("code", code, "msg", msg, "CoachId", c == null ? "" : String.valueOf(c.coachId),
				"CoachName", c == null ? "" : c.name, "Subject", u == null ? 2 : subject(u)));
	}

	/** DsId, Subject, IdCard → the school's coaches with their ratings (whole reply read by Gson). */
	static JsonElement coachList(Req q) {
		JsonArray rows = new JsonArray();
		for (Coach c : q.st.coaches) {
			if (String.valueOf(c.schoolId).equals(q.str("DsId"))) {
				int trained = 0, good = 0, mid = 0, bad = 0, booked = 0;
				for (Appointment a : appointments(q.st)) {
					if (a.coachId == c.coachId) {
						trained += a.status == 3 ? 1 : 0;
						good += a.appraiseId == 10 ? 1 : 0;
						mid += a.appraiseId == 5 ? 1 : 0;
						bad += a.appraiseId == 1 ? 1 : 0;
						booked += a.status != 0 ? 1 : 0;
					}
				}
				School s = q.st.school(c.schoolId);
				rows.add(obj("CoachId", String.valueOf(c.coachId), "CoachName", c.name, "tenAppraiseRank", good,
						"fiveAppraiseRank", mid, "oneAppraiseRank", bad, "AppraiseIdNum", trained,
						"Stu_AppointmentNum", booked, "userHeadmg", img(c.img), "StName", c.stName, "sex", c.sex,
						"AppraiseStart", good + mid + bad == 0 ? 0 : (good * 5 + mid * 3 + bad) / (good + mid + bad),
						"deName", s == null ? "" : s.name));
			}
		}
		return ok(rows);
	}

	/**
	 * UserId, AppointmentTime, [CoachId], Subject → body [{operation (0 full, 1 free, 2 mine), period,
	 * starttime, stoptime, years, subject, courseDelayMinutes}]: the coach's slots of that day for the subject.
	 */
	static JsonElement studentSlots(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 2) {
			return fail("您还不是认证学员");
		}
		int coachId = q.num("CoachId", u.coachId);
		String day = q.str("AppointmentTime");
		int subject = q.num("Subject", 2);
		JsonArray rows = new JsonArray();
		for (Slot s : slots(q.st, coachId, day)) {
			if (s.subject == 0 || s.subject == subject) {
				int op = bookingOf(q.st, s, u.uid) != null ? 2 : booked(q.st, s) >= s.personCount ? 0 : 1;
				rows.add(obj("operation", String.valueOf(op), "period", s.begin.compareTo("12:00") < 0 ? "上午" : "下午",
						"starttime", s.begin, "stoptime", s.end, "years", day.substring(0, 4), "subject", s.subject,
						"courseDelayMinutes", 0));
			}
		}
		return ok(rows);
	}

	/** Year, MonthDay, StartDate, StopDate, UserId, [CoachId], Subject → body {code 1 booked / 0, msg}. */
	static JsonElement book(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 2) {
			return Api.act(0, "您还不是认证学员，不能预约练车");
		}
		String day = q.str("Year") + "-" + q.str("MonthDay");
		Slot s = slot(q.st, q.num("CoachId", u.coachId), day, q.str("StartDate"), q.str("StopDate"));
		if (s == null) {
			return Api.act(0, "该时段不存在");
		}
		if (bookingOf(q.st, s, u.uid) != null) {
			return Api.act(0, "您已预约该时段");
		}
		if (booked(q.st, s) >= s.personCount) {
			return Api.act(0, "该时段已约满，请选择其他时段");
		}
		Appointment a = add(q.st, u, s, 1);
		if (s.subject == 0) {
			a.subject = q.num("Subject", a.subject);
		}
		notice(q.st, q.st.coach(s.coachId).uid, a, "学员" + u.realName + "预约了" + when(a) + "的" + subjectName(a.subject) + "练车");
		return Api.act(1, "预约成功，等待教练审核");
	}

	/**
	 * UserId, pageindex, pagesize, AppointmentStatus ("" all) → body {Table:[booking rows], Table2:[{ShortName}]},
	 * latest lesson first.
	 */
	static JsonElement studentBookings(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("用户不存在");
		}
		String status = q.str("AppointmentStatus");
		List<Appointment> mine = new ArrayList<>();
		for (Appointment a : appointments(q.st)) {
			if (a.uid == u.uid && (status.isEmpty() || status.equals(String.valueOf(a.status)))) {
				mine.add(a);
			}
		}
		mine.sort(LATEST);
		JsonArray rows = new JsonArray();
		String today = LocalDate.now().toString();
		for (Appointment a : Api.page(mine, q.num("pageindex", 1), q.num("pagesize", 10))) {
			Coach c = q.st.coach(a.coachId);
			JsonObject row = row(a, c);
			row.addProperty("CoachPhone", c == null ? "" : c.phone);
			row.addProperty("Remarks", a.remarks);
			row.addProperty("weekday", LocalDate.parse(a.date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
			row.addProperty("IsCancel", (a.status == 1 || a.status == 2) && a.date.compareTo(today) >= 0 ? "1" : "0");
			rows.add(row);
		}
		School s = q.st.school(u.schoolId);
		return ok(tables("Table", rows, "Table2", arr(obj("ShortName", s == null ? "" : s.shortName))));
	}

	/** PA: AppointmentId, AppointmentStatus=0, Remarks (the reason) → body {code 1 cancelled / 0, msg}. */
	static JsonElement cancel(Req q) {
		Appointment a = appointment(q.st, q.num("AppointmentId", 0));
		if (a == null) {
			return Api.act(0, "该约车不存在");
		}
		if (q.num("AppointmentStatus", -1) != 0 || (a.status != 1 && a.status != 2)) {
			return Api.act(0, "该约车不能取消");
		}
		a.status = 0;
		a.remarks = q.str("Remarks");
		User u = q.st.user(String.valueOf(a.uid));
		notice(q.st, q.st.coach(a.coachId).uid, a, "学员" + u.realName + "取消了" + when(a) + "的练车：" + a.remarks);
		return Api.act(1, "取消成功");
	}

	/** UserId → body {AppointmentId, BeginDate, EndDate, CoachName, DeName} of the first trained lesson not rated. */
	static JsonElement notRated(Req q) {
		for (Appointment a : appointments(q.st)) {
			if (String.valueOf(a.uid).equals(q.str("UserId")) && a.status == 3 && a.appraiseId == 0) {
				Coach c = q.st.coach(a.coachId);
				School s = c == null ? null : q.st.school(c.schoolId);
				return ok(obj("AppointmentId", a.id, "BeginDate", a.date + " " + a.begin, "EndDate", a.date + " " + a.end,
						"CoachName", c == null ? "" : c.name, "DeName", s == null ? "" : s.name));
			}
		}
		return fail("没有待评价的练车");
	}

	/**
	 * AppointmentId and either AppraiseId (star) + Remarks: the student rates a trained lesson; or
	 * AppointmentStatus (2 pass, 0 refuse with Remarks): the coach reviews a request. The msg is given
	 * both at the top and in body.
	 */
	static JsonElement update(Req q) {
		Appointment a = appointment(q.st, q.num("AppointmentId", 0));
		if (a == null) {
			return said(10002, 0, "该约车不存在");
		}
		if (q.has("AppraiseId")) {
			if (a.status != 3 || a.appraiseId != 0) {
				return said(10002, 0, "该练车不能评价");
			}
			a.appraiseId = q.num("AppraiseId", 10);
			a.remarks = q.str("Remarks");
			return said(Api.OK, 1, "评价成功");
		}
		int status = q.num("AppointmentStatus", -1);
		if (a.status != 1 || (status != 0 && status != 2)) {
			return said(10002, 0, "该约车已审核，不能再次审核");
		}
		a.status = status;
		a.remarks = q.str("Remarks");
		notice(q.st, a.uid, a, "您" + when(a) + "的约车" + (status == 2 ? "已审核通过" : "未通过审核：" + a.remarks));
		return said(Api.OK, 1, status == 2 ? "审核通过" : "已拒绝该约车");
	}

	private static JsonObject said(int code, int inner, String msg) {
		return obj("code", code, "msg", msg, "body", obj("code", inner, "msg", msg));
	}

	/** AppointmentId → body [{StudyMinute, kilometre, StudyTime (class hours of 45 minutes)}] of a trained lesson. */
	static JsonElement thisStudy(Req q) {
		Appointment a = appointment(q.st, q.num("AppointmentId", 0));
		if (a == null || a.status != 3) {
			return fail("该练车没有学时记录");
		}
		return ok(arr(obj("StudyMinute", a.studyMinute, "kilometre", a.mileage / 1000.0, "StudyTime", StudyApi.hours(a.studyMinute))));
	}

	/** UserId, pageindex, pagesize → body {Table:[booking notices]}, newest first; listing marks them read. */
	static JsonElement notices(Req q) {
		User u = q.st.user(q.str("UserId"));
		List<Message> mine = new ArrayList<>();
		for (Message m : q.st.messages) {
			if (u != null && m.uid == u.uid && appointment(q.st, m.appointmentId) != null) {
				mine.add(m);
			}
		}
		mine.sort(Comparator.comparing((Message m) -> m.time).thenComparingInt(m -> m.id).reversed());
		JsonArray rows = new JsonArray();
		for (Message m : Api.page(mine, q.num("pageindex", 1), q.num("pagesize", 10))) {
			Appointment a = appointment(q.st, m.appointmentId);
			Coach c = q.st.coach(a.coachId);
			User stu = q.st.user(String.valueOf(a.uid));
			rows.add(obj("Id", m.id, "CoachId", a.coachId, "CoachName", c.name, "CoachPhone", c.phone, "UserId", u.uid,
					"UserName", u.type == 0 ? c.name : stu.realName, "Title", m.title, "SendTime", m.time,
					"IsRead", m.read ? "1" : "0", "ReadTime", "", "BeginTime", a.date + " " + a.begin + ":00",
					"EndTime", a.date + " " + a.end + ":00", "AppointmentStatus", String.valueOf(a.status), "Remarks", a.remarks));
			m.read = true;
		}
		return ok(tables("Table", rows));
	}

	/** ID (ID card), Subject → body [{t, m: minutes and metres of the subject; zongT, zongM: of all}]. */
	static JsonElement studyTotals(Req q) {
		User u = q.st.studentByIdCard(q.str("ID"));
		if (u == null) {
			return fail("没有该学员的学时信息");
		}
		int t = 0, m = 0, allT = 0, allM = 0;
		for (Lesson l : StudyApi.lessonsOf(q.st, u.uid)) {
			allT += l.minutes;
			allM += metres(l);
			if (l.subject.equals(q.str("Subject"))) {
				t += l.minutes;
				m += metres(l);
			}
		}
		return ok(arr(obj("t", t, "m", m, "zongT", allT, "zongM", allM)));
	}

	/**
	 * PageIndex, PageSize, ID, Subject → body {Table2:[{subject, current}], Table1:[{count}], Table:[sessions]}:
	 * the stored lessons of that subject, latest first.
	 */
	static JsonElement studyRecords(Req q) {
		User u = q.st.studentByIdCard(q.str("ID"));
		if (u == null) {
			return fail("没有该学员的学时信息");
		}
		List<Lesson> done = StudyApi.lessonsOf(q.st, u.uid);
		done.removeIf(l -> !l.subject.equals(String.valueOf(q.num("Subject", 2))));
		done.sort(Comparator.comparing(Lesson::day).thenComparing(l -> l.start).reversed());
		JsonArray rows = new JsonArray();
		int n = 0;
		for (Lesson l : Api.page(done, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			Coach c = q.st.coach(l.coachId);
			rows.add(obj("detailId", l.id, "stuId", u.uid, "subject", l.subject,
					"starTime", l.day() + " " + l.start, "endTime", l.day() + " " + l.end, "studyMinute", l.minutes,
					"Mileage", String.valueOf(metres(l)), "stuName", u.realName, "rownumber", ++n,
					"CoachName", c == null ? "" : c.name));
		}
		return ok(tables("Table2", arr(obj("subject", u.subject, "current", StudyApi.minutes(done, false))), "Table1", arr(obj("count", done.size())),
				"Table", rows));
	}

	// ------------------------------------------------------------------ class-hour recharge

	/** PA: uid → body {code (1 may recharge), msg, model: the student, school and course price}. */
	static JsonElement rechargeBasis(Req q) {
		User u = q.st.user(q.str("uid"));
		if (u == null || u.type != 2) {
			return fail("没有该学员的信息");
		}
		School s = q.st.school(u.schoolId);
		Course course = course(q.st, u);
		boolean may = u.hourly && s != null && s.onlinePayment && course != null;
		JsonObject model = obj("StuName", u.realName, "Phone", u.phone, "SchoolPhone", s == null ? "" : s.phone,
				"stName", u.stName, "CourseId", course == null ? "" : String.valueOf(course.id),
				"DeName", s == null ? "" : s.name, "ShortName", s == null ? "" : s.shortName,
				"IsOnlinePayment", s != null && s.onlinePayment ? "1" : "0", "CourseName", course == null ? "" : course.name,
				"OneCourseMoney", course == null ? 0 : course.price, "Study", StudyApi.hours(u.remainMinutes),
				"StudyMin", String.valueOf(u.remainMinutes));
		return ok(obj("code", may ? 1 : 0, "msg", may ? "可以充值" : "您所在的驾校暂未开通在线充值", "model", model));
	}

	/** PA: uid → body {order_no}: a new recharge order number. */
	static JsonElement orderNo(Req q) {
		User u = q.st.user(q.str("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(obj("order_no", "KS" + now("yyyyMMddHHmmss")
				+ u.uid + (q.st.recharges.size() + 1)));
	}

	/** PA (GET, no parameters) → body [{AliPay, WeChat}]: fee rates of the channels. */
	static JsonElement rates(Req q) {
		return ok(arr(obj("AliPay", q.st.rechargeRate.getOrDefault("AliPay", 0.0),
				"WeChat", q.st.rechargeRate.getOrDefault("WeChat", 0.0))));
	}

	/**
	 * A class-hour recharge charged through id=22 (SchoolApi.charge), JSON {amount (fen), order_no, uid, description
	 * (fee, yuan)}: kept as an unpaid recharge.
	 */
	static void recharge(State st, JsonObject in) {
		User u = st.user(in.get("uid").getAsString());
		if (u != null) {
			Course course = course(st, u);
			Recharge r = new Recharge();
			r.id = st.recharges.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
			r.uid = u.uid;
			r.orderNo = in.get("order_no").getAsString();
			r.time = now("yyyy-MM-dd HH:mm:ss");
			r.money = Math.round(in.get("amount").getAsDouble()) / 100.0;
			r.hourPrice = course == null ? 0 : course.price;
			double fee = in.has("description") ? Double.parseDouble(in.get("description").getAsString()) : 0;
			r.hours = r.hourPrice <= 0 ? 0 : (int) Math.round((r.money - fee) / r.hourPrice);
			st.recharges.add(r);
		}
	}

	/** UserId, pageindex, pagesize → body [{Id, InAccountNo, CreateTime, PaidMoney, Isinvalid, DeName, OneCourseMoney, ClassTime}]. */
	static JsonElement recharges(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<Recharge> mine = new ArrayList<>();
		for (Recharge r : q.st.recharges) {
			if (r.uid == u.uid) {
				mine.add(r);
			}
		}
		mine.sort(Comparator.comparing((Recharge r) -> r.time).thenComparingInt(r -> r.id).reversed());
		School s = q.st.school(u.schoolId);
		JsonArray rows = new JsonArray();
		for (Recharge r : Api.page(mine, q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(obj("Id", r.id, "InAccountNo", r.orderNo, "CreateTime", r.time, "PaidMoney", money(r.money),
					"Isinvalid", r.paid ? "已支付" : "未支付", "DeName", s == null ? "" : s.name,
					"OneCourseMoney", money(r.hourPrice), "ClassTime", r.hours + "课时"));
		}
		return ok(rows);
	}

	// ------------------------------------------------------------------ coach

	/** UserId (the coach) → body [{AppointmentData, DayStatus 1}]: the days with bookings. */
	static JsonElement coachDays(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 0) {
			return fail("您不是教练");
		}
		List<String> days = new ArrayList<>();
		for (Appointment a : appointments(q.st)) {
			if (a.coachId == u.coachId && a.status != 0 && !days.contains(a.date)) {
				days.add(a.date);
			}
		}
		JsonArray rows = new JsonArray();
		days.stream().sorted().forEach(d -> rows.add(obj("AppointmentData", d, "DayStatus", 1)));
		return ok(rows);
	}

	/** UserId, AppointmentTime → body [{StuName, PhoneNum, AppointmentInterval, AppointmentStatusName, AppointmentId, AppointmentStatus}]. */
	static JsonElement coachDay(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null || u.type != 0) {
			return fail("您不是教练");
		}
		JsonArray rows = new JsonArray();
		for (Appointment a : appointments(q.st)) {
			if (a.coachId == u.coachId && a.date.equals(q.str("AppointmentTime"))) {
				User stu = q.st.user(String.valueOf(a.uid));
				rows.add(obj("StuName", stu.realName, "PhoneNum", stu.phone, "AppointmentInterval", a.begin + "-" + a.end,
						"AppointmentStatusName", STATUS[a.status], "AppointmentId", a.id, "AppointmentStatus", a.status));
			}
		}
		return ok(rows);
	}

	/**
	 * IdCard (the coach), pageindex, pagesize, StarDateTime, EndDateTime, [StuName], [AppointmentStatus]
	 * → {code, msg, body:{Table:[records], Table1:[{num}]}}, latest first.
	 */
	static JsonElement coachRecords(Req q) {
		Coach c = q.st.coachByIdCard(q.str("IdCard"));
		if (c == null) {
			return obj("code", 10002, "msg", "您不是教练", "body", tables("Table", new JsonArray(), "Table1", arr(obj("num", 0))));
		}
		String from = q.str("StarDateTime"), to = q.str("EndDateTime"), name = q.str("StuName"), status = q.str("AppointmentStatus");
		List<Appointment> found = new ArrayList<>();
		for (Appointment a : appointments(q.st)) {
			User stu = q.st.user(String.valueOf(a.uid));
			if (a.coachId == c.coachId && (from.isEmpty() || a.date.compareTo(from) >= 0) && (to.isEmpty() || a.date.compareTo(to) <= 0)
					&& stu.realName.contains(name) && (status.isEmpty() || status.equals(String.valueOf(a.status)))) {
				found.add(a);
			}
		}
		found.sort(LATEST);
		JsonArray rows = new JsonArray();
		for (Appointment a : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			User stu = q.st.user(String.valueOf(a.uid));
			JsonObject row = row(a, c);
			row.addProperty("StuId", stu.uid);
			row.addProperty("CoachId", c.coachId);
			row.addProperty("Phone", stu.phone);
			row.addProperty("UserName", stu.name);
			row.addProperty("StuName", stu.realName);
			row.addProperty("StuIdCard", stu.userid);
			rows.add(row);
		}
		return ok(tables("Table", rows, "Table1", arr(obj("num", found.size()))));
	}

	/** UID (the coach), date → body [{TimePoint "HH:mm-HH:mm", PersonCount (places left), CourseType}] of the slots not full. */
	static JsonElement freeSlots(Req q) {
		User u = q.st.user(q.str("UID"));
		if (u == null || u.type != 0) {
			return fail("您不是教练");
		}
		JsonArray rows = new JsonArray();
		for (Slot s : slots(q.st, u.coachId, q.str("date"))) {
			int left = s.personCount - booked(q.st, s);
			if (left > 0) {
				rows.add(obj("TimePoint", s.begin + "-" + s.end, "PersonCount", left, "CourseType", s.courseType));
			}
		}
		return rows.isEmpty() ? fail("没有可预留的时间段") : ok(rows);
	}

	/** IdCard (the coach), AppDate, StartDate, StopDate → body [{StuId, PhoneNum, StuName, Subject}]: his students not booked on that slot. */
	static JsonElement coachStudents(Req q) {
		Coach c = q.st.coachByIdCard(q.str("IdCard"));
		if (c == null) {
			return fail("您不是教练");
		}
		Slot s = slot(q.st, c.coachId, q.str("AppDate"), q.str("StartDate"), q.str("StopDate"));
		JsonArray rows = new JsonArray();
		for (User u : q.st.users) {
			if (u.type == 2 && u.coachId == c.coachId && (s == null || bookingOf(q.st, s, u.uid) == null)) {
				rows.add(obj("StuId", String.valueOf(u.uid), "PhoneNum", u.phone, "StuName", u.realName, "Subject", u.subject));
			}
		}
		return ok(rows);
	}

	/** PA: date, CoachUserId, UserIdStr (uids, comma list), time "HH:mm-HH:mm" → body {code 1 reserved / 0, msg}. */
	static JsonElement reserve(Req q) {
		User coach = q.st.user(q.str("CoachUserId"));
		String[] time = q.str("time").split("-");
		Slot s = coach == null || time.length != 2 ? null : slot(q.st, coach.coachId, q.str("date"), time[0], time[1]);
		if (s == null) {
			return Api.act(0, "该时段不存在");
		}
		List<User> students = new ArrayList<>();
		for (String id : q.str("UserIdStr").split(",")) {
			User u = q.st.user(id);
			if (u == null || u.type != 2) {
				return Api.act(0, "学员不存在");
			}
			if (bookingOf(q.st, s, u.uid) != null) {
				return Api.act(0, u.realName + "已预约该时段");
			}
			students.add(u);
		}
		int left = s.personCount - booked(q.st, s);
		if (students.size() > left) {
			return Api.act(0, "该时段只剩" + left + "个名额");
		}
		for (User u : students) {
			Appointment a = add(q.st, u, s, 2);
			notice(q.st, u.uid, a, "教练" + q.st.coach(s.coachId).name + "为您预留了" + when(a) + "的练车");
		}
		return Api.act(1, "预留成功");
	}

	/** Old form: UID (the coach), date, time "HH:mm-HH:mm", stuid (one uid), subject → top-level msg on 10001. */
	static JsonElement reserveOne(Req q) {
		User coach = q.st.user(q.str("UID"));
		String[] time = q.str("time").split("-");
		Slot s = coach == null || time.length != 2 ? null : slot(q.st, coach.coachId, q.str("date"), time[0], time[1]);
		User u = q.st.user(q.str("stuid"));
		if (s == null || u == null || u.type != 2) {
			return fail(s == null ? "该时段不存在" : "学员不存在");
		}
		if (bookingOf(q.st, s, u.uid) != null || s.personCount - booked(q.st, s) < 1) {
			return fail(u.realName + "不能预留该时段");
		}
		Appointment a = add(q.st, u, s, 2);
		notice(q.st, u.uid, a, "教练" + q.st.coach(s.coachId).name + "为您预留了" + when(a) + "的练车");
		return said(Api.OK, 1, "预留成功");
	}

	/**
	 * PA: DeId, CoachId → body {dtH:[{AppointmentCount (>0 may edit)}], dtDate:[{date}], dtD:[the first day's slots]}.
	 */
	static JsonElement settings(Req q) {
		int coachId = q.num("CoachId", 0);
		if (q.st.coach(coachId) == null) {
			return fail("没有该教练");
		}
		int count = 0;
		for (SlotTemplate t : q.st.timetable) {
			count += t.coachId == coachId ? 1 : 0;
		}
		JsonArray days = new JsonArray();
		for (int i = 0; i < SET_DAYS; i++) {
			days.add(obj("date", LocalDate.now().plusDays(i).toString()));
		}
		return ok(obj("dtH", arr(obj("AppointmentCount", count)), "dtDate", days,
				"dtD", settingRows(q.st, coachId, LocalDate.now().toString())));
	}

	/** PA: DeId, CoachId, Date → body [slot rows of the settings grid]. */
	static JsonElement settingsOfDay(Req q) {
		return ok(settingRows(q.st, q.num("CoachId", 0), q.str("Date")));
	}

	private static JsonArray settingRows(State st, int coachId, String day) {
		JsonArray rows = new JsonArray();
		for (Slot s : slots(st, coachId, day)) {
			rows.add(obj("Id", s.id, "ConifgId", s.id, "ConfigDate", s.date, "BeginTime", s.begin, "EndTime", s.end,
					"Subject", s.subject, "CourseType", s.courseType, "PersonCount", s.personCount));
		}
		return rows;
	}

	/** PA: Id, Date, Subject, CourseType, PersonCount, UserId, UserName → body {code 1 saved / 0, msg}. */
	static JsonElement editSlot(Req q) {
		User u = q.st.user(q.str("UserId"));
		Slot s = null;
		for (Slot x : q.st.slots) {
			s = x.id == q.num("Id", 0) ? x : s;
		}
		if (s == null || u == null || u.coachId != s.coachId) {
			return Api.act(0, "该时段不存在");
		}
		int count = q.num("PersonCount", 0);
		if (count < 1) {
			return Api.act(0, "限约人数至少为1人");
		}
		if (count < booked(q.st, s)) {
			return Api.act(0, "该时段已有" + booked(q.st, s) + "人预约，限约人数不能少于已约人数");
		}
		s.subject = q.num("Subject", s.subject);
		s.courseType = q.num("CourseType", s.courseType);
		s.personCount = count;
		return Api.act(1, "设置成功");
	}

	/** subject → body [{tid, LogTem}]. */
	static JsonElement logTemplates(Req q) {
		JsonArray rows = new JsonArray();
		for (LogTemplate t : q.st.logTemplates) {
			if (String.valueOf(t.subject).equals(q.str("subject"))) {
				rows.add(obj("tid", t.id, "LogTem", t.text));
			}
		}
		return ok(rows);
	}

	/** AppointmentId, TeachingLog → body {code 1, msg}: the log of a trained lesson. */
	static JsonElement writeLog(Req q) {
		Appointment a = appointment(q.st, q.num("AppointmentId", 0));
		if (a == null || a.status != 3) {
			return fail("只有已训的练车才能写教学日志");
		}
		if (q.str("TeachingLog").isEmpty()) {
			return fail("教学日志不能为空");
		}
		a.teachingLog = q.str("TeachingLog");
		return Api.act(1, "教学日志提交成功");
	}

	// ------------------------------------------------------------------ helpers

	private static final Comparator<Appointment> LATEST = Comparator.comparing((Appointment a) -> a.date)
			.thenComparing(a -> a.begin).thenComparingInt(a -> a.id).reversed();

	/** The bookings; a seeded one given in days from today gets its date here. */
	private static List<Appointment> appointments(State st) {
		for (Appointment a : st.appointments) {
			if (a.date.isEmpty()) {
				a.date = LocalDate.now().plusDays(a.day).toString();
			}
		}
		return st.appointments;
	}

	private static Appointment appointment(State st, int id) {
		for (Appointment a : appointments(st)) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** A coach's slots of a day, made from his timetable the first time that day is asked for (today or later). */
	private static List<Slot> slots(State st, int coachId, String day) {
		List<Slot> found = new ArrayList<>();
		for (Slot s : st.slots) {
			if (s.coachId == coachId && s.date.equals(day)) {
				found.add(s);
			}
		}
		if (found.isEmpty() && inDays(day, 0, SET_DAYS - 1)) {
			for (SlotTemplate t : st.timetable) {
				if (t.coachId == coachId) {
					Slot s = new Slot();
					s.id = st.slots.size() + 1;
					s.coachId = coachId;
					s.date = day;
					s.begin = t.begin;
					s.end = t.end;
					s.subject = t.subject;
					s.courseType = t.courseType;
					s.personCount = t.personCount;
					st.slots.add(s);
					found.add(s);
				}
			}
		}
		return found;
	}

	private static Slot slot(State st, int coachId, String day, String begin, String end) {
		for (Slot s : slots(st, coachId, day)) {
			if (s.begin.equals(begin) && s.end.equals(end)) {
				return s;
			}
		}
		return null;
	}

	/** Bookings that hold a place on the slot (all but refused or cancelled ones). */
	private static int booked(State st, Slot s) {
		int n = 0;
		for (Appointment a : appointments(st)) {
			n += a.coachId == s.coachId && a.date.equals(s.date) && a.begin.equals(s.begin) && a.status != 0 ? 1 : 0;
		}
		return n;
	}

	private static Appointment bookingOf(State st, Slot s, int uid) {
		for (Appointment a : appointments(st)) {
			if (a.uid == uid && a.coachId == s.coachId && a.date.equals(s.date) && a.begin.equals(s.begin) && a.status != 0) {
				return a;
			}
		}
		return null;
	}

	private static Appointment add(State st, User u, Slot s, int status) {
		Appointment a = new Appointment();
		a.id = appointments(st).stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		a.uid = u.uid;
		a.coachId = s.coachId;
		a.date = s.date;
		a.begin = s.begin;
		a.end = s.end;
		a.subject = s.subject == 0 ? subject(u) : s.subject;
		a.status = status;
		st.appointments.add(a);
		return a;
	}

	/** The common keys of a booking row (student's and coach's lists). */
	private static JsonObject row(Appointment a, Coach c) {
		return obj("AppointmentId", a.id, "AppointmentNo", String.format("YC%s%04d", a.date.replace("-", ""), a.id),
				"CoachName", c == null ? "" : c.name, "SubjectId", a.subject, "riqi", a.date, "BeginDate", a.begin,
				"EndDate", a.end, "xtime", a.begin, "htime", a.end, "AppointmentStatus", a.status,
				"AppraiseId", a.appraiseId, "TeachingLog", a.teachingLog);
	}

	/** Adds a booking notice for a user (the "car" unread dot, the student's 约车通知). */
	private static void notice(State st, int uid, Appointment a, String title) {
		Message m = new Message();
		m.id = st.messages.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		m.uid = uid;
		m.appointmentId = a.id;
		m.title = title;
		m.time = now("yyyy-MM-dd HH:mm:ss");
		st.messages.add(m);
	}

	private static int metres(Lesson l) {
		return (int) Math.round(l.km * 1000);
	}

	private static Course course(State st, User u) {
		for (Course c : st.courses) {
			if (c.schoolId == u.schoolId) {
				return c;
			}
		}
		return null;
	}

	static boolean inDays(String day, int from, int to) {
		try {
			LocalDate d = LocalDate.parse(day);
			return !d.isBefore(LocalDate.now().plusDays(from)) && !d.isAfter(LocalDate.now().plusDays(to));
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static int subject(User u) {
		return "3".equals(u.subject) ? 3 : 2;
	}

	private static String subjectName(int subject) {
		return subject == 3 ? "科目三" : subject == 2 ? "科目二" : "通用";
	}

	private static String when(Appointment a) {
		LocalDate d = LocalDate.parse(a.date);
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日" + a.begin + "-" + a.end;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
