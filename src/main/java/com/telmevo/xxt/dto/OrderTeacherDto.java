/*
 * Holds one bookable coach as name and id strings. teachername can be read through its getter,
 * while teacherid has a setter only.
 */
package com.telmevo.xxt.dto;

/**
 * A coach the student may book with.
 */
public class OrderTeacherDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String teachername;
	private String teacherid;

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
}
