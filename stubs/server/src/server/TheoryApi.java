package server;

import static server.Api.TIME;
import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.obj;
import static server.Api.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.State.ExamResult;
import server.State.OfficialResult;
import server.State.Question;
import server.State.Topic;
import server.State.TrafficSign;
import server.State.User;

/** The theory question bank (Theory_New). */
final class TheoryApi {

	private TheoryApi() {
	}

	static void register() {
		Server.on("DataApi/Theory_New.GetWrongCount", TheoryApi::wrongCount);
		Server.on("DataApi/Theory_New.GetExamList", TheoryApi::examList);
		Server.on("DataApi/Theory_New.GetChapterList", q -> topics(q, q.st.chapters, true));
		Server.on("DataApi/Theory_New.GetSpecialTypeList", q -> topics(q, q.st.specialTypes, false));
		Server.on("DataApi/Theory_New.GetErrorList", TheoryApi::errorList);
		Server.on("DataApi/Theory_New.AddOnlineTest", TheoryApi::addOnlineTest);
		Server.on("DataApi/Theory_New.GetExamTest", TheoryApi::examTest);
		Server.on("DataApi/ArticleStore.GetScore", TheoryApi::forecast);
		Server.on("DataApi/GetYueche.getOnLineRank", TheoryApi::rank);
		Server.on("DataApi/GetYueche.GetOnlineTest", TheoryApi::myScores);
		Server.on("DataApi/LoginInfo.GetExamResultsList", TheoryApi::officialResults);
		Server.on("DataApi/Theory_New.GetTrafficSignList", TheoryApi::signTypes);
		Server.on("DataApi/Theory_New.GetTrafficSignByType", TheoryApi::signs);
		Server.on("DataApi/GetSubjectExamInformation.Get", TheoryApi::legacyList);
		Server.on("DataApi/GetSubjectExamInformation.GetByChapter", TheoryApi::legacyList);
		Server.on("DataApi/GetSubjectExamInformation.GetErrorTest", TheoryApi::legacyErrors);
		Server.on("DataApi/GetSubjectExamInformation.GetDeTestConfig", q -> ok(arr(obj("PassCount", 100, "Passmark", 90))));
		Server.on("DataApi/GetYueche.tongji", TheoryApi::legacySubmit);
	}

	/** Questions of a car type (Type, default C1C2) and subject, optionally one chapter. */
	static List<Question> questions(State st, String type, String subject, String chapter) {
		List<Question> found = new ArrayList<>();
		for (Question x : st.questions) {
			if ((type.isEmpty() || type.equalsIgnoreCase(x.type)) && subject.equals(String.valueOf(x.subject))
					&& (chapter.isEmpty() || chapter.equalsIgnoreCase("All") || chapter.equals(x.chapterId))) {
				found.add(x);
			}
		}
		return found;
	}

	/** UserId, Subject, Type → body [{subcount (questions of the subject), wrongcount (the user's wrong ones)}]. */
	static JsonElement wrongCount(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<Question> all = questions(q.st, q.str("Type"), q.str("Subject"), "");
		List<Integer> ids = u.wrong.getOrDefault(q.str("Subject"), List.of());
		long wrong = all.stream().filter(x -> ids.contains(x.id)).count();
		return ok(arr(obj("subcount", all.size(), "wrongcount", wrong)));
	}

	/** Type, Subject, [Chapter] → body [ExamItem] (QuestionId, ChapterId, SpecialType, Difficulty, Question, OptionA..D, Answer, ImageUrl, Analysis). */
	static JsonElement examList(Req q) {
		JsonArray rows = new JsonArray();
		for (Question x : questions(q.st, q.str("Type"), q.str("Subject"), q.str("Chapter"))) {
			rows.add(examItem(x));
		}
		return ok(rows);
	}

