/*
 * Holds one notice record: nine text fields, a row number and a content string. It can be filled
 * in one go through the eleven-argument constructor, or through the no-argument constructor
 * followed by setters. Read state and both dates are kept as plain strings, so nothing here parses
 * or checks them.
 */
package com.solnelor.xxt.news.entity;

import com.telmevo.xxt.dto.BaseDto;

public class SystemNoticeEntity extends BaseDto {
	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = -3154382720241165790L;
	private String Id;
	private String LoginInfoId;
	private String NId;
	private String Titles;
	private String IsRead;
	private String ReadDate;
	private String PushDate;
	private String NType;
	private String url;
	/**
	 * The only primitive field, so it is 0 rather than null after the no-argument constructor.
	 */
	private int rownumber;
	private String Contents;
	/**
	 * Ten of the eleven arguments are Strings, so swapping two positional arguments still
	 * compiles; callers must follow the declared order exactly.
	 */
	public SystemNoticeEntity(String id, String loginInfoId, String nId,
			String titles, String isRead, String readDate, String pushDate,
			String nType, String url, int rownumber,String Contents) {
		super();
		Id = id;
		LoginInfoId = loginInfoId;
		NId = nId;
		Titles = titles;
		IsRead = isRead;
		ReadDate = readDate;
		PushDate = pushDate;
		NType = nType;
		this.url = url;
		this.rownumber = rownumber;
		// The parameter has the same name as the field, so the this. prefix is required; without
		// it the statement would assign the parameter to itself and leave the field null.
		this.Contents = Contents;
	}
	
	
	public String getContents() {
		return Contents;
	}


	public void setContents(String contents) {
		Contents = contents;
	}


	public int getRownumber() {
		return rownumber;
	}
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	public SystemNoticeEntity() {
		super();
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getLoginInfoId() {
		return LoginInfoId;
	}
	public void setLoginInfoId(String loginInfoId) {
		LoginInfoId = loginInfoId;
	}
	public String getNId() {
		return NId;
	}
	public void setNId(String nId) {
		NId = nId;
	}
	public String getTitles() {
		return Titles;
	}
	public void setTitles(String titles) {
		Titles = titles;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getReadDate() {
		return ReadDate;
	}
	public void setReadDate(String readDate) {
		ReadDate = readDate;
	}
	public String getPushDate() {
		return PushDate;
	}
	public void setPushDate(String pushDate) {
		PushDate = pushDate;
	}

	public String getNType() {
		return NType;
	}
	public void setNType(String nType) {
		NType = nType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
