/*
 * Mutable holder that pairs a response code with a payload and the mark, which is the request URL
 * that produced it.
 */
package com.telmevo.xxt.http.dto;

/**
 * 请求结果封装类
 */
public class Result<T> {

	/**
	 * 99999 remains only when no outcome was recorded, as when doPost or doGet returns early for
	 * an empty URL.
	 */
	private int responseCode = 99999;
	private T responseResult;
	private String mark;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public T getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(T responseResult) {
		this.responseResult = responseResult;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
