package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.imgPath;
import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import server.State.CircleType;
import server.State.Comment;
import server.State.Post;
import server.State.Praise;
import server.State.School;
import server.State.User;

/** The forum "驾考圈" (Circle). */
final class CircleApi {

	private CircleApi() {
	}

	static void register() {
		Server.on("DataApi/Circle.GetCircleIndex", CircleApi::index);
		Server.on("DataApi/Circle.GetTitleList", q -> posts(q, p -> true));
		Server.on("DataApi/Circle.GetTitleListForTypeID", q -> posts(q, p -> p.typeId == q.num("TypeID", -1)));
		Server.on("DataApi/Circle.GetTitleListForUserID", q -> posts(q, p -> p.uid == q.num("UserID", -1)));
		Server.on("DataApi/Circle.GetTopTitleList", CircleApi::topList);
		Server.on("DataApi/Circle.GetCircleType", CircleApi::types);
		Server.on("DataApi/Circle.GetTitleModel", CircleApi::titleModel);
		Server.on("DataApi/Circle.AddTitle", CircleApi::addTitle);
		Server.on("DataApi/Circle.AddPraise", CircleApi::addPraise);
		Server.on("DataApi/Circle.DelPraise", CircleApi::delPraise);
		Server.on("DataApi/Circle.GetCommentList", CircleApi::commentList);
		Server.on("DataApi/Circle.GetFloorList", CircleApi::floorList);
		Server.on("DataApi/Circle.AddComment", q -> addComment(q, 0));
		Server.on("DataApi/Circle.AddCommentFloor", q -> addComment(q, q.num("HigherCommentID", 0)));
		Server.on("DataApi/Circle.GetFloorListForAnswerUser", CircleApi::repliesTo);
		// Forum pictures (JKCenterSend, fileUrl=jkq) and the forum profile (MySelfMessage): avatar and nickname.
	}

	/** Posts, newest first. */
	static List<Post> newest(State st) {
		List<Post> all = new ArrayList<>(st.posts);
		all.sort(Comparator.comparing((Post p) -> p.time).thenComparingInt(p -> p.id).reversed());
		return all;
	}

	/** Avatar strip: the latest posters (at most 10) → body [{UserID, headImg (absolute URL)}]. */
	static JsonElement index(Req q) {
		Set<Integer> uids = new LinkedHashSet<>();
		for (Post p : newest(q.st)) {
			if (uids.size() < 10) {
				uids.add(p.uid);
			}
		}
		JsonArray rows = new JsonArray();
		for (int uid : uids) {
			User u = q.st.user(String.valueOf(uid));
			rows.add(obj("UserID", uid, "headImg", u == null ? "" : img(u.img)));
		}
		return ok(rows);
	}

	/**
	 * TypeID / UserID filters, PageIndex, PageSize, [UserID = viewer, for IsPraise] → body {Table:[post rows],
	 * Table1:[{Column1: total}]} (also getJKCMyMessage's).
	 */
	static JsonElement posts(Req q, Predicate<Post> which) {
		List<Post> all = newest(q.st);
		all.removeIf(which.negate());
		JsonArray rows = new JsonArray();
		for (Post p : Api.page(all, q.num("PageIndex", 1), q.num("PageSize", 20))) {
			rows.add(postRow(q.st, p, q.num("UserID", 0)));
		}
		return ok(tables("Table", rows, "Table1", arr(obj("Column1", all.size()))));
	}

	/** Pinned posts → body [{ID, Content, headImg, CommentCount}]. */
	static JsonElement topList(Req q) {
		JsonArray rows = new JsonArray();
		for (Post p : newest(q.st)) {
			if (p.top) {
				JsonObject r = postRow(q.st, p, 0).getAsJsonObject();
				rows.add(obj("ID", p.id, "Content", p.content, "headImg", r.get("headImg"), "CommentCount", r.get("CommentCount")));
			}
		}
		return ok(rows);
	}

	/** Categories → body [{ID, Column1 (icon URL), TypeName}]. */
	static JsonElement types(Req q) {
		JsonArray rows = new JsonArray();
		for (CircleType t : q.st.circleTypes) {
			rows.add(obj("ID", t.id, "Column1", img(t.img), "TypeName", t.name));
		}
		return ok(rows);
	}

