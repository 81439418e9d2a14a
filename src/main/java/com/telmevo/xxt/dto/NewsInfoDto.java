/*
 * Holds one news item as plain mutable state. It has string fields for the identifier, title,
 * content, summary, image link, time, read count and source address, plus two int values and a
 * boolean flag, each read and written through its own getter and setter with no checks or
 * conversion. A fresh instance has empty strings rather than null, 0 in the int fields and false
 * in isSpread, so it can be printed or concatenated before any setter runs. toString joins every
 * instance field into one bracketed line.
 */
package com.telmevo.xxt.dto;

public class NewsInfoDto extends BaseDto{

	/**
	 * Java serialization reads a field of exactly this name for its version check, so changing the
	 * value makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 7279684224066328111L;
	private int id;
	/**
	 * ID
	 */
	private String newsID = "";

	private String newsTitle = "";
	
	private String newsContent = "";
	
	private String newsSummary = "";
	
	private String newsImageUrl = "";
	
	private String newsTime = "";
	
	/**
	 * The read count is kept as text, so callers must parse it before doing arithmetic or numeric
	 * sorting, and the setter stores any string as given.
	 */
	private String newsReadNum = "";
	
	private String newsSourceAddress = "";
	
	/**
	 * Despite the String in its name, this is an int that starts at 0, and its getter and setter
	 * carry the same name.
	 */
	private int isHomeNewsString = 0;
	
	/**
	 * The accessor pair is isSpread and setSpread, which JavaBean introspection reports as a
	 * boolean property named spread, not isSpread.
	 */
	private boolean isSpread = false;
	
	private int newType =0;//新闻类别  
	
	/**
	 * Builds the text by plain concatenation, so a string field set to null appears as the word
	 * null rather than causing an exception.
	 */
	public String toString(){
		return "NewsInfoDto [id=" + id + 
				", newsID=" + newsID + 
				", newsTitle=" + newsTitle +
				", newsContent=" + newsContent +
				", newsSummary=" + newsSummary +
				", newsImageUrl=" + newsImageUrl +
				", newsTime=" + newsTime + 
				", newsReadNum=" + newsReadNum + 
				", newsSourceAddress=" + newsSourceAddress +
				", isHomeNewsString=" + isHomeNewsString +
				", isSpread=" + isSpread +
				", newType=" + newType +
				 "]";
	}	

	
	
	public boolean isSpread() {
		return isSpread;
	}




	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}




	public int getId() {
		return id;
	}
	
	
	public int getNewType() {
		return newType;
	}




	public void setNewType(int newType) {
		this.newType = newType;
	}




	public void setId(int id) {
		this.id = id;
	}
	
	
	public String getNewsID() {
		return newsID;
	}

	public int getIsHomeNewsString() {
		return isHomeNewsString;
	}

	public void setIsHomeNewsString(int isHomeNewsString) {
		this.isHomeNewsString = isHomeNewsString;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	
	public String getNewsSummary() {
		return newsSummary;
	}

	public void setNewsSummary(String newsSummary) {
		this.newsSummary = newsSummary;
	}

	
	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	
	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	
	public String getNewsImageUrl() {
		return newsImageUrl;
	}

	public void setNewsImageUrl(String newsImageUrl) {
		this.newsImageUrl = newsImageUrl;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

		
	public String getNewsReadNum() {
		return newsReadNum;
	}

	public void setNewsReadNum(String newsReadNum) {
		this.newsReadNum = newsReadNum;
	}

	
	public String getNewsSourceAddress() {
		return newsSourceAddress;
	}

	public void setNewsSourceAddress(String newsSourceAddress) {
		this.newsSourceAddress = newsSourceAddress;
	}
	    
}
