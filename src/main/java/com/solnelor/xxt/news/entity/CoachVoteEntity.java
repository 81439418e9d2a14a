/*
 * Carries one student's like of a coach as a bean whose getters and setters copy values in and out
 * unchanged, with no validation or derived state.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class CoachVoteEntity implements Serializable {
	// "fid": 5, (学员的fid)
	// "UserName": "..", (学员的用户名)
	// "CoachName": "..", (教练的姓名)
	// "VoteCount": "..", (点赞数量)
	// "VoteTime": "..", (点赞时间)
	// "Remark": "..." (说明)

	private int fid;
	private String UserName;
	private String CoachName;
	/**
	 * VoteCount is stored as a String although it holds a count, so any sum or comparison must
	 * parse it first; as text "10" sorts before "9".
	 */
	private String VoteCount;
	private String VoteTime;
	private String Remark;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(String voteCount) {
		VoteCount = voteCount;
	}

	public String getVoteTime() {
		return VoteTime;
	}

	public void setVoteTime(String voteTime) {
		VoteTime = voteTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
