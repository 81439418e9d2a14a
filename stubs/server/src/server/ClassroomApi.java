package server;

import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import server.State.ClassBooking;
import server.State.ClassNotice;
import server.State.ClassSlot;
import server.State.Classroom;
import server.State.User;

/**
 * Theory classroom booking (ClassBusiness.*, called on //DataApi.ashx): bookable days, rooms of a type, a room's
 * slots with their free seats, booking a seat, my bookings and the booking notices. Lists answer body {result:[…]}.
 */
final class ClassroomApi {

	private ClassroomApi() {
	}

	static void register() {
		Server.on("DataApi/ClassBusiness.GetReservationDays", q -> ok(q.st.classDays));
		Server.on("DataApi/ClassBusiness.GetClassQuery", ClassroomApi::rooms);
		Server.on("DataApi/ClassBusiness.GetClassSchedulQuery", ClassroomApi::slots);
		Server.on("DataApi/ClassBusiness.ClassSchedulAbout", ClassroomApi::book);
		Server.on("DataApi/ClassBusiness.GetClassAppointment", ClassroomApi::bookings);
		Server.on("DataApi/ClassBusiness.GetClassAppointmentMessage", ClassroomApi::notices);
		Server.on("DataApi/ClassBusiness.GetMessageReadSingle", ClassroomApi::readNotice);
	}

	/** ClassRoomType, AboutDate → body {result:[{Id, ClassRoomName, ClassRoomAddress}]}. */
	static JsonElement rooms(Req q) {
		JsonArray rows = new JsonArray();
		for (Classroom c : q.st.classrooms) {
			if (c.type == q.num("ClassRoomType", 1)) {
				rows.add(obj("Id", c.id, "ClassRoomName", c.name, "ClassRoomAddress", c.address));
			}
		}
		return ok(obj("result", rows));
	}

	/** AboutDate, ClassId, UserId → body {result:[{Id, StartDate, BeginTime, BeginTimeName, EndTime, EndTimeName, Galleryful, AboutCount, AboutMsg, IsAbout}]}. */
	static JsonElement slots(Req q) {
		String date = q.str("AboutDate");
		JsonArray rows = new JsonArray();
		for (ClassSlot s : q.st.classSlots) {
			if (s.classroomId != q.num("ClassId", -1)) {
				continue;
			}
			int taken = taken(q.st, date, s.id);
			boolean mine = booking(q.st, q.num("UserId", -1), date, s.id) != null;
			int free = s.seats - taken;
			rows.add(obj("Id", s.id, "StartDate", date, "BeginTime", s.begin, "BeginTimeName", hour(s.begin),
					"EndTime", s.end, "EndTimeName", hour(s.end), "Galleryful", s.seats, "AboutCount", taken,
					"AboutMsg", mine ? "已预约" : "剩余" + free + "座", "IsAbout", free > 0 && !mine ? 1 : 0));
		}
		return ok(obj("result", rows));
	}

	/** AboutDate, UserId, SchedulId → body {code, msg}: 10002 refused (msg toasted), 10001 submitted for review. */
	static JsonElement book(Req q) {
		User u = q.st.user(q.str("UserId"));
		ClassSlot slot = slot(q.st, q.num("SchedulId", -1));
		String date = q.str("AboutDate");
		if (u == null || u.type != 2) {
			return Api.act(Api.FAIL, "只有认证学员才能预约教室");
		}
		if (slot == null) {
			return Api.act(Api.FAIL, "该时段不存在");
		}
		if (!BookingApi.inDays(date, 0, q.st.classDays - 1)) {
			return Api.act(Api.FAIL, "只能约" + q.st.classDays + "天以内的");
		}
		if (booking(q.st, u.uid, date, slot.id) != null) {
			return Api.act(Api.FAIL, "您已预约该时段");
		}
		if (taken(q.st, date, slot.id) >= slot.seats) {
			return Api.act(Api.FAIL, "该时段已约满");
		}
		ClassBooking b = new ClassBooking();
		b.id = q.st.classBookings.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		b.uid = u.uid;
		b.date = date;
		b.slotId = slot.id;
		b.created = now("yyyy-MM-dd HH:mm");
		b.no = "JS" + date.replace("-", "") + String.format("%04d", b.id);
		q.st.classBookings.add(b);
		ClassNotice n = new ClassNotice();
		n.id = q.st.classNotices.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		n.uid = u.uid;
		n.bookingId = b.id;
		n.time = b.created;
		n.contents = "您的教室预约已提交，请等待审核。";
		q.st.classNotices.add(n);
		return Api.act(Api.OK, "预约已提交");
	}

