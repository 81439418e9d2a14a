/*
 * Holds one classroom-booking message as private string fields with getters only and no setters or
 * constructor, so its values can only be filled reflectively, for example by a JSON reader, and
 * nothing here changes them afterwards.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One message about a classroom booking (ClassBusiness.GetClassAppointmentMessage body.result).
 * Abount is the booked time range as text.
 */
public class ClassroonMessageInfoBean implements Serializable {

	/**
	 * Kept as text, even the id and the send time, so no number or date parsing happens in this
	 * class.
	 */
	private String Id;
	private String AppointmentNo;
	private String AppointmentStatusName;
	private String ClassRoomName;
	private String Abount;
	private String Contents;
	private String SendTime;

	public String getId() {
		return Id;
	}

	public String getAppointmentNo() {
		return AppointmentNo;
	}

	public String getAppointmentStatusName() {
		return AppointmentStatusName;
	}

	public String getClassRoomName() {
		return ClassRoomName;
	}

	public String getAbount() {
		return Abount;
	}

	public String getContents() {
		return Contents;
	}

	public String getSendTime() {
		return SendTime;
	}
}
