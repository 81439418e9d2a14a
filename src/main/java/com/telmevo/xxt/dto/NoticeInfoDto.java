/*
 * Carries one notice as mutable state: a numeric id, a string ID, a title, a summary, a time, a
 * source address and an isSpread flag, each with a plain getter and setter. The strings start as
 * empty text and the flag as false, so an unset field reads as an empty string rather than null.
 * toString prints every instance field, while the static getSerialversionuid only returns the
 * constant.
 */
package com.telmevo.xxt.dto;

public class NoticeInfoDto extends BaseDto{

	private static final long serialVersionUID = 7279684224066328111L;
	private int id;
	/**
	 * ID
	 */
	private String noticeID = "";

	private String noticeTitle = "";
	
	/**
	 * 摘要
	 */
	private String noticeSummary = "";

	/**
	 * 通知日期
	 */
	private String noticeTime = "";
	
	/**
	 * Starts as an empty string, and the setter stores whatever it receives, including null.
	 */
	private String noticeSourceAddress = "";
	
	private boolean isSpread = false;

	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeSummary() {
		return noticeSummary;
	}

	public void setNoticeSummary(String noticeSummary) {
		this.noticeSummary = noticeSummary;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getNoticeSourceAddress() {
		return noticeSourceAddress;
	}

	public void setNoticeSourceAddress(String noticeSourceAddress) {
		this.noticeSourceAddress = noticeSourceAddress;
	}

	/**
	 * Under JavaBean naming this boolean pair exposes a property called spread.
	 */
	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	/**
	 * A static accessor that reads no instance state, so it gives the same value for every object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "NoticeInfoDto [id=" + id + ", noticeID=" + noticeID + ", noticeTitle=" + noticeTitle + ", noticeSummary="
				+ noticeSummary + ", noticeTime=" + noticeTime + ", noticeSourceAddress=" + noticeSourceAddress
				+ ", isSpread=" + isSpread + "]";
	}
	    
}
