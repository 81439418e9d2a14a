/*
 * Holds one message list item with a title, push date, url, read flag, type and row number.
 * rownumber, IsRead and NType are ints that default to 0, and the strings start as null.
 */
package com.telmevo.xxt.dto;

/**我的消息
 * 
 *
 */
public class MyMessageAllDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;

	private int id;
	private int rownumber;
	private String Titles;
	private String PushDate;
	private String url;
	/**
	 * IsRead is an int rather than a boolean, so its meaning depends on the values callers store,
	 * and an unset instance reads as 0.
	 */
	private int IsRead; 
	/**
	 * NType defaults to 0, so an item whose type was never set cannot be told apart from one set
	 * to 0.
	 */
	private int NType;

	public int getNType() {
		return NType;
	}
	public void setNType(int nType) {
		NType = nType;
	}
	public String getTitles() {
		return Titles;
	}
	public void setTitles(String titles) {
		Titles = titles;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getIsRead() {
		return IsRead;
	}
	public void setIsRead(int isRead) {
		IsRead = isRead;
	}
	public int getRownumber() {
		return rownumber;
	}
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	public String getPushDate() {
		return PushDate;
	}
	public void setPushDate(String pushDate) {
		PushDate = pushDate;
	}

}
