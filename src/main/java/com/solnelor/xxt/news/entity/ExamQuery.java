/*
 * Describes one student's exam booking and result as a bean whose accessors store and return
 * values as given: name, admission and ID card numbers, subject, vehicle type, time, session and
 * place.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class ExamQuery implements Serializable {
	// "StuName": "..",（学员姓名）
	// "AdmissionNo": "..", (准考证编号)
	// "IdCard": "..",（身份证号）
	// "Subject": "...",（考试科目）
	// "CarType": "..",（考试车型）
	// "ExamTime": "..",（考试时间）
	// "Session": "..",（场次）
	// "Address": "..",（考试地点）
	// "Score": 0 (成绩)

	private String StuName;
	private String AdmissionNo;
	private String IdCard;
	private String Subject;
	private String CarType;
	/**
	 * ExamTime and Session are kept as text, so ordering exams by time depends on the string
	 * format the values arrive in.
	 */
	private String ExamTime;
	private String Session;
	private String Address;
	/**
	 * Score is an int, so an unset score and a real score of 0 both read 0 and cannot be told
	 * apart here.
	 */
	private int Score;

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getAdmissionNo() {
		return AdmissionNo;
	}

	public void setAdmissionNo(String admissionNo) {
		AdmissionNo = admissionNo;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getExamTime() {
		return ExamTime;
	}

	public void setExamTime(String examTime) {
		ExamTime = examTime;
	}

	public String getSession() {
		return Session;
	}

	public void setSession(String session) {
		Session = session;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

}
