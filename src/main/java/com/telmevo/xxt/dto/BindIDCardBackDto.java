package com.telmevo.xxt.dto;

/**
 * The image url returned after binding an ID card; kept in the local DbUtils table.
 */
public class BindIDCardBackDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String bindImageUrl;

	public String getBindImageUrl() {
		return bindImageUrl;
	}

	public void setBindImageUrl(String bindImageUrl) {
		this.bindImageUrl = bindImageUrl;
	}
}
