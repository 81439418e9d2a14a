package server;

import static server.Api.arr;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.State.Coach;
import server.State.Lesson;
import server.State.User;

/** A coach's class-hour bills and commission, his students' study hours: all computed from the stored lessons. */
final class StudyApi {

	private StudyApi() {
	}

	static void register() {
		Server.on("DataApi/GetStudyDetail.GetCoachClassCommission", StudyApi::dayAndYesterday);
		Server.on("DataApi/GetStudyDetail.GetCoachDateClassCommission", StudyApi::rangeTotals);
		Server.on("DataApi/GetStudyDetail.GetCoachMonthStudyTime", StudyApi::months);
		Server.on("DataApi/GetStudyDetail.GetCoachDateStudyTime", StudyApi::rangeLessons);
		Server.on("DataApi/GetStudyDetail.GetCoachStudyDetailList", StudyApi::dayLessons);
		Server.on("DataApi/GetStudyDetail.GetcoachDist", StudyApi::seeIncome);
		Server.on("DataApi/GetStudyDetail.GetStudyDetailList", StudyApi::students);
		Server.on("DataApi/GetStudyDetail.GetStudenStudyDetailList", StudyApi::studentLessons);
		Server.on("ProtectApi/StuAppointment.GetCoacahStudentInfo", StudyApi::myStudents);
	}

	// ------------------------------------------------------------------ bills

	/** CoachId, DateTime → body {Table:[{CurrentTime, inComeMoney, resTime, coachIncome, coachClassIn}], Table1:[the day before, YesterdayTime]}. */
	static JsonElement dayAndYesterday(Req q) {
		int coachId = q.num("CoachId", 0);
		LocalDate day = date(q.str("DateTime"), LocalDate.now());
		return ok(tables("Table", arr(daySums(q.st, coachId, day, "CurrentTime")),
				"Table1", arr(daySums(q.st, coachId, day.minusDays(1), "YesterdayTime"))));
	}

	private static JsonObject daySums(State st, int coachId, LocalDate day, String timeKey) {
		List<Lesson> ls = lessons(st, coachId, day, day);
		return obj(timeKey, day.toString(), "inComeMoney", fees(ls), "resTime", hours(minutes(ls, false)),
				"coachIncome", commission(ls), "coachClassIn", hours(minutes(ls, true)));
	}

	/**
	 * CoachId, StarDateTime, EndDateTime → body {Table:[{inCome (commission), ClassCommission (per billed class
	 * hour)}], Table1:[{resTime (all class hours), StudyMinute (billed), CheckMinute (failed the check)}]}.
	 */
	static JsonElement rangeTotals(Req q) {
		List<Lesson> ls = lessons(q.st, q.num("CoachId", 0), date(q.str("StarDateTime"), LocalDate.MIN),
				date(q.str("EndDateTime"), LocalDate.MAX));
		double billed = hours(minutes(ls, true));
		int all = minutes(ls, false);
		return ok(tables("Table", arr(obj("inCome", commission(ls),
						"ClassCommission", billed == 0 ? 0 : round(commission(ls) / billed))),
				"Table1", arr(obj("resTime", hours(all), "StudyMinute", billed,
						"CheckMinute", hours(all - minutes(ls, true))))));
	}

	/** CoachId, StarDateTime, EndDateTime → body {Table:[{StarTime "yyyy-MM", coachClassIn, coachIncome, StudyMinute, InComeTime}]}, newest month first. */
	static JsonElement months(Req q) {
		List<Lesson> ls = lessons(q.st, q.num("CoachId", 0), date(q.str("StarDateTime"), LocalDate.MIN),
				date(q.str("EndDateTime"), LocalDate.MAX));
		Map<String, List<Lesson>> byMonth = new TreeMap<>(Comparator.reverseOrder());
		for (Lesson l : ls) {
			byMonth.computeIfAbsent(l.day().toString().substring(0, 7), k -> new ArrayList<>()).add(l);
		}
		JsonArray rows = new JsonArray();
		byMonth.forEach((month, m) -> rows.add(obj("StarTime", month, "coachClassIn", hours(minutes(m, true)),
				"coachIncome", commission(m), "StudyMinute", String.valueOf(minutes(m, true)),
				"InComeTime", hours(minutes(m, false)))));
		return ok(tables("Table", rows));
	}

	/** CoachId, StarDateTime, EndDateTime, PageIndex, PageSize → body {Table:[lesson rows]}. */
	static JsonElement rangeLessons(Req q) {
		return lessonRows(q, date(q.str("StarDateTime"), LocalDate.MIN), date(q.str("EndDateTime"), LocalDate.MAX));
	}

