package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One finished mock exam of the offline history that ExamTrainActivity keeps as a JSON array in
 * SystemParamShared "EXAM_RESULT_HISTORY". The field names are the keys written there (starTime
 * spelled as written). time is the time used in seconds, sub the subject ("1" or "4"), timestamp
 * the end in milliseconds.
 */
public class ExamHistoryEntity implements Serializable {

	private int score;
	private String starTime;
	private String endTime;
	private int time;
	private String sub;
	private long timestamp;

	public int getScore() {
		return score;
	}

	public int getTime() {
		return time;
	}

	public String getSub() {
		return sub;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
