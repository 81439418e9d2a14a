package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

/** Envelopes and JSON building shared by the handlers. */
final class Api {

	static final String IMG_HOST = "http://www.drivingschool.example";
	static final int OK = 10001;
	static final int FAIL = 10002;
	/** Stored and shown times: "yyyy-MM-dd HH:mm:ss". */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private Api() {
	}

	/** E1 success: {"code":10001,"msg":"成功","body":body} (body is real JSON, never a string of JSON). */
	static JsonObject ok(Object body) {
		return obj("code", OK, "msg", "成功", "body", body);
	}

	/** E1 failure: {"code":10002,"msg":msg,"body":[]}. */
	static JsonObject fail(String msg) {
		return obj("code", FAIL, "msg", msg, "body", new JsonArray());
	}

	/** E1-action: {"code":10001,"msg":"成功","body":{"code":code,"msg":msg}}. */
	static JsonObject act(int code, String msg) {
		return ok(obj("code", code, "msg", msg));
	}

	/** ADO.NET-like tables: {"Table":rows, "Table1":rows1 …} from name, rows pairs. */
	static JsonObject tables(Object... namesAndRows) {
		return obj(namesAndRows);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonArray arr(Object... items) {
		JsonArray a = new JsonArray();
		for (Object it : items) {
			a.add(json(it));
		}
		return a;
	}

	static JsonArray list(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return a;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			((Collection<?>) v).forEach(x -> a.add(json(x)));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	/** The current time written in pattern. */
	static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	/** One page (1-based index) of a list; pageSize &lt; 1 means all. */
	static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
		if (pageSize < 1) {
			return all;
		}
		int from = Math.max(0, (Math.max(1, pageIndex) - 1) * pageSize);
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
	}

	/** Absolute URL of an image name ("" for none). */
	static String img(String name) {
		return name == null || name.isEmpty() ? "" : IMG_HOST + imgPath(name);
	}

	/** Site-relative path of an image name, for the keys the app prefixes with its host. */
	static String imgPath(String name) {
		return name == null || name.isEmpty() ? "" : "/img/" + name + ".png";
	}
}
