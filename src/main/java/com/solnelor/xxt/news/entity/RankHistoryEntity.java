/*
 * Holds one past coach ranking period as a bean whose getters and setters copy values through
 * unchanged. It records the coach, the rank reached, the start and end of the period, the vote
 * total, the car and a reward, plus a head portrait and a login info id.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class RankHistoryEntity implements Serializable {
	// ID": 1, (历史排名ID)
	// "U_CoachID": 2, (教练ID)
	// "CoachName": ".." (教练姓名)
	// "Number": "..", (教练号码)
	// "Ranking": ".." (排名)
	// "StartTime": "..",(开始时间)
	// "EndTime": ".." (结束时间)
	// "Votes": "..",(票数)
	// "CarsInfoID": "5",(车ID)
	// "CarsName": "..",: (车名称)
	// "Reward": 10,:(激励)
	// "HeadPortrait": "(..)"(头像)
	
	private String LoginInfoID;
	/**
	 * Only ID, U_CoachID and Reward are ints and read 0 until set; Ranking, Votes and CarsInfoID
	 * are strings even where the sample values are numbers, as with CarsInfoID "5".
	 */
	private int ID;
	private int U_CoachID;
	private String CoachName;
	private String Number;
	/**
	 * Because Ranking is text, sorting by it compares characters, so "10" comes before "2"; parse
	 * it before ordering.
	 */
	private String Ranking;
	private String StartTime;
	/**
	 * StartTime and EndTime are stored independently, and nothing here checks that the end follows
	 * the start.
	 */
	private String EndTime;
	private String Votes;
	private String CarsInfoID;
	private String CarsName;
	private int Reward;
	private String HeadPortrait;

	public String getLoginInfoID() {
		return LoginInfoID;
	}

	public void setLoginInfoID(String loginInfoID) {
		LoginInfoID = loginInfoID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getU_CoachID() {
		return U_CoachID;
	}

	public void setU_CoachID(int u_CoachID) {
		U_CoachID = u_CoachID;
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

	public String getRanking() {
		return Ranking;
	}

	public void setRanking(String ranking) {
		Ranking = ranking;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getVotes() {
		return Votes;
	}

	public void setVotes(String votes) {
		Votes = votes;
	}

	public String getCarsInfoID() {
		return CarsInfoID;
	}

	public void setCarsInfoID(String carsInfoID) {
		CarsInfoID = carsInfoID;
	}

	public String getCarsName() {
		return CarsName;
	}

	public void setCarsName(String carsName) {
		CarsName = carsName;
	}

	public int getReward() {
		return Reward;
	}

	public void setReward(int reward) {
		Reward = reward;
	}

	public String getHeadPortrait() {
		return HeadPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		HeadPortrait = headPortrait;
	}

}
