/*
 * Holds one student record as a bean: names, ID card, student and user ids, phone, course and
 * subject, total study time, registration time and a cnt value. Every field is a String, and each
 * getter returns exactly what its setter stored.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class MyStuInfoEntity implements Serializable {
	private String CourseName;
	/**
	 * StuName and FullStuName are separate fields with no code linking them, so setting one leaves
	 * the other unchanged.
	 */
	private String StuName;
	private String IdCard;
	private String StuId;
	private String UserId;
	private String cnt;
	private String Phone;
	private String SubjectName;
	/**
	 * SumStudyTime and RegisterTime are text, so totals or date ordering need parsing by the
	 * caller.
	 */
	private String SumStudyTime;
	private String RegisterTime;
	private String FullStuName;

	public String getFullStuName() {
		return FullStuName;
	}

	public void setFullStuName(String fullStuName) {
		FullStuName = fullStuName;
	}

	public String getRegisterTime() {
		return RegisterTime;
	}

	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getSumStudyTime() {
		return SumStudyTime;
	}

	public void setSumStudyTime(String sumStudyTime) {
		SumStudyTime = sumStudyTime;
	}

}
