/*
 * Runs one HttpRequest2Apache POST or GET in AsyncTask's background method. It uses the URL passed
 * to execute, plus the method flag and parameters set beforehand. The callback given to the
 * constructor receives the Result directly from HttpRequest2Apache on the worker thread.
 * onPostExecute only logs a null result.
 */
package com.telmevo.xxt.http;

import android.os.AsyncTask;

import com.telmevo.xxt.http.dto.Result;
import com.telmevo.xxt.util.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 异步线程请求任务
 */
public class HttpTask extends
		AsyncTask<String, Integer, Result<Object>> {

	private HttpTaskCallBack iHttpTaskCallBack;

	/**
	 * The task sends a POST unless setPost(false) is called before execute.
	 */
	private boolean isPost = true;
	
	private List<NameValuePair> valuePairs;

	public HttpTask(HttpTaskCallBack callback) {
		this.iHttpTaskCallBack = callback;
		System.out.println("fjdkkkkkkkkkkkkkkkkkkkkkk");
	}

	@Override
	protected Result<Object> doInBackground(String... params) {
		// Only the first argument passed to execute is used.
		String requestURL = params[0];
		System.out.println("vvvvvvvvvvvvvvvvbbbbbbbbbbbbbbbbbb");
		Result<Object> result;
		if (isPost){
			result = HttpRequest2Apache.getInstance().doPost(requestURL,valuePairs,iHttpTaskCallBack);
			System.out.println("vvvvvvvvvvvvvvvvdddddddddddddddddd");
		}else{
			result = HttpRequest2Apache.getInstance().doGet(requestURL,iHttpTaskCallBack);
			System.out.println("vvvvvvvvvvvvvvvvzzzzzzzzzzz");
		}
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 结束请求，结果为空时记录日志
	 * @param tResult
	 */
	@Override
	protected void onPostExecute(Result<Object> tResult) {
		// Results were already delivered through the callback, so nothing is forwarded here.
		if(tResult==null){
			Logger.i("Response result is null!");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	public void setValuePairs(List<NameValuePair> valuePairs) {
		this.valuePairs = valuePairs;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}
}
