/*
 * Gathers one student's record as strings, plus an int id, with a getter and setter for each
 * field. The strings cover name, ID card, phone, sex, age, driving school, master details, sign-up
 * time, car type, several upper-case fields, an apply value and a school ID. Every string starts
 * as an empty string, so unset values print and compare as empty text, not null. toString lists
 * the string fields but leaves out id and SchoolID.
 */
package com.telmevo.xxt.dto;

public class StudentInfoDto extends BaseDto{

	private static final long serialVersionUID = 937945623991141574L;
	
	private int id;
	
	private String studentName = "";
	private String studentIDCard = "";
	private String studentPhone = "";
	private String studentSex = "";
	/**
	 * Age is kept as text, and its setter accepts any string without parsing or range checks.
	 */
	private String studentAge = "";
	private String drivingSchool = "";
	private String master = "";
	private String signUpTime = "";
	private String studyCarType = "";
	/**
	 * JavaBean introspection keeps a property name unchanged when its first two letters are
	 * upper-case. So getDSS, getAM, getCSH and getSSH expose properties named DSS, AM, CSH and
	 * SSH, while getSchoolID exposes schoolID.
	 */
	private String DSS = "";
	private String AM = "";
	private String CSH = "";
	/**
	 * This is a String, not a boolean, so getIsApply exposes a text property called isApply, and
	 * callers compare its value as text.
	 */
	private String isApply = "";
	private String SSH = "";
	private String masterID = "";
	private String masterIDCard = "";
	/**
	 * The field name is capitalised, so setSchoolID assigns it without this. because its parameter
	 * schoolID differs in case.
	 */
	private String SchoolID = "";
	
	/**
	 * toString covers the sixteen fields from studentName to masterIDCard, in declaration order. A
	 * field set to null prints as null.
	 */
	public String toString(){
		return "StudentInfoDto [studentName=" + studentName + 
				", studentIDCard=" + studentIDCard +
				", studentPhone=" + studentPhone +
				", studentSex=" + studentSex +
				", studentAge=" + studentAge +
				", drivingSchool=" + drivingSchool +
				", master=" + master + 
				", signUpTime=" + signUpTime +
				", studyCarType=" + studyCarType +
				", DSS=" + DSS +
				", AM=" + AM +
				", CSH=" + CSH +
				", isApply=" + isApply +
				", SSH=" + SSH +
				", masterID=" + masterID +
				", masterIDCard=" + masterIDCard +
				 "]";
	}

	
	
	
	public String getSchoolID() {
		return SchoolID;
	}


	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	
	
	public String getStudentIDCard() {
		return studentIDCard;
	}

	public void setStudentIDCard(String studentIDCard) {
		this.studentIDCard = studentIDCard;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	
	public String getStudentSex() {
		return studentSex;
	}

	public void setStudentSex(String studentSex) {
		this.studentSex = studentSex;
	}

	public String getStudentAge() {
		return studentAge;
	}

	public void setStudentAge(String studentAge) {
		this.studentAge = studentAge;
	}

	public String getDrivingSchool() {
		return drivingSchool;
	}

	public void setDrivingSchool(String drivingSchool) {
		this.drivingSchool = drivingSchool;
	}

	
	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public String getSignUpTime() {
		return signUpTime;
	}

	public void setSignUpTime(String signUpTime) {
		this.signUpTime = signUpTime;
	}
	
	public String getStudyCarType() {
		return studyCarType;
	}

	public void setStudyCarType(String studyCarType) {
		this.studyCarType = studyCarType;
	}
	public String getDSS() {
		return DSS;
	}

	/**
	 * The parameter dSS differs in case from the field DSS, so the unqualified assignment reaches
	 * the field, and setAM, setCSH and setSSH work the same way.
	 */
	public void setDSS(String dSS) {
		DSS = dSS;
	}
	
	public String getAM() {
		return AM;
	}

	public void setAM(String aM) {
		AM = aM;
	}
	public String getCSH() {
		return CSH;
	}

	public void setCSH(String cSH) {
		CSH = cSH;
	}
	
	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}
	
	public String getSSH() {
		return SSH;
	}

	public void setSSH(String sSH) {
		SSH = sSH;
	}
	
	public String getMasterID() {
		return masterID;
	}

	public void setMasterID(String masterID) {
		this.masterID = masterID;
	}
	public String getMasterIDCard() {
		return masterIDCard;
	}

	public void setMasterIDCard(String masterIDCard) {
		this.masterIDCard = masterIDCard;
	}

	
	
}
