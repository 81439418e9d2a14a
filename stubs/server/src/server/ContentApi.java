package server;

import static server.Api.fail;
import static server.Api.img;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.tables;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.State.Banner;
import server.State.Function;
import server.State.Menu;
import server.State.News;
import server.State.School;
import server.State.Upgrade;

/** Banners and ads, home menus and function grids, the home school list, news, the upgrade check. */
final class ContentApi {

	private ContentApi() {
	}

	static void register() {
		Server.on("DataApi/ArticleStore.GetDownloadImage", ContentApi::splash);
		Server.on("DataApi/GetCoachInformation.GetImgPathByID", ContentApi::bannerById);
		Server.on("DataApi/GetCoachInformation.GetImgPathFromProName", ContentApi::imageById);
		Server.on("DataApi/GetCoachInformation.GetBannerToType", ContentApi::bannerByType);
		Server.on("DataApi/TeJiaChe.GetNewAppMenuInfo", q -> menu(q, "student"));
		Server.on("DataApi/TeJiaChe.GetNewCoachAppMenuInfo", q -> menu(q, "coach"));
		Server.on("DataApi/Theory_New.GetTheoryNewList", ContentApi::functions);
		Server.on("DataApi/Haohuixueche.GetSchoolListIndex", ContentApi::schoolIndex);
		Server.on("DataApi/GetNews.getNewList", ContentApi::newsList);
		Server.on("DataApi/GetAppUpgradeInformation.Info", ContentApi::upgrade);
	}

	/** Splash ad → body [{bannerPicPath, bannerUrl, bannerName}], 10002 when there is none. */
	static JsonElement splash(Req q) {
		JsonArray rows = new JsonArray();
		for (Banner b : q.st.banners) {
			if (b.type == 1) {
				rows.add(obj("bannerPicPath", img(b.img), "bannerUrl", b.url, "bannerName", b.name));
			}
		}
		return rows.isEmpty() ? fail("暂无广告") : ok(rows);
	}

	/** bannerID → body [{bannerPicPath, bannerUrl, bannerName}] (JsonHelper.getLoginBack), 10002 when none. */
	static JsonElement bannerById(Req q) {
		JsonArray rows = new JsonArray();
		for (Banner b : byId(q)) {
			rows.add(obj("bannerPicPath", img(b.img), "bannerUrl", b.url, "bannerName", b.name));
		}
		return rows.isEmpty() ? fail("暂无广告") : ok(rows);
	}

	/** bannerID → body = the image URL as a plain string (JsonHelper.getMainBack), 10002 when none. */
	static JsonElement imageById(Req q) {
		List<Banner> found = byId(q);
		return found.isEmpty() ? fail("暂无图片") : ok(img(found.get(0).img));
	}

	private static List<Banner> byId(Req q) {
		int id = q.num("bannerID", -1);
		List<Banner> found = new ArrayList<>();
		for (Banner b : q.st.banners) {
			if (b.id == id && id != 0) {
				found.add(b);
			}
		}
		return found;
	}

	/** bannerType → body [{bannerName, bannerUrl, bannerpicPath}] (lower-case p; getAdvertisingInfo), always an array. */
	static JsonElement bannerByType(Req q) {
		int type = q.num("bannerType", -1);
		JsonArray rows = new JsonArray();
		for (Banner b : q.st.banners) {
			if (b.type == type && type > 1) {
				rows.add(obj("bannerName", b.name, "bannerUrl", b.url, "bannerpicPath", img(b.img)));
			}
		}
		return ok(rows);
	}

	/** Home 便民 grid → body [{ImgPath, name}] in the seed's order (the app dispatches by position). */
	static JsonElement menu(Req q, String role) {
		JsonArray rows = new JsonArray();
		for (Menu m : q.st.menus.getOrDefault(role, List.of())) {
			rows.add(obj("ImgPath", img(m.img), "name", m.name));
		}
		return ok(rows);
	}

	/** Type 1..4 → body {Table:[{Name, ImageAddress, UrlAddress}]} (GongNengEntity), in order. */
	static JsonElement functions(Req q) {
		JsonArray rows = new JsonArray();
		for (Function f : q.st.functions.getOrDefault(q.str("Type"), List.of())) {
			rows.add(obj("Name", f.name, "ImageAddress", img(f.img), "UrlAddress", f.url));
		}
		return ok(tables("Table", rows));
	}

	/** Home school list: the best-rated schools → body {Table:[{SchoolId, SchoolName, Address, Levels, MinPrice, picsrc}]}. */
	static JsonObject schoolRow(School s) {
		return obj("SchoolId", s.id, "SchoolName", s.name, "Address", s.address, "Levels", s.levels,
				"MinPrice", s.minPrice, "picsrc", img(s.img));
	}

	static JsonElement schoolIndex(Req q) {
		List<School> sorted = new ArrayList<>(q.st.schools);
		sorted.sort(Comparator.comparingDouble((School s) -> s.levels).reversed());
		JsonArray rows = new JsonArray();
		for (School s : Api.page(sorted, 1, 4)) {
			rows.add(schoolRow(s));
		}
		return ok(tables("Table", rows));
	}

	/** TypeId, PageIndex, PageSize → body {NewsLists:[{ArticleID, ImageUrl, NewsUrl, Summary, Title, From, UpdateTime ("yyyy/MM/dd HH:mm", NewsAdapter), hints}]}, newest first. */
	static JsonElement newsList(Req q) {
		List<News> found = NewsApi.ofType(q.st, q.str("TypeId"));
		JsonArray rows = new JsonArray();
		for (News n : Api.page(found, q.num("PageIndex", 1), q.num("PageSize", 10))) {
			rows.add(newsRow(n));
		}
		return ok(obj("NewsLists", rows));
	}

	static JsonElement newsRow(News n) {
		return obj("ArticleID", n.id, "ImageUrl", img(n.img), "NewsUrl", newsUrl(n), "Summary", n.summary,
				"Title", n.title, "From", n.from, "UpdateTime", n.time.replace('-', '/'), "hints", n.hints);
	}

	static String newsUrl(News n) {
		return Api.IMG_HOST + "/news/" + n.id + ".html";
	}

	/** PhoneName=Android → body {Ver:int, VerName, VerDownUrl, VerUpgradeInfoList, isUpdate:int} (getNewVersionInfo). */
	static JsonElement upgrade(Req q) {
		Upgrade u = q.st.upgrade;
		return ok(obj("Ver", u.ver, "VerName", u.verName, "VerDownUrl", u.downUrl, "VerUpgradeInfoList", u.info,
				"isUpdate", u.isUpdate));
	}
}
