package server;

import static server.Api.arr;
import static server.Api.img;
import static server.Api.imgPath;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.State.CircleType;
import server.State.Comment;
import server.State.Post;
import server.State.Praise;
import server.State.User;

/** The forum "驾考圈" (Circle). */
final class CircleApi {

	private CircleApi() {
	}

	static void register() {
		Server.on("DataApi/Circle.GetCircleIndex", CircleApi::index);
		Server.on("DataApi/Circle.GetTitleList", CircleApi::titleList);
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

	/** PageIndex, PageSize, [UserID = viewer, for IsPraise] → body {Table:[post rows], Table1:[{Column1: total}]}. */
	static JsonElement titleList(Req q) {
		List<Post> all = newest(q.st);
		int viewer = q.num("UserID", 0);
		JsonArray rows = new JsonArray();
		for (Post p : Api.page(all, q.num("PageIndex", 1), q.num("PageSize", 20))) {
			rows.add(postRow(q.st, p, viewer));
		}
		return ok(tables("Table", rows, "Table1", arr(obj("Column1", all.size()))));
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
