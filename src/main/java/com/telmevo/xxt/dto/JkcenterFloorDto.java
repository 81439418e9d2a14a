/*
 * Holds one comment reply with ids that link it to a title, an answer and a higher comment, plus
 * the author's user id, area, time, content, nickname, avatar, a praise id, floor text and the
 * answered user's nickname. Every String has no initializer, so each getter returns null until its
 * setter runs, and the int id starts at 0. The accessors do no checks, and no value is derived
 * from another.
 */
package com.telmevo.xxt.dto;

/**找TA驾考之家
 * 
 *
 */
public class JkcenterFloorDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;

	private int id;
	
	/**
	 * HigherCommentID, TitleID and AnswerID are stored as given, and nothing here checks that they
	 * refer to existing records or agree with one another.
	 */
	private String HigherCommentID;
	private String TitleID;
	private String AnswerID;
	private String UserID;
	private String Area;
	private String CommentTime;
	private String CommentContent;
	private String nickName;
	private String headImg;
	/**
	 * praiseid is a single String, so one instance holds at most one praise id.
	 */
	private String praiseid;
	/**
	 * FloorContent and CommentContent are separate fields, so setting one leaves the other
	 * unchanged.
	 */
	private String FloorContent;
	/**
	 * AnswerNickName is distinct from nickName, and the two are set independently.
	 */
	private String AnswerNickName;
	
	
	public String getAnswerNickName() {
		return AnswerNickName;
	}
	public void setAnswerNickName(String answerNickName) {
		AnswerNickName = answerNickName;
	}
	public String getFloorContent() {
		return FloorContent;
	}
	public void setFloorContent(String floorContent) {
		FloorContent = floorContent;
	}
	public String getPraiseid() {
		return praiseid;
	}
	public void setPraiseid(String praiseid) {
		this.praiseid = praiseid;
	}
	public String getTitleID() {
		return TitleID;
	}
	public void setTitleID(String titleID) {
		TitleID = titleID;
	}
	public String getHigherCommentID() {
		return HigherCommentID;
	}
	public void setHigherCommentID(String higherCommentID) {
		HigherCommentID = higherCommentID;
	}
	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

}
