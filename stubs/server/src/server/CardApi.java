package server;

import static server.Api.act;
import static server.Api.fail;
import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.State.Admission;
import server.State.Card;
import server.State.CardClass;
import server.State.CardPhoto;
import server.State.Named;
import server.State.School;
import server.State.User;

/**
 * The coach business card (教练名片, CoachInfo.*): basic info (reviewed: IsState "0" under review, "1" passed, "-3"
 * cancelled), service introduction, classes, photos, publishing (CoachState "3"); uploads (upload2); the card's web
 * pages under /phone/card/ (views counted) with the sign-up form through which students enrol.
 */
final class CardApi {

	static final int MAX_PHOTOS = 9;
	/** Ids for uploads (one counter for the server's life: names stay unique across resets). */
	private static final AtomicInteger UPLOADS = new AtomicInteger();

	private CardApi() {
	}

	static void register() {
		Server.on("ProtectApi/CoachInfo.GetBasis", CardApi::basis);
		Server.on("ProtectApi/CoachInfo.AddBasis", CardApi::addBasis);
		Server.on("ProtectApi/CoachInfo.UpdateState", CardApi::cancelReview);
		Server.on("ProtectApi/CoachInfo.ClassTypeList", q -> ok(namedRows(q.st.classTypes, "ClasstTypeId", "ClasstTypeName")));
		Server.on("ProtectApi/CoachInfo.GetServiceFeaturesClass", q -> ok(namedRows(q.st.serviceFeatures, "ID", "ServiceName")));
		Server.on("ProtectApi/CoachInfo.GetCoachintroduce", CardApi::introTemplates);
		Server.on("ProtectApi/GetSchoolInformation.GetSchoolzimu", CardApi::schools);
		Server.on("ProtectApi/GetArea.GetList", q -> ok(namedRows(q.st.areas, "Id", "Name")));
		Server.on("ProtectApi/CoachInfo.AddService", CardApi::addService);
		Server.on("ProtectApi/CoachInfo.GetClassInfo", CardApi::classes);
		Server.on("ProtectApi/CoachInfo.InsertP_ClassInfo", q -> saveClass(q, null));
		Server.on("ProtectApi/CoachInfo.UpP_ClassInfo", q -> saveClass(q, q.str("Id")));
		Server.on("ProtectApi/CoachInfo.DelClassInfo", CardApi::deleteClass);
		Server.on("ajax_appFile/2", CardApi::upload);
		Server.on("ProtectApi/CoachInfo.InsertP_Photo", CardApi::addPhotos);
		Server.on("ProtectApi/CoachInfo.GetP_Photo", CardApi::photos);
		Server.on("ProtectApi/CoachInfo.UpdataDelP_Photo", CardApi::deletePhoto);
		Server.on("ProtectApi/CoachInfo.UpdateCardState", CardApi::publish);
		Server.on("ProtectApi/CoachInfo.GetAdmissions", CardApi::admissions);
		Server.on("ProtectApi/CoachInfo.DelAdmissions", CardApi::deleteAdmission);
		Server.on("Page/phone/card/jlxq.aspx", CardApi::cardPage);
		Server.on("Page/phone/card/mpweb.html", CardApi::cardPage);
		Server.on("Page/phone/card/page.html", CardApi::introPage);
		Server.on("Page/phone/card/enroll.aspx", CardApi::enrol);
	}

	// ------------------------------------------------------------------ look-ups

	static Card card(State st, String uid) {
		for (Card c : st.cards) {
			if (String.valueOf(c.uid).equals(uid)) {
				return c;
			}
		}
		return null;
	}

