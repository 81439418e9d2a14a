/*
 * Describes one appointment record with ids, begin and end values, day and time parts, status,
 * user, student and coach details, a cancel flag, remarks and a teaching log, all as Strings with
 * plain getters and setters. No field has an initializer, so every getter returns null until its
 * setter runs. Nothing here parses or validates the times, statuses or flags, and nothing derives
 * one field from another.
 */
package com.telmevo.xxt.dto;

/**历史预约记录列表
 * 
 *
 */
public class HistoryOrderCarDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;

	private String AppointmentId;
	
	private String AppointmentNo;
	
	private String SubjectId;
	
	/**
	 * BeginDate and EndDat are independent strings, and nothing checks that the begin comes before
	 * the end.
	 */
	private String BeginDate;
	private String EndDat;
	/**
	 * riqi, weekday, htime and xtime are stored beside BeginDate and EndDat rather than derived
	 * from them, so a caller that changes one must update the others itself.
	 */
	private String riqi;
	private String weekday;
	
	private String htime;
	private String xtime;
	
	/**
	 * AppointmentStatus and IsCancel are separate strings, so setting IsCancel leaves
	 * AppointmentStatus as it was.
	 */
	private String AppointmentStatus;

	private String UserName;
	
	private String StuName;
	/**
	 * AppraiseId stays null when no value has been set, so callers that test it must handle null.
	 */
	private String AppraiseId;
	
	private String IsCancel;

	private String Remarks;
	/**
	 * 教练电话
	 */
	private String CoachPhone;
	/**
	 * 教练名字
	 */
	private String CoachName;

	private String DeName;

	/**
	 * TeachingLog is free text with no length or format limit applied here.
	 */
	private String TeachingLog;


	public String getTeachingLog() {
		return TeachingLog;
	}

	public void setTeachingLog(String teachingLog) {
		TeachingLog = teachingLog;
	}

	public String getIsCancel() {
		return IsCancel;
	}

	public void setIsCancel(String isCancel) {
		IsCancel = isCancel;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getCoachPhone() {
		return CoachPhone;
	}

	public void setCoachPhone(String coachPhone) {
		CoachPhone = coachPhone;
	}

	public String getDeName() {
		return DeName;
	}

	public void setDeName(String deName) {
		DeName = deName;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getAppointmentId() {
		return AppointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		AppointmentId = appointmentId;
	}

	public String getAppointmentNo() {
		return AppointmentNo;
	}

	public void setAppointmentNo(String appointmentNo) {
		AppointmentNo = appointmentNo;
	}

	public String getSubjectId() {
		return SubjectId;
	}

	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDat() {
		return EndDat;
	}

	public void setEndDat(String endDat) {
		EndDat = endDat;
	}

	public String getXtime() {
		return xtime;
	}

	public void setXtime(String xtime) {
		this.xtime = xtime;
	}

	public String getHtime() {
		return htime;
	}

	public void setHtime(String htime) {
		this.htime = htime;
	}

	public String getAppointmentStatus() {
		return AppointmentStatus;
	}

	public void setAppointmentStatus(String appointmentStatus) {
		AppointmentStatus = appointmentStatus;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getAppraiseId() {
		return AppraiseId;
	}

	public void setAppraiseId(String appraiseId) {
		AppraiseId = appraiseId;
	}

	/**
	 * The one-line accessors for Remarks work like the others and return null when no remark was
	 * set.
	 */
	public String getRemarks() { return Remarks; }

	public void setRemarks(String remarks) { Remarks = remarks; }
}
