/*
 * Holds one day's study entry for a student: date, name, start and end times, studied minutes and
 * checked minutes. Every value except the int id is a string that starts as null, so callers must
 * convert it before doing arithmetic.
 */
package com.telmevo.xxt.dto;

public class cursercurrentdayDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String resTime;//日期
	private String StuName;//姓名
	private String StarTime;
	private String EndTime;
	private String StudyMinute;
	/**
	 * CheckMinute is stored separately from StudyMinute, and nothing here compares the two or
	 * keeps them consistent.
	 */
	private String CheckMinute;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStarTime() {
		return StarTime;
	}
	public void setStarTime(String starTime) {
		StarTime = starTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getStudyMinute() {
		return StudyMinute;
	}
	public void setStudyMinute(String studyMinute) {
		StudyMinute = studyMinute;
	}
	public String getStuName() {
		return StuName;
	}
	public void setStuName(String stuName) {
		StuName = stuName;
	}
	public String getCheckMinute() {
		return CheckMinute;
	}
	public void setCheckMinute(String checkMinute) {
		CheckMinute = checkMinute;
	}
	public String getResTime() {
		return resTime;
	}
	public void setResTime(String resTime) {
		this.resTime = resTime;
	}
	
	
}
