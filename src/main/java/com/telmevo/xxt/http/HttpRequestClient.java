/*
 * Runs each request on a new HttpTask and turns the raw Result into onSuccess or onFail calls on
 * the HttpResponseCallBack given at construction. Parameters must be set with setValuePairs before
 * request2Apache, because the task receives them when it is created. Each request creates a new
 * task, and cancelRequest acts only on the latest one.
 */
package com.telmevo.xxt.http;

import android.os.Looper;
import android.util.Log;

import com.telmevo.xxt.http.dto.Result;
import com.telmevo.xxt.util.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * post、get请求客户端
 */
public class HttpRequestClient implements HttpTaskCallBack {

	private HttpResponseCallBack response;
	private HttpTask mHttpTask;
	private List<NameValuePair> valuePairs = null;

	public HttpRequestClient(HttpResponseCallBack response) {
		this.response = response;
	}

	/**
	 * 使用URLConnection进行请求（仅记录日志）
	 * @param url
	 */
	public void request2URLConnection(final String url) {
		Logger.i("Start get request...!");
	}

	/**
	 * 使用Apache中的HttpClient进行请求
	 * @param url
	 * 			请求的连接
	 * @param isPost
	 * 			true -- post请求；false -- get请求
	 */
	public void request2Apache(final String url, final boolean isPost) {
		Logger.i("Start " + (isPost ? "post" : "get") + " request...!");
		Log.i("HTTP", url);
		// Looper.prepare throws if the thread already has a Looper, hence the check.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		mHttpTask = new HttpTask(this);
		mHttpTask.setPost(isPost);
		mHttpTask.setValuePairs(valuePairs);
		mHttpTask.execute(getAbsoluteUrl(url));
	}

	/**
	 * 取消当前请求！
	 */
	public void cancelRequest() {
		if (mHttpTask != null) {
			mHttpTask.cancel(true);
			Logger.i("Request cancel success!");
		}
	}

	/**
	 * 获取请求地址（原样返回）
	 * 
	 * @param relativeUrl
	 *            请求URL
	 * @return 请求地址
	 */
	private String getAbsoluteUrl(String relativeUrl) {
		return relativeUrl;
	}
	
	/**
	 * 设置请求参数
	 * @param valuePairs
	 */
	public void setValuePairs(List<NameValuePair> valuePairs) {
		this.valuePairs = valuePairs;
	}

	/**
	 * 响应回调函数
	 */
	@Override
	public void requestCallBack(Result<Object> result,String mark) {
		// Runs on the worker thread, because HttpRequest2Apache calls it inside doInBackground.
		// For example, code 404 goes to onFail with "Request Fail！", and exception codes such as
		// 10004 go there too.
		if (result.getResponseCode() == 200) {
			response.onSuccess(result.getResponseResult().toString(), mark);
		} else {
			response.onFail(result.getResponseCode(), result
					.getResponseResult().toString(), mark);
		}
	}
}