	/** CoachId, DateTime, PageIndex, PageSize → body {Table:[lesson rows]} of that day. */
	static JsonElement dayLessons(Req q) {
		LocalDate day = date(q.str("DateTime"), LocalDate.now());
		return lessonRows(q, day, day);
	}

	/** Rows {StuName, StarTime, EndTime ("yyyy-MM-dd HH:mm"), StudyMinute (minutes), resTime (class hours), CheckMinute (minutes not billed)}. */
	private static JsonElement lessonRows(Req q, LocalDate from, LocalDate to) {
		JsonArray rows = new JsonArray();
		for (Lesson l : Api.page(lessons(q.st, q.num("CoachId", 0), from, to), q.num("PageIndex", 1), q.num("PageSize", 20))) {
			User u = q.st.user(String.valueOf(l.stuUid));
			rows.add(obj("StuName", u == null ? "" : u.realName, "StarTime", l.day() + " " + l.start,
					"EndTime", l.day() + " " + l.end, "StudyMinute", String.valueOf(l.minutes),
					"resTime", hours(l.minutes), "CheckMinute", String.valueOf(l.valid ? 0 : l.minutes)));
		}
		return ok(tables("Table", rows));
	}

	/** CoachId → body true when the coach may see his income. */
	static JsonElement seeIncome(Req q) {
		Coach c = q.st.coach(q.num("CoachId", 0));
		return ok(c != null && c.seeIncome);
	}

	// ------------------------------------------------------------------ students' hours

