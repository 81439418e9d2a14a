package com.telmevo.xxt.dto;

/**
 * Booking state of one day in the coach's calendar; state 1 means the day has bookings.
 */
public class TOrderCarStateDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String date;
	private int state;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
