/*
 * Final listener: onSuccess receives the HTTP 200 body, while onFail receives the code and
 * message.
 */
package com.telmevo.xxt.http;

public interface HttpResponseCallBack {
	public void onSuccess(String result,String mark);
	public void onFail(int statusCode,String statusInfo,String mark);
}
