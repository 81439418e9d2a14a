package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.State.Car;
import server.State.Coach;
import server.State.Contestant;
import server.State.IntegralRule;
import server.State.School;
import server.State.User;

/** Coach business-card status, the coach contest and points, the coach's car (state, plate binding, student on board). */
final class CoachApi {

	private CoachApi() {
	}

	static void register() {
		Server.on("ProtectApi/CoachInfo.GetCoachState", CoachApi::cardState);
		Server.on("ProtectApi/GetCoachSelection.ElectionCoachInfo", CoachApi::contestants);
		Server.on("ProtectApi/GetCoachSelection.JudgeIntegral", CoachApi::points);
		Server.on("GetServer/GetCarState", CoachApi::carState);
		Server.on("ProtectApi/CoachInfo.selectCoachCar", CoachApi::coachCars);
		Server.on("ProtectApi/CoachInfo.AddCoachCarRelation", CoachApi::bindCar);
		Server.on("ProtectApi/CoachInfo.updateCoachCarRelation", CoachApi::changeCar);
		Server.on("ProtectApi/GetStudentInformation.GetStudentStudy", CoachApi::studentStudy);
	}

	/** The coach of a request: by his ID card, else by his user id. */
	private static Coach coachOf(Req q) {
		Coach c = q.st.coachByIdCard(q.str("IdCard"));
		User u = c == null ? q.st.user(q.str("CoachUserId")) : null;
		return c != null ? c : u != null && u.type == 0 ? q.st.coach(u.coachId) : null;
	}

	/** PA, CoachUserId, IdCard → body [{CarNo, DeviceNo}] of the cars bound to the coach. */
	static JsonElement coachCars(Req q) {
		Coach coach = coachOf(q);
		if (coach == null) {
			return fail("没有该教练的信息");
		}
		JsonArray rows = new JsonArray();
		for (Car c : q.st.cars) {
			if (c.coachId == coach.coachId) {
				rows.add(obj("CarNo", c.carNo, "DeviceNo", c.deviceNo));
			}
		}
		return ok(rows);
	}

	/** PA, IdCard, CoachUserId, CarNo → body {code: RelationId, msg: DeviceNo} or {code &lt; 0, msg}. */
	static JsonElement bindCar(Req q) {
		Coach coach = coachOf(q);
		return coach == null ? Api.act(-3, "没有该教练的信息") : bind(q.st, coach, q.str("CarNo"));
	}

	/** PA, Id (RelationId), IdCard, CarNo → as bindCar, for the coach of that relation. */
	static JsonElement changeCar(Req q) {
		Coach coach = null;
		for (Car c : q.st.cars) {
			if (c.relationId != 0 && String.valueOf(c.relationId).equals(q.str("Id"))) {
				coach = q.st.coach(c.coachId);
			}
		}
		return coach == null ? Api.act(-4, "没有该绑定关系") : bind(q.st, coach, q.str("CarNo"));
	}

	/** Binds the car of this plate to the coach (his former car is freed): the relation id and the device. */
	private static JsonElement bind(State st, Coach coach, String carNo) {
		Car car = null;
		for (Car c : st.cars) {
			if (!carNo.isEmpty() && carNo.equalsIgnoreCase(c.carNo)) {
				car = c;
			}
		}
		if (car == null) {
			return Api.act(-1, "没有该车牌号的车辆，请核对后重新输入");
		}
		if (car.coachId != 0 && car.coachId != coach.coachId) {
			return Api.act(-2, "该车辆已被其他教练绑定");
		}
		int next = 0;
		for (Car c : st.cars) {
			next = Math.max(next, c.relationId);
			if (c != car && c.coachId == coach.coachId) {
				c.coachId = 0;
				c.relationId = 0;
			}
		}
		if (car.relationId == 0) {
			car.relationId = next + 1;
		}
		car.coachId = coach.coachId;
		return Api.act(car.relationId, car.deviceNo);
	}

	/** PA, StuId (uid) → body [{TotalStudyTime (class hours of his stored lessons), CurrentStudyTime (minutes in the car now)}]. */
	static JsonElement studentStudy(Req q) {
		User u = q.st.user(q.str("StuId"));
		if (u == null || u.type != 2) {
			return fail("没有该学员的信息");
		}
		int now = 0;
		for (Car c : q.st.cars) {
			now = c.stuUid == u.uid ? c.stuMinutes : now;
		}
		return ok(arr(obj("TotalStudyTime", AccountApi.hours(StudyApi.minutes(StudyApi.lessonsOf(q.st, u.uid), false)),
				"CurrentStudyTime", String.valueOf(now))));
	}

