package server;

import static server.Api.act;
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

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.State.Coach;
import server.State.Contestant;
import server.State.Period;
import server.State.PointsLog;
import server.State.School;
import server.State.User;
import server.State.Vote;

/**
 * The coach contest (服务之星, GetCoachSelection.*): weekly periods, votes paid with points, the ranking of a period
 * counted from its votes, coaches applying; the points (history, share bonus) and buying points (id=22, Ping++ charge).
 */
final class ElectionApi {

	static final int POINTS_PER_VOTE = 10;

	private ElectionApi() {
	}

	static void register() {
		Server.on("ProtectApi/GetCoachSelection.IsActivityBegin", ElectionApi::isBegun);
		Server.on("ProtectApi/GetCoachSelection.IndexContent", ElectionApi::indexContent);
		Server.on("ProtectApi/GetCoachSelection.VoteConcernSum", ElectionApi::voteSum);
		Server.on("ProtectApi/GetCoachSelection.CoachItemInfo", ElectionApi::coachItem);
		Server.on("ProtectApi/GetCoachSelection.CoachSclInfo", ElectionApi::coachStats);
		Server.on("ProtectApi/GetCoachSelection.CoachVoteTake", ElectionApi::votesOf);
		Server.on("ProtectApi/GetCoachSelection.CoachVote", ElectionApi::vote);
		Server.on("ProtectApi/GetCoachSelection.EnrollAdd", ElectionApi::enroll);
		Server.on("ProtectApi/GetCoachSelection.WeekVoteTake", ElectionApi::periods);
		Server.on("ProtectApi/GetCoachSelection.WeekVoteTakeRank", ElectionApi::ranking);
		Server.on("ProtectApi/GetCoachSelection.DrawIntegral", ElectionApi::drawShareBonus);
		Server.on("ProtectApi/GetCoachSelection.StudentIntegralTake", ElectionApi::pointsHistory);
		// Ping++ charge; the class-hour and order payments (bookings) post to the same id=22: keep one registration.
	}

	// ------------------------------------------------------------------ periods

	static LocalDate weekStart() {
		return LocalDate.now().with(DayOfWeek.MONDAY);
	}

	/** The past periods and the current week, newest first. */
	static List<Period> allPeriods(State st) {
		List<Period> all = new ArrayList<>();
		Period now = new Period();
		now.start = weekStart().toString();
		now.end = weekStart().plusDays(6).toString();
		all.add(now);
		List<Period> past = new ArrayList<>(st.contest.periods);
		past.sort(Comparator.comparing((Period p) -> p.start).reversed());
		all.addAll(past);
		return all;
	}

	static boolean inPeriod(Vote v, String start, String end) {
		String day = v.time.length() >= 10 ? v.time.substring(0, 10) : v.time;
		return day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
	}

	/** PA → body {code:1 running | 0, Push (prizes), msg (when not running)}. */
	static JsonElement isBegun(Req q) {
		boolean on = q.st.contest.running;
		return ok(obj("code", on ? 1 : 0, "Push", q.st.contest.push, "msg", on ? "" : q.st.contest.notStartedMsg));
	}

	/** PA → body {startDay, endDay, Miao (seconds left in this week's period)}; counts a page view. */
	static JsonElement indexContent(Req q) {
		q.st.contest.pageClicks++;
		LocalDate start = weekStart();
		long left = Duration.between(LocalDateTime.now(), start.plusDays(7).atStartOfDay()).getSeconds();
		return ok(obj("startDay", start.toString(), "endDay", start.plusDays(6).toString(), "Miao", left));
	}

	/** PA → body {Table:[{VoteCount: votes cast today}], Table1:[{PageClickCount}]}. */
	static JsonElement voteSum(Req q) {
		String today = LocalDate.now().toString();
		int count = 0;
		for (Vote v : q.st.votes) {
			if (inPeriod(v, today, today)) {
				count += v.count;
			}
		}
		return ok(tables("Table", arr(obj("VoteCount", count)), "Table1", arr(obj("PageClickCount", q.st.contest.pageClicks))));
	}

	static Contestant contestantOfUid(State st, String uid) {
		for (Contestant c : st.contestants) {
			Coach coach = st.coach(c.coachId);
			if (coach != null && String.valueOf(coach.uid).equals(uid)) {
				return c;
			}
		}
		return null;
	}

