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
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.State.Car;
import server.State.Charge;
import server.State.Coach;
import server.State.CoachComment;
import server.State.CoachRequest;
import server.State.School;
import server.State.SchoolClass;
import server.State.SchoolComment;
import server.State.SchoolOrder;
import server.State.User;

/**
 * Driving schools (search, detail, reviews, map points, my school), class sign-up orders, coach search and
 * reviews, the "find me a coach" form, and the payment charge (AjaxHandler id=22) shared by every pay screen.
 */
final class SchoolApi {

	private SchoolApi() {
	}

	static void register() {
		Server.on("DataApi/Theory_New.GetSchoolList", SchoolApi::schoolList);
		Server.on("DataApi/Theory_New.GetSchoolDetail", SchoolApi::schoolDetail);
		Server.on("DataApi/Group.GetSchoolCommentsList", SchoolApi::comments);
		Server.on("DataApi/Group.AddSchoolComments", SchoolApi::addComment);
		Server.on("DataApi/Group.ConfirmOrder", SchoolApi::confirmOrder);
		Server.on("DataApi/Haohuixueche.GetSchoolOrder", SchoolApi::myOrders);
		Server.on("DataApi/Haohuixueche.GetDschoolPoint", SchoolApi::mapPoints);
		Server.on("DataApi/GetSchoolInformation.GetByName", SchoolApi::schoolByName);
		Server.on("ajax_stu/10", SchoolApi::schoolSearch);
		Server.on("DataApi/GetCoachInformation.Get", SchoolApi::coachSearch);
		Server.on("DataApi/GetCoachInformation.GetCoachInfo", SchoolApi::coachReviews);
		Server.on("DataApi/Order_From.GetChooseJson", SchoolApi::coachChoices);
		Server.on("DataApi/Order_From.AddOrder", SchoolApi::coachRequest);
		Server.on("AjaxHandler/22", SchoolApi::charge);
	}

	/** A new order number: prefix + time + a running number over all orders. */
	static String orderNo(State st, String prefix) {
		return prefix + now("yyyyMMddHHmmss") + (st.schoolOrders.size() + st.carOrders.size() + 1);
	}

	static String userName(User u) {
		return u == null ? "" : u.nickName.isEmpty() ? u.name : u.nickName;
	}

	// ------------------------------------------------------------------ schools

	/** POST area, schoolname, order (1 area, 2 price, 3 clicks), isDesc, pageindex, pagesize → body {Table:[SchoolDataEntity]}. */
	static JsonElement schoolList(Req q) {
		String area = q.str("area"), name = q.str("schoolname"), order = q.str("order");
		List<School> found = new ArrayList<>();
		for (School s : q.st.schools) {
			if ((area.isEmpty() || area.equals(s.area)) && (name.isEmpty() || s.name.contains(name))) {
				found.add(s);
			}
		}
		Comparator<School> by = order.equals("1") ? Comparator.comparing((School s) -> s.area)
				: order.equals("2") ? Comparator.comparingDouble((School s) -> Double.parseDouble(s.minPrice))
				: order.equals("3") ? Comparator.comparingInt((School s) -> s.clicks) : null;
		if (by != null) {
			found.sort(q.str("isDesc").isEmpty() ? by : by.reversed());
		}
		JsonArray rows = new JsonArray();
		for (School s : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(ContentApi.schoolRow(s));
		}
		return ok(tables("Table", rows));
	}

	/** SchoolId → body {Table:[{SeekTel, SchoolId, …, ClassTable:[…], UrlTable:[…]}]}; counts a view. */
	static JsonElement schoolDetail(Req q) {
		School s = q.st.school(q.num("SchoolId", -1));
		if (s == null) {
			return fail("没有该驾校");
		}
		s.clicks++;
		JsonArray classes = new JsonArray();
		for (SchoolClass c : s.classes) {
			classes.add(obj("PId", c.pid, "SchoolId", s.id, "PriceName", c.name, "Price", c.price,
					"IsSale", c.sale.equals(c.price) ? 0 : 1, "Sale", c.sale, "IsShow", 1, "StuType", c.stuType));
		}
		String page = Api.IMG_HOST + "/phone/school/";
		return ok(tables("Table", arr(obj("SeekTel", s.phone, "SchoolId", s.id, "SchoolName", s.name, "City", s.city,
				"Area", s.area, "Address", s.address, "MinPrice", s.minPrice, "Summary", s.summary,
				"Levels", String.valueOf(s.levels), "picsrc", img(s.img), "url", page + "index.html",
				"ClassTable", classes,
				"UrlTable", arr(obj("ClassInfoUrl", page + "class.html", "SchoolInfoUrl", page + "info.html"))))));
	}