	static Post post(State st, int id) {
		for (Post p : st.posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** TitleID → body [post row]; a post that is gone → failure (the app shows 此主题已删除). */
	static JsonElement titleModel(Req q) {
		Post p = post(q.st, q.num("TitleID", -1));
		return p == null ? fail("此主题已删除") : ok(arr(postRow(q.st, p, 0)));
	}

	/** UserID, Content, TypeID, UserName, ContentImg (absolute picture URLs, comma-joined) → a new post; 10001 = done. */
	static JsonElement addTitle(Req q) {
		User u = q.st.user(q.str("UserID"));
		if (u == null || q.str("Content").isEmpty()) {
			return fail("发布失败");
		}
		Post p = new Post();
		for (Post x : q.st.posts) {
			p.id = Math.max(p.id, x.id);
		}
		p.id++;
		p.uid = u.uid;
		p.typeId = q.num("TypeID", 0);
		p.time = now("yyyy-MM-dd HH:mm");
		School s = q.st.school(u.schoolId);
		p.area = s == null ? "" : s.area;
		p.content = q.str("Content");
		for (String url : q.str("ContentImg").split(",")) {
			String name = url.substring(url.lastIndexOf('/') + 1).replaceFirst("\\.[A-Za-z]+$", "");
			if (!name.isEmpty()) {
				p.imgs.add(name);
			}
		}
		q.st.posts.add(p);
		return ok(p.id);
	}

	/** UserID, TitleID → body 1 when the like is added (0: no such user or post, or liked already). */
	static JsonElement addPraise(Req q) {
		User u = q.st.user(q.str("UserID"));
		Post p = post(q.st, q.num("TitleID", -1));
		if (u == null || p == null || praise(q.st, u.uid, p.id) != null) {
			return ok(0);
		}
		Praise x = new Praise();
		x.uid = u.uid;
		x.titleId = p.id;
		q.st.praises.add(x);
		return ok(1);
	}

	/** UserID, TitleID → the like taken back (10001), or a failure when there was none. */
	static JsonElement delPraise(Req q) {
		Praise x = praise(q.st, q.num("UserID", -1), q.num("TitleID", -1));
		if (x == null) {
			return fail("未点赞");
		}
		q.st.praises.remove(x);
		return ok(0);
	}

	static Praise praise(State st, int uid, int titleId) {
		for (Praise x : st.praises) {
			if (x.uid == uid && x.titleId == titleId) {
				return x;
			}
		}
		return null;
	}

	/** The comments of a post, newest first: on the post itself (higher 0) or replies inside floors (higher != 0). */
	static List<Comment> comments(State st, int titleId, boolean floors) {
		List<Comment> out = new ArrayList<>();
		for (Comment c : st.comments) {
			if ((titleId == -1 || c.titleId == titleId) && (c.higherCommentId != 0) == floors) {
				out.add(c);
			}
		}
		out.sort(Comparator.comparing((Comment c) -> c.time).thenComparingInt(c -> c.id).reversed());
		return out;
	}

	static Comment comment(State st, int id) {
		for (Comment c : st.comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** The keys of getJKCFragmentComment, getJkcenteritem and getJkcenterFloor for one comment. */
	static JsonObject commentRow(State st, Comment c, int rownumber) {
		User u = st.user(String.valueOf(c.uid));
		User a = st.user(String.valueOf(answered(st, c)));
		Comment higher = comment(st, c.higherCommentId);
		Post p = post(st, c.titleId);
		return obj("ID", c.id, "TitleID", c.titleId, "UserID", c.uid, "AnswerID", answered(st, c),
				"HigherCommentID", c.higherCommentId, "Floor", c.floor, "rownumber", rownumber,
				"CommentContent", c.content, "FloorContent", c.content, "CommentTime", c.time,
				"Area", p == null ? "" : p.area, "ContentImg", "",
				"headImg", u == null ? "" : imgPath(u.img), "nickName", u == null ? "" : u.nickName,
				"AnswerNickName", a == null ? "" : a.nickName, "AnswerContent", higher == null ? "" : higher.content);
	}

	/** PageIndex, PageSize, TitleID (none: every post) → body {Table:[comments, newest first], Table1:[{Column1}]}. */
	static JsonElement commentList(Req q) {
		return commentTables(q, comments(q.st, q.has("TitleID") ? q.num("TitleID", 0) : -1, false));
	}

	/** PageIndex, PageSize, TitleID → body {Table:[replies inside floors], Table1:[{Column1}]}. */
	static JsonElement floorList(Req q) {
		return commentTables(q, comments(q.st, q.num("TitleID", 0), true));
	}

	static JsonElement commentTables(Req q, List<Comment> all) {
		JsonArray rows = new JsonArray();
		int from = (Math.max(1, q.num("PageIndex", 1)) - 1) * Math.max(0, q.num("PageSize", 20));
		for (Comment c : Api.page(all, q.num("PageIndex", 1), q.num("PageSize", 20))) {
			rows.add(commentRow(q.st, c, ++from));
		}
		return ok(tables("Table", rows, "Table1", arr(obj("Column1", all.size()))));
	}

	/**
	 * AddComment (UserID, CommentContent, TitleID, Floor) and AddCommentFloor (+ HigherCommentID, AnswerID: the user
	 * answered, 0 = the author of the comment answered) → body 1 (0: no such user or post, or no text).
	 */
	static JsonElement addComment(Req q, int higherId) {
		User u = q.st.user(q.str("UserID"));
		Post p = post(q.st, q.num("TitleID", -1));
		Comment higher = comment(q.st, higherId);
		if (u == null || p == null || q.str("CommentContent").isEmpty() || (higherId != 0 && higher == null)) {
			return ok(0);
		}
		Comment c = new Comment();
		for (Comment x : q.st.comments) {
			c.id = Math.max(c.id, x.id);
		}
		c.id++;
		c.titleId = p.id;
		c.uid = u.uid;
		c.floor = q.num("Floor", higher == null ? 0 : higher.floor);
		c.content = q.str("CommentContent");
		c.time = now("yyyy-MM-dd HH:mm");
		c.higherCommentId = higherId;
		c.answerId = higher == null ? 0 : q.num("AnswerID", 0) != 0 ? q.num("AnswerID", 0) : higher.uid;
		q.st.comments.add(c);
		return ok(1);
	}

	/** AnswerID (a uid) → what others wrote to him, newest first: body {Table:[{ID, TitleID, CommentContent, CommentTime, headImg, nickName}]}. */
	static JsonElement repliesTo(Req q) {
		int uid = q.num("AnswerID", -1);
		List<Comment> all = new ArrayList<>(q.st.comments);
		all.removeIf(c -> answered(q.st, c) != uid || c.uid == uid);
		all.sort(Comparator.comparing((Comment c) -> c.time).thenComparingInt(c -> c.id).reversed());
		JsonArray rows = new JsonArray();
		for (Comment c : Api.page(all, q.num("PageIndex", 1), q.num("PageSize", 20))) {
			rows.add(commentRow(q.st, c, 0));
		}
		return ok(tables("Table", rows, "Table1", arr(obj("Column1", all.size()))));
	}

	/** The user a comment answers: the post's author for a comment on the post, else the one it names. */
	static int answered(State st, Comment c) {
		Post p = post(st, c.titleId);
		return c.higherCommentId == 0 ? (p == null ? 0 : p.uid) : c.answerId;
	}

	/** The post row of getJKCFragmentOne (all keys required; headImg site-relative, ContentImg absolute, comma-joined). */
	static JsonElement postRow(State st, Post p, int viewer) {
		User u = st.user(String.valueOf(p.uid));
		CircleType t = st.circleType(p.typeId);
		int praises = 0, mine = 0, comments = 0;
		for (Praise x : st.praises) {
			if (x.titleId == p.id) {
				praises++;
				mine += x.uid == viewer && viewer != 0 ? 1 : 0;
			}
		}
		for (Comment c : st.comments) {
			comments += c.titleId == p.id ? 1 : 0;
		}
		List<String> imgs = new ArrayList<>();
		p.imgs.forEach(name -> imgs.add(img(name)));
		return obj("ID", p.id, "UserID", p.uid, "AddTime", p.time, "Area", p.area, "Content", p.content,
				"headImg", u == null ? "" : imgPath(u.img), "nickName", u == null ? "" : u.nickName,
				"TypeName", t == null ? "" : t.name, "CommentCount", comments, "ContentImg", String.join(",", imgs),
				"PraiseCount", praises, "IsPraise", mine);
	}
}
