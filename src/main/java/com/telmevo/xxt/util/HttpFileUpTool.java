/*
 * Uploads form fields and files as one multipart/form-data POST. send opens the connection and
 * writes every text part, then every file part, then the closing boundary, and returns the
 * connection. post then reads the whole response body as UTF-8 and disconnects. Every file part
 * uses the field name file and takes its filename from the map key, not from the File itself.
 */
package com.telmevo.xxt.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 文件上传（表单字段 + 文件，文件字段名 file，文件名取 Map 的键）
 */
public class HttpFileUpTool {
	private static final String PREFIX = "--";
	private static final String LINEND = "\r\n";
	private static final String CHARSET = "UTF-8";

	/** 上传并返回响应内容 */
	public static String post(String actionUrl, Map<String, String> params, Map<String, File> files)
			throws IOException {
		HttpURLConnection conn = send(actionUrl, params, files);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	/** 写出请求体，返回已发出请求的连接（由调用者读取响应） */
	static HttpURLConnection send(String actionUrl, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// A fresh random UUID is used as the boundary, so it is very unlikely to appear inside any
		// part's bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		// The connection must open within 10 s, and each read of the response may wait up to 30 s.
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// Each part is "--" plus the boundary plus CRLF, then headers, a blank line,
					// and the value plus CRLF. For example, field a with value 1 becomes --B, the
					// Content-Disposition line, the Content-Type line, an empty line, then 1.
					sb.append(PREFIX).append(boundary).append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINEND);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINEND);
					sb.append(LINEND);
					sb.append(entry.getValue()).append(LINEND);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getKey()).append("\"").append(LINEND);
					sb.append("Content-Type: application/octet-stream").append(LINEND);
					sb.append(LINEND);
					out.write(sb.toString().getBytes(CHARSET));
					InputStream is = new FileInputStream(file.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// CRLF ends the raw file bytes so the next boundary starts on its own line.
					out.write(LINEND.getBytes(CHARSET));
				}
			}
			// The last boundary ends with a trailing "--", which tells the server that no more
			// parts follow.
			out.write((PREFIX + boundary + PREFIX + LINEND).getBytes(CHARSET));
			out.flush();
			out.close();
		} catch (IOException e) {
			// On a write failure the stream and the connection are released before the original
			// exception is rethrown, so a caller never gets a half-written connection back.
			try {
				out.close();
			} catch (IOException ignored) {
			}
			conn.disconnect();
			throw e;
		}
		return conn;
	}
}
