/*
 * Holds one coach's like tally as a plain bean of private fields, each with a getter and a setter.
 * Nothing is computed or checked, so every value is exactly what the last setter call stored.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class CoachRankEntity implements Serializable {
	// "ID": 78, (点赞的ID)
	// "HeadPortrait": "..",(点赞教练的头像)
	// "LoginInfoID": "..",(点赞教练的loginfoID)
	// "fid": 537, (点赞教练的fid)
	// "Scount": 57, (点赞数)
	// "CoachName": "..." , (点赞教练名字)
	// "Number": "...", (点赞教练代码)
	// "ShortName": "..." (点赞教练校名)
	private String HeadPortrait;
	/**
	 * ID, fid and Scount are ints, so a never-set instance reads 0 for them, while the string
	 * fields read null until set; a coach with 57 likes has Scount 57.
	 */
	private int ID;
	private String LoginInfoID;
	private int fid;
	private int Scount;
	private String CoachName;
	private String Number;
	private String ShortName;


	public String getHeadPortrait() {
		return HeadPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		HeadPortrait = headPortrait;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getLoginInfoID() {
		return LoginInfoID;
	}

	public void setLoginInfoID(String loginInfoID) {
		LoginInfoID = loginInfoID;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getScount() {
		return Scount;
	}

	public void setScount(int scount) {
		Scount = scount;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}
	
	
	
}
