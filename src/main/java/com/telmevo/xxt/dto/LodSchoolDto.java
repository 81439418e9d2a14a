/*
 * Holds one school's map data: coordinates as the doubles mapX and mapY, and id, name, phone,
 * address and levels as strings. address and levels have setters only.
 */
package com.telmevo.xxt.dto;

/**
 * Position and contact data of one driving school on the map.
 */
public class LodSchoolDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String address;
	private String levels;
	/**
	 * Doubles start at 0.0 when unset, so an unset pair cannot be told apart from a real point at
	 * 0,0.
	 */
	private double mapX;
	private double mapY;
	/**
	 * schoolId is text, so ids compare as strings: "07" and "7" are different ids.
	 */
	private String schoolId;
	private String schoolName;
	private String seekTel;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public double getMapX() {
		return mapX;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSeekTel() {
		return seekTel;
	}

	public void setSeekTel(String seekTel) {
		this.seekTel = seekTel;
	}
}
