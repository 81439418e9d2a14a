/*
 * Records one evaluated session as strings that start as "": start time, end time, duration,
 * score, session type and subject. Unlike most DTOs here, it declares no id field. Accessor names
 * keep the lower-case first letter, as in getsTime and seteTime.
 */
package com.telmevo.xxt.dto;

public class myScoreDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private String sTime = "";					//开始时间
	private String eTime = "";					//结束时间
	private String timeSpan = "";				//时长
	private String Score = "";					//评价分数
	private String sType = "";					//教练车/模拟训练/考试（以后可在此基础上扩充）
	private String sSubject = "";				//科目（科目1科目4 以及后期扩展的科目2科目3）
	
	public String getsTime() {
		return sTime;
	}
	public void setsTime(String sTime) {
		this.sTime = sTime;
	}
	public String geteTime() {
		return eTime;
	}
	public void seteTime(String eTime) {
		this.eTime = eTime;
	}
	public String getTimeSpan() {
		return timeSpan;
	}
	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getsSubject() {
		return sSubject;
	}
	public void setsSubject(String sSubject) {
		this.sSubject = sSubject;
	}
	
	
}
