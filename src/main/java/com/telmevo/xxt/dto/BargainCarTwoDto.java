/*
 * Carries the same listing row fields as BargainCarDto plus PackagePrice and PackageInstructions.
 * All strings start empty and the int id starts at 0. The class does not extend BargainCarDto, so
 * the shared fields are declared twice, and a change to one class is not reflected in the other.
 * Moving data between the two means copying it field by field.
 */
package com.telmevo.xxt.dto;

public class BargainCarTwoDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	
	private String CarID="";
	private String CarName="";
	private String MarketPrice="";
	private String TimePrice="";
	private String Earnest="";
	private String TypeName="";
	private String ImgUrl="";
	private String SeriesName="";
	private String rownumber="";
	/**
	 * The package price is stored on its own, and nothing here derives it from TimePrice or
	 * MarketPrice or checks it against them.
	 */
	private String PackagePrice="";
	private String PackageInstructions="";

	/**
	 * Returns "" for a row built without package data, because of the empty-string initializer.
	 */
	public String getPackagePrice() {
		return PackagePrice;
	}
	public void setPackagePrice(String packagePrice) {
		PackagePrice = packagePrice;
	}
	public String getPackageInstructions() {
		return PackageInstructions;
	}
	public void setPackageInstructions(String packageInstructions) {
		PackageInstructions = packageInstructions;
	}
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
	 * getId returns 0 until setId is called, because the int field has no initializer.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
