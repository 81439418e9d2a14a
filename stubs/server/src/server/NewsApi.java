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

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;

import server.State.Collect;
import server.State.Feedback;
import server.State.Loan;
import server.State.News;
import server.State.Notice;
import server.State.Offer;
import server.State.User;

/**
 * News lists and articles, collections, system notices and announcements, feedback, the help centre, insurance
 * offers and the loan partner's query (www.loanpartner.example/channel/xxt/queryLoanApply).
 */
final class NewsApi {

	/** The loan partner's signing salt, as the app signs with it. */
	static final String LOAN_SALT = "YOUR_SIGN_SALT";

	private NewsApi() {
	}

	static void register() {
		Server.on("DataApi/ArticleStore.CollectArticle", NewsApi::collect);
		Server.on("DataApi/ArticleStore.GetArticleStore", NewsApi::collections);
		Server.on("DataApi/GetNews.Get", NewsApi::articles);
		Server.on("DataApi/GetNews.GetID", NewsApi::article);
		Server.on("ProtectApi/Article.GetCarArticle", NewsApi::carNews);
		Server.on("News/1", ContentApi::newsList);
		Server.on("DataApi/sys_Notice_User.GetAnnouncement", q -> notices(q, true));
		Server.on("DataApi/sys_Notice_User.GetList", q -> notices(q, false));
		Server.on("DataApi/Feedback.SetFeedback", NewsApi::sendFeedback);
		Server.on("DataApi/Feedback.GetFeedback", NewsApi::feedbacks);
		Server.on("DataApi/LoginInfo.GetAdvertising", NewsApi::offers);
		Server.on("Loan/queryLoanApply", NewsApi::loans);
	}