	static JsonElement examItem(Question x) {
		return obj("QuestionId", x.id, "ChapterId", x.chapterId, "SpecialType", x.specialType,
				"Difficulty", x.difficulty, "Question", x.question, "OptionA", x.a, "OptionB", x.b,
				"OptionC", x.c, "OptionD", x.d, "Answer", x.answer, "ImageUrl", img(x.img), "Analysis", x.analysis);
	}

	/** Subject → body [TypeExam {ID, Name, Scount}]: the chapters or special types and their questions in the bank. */
	static JsonElement topics(Req q, List<Topic> topics, boolean chapter) {
		JsonArray rows = new JsonArray();
		for (Topic t : topics) {
			if (q.str("Subject").equals(String.valueOf(t.subject))) {
				int count = 0;
				String id = String.valueOf(t.id);
				for (Question x : questions(q.st, "", q.str("Subject"), "")) {
					count += (chapter ? id.equals(x.chapterId) : List.of(x.specialType.split(",")).contains(id)) ? 1 : 0;
				}
				rows.add(obj("ID", t.id, "Name", t.name, "Scount", count));
			}
		}
		return ok(rows);
	}

	/** UserId, Subject, Type → body [ExamItem]: the user's wrong questions. */
	static JsonElement errorList(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<Integer> wrong = u.wrong.getOrDefault(q.str("Subject"), List.of());
		JsonArray rows = new JsonArray();
		for (Question x : questions(q.st, q.str("Type"), q.str("Subject"), "")) {
			if (wrong.contains(x.id)) {
				rows.add(examItem(x));
			}
		}
		return ok(rows);
	}

