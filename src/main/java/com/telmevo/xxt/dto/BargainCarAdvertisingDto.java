/*
 * Pairs an image link with a target link for one advertising entry, and both strings start empty
 * rather than null.
 */
package com.telmevo.xxt.dto;

public class BargainCarAdvertisingDto extends BaseDto {
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String ImageUrl="";
	
	private String LinkUrl="";
	
	
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
	
	
	

}
