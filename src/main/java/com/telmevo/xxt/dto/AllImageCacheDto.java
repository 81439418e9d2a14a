/*
 * Carries an int id and three image-related strings, each with a plain getter and setter that do
 * no checks.
 */
package com.telmevo.xxt.dto;

public class AllImageCacheDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * All three strings start empty rather than null, so a new instance returns "" from every
	 * string getter until a setter runs.
	 */
	private String loadSplashImageUrl="";
	private String loadHwxcImageUrl="";
	private String loadHwxcImage="";
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLoadHwxcImage() {
		return loadHwxcImage;
	}
	public void setLoadHwxcImage(String loadHwxcImage) {
		this.loadHwxcImage = loadHwxcImage;
	}
	public String getLoadHwxcImageUrl() {
		return loadHwxcImageUrl;
	}
	public void setLoadHwxcImageUrl(String loadHwxcImageUrl) {
		this.loadHwxcImageUrl = loadHwxcImageUrl;
	}
	public String getLoadSplashImageUrl() {
		return loadSplashImageUrl;
	}
	public void setLoadSplashImageUrl(String loadSplashImageUrl) {
		this.loadSplashImageUrl = loadSplashImageUrl;
	}

}
