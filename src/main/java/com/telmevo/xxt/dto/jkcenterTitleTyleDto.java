/*
 * Holds one category as three strings, titleid, titleimage and titlename, each with a getter and a
 * setter.
 */
package com.telmevo.xxt.dto;

/**
 * One post category of the driving-test circle (id, image, name).
 */
public class jkcenterTitleTyleDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * Kept as text, so ids compare as strings: "07" and "7" differ.
	 */
	private String titleid;
	private String titleimage;
	private String titlename;

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getTitleimage() {
		return titleimage;
	}

	public void setTitleimage(String titleimage) {
		this.titleimage = titleimage;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
}