	static Named named(List<Named> list, int id) {
		for (Named n : list) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	static JsonArray namedRows(List<Named> list, String idKey, String nameKey) {
		JsonArray rows = new JsonArray();
		for (Named n : list) {
			rows.add(obj(idKey, n.id, nameKey, n.name));
		}
		return rows;
	}

	static int nextId(List<Integer> ids) {
		int max = 0;
		for (int id : ids) {
			max = Math.max(max, id);
		}
		return max + 1;
	}

	static User coachUser(Req q, String param) {
		User u = q.st.user(q.str(param));
		return u != null && u.type == 0 ? u : null;
	}

	// ------------------------------------------------------------------ basic info

	/** PA, uid → body {code:1, msg, model:{…}}; IsState 0 (no card yet) tells the form to start from the login. */
	static JsonElement basis(Req q) {
		User u = coachUser(q, "uid");
		if (u == null) {
			return fail("您不是教练");
		}
		Card c = card(q.st, String.valueOf(u.uid));
		if (c == null) {
			return ok(obj("code", 1, "msg", "没有名片", "model", obj("IsState", 0, "UserId", u.uid)));
		}
		School s = q.st.school(c.dsId);
		return ok(obj("code", 1, "msg", "成功", "model", obj("ID", c.uid, "UserId", c.uid, "CoachName", c.coachName,
				"Sex", c.sex, "IdCard", c.idCard, "CoachNum", c.coachNum, "JoinDate", c.joinDate,
				"CoachState", num(u.coachState), "IsDel", 0, "IsState", num(u.isState), "Region", c.region,
				"TrainAddress", c.trainAddress, "CoachLevel", 0, "IdCardPhotoZ", c.idCardPhotoZ,
				"IdCardPhotoF", c.idCardPhotoF, "HeadPortrait", c.headPortrait, "Introduce", c.introduce,
				"Signature", c.signature, "TeachingTime", c.teachingTime, "CoachStId", c.coachStId, "DsId", c.dsId,
				"DsName", s == null ? "" : s.name, "QrCodeImgUrl", "", "PhoneNum", c.phoneNum, "Birthday", "")));
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** PA, UserId, CoachName, PhoneNum, DsId, Sex, IdCard, HeadPortrait, IdCardPhotoZ/F, CoachNum, CoachStId, Region, TrainAddress → {code, msg}; goes to review. */
	static JsonElement addBasis(Req q) {
		User u = coachUser(q, "UserId");
		if (u == null) {
			return act(0, "您非教练账号");
		}
		if (q.st.school(q.num("DsId", 0)) == null) {
			return act(0, "驾校不存在，请重新选择");
		}
		Card c = card(q.st, String.valueOf(u.uid));
		if (c == null) {
			c = new Card();
			c.uid = u.uid;
			c.joinDate = LocalDate.now().toString();
			q.st.cards.add(c);
		}
		c.coachName = q.str("CoachName");
		c.phoneNum = q.str("PhoneNum");
		c.dsId = q.num("DsId", 0);
		c.sex = q.num("Sex", 1);
		c.idCard = q.str("IdCard");
		c.headPortrait = q.str("HeadPortrait");
		c.idCardPhotoZ = q.str("IdCardPhotoZ");
		c.idCardPhotoF = q.str("IdCardPhotoF");
		c.coachNum = q.str("CoachNum");
		c.coachStId = q.num("CoachStId", 0);
		c.region = q.num("Region", 0);
		c.trainAddress = q.str("TrainAddress");
		if (!"1".equals(u.isState)) {
			u.isState = "0";
		}
		return act(1, "1".equals(u.isState) ? "信息修改成功" : "提交成功，请等待审核");
	}

	/** PA, UserId → body 1 when a card under review was withdrawn (IsState "-3"), else 0. */
	static JsonElement cancelReview(Req q) {
		User u = coachUser(q, "UserId");
		if (u == null || !"0".equals(u.isState)) {
			return ok(0);
		}
		u.isState = "-3";
		return ok(1);
	}

	static JsonElement introTemplates(Req q) {
		JsonArray rows = new JsonArray();
		for (String t : q.st.introTemplates) {
			rows.add(obj("CoachContext", t));
		}
		return ok(rows);
	}

	/** PA, no parameters → body [{DeId, DeName}]. */
	static JsonElement schools(Req q) {
		JsonArray rows = new JsonArray();
		for (School s : q.st.schools) {
			rows.add(obj("DeId", s.id, "DeName", s.name));
		}
		return ok(rows);
	}

	// ------------------------------------------------------------------ service, classes

	/** PA, uid, Signature, TeachingTime, Introduce, FeaturesList ("1,3"), FeaturesMore → body {code:1|0, msg}. */
	static JsonElement addService(Req q) {
		User u = coachUser(q, "uid");
		Card c = u == null ? null : card(q.st, String.valueOf(u.uid));
		if (c == null) {
			return act(0, "请先填写基本信息");
		}
		c.signature = q.str("Signature");
		c.teachingTime = q.str("TeachingTime");
		c.introduce = q.str("Introduce");
		c.featuresMore = q.str("FeaturesMore");
		c.features = new ArrayList<>();
		for (String id : q.str("FeaturesList").split(",")) {
			if (named(q.st.serviceFeatures, num(id.trim())) != null) {
				c.features.add(num(id.trim()));
			}
		}
		return act(1, "信息上传成功");
	}

	/** PA, UserId → body [{Id, ClassContext, ClassName, ClassType, ClassPrice, UserId, IsDel, ClasstTypeName}]. */
	static JsonElement classes(Req q) {
		JsonArray rows = new JsonArray();
		for (CardClass c : q.st.cardClasses) {
			if (String.valueOf(c.uid).equals(q.str("UserId"))) {
				rows.add(classRow(q.st, c));
			}
		}
		return ok(rows);
	}

	static JsonElement classRow(State st, CardClass c) {
		Named t = named(st.classTypes, c.classType);
		return obj("Id", c.id, "ClassContext", c.classContext, "ClassName", c.className, "ClassType",
				String.valueOf(c.classType), "ClassPrice", c.classPrice, "UserId", c.uid, "IsDel", 0,
				"ClasstTypeName", t == null ? "" : t.name);
	}

	/** PA, [Id], UserId, ClassType, ClassName, ClassPrice, ClassContext → body {code, msg}. */
	static JsonElement saveClass(Req q, String id) {
		User u = coachUser(q, "UserId");
		if (u == null) {
			return act(0, "您非教练账号");
		}
		if (named(q.st.classTypes, q.num("ClassType", 0)) == null) {
			return act(0, "班型类型不存在");
		}
		CardClass c = null;
		if (id == null) {
			List<Integer> ids = new ArrayList<>();
			q.st.cardClasses.forEach(x -> ids.add(x.id));
			c = new CardClass();
			c.id = nextId(ids);
			c.uid = u.uid;
			q.st.cardClasses.add(c);
		} else {
			for (CardClass x : q.st.cardClasses) {
				if (String.valueOf(x.id).equals(id) && x.uid == u.uid) {
					c = x;
				}
			}
			if (c == null) {
				return act(0, "班型不存在");
			}
		}
		c.classType = q.num("ClassType", 0);
		c.className = q.str("ClassName");
		c.classPrice = q.str("ClassPrice");
		c.classContext = q.str("ClassContext");
		return act(1, id == null ? "添加成功" : "修改成功");
	}

	/** PA, Id → body 1 (deleted) or 0. */
	static JsonElement deleteClass(Req q) {
		return ok(q.st.cardClasses.removeIf(c -> String.valueOf(c.id).equals(q.str("Id"))) ? 1 : 0);
	}

	// ------------------------------------------------------------------ photos, publishing

	/** upload2: multipart uid, fileUrl and the files → E4 {code:1, msg, arr:[{url:"/upload/<fileUrl>/…jpg"}]} ({code:0} without files). */
	static JsonElement upload(Req q) {
		String folder = q.str("fileUrl");
		JsonArray urls = new JsonArray();
		for (int i = 0; i < q.files.size(); i++) {
			urls.add(obj("url", "/upload/" + (folder.isEmpty() ? "img" : folder) + "/" + (q.str("uid").isEmpty() ? "0" : q.str("uid"))
					+ "_" + UPLOADS.incrementAndGet() + ".jpg"));
		}
		if (urls.size() == 0) {
			return obj("code", 0, "msg", "没有收到图片", "arr", new JsonArray());
		}
		return obj("code", 1, "msg", "上传成功", "arr", urls);
	}

	/** PA, UserId, ImagesUrl (";"-joined) → body {code, msg}; at most 9 photos a card. */
	static JsonElement addPhotos(Req q) {
		User u = coachUser(q, "UserId");
		if (u == null) {
			return act(0, "您非教练账号");
		}
		List<String> urls = new ArrayList<>();
		for (String url : q.str("ImagesUrl").split(";")) {
			if (!url.trim().isEmpty()) {
				urls.add(url.trim());
			}
		}
		int have = 0;
		List<Integer> ids = new ArrayList<>();
		for (CardPhoto p : q.st.cardPhotos) {
			ids.add(p.id);
			have += p.uid == u.uid ? 1 : 0;
		}
		if (urls.isEmpty()) {
			return act(0, "没有收到图片");
		}
		if (have + urls.size() > MAX_PHOTOS) {
			return act(0, "名片照片最多" + MAX_PHOTOS + "张，您还能上传" + (MAX_PHOTOS - have) + "张");
		}
		for (String url : urls) {
			CardPhoto p = new CardPhoto();
			p.id = nextId(ids);
			ids.add(p.id);
			p.uid = u.uid;
			p.url = url;
			q.st.cardPhotos.add(p);
		}
		return act(1, "上传成功");
	}

	/** PA, UserId → body [{ID, ImagesUrl (absolute)}]. */
	static JsonElement photos(Req q) {
		JsonArray rows = new JsonArray();
		for (CardPhoto p : q.st.cardPhotos) {
			if (String.valueOf(p.uid).equals(q.str("UserId"))) {
				rows.add(obj("ID", p.id, "ImagesUrl", Api.IMG_HOST + p.url));
			}
		}
		return ok(rows);
	}

	/** PA, Id → body 1 (deleted) or 0. */
	static JsonElement deletePhoto(Req q) {
		return ok(q.st.cardPhotos.removeIf(p -> String.valueOf(p.id).equals(q.str("Id"))) ? 1 : 0);
	}

	/** PA, UserId → body 1 when published (CoachState "3"): the basic info must have passed review and a class exist. */
	static JsonElement publish(Req q) {
		User u = coachUser(q, "UserId");
		if (u == null || !"1".equals(u.isState) || q.st.cardClasses.stream().noneMatch(c -> c.uid == u.uid)) {
			return ok(0);
		}
		u.coachState = "3";
		return ok(1);
	}

	// ------------------------------------------------------------------ sign-ups

	/** PA, UserId → body [{ID, Name, Tel, AddTime, ClassName, StringTypeName, Type}], newest first. */
	static JsonElement admissions(Req q) {
		JsonArray rows = new JsonArray();
		for (Admission a : q.st.admissions) {
			if (String.valueOf(a.coachUid).equals(q.str("UserId"))) {
				CardClass c = null;
				for (CardClass x : q.st.cardClasses) {
					c = x.id == a.classId ? x : c;
				}
				Named t = c == null ? null : named(q.st.classTypes, c.classType);
				rows.add(obj("ID", a.id, "Name", a.name, "Tel", a.tel, "AddTime", a.addTime,
						"ClassName", c == null ? "" : c.className, "StringTypeName", t == null ? "" : t.name, "Type", 0));
			}
		}
		JsonArray newest = new JsonArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			newest.add(rows.get(i));
		}
		return ok(newest);
	}

	/** PA, ID → body 1 (deleted) or 0. */
	static JsonElement deleteAdmission(Req q) {
		return ok(q.st.admissions.removeIf(a -> String.valueOf(a.id).equals(q.str("ID"))) ? 1 : 0);
	}

	// ------------------------------------------------------------------ pages

	/** /phone/card/jlxq.aspx?id=&lt;uid&gt; (also mpweb.html?Id=): the published card, its classes, photos and views; a sign-up form. */
	static JsonElement cardPage(Req q) {
		User u = q.st.user(q.str("id"));
		Card c = u == null ? null : card(q.st, String.valueOf(u.uid));
		if (c == null || !"3".equals(u.coachState)) {
			return new JsonPrimitive(html("名片", "<p>该教练还没有发布名片</p>"));
		}
		c.clicks++;
		School s = q.st.school(c.dsId);
		StringBuilder b = new StringBuilder();
		b.append("<img src=\"").append(Api.IMG_HOST).append(esc(c.headPortrait)).append("\">");
		b.append("<h1>").append(esc(c.coachName)).append("</h1><p>").append(esc(s == null ? "" : s.name)).append("</p>");
		b.append("<p>").append(esc(c.signature)).append("</p><p>教龄：").append(esc(c.teachingTime)).append("</p>");
		b.append("<p>").append(esc(c.introduce)).append("</p><ul>");
		for (Integer id : c.features) {
			Named f = named(q.st.serviceFeatures, id);
			b.append("<li>").append(esc(f == null ? "" : f.name)).append("</li>");
		}
		if (!c.featuresMore.isEmpty()) {
			b.append("<li>").append(esc(c.featuresMore)).append("</li>");
		}
		b.append("</ul><form method=\"post\" action=\"enroll.aspx?id=").append(c.uid).append("\"><select name=\"classId\">");
		for (CardClass k : q.st.cardClasses) {
			if (k.uid == c.uid) {
				b.append("<option value=\"").append(k.id).append("\">").append(esc(k.className)).append(" ¥")
						.append(esc(k.classPrice)).append("</option>");
			}
		}
		b.append("</select><input name=\"name\"><input name=\"tel\"><button>报名</button></form>");
		for (CardPhoto p : q.st.cardPhotos) {
			if (p.uid == c.uid) {
				b.append("<img src=\"").append(Api.IMG_HOST).append(esc(p.url)).append("\">");
			}
		}
		b.append("<p>浏览 ").append(c.clicks).append(" 次</p>");
		return new JsonPrimitive(html(c.coachName + "的名片", b.toString()));
	}

	/** /phone/card/Page.html?id=&lt;uid&gt;: what a card is; its button leads the app to the creation steps. */
	static JsonElement introPage(Req q) {
		return new JsonPrimitive(html("教练名片", "<p>创建您的教练名片，让更多学员找到您。</p><a href='testapp:{\"name\":\"create\",\"value\":{\"CoachId\":\""
				+ esc(q.str("id")) + "\"}}'>立即创建</a>"));
	}

	/** POST /phone/card/enroll.aspx?id=&lt;coach uid&gt; (name, tel, classId): a student enrols through the card. */
	static JsonElement enrol(Req q) {
		User u = q.st.user(q.str("id"));
		if (u == null || !"3".equals(u.coachState)) {
			return new JsonPrimitive(html("报名", "<p>该教练还没有发布名片</p>"));
		}
		if (q.str("name").isEmpty() || !q.str("tel").matches("1\\d{10}")) {
			return new JsonPrimitive(html("报名", "<p>请填写姓名和正确的手机号码</p>"));
		}
		List<Integer> ids = new ArrayList<>();
		q.st.admissions.forEach(a -> ids.add(a.id));
		Admission a = new Admission();
		a.id = nextId(ids);
		a.coachUid = u.uid;
		a.name = q.str("name");
		a.tel = q.str("tel");
		a.classId = q.num("classId", 0);
		a.addTime = now("yyyy-MM-dd HH:mm:ss");
		q.st.admissions.add(a);
		return new JsonPrimitive(html("报名", "<p>报名成功，教练会尽快与您联系</p>"));
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body
				+ "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
