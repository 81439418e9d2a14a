/*
 * Pairs a title identifier with its content text; both are strings that start as null and are read
 * and written through getters and setters.
 */
package com.telmevo.xxt.dto;

public class jkcentertopDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String TitleID;
	private String Content;
	public String getTitleID() {
		return TitleID;
	}
	public void setTitleID(String titleID) {
		TitleID = titleID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	
}
