/*
 * Carries one circle post in String fields only, counts and flags included, so a caller that needs
 * a number, such as the praise count, must parse it. Every field has a getter and a setter and
 * maps to one JSON key through SerializedName. Filling by hand through the setters and reading
 * with Gson therefore end in the same state.
 */
package com.telmevo.xxt.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One post of the driving-test circle (Circle.GetTitleList rows). JsonHelper fills it by hand; the
 * SerializedName keys let Gson read the same rows into the subclasses (JKQItenInfoEntity.Table,
 * HotInforEvtity.HotItem). contentImg holds the image urls separated by commas.
 */
public class JKCFragmentOneDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	/**
	 * Gson matches the JSON key "ID", not the field name titleID. Renaming the field is harmless,
	 * but changing the annotation value breaks Gson parsing of the rows.
	 */
	@SerializedName("ID")
	private String titleID;
	@SerializedName("UserID")
	private String userID;
	@SerializedName("AddTime")
	private String addTime;
	@SerializedName("Area")
	private String area;
	@SerializedName("Content")
	private String content;
	/**
	 * headImg and nickName keep lower-case keys, unlike the capitalised ones around them. Gson
	 * matches keys by exact case, so each value must match the reply exactly.
	 */
	@SerializedName("headImg")
	private String headImg;
	@SerializedName("nickName")
	private String nickName;
	@SerializedName("TypeName")
	private String typeName;
	@SerializedName("CommentCount")
	private String commentCount;
	/**
	 * The whole list arrives as one string, and splitting it is the reader's job: splitting
	 * "a.jpg,b.jpg" on "," gives two urls.
	 */
	@SerializedName("ContentImg")
	private String contentImg;
	@SerializedName("PraiseCount")
	private String praiseCount;
	/**
	 * Kept as text. If the reply sends a number here, Gson's String handling stores its text form,
	 * such as "1".
	 */
	@SerializedName("IsPraise")
	private String isPraise;

	public String getTitleID() {
		return titleID;
	}

	public void setTitleID(String titleID) {
		this.titleID = titleID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
}
