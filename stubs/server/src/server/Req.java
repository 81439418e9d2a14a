package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request's parameters: query and x-www-form-urlencoded body merged (the first occurrence of a
 * name wins), names case-insensitive as in ASP.NET. Decoding is lenient: raw UTF-8 bytes, %XX and +
 * are all accepted.
 */
public final class Req {

	private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** The file parts of a multipart/form-data body, in order (its text fields join the params). */
	final List<byte[]> files = new ArrayList<>();

	/** The state the handler works on (set by the server before the handler runs). */
	State st;

	/** The request body as UTF-8 text (a JSON post: AjaxHandler id=22). */
	final String text;

	Req(String rawQuery, byte[] body, String contentType) {
		text = new String(body, StandardCharsets.UTF_8);
		parse(rawQuery);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.ISO_8859_1));
		} else if (body.length > 0 && type.contains("multipart/form-data") && type.contains("boundary=")) {
			multipart(new String(body, StandardCharsets.ISO_8859_1),
					contentType.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		}
	}

	/** Parts of a multipart body (read as ISO-8859-1, so bytes stay bytes): text fields → params, files → files. */
	private void multipart(String raw, String boundary) {
		for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				files.add(value.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name.find()) {
				params.putIfAbsent(name.group(1),
						new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private void parse(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = unescape(eq < 0 ? pair : pair.substring(0, eq)).trim();
			String value = eq < 0 ? "" : unescape(pair.substring(eq + 1));
			if (!name.isEmpty()) {
				params.putIfAbsent(name, value);
			}
		}
	}

	/** %XX and + decoding over bytes; chars up to 0xFF are taken as raw bytes, then read as UTF-8. */
	static String unescape(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && hex(s, i + 1) >= 0) {
				out.write(hex(s, i + 1));
				i += 2;
			} else if (c <= 0xFF) {
				out.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(String s, int at) {
		if (at + 1 >= s.length()) {
			return -1;
		}
		int hi = Character.digit(s.charAt(at), 16);
		int lo = Character.digit(s.charAt(at + 1), 16);
		return hi < 0 || lo < 0 ? -1 : hi * 16 + lo;
	}

	/** ProtectApi: every value but FunName and AssName arrives through the app's Secret codec. */
	void decodeValues() {
		for (Map.Entry<String, String> e : params.entrySet()) {
			String name = e.getKey();
			if (!name.equalsIgnoreCase("FunName") && !name.equalsIgnoreCase("AssName")) {
				String plain = Codec.decodeOrNull(e.getValue());
				if (plain != null) {
					e.setValue(plain);
				}
			}
		}
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** The value, trimmed; "" when absent. */
	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The value as an int; def when absent or not a number. */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(str(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
