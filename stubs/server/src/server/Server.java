package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (which cannot be had): a small working server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1 ports 80 (www.*) and 8082 (api.*). Every host
 * name of the app points here through stubs/hosts; the Host header is ignored.
 *
 * Routing: the file name of the path plus its selector parameter makes the route key, e.g.
 * "DataApi/GetNews.getNewList", "ProtectApi/LoginInfo.IsCanPayTrue", "AjaxHandler/1",
 * "GetServer/GetCarState", "News/1", "ajax_stu/10", "ajax_appFile/2" (see {@link #on}). Image paths
 * (.png .jpg .jpeg .gif) answer a generated PNG. State lives in memory ({@link State}), seeded from
 * stubs/server/seed.json at start and by {@link #reset()}.
 */
public final class Server {

	public static final int[] PORTS = {80, 8082};

	/** One endpoint: builds the whole reply (envelope included) from the request. */
	public interface Handler {
		JsonElement handle(Req q);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private static final Map<String, Handler> ROUTES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Object LOCK = new Object();
	private static final List<HttpServer> running = new ArrayList<>();
	private static State state;

	static {
		AccountApi.register();
		ContentApi.register();
		TheoryApi.register();
		CircleApi.register();
		CoachApi.register();
		StudyApi.register();
		BookingApi.register();
		ElectionApi.register();
		CardApi.register();
		SchoolApi.register();
		BargainApi.register();
		ClassroomApi.register();
		NewsApi.register();
	}

	private Server() {
	}

	/** Registers a handler under a route key ("DataApi/&lt;FunName&gt;", "AjaxHandler/&lt;id&gt;" …). */
	static void on(String key, Handler h) {
		if (ROUTES.put(key, h) != null) {
			throw new IllegalStateException("route registered twice: " + key);
		}
	}

	/** Starts the server once (later calls do nothing). Throws if a port cannot be bound. */
	public static void start() {
		synchronized (LOCK) {
			if (!running.isEmpty()) {
				return;
			}
			state = State.load(seedFile());
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			int port = 0;
			try {
				for (int p : PORTS) {
					port = p;
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
					s.createContext("/", Server::serve);
					s.setExecutor(pool);
					running.add(s);
				}
			} catch (IOException e) {
				for (HttpServer s : running) {
					s.stop(0);
				}
				running.clear();
				pool.shutdownNow();
				throw new UncheckedIOException("stub server: cannot bind 127.0.0.1:" + port, e);
			}
			// Started from a daemon thread, so the servers' dispatcher threads are daemons too and
			// never keep a finished JVM alive.
			Thread starter = new Thread(() -> running.forEach(HttpServer::start), "stub-server-start");
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Re-seeds the in-memory state from seed.json (test isolation). */
	public static void reset() {
		synchronized (LOCK) {
			state = State.load(seedFile());
		}
	}

	/** The live state, for tests that need to change it (e.g. raise the upgrade version). */
	public static State state() {
		synchronized (LOCK) {
			if (state == null) {
				state = State.load(seedFile());
			}
			return state;
		}
	}

	/** System property xxt.seed, else stubs/server/seed.json from the working directory or a parent. */
	static Path seedFile() {
		String prop = System.getProperty("xxt.seed");
		if (prop != null) {
			return Paths.get(prop);
		}
		Path dir = Paths.get("").toAbsolutePath();
		for (Path d = dir; d != null; d = d.getParent()) {
			Path p = d.resolve("stubs/server/seed.json");
			if (Files.isRegularFile(p)) {
				return p;
			}
		}
		throw new IllegalStateException("stub server: stubs/server/seed.json not found from " + dir);
	}

	// ------------------------------------------------------------------ HTTP

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			String lower = path.toLowerCase();
			if (lower.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				send(ex, 200, "image/png", Png.of(path));
				return;
			}
			if (lower.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", bytes("stub apk " + path));
				return;
			}
			Req q = new Req(ex.getRequestURI().getRawQuery(), readBody(ex),
					ex.getRequestHeaders().getFirst("Content-Type"));
			String file = lower.substring(lower.lastIndexOf('/') + 1);
			String key;
			boolean encoded = false;
			boolean page = false;
			switch (file) {
			case "dataapi.ashx":
				key = "DataApi/" + q.str("FunName");
				break;
			case "protectapi.ashx":
				q.decodeValues();
				key = "ProtectApi/" + q.str("FunName");
				encoded = true;
				break;
			case "ajaxhandler.ashx":
				key = "AjaxHandler/" + q.str("id");
				break;
			case "getserver.ashx":
				key = "GetServer/" + q.str("fun");
				encoded = true;
				break;
			case "news.ashx":
				key = "News/" + q.str("id");
				break;
			case "ajax_stu.ashx":
				key = "ajax_stu/" + q.str("mainType");
				break;
			case "ajax_appfile.ashx":
				key = "ajax_appFile/" + q.str("mainType");
				break;
			case "queryloanapply": key = "Loan/queryLoanApply"; break; // the loan partner (www.loanpartner.example)
			default:
				// a web page: the handler an Api registered as "Page<path>" (it answers the HTML as a JSON string),
				// else a small page naming itself
				key = "Page" + lower;
				page = true;
				if (!ROUTES.containsKey(key) && lower.matches(".*\\.(html?|aspx)$")) {
					send(ex, 200, "text/html; charset=utf-8", bytes("<html><head><meta charset=\"utf-8\"><title>" + path
							+ "</title></head><body><h1>" + path + "</h1></body></html>"));
					return;
				}
			}
			Handler h = ROUTES.get(key);
			if (h == null) {
				send(ex, 404, "text/plain; charset=utf-8", bytes("stub server: no handler for " + key));
				return;
			}
			String text;
			synchronized (LOCK) {
				q.st = state();
				text = page ? h.handle(q).getAsString() : GSON.toJson(h.handle(q));
			}
			if (encoded) {
				text = Codec.encode(text);
			}
			send(ex, 200, page ? "text/html; charset=utf-8" : encoded ? "text/plain; charset=utf-8"
					: "application/json; charset=utf-8", bytes(text));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", bytes("stub server: " + e));
		} finally {
			ex.close();
		}
	}

	private static byte[] readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// One request a connection: the JDK server closes keep-alive connections beyond its idle limit while the
		// app's clients (one per screen, never shut) still pool them, and a POST sent on such a one fails unretried.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
