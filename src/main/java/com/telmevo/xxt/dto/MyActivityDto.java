package com.telmevo.xxt.dto;

/**
 * One activity of the user: title, count text and a drawable resource.
 */
public class MyActivityDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String title;
	private String num;
	private int image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