	static Coach coachOfUid(State st, String uid) {
		for (Coach c : st.coaches) {
			if (String.valueOf(c.uid).equals(uid)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * PA, CoachUserID, [UserID] → body {Table:[{CoachRemark}], Table1:[{ServiceName}] (card features),
	 * Table2:[{Introduce}], Table3:[{Integral}] (the viewer's points; empty for a guest)}.
	 */
	static JsonElement coachItem(Req q) {
		String coachUid = q.str("CoachUserID");
		Contestant c = contestantOfUid(q.st, coachUid);
		State.Card card = CardApi.card(q.st, coachUid);
		JsonArray features = new JsonArray();
		if (card != null) {
			for (Integer id : card.features) {
				State.Named f = CardApi.named(q.st.serviceFeatures, id);
				if (f != null) {
					features.add(obj("ServiceName", f.name));
				}
			}
		}
		User viewer = q.st.user(q.str("UserID"));
		return ok(tables("Table", arr(obj("CoachRemark", c == null ? "" : c.remark)), "Table1", features,
				"Table2", arr(obj("Introduce", card == null ? "" : card.introduce)),
				"Table3", viewer == null ? new JsonArray() : arr(obj("Integral", viewer.points))));
	}

	/** PA, LoginInfoID → body {Table:[{Schoolage, LTime, StuCount, SumCount, ActivityStatus (1 running, -1 not)}]}. */
	static JsonElement coachStats(Req q) {
		Coach coach = coachOfUid(q.st, q.str("LoginInfoID"));
		if (coach == null) {
			return fail("没有该教练的信息");
		}
		int students = 0;
		for (User u : q.st.users) {
			if (u.type == 2 && u.coachId == coach.coachId) {
				students++;
			}
		}
		return ok(tables("Table", arr(obj("Schoolage", coach.schoolAge, "LTime", coach.lessonHours, "StuCount", students,
				"SumCount", coach.lessons, "ActivityStatus", q.st.contest.running ? 1 : -1))));
	}

	/** PA, LoginInfoID, PageIndex, PageSize, [StartTime, EndTime] → body [{fid, UserName, CoachName, VoteCount, VoteTime, Remark}], newest first. */
	static JsonElement votesOf(Req q) {
		Contestant c = contestantOfUid(q.st, q.str("LoginInfoID"));
		List<Vote> found = new ArrayList<>();
		if (c != null) {
			for (Vote v : q.st.votes) {
				if (v.contestantId == c.id && (q.str("StartTime").isEmpty() || inPeriod(v, q.str("StartTime"), q.str("EndTime")))) {
					found.add(v);
				}
			}
		}
		found.sort(Comparator.comparing((Vote v) -> v.time).reversed());
		JsonArray rows = new JsonArray();
		for (Vote v : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			User voter = q.st.user(String.valueOf(v.uid));
			rows.add(obj("fid", v.uid, "UserName", SchoolApi.userName(voter),
					"CoachName", q.st.coach(c.coachId).name, "VoteCount", String.valueOf(v.count), "VoteTime", v.time,
					"Remark", v.remark));
		}
		return ok(rows);
	}

	/**
	 * PA, CoachID (the coach's uid), StudentID (voter uid), VoteSum, [VoteRemark] → body {code:1, msg} or {code:0, msg}:
	 * 10 points a vote, at most the daily votes of the rules.
	 */
	static JsonElement vote(Req q) {
		User voter = q.st.user(q.str("StudentID"));
		Contestant c = contestantOfUid(q.st, q.str("CoachID"));
		int n = q.num("VoteSum", 0);
		if (voter == null) {
			return act(0, "请先登录");
		}
		if (c == null) {
			return act(0, "该教练没有参加评选");
		}
		if (!q.st.contest.running) {
			return act(0, "活动还未开始，暂不能投票！");
		}
		if (n < 1) {
			return act(0, "投票数量不能为空");
		}
		voter.today();
		int left = q.st.integralRule.dailyVotes - voter.votesToday;
		if (n > left) {
			return act(0, "您今天最多还能投" + Math.max(0, left) + "票");
		}
		if (voter.points < n * POINTS_PER_VOTE) {
			return act(0, "对不起，您的积分不够");
		}
		String now = now("yyyy-MM-dd HH:mm:ss");
		voter.points -= n * POINTS_PER_VOTE;
		voter.votesToday += n;
		c.votes += n;
		Vote v = new Vote();
		v.contestantId = c.id;
		v.uid = voter.uid;
		v.count = n;
		v.remark = q.str("VoteRemark");
		v.time = now;
		q.st.votes.add(v);
		log(q.st, voter.uid, -n * POINTS_PER_VOTE, "为" + c.number + "号" + q.st.coach(c.coachId).name + "教练投" + n + "票", now);
		return act(1, "投票成功");
	}

	static void log(State st, int uid, int sum, String remark, String time) {
		PointsLog l = new PointsLog();
		l.uid = uid;
		l.sum = sum;
		l.remark = remark;
		l.time = time;
		st.pointsLog.add(l);
	}

	/** PA, LoginInfoID, CoachRemark → body {code, msg}: a coach with a published card joins with the next number. */
	static JsonElement enroll(Req q) {
		User u = q.st.user(q.str("LoginInfoID"));
		Coach coach = u == null ? null : coachOfUid(q.st, String.valueOf(u.uid));
		if (u == null || u.type != 0 || coach == null) {
			return act(0, "您非教练账号，只有教练可以报名");
		}
		if (!"3".equals(u.coachState)) {
			return act(0, "没有开通教练名片，不能报名");
		}
		if (contestantOfUid(q.st, String.valueOf(u.uid)) != null) {
			return act(0, "你已经参加了报名");
		}
		int id = 0;
		for (Contestant c : q.st.contestants) {
			id = Math.max(id, c.id);
		}
		Contestant c = new Contestant();
		c.id = id + 1;
		c.coachId = coach.coachId;
		c.number = String.format("%03d", c.id);
		c.remark = q.str("CoachRemark");
		q.st.contestants.add(c);
		return act(1, "报名成功，您的参选编号为" + c.number);
	}

	/** PA → body {Table:[{StartTime: a year}], Table1:[{StartYear, StartTime, EndTime}]} newest first (this week first). */
	static JsonElement periods(Req q) {
		Set<String> years = new LinkedHashSet<>();
		JsonArray rows = new JsonArray();
		for (Period p : allPeriods(q.st)) {
			String year = p.start.substring(0, 4);
			years.add(year);
			rows.add(obj("StartYear", year, "StartTime", p.start, "EndTime", p.end));
		}
		JsonArray yearRows = new JsonArray();
		for (String y : years) {
			yearRows.add(obj("StartTime", y));
		}
		return ok(tables("Table", yearRows, "Table1", rows));
	}

	/**
	 * PA, StartYear, StartTime, EndTime, PageIndex, PageSize, [CoachUserId] → body {Table:[RankHistoryEntity] ranked by
	 * the period's votes, Table2:[the coach's own row] or []}.
	 */
	static JsonElement ranking(Req q) {
		String start = q.str("StartTime"), end = q.str("EndTime");
		List<JsonObject> rows = new ArrayList<>();
		List<int[]> counts = new ArrayList<>();
		for (Contestant c : q.st.contestants) {
			int n = 0;
			for (Vote v : q.st.votes) {
				if (v.contestantId == c.id && inPeriod(v, start, end)) {
					n += v.count;
				}
			}
			counts.add(new int[] {c.id, n});
		}
		counts.sort((a, b) -> a[1] != b[1] ? b[1] - a[1] : a[0] - b[0]);
		JsonArray own = new JsonArray();
		for (int i = 0; i < counts.size(); i++) {
			Contestant c = contestant(q.st, counts.get(i)[0]);
			Coach coach = q.st.coach(c.coachId);
			School s = q.st.school(coach.schoolId);
			int votes = counts.get(i)[1];
			List<Integer> rewards = q.st.contest.rewards;
			JsonObject row = obj("LoginInfoID", String.valueOf(coach.uid), "ID", c.id, "U_CoachID", coach.coachId,
					"CoachName", coach.name, "Number", c.number, "Ranking", String.valueOf(i + 1), "StartTime", start,
					"EndTime", end, "Votes", String.valueOf(votes), "CarsInfoID", String.valueOf(coach.schoolId),
					"CarsName", s == null ? "" : s.shortName, "Reward", votes > 0 && i < rewards.size() ? rewards.get(i) : 0,
					"HeadPortrait", img(coach.img));
			rows.add(row);
			if (!q.str("CoachUserId").isEmpty() && q.str("CoachUserId").equals(String.valueOf(coach.uid))) {
				own.add(row);
			}
		}
		return ok(obj("Table", Api.list(Api.page(rows, q.num("PageIndex", 1), q.num("PageSize", 10))), "Table2", own));
	}

	static Contestant contestant(State st, int id) {
		for (Contestant c : st.contestants) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** PA, UserID, IntegralAdd → body {code, msg}: the share bonus of the rules, once a day. */
	static JsonElement drawShareBonus(Req q) {
		User u = q.st.user(q.str("UserID"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.today();
		if (u.sharedToday != 0) {
			return act(0, "您已经领取当天积分");
		}
		int add = q.st.integralRule.shareIntegral;
		u.sharedToday = 1;
		u.points += add;
		log(q.st, u.uid, add, "分享领取积分", now("yyyy-MM-dd HH:mm:ss"));
		return act(1, "领取成功，积分+" + add);
	}

	/** PA, UserID, PageIndex, PageSize → body [{ApplyTime, IntegralSum (spent: negative), Remark}], newest first. */
	static JsonElement pointsHistory(Req q) {
		User u = q.st.user(q.str("UserID"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<PointsLog> mine = new ArrayList<>();
		for (PointsLog l : q.st.pointsLog) {
			if (l.uid == u.uid) {
				mine.add(l);
			}
		}
		mine.sort(Comparator.comparing((PointsLog l) -> l.time).reversed());
		JsonArray rows = new JsonArray();
		for (PointsLog l : Api.page(mine, q.num("PageIndex", 1), q.num("PageSize", 20))) {
			rows.add(obj("ApplyTime", l.time, "IntegralSum", l.sum, "Remark", l.remark));
		}
		return ok(rows);
	}
}