	/** UserId, Pageindex, Pagesize → body {result:[booking rows]}, newest first. */
	static JsonElement bookings(Req q) {
		List<ClassBooking> mine = new ArrayList<>();
		for (ClassBooking b : q.st.classBookings) {
			if (b.uid == q.num("UserId", -1)) {
				mine.add(0, b);
			}
		}
		JsonArray rows = new JsonArray();
		for (ClassBooking b : Api.page(mine, q.num("Pageindex", 1), q.num("Pagesize", 10))) {
			ClassSlot s = slot(q.st, b.slotId);
			Classroom c = room(q.st, s.classroomId);
			rows.add(obj("Id", b.id, "UserId", b.uid, "AppointmentNo", b.no, "CreateTime", b.created,
					"AboutDate", b.date, "AppointmentStatus", String.valueOf(b.status),
					"AppointmentStatusName", statusName(b.status), "ClassRoomTypeName", c.type == 2 ? "科目四" : "科目一",
					"BeginTimeName", hour(s.begin), "EndTimeName", hour(s.end), "ClassRoomName", c.name,
					"ClassRoomAddress", c.address));
		}
		return ok(obj("result", rows));
	}

	/** UserId, Pageindex, Pagesize → body {result:[notice rows]}, newest first. */
	static JsonElement notices(Req q) {
		List<ClassNotice> mine = new ArrayList<>();
		for (ClassNotice n : q.st.classNotices) {
			if (n.uid == q.num("UserId", -1)) {
				mine.add(0, n);
			}
		}
		JsonArray rows = new JsonArray();
		for (ClassNotice n : Api.page(mine, q.num("Pageindex", 1), q.num("Pagesize", 10))) {
			rows.add(noticeRow(q.st, n));
		}
		return ok(obj("result", rows));
	}

	/** MsgId → body {result:[notice row]} (empty when unknown). */
	static JsonElement readNotice(Req q) {
		JsonArray rows = new JsonArray();
		for (ClassNotice n : q.st.classNotices) {
			if (n.id == q.num("MsgId", -1)) {
				rows.add(noticeRow(q.st, n));
			}
		}
		return ok(obj("result", rows));
	}

	/** ClassroonMessageInfoBean: Id, AppointmentNo, AppointmentStatusName, ClassRoomName, Abount, Contents, SendTime. */
	private static JsonElement noticeRow(State st, ClassNotice n) {
		ClassBooking b = null;
		for (ClassBooking x : st.classBookings) {
			if (x.id == n.bookingId) {
				b = x;
			}
		}
		ClassSlot s = b == null ? null : slot(st, b.slotId);
		Classroom c = s == null ? null : room(st, s.classroomId);
		return obj("Id", String.valueOf(n.id), "AppointmentNo", b == null ? "" : b.no,
				"AppointmentStatusName", b == null ? "" : statusName(b.status), "ClassRoomName", c == null ? "" : c.name,
				"Abount", s == null ? "" : b.date + " " + hour(s.begin) + "-" + hour(s.end), "Contents", n.contents,
				"SendTime", n.time);
	}

	private static int taken(State st, String date, int slotId) {
		int n = 0;
		for (ClassBooking b : st.classBookings) {
			if (b.slotId == slotId && b.date.equals(date)) {
				n++;
			}
		}
		return n;
	}

	private static ClassBooking booking(State st, int uid, String date, int slotId) {
		for (ClassBooking b : st.classBookings) {
			if (b.uid == uid && b.slotId == slotId && b.date.equals(date)) {
				return b;
			}
		}
		return null;
	}

	private static ClassSlot slot(State st, int id) {
		for (ClassSlot s : st.classSlots) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	private static Classroom room(State st, int id) {
		for (Classroom c : st.classrooms) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static String statusName(int status) {
		return status == 2 ? "审核通过" : "待审核";
	}

	private static String hour(int h) {
		return String.format("%02d:00", h);
	}
}
