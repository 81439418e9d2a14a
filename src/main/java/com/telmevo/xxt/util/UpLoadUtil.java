/*
 * Uploads one file through HttpFileUpTool.send with no extra fields, using the file's own name as
 * its key. It returns the server's HTTP status code, or -1 after logging an IOException.
 */
package com.telmevo.xxt.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;

/**
 * 单个文件上传（头像），返回 HTTP 状态码
 */
public class UpLoadUtil {

	/** 上传成功时返回 200；网络异常时返回 -1 */
	public static int UpLoadUtill(File file, String url) {
		try {
			HttpURLConnection conn = HttpFileUpTool.send(url, null,
					Collections.singletonMap(file.getName(), file));
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (IOException e) {
			Logger.e("UpLoadUtill: " + e.toString());
			return -1;
		}
	}
}
