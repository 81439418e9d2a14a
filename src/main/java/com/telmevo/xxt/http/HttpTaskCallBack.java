/*
 * Receives each Result from HttpRequest2Apache, together with the request URL as mark.
 */
package com.telmevo.xxt.http;

import com.telmevo.xxt.http.dto.Result;

public interface HttpTaskCallBack {
	void requestCallBack(Result<Object> result,String mark);
}