	/** userId, Subject, score, startTime, endTime, errorArray (ids, commas) → stores the result, adds the wrong questions. */
	static JsonElement addOnlineTest(Req q) {
		User u = q.st.user(q.str("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		store(q, u);
		return ok(1);
	}

	/** Stores the result of userId (Subject, score, startTime, endTime) and adds errorArray (ids, commas; "0" for none) to his wrong questions. */
	static void store(Req q, User u) {
		ExamResult r = new ExamResult();
		r.uid = u.uid;
		r.subject = q.num("Subject", 1);
		r.score = q.num("score", 0);
		r.startTime = q.str("startTime");
		r.endTime = q.str("endTime");
		r.seconds = (int) ChronoUnit.SECONDS.between(LocalDateTime.parse(r.startTime, TIME), LocalDateTime.parse(r.endTime, TIME));
		q.st.examResults.add(r);
		List<Integer> wrong = u.wrong.computeIfAbsent(String.valueOf(r.subject), k -> new ArrayList<>());
		for (String id : q.str("errorArray").split(",")) {
			if (id.trim().matches("[1-9]\\d*") && !wrong.contains(Integer.parseInt(id.trim()))) {
				wrong.add(Integer.parseInt(id.trim()));
			}
		}
	}

	/** Best first: higher score, then less time. */
	static final Comparator<ExamResult> BEST = Comparator.comparingInt((ExamResult r) -> -r.score).thenComparingInt(r -> r.seconds);

	/** A user's results of a subject, best first. */
	static List<ExamResult> results(State st, int uid, String subject) {
		List<ExamResult> found = new ArrayList<>();
		for (ExamResult r : st.examResults) {
			if (r.uid == uid && subject.equals(String.valueOf(r.subject))) {
				found.add(r);
			}
		}
		found.sort(BEST);
		return found;
	}

	/** UserId, Subject → body {Table:[{DiffTime, Score, Examtime}]}, best first. */
	static JsonElement examTest(Req q) {
		JsonArray rows = new JsonArray();
		for (ExamResult r : results(q.st, q.num("UserId", 0), q.str("Subject"))) {
			rows.add(obj("DiffTime", r.seconds, "Score", r.score, "Examtime", r.endTime.substring(0, 10)));
		}
		return ok(obj("Table", rows));
	}

	/**
	 * userId, subject → BeforExamEntity: Table [{Pingjun}] average, Table1 [{Score}] the last 6 scores (latest first),
	 * BeScore [{BeScore}] how many exams, Result [{ResultCol}] the verdict on the average.
	 */
	static JsonElement forecast(Req q) {
		List<ExamResult> all = results(q.st, q.num("userId", 0), q.str("subject"));
		all.sort(Comparator.comparing((ExamResult r) -> r.endTime).reversed());
		JsonArray last = new JsonArray();
		int sum = 0;
		for (int i = 0; i < all.size(); i++) {
			sum += all.get(i).score;
			if (i < 6) {
				last.add(obj("Score", all.get(i).score));
			}
		}
		JsonObject body = obj("Table1", last, "BeScore", arr(obj("BeScore", all.size())), "Table", new JsonArray(), "Result", new JsonArray());
		if (!all.isEmpty()) {
			int avg = sum / all.size();
			body.add("Table", arr(obj("Pingjun", avg)));
			body.add("Result", arr(obj("ResultCol", avg >= 90 ? "您不过谁过？学习非常努力！"
					: avg >= 80 ? "臣惶恐！陛下再多做些题吧……" : "别灰心！这次不过，说不定补考就过了……")));
		}
		return ok(body);
	}

	/**
	 * datetype (1 today, 2 this week, 3 this month, 0 all), subject, userId → body {RankTable:[{Rank, score, datee}] (mine),
	 * Table:[{IdCard, score, StuName, datee, Type, Sex}]}: each user's best result of the period, best first.
	 */
	static JsonElement rank(Req q) {
		LocalDate today = LocalDate.now();
		int dateType = q.num("datetype", 0);
		LocalDate from = dateType == 1 ? today : dateType == 2 ? today.minusDays(today.getDayOfWeek().getValue() - 1)
				: dateType == 3 ? today.withDayOfMonth(1) : LocalDate.MIN;
		Map<Integer, ExamResult> best = new LinkedHashMap<>();
		for (ExamResult r : q.st.examResults) {
			if (q.str("subject").equals(String.valueOf(r.subject)) && !LocalDate.parse(r.endTime.substring(0, 10)).isBefore(from)) {
				best.merge(r.uid, r, (a, b) -> BEST.compare(b, a) < 0 ? b : a);
			}
		}
		List<ExamResult> board = new ArrayList<>(best.values());
		board.sort(BEST);
		JsonArray rows = new JsonArray();
		JsonArray mine = new JsonArray();
		for (int i = 0; i < board.size(); i++) {
			ExamResult r = board.get(i);
			User u = q.st.user(String.valueOf(r.uid));
			rows.add(obj("IdCard", u.userid, "score", String.valueOf(r.score), "StuName", name(u), "datee", String.valueOf(r.seconds),
					"Type", "C1C2", "Sex", AccountApi.sexCode(u.sex)));
			if (r.uid == q.num("userId", 0)) {
				mine.add(obj("Rank", i + 1, "score", String.valueOf(r.score), "datee", String.valueOf(r.seconds)));
			}
		}
		return ok(obj("RankTable", mine, "Table", rows));
	}

	static String name(User u) {
		return !u.realName.isEmpty() ? u.realName : !u.nickName.isEmpty() ? u.nickName : u.name;
	}

	/** UserID, Subject → body [{EndTime, Score, Subject, StartTime, Type, timeSpan}], latest first. */
	static JsonElement myScores(Req q) {
		List<ExamResult> all = results(q.st, q.num("UserID", 0), q.str("Subject"));
		all.sort(Comparator.comparing((ExamResult r) -> r.endTime).reversed());
		JsonArray rows = new JsonArray();
		for (ExamResult r : all) {
			rows.add(obj("EndTime", r.endTime, "Score", String.valueOf(r.score), "Subject", String.valueOf(r.subject),
					"StartTime", r.startTime, "Type", "C1C2", "timeSpan", String.valueOf(r.seconds)));
		}
		return ok(rows);
	}

	/**
	 * IdCard and CoachId (a coach: only his own students) or UserId (a student: only his own ID) → body
	 * [{StuName, AdmissionNo, IdCard, Subject, CarType, ExamTime, Session, Address, Score}].
	 */
	static JsonElement officialResults(Req q) {
		String idCard = q.str("IdCard");
		User student = q.st.userByLogin(idCard);
		User asker = q.st.user(q.str("UserId"));
		boolean allowed = q.has("CoachId") ? student != null && String.valueOf(student.coachId).equals(q.str("CoachId"))
				: asker != null && idCard.equalsIgnoreCase(asker.userid);
		JsonArray rows = new JsonArray();
		for (OfficialResult r : q.st.officialResults) {
			if (allowed && !idCard.isEmpty() && idCard.equalsIgnoreCase(r.idCard)) {
				rows.add(obj("StuName", r.stuName, "AdmissionNo", r.admissionNo, "IdCard", r.idCard, "Subject", r.subject,
						"CarType", r.carType, "ExamTime", r.examTime, "Session", r.session, "Address", r.address, "Score", r.score));
			}
		}
		return ok(rows);
	}

	/** body [{TId, TImg, TType, TCount}]: the sign categories, each with its first sign's picture and its count. */
	static JsonElement signTypes(Req q) {
		Map<String, List<TrafficSign>> byType = new LinkedHashMap<>();
		for (TrafficSign t : q.st.trafficSigns) {
			byType.computeIfAbsent(t.type, k -> new ArrayList<>()).add(t);
		}
		JsonArray rows = new JsonArray();
		byType.forEach((type, signs) -> rows.add(obj("TId", signs.get(0).id, "TImg", img(signs.get(0).img), "TType", type,
				"TCount", signs.size())));
		return ok(rows);
	}

	/** Type (category name) → body [{TId, TName, TExplain, TImg, TType}]. */
	static JsonElement signs(Req q) {
		JsonArray rows = new JsonArray();
		for (TrafficSign t : q.st.trafficSigns) {
			if (t.type.equals(q.str("Type"))) {
				rows.add(obj("TId", t.id, "TName", t.name, "TExplain", t.explain, "TImg", img(t.img), "TType", t.type));
			}
		}
		return ok(rows);
	}

	/** Legacy bank (Type, Subject, [Chapter]: "All" or a chapter) → body [{ID, Chapter, exercise, option1..4, answer (1-4), PicPath ("null": none), analysis}]; single-answer questions only. */
	static JsonElement legacyList(Req q) {
		return ok(legacyRows(questions(q.st, q.str("Type"), q.str("Subject"), q.str("Chapter")), List.of()));
	}

	static JsonArray legacyRows(List<Question> questions, List<Integer> only) {
		JsonArray rows = new JsonArray();
		for (Question x : questions) {
			if (x.answer.length() == 1 && (only.isEmpty() || only.contains(x.id))) {
				rows.add(obj("ID", x.id, "Chapter", x.chapterId, "exercise", x.question, "option1", x.a, "option2", x.b,
						"option3", x.c, "option4", x.d, "answer", x.answer.charAt(0) - 'A' + 1, "PicPath", x.img.isEmpty() ? "null" : img(x.img),
						"analysis", x.analysis));
			}
		}
		return rows;
	}

	/** Legacy wrong questions: Type, Subject, UserId. */
	static JsonElement legacyErrors(Req q) {
		User u = q.st.user(q.str("UserId"));
		List<Integer> wrong = u == null ? List.of() : u.wrong.getOrDefault(q.str("Subject"), List.of());
		return ok(wrong.isEmpty() ? new JsonArray() : legacyRows(questions(q.st, q.str("Type"), q.str("Subject"), ""), wrong));
	}

	/** Legacy submit (userId, Subject, score, startTime, endTime, [errorArray]) → body: passing exams (90+) still needed of 3 before booking. */
	static JsonElement legacySubmit(Req q) {
		User u = q.st.user(q.str("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		store(q, u);
		long passed = results(q.st, u.uid, q.str("Subject")).stream().filter(r -> r.score >= 90).count();
		return ok(Math.max(0, 3 - passed));
	}
}
