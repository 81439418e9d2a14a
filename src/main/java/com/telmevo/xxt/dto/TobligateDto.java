/*
 * Carries one student's ID, name, phone number, subject and a video time point as strings. Each
 * field starts as an empty string, so a getter returns "" until a setter runs, or null if a caller
 * passes null.
 */
package com.telmevo.xxt.dto;

public class TobligateDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String StuId = "";			//学员标识
	private String StuName = "";			//姓名
	private String PhoneNum = "";		//手机号
	private String Subject = "";			//科目
	private String TimePoint = "";		//视频时间点
	
	
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getStuName() {
		return StuName;
	}
	public void setStuName(String stuName) {
		StuName = stuName;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getTimePoint() {
		return TimePoint;
	}
	public void setTimePoint(String timePoint) {
		TimePoint = timePoint;
	}
	
	
}
