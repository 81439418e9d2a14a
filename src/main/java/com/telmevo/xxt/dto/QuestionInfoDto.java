/*
 * Holds one question entry as mutable state: a numeric id, a string ID, a title, a time, a
 * summary, a read count, a source, a url, a popup image and an isSpread flag. Each field other
 * than id has a getter and setter. Strings start as empty text and the flag starts false, so unset
 * values read as empty rather than null.
 */
package com.telmevo.xxt.dto;

public class QuestionInfoDto extends BaseDto{

	private static final long serialVersionUID = 7279684224066328111L;
	private int id;
	/**
	 * ID
	 */
	private String questionID = "";

	/**
	 * 试题题干
	 */
	private String questionTitle = "";
	
	private String questionTime = "";
	
	private String questionSummary = "";
	
	/**
	 * The read count is stored as a string, so sorting or summing it needs parsing by the caller.
	 */
	private String questionReadNum = "";
	
	private String questionFrom = "";
	
	/**
	 * Only the url is shown for this entry, and the setter stores it as given, with no format
	 * check.
	 */
	private String url = ""; 

	/**
	 * 弹出的照片
	 */
	private String popImage = "";
	
	/**
	 * JavaBean introspection sees the isSpread and setSpread pair as a boolean property named
	 * spread.
	 */
	private boolean isSpread = false;

	
	
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPopImage() {
		return popImage;
	}

	public void setPopImage(String popImage) {
		this.popImage = popImage;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getQuestionSummary() {
		return questionSummary;
	}

	public void setQuestionSummary(String questionSummary) {
		this.questionSummary = questionSummary;
	}

	public String getQuestionReadNum() {
		return questionReadNum;
	}

	public void setQuestionReadNum(String questionReadNum) {
		this.questionReadNum = questionReadNum;
	}

	public String getQuestionFrom() {
		return questionFrom;
	}

	public void setQuestionFrom(String questionFrom) {
		this.questionFrom = questionFrom;
	}

	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}
	    
}