	/** PA, UserId → body {IsState, CoachState} ("-2" = no card; CoachState "3" published, "1" disabled). */
	static JsonElement cardState(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(obj("IsState", u.type == 0 ? u.isState : "-2", "CoachState", u.type == 0 ? u.coachState : "0"));
	}

	/**
	 * PA, PageIndex, PageSize, [LoginInfoID] (one coach's own entry), [TxtType 编号|教练|驾校, TxtContent]
	 * → body [CoachRankEntity {ID, HeadPortrait, LoginInfoID, fid, Scount, CoachName, Number, ShortName}], most votes first.
	 */
	static JsonElement contestants(Req q) {
		String loginId = q.str("LoginInfoID"), text = q.str("TxtContent"), type = q.str("TxtType");
		List<Contestant> all = new ArrayList<>(q.st.contestants);
		all.sort(Comparator.comparingInt((Contestant c) -> c.votes).reversed().thenComparingInt(c -> c.id));
		List<Contestant> found = new ArrayList<>();
		for (Contestant c : all) {
			Coach coach = q.st.coach(c.coachId);
			if (coach == null || (!loginId.isEmpty() && !loginId.equals(String.valueOf(coach.uid)))) {
				continue;
			}
			School s = q.st.school(coach.schoolId);
			String field = type.contains("编号") ? c.number : type.contains("驾校") ? (s == null ? "" : s.name) : coach.name;
			if (text.isEmpty() || field.contains(text)) {
				found.add(c);
			}
		}
		JsonArray rows = new JsonArray();
		for (Contestant c : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			rows.add(contestantRow(q.st, c, all.indexOf(c) + 1));
		}
		return ok(rows);
	}

	/** fid: the place by votes (shown as "TOP n"). */
	static JsonElement contestantRow(State st, Contestant c, int place) {
		Coach coach = st.coach(c.coachId);
		School s = st.school(coach.schoolId);
		return obj("ID", c.id, "HeadPortrait", img(coach.img), "LoginInfoID", String.valueOf(coach.uid),
				"fid", place, "Scount", c.votes, "CoachName", coach.name, "Number", c.number,
				"ShortName", s == null ? "" : s.shortName);
	}

	/**
	 * PA, UserID → body {Table:[{Column1: share bonus already taken today (0 = may take)}],
	 * Table1:[{Integral: points}], Table2:[{SurplusMoney, ShareIntegral, Integral (points per yuan), SurplusVote}]}.
	 */
	static JsonElement points(Req q) {
		User u = q.st.user(q.str("UserID"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.today();
		IntegralRule r = q.st.integralRule;
		return ok(tables("Table", arr(obj("Column1", u.sharedToday)), "Table1", arr(obj("Integral", u.points)),
				"Table2", arr(obj("SurplusMoney", Math.max(0, r.dailyMoney - u.moneyToday),
						"ShareIntegral", r.shareIntegral, "Integral", r.integralPerYuan,
						"SurplusVote", Math.max(0, r.dailyVotes - u.votesToday)))));
	}

	/** GetServer.ashx?fun=GetCarState, DeviceNo (plain) → E5 {code:1, data:[CarStataEntity]} or {code:0, msg, data:[]}; encoded. */
	static JsonElement carState(Req q) {
		Car car = q.st.carByDevice(q.str("DeviceNo"));
		if (car == null) {
			return obj("code", 0, "msg", "没有该车辆", "data", new JsonArray());
		}
		Coach coach = q.st.coach(car.coachId);
		User stu = car.stuUid == 0 ? null : q.st.user(String.valueOf(car.stuUid));
		return obj("code", 1, "msg", "成功", "data", arr(obj("LatitudeNew", car.lat, "LongitudeNew", car.lng,
				"Location", car.location, "GpsTime", car.gpsTime, "Speed", car.speed, "Height", car.height,
				"Direction", car.direction, "PowerState", car.powerState, "GpsState", car.gpsState,
				"CarsState", car.carsState, "CameraState", car.cameraState,
				"CoachName", coach == null ? "" : coach.name, "StuName", stu == null ? "" : stu.realName,
				"coachId", String.valueOf(car.coachId), "stuId", stu == null ? "" : String.valueOf(stu.uid))));
	}
}
