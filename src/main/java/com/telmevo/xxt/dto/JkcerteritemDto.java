/*
 * Holds one comment entry with its title id, floor, author, time, content, area, avatar, one
 * embedded answer and a row number. Every field is a String with no initializer apart from the int
 * id, so string getters return null and getId returns 0 until set. It shares several field names
 * with JkcenterFloorDto but the two are unrelated types, so values must be copied field by field
 * to move between them.
 */
package com.telmevo.xxt.dto;

/**找TA驾考之家
 * 
 *
 */
public class JkcerteritemDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;

	private int id;
	
	private String TitleID;
	/**
	 * Floor is text, so any numeric ordering needs parsing by the caller. As text, "10" sorts
	 * before "9".
	 */
	private String Floor;
	private String UserID;
	private String CommentTime;
	private String CommentContent;
	private String Area;
	private String nickName;
	private String headImg;
	/**
	 * The Answer fields sit flat in this object rather than in a nested one, so an entry carries
	 * at most one answer.
	 */
	private String AnswerContent;
	private String AnswerNickName;
	private String AnswerID;
	/**
	 * rownumber is a String here but an int in MyMessageAllDto, so code shared between them must
	 * convert.
	 */
	private String rownumber;
	
	

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitleID() {
		return TitleID;
	}
	public void setTitleID(String titleID) {
		TitleID = titleID;
	}
	public String getFloor() {
		return Floor;
	}
	public void setFloor(String floor) {
		Floor = floor;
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
	public String getAnswerContent() {
		return AnswerContent;
	}
	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}
	public String getAnswerNickName() {
		return AnswerNickName;
	}
	public void setAnswerNickName(String answerNickName) {
		AnswerNickName = answerNickName;
	}
	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}
	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
}
