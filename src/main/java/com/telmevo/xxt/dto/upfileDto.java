/*
 * Holds two strings, arr and url, which start as the literal text "arr" and "url" until a setter
 * replaces them.
 */
package com.telmevo.xxt.dto;

public class upfileDto extends BaseDto {
	
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String arr = "arr";
	private String url = "url";
	public String getArr() {
		return arr;
	}
	public void setArr(String arr) {
		this.arr = arr;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