	private static News news(State st, int id) {
		for (News n : st.news) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/** News of a type, newest first. */
	static List<News> ofType(State st, String typeId) {
		List<News> found = new ArrayList<>();
		for (News n : st.news) {
			if (typeId.isEmpty() || typeId.equals(String.valueOf(n.typeId))) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparing((News n) -> n.time).reversed());
		return found;
	}

	/** LoginInfoId, ArticleId → body {msg}: "收藏成功" the first time (the app's success text), else why not. */
	static JsonElement collect(Req q) {
		User u = q.st.user(q.str("LoginInfoId"));
		News n = news(q.st, q.num("ArticleId", -1));
		if (u == null) {
			return fail("请先登录");
		}
		if (n == null) {
			return ok(obj("msg", "文章不存在"));
		}
		for (Collect c : q.st.collects) {
			if (c.uid == u.uid && c.articleId == n.id) {
				return ok(obj("msg", "您已收藏过该文章"));
			}
		}
		Collect c = new Collect();
		c.uid = u.uid;
		c.articleId = n.id;
		c.time = now("yyyy-MM-dd HH:mm");
		q.st.collects.add(c);
		return ok(obj("msg", "收藏成功"));
	}

	/** where (uid), pageindex, pagesize → body {data:[{ArticleId, popedom, AddDate, ArticleTitle, url}], data1:[{Column1}]}, newest first. */
	static JsonElement collections(Req q) {
		List<Collect> mine = new ArrayList<>();
		for (Collect c : q.st.collects) {
			if (String.valueOf(c.uid).equals(q.str("where"))) {
				mine.add(0, c);
			}
		}
		JsonArray rows = new JsonArray();
		for (Collect c : Api.page(mine, q.num("pageindex", 1), q.num("pagesize", 50))) {
			News n = news(q.st, c.articleId);
			rows.add(obj("ArticleId", n.id, "popedom", img(n.img), "AddDate", c.time, "ArticleTitle", n.title,
					"url", ContentApi.newsUrl(n)));
		}
		return ok(obj("data", rows, "data1", arr(obj("Column1", mine.size()))));
	}

	/** typeID (29 notices, 50 help questions), pageindex, pagesize → body {Table1:[{pagecount: all rows}], Table:[rows]}. */
	static JsonElement articles(Req q) {
		List<News> found = ofType(q.st, q.str("typeID"));
		JsonArray rows = new JsonArray();
		for (News n : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(obj("ArticleId", String.valueOf(n.id), "title", n.title, "time", n.time, "fromName", n.from,
					"hints", n.hints, "summary", n.summary, "url", ContentApi.newsUrl(n), "popedom", img(n.img)));
		}
		return ok(tables("Table1", arr(obj("pagecount", found.size())), "Table", rows));
	}

	/** ID → body [{contents}] (the article's HTML), 10002 when unknown. */
	static JsonElement article(Req q) {
		News n = news(q.st, q.num("ID", -1));
		return n == null ? fail("文章不存在") : ok(arr(obj("contents", n.contents)));
	}

	/** PA pageindex, pagesize → body {list:[{url, Title, UserName, AddTime, popedom:[{url}]}]}: the car news (type 39). */
	static JsonElement carNews(Req q) {
		JsonArray rows = new JsonArray();
		for (News n : Api.page(ofType(q.st, "39"), q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(obj("url", ContentApi.newsUrl(n), "Title", n.title, "UserName", n.from, "AddTime", n.time,
					"popedom", arr(obj("url", img(n.img)))));
		}
		return ok(obj("list", rows));
	}

	/**
	 * id (uid), pageindex, pagesize → body {ds1:[{num}], ds2:[{noRead}], ds:[rows]}. Announcements are the notices to
	 * everyone (uid 0); GetList is the user's own notices, which are read once listed (their text shows in the list).
	 */
	static JsonElement notices(Req q, boolean announcements) {
		User u = q.st.user(q.str("id"));
		int uid = announcements ? 0 : u == null ? -1 : u.uid;
		List<Notice> found = new ArrayList<>();
		int unread = 0;
		for (Notice n : q.st.notices) {
			if (n.uid == uid) {
				found.add(n);
				unread += n.read ? 0 : 1;
			}
		}
		found.sort(Comparator.comparing((Notice n) -> n.time).reversed());
		JsonArray rows = new JsonArray();
		int row = 0;
		for (Notice n : Api.page(found, q.num("pageindex", 1), q.num("pagesize", 10))) {
			rows.add(obj("Id", n.id, "LoginInfoId", n.uid, "NId", n.id, "Titles", n.title, "IsRead", n.read ? 1 : 0,
					"ReadDate", "", "PushDate", n.time, "NType", n.nType, "url", n.url, "rownumber", ++row,
					"Contents", n.content));
			if (!announcements) {
				n.read = true;
			}
		}
		return ok(obj("ds1", arr(obj("num", found.size())), "ds2", arr(obj("noRead", unread)), "ds", rows));
	}

	/** UserId, fbUser, fbContent, email → body {msg}: "提交反馈成功" (the app's success text). */
	static JsonElement sendFeedback(Req q) {
		User u = q.st.user(q.str("UserId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (q.str("fbContent").isEmpty()) {
			return ok(obj("msg", "反馈内容不能为空"));
		}
		Feedback f = new Feedback();
		f.id = q.st.feedbacks.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		f.uid = u.uid;
		f.user = q.str("fbUser");
		f.content = q.str("fbContent");
		f.email = q.str("email");
		f.time = now("yyyy-MM-dd HH:mm");
		q.st.feedbacks.add(f);
		return ok(obj("msg", "提交反馈成功"));
	}

	/** userid, pageindex, pagesize → body {ds1:[{num}], ds:[{fbUser, fbDate, fbContent, replydate, email, Reply (null: none), isReply}]}, newest first. */
	static JsonElement feedbacks(Req q) {
		List<Feedback> mine = new ArrayList<>();
		for (Feedback f : q.st.feedbacks) {
			if (String.valueOf(f.uid).equals(q.str("userid"))) {
				mine.add(0, f);
			}
		}
		JsonArray rows = new JsonArray();
		for (Feedback f : Api.page(mine, q.num("pageindex", 1), q.num("pagesize", 20))) {
			rows.add(obj("fbUser", f.user, "fbDate", f.time, "fbContent", f.content, "replydate", f.replyTime,
					"email", f.email, "Reply", f.reply, "isReply", f.reply == null ? "0" : "1"));
		}
		return ok(obj("ds1", arr(obj("num", String.valueOf(mine.size()))), "ds", rows));
	}

	/** → body [{BackGroundUrl, Remark, PicUrl, Url}]. */
	static JsonElement offers(Req q) {
		JsonArray rows = new JsonArray();
		for (Offer o : q.st.offers) {
			rows.add(obj("BackGroundUrl", img(o.bg), "Remark", o.remark, "PicUrl", img(o.pic), "Url", o.url));
		}
		return ok(rows);
	}

	/**
	 * The loan partner: bidNo, mobile, idnumber, timestamp, sign = MD5(mobile + idnumber + salt + timestamp) →
	 * {code:0, data: URL-encoded Base64 of {idnumber, mobile, name, sex, bidList:[…]}}; a bad sign or an unknown
	 * applicant → {code:1, msg}.
	 */
	static JsonElement loans(Req q) {
		String mobile = q.str("mobile");
		String idnumber = q.str("idnumber");
		if (!md5(mobile + idnumber + LOAN_SALT + q.str("timestamp")).equalsIgnoreCase(q.str("sign"))) {
			return obj("code", 1, "msg", "签名错误");
		}
		User u = q.st.userByLogin(idnumber);
		if (u == null || !mobile.equals(u.phone)) {
			return obj("code", 1, "msg", "未查询到借款申请");
		}
		JsonArray bids = new JsonArray();
		for (Loan l : q.st.loans) {
			if (l.idnumber.equalsIgnoreCase(idnumber) && (q.str("bidNo").isEmpty() || q.str("bidNo").equals(l.bidNo))) {
				bids.add(obj("bidAmount", l.bidAmount, "bidApr", l.bidApr, "bidAuditSuggest", l.bidAuditSuggest,
						"bidAuditTime", l.bidAuditTime, "bidNo", l.bidNo, "bidPeriods", l.bidPeriods, "bidStatus",
						l.bidStatus, "bidStatusExplain", l.bidStatusExplain, "bidTime", l.bidTime));
			}
		}
		if (bids.isEmpty()) {
			return obj("code", 1, "msg", "未查询到借款申请");
		}
		String json = Server.GSON.toJson(obj("idnumber", idnumber, "mobile", mobile, "name", u.realName, "sex", u.sex,
				"bidList", bids));
		String data = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		return obj("code", 0, "data", URLEncoder.encode(data, StandardCharsets.UTF_8));
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
