/*
 * Describes one car listing row with name, prices, Earnest, type, image, series and row number as
 * strings that start empty, plus an int id. Each value has a plain getter and setter, and nothing
 * is computed from the others.
 */
package com.telmevo.xxt.dto;

public class BargainCarDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	
	private String CarID="";
	private String CarName="";
	/**
	 * Prices are stored as text, so no arithmetic or numeric formatting happens here, and callers
	 * must parse them and handle empty strings.
	 */
	private String MarketPrice="";
	private String TimePrice="";
	private String Earnest="";
	private String TypeName="";
	private String ImgUrl="";
	private String SeriesName="";
	/**
	 * rownumber is a String here, so sorting by it compares text: "10" comes before "9".
	 */
	private String rownumber="";
	
	public String getCarID() {
		return CarID;
	}
	public void setCarID(String carID) {
		CarID = carID;
	}
	public String getCarName() {
		return CarName;
	}
	public void setCarName(String carName) {
		CarName = carName;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getTimePrice() {
		return TimePrice;
	}
	public void setTimePrice(String timePrice) {
		TimePrice = timePrice;
	}
	public String getEarnest() {
		return Earnest;
	}
	public void setEarnest(String earnest) {
		Earnest = earnest;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getSeriesName() {
		return SeriesName;
	}
	public void setSeriesName(String seriesName) {
		SeriesName = seriesName;
	}
	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	/**
	 * The int id is separate from the String CarID, and nothing here keeps the two in step.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
