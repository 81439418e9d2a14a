/*
 * Holds one student study record as text: registration, study, start and end times, subject code
 * and name, mileage, minutes, and the student's and coach's identity and contact details. Every
 * value with accessors is a String that starts as null, so callers must parse times and numbers
 * themselves and check for null before use.
 */
package com.telmevo.xxt.dto;

public class TStuStudyDto extends BaseDto {

	/**
	 * 已学习  待学习dto
	 */
	private static final long serialVersionUID = -5979251398202402908L;
	
	private int id;
	private String RegisterTime;//报名时间
	private String DetailId;
	private String studyTime;//学习时间
	private String StarTime;//开始时间
	private String EndTime;//结束时间
	private String StuId;
	private String CoachId;
	private String Subject;
	/**
	 * Subject and SubjectName are stored separately, and setting one never updates the other.
	 */
	private String SubjectName;//科目
	private String Mileage;//里程数
	private String StudyMinute;//分钟
	/**
	 * A second minutes value, kept apart from StudyMinute; each has its own accessors, and nothing
	 * here links the two.
	 */
	private String StudyMinute1;//分钟
	private String StuName;
	private String PhoneNum;
	private String CoachName;
	private String IdCard;//身份证
	
	public String getStudyMinute1() {
		return StudyMinute1;
	}
	public void setStudyMinute1(String studyMinute1) {
		StudyMinute1 = studyMinute1;
	}
	public String getDetailId() {
		return DetailId;
	}
	public void setDetailId(String detailId) {
		DetailId = detailId;
	}
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getIdCard() {
		return IdCard;
	}
	public void setIdCard(String idCard) {
		IdCard = idCard;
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
	public String getMileage() {
		return Mileage;
	}
	public void setMileage(String mileage) {
		Mileage = mileage;
	}
	public String getStudyTime() {
		return studyTime;
	}
	public void setStudyTime(String studyTime) {
		// The explicit this is needed because the parameter has the same name as this lower-case
		// field; the other setters can assign directly because their field names start with a
		// capital letter.
		this.studyTime = studyTime;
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
	public String getRegisterTime() {
		return RegisterTime;
	}
	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}
	public String getCoachName() {
		return CoachName;
	}
	public void setCoachName(String coachName) {
		CoachName = coachName;
	}
	public String getCoachId() {
		return CoachId;
	}
	public void setCoachId(String coachId) {
		CoachId = coachId;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	public String getStudyMinute() {
		return StudyMinute;
	}
	public void setStudyMinute(String studyMinute) {
		StudyMinute = studyMinute;
	}
	
	
}
