/*
 * Plain bean pairing a time point string with a person count and a course type code, both ints
 * defaulting to 0 until set.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class TimesEntity implements Serializable {
	private String TimePoint;
	private int PersonCount;
	private int CourseType;
	public String getTimePoint() {
		return TimePoint;
	}
	public void setTimePoint(String timePoint) {
		TimePoint = timePoint;
	}
	public int getPersonCount() {
		return PersonCount;
	}
	public void setPersonCount(int personCount) {
		PersonCount = personCount;
	}
	public int getCourseType() {
		return CourseType;
	}
	public void setCourseType(int courseType) {
		CourseType = courseType;
	}
	
	
}
