/*
 * Holds one comment under a post. The parts with getters are area, text, time, images, avatar and
 * nickname. answerID, floor, titleID, userID and conmentfloor have setters only. Unlike most DTOs
 * here, the int id is exposed through getId and setId.
 */
package com.telmevo.xxt.dto;

/**
 * One comment under a driving-test circle post.
 */
public class JkcentercommentDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	/**
	 * Stays 0 until setId runs, so callers that read it before setting it get 0.
	 */
	private int id;
	private String answerID;
	private String area;
	private String commentContent;
	private String commentTime;
	/**
	 * All images are held in a single string, kept exactly as the parser passes it; nothing here
	 * splits or checks it.
	 */
	private String contentImg;
	/**
	 * floor and conmentfloor are two separate strings, set independently; neither is derived from
	 * the other.
	 */
	private String floor;
	private String headImg;
	private String titleID;
	private String userID;
	private String nickName;
	private String conmentfloor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setTitleID(String titleID) {
		this.titleID = titleID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setConmentfloor(String conmentfloor) {
		this.conmentfloor = conmentfloor;
	}
}