	/**
	 * PageIndex, PageSize, IdCard (coach), [StuName], [Subject 2|3; 4 or none = all] → body {Table1:[{num}],
	 * Table:[one row a student and subject: CoachId, CoachName, IdCard, Mileage, PhoneNum, StudyMinute, studyTime,
	 * Subject, StudyMinute1 (subject name), StuId, StuName, RegisterTime]}.
	 */
	static JsonElement students(Req q) {
		Coach coach = q.st.coachByIdCard(q.str("IdCard"));
		String name = q.str("StuName"), subject = q.str("Subject");
		Map<String, List<Lesson>> groups = new LinkedHashMap<>();
		for (Lesson l : lessons(q.st, coach == null ? -1 : coach.coachId, LocalDate.MIN, LocalDate.MAX)) {
			User u = q.st.user(String.valueOf(l.stuUid));
			if (u != null && u.realName.contains(name) && ofSubject(l, subject)) {
				groups.computeIfAbsent(l.stuUid + "/" + l.subject, k -> new ArrayList<>()).add(l);
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		for (List<Lesson> g : groups.values()) {
			Lesson last = g.get(g.size() - 1);
			User u = q.st.user(String.valueOf(last.stuUid));
			rows.add(obj("CoachId", String.valueOf(coach.coachId), "CoachName", coach.name, "IdCard", u.userid,
					"Mileage", km(g), "PhoneNum", u.phone, "StudyMinute", String.valueOf(minutes(g, false)),
					"studyTime", last.day() + " " + last.start, "Subject", last.subject,
					"StudyMinute1", subjectName(last.subject), "StuId", String.valueOf(u.uid), "StuName", u.realName,
					"RegisterTime", u.registerTime));
		}
		return ok(tables("Table1", arr(obj("num", String.valueOf(rows.size()))),
				"Table", Api.list(Api.page(rows, q.num("PageIndex", 1), q.num("PageSize", 10)))));
	}

	/**
	 * PageIndex, PageSize, StuId (uid), IdCard (coach), Subject (2|3; 4 = all) → body {Table1:[{num}],
	 * Table2:[{SubjectName, Mileage, StudyMinute (class hours)}], Table:[one row a session]}.
	 */
	static JsonElement studentLessons(Req q) {
		User u = q.st.user(q.str("StuId"));
		Coach coach = q.st.coachByIdCard(q.str("IdCard"));
		String subject = q.str("Subject");
		List<Lesson> found = new ArrayList<>();
		if (u != null) {
			for (Lesson l : lessons(q.st, coach == null ? -1 : coach.coachId, LocalDate.MIN, LocalDate.MAX)) {
				if (l.stuUid == u.uid && ofSubject(l, subject)) {
					found.add(l);
				}
			}
		}
		JsonArray rows = new JsonArray();
		for (Lesson l : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			rows.add(obj("CoachId", String.valueOf(l.coachId), "CoachName", coach.name, "DetailId", String.valueOf(l.id),
					"EndTime", l.day() + " " + l.end, "IdCard", u.userid, "Mileage", km(List.of(l)), "PhoneNum", u.phone,
					"StarTime", l.day() + " " + l.start, "StudyMinute", String.valueOf(l.minutes),
					"studyTime", l.day().toString(), "StuId", String.valueOf(u.uid), "StuName", u.realName,
					"SubjectName", subjectName(l.subject), "Subject", l.subject));
		}
		String current = subject.equals("2") || subject.equals("3") ? subject : u == null ? "" : u.subject;
		return ok(tables("Table1", arr(obj("num", String.valueOf(found.size()))),
				"Table2", arr(obj("SubjectName", subjectName(current), "Mileage", km(found),
						"StudyMinute", AccountApi.hours(minutes(found, false)))),
				"Table", rows));
	}

	/**
	 * PA, CoachId, CoachIdCard, [StuName], PageIndex, PageSize → body {Table:[{CourseName, StuName, IdCard, StuId,
	 * UserId, cnt, Phone, SubjectName, SumStudyTime (class hours), RegisterTime, FullStuName}]}.
	 */
	static JsonElement myStudents(Req q) {
		Coach coach = q.st.coachByIdCard(q.str("CoachIdCard"));
		int coachId = coach != null ? coach.coachId : q.num("CoachId", -1);
		List<User> found = new ArrayList<>();
		for (User u : q.st.users) {
			if (u.type == 2 && u.coachId == coachId && u.realName.contains(q.str("StuName"))) {
				found.add(u);
			}
		}
		JsonArray rows = new JsonArray();
		for (User u : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			List<Lesson> ls = lessonsOf(q.st, u.uid);
			rows.add(obj("CourseName", u.courseName, "StuName", u.realName, "IdCard", u.userid,
					"StuId", String.valueOf(u.uid), "UserId", String.valueOf(u.uid), "cnt", String.valueOf(found.size()),
					"Phone", u.phone, "SubjectName", subjectName(u.subject),
					"SumStudyTime", AccountApi.hours(minutes(ls, false)), "RegisterTime", u.registerTime,
					"FullStuName", u.realName));
		}
		return ok(tables("Table", rows));
	}

	// ------------------------------------------------------------------ helpers

	/** A coach's lessons between two days (inclusive), oldest first. */
	static List<Lesson> lessons(State st, int coachId, LocalDate from, LocalDate to) {
		List<Lesson> out = new ArrayList<>();
		for (Lesson l : st.lessons) {
			LocalDate d = l.day();
			if (l.coachId == coachId && !d.isBefore(from) && !d.isAfter(to)) {
				out.add(l);
			}
		}
		out.sort(Comparator.comparing(Lesson::day).thenComparing(l -> l.start));
		return out;
	}

	/** The stored lessons of a student. */
	static List<Lesson> lessonsOf(State st, int stuUid) {
		List<Lesson> ls = new ArrayList<>();
		for (Lesson l : st.lessons) {
			if (l.stuUid == stuUid) {
				ls.add(l);
			}
		}
		return ls;
	}

	/** Minutes of all lessons, or of the billed (valid) ones only. */
	static int minutes(List<Lesson> ls, boolean billedOnly) {
		int m = 0;
		for (Lesson l : ls) {
			m += billedOnly && !l.valid ? 0 : l.minutes;
		}
		return m;
	}

	private static double fees(List<Lesson> ls) {
		double f = 0;
		for (Lesson l : ls) {
			f += l.valid ? l.fee : 0;
		}
		return round(f);
	}

	private static double commission(List<Lesson> ls) {
		double c = 0;
		for (Lesson l : ls) {
			c += l.valid ? l.commission : 0;
		}
		return round(c);
	}

	/** Class hours of 45 minutes, two decimals. */
	static double hours(int minutes) {
		return round(minutes / 45.0);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String km(List<Lesson> ls) {
		double k = 0;
		for (Lesson l : ls) {
			k += l.km;
		}
		k = Math.round(k * 10) / 10.0;
		return k == Math.rint(k) ? String.valueOf((long) k) : String.valueOf(k);
	}

	/** Subject filter: 2 or 3 picks that subject; 4 ("all" in the app's menus) or none picks every lesson. */
	private static boolean ofSubject(Lesson l, String subject) {
		return !(subject.equals("2") || subject.equals("3")) || subject.equals(l.subject);
	}

	static String subjectName(String subject) {
		switch (subject) {
		case "1":
			return "科目一";
		case "2":
			return "科目二";
		case "3":
			return "科目三";
		case "4":
			return "科目四";
		default:
			return "";
		}
	}

	/** A date as the app writes it ("2016-5-1", "2016-05-01", "2016-05-01 08:00"); def when empty or unreadable. */
	static LocalDate date(String text, LocalDate def) {
		try {
			String[] p = text.trim().split("[ T]")[0].split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return def;
		}
	}
}
