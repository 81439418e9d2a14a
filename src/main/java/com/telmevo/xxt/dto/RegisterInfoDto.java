/*
 * Holds both sides of a registration in one object. The form values are name, password, phone,
 * email and ID card, and the server's code and message sit beside them. All are strings with
 * getters and setters, so a single instance can carry the form to the request and the answer back.
 */
package com.telmevo.xxt.dto;

/**
 * Registration data entered by the user and the code/message the server answered.
 */
public class RegisterInfoDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * code stays a string as answered, so checks against it compare text, not numbers. It and
	 * message stay null until a reply sets them.
	 */
	private String code;
	private String message;
	private String userName;
	private String userPwd;
	private String userPhone;
	private String userEmail;
	/**
	 * Stored as the user typed it; no format or length check happens in this class.
	 */
	private String idCard;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
