/*
 * Stores one content entry with its date, IP, reply, reply date, visibility flag and user name as
 * strings, each read and written through a plain getter and setter. Every string starts empty, so
 * unset values read as "" rather than null. Nothing is parsed or derived, so each value keeps
 * whatever format the caller gave it.
 */
package com.telmevo.xxt.dto;

public class ApplyContentDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	
	private String PId="";
	private String SchoolId="";
	private String CContent="";
	/**
	 * CDate, ReplyDate and CIP are raw strings with no parsing or validation, so an empty or
	 * malformed value passes straight through.
	 */
	private String CDate="";
	private String CIP="";
	/**
	 * ID is a String separate from the int id above, and getID and setID read and write only this
	 * String.
	 */
	private String ID="";
	private String ReplyContent="";
	private String ReplyDate="";
	/**
	 * IsShow is text rather than a boolean, so callers must compare its contents themselves.
	 */
	private String IsShow="";
	private String UserName="";
	
	
	public String getPId() {
		return PId;
	}
	public void setPId(String pId) {
		PId = pId;
	}
	public String getSchoolId() {
		return SchoolId;
	}
	public void setSchoolId(String schoolId) {
		SchoolId = schoolId;
	}
	public String getCContent() {
		return CContent;
	}
	public void setCContent(String cContent) {
		CContent = cContent;
	}
	public String getCDate() {
		return CDate;
	}
	public void setCDate(String cDate) {
		CDate = cDate;
	}
	public String getCIP() {
		return CIP;
	}
	public void setCIP(String cIP) {
		CIP = cIP;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getReplyDate() {
		return ReplyDate;
	}
	public void setReplyDate(String replyDate) {
		ReplyDate = replyDate;
	}
	public String getIsShow() {
		return IsShow;
	}
	public void setIsShow(String isShow) {
		IsShow = isShow;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * This static accessor returns the serialization constant, which is the same for every
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