	/** SchoolId, pageindex, pagesize → body {code:"<total>", count, msg:[review rows]}, newest first. */
	static JsonElement comments(Req q) {
		int schoolId = q.num("SchoolId", -1);
		List<SchoolComment> found = new ArrayList<>();
		for (SchoolComment c : q.st.schoolComments) {
			if (c.schoolId == schoolId) {
				found.add(0, c);
			}
		}
		JsonArray rows = new JsonArray();
		for (SchoolComment c : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(obj("ID", c.id, "PId", 0, "SchoolId", c.schoolId, "CDate", c.time,
					"UserName", userName(q.st.user(String.valueOf(c.uid))), "CIP", "", "IsShow", 1, "ReplyDate", "",
					"ReplyContent", "", "CContent", c.content));
		}
		return ok(obj("code", String.valueOf(found.size()), "count", found.size(), "msg", rows));
	}

	/** UID, contents, SchoolId → body {code, msg}: a logged-in user's review of a school. */
	static JsonElement addComment(Req q) {
		User u = q.st.user(q.str("UID"));
		School s = q.st.school(q.num("SchoolId", -1));
		if (u == null) {
			return act(0, "请先登录");
		}
		if (s == null || q.str("contents").isEmpty()) {
			return act(0, "评论失败");
		}
		SchoolComment c = new SchoolComment();
		c.id = q.st.schoolComments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		c.schoolId = s.id;
		c.uid = u.uid;
		c.content = q.str("contents");
		c.time = now("yyyy-MM-dd HH:mm");
		q.st.schoolComments.add(c);
		return act(1, "评论成功");
	}

	/** Map pins → body [{Address, Levels, MapX (lng), MapY (lat), SchoolId, SchoolName, SeekTel}]. */
	static JsonElement mapPoints(Req q) {
		JsonArray rows = new JsonArray();
		for (School s : q.st.schools) {
			rows.add(obj("Address", s.address, "Levels", String.valueOf(s.levels), "MapX", s.lng, "MapY", s.lat,
					"SchoolId", s.id, "SchoolName", s.name, "SeekTel", s.phone));
		}
		return ok(rows);
	}

	/** Name → body [{deName, shortName, deAddress, dsRank, dsStid, StudentNum, CarCount, MaxStudentNum}]. */
	static JsonElement schoolByName(Req q) {
		String name = q.str("Name");
		for (School s : q.st.schools) {
			if (!name.isEmpty() && (name.equals(s.name) || name.equals(s.shortName))) {
				int[] counts = counts(q.st, s);
				return ok(arr(obj("deName", s.name, "shortName", s.shortName, "deAddress", s.address, "dsRank", s.rank,
						"dsStid", s.scope, "StudentNum", counts[0], "CarCount", counts[1], "MaxStudentNum", s.maxStudents)));
			}
		}
		return fail("没有该驾校的信息");
	}

	/** Old school finder: schoolname, pageindex, pagesize → {"code":"0", "data":[{DeName, DeAddress, DsRank, DsStId, StudentNum, CarCount, MaxStudentNum, DeLeader}], "totalCount"}. */
	static JsonElement schoolSearch(Req q) {
		String name = q.str("schoolname");
		List<School> found = new ArrayList<>();
		for (School s : q.st.schools) {
			if (name.isEmpty() || s.name.contains(name)) {
				found.add(s);
			}
		}
		JsonArray rows = new JsonArray();
		for (School s : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			int[] counts = counts(q.st, s);
			rows.add(obj("DeName", s.name, "DeAddress", s.address, "DsRank", s.rank, "DsStId", s.scope,
					"StudentNum", counts[0], "CarCount", counts[1], "MaxStudentNum", s.maxStudents, "DeLeader", s.leader));
		}
		return obj("code", "0", "data", rows, "totalCount", found.size());
	}

