package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.obj;
import static server.Api.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import server.State.Question;
import server.State.User;

/** The theory question bank (Theory_New). */
final class TheoryApi {

	private TheoryApi() {
	}

	static void register() {
		Server.on("DataApi/Theory_New.GetWrongCount", TheoryApi::wrongCount);
		Server.on("DataApi/Theory_New.GetExamList", TheoryApi::examList);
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
		int wrong = 0;
		for (Integer id : u.wrong.getOrDefault(q.str("Subject"), List.of())) {
			for (Question x : all) {
				wrong += x.id == id ? 1 : 0;
			}
		}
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
}
