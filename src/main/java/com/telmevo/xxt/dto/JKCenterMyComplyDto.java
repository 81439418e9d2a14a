/*
 * Holds one reply of the user, with the ids as ints (complyid, titleid) and the comment text,
 * time, avatar and nickname as strings. complyid can be set but not read here, while titleid links
 * the reply to its post.
 */
package com.telmevo.xxt.dto;

/**
 * One reply the user wrote in the driving-test circle.
 */
public class JKCenterMyComplyDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * Int ids start at 0 when never set, so a 0 cannot be told apart from a missing value.
	 */
	private int complyid;
	private int titleid;
	private String commentcontent;
	private String commenttime;
	private String headimage;
	private String nickname;

	public void setComplyid(int complyid) {
		this.complyid = complyid;
	}

	public int getTitleid() {
		return titleid;
	}

	public void setTitleid(int titleid) {
		this.titleid = titleid;
	}

	public String getCommentcontent() {
		return commentcontent;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
