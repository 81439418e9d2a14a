/*
 * Holds one advertisement's name, jump link and image link together with an int id, and prints the
 * three strings through toString.
 */
package com.telmevo.xxt.dto;

public class AdvertisingDto extends BaseDto {
	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * The string fields start as empty strings, so their getters return "" rather than null unless
	 * a setter stores null.
	 */
	private String adverName="";
	
	private String adverJumpUrl="";
	private String adverImageUrl="";
	
	

	public String toString()
	{
		// The id is left out of the printed form, so two ads that differ only by id print the same
		// text.
		return "AdvertisingDto [adverName="+adverName+", adverJumpUrl="+adverJumpUrl+", "+"adverImageUrl="+adverImageUrl+"]";
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getAdverName() {
		return adverName;
	}

	public void setAdverName(String adverName) {
		this.adverName = adverName;
	}

	public String getAdverJumpUrl() {
		return adverJumpUrl;
	}

	public void setAdverJumpUrl(String adverJumpUrl) {
		this.adverJumpUrl = adverJumpUrl;
	}

	public String getAdverImageUrl() {
		return adverImageUrl;
	}

	public void setAdverImageUrl(String adverImageUrl) {
		this.adverImageUrl = adverImageUrl;
	}

}
