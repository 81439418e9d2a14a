/*
 * Holds one car's package instructions, extra service, dingjin, name, SoucreCity, image, NewPrice
 * and Earnest as strings, plus an int id. Unlike the other car DTOs, these strings have no
 * initializer, so each getter returns null until its setter runs, and callers must check for null.
 */
package com.telmevo.xxt.dto;

public class BargainCarQusetDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private String PackageInstructions;
	private String MoreService;
	/**
	 * dingjin and Earnest are independent fields with their own accessors, so setting one leaves
	 * the other unchanged.
	 */
	private String dingjin;
	private String CarName;
	private String SoucreCity;
	private int id;
	private String CarImg;
	/**
	 * NewPrice is text, so callers must parse it before doing any arithmetic.
	 */
	private String NewPrice;
	private String Earnest;

	
	public String getPackageInstructions() {
		return PackageInstructions;
	}

	public void setPackageInstructions(String packageInstructions) {
		PackageInstructions = packageInstructions;
	}

	public String getMoreService() {
		return MoreService;
	}

	public void setMoreService(String moreService) {
		MoreService = moreService;
	}

	public String getDingjin() {
		return dingjin;
	}

	public void setDingjin(String dingjin) {
		this.dingjin = dingjin;
	}

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	/**
	 * Under JavaBeans naming, this getter exposes a property called soucreCity, spelled as the
	 * field is.
	 */
	public String getSoucreCity() {
		return SoucreCity;
	}

	public void setSoucreCity(String soucreCity) {
		SoucreCity = soucreCity;
	}

	public String getCarImg() {
		return CarImg;
	}

	public void setCarImg(String carImg) {
		CarImg = carImg;
	}

	public String getNewPrice() {
		return NewPrice;
	}

	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}

	public String getEarnest() {
		return Earnest;
	}

	public void setEarnest(String earnest) {
		Earnest = earnest;
	}

}
