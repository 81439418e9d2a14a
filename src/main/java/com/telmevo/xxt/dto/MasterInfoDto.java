package com.telmevo.xxt.dto;

/**
 * The coach (master) of the logged-in student. Kept as the single row of its DbUtils table, so
 * screens read it back with findAll(MasterInfoDto.class).get(0).
 */
public class MasterInfoDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String masterId;
	private String name;
	private String sex;
	private String idcard;
	private String phone;
	private String drivingSchool;
	private String teacherType;
	private String scID;
	/**
	 * Score and complaint count of the coach. The master info reply does not carry them, so they
	 * stay null.
	 */
	private String score;
	private String complaints;

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDrivingSchool() {
		return drivingSchool;
	}

	public void setDrivingSchool(String drivingSchool) {
		this.drivingSchool = drivingSchool;
	}

	public String getTeacherType() {
		return teacherType;
	}

	public void setTeacherType(String teacherType) {
		this.teacherType = teacherType;
	}

	public String getScID() {
		return scID;
	}

	public void setScID(String scID) {
		this.scID = scID;
	}

	public String getScore() {
		return score;
	}

	public String getComplaints() {
		return complaints;
	}

}
