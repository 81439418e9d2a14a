/*
 * Carries a login image reference and its link, both starting as empty strings, plus an int id,
 * each with a plain getter and setter.
 */
package com.telmevo.xxt.dto;

/**登陆背景
 * 
 *
 */
public class LoginBackDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String loginimage="";
	private String loginurl="";
	
	
	
	
	public String getLoginurl() {
		return loginurl;
	}
	public void setLoginurl(String loginurl) {
		this.loginurl = loginurl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLoginimage() {
		return loginimage;
	}
	public void setLoginimage(String loginimage) {
		this.loginimage = loginimage;
	}

	
}