	/** A school's certified students and training cars. */
	static int[] counts(State st, School s) {
		int students = 0, cars = 0;
		for (User u : st.users) {
			students += u.type == 2 && u.schoolId == s.id ? 1 : 0;
		}
		for (Car c : st.cars) {
			Coach coach = st.coach(c.coachId);
			cars += coach != null && coach.schoolId == s.id ? 1 : 0;
		}
		return new int[] {students, cars};
	}

	// ------------------------------------------------------------------ sign-up orders

	/**
	 * PId, SchoolId, G_StuType, LoginId, G_Name, G_Sex, G_CardId, G_Phone, ContactAddress[, SourceId] →
	 * body {code:1, msg:order number}, or {code:0, msg:why}.
	 */
	static JsonElement confirmOrder(Req q) {
		User u = q.st.user(q.str("LoginId"));
		School s = q.st.school(q.num("SchoolId", -1));
		if (u == null) {
			return act(0, "请先登录");
		}
		SchoolClass cls = null;
		for (SchoolClass c : s == null ? List.<SchoolClass>of() : s.classes) {
			cls = c.pid == q.num("PId", -1) ? c : cls;
		}
		if (cls == null) {
			return act(0, "该班级不存在");
		}
		SchoolOrder o = new SchoolOrder();
		o.orderNo = orderNo(q.st, "BM");
		o.uid = u.uid;
		o.schoolId = s.id;
		o.pid = cls.pid;
		o.stuType = q.str("G_StuType");
		o.name = q.str("G_Name");
		o.sex = q.str("G_Sex");
		o.idCard = q.str("G_CardId");
		o.phone = q.str("G_Phone");
		o.address = q.str("ContactAddress");
		o.price = cls.sale;
		o.sourceId = q.str("SourceId");
		o.time = now("yyyy-MM-dd HH:mm:ss");
		q.st.schoolOrders.add(o);
		return act(1, o.orderNo);
	}

