/*
 * Carries one car-booking notice as fourteen strings passed in one constructor call and never
 * changed afterwards. Only eight of them have getters; the ids, read flag, read time and remarks
 * are stored but cannot be read back through this class.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One car-booking notice of a student (StuAppointment.GetStuAppointmentMessageInfo body.Table),
 * built by hand from the row's values. AppointmentStatus "2" marks a booking the student can open.
 */
public class YueCheNoticeEntity implements Serializable {

	private String Id;
	private String CoachId;
	private String CoachName;
	private String CoachPhone;
	private String UserId;
	private String UserName;
	private String Title;
	private String SendTime;
	private String IsRead;
	private String ReadTime;
	private String BeginTime;
	private String EndTime;
	private String AppointmentStatus;
	private String Remarks;

	/**
	 * Every argument is a String and they are positional, so swapping two gives no compile error.
	 * The order is id, coach id, coach name, coach phone, user id, user name, title, send time,
	 * read flag, read time, begin, end, status, remarks.
	 */
	public YueCheNoticeEntity(String id, String coachId, String coachName,
			String coachPhone, String userId, String userName, String title,
			String sendTime, String isRead, String readTime, String beginTime,
			String endTime, String appointmentStatus, String remarks) {
		super();
		Id = id;
		CoachId = coachId;
		CoachName = coachName;
		CoachPhone = coachPhone;
		UserId = userId;
		UserName = userName;
		Title = title;
		SendTime = sendTime;
		IsRead = isRead;
		ReadTime = readTime;
		BeginTime = beginTime;
		EndTime = endTime;
		AppointmentStatus = appointmentStatus;
		Remarks = remarks;
	}

	public String getCoachName() {
		return CoachName;
	}

	public String getCoachPhone() {
		return CoachPhone;
	}

	public String getUserName() {
		return UserName;
	}

	public String getTitle() {
		return Title;
	}

	public String getSendTime() {
		return SendTime;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	/**
	 * Returned as given, so a caller testing for "2" must use string equality rather than ==.
	 */
	public String getAppointmentStatus() {
		return AppointmentStatus;
	}
}
