package com.telmevo.xxt.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the online exam ranking (GetYueche.getOnLineRank body.Table). JsonHelper fills it by
 * hand; the SerializedName keys let Gson read the same rows into RankEntity.
 */
public class TopScoreDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	@SerializedName("IdCard")
	private String idCard;
	@SerializedName("score")
	private String score;
	@SerializedName("StuName")
	private String stuName;
	/**
	 * Exam duration in seconds, as text.
	 */
	@SerializedName("datee")
	private String time;
	/**
	 * Licence type such as "C1C2" or "A1B1".
	 */
	@SerializedName("Type")
	private String typ;
	/**
	 * 1 = male.
	 */
	@SerializedName("Sex")
	private int sex;

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