	/** LoginId → body [{G_Title, OrderNo, OrderStatus, PicSrc, Price, SchoolName, G_StuType}], newest first. */
	static JsonElement myOrders(Req q) {
		String uid = q.str("LoginId");
		JsonArray rows = new JsonArray();
		for (SchoolOrder o : q.st.schoolOrders) {
			if (String.valueOf(o.uid).equals(uid)) {
				School s = q.st.school(o.schoolId);
				String title = "";
				for (SchoolClass c : s.classes) {
					title = c.pid == o.pid ? c.name : title;
				}
				JsonObject row = obj("G_Title", title, "OrderNo", o.orderNo, "OrderStatus", o.status, "PicSrc", img(s.img),
						"Price", String.format("%.1f", Double.parseDouble(o.price)), "SchoolName", s.name, "G_StuType", o.stuType);
				rows.add(row);
			}
		}
		JsonArray newest = new JsonArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			newest.add(rows.get(i));
		}
		return ok(newest);
	}

	/**
	 * Payment charge of every payment of the app: POST JSON {channel, amount (fen), order_no, uid, body, subject} → a
	 * Ping++ charge object (unpaid), handed by the app to the Ping++ SDK untouched and kept in charges; a class-hour
	 * recharge ("KS" order) is kept as an unpaid recharge too.
	 */
	static JsonElement charge(Req q) {
		JsonObject in;
		try {
			in = JsonParser.parseString(q.text).getAsJsonObject();
		} catch (RuntimeException e) {
			return obj("error", obj("type", "invalid_request_error", "message", "请求格式错误"));
		}
		Charge c = new Charge();
		c.id = "ch_" + (q.st.charges.size() + 1) + now("HHmmss");
		c.orderNo = in.has("order_no") ? in.get("order_no").getAsString() : "";
		c.channel = in.has("channel") ? in.get("channel").getAsString() : "";
		c.amount = in.has("amount") ? Math.round(in.get("amount").getAsDouble()) : 0;
		c.uid = in.has("uid") ? in.get("uid").getAsString() : "";
		c.subject = in.has("subject") ? in.get("subject").getAsString() : "";
		q.st.charges.add(c);
		if (c.orderNo.startsWith("KS")) {
			BookingApi.recharge(q.st, in);
		}
		// The credential sent back is an empty object, unlike a charge that Ping++ creates, whose
		// credential holds the chosen channel's payment data for the client SDK. No charge made
		// here ever becomes paid.
		return obj("id", c.id, "object", "charge", "livemode", false, "paid", false, "channel", c.channel,
				"order_no", c.orderNo, "amount", c.amount, "currency", "cny", "subject", c.subject,
				"body", in.has("body") ? in.get("body") : new JsonPrimitive(""), "credential", new JsonObject());
	}

	// ------------------------------------------------------------------ coaches

	static int stars(State st, int coachId) {
		int n = 0, sum = 0;
		for (CoachComment c : st.coachComments) {
			if (c.coachId == coachId) {
				n++;
				sum += c.stars;
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}

	static int reviews(State st, int coachId) {
		int n = 0;
		for (CoachComment c : st.coachComments) {
			n += c.coachId == coachId ? 1 : 0;
		}
		return n;
	}

	/**
	 * PageIndex, PageSize, [sqlName] (name or number), [DeAddress] (school's district), [AppraiseId] (stars) →
	 * body {Table1:[{AllCount}], Table:[coach rows]}; sex is 1 for a man, 2 for a woman.
	 */
	static JsonElement coachSearch(Req q) {
		String name = q.str("sqlName"), area = q.str("DeAddress");
		int star = q.num("AppraiseId", 0);
		List<Coach> found = new ArrayList<>();
		for (Coach c : q.st.coaches) {
			School s = q.st.school(c.schoolId);
			if ((name.isEmpty() || c.name.contains(name) || c.coachNum.equalsIgnoreCase(name))
					&& (area.isEmpty() || (s != null && area.equals(s.area)))
					&& (star == 0 || stars(q.st, c.coachId) == star)) {
				found.add(c);
			}
		}
		JsonArray rows = new JsonArray();
		for (Coach c : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			School s = q.st.school(c.schoolId);
			int stars = stars(q.st, c.coachId);
			rows.add(obj("coachId", c.coachId, "coachNum", c.coachNum, "coachName", c.name,
					"DeAddress", s == null ? "" : s.area, "sex", AccountApi.sexCode(c.sex), "deId", c.schoolId,
					"deName", s == null ? "" : s.name, "phoneNum", c.phone, "stName", c.stName, "IdCard", c.idCard,
					"userimg", Api.imgPath(c.img), "msg", "", "Stu_AppointmentNum", 0,
					"AppraiseNum", reviews(q.st, c.coachId), "AppraiseStart", stars,
					"oneAppraiseRank", stars, "fiveAppraiseRank", stars, "tenAppraiseRank", stars));
		}
		return ok(tables("Table1", arr(obj("AllCount", found.size())), "Table", rows));
	}

	/** CoachId → body {Table1:[{AppraiseId, StuId, UserName, EstimateContent, EstimateDate}], Table2:[{StarsLevel}]}. */
	static JsonElement coachReviews(Req q) {
		int coachId = q.num("CoachId", -1);
		if (q.st.coach(coachId) == null) {
			return fail("没有该教练的信息");
		}
		JsonArray rows = new JsonArray();
		for (CoachComment c : q.st.coachComments) {
			if (c.coachId == coachId) {
				rows.add(obj("AppraiseId", c.id, "StuId", c.uid, "UserName", userName(q.st.user(String.valueOf(c.uid))),
						"EstimateContent", c.content, "EstimateDate", c.time));
			}
		}
		return ok(tables("Table1", rows, "Table2", arr(obj("StarsLevel", stars(q.st, coachId)))));
	}

	/** → body {Demand:[…], Price:[…], Region:[…]}. */
	static JsonElement coachChoices(Req q) {
		return ok(obj("Demand", q.st.coachChoices.getOrDefault("Demand", List.of()),
				"Price", q.st.coachChoices.getOrDefault("Price", List.of()),
				"Region", q.st.coachChoices.getOrDefault("Region", List.of())));
	}

	/** Region, Price, Demand, Phone, Source[, UID, UserName] → body {code, msg}. */
	static JsonElement coachRequest(Req q) {
		if (!q.str("Phone").matches("1\\d{10}")) {
			return act(0, "请输入正确的手机号码");
		}
		CoachRequest r = new CoachRequest();
		r.region = q.str("Region");
		r.price = q.str("Price");
		r.demand = q.str("Demand");
		r.phone = q.str("Phone");
		r.source = q.str("Source");
		r.uid = q.str("UID");
		r.userName = q.str("UserName");
		r.time = now("yyyy-MM-dd HH:mm:ss");
		q.st.coachRequests.add(r);
		return act(1, "提交成功，我们会尽快为您安排教练");
	}
}
