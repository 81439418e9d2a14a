/*
 * Holds one booking as the coach sees it: the student's name and phone, the booked time and a
 * state text, plus the appointment's int id and int status. All fields have getters and setters.
 */
package com.telmevo.xxt.dto;

/**
 * One student booking shown to the coach for a day.
 */
public class TOrderCarDetailDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String name;
	private String phone;
	private String time;
	/**
	 * state is display text kept apart from the numeric appointmentStatus. The two are set
	 * independently, and nothing here keeps them in step.
	 */
	private String state;
	/**
	 * 0 until set. An int gives no way to tell an unset id from an id of 0.
	 */
	private int appointmentId;
	private int appointmentStatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public int getAppointmentStatus() {
		return appointmentStatus;
	}

	public void setAppointmentStatus(int appointmentStatus) {
		this.appointmentStatus = appointmentStatus;
	}
}
