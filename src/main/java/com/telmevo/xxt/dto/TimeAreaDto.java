/*
 * Holds one bookable range. The operation, period, start and stop times and years are strings,
 * while the subject and the allowed delay are ints. period and years have setters only.
 */
package com.telmevo.xxt.dto;

/**
 * One bookable time range of a coach.
 */
public class TimeAreaDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String operation;
	private String period;
	/**
	 * Start and stop are plain strings. This class neither parses nor compares them, so a range
	 * whose stop comes before its start is stored as it is.
	 */
	private String starttime;
	private String stoptime;
	private String years;
	/**
	 * An int that stays 0 when unset, so a subject of 0 cannot be told from a missing one.
	 */
	private int subject;
	/**
	 * Minutes a booked course may be delayed (courseDelayMinutes).
	 */
	private int allowtime;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStoptime() {
		return stoptime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getAllowtime() {
		return allowtime;
	}

	public void setAllowtime(int allowtime) {
		this.allowtime = allowtime;
	}
}
