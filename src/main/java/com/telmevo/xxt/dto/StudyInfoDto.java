/*
 * Records one study session row: detail and student IDs, a subject, start and end times, minutes,
 * mileage, the student's name, a row number and mester. All are strings that start as empty text,
 * each with a getter and setter. Values that look numeric, such as minutes, mileage and row
 * number, stay as text, so callers must parse them before summing or sorting. toString prints
 * every field except mester.
 */
package com.telmevo.xxt.dto;

public class StudyInfoDto extends BaseDto{

	private static final long serialVersionUID = 7972949814004917821L;
	
	
	private String detailID = "";
	private String stuID = "";
	private String subject = "";
	/**
	 * The accessors for this field are getStarTime and setStarTime, matching the field name as
	 * written.
	 */
	private String starTime = "";
	private String endTime = "";
	/**
	 * studyMinute is stored separately from starTime and endTime. Nothing here derives it from
	 * them or checks that they agree.
	 */
	private String studyMinute = "";
	private String mileage = "";
	private String stuName = "";
	/**
	 * The row number is text, so sorting by it as a string orders "10" before "9".
	 */
	private String rownumber = "";
	private String mester ="";
	
	public String getMester() {
		return mester;
	}

	public void setMester(String mester) {
		this.mester = mester;
	}

	/**
	 * toString lists nine fields in declaration order without mester. A field set to null prints
	 * as null.
	 */
	public String toString(){
		return "StudyInfoDto [detailID=" + detailID + 
				", stuID=" + stuID + 
				", subject=" + subject +
				", starTime=" + starTime + 
				", endTime=" + endTime +
				", studyMinute=" + studyMinute + 
				", mileage=" + mileage + 
				", stuName=" + stuName + 
				", rownumber=" + rownumber + 
				 "]";
	}
	
	
	
	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public String getStuID() {
		return stuID;
	}

	public void setStuID(String stuID) {
		this.stuID = stuID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStarTime() {
		return starTime;
	}

	public void setStarTime(String starTime) {
		this.starTime = starTime;
	}

	
	
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStudyMinute() {
		return studyMinute;
	}

	public void setStudyMinute(String studyMinute) {
		this.studyMinute = studyMinute;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	
}
