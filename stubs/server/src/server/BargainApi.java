package server;

import static server.Api.arr;
import static server.Api.fail;
import static server.Api.img;
import static server.Api.now;
import static server.Api.obj;
import static server.Api.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import server.State.BargainCar;
import server.State.CarOrder;
import server.State.User;

/** Cut-price cars (特价车): categories, car and gift-package lists, the car's page, reservations. */
final class BargainApi {

	private BargainApi() {
	}

	static void register() {
		Server.on("DataApi/TeJiaChe.GetHeadCarInfo", BargainApi::heads);
		Server.on("DataApi/TeJiaChe.GetCarInfoList", BargainApi::list);
		Server.on("DataApi/TeJiaChe.GetCarInfo", BargainApi::car);
		Server.on("DataApi/TeJiaChe.insertCarOrder", BargainApi::order);
		Server.on("Page/specialcar/wap/carinformation.aspx", BargainApi::page);
	}

	static BargainCar find(State st, int carId) {
		for (BargainCar c : st.bargainCars) {
			if (c.carId == carId) {
				return c;
			}
		}
		return null;
	}

	/** One car row with every key the list parsers read. */
	static JsonElement row(BargainCar c, int rownumber) {
		return obj("CarID", c.carId, "CarName", c.name, "Earnest", c.earnest, "CarImg", img(c.img), "ImgUrl", img(c.img),
				"OldPrice", c.oldPrice, "rownumber", rownumber, "SeriesName", c.seriesName, "NewPrice", c.newPrice,
				"TypeName", c.typeName, "PackagePrice", c.packagePrice, "PackageInstructions", c.packageInstructions);
	}

	static List<BargainCar> of(State st, boolean packages) {
		List<BargainCar> found = new ArrayList<>();
		for (BargainCar c : st.bargainCars) {
			if (c.isPackage == packages) {
				found.add(c);
			}
		}
		return found;
	}

	/** The two category heads → body [first gift package, first plain car] (the app shows row 1 as 超级特卖场). */
	static JsonElement heads(Req q) {
		List<BargainCar> packages = of(q.st, true), cars = of(q.st, false);
		if (packages.isEmpty() || cars.isEmpty()) {
			return fail("暂无特价车");
		}
		return ok(arr(row(packages.get(0), 1), row(cars.get(0), 2)));
	}

	/** PageIndex, PageSize, IsPackage 0|1 → body [car rows]. */
	static JsonElement list(Req q) {
		List<BargainCar> found = of(q.st, q.num("IsPackage", 0) == 1);
		int index = q.num("PageIndex", 1), size = q.num("PageSize", 10);
		JsonArray rows = new JsonArray();
		int n = Math.max(0, (Math.max(1, index) - 1) * Math.max(size, 0));
		for (BargainCar c : Api.page(found, index, size)) {
			rows.add(row(c, ++n));
		}
		return ok(rows);
	}

	/** CarID → body [{CarImg, CarName, Earnest, NewPrice, SoucreCity, Earnest_de, MoreService, PackageInstructions}]. */
	static JsonElement car(Req q) {
		BargainCar c = find(q.st, q.num("CarID", -1));
		if (c == null) {
			return fail("没有该车辆");
		}
		return ok(arr(obj("CarImg", img(c.img), "CarName", c.name, "Earnest", c.earnest, "NewPrice", c.newPrice,
				"SoucreCity", c.city, "Earnest_de", c.earnest, "MoreService", c.moreService,
				"PackageInstructions", c.packageInstructions)));
	}

	/** Name, Phone, City, CarID, UserID, TotalAmount, EarnestAmount, MoreService → body = the order number. */
	static JsonElement order(Req q) {
		BargainCar c = find(q.st, q.num("CarID", -1));
		User u = q.st.user(q.str("UserID"));
		if (c == null) {
			return fail("没有该车辆");
		}
		if (u == null) {
			return fail("请先登录");
		}
		if (q.str("Name").isEmpty() || q.str("Phone").isEmpty()) {
			return fail("请填写姓名和电话");
		}
		CarOrder o = new CarOrder();
		o.orderNo = SchoolApi.orderNo(q.st, "TJ");
		o.carId = c.carId;
		o.uid = String.valueOf(u.uid);
		o.name = q.str("Name");
		o.phone = q.str("Phone");
		o.city = q.str("City");
		o.totalAmount = q.str("TotalAmount");
		o.earnestAmount = q.str("EarnestAmount");
		o.moreService = q.str("MoreService");
		o.time = now("yyyy-MM-dd HH:mm:ss");
		q.st.carOrders.add(o);
		return ok(o.orderNo);
	}

	/** The car's WebView page (shop=CarID): what the car is, and the 我要预定 link the app catches (testapp:). */
	static JsonElement page(Req q) {
		BargainCar c = find(q.st, q.num("shop", -1));
		if (c == null) {
			return new JsonPrimitive(CardApi.html("特价车", "没有该车辆"));
		}
		return new JsonPrimitive(CardApi.html(c.name, "<h1>" + CardApi.esc(c.name) + "</h1><p>" + CardApi.esc(c.typeName + c.seriesName)
				+ "</p><p>活动价 ￥" + c.newPrice + "，订金 ￥" + c.earnest
				+ "</p><a href='testapp:{\"value\":{\"shopid\":\"" + c.carId + "\"}}'>我要预定</a>"));
	}
}
